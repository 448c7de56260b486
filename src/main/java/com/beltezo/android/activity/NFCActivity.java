/*
 * Reads a tapped bus card over IsoDep and hands the card's answers to NFCPresenter. onCreate
 * closes the screen with a toast when the device has no NFC or it is switched off; otherwise
 * foreground dispatch, enabled in onResume, sends each tap back to this instance's onNewIntent.
 * onNewIntent sets the static Dictionarys.isCPU from the tech list, and checkCpu keeps isoDep
 * connected while the presenter works. nfcReadCardSuccess or nfcReadCardFailed then closes it,
 * hides the loading view and finishes.
 */
package com.beltezo.android.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltezo.android.bean.IncmdsBean;
import com.beltezo.android.bean.OcmdBean;
import com.beltezo.android.iview.INFCView;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.NFCPresenter;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 读卡: a tapped CPU card runs the sign-in commands of Dictionarys (oCmds, or oCmds1 when the first
 * command of oCmds fails), the answers go to readCard, and NFCInfoActivity shows the card number
 * and balance.
 */
public class NFCActivity extends NFCBaseActivity<NFCPresenter> implements INFCView {

    private NfcAdapter mNfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * Connection to the last tapped card; close() may run more than once, from a callback and
     * again from onDestroy.
     */
    private IsoDep isoDep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        initTitle("公交IC卡充值", true);
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Toast.makeText(this, "设备不支持NFC!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // SINGLE_TOP makes a dispatched tap arrive in onNewIntent of this instance instead of a
        // new one; FLAG_MUTABLE lets the system add the tag extra to the intent.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null filters and tech lists send every tag to this activity while it is in front.
        mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        String cardAts = NFCUtil.ByteArrayToHexString(tag.getId());
        // Reset before the scan: whichever of IsoDep or MifareClassic comes first in the tech list
        // decides, and a list with neither leaves false, so the screen closes.
        Dictionarys.isCPU = false;
        for (String tech : tag.getTechList()) {
            if (tech.equals("android.nfc.tech.IsoDep")) {
                Dictionarys.isCPU = true;
                break;
            } else if (tech.equals("android.nfc.tech.MifareClassic")) {
                Dictionarys.isCPU = false;
                break;
            }
        }
        if (Dictionarys.isCPU) {
            showLoading("正在查询，请勿移动卡片", false);
            checkCpu(tag, cardAts);
        } else {
            showToast("卡片类型错误");
            finish();
        }
    }

    private void checkCpu(Tag tag, String cardAts) {
        isoDep = IsoDep.get(tag);
        List<IncmdsBean> answers = new ArrayList<>();
        try {
            isoDep.connect();
            // oCmds1 runs only when oCmds gives false, which leaves answers empty, so the list
            // sent on holds the answers of one run only.
            if (runCmds(Dictionarys.oCmds, answers) || runCmds(Dictionarys.oCmds1, answers)) {
                // On this path isoDep stays open and loading stays shown until the presenter calls
                // back.
                presenter.readCard(cardAts, JSON.parseArray(JSONObject.toJSONString(answers)));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        close();
        hideLoading();
        showToast("验卡失败，请重试");
    }

    /**
     * Runs the list on the card and records every answer; false, with nothing recorded, when the
     * list is empty or its first command does not answer 9000.
     */
    private boolean runCmds(List<OcmdBean> cmds, List<IncmdsBean> answers) throws IOException {
        for (int i = 0; cmds != null && i < cmds.size(); i++) {
            OcmdBean cmd = cmds.get(i);
            String result = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(cmd.getCmdData())));
            Log.e("NFCActivity", "执行指令:" + cmd.getCmdData() + " 执行结果:" + result);
            // Only the first answer must end in status 9000; later answers are recorded whatever
            // their status.
            if (i == 0 && !result.endsWith("9000")) {
                return false;
            }
            // Splits the hex answer: "1234ABCD9000" gives data "1234ABCD" and status "9000".
            answers.add(new IncmdsBean(cmd.getSeqNo(), cmd.getCmdFormat(), cmd.getCmdData(),
                    result.substring(0, result.length() - 4), result.substring(result.length() - 4)));
        }
        return !answers.isEmpty();
    }

    private void close() {
        try {
            if (isoDep != null && isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
    }

    @Override
    public NFCPresenter initPresenter() {
        return new NFCPresenter();
    }

    @Override
    public void nfcReadCardSuccess(JsonNfcCardReadModel model) {
        hideLoading();
        close();
        String cardSeqNo = model.results.getCardSeqNo();
        // As in NFCRechargeActivity: kind "01" shows the last 8 characters of cardSeqNo, others 19.
        int shown = "01".equals(model.results.getCardKind()) ? 8 : 19;
        Intent intent = new Intent(this, NFCInfoActivity.class);
        intent.putExtra("CardNum", model.results.getCardNo());
        // Example: kind "01" and cardSeqNo "31000000123456789012" show "56789012".
        intent.putExtra("cardNoShow", cardSeqNo.substring(cardSeqNo.length() - shown));
        intent.putExtra("balance", model.results.getBalance());
        startActivity(intent);
        // Finishing keeps this screen off the back stack behind NFCInfoActivity.
        finish();
    }

    @Override
    public void nfcReadCardFailed(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
        close();
        finish();
    }
}
