/*
 * Exposes NFC, payment and face-result calls to a uni-app page as a UniModule, each call marked
 * with UniJSMethod. Every call that needs an Activity goes through Activity(), which casts the
 * module's instance context once and caches it. Face results arrive through onActivityResult and
 * are held until the page polls RegisterFaceResult or CheckFaceResult, each of which hands over
 * the stored result once and then clears it. The two permission helpers are plain checks that keep
 * no state.
 */
package com.meltazo.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.beltezo.android.pay.ali.AlipayUtil;
import com.beltezo.android.pay.wx.WXpay;
import com.beltezo.android.pay.wx.WxPayParams;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class U2ABridge extends UniModule {

    private static String TAG = "[==U2ABridge==]";
    public static int AC_RegisterFace = 0;
    public static int AC_CheckFace = 1;
    public static int PC_RegisterFace = 0;
    public static int PC_CheckFace = 1;

    /**
     * Return codes of GetNfcState: no adapter, adapter off, adapter on.
     */
    public static int NS_NoDevice = -2;
    public static int NS_Off = -1;
    public static int NS_Normal = 0;


    private Activity _activity = null;
    /**
     * The instance context must be an Activity or the cast throws; the first successful cast is
     * reused by every later call.
     */
    public Activity Activity() {
        if(_activity == null)
        {
            _activity = (Activity)this.mUniSDKInstance.getContext();
        }
        return _activity;
    }

    private JSONObject registerFaceResult;
    private JSONObject checkFaceResult;

    public U2ABridge() {
        super();





    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 stores a register result and 1 stores a check result, each as a JSON
        // object holding only the result code and ignoring the intent; a newer result replaces an
        // unread one, and other codes go to the base class.
        if(requestCode == AC_RegisterFace)
        {
            registerFaceResult = new JSONObject();
            registerFaceResult.put("code", resultCode);

        }
        else if(requestCode == AC_CheckFace)
        {
            checkFaceResult = new JSONObject();
            checkFaceResult.put("code", resultCode);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @UniJSMethod(uiThread = false)
    public int GetNfcState() {
        // No default adapter gives NS_NoDevice (-2), a disabled one gives NS_Off (-1), and
        // otherwise the result is NS_Normal (0).
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(Activity());

        if (nfcAdapter == null) {
            return NS_NoDevice;
        }
        if (!nfcAdapter.isEnabled()) {
            return NS_Off;
        }
        return NS_Normal;
    }

    @UniJSMethod(uiThread = false)
    public void OpenNfcSetting() {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        Activity().startActivity(intent);
    }




    @UniJSMethod(uiThread = false)
    public void PayZFB(String payInfo) {

        // Alipay runs in the background; neither the result map nor any failure is passed back to
        // the page, and exceptions are only logged.
        new AsyncTask<String, Integer, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(
                    String... params) {
                try {
                    return AlipayUtil.payOrder(Activity(), params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                super.onPostExecute(result);
            }
        }.execute(payInfo);
    }


    @UniJSMethod(uiThread = false)
    public void PayWX(String payInfo)
    {
        // Dictionarys.WX_ID is assigned on every call, before the WXpay instance is created.
        Dictionarys.WX_ID = "YOUR_WX_APP_ID";
        JSONObject jsonObj = JSONObject.parseObject(payInfo);
        WXpay pay = new WXpay(Activity());

        WxPayParams params = new WxPayParams();


        // The page's camelCase keys map onto the request fields: partnerId to mch_id, package to
        // package_val, and nonceStr, sign, timeStamp and prepayId to their pay_ fields; a missing
        // key leaves that field null.
        params.setAppid(jsonObj.getString("appid"));
        params.setMch_id(jsonObj.getString("partnerId"));
        params.setPackage_val(jsonObj.getString("package"));
        params.setPay_nonce_str(jsonObj.getString("nonceStr"));
        params.setPay_sign(jsonObj.getString("sign"));
        params.setPay_timestamp(jsonObj.getString("timeStamp"));
        params.setPrepay_id(jsonObj.getString("prepayId"));

        pay.sendPayReq(params);
    }


    @UniJSMethod(uiThread = false)
    public JSONObject RegisterFaceResult() {
        if(registerFaceResult == null)
        {
            return null;
        }
        else {
            // A copy is returned and the stored result is cleared, so each result is read once and
            // a second poll returns null until onActivityResult stores another.
            JSONObject ret = (JSONObject) registerFaceResult.clone();
            registerFaceResult = null;
            return ret;
        }
    }
    @UniJSMethod(uiThread = false)
    public JSONObject CheckFaceResult()
    {
        if(checkFaceResult == null)
        {
            return null;
        }
        else {
            JSONObject ret = (JSONObject) checkFaceResult.clone();
            checkFaceResult = null;
            return ret;
        }
    }


    @UniJSMethod(uiThread = false)
    public void BusRecharge(String userToken, String userId, String userName, String phoneNum, String idCard){
        Log.i(TAG,"SDK: -==========================");
        // NFCManager is set up with the user's details before start is called on the manager it
        // holds.
        NFCManager.init(Activity(), "YOUR_WX_APP_ID", userId, userToken, userName, phoneNum, idCard);
        NFCManager.getManager().start();
    }

    public boolean HasPermissions(Context context, String[] permissions) {
        // Below Android M, or with a null context or list, the check passes without asking;
        // otherwise the first permission not granted returns false, and an empty list returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean IsGrantResultsAllOk(int[] grantResults)
    {
        // An empty array counts as all granted.
        for(int i = 0; i < grantResults.length; i++)
        {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }

        return true;
    }
}
