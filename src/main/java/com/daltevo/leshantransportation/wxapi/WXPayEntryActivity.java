/*
 * Receives WeChat payment results. A success becomes an in-app broadcast, while a cancel or any
 * other error shows a short toast, and the activity then closes. The api created in onCreate is
 * reused by onNewIntent, so each delivered intent is passed to onResp through this handler.
 */
package com.daltevo.leshantransportation.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调需要放到工程的包名wxapi下
 */


public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {


	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest delivery before handleIntent
		// dispatches it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success, and every code except ERR_USER_CANCEL reaches the error
		// branch.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//支付成功
			//发送一条支付成功的通知
			Intent intent = new Intent("wx.charge.success");
			// Local broadcasts stay inside this app, so a listener must register for the
			// "wx.charge.success" action to see it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消支付
			Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
			finish();
		} else {//失败
			Toast.makeText(this, "支付发生错误，请稍后再试:", Toast.LENGTH_SHORT).show();
			finish();
		}
		finish();

	}
}
