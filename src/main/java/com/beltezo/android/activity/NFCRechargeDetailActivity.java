/*
 * Shows the user's recharge orders as a paged pull-to-refresh list and starts refund flows for
 * them. The presenter loads pages into datas, which the adapter shares and draws. Every presenter
 * callback except noCardTuikuanSuccess switches to the UI thread before touching views. Tapping an
 * order's action is routed by status and type: status 4 calls buyTicket; otherwise type 0 runs a
 * no-card refund (noCardTuikuan, then tuikuanSure), type 2 checks NFC and fetches a device sign
 * before opening NFCHaveCardTuikuanActivity, and type 3 runs a self refund. Each successful refund
 * or return from the card screen reloads the list.
 */
package com.beltezo.android.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beltezo.android.adapter.NFCRechargeDetailAdapter;
import com.beltezo.android.bean.OcmdBean;
import com.beltezo.android.dialog.NFCTuikuanDialog;
import com.beltezo.android.iview.INFCRechargeDetailView;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailResult;
import com.beltezo.android.model.receiver.JsonNoCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.NFCRechargeDetailPresenter;
import com.beltezo.android.pulltorefresh.library.PullToRefreshBase;
import com.beltezo.android.util.Dictionarys;

import java.util.ArrayList;
import java.util.List;

//充值记录
public class NFCRechargeDetailActivity extends NFCBaseListViewActivity<NFCRechargeDetailPresenter> implements INFCRechargeDetailView {

    /**
     * Page size, sent together with page on every getRechargeDetail request.
     */
    private int row = 10;
    private NFCRechargeDetailAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be cleared and filled in place,
     * never reassigned; notifyDataSetChanged then redraws from it.
     */
    private List<JsonNFCRechargeDetailResult.OrdersBean> datas = new ArrayList<>();

    private NFCTuikuanDialog nfcTuikuanDialog;
    /**
     * Order number from the latest non-status-4 tap. getDeviceSignSuccess reads it to pass to the
     * card refund screen, because the sign response carries no order.
     */
    private String order;
    private NfcAdapter mNfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_f_c_recharge_detail);
        initTitle("充值记录",true);
        initData();
        // Runs after initData so the list view and adapter exist before the first page arrives.
        refresh();
    }

    private void initData() {
        initPullToRefreshListView(R.id.listView);
        mAdapter = new NFCRechargeDetailAdapter(this,datas);
        listView.setAdapter(mAdapter);
        mAdapter.setListener(new NFCRechargeDetailAdapter.TuikuanListener() {
            @Override
            public void tuikuan(int status, int type, final String orderNumber) {
                // Status 4 skips the confirmation dialog and goes straight to the presenter.
                if (status==4){
                    showLoading("",true);
                    presenter.buyTicket(orderNumber);
                } else{
                    // Stored before any dialog is shown so the type-2 path can still reach it
                    // after the asynchronous device-sign round trip.
                    order = orderNumber;
                    if (type == 0){
                        //无卡退款
                        nfcTuikuanDialog = new NFCTuikuanDialog(NFCRechargeDetailActivity.this,"您是否要进行退款处理？");
                        nfcTuikuanDialog.setListener(new NFCTuikuanDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                showLoading("退款中",true);
                                presenter.noCardTuikuan(orderNumber);
                            }
                        });
                    } else if (type==2){
                        //订单异常，需要贴卡退款
                        nfcTuikuanDialog = new NFCTuikuanDialog(NFCRechargeDetailActivity.this,"该订单存在异常，需贴卡进行退款。");
                        nfcTuikuanDialog.setListener(new NFCTuikuanDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                // NFC support and state are checked when the user confirms, not
                                // when the dialog opens, so enabling NFC in between is honoured.
                                mNfcAdapter = NfcAdapter.getDefaultAdapter(NFCRechargeDetailActivity.this);
                                if (mNfcAdapter==null){
                                    //设备不支持NFC!
                                    Toast.makeText(NFCRechargeDetailActivity.this,"设备不支持NFC!",Toast.LENGTH_LONG).show();
                                }else if (!mNfcAdapter.isEnabled()){
                                    //请在系统设置中先启用NFC功能!
                                    Toast.makeText(NFCRechargeDetailActivity.this,"请在系统设置中先启用NFC功能!",Toast.LENGTH_LONG).show();
                                } else {
                                    showLoading("",false);
                                    presenter.getDeviceSign();
                                }
                            }
                        });
                    } else if (type==3){
                        //自主退款
                        nfcTuikuanDialog = new NFCTuikuanDialog(NFCRechargeDetailActivity.this,"您是否要进行退款处理？");
                        nfcTuikuanDialog.setListener(new NFCTuikuanDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                showLoading("退款中",true);
                                presenter.MySelfTuikuan(orderNumber);
                            }
                        });
                    }
                    else {
                        //"类型错误"
                        Toast.makeText(NFCRechargeDetailActivity.this,"类型错误",Toast.LENGTH_SHORT).show();
                        // Cleared so the dialog from an earlier tap is not shown again by the
                        // check below.
                        nfcTuikuanDialog = null;
                    }
                    if (nfcTuikuanDialog!=null){
                        nfcTuikuanDialog.show();
                    }
                }
            }
        });
    }

    private void refresh(){
        showLoading("",true);
        getAll();
    }
    @Override
    public NFCRechargeDetailPresenter initPresenter() {
        return new NFCRechargeDetailPresenter();
    }

    @Override
    public void getRechargeDetailSuccess(final JsonNFCRechargeDetailModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A missing order list counts as zero results.
                count = model.results.getOrders()==null?0:model.results.getOrders().size();
                // PULL_FROM_START means a fresh load: the old rows are dropped and the empty view
                // is shown if nothing came back. In other modes the new page is appended.
                if (listView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START){
                    if (model.results.getOrders()==null||model.results.getOrders().size()==0){
                        emptyView.showEmpty("",R.drawable.xiaofei_nodata);
                    }
                    datas.clear();
                }
                if (model.results.getOrders()!=null){
                    datas.addAll(model.results.getOrders());
                }
                mAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void getRechargeDetailFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }

    //自主退款成功
    @Override
    public void mySelfTuikuanSuccess(JsonNFCBaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast("退款成功");
                // Resetting to page 1 and emptying datas first means the reloaded first page
                // replaces the list whatever the list view's pull mode is.
                page = 1;
                datas.clear();
                presenter.getRechargeDetail(page, row);
            }
        });
    }

    @Override
    public void mySelfTuikuanFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }


    //无卡退款成功
    @Override
    public void noCardTuikuanSuccess(JsonNoCardModel model) {
        // Only status 0 goes on to confirm the refund with tuikuanSure, using the order number
        // from this response; another status ends the refund as a failure.
        if (model.results.getStatus()==0){
            presenter.tuikuanSure(model.results.getOrderNo());
        } else {
            noCardTuikuanFailed(model.msg);
        }
    }

    @Override
    public void noCardTuikuanFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }

    //无卡退款调用退款接口成功
    @Override
    public void  tuikuanSureSuccess(JsonNFCBaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast("退款成功");
                datas.clear();
                // Same reset as after a self refund: empty the list, start again from page 1.
                page = 1;
                presenter.getRechargeDetail(page,row);
            }
        });
    }

    @Override
    public void tuikuanSureFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    public void getDeviceSignSuccess(final JsonYcNfcDeviceSignModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Both command lists go into static fields on Dictionarys rather than into the
                // intent. The refund screen opens only when at least one list has entries; a missing
                // list parses to null.
                Dictionarys.oCmds = JSON.parseArray(model.results.getoCmds(),OcmdBean.class);
                Dictionarys.oCmds1 = JSON.parseArray(model.results.getoCmds1(),OcmdBean.class);
                if ((Dictionarys.oCmds!=null&&Dictionarys.oCmds.size()>0)||(Dictionarys.oCmds1!=null&&Dictionarys.oCmds1.size()>0)){
                    Intent intent = new Intent(NFCRechargeDetailActivity.this,NFCHaveCardTuikuanActivity.class);
                    intent.putExtra("orderNumber",order);
                    // Request code 100 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent,100);
                } else{
                    showToast("签到异常");
                }
            }
        });
    }

    @Override
    public void getDeviceSignFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    public void buyTicketAgainSuccess(JsonNFCBaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // refresh shows the loading indicator again and reloads with the current page
                // value.
                refresh();
            }
        });
    }

    @Override
    public void buyTicketAgainFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card refund screen reloads; a cancelled one leaves the
        // list unchanged.
        if (resultCode==RESULT_OK&&requestCode==100){
            hideLoading();
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void getAll() {
        // getAll and getNext send the same request, so the page that comes back depends only on
        // the page field at call time.
        presenter.getRechargeDetail(page, row);
    }

    @Override
    protected void getNext() {
        presenter.getRechargeDetail(page,row);
    }
}
