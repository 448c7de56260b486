/*
 * Lets the user pick a top-up amount from a grid and one of three payment channels, then carries
 * the payment through to a result screen. Pressing pay asks the presenter for an order number, and
 * onCreateOrderSuccess branches on the channel tag stored on the pay button. WeChat and Alipay go
 * back through the presenter for unified-order data that returns via onWxPayResult or
 * onAliPayResult to the payment helpers. The ABC path instead posts to a bill server and launches
 * the bank app. The Alipay result, the "wx.charge.success" local broadcast, and the bill query run
 * in onResume after returning from the bank app all end in the same success handling.
 */
package com.beltezo.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.caller.BankABCCaller;
import com.beltezo.android.adapter.ChargeAmountAdapter;
import com.beltezo.android.iview.IChargeBudengPayView;
import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderResult;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderResult;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.nfcsdk.http.HttpConnectRest_;
import com.beltezo.android.pay.ali.AlipayUtil;
import com.beltezo.android.pay.wx.WXpay;
import com.beltezo.android.pay.wx.WxPayParams;
import com.beltezo.android.presenter.ChargeBudengPayPresenter;
import com.beltezo.android.util.CommonUtils;
import com.beltezo.android.util.Dictionarys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class NFCChargePayActivity extends NFCBaseActivity<ChargeBudengPayPresenter> implements IChargeBudengPayView, View.OnClickListener {
    private WXpay pay;

    ChargeAmountAdapter adapter;
    List<String> data;
    Button payBtn;
    GridView gridView;
    TextView aliPay;
    TextView wxPay;
    TextView nonghang;
    TextView xieyi;

    Drawable aliLogo;
    Drawable wxLogo;
    Drawable nhLogo;
    Drawable checked;
    Drawable uncheck;

    /**
     * Channel tags kept on payBtn; onCreateOrderSuccess compares the tag with WX and ALI, and
     * anything else falls to the ABC branch.
     */
    public static final String ALI = "A";
    public static final String WX = "W";
    public static final String NH = "N";
    /**
     * Selected amount, parsed from the charge_amount string array as an integer and widened to
     * float, e.g. "50" becomes 50.0.
     */
    float moneyAnount;
    private String cardNum;
    private String cardNoShow;

    /**
     * Read from the launching intent; when true, success just finishes with a toast instead of
     * opening NFCRechargeActivity.
     */
    private boolean isBudeng = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_pay);
        initTitle("充值", true);

        // Registered for the whole activity lifetime and unregistered in onDestroy, so a WeChat
        // success broadcast is only seen while this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("wx.charge.success"));
        this.cardNum = getIntent().getStringExtra("CardNum");
        this.cardNoShow = getIntent().getStringExtra("cardNoShow");
        this.isBudeng =getIntent().getBooleanExtra("isBudeng",false);
        initView();
    }

    private void initView() {
        aliLogo = getResources().getDrawable(R.drawable.ali);
        wxLogo = getResources().getDrawable(R.drawable.wechat);
        nhLogo = getResources().getDrawable(R.drawable.nonghang);
        checked = getResources().getDrawable(R.drawable.ic_checkbox_checked);
        uncheck = getResources().getDrawable(R.drawable.ic_checkbox_uncheck);
        gridView = findViewById(R.id.charge_amount_gridview);
        payBtn = findViewById(R.id.payBtn);
        aliPay = findViewById(R.id.aliPay);
        wxPay = findViewById(R.id.wxPay);
        xieyi = findViewById(R.id.xieyi);
        nonghang = findViewById(R.id.nonghang);

        payBtn.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        nonghang.setOnClickListener(this);

        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.getPaint().setAntiAlias(true);
        aliLogo.setBounds(0, 0, aliLogo.getMinimumWidth(), aliLogo.getMinimumHeight());
        wxLogo.setBounds(0, 0, wxLogo.getMinimumWidth(), wxLogo.getMinimumHeight());
        nhLogo.setBounds(0, 0, nhLogo.getMinimumWidth(), nhLogo.getMinimumHeight());
        checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
        uncheck.setBounds(0, 0, uncheck.getMinimumWidth(), uncheck.getMinimumHeight());


        wxPay.setCompoundDrawables(wxLogo, null, uncheck, null);
        aliPay.setCompoundDrawables(aliLogo, null, uncheck, null);
        // ABC is preselected, and the tag set next must match the checked drawable because only
        // the tag decides the channel.
        nonghang.setCompoundDrawables(nhLogo, null, checked, null);
        payBtn.setTag(NH);

        String[] amount = getResources().getStringArray(R.array.charge_amount);
        data = new ArrayList<>(amount.length);
        for (int i = 0; i < amount.length; i++) {
            data.add(amount[i]);
        }
        adapter = new ChargeAmountAdapter(NFCChargePayActivity.this, 0, data);
        gridView.setAdapter(adapter);
        // Defaults to the first grid entry; an entry that is not an integer string makes
        // Integer.valueOf throw NumberFormatException.
        moneyAnount = Integer.valueOf(data.get(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moneyAnount = Integer.valueOf(data.get(position));
                // choose tells the adapter which cell to highlight; notifyDataSetChanged redraws
                // the grid with the new selection.
                adapter.choose = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ChargeBudengPayPresenter initPresenter() {
        return new ChargeBudengPayPresenter();
    }

    @Override
    public void onClick(View view) {
        // Each channel branch resets all three check drawables so exactly one shows checked, then
        // records that channel in payBtn's tag.
        if (view.getId() == R.id.aliPay) {
            wxPay.setCompoundDrawables(wxLogo, null, uncheck, null);
            aliPay.setCompoundDrawables(aliLogo, null, checked, null);
            nonghang.setCompoundDrawables(nhLogo, null, uncheck, null);
            payBtn.setTag(ALI);
        } else if (view.getId() == R.id.payBtn) {
            charge();
        } else if (view.getId() == R.id.wxPay) {
            wxPay.setCompoundDrawables(wxLogo, null, checked, null);
            aliPay.setCompoundDrawables(aliLogo, null, uncheck, null);
            nonghang.setCompoundDrawables(nhLogo, null, uncheck, null);
            payBtn.setTag(WX);
        }else if (view.getId() == R.id.nonghang) {
            wxPay.setCompoundDrawables(wxLogo, null, uncheck, null);
            aliPay.setCompoundDrawables(aliLogo, null, uncheck, null);
            nonghang.setCompoundDrawables(nhLogo, null, checked, null);
            payBtn.setTag(NH);
        } else if (view.getId() == R.id.xieyi) {
            Toast.makeText(this, "暂无", Toast.LENGTH_SHORT).show();
        }
    }

    private void charge() {
        // Guards against a zero amount; since a value is set in initView, this only fires if the
        // chosen array entry is "0".
        if (moneyAnount == 0) {
            showToast(getString(R.string.please_choose_money_sum));
            return;
        }
        float m;
        // With TESTMONEY set, a fixed 0.02 is ordered regardless of selection; the ABC request at
        // paidAmount makes the same substitution, so both must change together.
        if(Dictionarys.TESTMONEY)
            m=0.02f;
        else
            m=moneyAnount;
        presenter.getOrderNumber(m,cardNum,cardNoShow);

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
    aliPay(result.alipayUnifiedorderResponseData);
}

@Override
public void onAliPayError(String error) {
    hideLoading();
    showToast(error);
}

    @Override
    public void showLoading(String s) {
        showLoading(s,false);
}

    @Override
    protected void onResume() {
        super.onResume();
        // nonghangOrderNumber is set only just before the bank app is launched, so returning from
        // it triggers a status query; on the first resume after onCreate it is null and nothing is
        // sent.
        if(nonghangOrderNumber!=null)
            CheckNonghangOrder();
    }

    void wxPay(JsonWxpayUnifiedOrderResult result) {
        hideLoading();
        // A fresh WXpay is built for each request; this local shadows the pay field used for the
        // install check.
        WXpay pay = new WXpay(this);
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

    void aliPay(String payInfo) {
        payOrder(payInfo);
    }

    void payOrder(String payInfo) {
        // AlipayUtil.payOrder runs in doInBackground off the main thread; any exception is printed
        // and null is handed on to afterPay on the main thread.
        new AsyncTask<String, Integer, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(String... params) {
                try {
                    return AlipayUtil.payOrder(NFCChargePayActivity.this, params[0]);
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

    /**
     * Maps the Alipay outcome to four cases: OK goes to paySuccess, cancel and wait show their own
     * tips, and every other value shows the failure tip.
     */
    void afterPay(Map<String, String> result) {
        hideLoading();
        String alires = AlipayUtil.payResult(AlipayUtil.SDK_PAY_FLAG, result);
        if (AlipayUtil.RESULT_PAY_OK.equals(alires)) {
            paySuccess();
        } else if (AlipayUtil.RESULT_PAY_CANCEL.equals(alires)) {
            showToast(getString(R.string.cancle_order_tips));
        } else if (AlipayUtil.RESULT_PAY_WAIT.equals(alires)) {
            showToast(getString(R.string.waiting_order_tips));
        } else {
            showToast(getString(R.string.pay_failed_tips));
        }
    }
    /**
     * Success exit shared by the Alipay and ABC paths; the broadcast receiver below repeats the
     * same branching, so both must be changed together.
     */
    public void paySuccess() {
        if (isBudeng){
            finish();
            showToast("支付成功");
        }else {
        Intent intent = new Intent(this, NFCRechargeActivity.class);
        startActivity(intent);
        finish();
        }


    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "wx.charge.success" action counts as success; the intent's
            // contents are not examined.
            if(isBudeng){
                finish();
                showToast("支付成功");
            }else{
            Intent wxintent = new Intent(NFCChargePayActivity.this, NFCRechargeActivity.class);
            startActivity(wxintent);
            finish();
        }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onCreateOrderSuccess(JsonCreateBDOrderNumberModel result ) {
        // An empty order number leads to no further action in this method.
        if (!TextUtils.isEmpty(result.results.orderNumber)) {
          final  String payApp =  payBtn.getTag().toString();
          if (TextUtils.equals(payApp,WX)) {
              // The WXpay helper is created once and reused; both branches check that WeChat is
              // installed before asking the presenter for WeChat order data.
              if (this.pay == null) {
                  this.pay = new WXpay(this);
                  if (!pay.wxInstalled()) {
                      hideLoading();
                      showToast(getString(R.string.not_add_wecha_please_install));
                  } else {
                      presenter.weChatPay(CommonUtils.getPsdnIp(), result.results.orderNumber);
                  }

              } else {
                  if (!pay.wxInstalled()) {
                      hideLoading();
                      showToast(getString(R.string.not_add_wecha_please_install));

                  } else {
                      presenter.weChatPay(CommonUtils.getPsdnIp(), result.results.orderNumber);
                  }

              }
          }else if (TextUtils.equals(payApp,ALI)){
                // The Alipay reply arrives later through onAliPayResult.
                presenter.aliPay(result.results.orderNumber);

          }else{//农行支付
                // The bank app must be present before the bill request is built; otherwise the
                // user is told to install it and nothing is posted.
                boolean isABCExist=BankABCCaller.isBankABCAvaiable(this);
                if (!isABCExist){
                    showToast("请先安装农行APP");
                    return;
                }
              try {
                  JSONObject jobj=new JSONObject();
                  jobj.put("token",Dictionarys.userToken);
                  jobj.put("name",Dictionarys.userName);
                  jobj.put("mobile",Dictionarys.phoneNum);
                  jobj.put("idCard",Dictionarys.idCard);
                  jobj.put("paidAmount",(Dictionarys.TESTMONEY?0.02f:moneyAnount)+"");
                  jobj.put("orderNumber",result.results.orderNumber);
                  // A blocking post to the bill server's create endpoint; the JSON reply replaces
                  // jobj.
                  String result_ = HttpConnectRest_.getInstance_().post(UrlOrderCreate(),jobj.toString());
                  jobj=new JSONObject(result_);
                  String token=null;
                  // The token is extracted only if status is 1 and the nested resPayment string,
                  // parsed again as JSON, has code 0. OneQRForAll is split on "token=" and the
                  // second piece kept, e.g. "x?token=ab" gives "ab". Without "token=" the split
                  // has one piece, strs[1] throws, and the catch reports order failure.
                  if(jobj.getInt("status") == 1){
                      jobj=new JSONObject(jobj.getString("resPayment"));
                      if(jobj.getInt("code") == 0 ){
                          token=jobj.getJSONObject("data").getString("OneQRForAll");
                          Pattern pattern = Pattern.compile("token=");
                          String[] strs=pattern.split(token);
                          token=strs[1];
                      }
                  }
                  if(token!=null){
                      // Recorded before launching so onResume queries this order when the user
                      // comes back.
                      nonghangOrderNumber=result.results.orderNumber;
                      BankABCCaller.startBankABC(this,"com.example.transitapp","123","pay",token);
                  }else{
                      showToast("创建订单失败");
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  showToast("创建订单失败");
              }




          }








        }

    }

    @Override
    public void onCreateOrderFailed(String result) {
        hideLoading();
        showToast(result);
    }

    private String nonghangOrderNumber=null;

    // The ABC bill server; the system property nfcsdk.abcUrl points it elsewhere.
    private static String UrlOrderCheck(){ return System.getProperty("nfcsdk.abcUrl","http://203.0.113.12:10003/")+"api/Bill/orderQuery"; }
    /**
     * Both bill endpoints share the same base, taken from the nfcsdk.abcUrl property or its
     * default.
     */
    private static String UrlOrderCreate(){ return System.getProperty("nfcsdk.abcUrl","http://203.0.113.12:10003/")+"api/Bill/Create"; }
    /**
     * Message codes carried from the network callback to mHandler.
     */
    public static final int MessageIdOrderSuccess=1;
    public static final int MessageIdOrderError=2;
    /**
     * Posts the token and pending order number asynchronously; the callback forwards results
     * through mHandler so toasts and navigation happen on its thread. A response that is not
     * successful sends no message, so nothing is shown.
     */
    private void CheckNonghangOrder(){
        try {
            JSONObject jobj=new JSONObject();
            jobj.put("token",Dictionarys.userToken);
            jobj.put("orderNumber",nonghangOrderNumber);
            HttpConnectRest_.getInstance_().postAsyn(UrlOrderCheck(), jobj.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = new Message();
                    message.what = MessageIdOrderError;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jobj=new JSONObject(response.body().string());
                            Message message = new Message();
                            message.what = MessageIdOrderSuccess;
                            message.obj = jobj;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MessageIdOrderError);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built without a Looper argument while the activity field is initialized, so it binds to the
     * main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MessageIdOrderSuccess:
                    MessageNonghangOrderSuccess((JSONObject)msg.obj);
                    break;
                case MessageIdOrderError:
                    MessageNonghangOrderError();
                    break;
            }
        }
    };

    private void MessageNonghangOrderSuccess(JSONObject jobj){
        try {
            // Counts as paid only when outer status is 1, data.status is 0, data.data.payStatus is
            // 1 and data.data.rechargeStatus is 2; any other combination reports cancellation. A
            // missing key throws before nonghangOrderNumber is cleared, so the next resume queries
            // the same order again.
            if(jobj.getInt("status")==1 &&
                    jobj.getJSONObject("data").getInt("status")==0 &&
                    jobj.getJSONObject("data").getJSONObject("data").getInt("payStatus")==1 &&
                    jobj.getJSONObject("data").getJSONObject("data").getInt("rechargeStatus")==2
            ){
                paySuccess();
            }else{
                showToast("支付已取消");
            }
            nonghangOrderNumber=null;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Reached on a network failure or when the response body cannot be read as JSON.
     */
    private void MessageNonghangOrderError(){
        showToast("服务器繁忙");
    }

}
