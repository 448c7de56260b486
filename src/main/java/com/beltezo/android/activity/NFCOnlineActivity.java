/*
 * Entry screen with two tiles. The NFC tile opens NFCBudengActivity when Dictionarys.goBudeng is
 * set. Otherwise it opens NFCActivity only if the device has an NFC adapter and it is enabled, and
 * shows a toast in the other cases. The other tile opens NFCRechargeDetailActivity.
 */
package com.beltezo.android.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Toast;

import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;
import com.beltezo.android.util.Dictionarys;

public class NFCOnlineActivity extends NFCBaseActivity implements View.OnClickListener{

    private ConstraintLayout NFC;
    private ConstraintLayout budeng;
    private NfcAdapter mNfcAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_online);
        initTitle("智慧公交",true);
        NFC = findViewById(R.id.NFC);
        budeng = findViewById(R.id.budeng);
        NFC.setOnClickListener(this);
        budeng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.NFC){
            // goBudeng is shared static state; when it is set, the NFC checks are skipped
            // entirely.
            if(Dictionarys.goBudeng){
                Intent nfcIntent = new Intent(this,NFCBudengActivity.class);
                startActivity(nfcIntent);
            }else {
                // The adapter is looked up on each click, so turning NFC on in settings and coming
                // back works without recreating the screen.
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                if (mNfcAdapter == null) {
                    Toast.makeText(this, "设备不支持NFC!", Toast.LENGTH_LONG).show();
                } else if (!mNfcAdapter.isEnabled()) {
                    Toast.makeText(this, "请在系统设置中先启用NFC功能!", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(this,NFCActivity.class);
                    startActivity(intent);
                }
            }

        }else if(v.getId()==R.id.budeng){
            Intent intent = new Intent(this,NFCRechargeDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter, so nothing here may use one.
        return null;
    }
}
