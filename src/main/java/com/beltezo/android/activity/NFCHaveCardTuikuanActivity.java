/*
 * Runs a refund against a bus IC card tapped on the phone, as the loading and toast texts show. It
 * takes an order number from the launching intent and catches taps through NFC foreground
 * dispatch. For an IsoDep card it replays the commands in Dictionarys.oCmds, or in
 * Dictionarys.oCmds1 when the first oCmds command fails. Each reply is split into data and a
 * status word and collected, then sent to the presenter with the order number and card id. A
 * success reply triggers tuikuanSure, and its success sets RESULT_OK and closes the screen.
 */
package com.beltezo.android.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltezo.android.bean.IncmdsBean;
import com.beltezo.android.iview.INFCHaveCardTuikuanView;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCHaveCardTuikuanModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.NFCHaveCardTuikuanPresenter;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NFCHaveCardTuikuanActivity extends NFCBaseActivity<NFCHaveCardTuikuanPresenter> implements INFCHaveCardTuikuanView {
    private NfcAdapter mNfcAdapter;
    private PendingIntent pi;
    private MifareClassic mifareClassic;
    private IsoDep isoDep;

    private Parcelable nfcTag;
    private String cardAts;
    /**
     * Command and reply records of the current tap, in send order; onNewIntent clears the list
     * before each tap.
     */
    private List<IncmdsBean> incmdsBeanList = new ArrayList<>();
    private String payOraderNo;
    /**
     * oCmds_is_wrong and oCmds1_is_wrong mean the first command of that list failed, or oCmds was
     * empty; stop makes checkCpu close the link in its finally block.
     */
    private boolean oCmds1_is_wrong;
    private boolean oCmds_is_wrong;
    private boolean stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfc);

        initTitle("公交IC卡充值", true);
        initData();
        //为了避免程序在NFC被关闭的状态下运行，一开始就检测NFC是否打开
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
        // SINGLE_TOP reopens this same activity, so a tag dispatched through pi arrives in
        // onNewIntent instead of starting a new instance.
        pi = PendingIntent.getActivity(this, 0, new Intent(this,
                getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    private void initData() {
        // The order number from the "orderNumber" extra is sent unchanged with the refund request.
        payOraderNo = getIntent().getStringExtra("orderNumber");
    }

    @Override
    protected void onResume() {
        // Foreground dispatch with null filters sends every tag tapped while this screen is in
        // front to pi.
        super.onResume();
        //开启前台调度系统
        mNfcAdapter.enableForegroundDispatch(this, pi, null, null);
    }

    // 监听到nfc标签
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tag is kept in a field because checkCpu builds its IsoDep from nfcTag, not from the
        // intent.
        nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Each tap starts from fresh state, so a failed tap does not carry over.
        oCmds_is_wrong = false;
        oCmds1_is_wrong = false;
        stop = false;
        incmdsBeanList.clear();
        if (nfcTag != null) {
            // 解析nfc标签数据
            this.processIntent(intent);
        }
    }

    private void processIntent(Intent intent) {
        // 取出封装在intent中的TAG
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Log.e("NFCActivity", "tagFromIntent.getTechList():" + tagFromIntent.getTechList());

        //获取卡片id
        cardAts = NFCUtil.ByteArrayToHexString(tagFromIntent.getId());

        //判断卡片类型
        Dictionarys.isCPU = false;
        for (int i = 0; i < tagFromIntent.getTechList().length; i++) {
            // The first listed tech that matches decides the type. A tag that lists neither IsoDep
            // nor MifareClassic is not a CPU card.
            if (tagFromIntent.getTechList()[i].equals("android.nfc.tech.IsoDep")) {
                Dictionarys.isCPU = true;
                break;
            }else if (tagFromIntent.getTechList()[i].equals("android.nfc.tech.MifareClassic")) {
                Dictionarys.isCPU = false;
                break;
            }
        }
        // Only CPU cards go on. Any other tag gets an error toast and the screen closes, so the
        // user must reopen it to tap again.
        if (Dictionarys.isCPU) {
            showLoading("正在退款，请勿移动卡片",false);
            checkCpu();
            Log.e("NFCActivity", "CPU");
        } else {
            showToast("卡片类型错误");
            finish();
            Log.e("NFCActivity", "M1");
        }

    }

    //CPU核心逻辑
    private void checkCpu() {
        // Each tap hands a new Tag, so the IsoDep is made from the tag just tapped.
        isoDep = IsoDep.get((Tag) nfcTag);
        try {
            // 尝试连接
            if (!isoDep.isConnected())
                isoDep.connect();
            // Both command lists come from shared static state in Dictionarys and must be filled
            // before the card is tapped.
            if (Dictionarys.oCmds != null && Dictionarys.oCmds.size() > 0) {
                for (int i = 0; i < Dictionarys.oCmds.size(); i++) {
                    Log.e("NFCActivity", "执行指令:" + Dictionarys.oCmds.get(i).getCmdData());
                    String result;
                    // The first command is a gate: a status other than 9000 breaks out before its
                    // reply is recorded, so the list stays empty for the fallback.
                    if (i == 0) {
                        result = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds.get(i).getCmdData())));
                        if (!result.endsWith("9000")) {
                            oCmds_is_wrong = true;
                            break;
                        }
                    } else {
                        result = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds.get(i).getCmdData())));
                        // A failure on a later command does not stop the loop; the reply is still
                        // recorded and only marks the link to be closed.
                        if (!result.endsWith("9000")) {
                            stop = true;
                        }
                    }
                    Log.e("NFCActivity", "执行结果:" + result);
                    // The last four hex characters are the status word and the rest is data, e.g.
                    // reply "0A1B9000" gives data "0A1B" and status "9000".
                    IncmdsBean bean = new IncmdsBean(Dictionarys.oCmds.get(i).getSeqNo(), Dictionarys.oCmds.get(i).getCmdFormat(), Dictionarys.oCmds.get(i).getCmdData(), result.substring(0, result.length() - 4), result.substring(result.length() - 4, result.length()));
                    incmdsBeanList.add(bean);
                }
            } else {
                // A missing or empty oCmds is treated like a failed first command and sends
                // control to oCmds1.
                oCmds_is_wrong = true;
            }

            if (oCmds_is_wrong) {
                if (Dictionarys.oCmds1 != null && Dictionarys.oCmds1.size() > 0) {
                    for (int i = 0; i < Dictionarys.oCmds1.size(); i++) {
                        String result;
                        if (i == 0) {
                            result = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds1.get(i).getCmdData())));
                            if (!result.endsWith("9000")) {
                                oCmds1_is_wrong = true;
                                break;
                            }
                        } else {
                            result = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds1.get(i).getCmdData())));
                            if (!result.endsWith("9000")) {
                                stop = true;
                            }
                        }
                        IncmdsBean bean = new IncmdsBean(Dictionarys.oCmds1.get(i).getSeqNo(), Dictionarys.oCmds1.get(i).getCmdFormat(), Dictionarys.oCmds1.get(i).getCmdData(), result.substring(0, result.length() - 4), result.substring(result.length() - 4, result.length()));
                        incmdsBeanList.add(bean);
                    }
                }
            }

            // Goes on when either list passed: oCmds1_is_wrong is still false if oCmds1 never ran.
            if (!oCmds1_is_wrong) {
               // A round trip through a JSON string turns the bean list into a fastjson array for
               // the request.
               presenter.haveCardTuikuan(payOraderNo,cardAts,JSON.parseArray(JSONObject.toJSONString(incmdsBeanList)));
            }else {
                // oCmds1 runs only after oCmds failed, so on this path both flags are true and
                // stop is set.
                if(oCmds1_is_wrong&&oCmds_is_wrong){
                    stop = true;
                }
                error();
            }
        } catch (IOException e) {
            // Any connect or transceive failure ends the tap through error(); the next tap starts
            // from reset state in onNewIntent.
            e.printStackTrace();
            error();
        } finally {
            // The link is closed only when stop is set; otherwise it stays connected after
            // checkCpu returns.
            if (stop)
                try {
                    if (isoDep.isConnected())
                        isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Closes the IsoDep link, hides the loading dialog and asks for a retry; the screen stays
     * open, so another tap runs checkCpu again.
     */
    private void error() {
        try {
            if (isoDep.isConnected())
                isoDep.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        hideLoading();
        showToast("操作失败，请重试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each link is closed only if it exists and is still connected, so a screen closed before
        // any tap does nothing here.
        if (isoDep != null && isoDep.isConnected())
            try {
                isoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        // 关闭连接
        if (mifareClassic != null && mifareClassic.isConnected())
            try {
                mifareClassic.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    @Override
    public NFCHaveCardTuikuanPresenter initPresenter() {
        return new NFCHaveCardTuikuanPresenter();
    }

    /**
     * The key type comes from hex characters 16–17 of keyType: "60" selects key A, "61" selects key
     * B. keyType must hold one of these. The key bytes are cmdData after its first 10 hex
     * characters. The sector is the block divided by 4, e.g. block 9 gives sector 2.
     */
    public boolean m1Auth(MifareClassic mTag, int updateAdd, String keyType, String cmdData) {
        String m1_type = null;
        // keyType needs at least 18 characters and cmdData at least 10, or substring throws.
        if (keyType.substring(16, 18).equals("60"))
            m1_type = "a";
        else if (keyType.substring(16, 18).equals("61")) {
            m1_type = "b";
        }
        byte[] m1_key = NFCUtil.hexString2Bytes(cmdData.substring(10, cmdData.length()));
        try {
            if (m1_type.equals("a")) {
                // Returns the card's answer to sector authentication.
                if (mTag.authenticateSectorWithKeyA(updateAdd / 4, m1_key)) {
                    return true;
                }else {
                    return false;
                }
            } else if (m1_type.equals("b")) {
                if (mTag.authenticateSectorWithKeyB(updateAdd / 4, m1_key)) {
                    return true;
                }else {
                    return false;
                }
            }
        } catch (IOException e) {
            // An IO failure closes the IsoDep link and shows the retry toast through error(), then
            // falls through to return false.
            Log.e("PandaClient", "错误处000000");
            error();
        }
        return false;
    }

    //回调
    @Override
    public void nfcHaveCardTuikuanSuccess(JsonNFCHaveCardTuikuanModel model) {
        // The second step confirms the refund using the order number from the server's reply, not
        // payOraderNo.
        presenter.tuikuanSure(model.results.getOrderNo());
    }

    @Override
    public void nfcHaveCardTuikuanFailed(String error) {
        // On a failed refund request the loading dialog goes, the link is closed and the screen
        // ends.
        hideLoading();
        showToast(error);
        try {
            if (isoDep.isConnected())
                isoDep.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void tuikuanSureSuccess(JsonNFCBaseModel model) {
        showToast("退款成功");
        // RESULT_OK is set only after both server steps succeed; the failure callbacks finish
        // without setting a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void tuikuanSureFailed(String error) {
        showToast(error);
        finish();
    }
}
