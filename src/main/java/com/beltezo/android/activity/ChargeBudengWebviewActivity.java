/*
 * Hosts the charge web page in an X5 web view and carries out the payment the page asks for. The
 * page's pay request reaches handleMsg through the JsApi bridge and mHandler. handleMsg stores the
 * chosen pay type and asks the presenter for an order number, and onCreateOrderSuccess then
 * requests either a WeChat or an Alipay unified order. The presenter's callbacks pass that result
 * to wxPay, which sends the WeChat request, or to payOrder, which runs Alipay in the background
 * and reports through afterPay. Success ends in paySuccess, reached either from afterPay or from
 * the local broadcast "wx.charge.success".
 */
package com.beltezo.android.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.beltezo.android.dsbridge.JsApi;
import com.beltezo.android.dsbridge.NFCDWebView;
import com.beltezo.android.dsbridge.NoLeakHandler;
import com.beltezo.android.iview.IChargeBudengPayView;
import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderResult;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderResult;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.pay.ali.AlipayUtil;
import com.beltezo.android.pay.wx.WXpay;
import com.beltezo.android.pay.wx.WxPayParams;
import com.beltezo.android.presenter.ChargeBudengPayPresenter;
import com.beltezo.android.util.CommonUtils;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.H5;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class ChargeBudengWebviewActivity extends NFCBaseActivity<ChargeBudengPayPresenter>
        implements IChargeBudengPayView, NoLeakHandler.HandleMsgListener {

    RelativeLayout rl_loading;
    NFCDWebView wView;
    public static final String ALI = "ali";
    public static final String WX = "wx";
    ProgressBar pb;
    private NoLeakHandler mHandler;
    /**
     * Defaults to ALI; handleMsg overwrites it from the page's pay_type before any order is
     * created, and onCreateOrderSuccess treats any value other than WX as Alipay.
     */
    private String payType = ALI;
    /**
     * Created on the first WeChat order and kept only to check that WeChat is installed; wxPay
     * builds its own instance to send the request.
     */
    private WXpay pay;
    /**
     * Both card values come from the launching intent, are null if the extra is missing, and are
     * passed unchanged to every order-number request.
     */
    private String cardNum;
    private String cardNoShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_webview);
        // Registered here and unregistered in onDestroy, so a WeChat success broadcast can close
        // the screen for as long as the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("wx.charge.success"));
        initTitle("充值", true);
        wView = findViewById(R.id.web_view);
        rl_loading = findViewById(R.id.rl_loading);
        pb = findViewById(R.id.pb);
        cardNum = getIntent().getStringExtra("CardNum");
        cardNoShow = getIntent().getStringExtra("cardNoShow");
        // The handler must exist before initWebView, because the JsApi object added there is built
        // around it and posts the page's requests to handleMsg.
        mHandler = new NoLeakHandler(this);
        mHandler.setListener(this);
        initWebView();

    }

    void initWebView() {


        WebSettings webSettings = wView.getSettings();
        //设置缓存模式
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        //关闭缩放及缩放按钮
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //加载自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        // A private app directory named database holds the geolocation database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        //启用域存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.supportMultipleWindows();
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Remote debugging of the pay page only in a debuggable build.
        NFCDWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Exposes JsApi to the page under the default namespace; its messages go through mHandler
        // to handleMsg.
        wView.addJavascriptObject(new JsApi(mHandler), null);

        wView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, such as 40, shows it again if it was
                // hidden and sets it to that value, so a new load after a finished one brings the
                // bar back.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {

                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String t) {

                super.onReceivedTitle(view, t);
            }
        });
        wView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                // Both error callbacks hide the overlay and show a toast, so the screen is not
                // left covered after a failed load.
                rl_loading.setVisibility(View.GONE);
                showToast(getString(R.string.web_load_erro));
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                showToast(getString(R.string.web_load_erro));
                rl_loading.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay that shouldOverrideUrlLoading shows for each in-site
                // navigation.
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Only the charge page's own site opens here, beside the pay bridge; other links go
                // to the browser.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(H5.NFC_CHARGE).getHost())) {
                    // If no app can handle the link, the exception is only logged and true is
                    // still returned, so the web view never loads an outside link itself.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Only the host is compared, so a same-host link with any path or scheme loads
                // here, and the overlay stays up until onPageFinished or an error hides it.
                view.loadUrl(url);
                rl_loading.setVisibility(View.VISIBLE);
                return true;
            }

        });
        wView.loadUrl(H5.NFC_CHARGE);
    }

    @Override
    public ChargeBudengPayPresenter initPresenter() {
        return new ChargeBudengPayPresenter();
    }

    @Override
    public void onCreateOrderSuccess(JsonCreateBDOrderNumberModel model) {
        // An empty order number ends the call with no further request and no change to the loading
        // state.
        if (!TextUtils.isEmpty(model.results.orderNumber)) {
            // payType was set by the latest handleMsg; WX goes through the install check first,
            // and anything else goes to Alipay.
            if (TextUtils.equals(payType, WX)) {
                if (pay == null) {
                    pay = new WXpay(this);
                    // If WeChat is missing, the loading dialog is hidden and no WeChat order is
                    // requested; because the instance is kept, the same check runs again on each
                    // later order.
                    if (!pay.wxInstalled()) {
                        hideLoading();
                        showToast(getString(R.string.not_add_wecha_please_install));
                        return;
                    }
                    // The value from CommonUtils.getPsdnIp is sent with the order number to create
                    // the WeChat unified order, answered through onWxPayResult or onWxPayError.
                    presenter.weChatPay(CommonUtils.getPsdnIp(), model.results.orderNumber);
                } else {
                    if (!pay.wxInstalled()) {
                        hideLoading();
                        showToast(getString(R.string.not_add_wecha_please_install));
                        return;
                    }
                    presenter.weChatPay(CommonUtils.getPsdnIp(), model.results.orderNumber);
                }
            } else {
                // Answered through onAliPayResult or onAliPayError.
                presenter.aliPay(model.results.orderNumber);
            }
        }
    }

    @Override
    public void onCreateOrderFailed(String error) {
        showToast(error);
        hideLoading();
    }

    @Override
    public void onWxPayResult(JsonWxpayUnifiedOrderResult result) {
        wxPay(result);
    }

    @Override
    public void onWxPayError(String error) {
        hideLoading();
        showToast(error);
    }

    @Override
    public void onAliPayResult(JsonAlipayUnifiedOrderResult result) {
        // The order data string from the Alipay unified order result goes straight to payOrder.
        aliPay(result.alipayUnifiedorderResponseData);
    }

    @Override
    public void onAliPayError(String error) {
        hideLoading();
        showToast(error);
    }

    @Override
    public void showLoading(String msg) {
        // Messages shown through the presenter pass false as the second argument, while handleMsg
        // passes true for its own pay dialog.
        showLoading(msg, false);
    }


    void wxPay(JsonWxpayUnifiedOrderResult result) {
        // The loading dialog closes before WeChat opens; the only WeChat success path here is the
        // wx.charge.success broadcast handled by receiver.
        hideLoading();
        WXpay pay = new WXpay(this);
        // Each field of the unified order result is copied one to one into the request parameters.
        WxPayParams params = new WxPayParams();
        params.setAppid(result.appid);
        params.setMch_id(result.mch_id);
        params.setPackage_val(result.package_val);
        params.setPay_nonce_str(result.pay_nonce_str);
        params.setPay_sign(result.pay_sign);
        params.setPay_timestamp(result.pay_timestamp);
        params.setPrepay_id(result.prepay_id);
        pay.sendPayReq(params);
    }

    void aliPay(String payinfo) {
        payOrder(payinfo);
    }

    void payOrder(String payInfo) {
        // AlipayUtil.payOrder runs in doInBackground off the main thread, and onPostExecute
        // returns to the main thread to update the UI.
        new AsyncTask<String, Integer, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(
                    String... params) {
                try {
                    return AlipayUtil.payOrder(ChargeBudengWebviewActivity.this, params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                afterPay(result);
                super.onPostExecute(result);
            }
        }.execute(payInfo);
    }

    void afterPay(Map<String, String> result) {
        hideLoading();
        // payResult reduces the raw result map to one status: OK closes the screen through
        // paySuccess, cancel and wait show their own toasts, and any other status shows the
        // failure toast while the screen stays open.
        String alires = AlipayUtil.payResult(AlipayUtil.SDK_PAY_FLAG, result);
        if (AlipayUtil.RESULT_PAY_OK.equals(alires)) {
            paySuccess();
            return;
        } else if (AlipayUtil.RESULT_PAY_CANCEL.equals(alires)) {
            showToast(getString(R.string.cancle_order_tips));
        } else if (AlipayUtil.RESULT_PAY_WAIT.equals(alires)) {
            showToast(getString(R.string.waiting_order_tips));
        } else {
            showToast(getString(R.string.pay_failed_tips));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button goes through the overridden finish, so it steps back one page while
            // the web view has history.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves only from the first page.
        if (wView.canGoBack()) {
            wView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // While history remains, any finish call steps back one page instead, so closing the
        // screen outright needs super.finish as paySuccess uses.
        if (wView.canGoBack()) {
            wView.goBack();
        } else {
            super.finish();
        }
    }

    public void paySuccess() {
        // Closes the screen itself: finish() only walks back the page history while it can.
        super.finish();
        showToast("支付成功");
    }

    @Override
    public void handleMsg(Message msg, int msgwhat) {
        // The page's request arrives as a JSON string stored under reqParamsStr in the message
        // data.
        String msgParams = msg.getData().getString("reqParamsStr");
        if (msgwhat == JsApi.PAY) {
            showLoading("正在支付",true);
            //chargeMoney: amount to recharge
            //pay_type: recharge method, ali or wx
            Map<String, Object> payparams = JSON.parseObject(msgParams, Map.class);
            // Both chargeMoney and pay_type must be present, since a missing key makes toString
            // throw; pay_type is kept in the field for onCreateOrderSuccess.
            String chn = payparams.get("chargeMoney").toString();
            payType = payparams.get("pay_type").toString();
            float m;
            // With Dictionarys.TESTMONEY set, the amount is fixed at 0.02 and the page's value is
            // ignored; otherwise a chargeMoney of "10" is parsed to 10.0f, and a non-numeric value
            // makes parseFloat throw.
            if(Dictionarys.TESTMONEY){
               m=0.02f;
            }else {
                m= Float.parseFloat(chn);
            }
            // The order request ends in onCreateOrderSuccess or onCreateOrderFailed.
            presenter.getOrderNumber(m,cardNum,cardNoShow);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local broadcast with the wx.charge.success action closes the screen, whatever
            // extras the intent carries.
            paySuccess();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
