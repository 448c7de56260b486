/*
 * Runs a bus IC card top-up over NFC as three rounds between the card and the server through
 * NFCRechargePresenter. Foreground dispatch sends each tap back into this activity through
 * onNewIntent, which resets per-tap state; only an IsoDep (CPU) card goes on, and checkCpu sends
 * the APDU lists prepared in Dictionarys and passes the card's responses to readCard. Each success
 * callback runs the APDUs the server returned on the same IsoDep and forwards the responses:
 * readCard leads to rechargeApply, which leads to rechargeConfirm, whose success opens
 * NFCInfoActivity. Each of the three failure callbacks closes the connection and finishes the
 * activity.
 */
package com.beltezo.android.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltezo.android.bean.IncmdsBean;
import com.beltezo.android.bean.OcmdBean;
import com.beltezo.android.iview.INFCRechargeView;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcRechargeApplyModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.NFCRechargePresenter;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCUtil;
import com.beltezo.android.views.NFCRechargeTipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NFCRechargeActivity extends NFCBaseActivity<NFCRechargePresenter> implements INFCRechargeView{

    private NfcAdapter mNfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * Raw tag from the latest tap; checkCpu casts it to Tag to open the IsoDep.
     */
    private Parcelable tagParcelable;
    private IsoDep isoDep;
    private MifareClassic mifareClassic;
    /**
     * Hex of the tag ID, sent with readCard and again with rechargeConfirm.
     */
    private String cardAts;
    /**
     * Set when the first command of Dictionarys.oCmds does not end in 9000; this makes checkCpu
     * run Dictionarys.oCmds1 instead.
     */
    private boolean oCmds_is_wrong;
    private boolean oCmds1_is_wrong;
    /**
     * Set when a later command in any batch fails; the finally blocks then close the IsoDep.
     */
    private boolean stop;
    private boolean isError = false;
    /**
     * Card responses for the read, apply and confirm rounds, each sent to its own presenter call.
     */
    private List<IncmdsBean> incmdsBeanList = new ArrayList<>();
    private List<IncmdsBean> incmdsBeanList_Apply = new ArrayList<>();
    private List<IncmdsBean> incmdsBeanList_Confirm = new ArrayList<>();
    private NFCRechargeTipDialog nfcRechargeTipDialog;
    private String orderNumber;
    private String cardNoShow;
    /**
     * Filled from the read-card reply and reused unchanged in the apply and confirm requests.
     */
    private String cardNo,cardSeqNo,cardKind,cardType,balance,orderNo;
    private String cardNo_;
    private double amount,remainAmount;
    private boolean apply_is_wrong;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        initTitle("公交IC卡充值",true);
        initData();
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) { //不支持NFC功能
            Toast.makeText(this, "设备不支持NFC!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!mNfcAdapter.isEnabled()) { //没有启用NFC功能
            Toast.makeText(this, "请在系统设置中先启用NFC功能!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The intent relaunches this same activity with SINGLE_TOP, so a tag tapped while it is on
        // top arrives in onNewIntent of the running instance.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    private void initData() {
        nfcRechargeTipDialog = new NFCRechargeTipDialog(this);
        nfcRechargeTipDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With null filters and tech lists, every tag found while this activity is in the
        // foreground is sent to it.
        mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 stores an order number; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            orderNumber = data.getStringExtra("orderNumber");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tagParcelable = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The per-tap state is reset for every new tap, so an error from a previous tap does not
        // carry over.
        isError = false;
        oCmds_is_wrong = false;
        oCmds1_is_wrong = false;
        stop = false;
        incmdsBeanList.clear();
        incmdsBeanList_Apply.clear();
        incmdsBeanList_Confirm.clear();
        // An intent without a tag is ignored after the reset, so the next tap starts clean.
        if (tagParcelable != null) {
            processIntent(intent);
        }
    }
    private void processIntent(Intent intent) {
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Log.e("NFCActivity", "tagFromIntent.getTechList():" + tagFromIntent.getTechList());
        cardAts = NFCUtil.ByteArrayToHexString(tagFromIntent.getId());//序列号，暂时给出，传给接口返回回来

        //识别是M1卡还是CPU卡; a tag that is neither counts as the wrong type.
        Dictionarys.isCPU = false;
        // The tech list is scanned in order and the first match decides: for [NfcA, IsoDep] isCPU
        // becomes true, for [NfcA, MifareClassic, IsoDep] it stays false.
        for (int i = 0; i < tagFromIntent.getTechList().length; i++) {
            if (tagFromIntent.getTechList()[i].equals("android.nfc.tech.IsoDep")) {
                Dictionarys.isCPU = true;
                break;
            }
            if (tagFromIntent.getTechList()[i].equals("android.nfc.tech.MifareClassic")) {
                Dictionarys.isCPU = false;
                break;
            }
        }

        // isCPU is static shared state that other code can read after this tap.
        if (Dictionarys.isCPU) {
            showLoading("正在查询，请勿移动卡片",false);
            checkCpu();
            Log.e("NFCActivity", "CPU");
        }else {
            showToast("卡片类型错误");
            finish();
            Log.e("NFCActivity", "M1");
        }
    }
    private void checkCpu() {

        // Each tap hands a new Tag, so the IsoDep is made from the tag just tapped.
        isoDep = IsoDep.get((Tag) tagParcelable);

        try {
            // A connection left open by an earlier round is reused, not opened twice.
            if (!isoDep.isConnected()) {
                isoDep.connect();
            }

            //oCmds是一个集合包含N条指令，我们循环执行每一条指令，然后返回结果，最后将所有结果封装到一个string串里边传递给服务器
            for (int i = 0; Dictionarys.oCmds != null && i < Dictionarys.oCmds.size(); i++) {
                String cmdResult = "";
                Log.e("NFCActivity", "执行指令:" + Dictionarys.oCmds.get(i).getCmdData());
                if (i == 0) {
                    //第一条指令需要校验是否执行成功
                    cmdResult = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds.get(i).getCmdData())));
                    // A response is a hex string whose last four characters are the status word;
                    // 9000 means the card accepted the command. The break comes before the bean is
                    // built, so this failed response is not recorded.
                    if (!cmdResult.endsWith("9000")) {
                        oCmds_is_wrong = true;
                        break;
                    }
                } else {
                    //之后的指令不管有没有成功全部都执行完
                    cmdResult = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds.get(i).getCmdData())));
                    if (!cmdResult.endsWith("9000")) {
                        stop = true;
                    }
                }
                Log.e("NFCActivity", "执行结果:" + cmdResult);

                //封装bean
                IncmdsBean incmdsBean = new IncmdsBean(Dictionarys.oCmds.get(i).getSeqNo(), Dictionarys.oCmds.get(i).getCmdFormat(),
                        Dictionarys.oCmds.get(i).getCmdData(), cmdResult.substring(0, cmdResult.length() - 4),
                        cmdResult.substring(cmdResult.length() - 4, cmdResult.length()));
                incmdsBeanList.add(incmdsBean);
            }

            //oCmds第一条指令失败时,执行oCmds1
            if (oCmds_is_wrong) {
                // The list is empty here, since the oCmds loop broke at its first command, so it
                // ends up holding only oCmds1 results. If oCmds1 is null or empty, oCmds1_is_wrong
                // stays false and readCard is still called with an empty list.
                for (int i = 0; Dictionarys.oCmds1 != null && i < Dictionarys.oCmds1.size(); i++) {
                    String cmdResult = "";
                    if (i == 0) {
                        //第一条指令需要校验是否执行成功
                        cmdResult = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds1.get(i).getCmdData())));
                        if (!cmdResult.endsWith("9000")) {
                            oCmds1_is_wrong = true;
                            break;
                        }
                    } else {
                        //之后的指令不管有没有成功全部都执行完
                        cmdResult = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(Dictionarys.oCmds1.get(i).getCmdData())));
                        if (!cmdResult.endsWith("9000")) {
                            stop = true;
                        }
                    }
                    //封装bean
                    IncmdsBean incmdsBean = new IncmdsBean(Dictionarys.oCmds1.get(i).getSeqNo(), Dictionarys.oCmds1.get(i).getCmdFormat(),
                            Dictionarys.oCmds1.get(i).getCmdData(), cmdResult.substring(0, cmdResult.length() - 4),
                            cmdResult.substring(cmdResult.length() - 4, cmdResult.length()));
                    incmdsBeanList.add(incmdsBean);

                }
            }

            // Failures of later commands (stop) do not block the request; the server receives
            // their status words in the list.
            if(!oCmds1_is_wrong) {
                //最后将所有执行的指令结果调用接口获取返回信息
                JSONArray incmds_jsonArray = JSON.parseArray(JSONObject.toJSONString(incmdsBeanList));
                 presenter.readCard(cardAts, incmds_jsonArray);
            }else {
                error();
            }
        } catch (IOException e) {
            e.printStackTrace();
            error();
        } finally {
            try {
                // The connection stays open unless a command failed; nfcReadCardSuccess and
                // nfcRechargeApplySuccess send more commands through this same isoDep, connecting
                // it again if it was closed.
                if (stop) {
                    if (isoDep.isConnected()) {
                        isoDep.close();//连接完成后尽快的关闭连接，不要把时间浪费在与卡沟通
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity stays open after an error, so the user can tap again and onNewIntent resets the
     * state.
     */
    private void error() {
        isError = true;
        try {
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        hideLoading();
        showToast("验卡失败，请重试");
    }

    //最后关闭连接

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Whichever card connection is still open when the activity is destroyed is closed here.
        if (isoDep != null && isoDep.isConnected()) {
            try {
                isoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mifareClassic != null && mifareClassic.isConnected()) {
            try {
                mifareClassic.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public NFCRechargePresenter initPresenter() {
        return new NFCRechargePresenter();
    }


    //m1验卡  mTag为M1卡，Sector为第几段扇区，KeyType为key的类型即加密方式，Key为key
    public boolean m1Auth(MifareClassic mTag, int Sector, String KeyType, String Key) {
        String KeyType1 = null;
        // Characters 16–17 of KeyType hold the MIFARE authentication command code: 60 selects Key
        // A and 61 selects Key B.
        if (KeyType.substring(16, 18).equals("60")) {
            KeyType1 = "a";
        } else if (KeyType.substring(16, 18).equals("61")) {
            KeyType1 = "b";
        }
        // The key bytes are the hex from character 10 of Key to its end.
        byte[] key = NFCUtil.hexString2Bytes(Key.substring(10, Key.length()));
        try {
            if (KeyType1.equals("a")) {
                // Sector is divided by 4 with integer division before use, so a value of 9
                // authenticates sector 2. An IOException triggers error(), and the method returns
                // false then as well as when the card rejects the key.
                if (mTag.authenticateSectorWithKeyA(Sector / 4, key)) {
                    return true;
                }
            } else {
                if (KeyType1.equals("b")) {
                    if (mTag.authenticateSectorWithKeyB(Sector / 4, key)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("PandaClient","错误处000000");
            error();
        }
        return false;
    }

    /**
     * Handles the server's reply to readCard: it stores the card fields, then runs the returned
     * commands on the same IsoDep and sends them to rechargeApply.
     */
    @Override
    public void nfcReadCardSuccess(JsonNfcCardReadModel baseNFCModel) {
        cardNo = baseNFCModel.results.getCardNo();
        cardSeqNo = baseNFCModel.results.getCardSeqNo();
        cardKind = baseNFCModel.results.getCardKind();
        cardType = baseNFCModel.results.getCardType();
        balance = baseNFCModel.results.getBalance();
        orderNo = baseNFCModel.results.getOrderNo();
        //判断快充卷是否正常
        if (!TextUtils.isEmpty(baseNFCModel.results.getoCmds())&&!"null".equals(baseNFCModel.results.getoCmds())) {
            //快充卷充值下一步呢
            List<OcmdBean> ocmdBeans = JSON.parseArray(baseNFCModel.results.getoCmds(), OcmdBean.class);
            // Commands go out only if the oCmds text is non-empty, is not the literal "null" and
            // parses to at least one command.
            if (ocmdBeans != null && ocmdBeans.size() > 0) {
                try {
                    if (!isoDep.isConnected()) {
                        isoDep.connect();
                    }
                    // Unlike checkCpu, every response is recorded before its status is checked,
                    // and a failure only sets stop while the loop goes on.
                    for(int i = 0; i < ocmdBeans.size(); i ++){
                        String str = "";
                        Log.e("NFCActivity", "oCmds-CmdData" + ocmdBeans.get(i).getCmdData());
                        str = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(ocmdBeans.get(i).getCmdData())));
                        Log.e("NFCActivity", "oCmds-apply" + str);

                        //封装请求rechargeApply的接口的bean
                        IncmdsBean incmdsBean = new IncmdsBean(ocmdBeans.get(i).getSeqNo(), ocmdBeans.get(i).getCmdFormat(),
                                ocmdBeans.get(i).getCmdData(), str.substring(0, str.length() - 4),
                                str.substring(str.length() - 4, str.length()));
                        incmdsBeanList_Apply.add(incmdsBean);
                        if (!str.endsWith("9000")) {
                            stop = true;
                        }
                    }
                    JSONArray apply_incmds = JSON.parseArray(JSONObject.toJSONString(incmdsBeanList_Apply));
                    // The loading dialog shown in processIntent is not hidden here; it stays up
                    // until a later callback or error() hides it.
                    presenter.rechargeApply(orderNo,cardSeqNo,cardNo,balance,apply_incmds,cardKind);
                }  catch (IOException e) {
                    e.printStackTrace();
                    error();
                }finally {
                    try {
                        if (stop) {
                            if (isoDep.isConnected()) {
                                isoDep.close();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                // The server's command text parsed to no commands, so the card is released and the
                // activity ends.
                showToast("快充券异常，请退款再重试");
                try {
                    if (isoDep.isConnected()) {
                        isoDep.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }else {
            // Reached when oCmds is empty or the text "null".
            showToast("购券失败");
            try {
                if (isoDep.isConnected()) {
                    isoDep.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    /**
     * The read request failed: the message is shown, the card released and the activity closed.
     */
    @Override
    public void nfcReadCardFailed(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
        try {
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void nfcRechargeApplySuccess(JsonNfcRechargeApplyModel baseNFCModel) {
        // The oCmds text is parsed without the empty or "null" check used in nfcReadCardSuccess.
        List<OcmdBean> ocmdBeans = JSON.parseArray(baseNFCModel.results.oCmds, OcmdBean.class);
        try {
            if (!isoDep.isConnected()) {
                isoDep.connect();
            }
            // Responses are recorded as in nfcReadCardSuccess, with stop set on any failure while
            // the loop continues.
            for(int i = 0; i < ocmdBeans.size(); i ++){
                String str = "";
                Log.e("NFCActivity", "oCmds-CmdData" + ocmdBeans.get(i).getCmdData());
                str = NFCUtil.HexToString(isoDep.transceive(NFCUtil.hexString2Bytes(ocmdBeans.get(i).getCmdData())));
                Log.e("NFCActivity", "oCmds-apply" + str);

                //封装请求rechargeConfirm的接口的bean
                IncmdsBean incmdsBean = new IncmdsBean(ocmdBeans.get(i).getSeqNo(), ocmdBeans.get(i).getCmdFormat(),
                        ocmdBeans.get(i).getCmdData(), str.substring(0, str.length() - 4),
                        str.substring(str.length() - 4, str.length()));
                incmdsBeanList_Confirm.add(incmdsBean);
                if (!str.endsWith("9000")) {
                    stop = true;
                }
            }
            JSONArray confirm_incmds = JSON.parseArray(JSONObject.toJSONString(incmdsBeanList_Confirm));
            // The confirm request also carries cardAts and cardType, which rechargeApply did not
            // send.
            presenter.rechargeConfirm(orderNo,cardSeqNo,cardAts,cardType,cardNo,balance,confirm_incmds,cardKind);
        } catch (IOException e) {
            e.printStackTrace();
            error();
        }finally {
            try {
                if (stop) {
                    if (isoDep.isConnected()) {
                        isoDep.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void nfcRechargeApplyFailed(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
        try {
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * The top-up is complete: the card is released and NFCInfoActivity opens with the new balance
     * from the confirm reply.
     */
    @Override
    public void nfcRechargeConfirmSuccess(JsonNfcRechargeApplyModel baseNFCModel) {
        hideLoading();
        try {
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        showToast("充值成功");
        Intent intent = new Intent(this,NFCInfoActivity.class);
        intent.putExtra("hasRecharge",true);
        intent.putExtra("CardNum",cardNo);
        intent.putExtra("cardNoShow",cardNoShow);
        // Kind 01 shows the last 8 characters of cardSeqNo and other kinds the last 19. For
        // "12345678901234567890" that gives "34567890" or "2345678901234567890"; cardSeqNo must be
        // at least that long.
        if(cardKind.equals("01")){
            cardNoShow = cardSeqNo.substring(cardSeqNo.length()-8,cardSeqNo.length());
        }else {
            cardNoShow = cardSeqNo.substring(cardSeqNo.length()-19,cardSeqNo.length());
        }
        intent.putExtra("cardNoShow",cardNoShow);
        intent.putExtra("balance",baseNFCModel.results.balance);
        startActivity(intent);
        finish();
    }

    /**
     * Confirm failed: the message is shown, the card released and the activity closed.
     */
    @Override
    public void nfcRechargeConfirmFailed(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
        try {
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

}
