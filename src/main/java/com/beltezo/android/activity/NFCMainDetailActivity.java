/*
 * Card home screen: shows the card number and holder name from the "model" and "cardnum" extras,
 * and on every resume asks the presenter to check the card by its CSN. The recharge tile opens
 * NFCChargePayActivity with isBudeng set, and the detail tile opens NFCRechargeDetailActivity. A
 * successful check does nothing; a failed one shows the error text.
 */
package com.beltezo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.android.iview.IBudengICCardView;
import com.beltezo.android.model.receiver.JsonIcCardGainModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.ICCardBudengPresenter;

public class NFCMainDetailActivity extends NFCBaseActivity<ICCardBudengPresenter> implements IBudengICCardView, View.OnClickListener{

    private ConstraintLayout chongzhi_ll;
    private ConstraintLayout mingxi_ll;
    private LinearLayout wangdian_ll;
    private TextView card_number;
    private TextView card_user;
    private TextView balance;

    private JsonIcCardGainModel model;
    private String cardnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iccard_main_detail);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads model, which onCreate has already filled; a missing "model" extra therefore fails
        // on the first resume.
        presenter.checkIcCard(model.results.getCardCsn());
    }

    private void initView() {
        chongzhi_ll = findViewById(R.id.chongzhi_ll);
        mingxi_ll = findViewById(R.id.mingxi_ll);

        card_number = findViewById(R.id.card_number);
        card_user = findViewById(R.id.card_user);
        balance = findViewById(R.id.balance);
    }

    private void initData() {
        model = (JsonIcCardGainModel) getIntent().getSerializableExtra("model");
        cardnum = getIntent().getStringExtra("cardnum");

        card_number.setText("卡号: "+cardnum);
        card_user.setText(model.results.custname);

        chongzhi_ll.setOnClickListener(this);
        mingxi_ll.setOnClickListener(this);

        initTitle("公交IC卡",true);

    }



    @Override
    public ICCardBudengPresenter initPresenter() {
        return new ICCardBudengPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.chongzhi_ll){
            Intent myMoneyChargeIntent = new Intent(this, NFCChargePayActivity.class);
            myMoneyChargeIntent.putExtra("isBudeng",true);
            myMoneyChargeIntent.putExtra("CardNum",model.results.getCardNo());
            String cardShowNo;
            // Card numbers longer than 8 characters are shown as they are; shorter ones are
            // replaced by the CSN, e.g. a 6-character number displays the CSN.
            if(model.results.getCardNo().length()>8){
                cardShowNo=model.results.getCardNo();
            }else {
                cardShowNo=model.results.getCardCsn();
            }
            myMoneyChargeIntent.putExtra("CardNum",model.results.getCardNo());
            myMoneyChargeIntent.putExtra("cardNoShow",cardShowNo);
            startActivity(myMoneyChargeIntent);
        }else if (v.getId()==R.id.mingxi_ll){
            Intent intent = new Intent(this,NFCRechargeDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void checkIcCardSuccess(JsonIcCardGainModel model) {
    }

    @Override
    public void checkIcCardFailed(String error) {
        showToast(error);
    }


}
