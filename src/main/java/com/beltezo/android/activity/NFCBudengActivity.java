/*
 * Screen for entering an IC card number, querying it through the presenter and keeping a history
 * of searched numbers in BusSharePre. A query click saves the number, shows the loading view and
 * calls checkIcCard. The presenter then answers through checkIcCardSuccess, which opens
 * NFCMainDetailActivity with the model and number, or through checkIcCardFailed, which shows the
 * error. onResume rebuilds the history list from storage every time, so numbers saved by a query
 * show up on return. Tapping a history row copies its number into the input, and the adapter's
 * close callback deletes that number from storage.
 */
package com.beltezo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.android.adapter.AirHistoryQueryAdapter;
import com.beltezo.android.iview.IBudengICCardView;
import com.beltezo.android.model.receiver.JsonIcCardGainModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.ICCardBudengPresenter;
import com.beltezo.android.util.BusSharePre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NFCBudengActivity extends NFCBaseActivity<ICCardBudengPresenter> implements
        IBudengICCardView, View.OnClickListener,AdapterView.OnItemClickListener {

    private EditText ic_card_search_et;
    private TextView query_btn,history_tv;



    private AirHistoryQueryAdapter adapter;
    private ListView listView;

    /**
     * The list behind the adapter. onItemClick indexes it by position, so it must stay in step
     * with whichever adapter is currently set.
     */
    private List<String> airMoneyQueryEntities=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView and initData, because the base override is what finds the
        // toolbar views that initTitle uses.
        setContentView(R.layout.activity_iccard_air_money);
        initView();
        initData();
    }

    private void initView() {
        ic_card_search_et = findViewById(R.id.ic_card_search_et);
        query_btn = findViewById(R.id.budeng_query_btn);
        history_tv=findViewById(R.id.history_tv);
        listView = findViewById(R.id.listView);
    }

    private void initData() {
        initTitle("IC卡查询", true);
        query_btn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the query button each time the screen returns to the foreground.
        query_btn.setClickable(true);
        airMoneyQueryEntities.clear();
        airMoneyQueryEntities.addAll(getCardNumbers());
            // With no saved numbers, both the history header and the list are hidden.
            if (airMoneyQueryEntities.size() > 0) {
                adapter = new AirHistoryQueryAdapter(this, airMoneyQueryEntities);
                listView.setAdapter(adapter);
                adapter.setListener(new AirHistoryQueryAdapter.onCloseListener() {
                    @Override
                    public void onClose(String cardnumber) {
                        // Removing the last saved number hides the history instead of building an
                        // empty adapter.
                        if (airMoneyQueryEntities.size() == 1) {
                            deleteCardNumber(cardnumber);
                            history_tv.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else {
                            // The field is reassigned to the returned list so that row positions
                            // in onItemClick match the new adapter.
                            airMoneyQueryEntities = deleteCardNumber(cardnumber);
                            adapter = new AirHistoryQueryAdapter(NFCBudengActivity.this, airMoneyQueryEntities);
                            // Here this is the anonymous close listener itself, so the rebuilt
                            // adapter keeps the same delete behaviour.
                            adapter.setListener(this);
                            listView.setAdapter(adapter);
                        }
                    }
                });
                history_tv.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            } else {
                history_tv.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
    }

    @Override
    public ICCardBudengPresenter initPresenter() {
        return new ICCardBudengPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.budeng_query_btn) {
                // An empty or blank input shows the field's hint text as the message.
                if (TextUtils.isEmpty(ic_card_search_et.getText().toString().trim())) {
                    showToast(ic_card_search_et.getHint().toString());
                } else {
                    String ic_number = ic_card_search_et.getText().toString().trim();
                    // The number is saved before the result arrives, so numbers whose query fails
                    // also stay in the history.
                    insertCardNumber(ic_number);
                    showLoading("查询中", false);
                    presenter.checkIcCard(ic_card_search_et.getText().toString().trim());
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ic_card_search_et.setText(airMoneyQueryEntities.get(position));
    }

    @Override
    public void checkIcCardSuccess(JsonIcCardGainModel model) {
        hideLoading();

        Intent intent = new Intent(this, NFCMainDetailActivity.class);
        intent.putExtra("model",model);
        // The number is read again from the input at the time of success, not taken from the value
        // that was queried.
        intent.putExtra("cardnum",ic_card_search_et.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void checkIcCardFailed(String error) {
        hideLoading();
        showToast(error);
    }

    public List<String> getCardNumbers() {

        // Copies the stored set into a list in the set's iteration order and then reverses it. Any
        // ordering therefore comes from whatever set BusSharePre returns.
        List<String> cardnumberLists=new ArrayList<String>();
        Set<String> cardSet= BusSharePre.getShowBuDengCardNumber();
        for (String item: cardSet
                ) {
            cardnumberLists.add(item);
        }
        if (cardSet.size()>1) {
            Collections.reverse(cardnumberLists);
        }

        return cardnumberLists;
    }

    public List<String> deleteCardNumber(String cardNumber) {
        List<String> cardnumberLists=new ArrayList<>();
        Set<String> cardSet= BusSharePre.getShowBuDengCardNumber();
        for (String item: cardSet
                ) {
            cardnumberLists.add(item);
        }
        if (cardSet.size()>1) {
            Collections.reverse(cardnumberLists);
        }
        // List.remove(Object) drops only the first match, and entries copied from a set are
        // distinct, so at most one item is removed.
        for (int i=0;i<cardnumberLists.size();i++){
            if (cardnumberLists.contains(cardNumber)) {
                cardnumberLists.remove(cardNumber);
            }
        }

        // The same set object is cleared, refilled from the reduced list and written back.
        cardSet.clear();
        for (int i=0;i<cardnumberLists.size();i++){
            cardSet.add(cardnumberLists.get(i));
        }
        BusSharePre.setShowBuDengCardNumber(cardSet);
        return cardnumberLists;
    }
    public void insertCardNumber(String cardnumber) {
        Set<String> cardSet= BusSharePre.getShowBuDengCardNumber();
        // Adding a number that is already saved leaves the set unchanged, so repeated queries do
        // not create duplicate history rows.
        cardSet.add(cardnumber);
        BusSharePre.setShowBuDengCardNumber(cardSet);
    }
}
