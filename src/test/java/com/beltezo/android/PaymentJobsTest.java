/*
 * Robolectric tests of paying for a top-up: choosing an amount and a pay way, WeChat, Alipay and
 * the bank app, the WeChat callback, the host's pay calls, the web charge page and AlipayUtil. The
 * @Config shadows let the tests see what reaches the WeChat and Alipay SDKs and whether web
 * debugging is turned on, while those SDKs still answer as unpaid. Orders made by the screens are
 * read back from the backend to check their amount, card and number. Asynchronous outcomes are
 * awaited through toasts or started activities.
 */
package com.beltezo.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltezo.android.activity.ChargeBudengWebviewActivity;
import com.beltezo.android.activity.NFCChargePayActivity;
import com.beltezo.android.activity.NFCRechargeActivity;
import com.beltezo.android.adapter.ChargeAmountAdapter;
import com.beltezo.android.dsbridge.NFCDWebView;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.pay.ali.AlipayUtil;
import com.beltezo.android.util.H5;
import com.daltevo.leshantransportation.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.RechargeBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3, 9, 10, 18 and AlipayUtil of 19: paying for a top-up. WeChat and Alipay are the served
 * SDKs, which answer unpaid here (no WeChat or Alipay app).
 */
@Config(shadows = {CardShadow.class, PaySpies.WeChat.class, PaySpies.Alipay.class, PaySpies.WebDebug.class})
public class PaymentJobsTest extends SdkTest {

    // Builds a pay screen for card 310100001001; the budeng flag sets the isBudeng extra, so two
    // screens of different kinds can wait on the same callback.
    private ActivityController<NFCChargePayActivity> payScreen(boolean budeng) {
        Intent intent = new Intent(app, NFCChargePayActivity.class).putExtra("CardNum", "310100001001")
                .putExtra("cardNoShow", "00010001").putExtra("isBudeng", budeng);
        return Robolectric.buildActivity(NFCChargePayActivity.class, intent).setup();
    }

    // The most recent order on the backend, or null when the pay flow created none.
    private RechargeBackend.Order lastOrder() {
        List<RechargeBackend.Order> orders = backend.orders();
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    // Registers a bare package with the shadow package manager so that availability checks find
    // it.
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void amountsAndPayWaysAreChosenByTapping() {
        NFCChargePayActivity pay = payScreen(false).get();
        GridView grid = pay.findViewById(R.id.charge_amount_gridview);
        String[] amounts = app.getResources().getStringArray(R.array.charge_amount);
        assertEquals(amounts.length, grid.getAdapter().getCount());
        // Clicking the third grid item selects index 2 in the adapter.
        shadowOf(grid).performItemClick(2);
        assertEquals(2, ((ChargeAmountAdapter) grid.getAdapter()).choose);
        // payBtn's tag holds the chosen way's letter: N at first, A after Alipay, W after WeChat.
        assertEquals("N", pay.findViewById(R.id.payBtn).getTag());
        pay.findViewById(R.id.aliPay).performClick();
        assertEquals("A", pay.findViewById(R.id.payBtn).getTag());
        TextView ali = pay.findViewById(R.id.aliPay);
        TextView wx = pay.findViewById(R.id.wxPay);
        // Index 2 of getCompoundDrawables is the right-hand drawable; the checked mark moves from
        // Alipay to WeChat as the same Drawable instance.
        Drawable checked = ali.getCompoundDrawables()[2];
        assertNotSame(checked, wx.getCompoundDrawables()[2]);
        pay.findViewById(R.id.wxPay).performClick();
        assertEquals("W", pay.findViewById(R.id.payBtn).getTag());
        assertSame(checked, wx.getCompoundDrawables()[2]);
        assertNotSame(checked, ali.getCompoundDrawables()[2]);
    }

    @Test
    public void weChatWithoutItsAppAsksToInstallIt() throws Exception {
        NFCChargePayActivity pay = payScreen(false).get();
        pay.findViewById(R.id.wxPay).performClick();
        pay.findViewById(R.id.payBtn).performClick();
        // The order still exists when the install toast appears: the default amount gives 1000
        // hundredths, i.e. 10.00, for this card.
        waitFor(() -> toast() != null);
        assertEquals(app.getString(R.string.not_add_wecha_please_install), toast());
        assertEquals(1000, lastOrder().amountFen);
        assertEquals("310100001001", lastOrder().cardNo);
    }

    @Test
    public void alipayGetsTheServerOrderStringOffTheUiThread() throws Exception {
        NFCChargePayActivity pay = payScreen(false).get();
        pay.findViewById(R.id.aliPay).performClick();
        pay.findViewById(R.id.payBtn).performClick();
        waitFor(() -> toast() != null);
        // The order string handed to Alipay carries the server's order number, and the hand-off
        // runs on a thread other than the main looper's.
        assertTrue(PaySpies.Alipay.orderInfo.contains(lastOrder().number));
        assertNotSame(Looper.getMainLooper().getThread(), PaySpies.Alipay.thread);
        // With no Alipay app the SDK answers unpaid, giving the pay-failed toast and no next
        // screen.
        assertEquals(app.getString(R.string.pay_failed_tips), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void abcPaysThroughTheBankAppAndIsCheckedOnResume() throws Exception {
        ActivityController<NFCChargePayActivity> screen = payScreen(false);
        screen.get().findViewById(R.id.payBtn).performClick();
        waitFor(() -> toast() != null);
        // The default way, with no bank app installed, toasts a request to install it.
        assertEquals("请先安装农行APP", toast());

        install("com.android.bankabc");
        // The nfcsdk.abcUrl system property points order creation at the backend: the down/ path
        // makes it fail, and the plain URL lets it succeed.
        System.setProperty("nfcsdk.abcUrl", backend.url() + "down/");
        screen.get().findViewById(R.id.payBtn).performClick();
        waitFor(() -> "创建订单失败".equals(toast()));
        System.setProperty("nfcsdk.abcUrl", backend.url());
        screen.get().findViewById(R.id.payBtn).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Uri bank = shadowOf(app).getNextStartedActivity().getData();
        // The token sent to the bank app is ABC followed by 24 hex digits.
        assertTrue(bank.getQueryParameter("tokenID").matches("ABC[0-9a-fA-F]{24}"));
        assertEquals("pay", bank.getQueryParameter("method"));
        // Returning to the screen checks the order: unpaid gives the cancelled toast, while paid
        // opens the recharge screen and finishes this one.
        screen.pause().resume();
        waitFor(() -> "支付已取消".equals(toast()));

        screen.get().findViewById(R.id.payBtn).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).getNextStartedActivity();
        // Marking the order paid on the backend is what the resume check sees.
        lastOrder().paid = true;
        screen.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NFCRechargeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void noAmountOrARefusedOrderStopsThePayment() throws Exception {
        NFCChargePayActivity pay = payScreen(false).get();
        // With the amount field set to 0 the pay button only toasts, and no order is created.
        ReflectionHelpers.setField(pay, "moneyAnount", 0f);
        pay.findViewById(R.id.payBtn).performClick();
        assertEquals(app.getString(R.string.please_choose_money_sum), toast());
        assertNull(lastOrder());

        // Card 999 is refused by the server, so no order exists either.
        Intent unknown = new Intent(app, NFCChargePayActivity.class).putExtra("CardNum", "999");
        NFCChargePayActivity refused = Robolectric.buildActivity(NFCChargePayActivity.class, unknown).setup().get();
        refused.findViewById(R.id.payBtn).performClick();
        waitFor(() -> "卡号不存在".equals(toast()));
        assertNull(lastOrder());
    }

    @Test
    public void weChatCallbackTellsThePayScreens() throws Exception {
        NFCChargePayActivity pay = payScreen(false).get();
        NFCChargePayActivity budengPay = payScreen(true).get();
        // errCode 0 finishes both pay screens and the callback, opens the recharge screen and
        // toasts success.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        callback.onResp(resp);
        waitFor(() -> pay.isFinishing() && budengPay.isFinishing());
        assertTrue(callback.isFinishing());
        assertEquals(NFCRechargeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付成功", toast());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // -2 is the user's cancel and -1 an error in the WeChat SDK; each only toasts and finishes
        // the callback.
        resp.errCode = -2;
        cancelled.onResp(resp);
        assertEquals("支付已取消", toast());
        assertTrue(cancelled.isFinishing());
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = -1;
        failed.onResp(resp);
        assertEquals("支付发生错误，请稍后再试:", toast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void hostPaysThroughTheWeChatAndAlipaySdks() throws Exception {
        // The JSON fields map one-to-one onto PayReq, with package becoming packageValue.
        bridge.PayWX("{\"appid\":\"wxa\",\"partnerId\":\"p1\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n1\","
                + "\"sign\":\"s1\",\"timeStamp\":\"123\",\"prepayId\":\"pp1\"}");
        PayReq req = (PayReq) PaySpies.WeChat.sent;
        assertEquals("wxa p1 Sign=WXPay n1 s1 123 pp1", req.appId + " " + req.partnerId + " " + req.packageValue
                + " " + req.nonceStr + " " + req.sign + " " + req.timeStamp + " " + req.prepayId);

        // Cleared first, because the field is static and an earlier test may have set it.
        PaySpies.Alipay.orderInfo = null;
        bridge.PayZFB("app_id=1&biz_content=2");
        waitFor(() -> PaySpies.Alipay.orderInfo != null);
        assertEquals("app_id=1&biz_content=2", PaySpies.Alipay.orderInfo);
        assertNotSame(Looper.getMainLooper().getThread(), PaySpies.Alipay.thread);
    }

    @Test
    public void theH5PagePaysThroughTheDsBridgeCall() throws Exception {
        Intent intent = new Intent(app, ChargeBudengWebviewActivity.class).putExtra("CardNum", "310100001001")
                .putExtra("cardNoShow", "00010001");
        ActivityController<ChargeBudengWebviewActivity> controller =
                Robolectric.buildActivity(ChargeBudengWebviewActivity.class, intent).setup();
        ChargeBudengWebviewActivity page = controller.get();
        // The charge page must not turn on web contents debugging.
        assertFalse(PaySpies.WebDebug.debugging);
        android.webkit.WebView web = (android.webkit.WebView) ((NFCDWebView) page.findViewById(R.id.web_view)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(H5.NFC_CHARGE, shadow.getLastLoadedUrl());
        // A link outside the charge URL starts an outside activity and leaves the view where it
        // was; a fragment of the charge URL loads in the view.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/a.html");
        assertEquals(H5.NFC_CHARGE, shadow.getLastLoadedUrl());
        assertEquals("https://elsewhere.example/a.html", shadowOf(app).getNextStartedActivity().getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, H5.NFC_CHARGE + "#/b");
        assertEquals(H5.NFC_CHARGE + "#/b", shadow.getLastLoadedUrl());
        // Calls the _dsbridge interface's call method by reflection, as the page's script would.
        Object dsbridge = shadow.getJavascriptInterface("_dsbridge");
        Method call = dsbridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // pay answers code 0 with empty data at once; the order, 20 stored as 2000, and the Alipay
        // hand-off follow asynchronously.
        assertEquals("{\"code\":0,\"data\":\"\"}", call.invoke(dsbridge, "pay",
                "{\"data\":{\"chargeMoney\":\"20\",\"pay_type\":\"ali\"}}"));
        waitFor(() -> toast() != null);
        assertEquals(2000, lastOrder().amountFen);
        assertTrue(PaySpies.Alipay.orderInfo.contains(lastOrder().number));
        // Choosing wx with 30 reaches WeChat, which toasts the install request here.
        call.invoke(dsbridge, "pay", "{\"data\":{\"chargeMoney\":\"30\",\"pay_type\":\"wx\"}}");
        waitFor(() -> app.getString(R.string.not_add_wecha_please_install).equals(toast()));
        // The init call and an unknown method both return a nonzero code.
        assertNotEquals(0, JSON.parseObject((String) call.invoke(dsbridge, "_dsb.dsinit", "{\"data\":null}")).getIntValue("code"));
        assertNotEquals(0, JSON.parseObject((String) call.invoke(dsbridge, "nosuch", "{\"data\":null}")).getIntValue("code"));

        shadow.pushEntryToHistory("a");
        shadow.pushEntryToHistory("b");
        // With history to go back to, back steps the view back once instead of finishing the page.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.pushEntryToHistory("c");
        // The local wx.charge.success broadcast finishes the page with the success toast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("wx.charge.success"));
        waitFor(page::isFinishing);
        assertEquals("支付成功", toast());
        controller.destroy();
        // After destroy, the page's receiver must no longer be registered with
        // LocalBroadcastManager.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        assertFalse(receivers.containsKey(ReflectionHelpers.getField(page, "receiver")));
    }

    @Test
    public void alipayUtilReadsAndHandsOnTheSdkResults() throws Exception {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        // payResult returns resultStatus for the pay and check flags, and an empty string for
        // RESULT_OTHER.
        assertEquals("6001", AlipayUtil.payResult(AlipayUtil.SDK_PAY_FLAG, result));
        assertEquals("6001", AlipayUtil.payResult(AlipayUtil.SDK_CHECK_FLAG, result));
        assertEquals("", AlipayUtil.payResult(AlipayUtil.RESULT_OTHER, result));

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        Object[] got = new Object[2];
        // payAsync runs the SDK call off the main thread but delivers the result map on the main
        // thread.
        AlipayUtil.payAsync(activity, "app_id=1", map -> {
            got[0] = map;
            got[1] = Thread.currentThread();
        });
        waitFor(() -> got[0] != null);
        assertTrue(((Map<?, ?>) got[0]).containsKey("resultStatus"));
        assertSame(Looper.getMainLooper().getThread(), got[1]);

        Map<?, ?>[] auth = new Map[1];
        // auth is called from its own thread, which the test waits on for at most 10 seconds, and
        // it returns a map with resultStatus.
        Thread thread = new Thread(() -> auth[0] = AlipayUtil.auth(activity, "app_id=1"));
        thread.start();
        thread.join(10000);
        assertTrue(auth[0].containsKey("resultStatus"));
    }
}
