/*
 * Entry point of the NFC SDK. init stores the caller's context and user details in Dictionarys and
 * creates one shared manager, and start asks the server for a device sign. The reply carries two
 * command lists, which are parsed into Dictionarys.oCmds and oCmds1 before NFCOnlineActivity is
 * opened. Errors and empty replies only show a toast. init must run before getManager or start,
 * and BusSharePre also reads the context it stores.
 */
package com.beltezo.android.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beltezo.android.activity.NFCOnlineActivity;
import com.beltezo.android.bean.OcmdBean;
import com.beltezo.android.biz.NfcActivityBiz;
import com.beltezo.android.biz.impl.YcNfcActivityBizImpl;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcDeviceSignModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;
import com.beltezo.android.nfcsdk.http.HttpConnectRest_;
import com.beltezo.android.views.PBLoadingView;

public class NFCManager {

    private static NFCManager manager;

    private NfcActivityBiz ycNfcActivityBiz;
    /**
     * Set while a device-sign request is in flight, so repeated start calls send nothing more;
     * both callbacks clear it.
     */
    private boolean isLoading = false;



    private PBLoadingView loading;

    /**
     * Writes every argument into the static Dictionarys fields, so the last values given are what
     * the rest of the SDK reads. It also obtains the HTTP client instance for the same context.
     */
    public NFCManager(Context context, String wx_id, String userId, String userToken, String
            userName, String phoneNum, String idCard) {
        Dictionarys.mContext = context;
        Dictionarys.WX_ID = wx_id;
        Dictionarys.userId = userId;
        Dictionarys.userToken = userToken;
        Dictionarys.userName = userName;
        Dictionarys.phoneNum = phoneNum;
        Dictionarys.idCard = idCard;
        HttpConnectRest_.getInstance_(Dictionarys.mContext);
         ycNfcActivityBiz = new YcNfcActivityBizImpl();
    }

    /**
     * Short form: only the context and userId are replaced, and the other user fields keep their
     * earlier values, which are empty strings by default.
     */
    public NFCManager(Context context, String userId) {
        Dictionarys.mContext = context;
        Dictionarys.userId = userId;
        HttpConnectRest_.getInstance_(Dictionarys.mContext);
        ycNfcActivityBiz = new YcNfcActivityBizImpl();
    }
    /**
     * Creates the manager only on the first call. Later calls with other values are ignored, so
     * user details cannot be changed this way once set.
     */
    public static void init(Context context, String wx_id, String userId, String userToken, String
            userName, String phoneNum, String idCard){
        if(manager ==null){
            manager = new NFCManager(context,wx_id,userId ,  userToken,  userName , phoneNum ,  idCard);
        }
    }
    public static void init(Context context,String userId){
        if(manager ==null){
            manager = new NFCManager(context,userId);
        }
    }

    /**
     * Null until one of the init methods has run.
     */
    public static NFCManager getManager(){
        return manager;
    }

    public void start(){
        PostNfcDeviceSignModel model = new PostNfcDeviceSignModel();
        model.sign();
        if(!isLoading){
            isLoading=true;
            ycNfcActivityBiz.getDeviceSign(model, new OnNFCPostListener<JsonYcNfcDeviceSignModel>() {


                @Override
                public void onSuccess(JsonYcNfcDeviceSignModel jsonYcNfcDeviceSignModel) {
                    isLoading=false;

                    // Both lists are replaced on each successful reply, so commands from an
                    // earlier reply are discarded.
                    Dictionarys.oCmds = JSON.parseArray(jsonYcNfcDeviceSignModel.results.getoCmds(), OcmdBean.class);
                    Dictionarys.oCmds1 = JSON.parseArray(jsonYcNfcDeviceSignModel.results.getoCmds1(), OcmdBean.class);

                    // A missing list parses to null.
                    if ((Dictionarys.oCmds1 != null && Dictionarys.oCmds1.size() > 0) || (Dictionarys.oCmds != null && Dictionarys.oCmds.size() > 0)) {
                        // Reached when at least one list has commands; for example, an empty oCmds
                        // with two entries in oCmds1 still opens the screen.
                        Intent intent = new Intent(Dictionarys.mContext, NFCOnlineActivity
                                .class);
                        Dictionarys.mContext.startActivity(intent);
                    } else {
                        Toast.makeText(Dictionarys.mContext, "签到异常", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailue(String error) {
                    isLoading=false;
                    Toast.makeText(Dictionarys.mContext, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void hideLoading() {
        if (null != loading) {
            loading.hideLoading();
        }
        loading = null;
    }
    private void showLoading() {
        if (null == loading) {
            loading = new PBLoadingView((AppCompatActivity) Dictionarys.mContext);
        }
        loading.showLoading("", true);
    }
}
