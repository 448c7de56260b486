/*
 * Base activity that gives each screen built on it a shared toolbar and a presenter. The
 * overridden setContentView inflates the layout, registers the activity with ActivityManager,
 * creates the presenter through initPresenter and looks up the toolbar views, so subclasses must
 * call it before using back, close, toolbar_title, right_button or presenter. The presenter is
 * attached in onResume and released in onDestroy, which also unregisters the activity. The loading
 * view is created on demand on the UI thread and dropped again when hidden.
 */
package com.beltezo.android.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;
import com.beltezo.android.util.ActivityManager;
import com.beltezo.android.views.PBLoadingView;
import com.beltezo.android.views.PBToast;

public abstract class NFCBaseActivity<T extends BasePresenter> extends Activity {

    public T presenter;
    private final static int REQUEST_CODE = 1;
    private String userId;
    public ImageButton back, close;
    PBLoadingView loading;
    public TextView toolbar_title, right_button;
    public RelativeLayout toolbar;
    @Override
    public void setContentView(int layoutResID) {
        // Each call repeats the registration with ActivityManager and replaces the presenter with
        // a new one from initPresenter.
        super.setContentView(layoutResID);
        ActivityManager.addActivity(this);
        presenter = initPresenter();
        back = findViewById(R.id.back);
        close = findViewById(R.id.close);
        toolbar_title = findViewById(R.id.toolbar_title);
        right_button = findViewById(R.id.right_btn);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * 设置Activity标题
     */
    public void initTitle(String title, boolean showback, boolean showClose) {
        // A back click finishes the activity. Close is only shown or hidden here and gets no
        // listener, so a subclass that shows it must attach its own.
        toolbar_title.setText(title);
        if(showback){
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        else{
            back.setVisibility(View.GONE);
        }
        if(showClose){
            close.setVisibility(View.VISIBLE);
        }
        else{
            close.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the three-argument form, this leaves the close button's visibility as the layout
     * declares it.
     */
    public void initTitle(String title, boolean showback) {
        toolbar_title.setText(title);
        if (showback) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
    }

    //右上角按钮设置
    public void showRightBotton(String rightText, View.OnClickListener listener) {
        // The button only becomes visible through this call, and each call replaces the previous
        // listener.
        right_button.setText(rightText);
        right_button.setVisibility(View.VISIBLE);
        right_button.setOnClickListener(listener);
    }

    public void showToast(String msg) {
        PBToast.showShortToast(this, msg);
    }

    public void showToast(int msg) {
        PBToast.showShortToast(this, msg);
    }

    public abstract T initPresenter();

    /**
     * Posting to the UI thread lets presenter callbacks call this from any thread. One view is
     * built on first use and reused until hideLoading.
     */
    protected void  showLoading(final String message,final boolean cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loading == null){
                    loading = new PBLoadingView(NFCBaseActivity.this);
                }
                loading.showLoading(message, cancel);
            }
        });
    }

    protected void  hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loading != null){
                    loading.hideLoading();
                }
                // Clearing the field makes the next showLoading build a fresh view.
                loading = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is null if initPresenter returned null or setContentView(int) was never
        // called.
        if (presenter != null) {
            // This runs on every resume, and onPause does not release the presenter, so it is
            // attached again after each pause.
            presenter.attach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.dettach();
        }
        loading = null;
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
