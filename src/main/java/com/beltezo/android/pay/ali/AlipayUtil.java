/*
 * Wraps the Alipay SDK's PayTask and AuthTask calls and reads the resultStatus out of the maps
 * they return. payOrder and auth call the SDK on the caller's own thread, while payAsync runs
 * payV2 on an AsyncTask worker and hands the map to an AliPayListener on the main thread.
 * payResult turns such a map into its status string, which callers can compare with the
 * RESULT_PAY_* codes.
 */
package com.beltezo.android.pay.ali;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayUtil {
    /**
     * Has the same value, 2, as SDK_CHECK_FLAG, so payResult takes its AuthResult branch for
     * either constant.
     */
    private static final int SDK_AUTH_FLAG = 2;
    public static final int SDK_PAY_FLAG = 1;

    public static final int SDK_CHECK_FLAG = 2;
    public static final String RESULT_PAY_OK = "9000";
    public static final String RESULT_PAY_WAIT = "8000";
    public static final String RESULT_PAY_CANCEL = "6001";
    public static final String RESULT_PAY_ERROR = "7000";
    public static final int RESULT_CHECK_OK = 3;
    public static final int RESULT_CHECK_ERROR = 4;
    public static final int RESULT_OTHER = 5;

    /**
     * For example, payType 1 reads the map through PayResult and payType 2 through AuthResult; any
     * other payType returns the empty string it starts with.
     */
    public static String payResult(int payType, Map<String, String> mapResult) {
        String resultStatus = "";

        switch (payType) {
            case SDK_PAY_FLAG:
                resultStatus = new PayResult(mapResult).getResultStatus();
                break;
            case SDK_AUTH_FLAG:
                resultStatus = new AuthResult(mapResult, true).getResultStatus();
                break;
            default:
                break;

        }
        return resultStatus;
    }

    /**
     * 支付宝 支付账户信息，及支付同步返回数据
     * @param activity
     * @param orderInfo
     * @return
     */
    public static Map<String, String> payOrder(Activity activity, String orderInfo) {
        return new PayTask(activity).payV2(orderInfo,true);
    }

    public interface AliPayListener{
        void onPayComplete(Map<String, String> stringStringMap);
    }

    public static void payAsync(final AppCompatActivity activity, final String orderInfo,
                                final AliPayListener listener) {
        AsyncTask<String, Integer, Map<String, String>> task = new AsyncTask <String, Integer, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(String... params) {
                // params[0] is the orderInfo passed to execute below, and this call runs on the
                // worker thread rather than the main thread.
                return new PayTask(activity).payV2(params[0], true);
            }

            @Override
            protected void onPostExecute(Map<String, String> stringStringMap) {
                // onPostExecute runs on the main thread, so the listener may update the UI; a null
                // listener makes this throw a NullPointerException.
                listener.onPayComplete(stringStringMap);
                super.onPostExecute(stringStringMap);
            }
        };
        task.execute(orderInfo);
    }

    /**
     * 支付宝 认证登录
     * @param activity
     * @param authInfo
     */
    public static Map<String, String> auth(AppCompatActivity activity, String authInfo) {
        return new AuthTask(activity).authV2(authInfo, true);

    }
}
