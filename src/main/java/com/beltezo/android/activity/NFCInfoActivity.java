/*
 * Shows the card number and balance passed in by the launching intent, and a button that opens
 * NFCChargePayActivity for the same card and closes this screen.
 */
package com.beltezo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;

import java.text.DecimalFormat;

public class NFCInfoActivity extends NFCBaseActivity implements View.OnClickListener{
    private TextView balance_tv;
    private TextView card_number;
    private TextView go_recharge;

    private String CardNum;
    private String cardNoShow;
    private String balance;
    private boolean hasRecharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_f_c_info);
        initTitle("余额",true);
        initView();
        initData();
    }

    private void initView() {
        balance_tv = findViewById(R.id.balance);
        card_number = findViewById(R.id.card_number);
        go_recharge = findViewById(R.id.go_recharge);
        go_recharge.setOnClickListener(this);
    }

    private void initData() {
        CardNum = getIntent().getStringExtra("CardNum");
        cardNoShow = getIntent().getStringExtra("cardNoShow");
        balance = getIntent().getStringExtra("balance");
        hasRecharge = getIntent().getBooleanExtra("hasRecharge",false);
        // balance must be an integer string counted in hundredths, e.g. "1250" gives 12.5, which
        // is shown as "12.50".
        Double bal = Double.parseDouble("" + Integer.parseInt(balance));
        balance_tv.setText(getDoubleString(bal / 100));

        card_number.setText(cardNoShow);

        // hasRecharge changes only the button label.
        if(hasRecharge)
            go_recharge.setText("继续充值");


    }

    /**
     * Uses whole-number text when the value has no fraction to three places, otherwise two
     * decimals. For example, 12.0 gives 12000 on both sides, so "12"; 12.34 compares 12000 with
     * 12340, so "12.34".
     */
    public static String getDoubleString(double number) {
        String numberStr;
        if ((int)number * 1000 == (int)(number * 1000)) {
            numberStr = String.valueOf((int)number);
        } else {
            DecimalFormat df = new DecimalFormat("######0.00");
            numberStr = df.format(number);
        }
        return numberStr;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.go_recharge){
            Intent intent = new Intent(this,NFCChargePayActivity.class);
            // Only the two card numbers are forwarded; the balance is not.
            intent.putExtra("cardNoShow",cardNoShow);
            intent.putExtra("CardNum",CardNum);
            startActivity(intent);
            finish();
        }
    }
}
