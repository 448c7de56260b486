/*
 * Runs the three server calls of a Budeng card top-up: creating the order, and requesting WeChat
 * Pay or Alipay parameters for an order number. Each method fills a post model's datas, calls
 * sign() on it, and passes it to the matching biz object with an OnNFCPostListener. Results go to
 * the attached view and are dropped while mView is null, which is the case before attach and after
 * dettach.
 */
package com.beltezo.android.presenter;

import android.util.Log;

import com.beltezo.android.biz.AlipayUnifiedOrderBiz;
import com.beltezo.android.biz.BudengBiz;
import com.beltezo.android.biz.WxpayUnifiedOrderBiz;
import com.beltezo.android.biz.impl.AlipayUnifiedOrderBizImpl;
import com.beltezo.android.biz.impl.BudengImpl;
import com.beltezo.android.biz.impl.WxpayUnifiedOrderBizImpl;
import com.beltezo.android.iview.IChargeBudengPayView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostAlipayUnifiedOrderModel;
import com.beltezo.android.model.post.PostGetBudengOrderNumberModel;
import com.beltezo.android.model.post.PostWxpayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderModel;

/**
 * 类描述: 包车充值支付界面的Presenter
 */

public class ChargeBudengPayPresenter extends BasePresenter<IChargeBudengPayView> {
    /**
     * Public and non-final, so callers may replace a biz object before calling the methods below.
     */
    public BudengBiz budengBiz = new BudengImpl();
    public WxpayUnifiedOrderBiz wxpayUnifiedOrderBiz = new WxpayUnifiedOrderBizImpl();
    public AlipayUnifiedOrderBiz alipayUnifiedOrderBiz = new AlipayUnifiedOrderBizImpl();

    /**
     * 请求接口创建包车卡充值订单，获取订单号
     * @param amount
     * @param cardNo
     * @param showCardNo
     */
    public void getOrderNumber(float amount,String cardNo,String showCardNo) {
        PostGetBudengOrderNumberModel post = new PostGetBudengOrderNumberModel();
        post.datas.amount = amount;
        post.datas.cardNo = cardNo;
        post.datas.showCardNo = showCardNo;
        // sign() comes after all three datas fields are filled, so it sees their final values.
        post.sign();
        budengBiz.createOrder(post, new OnNFCPostListener<JsonCreateBDOrderNumberModel>() {
            @Override
            public void onSuccess(JsonCreateBDOrderNumberModel jsonCreateBDOrderNumberModel) {
                // mView is null before attach and after dettach, and then the result is dropped
                // instead of reaching the view.
                if (mView != null) {
                    mView.onCreateOrderSuccess(jsonCreateBDOrderNumberModel);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                if (mView != null){
                    mView.onCreateOrderFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 请求接口，生成微信支付所需订单，获取用于支付的参数
     * @param ip
     * @param orderNumber
     */
    public void weChatPay(String ip,String orderNumber){
        PostWxpayUnifiedOrderModel post = new PostWxpayUnifiedOrderModel();
        post.datas.ip = ip;
        post.datas.orderNumber = orderNumber;
        post.sign();
        // The ip and the order number are both set before signing, just as getOrderNumber signs
        // only after every field is filled.
        wxpayUnifiedOrderBiz.weChatPay(post, new OnNFCPostListener<JsonWxpayUnifiedOrderModel>() {
            @Override
            public void onSuccess(JsonWxpayUnifiedOrderModel jsonWxpayUnifiedOrderModel) {
                if (mView != null){
                    // Only the results part of the reply reaches the view, whereas getOrderNumber
                    // hands over the whole model.
                    mView.onWxPayResult(jsonWxpayUnifiedOrderModel.results);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                // Logged under the ChargePayPresenter tag whether or not a view is attached; none
                // of the other failure paths logs.
                Log.e("ChargePayPresenter", errorMsg);
                if (mView != null){
                    mView.onWxPayError(errorMsg);
                }
            }
        });
    }

    /**
     * 请求接口，生成支付宝支付所需订单，获取用于支付的参数
     * @param orderNumber
     */
    public void aliPay(String orderNumber){
        PostAlipayUnifiedOrderModel post = new PostAlipayUnifiedOrderModel();
        post.datas.orderNumber = orderNumber;
        post.sign();
        alipayUnifiedOrderBiz.aliPay(post, new OnNFCPostListener<JsonAlipayUnifiedOrderModel>() {
            @Override
            public void onSuccess(JsonAlipayUnifiedOrderModel jsonAlipayUnifiedOrderModel) {
                if (mView != null){
                    // As on the WeChat path, only results is passed on, and onAliPayResult decides
                    // how to use it.
                    mView.onAliPayResult(jsonAlipayUnifiedOrderModel.results);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                if (mView != null){
                    mView.onAliPayError(errorMsg);
                }
            }
        });
    }

    /**
     * Does nothing, so requests already sent keep running, and their replies are filtered only by
     * the mView checks.
     */
    @Override
    public void cancel() {

    }
}
