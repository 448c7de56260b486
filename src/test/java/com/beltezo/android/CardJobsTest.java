/*
 * Robolectric tests of the card screens: the home tiles, reading a tapped card, writing a paid
 * top-up onto it and refunding an order by tapping the card. Each test builds an activity, sets
 * the NFC state and taps a tag or a BusCard through SdkTest helpers. It then checks the toast, the
 * next started activity and its extras, and the state left on the card or on the backend order.
 * Where a tap leads to network or card work, the outcome is awaited with waitFor before asserting.
 */
package com.beltezo.android;

import android.app.Activity;
import android.content.Intent;
import android.nfc.tech.TagTechnology;
import android.widget.TextView;

import com.beltezo.android.activity.NFCActivity;
import com.beltezo.android.activity.NFCBudengActivity;
import com.beltezo.android.activity.NFCChargePayActivity;
import com.beltezo.android.activity.NFCHaveCardTuikuanActivity;
import com.beltezo.android.activity.NFCInfoActivity;
import com.beltezo.android.activity.NFCOnlineActivity;
import com.beltezo.android.activity.NFCRechargeActivity;
import com.beltezo.android.activity.NFCRechargeDetailActivity;
import com.beltezo.android.model.post.PostNfcCardReadModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.sign.HFSignUtils;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCUtil;
import com.beltezo.android.views.NFCRechargeTipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BusCard;
import backend.RechargeBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6, 7, 8, 11 and 14: the smart-bus home and the screens that talk to a tapped card.
 */
public class CardJobsTest extends SdkTest {

    /**
     * Pops the next started activity from the application's queue, so each call consumes it; null
     * when nothing was started.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeTilesCheckNfcThenOpenTheirScreens() {
        NFCOnlineActivity home = Robolectric.buildActivity(NFCOnlineActivity.class).setup().get();
        // With NFC turned off the tile only toasts; turning it on lets the same click open the
        // card screen.
        nfc(false);
        home.findViewById(R.id.NFC).performClick();
        assertEquals("请在系统设置中先启用NFC功能!", toast());
        nfc(true);
        home.findViewById(R.id.NFC).performClick();
        assertEquals(NFCActivity.class.getName(), nextScreen());
        // Missing hardware wins over the enabled flag: the tile toasts that NFC is unsupported,
        // starts nothing and keeps the home screen open.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        home.findViewById(R.id.NFC).performClick();
        assertEquals("设备不支持NFC!", toast());
        assertNull(nextScreen());
        assertFalse(home.isFinishing());
        // With the goBudeng flag set, the NFC tile opens NFCBudengActivity instead of the card
        // screen.
        Dictionarys.goBudeng = true;
        home.findViewById(R.id.NFC).performClick();
        assertEquals(NFCBudengActivity.class.getName(), nextScreen());
        home.findViewById(R.id.budeng).performClick();
        assertEquals(NFCRechargeDetailActivity.class.getName(), nextScreen());
    }

    @Test
    public void aTappedCardShowsItsNumberAndBalance() throws Exception {
        nfc(true);
        ActivityController<NFCActivity> screen = Robolectric.buildActivity(NFCActivity.class).setup();
        tap(screen, BusCard.issued("310100002002", 1250));
        // peek rather than get, so the intent stays queued for the assertions below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(NFCInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("310100002002", info.getStringExtra("CardNum"));
        // cardNoShow is the 22-digit number with its first three digits dropped, i.e.
        // 1000220190000000202.
        assertEquals("3101000220190000000202".substring(3), info.getStringExtra("cardNoShow"));
        assertEquals("1250", info.getStringExtra("balance"));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void wrongOrUnknownCardsAreRefused() {
        nfc(true);
        ActivityController<NFCActivity> screen = Robolectric.buildActivity(NFCActivity.class).setup();
        // With a null card the IsoDep answers 6A82, so verification fails and the screen stays
        // open for another try.
        tap(screen, new byte[]{1, 2, 3, 4}, TagTechnology.ISO_DEP, null);
        assertEquals("验卡失败，请重试", toast());
        assertFalse(screen.get().isFinishing());
        // A MifareClassic tag is the wrong card type, which closes the screen.
        tap(screen, new byte[]{1, 2, 3, 4}, TagTechnology.MIFARE_CLASSIC, null);
        assertEquals("卡片类型错误", toast());
        assertTrue(screen.get().isFinishing());
        // A tag that is neither IsoDep nor MifareClassic, tapped after a CPU card, on each card screen.
        for (Class<? extends Activity> type : Arrays.asList(NFCActivity.class, NFCRechargeActivity.class,
                NFCHaveCardTuikuanActivity.class)) {
            // Each screen first sees an IsoDep tap, then a plain NfcA tag, which must toast the
            // type error and finish the screen.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type).setup();
            tap(next, new byte[]{1, 2, 3, 4}, TagTechnology.ISO_DEP, null);
            tap(next, new byte[]{1, 2, 3, 4}, TagTechnology.NFC_A, null);
            assertEquals("卡片类型错误", toast());
            assertTrue(next.get().isFinishing());
        }
    }

    @Test
    public void balanceScreenShowsYuanAndGoesOnToPay() {
        Intent intent = new Intent(app, NFCInfoActivity.class).putExtra("CardNum", "310100001001")
                .putExtra("cardNoShow", "00010001").putExtra("balance", "1250").putExtra("hasRecharge", true);
        NFCInfoActivity info = Robolectric.buildActivity(NFCInfoActivity.class, intent).setup().get();
        // The balance string 1250 is divided by 100 for display, giving 12.50.
        assertEquals("12.50", ((TextView) info.findViewById(R.id.balance)).getText().toString());
        assertEquals("00010001", ((TextView) info.findViewById(R.id.card_number)).getText().toString());
        // hasRecharge true switches the button's label to the continue-recharge text.
        assertEquals("继续充值", ((TextView) info.findViewById(R.id.go_recharge)).getText().toString());
        info.findViewById(R.id.go_recharge).performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(NFCChargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("310100001001", pay.getStringExtra("CardNum"));
        assertEquals("00010001", pay.getStringExtra("cardNoShow"));
        assertTrue(info.isFinishing());
        // getDoubleString drops a zero fraction: 1200 / 100.0 is 12.0, shown as 12.
        assertEquals("12", NFCInfoActivity.getDoubleString(1200 / 100.0));
    }

    @Test
    public void aPaidTopUpIsWrittenOntoTheCard() throws Exception {
        nfc(true);
        BusCard card = BusCard.issued("310100001001", 500);
        // The order must be paid before the tap, or the screen reports a failed purchase as in the
        // next test.
        RechargeBackend.Order order = paidOrder("310100001001", 20);
        ActivityController<NFCRechargeActivity> screen = Robolectric.buildActivity(NFCRechargeActivity.class).setup();
        // The recharge screen opens with its tip dialog already showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NFCRechargeTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(screen, card);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals("充值成功", toast());
        assertEquals(NFCInfoActivity.class.getName(), info.getComponent().getClassName());
        // 500 plus the 20-unit order's 2000 hundredths gives 2500, on the card and in the extras
        // alike.
        assertEquals("2500", info.getStringExtra("balance"));
        assertEquals("00010001", info.getStringExtra("cardNoShow"));
        assertEquals(2500, card.balance());
        // rechargeStatus 1 marks the order as loaded onto the card; the refused load below leaves
        // 2.
        assertEquals(1, order.rechargeStatus);
    }

    @Test
    public void withoutAPaidOrderNothingIsWritten() throws Exception {
        nfc(true);
        BusCard card = BusCard.issued("310100001001", 500);
        ActivityController<NFCRechargeActivity> screen = Robolectric.buildActivity(NFCRechargeActivity.class).setup();
        tap(screen, card);
        // There is no paid order for this card, so the screen toasts a purchase failure and
        // finishes, and the balance stays 500.
        waitFor(() -> "购券失败".equals(toast()));
        assertTrue(screen.get().isFinishing());
        assertEquals(500, card.balance());
    }

    @Test
    public void aLoadTheCardRefusesShowsTheServerMessage() throws Exception {
        nfc(true);
        // The balance is 100 below Integer.MAX_VALUE, so adding 2000 would pass the int range; the
        // test expects the card to refuse the load.
        BusCard card = BusCard.issued("310100001001", Integer.MAX_VALUE - 100);
        RechargeBackend.Order order = paidOrder("310100001001", 20);
        ActivityController<NFCRechargeActivity> screen = Robolectric.buildActivity(NFCRechargeActivity.class).setup();
        tap(screen, card);
        waitFor(() -> screen.get().isFinishing());
        assertEquals("充值失败", toast());
        // A refused load is reported back, leaving the order at rechargeStatus 2.
        assertEquals(2, order.rechargeStatus);
    }

    @Test
    public void aFailedTapThenTheRightCardWritesTheTopUp() throws Exception {
        nfc(true);
        BusCard card = BusCard.issued("310100001001", 500);
        paidOrder("310100001001", 10);
        ActivityController<NFCRechargeActivity> screen = Robolectric.buildActivity(NFCRechargeActivity.class).setup();
        // A failed check does not end the recharge screen: the same screen takes the right card
        // next and loads 10 units, taking 500 to 1500.
        tap(screen, new byte[]{1, 2, 3, 4}, TagTechnology.ISO_DEP, null);
        assertEquals("验卡失败，请重试", toast());
        tap(screen, card);
        waitFor(() -> "充值成功".equals(toast()));
        assertEquals(1500, card.balance());
    }

    @Test
    public void tappingTheCardRefundsTheOrder() throws Exception {
        nfc(true);
        // Two card numbers with different prefixes run the same refund flow.
        for (String cardNo : new String[]{"310100002002", "320500003003"}) {
            RechargeBackend.Order order = paidOrder(cardNo, 30);
            Intent intent = new Intent(app, NFCHaveCardTuikuanActivity.class).putExtra("orderNumber", order.number);
            ActivityController<NFCHaveCardTuikuanActivity> screen =
                    Robolectric.buildActivity(NFCHaveCardTuikuanActivity.class, intent).setup();
            // The refund screen has its own failure text for a bad tap and stays open.
            tap(screen, new byte[]{1, 2, 3, 4}, TagTechnology.ISO_DEP, null);
            assertEquals("操作失败，请重试", toast());
            tap(screen, BusCard.issued(cardNo, 800));
            waitFor(() -> screen.get().isFinishing());
            assertEquals("退款成功", toast());
            // Success finishes the screen with RESULT_OK and moves the order's status to 2.
            assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
            assertEquals(2, order.status);
        }
    }

    @Test
    public void withTheBackendDownThePayAndCardScreensSaySo() throws Exception {
        nfc(true);
        RechargeBackend.Order order = paidOrder("310100001001", 10);
        // Stopping the backend after the order exists sends the pay, recharge and refund screens
        // each down their network-failure path.
        backend.stop();
        Intent intent = new Intent(app, NFCChargePayActivity.class).putExtra("CardNum", "310100001001");
        Robolectric.buildActivity(NFCChargePayActivity.class, intent).setup().get().findViewById(R.id.payBtn).performClick();
        waitFor(() -> "订单获取失败，请重试".equals(toast()));
        ActivityController<NFCRechargeActivity> recharge = Robolectric.buildActivity(NFCRechargeActivity.class).setup();
        tap(recharge, BusCard.issued("310100001001", 500));
        waitFor(() -> recharge.get().isFinishing());
        assertEquals("网络异常，请稍后再试", toast());
        intent = new Intent(app, NFCHaveCardTuikuanActivity.class).putExtra("orderNumber", order.number);
        ActivityController<NFCHaveCardTuikuanActivity> refund = Robolectric.buildActivity(NFCHaveCardTuikuanActivity.class, intent).setup();
        // Clears the toasts shown so far, so toast() cannot return the recharge screen's message.
        ShadowToast.reset();
        tap(refund, BusCard.issued("310100001001", 500));
        waitFor(() -> refund.get().isFinishing());
        assertEquals("网络异常，请稍后再试", toast());
    }

    @Test
    public void answersSplitIntoDataAndStatusWord() {
        // The answer bytes 0A 1B 90 00 become 0A1B9000; the last four characters are the status
        // word.
        String answer = NFCUtil.HexToString(new byte[]{0x0A, 0x1B, (byte) 0x90, 0x00});
        assertEquals("0A1B9000", answer);
        assertArrayEquals(new byte[]{0x00, (byte) 0xA4, 0x04}, NFCUtil.hexString2Bytes("00A404"));
        // 6A82 does not end in 9000, which is how a failed command is told apart.
        assertFalse(NFCUtil.HexToString(new byte[]{0x6A, (byte) 0x82}).endsWith("9000"));
    }

    @Test
    public void theSignFollowsEveryField() {
        PostNfcCardReadModel post = new PostNfcCardReadModel();
        post.datas.cardCsn = "A1B2C3D4";
        // Signing twice with unchanged fields gives the same sign, while changing one digit of
        // cardCsn changes it.
        post.sign();
        String first = post.sign;
        post.sign();
        assertEquals(first, post.sign);
        post.datas.cardCsn = "A1B2C3D5";
        post.sign();
        assertNotEquals(first, post.sign);
    }
}
