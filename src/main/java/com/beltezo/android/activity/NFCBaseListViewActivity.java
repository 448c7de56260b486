/*
 * Adds paged pull-to-refresh loading on top of the base activity. After setContentView, a subclass
 * calls one of the two init methods with the list's view id and implements getAll, which reloads
 * from page 1, and getNext, which loads a following page. Pulling from the top resets page and
 * calls getAll. Pulling from the bottom first asks getTotalPage whether another page is worth
 * requesting, and that depends on count, which only subclasses write. The two init methods differ
 * in the empty view and in whether page is advanced before getNext.
 */
package com.beltezo.android.activity;

import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;
import com.beltezo.android.pulltorefresh.library.PullToRefreshBase;
import com.beltezo.android.pulltorefresh.library.PullToRefreshListView;
import com.beltezo.android.views.ListViewEmptyView;
import com.beltezo.android.views.PBToast;

public abstract class NFCBaseListViewActivity<T extends BasePresenter> extends NFCBaseActivity<T> implements AdapterView.OnItemClickListener {

    protected PullToRefreshListView listView;
    protected ListViewEmptyView emptyView;
    protected int page = 1;
    /**
     * This is static and not final, so one value is shared by every list activity, and changing it
     * affects all of them.
     */
    protected static int SIZE_OF_PAGE = 10;
    /**
     * Subclasses should set this to the number of items in the last loaded page. It is only read
     * by getTotalPage.
     */
    protected int count;

    /**
     * 使用自定义空view时，初始化方式
     */
    protected void initPullToRefreshListView(final int listViewId) {
        listView = findViewById(listViewId);
        emptyView = new ListViewEmptyView(this, listView.getRefreshableView());
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Top pull means reload from the start. Any other mode is treated as a request for
                // the next page.
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll();
                } else {
                    // Example: if the last page brought 7 items, 7 < 10 gives 0, so the user sees
                    // the no-more toast and no request is made.
                    if (getTotalPage() == 0) {
                        PBToast.showToast(NFCBaseListViewActivity.this, getString(R.string.no_more), Toast.LENGTH_SHORT);
                        // The spinner is stopped in a posted task that runs after this callback
                        // returns, not inside it.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                listView.onRefreshComplete();

                            }

                        });
                        return;
                    }
                    // The page is advanced before getNext, so getNext reads the number of the page
                    // to fetch.
                    page++;
                    getNext();
                }
            }
        });
    }

    /**
     * 没有使用自定义空view时，初始化方式
     */
    protected void initPullToRefreshListViewNoEmpty(final int listViewId) {
        listView = findViewById(listViewId);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll();
                } else {
                    if (getTotalPage() == 0) {
                        PBToast.showToast(NFCBaseListViewActivity.this, getString(R.string.no_more), Toast.LENGTH_SHORT);
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                listView.onRefreshComplete();

                            }

                        });
                        return;
                    }
                    // Page is not advanced here, so getNext sees the number of the last loaded
                    // page and must handle paging itself.
                    getNext();
                }
            }
        });
    }

    /**
     * Works as a flag, not a real page total. A full page (count 10 with SIZE_OF_PAGE 10) returns
     * 1, which allows another load; any shorter page returns 0.
     */
    private int getTotalPage() {
        if (count < SIZE_OF_PAGE) {
            return 0;
        }
        return 1;
    }

    protected abstract void getAll();

    protected abstract void getNext();
}
