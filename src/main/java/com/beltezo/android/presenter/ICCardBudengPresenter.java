/*
 * Requests a check of an IC card by its card face number. checkIcCard builds a
 * PostIcCardGainModel, signs it after setting cardFaceNo, and sends it through the ICCardBudengBiz
 * created in the constructor. The reply goes to the attached view's checkIcCardSuccess or
 * checkIcCardFailed.
 */
package com.beltezo.android.presenter;

import com.beltezo.android.biz.ICCardBudengBiz;
import com.beltezo.android.biz.impl.ICCardBudengBizImpl;
import com.beltezo.android.iview.IBudengICCardView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostIcCardGainModel;
import com.beltezo.android.model.receiver.JsonIcCardGainModel;

public class ICCardBudengPresenter extends BasePresenter<IBudengICCardView> {
    private ICCardBudengBiz icCardAirBiz;

    public ICCardBudengPresenter() {
        icCardAirBiz = new ICCardBudengBizImpl();
    }

    public void checkIcCard(String cardFaceNo){
        PostIcCardGainModel model = new PostIcCardGainModel();
        model.datas.cardFaceNo = cardFaceNo;
        // Signed only after cardFaceNo is set, so the signature is computed from the filled-in
        // request.
        model.sign();
        icCardAirBiz.checkIcCard(model, new OnNFCPostListener<JsonIcCardGainModel>() {
            @Override
            public void onSuccess(JsonIcCardGainModel jsonIcCardBackModel) {
                // Skipped when no view is attached, so a reply arriving after dettach is dropped.
                if (mView != null){
                    mView.checkIcCardSuccess(jsonIcCardBackModel);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                if (mView != null){
                    mView.checkIcCardFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Empty, so a check already sent still completes and still reaches any attached view.
     */
    @Override
    public void cancel() {

    }
}
