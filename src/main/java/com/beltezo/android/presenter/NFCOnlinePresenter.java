/*
 * Requests a device sign. getDeviceSign signs a PostNfcDeviceSignModel with no datas fields filled
 * and sends it through YcNfcActivityBizImpl. The reply goes to the attached view's
 * getDeviceSignSuccess or getDeviceSignFailed, so the view must also be attached.
 */
package com.beltezo.android.presenter;

import com.beltezo.android.biz.NfcActivityBiz;
import com.beltezo.android.biz.impl.YcNfcActivityBizImpl;
import com.beltezo.android.iview.IOnlineView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcDeviceSignModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

public class NFCOnlinePresenter extends BasePresenter<IOnlineView> {
    IOnlineView iOnlineView;
    private NfcActivityBiz ycNfcActivityBiz = new YcNfcActivityBizImpl();

    public NFCOnlinePresenter(IOnlineView iView) {
        this.iOnlineView = iView;
    }

    /**
     * The callbacks report to mView, not iOnlineView, so attach must be called even though the
     * constructor takes a view.
     */
    public void getDeviceSign() {
        PostNfcDeviceSignModel post = new PostNfcDeviceSignModel();
        // Unlike the requests of the other presenters, nothing is set on the model before sign().
        post.sign();
        ycNfcActivityBiz.getDeviceSign(post, new OnNFCPostListener<JsonYcNfcDeviceSignModel>() {
            @Override
            public void onSuccess(JsonYcNfcDeviceSignModel jsonYcNfcDeviceSignModel) {
                // A reply that arrives while no view is attached is dropped.
                if (mView != null) {
                    mView.getDeviceSignSuccess(jsonYcNfcDeviceSignModel);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                if (mView != null) {
                    mView.getDeviceSignFailed(errorMsg);
                }
            }
        });

    }

    /**
     * Empty, so a pending getDeviceSign reply still reaches mView if a view is attached.
     */
    @Override
    public void cancel() {

    }
}
