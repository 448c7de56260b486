/*
 * Placeholder shown in place of a list's content. It switches between hidden, loading and no-data
 * states by toggling a spinner, a message, an image and a refresh button. The current state is
 * kept in viewType, and the callback set through setOnNodataClickListener fires only in the
 * no-data state; showLoading clears that callback. The ListView constructor also attaches the view
 * to the list's parent, while the other constructors leave placement to the caller or the layout.
 */
package com.beltezo.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

public class ListViewEmptyView extends LinearLayout {

    /**
     * State codes for viewType; only NO_DATA is tested, by the click callback.
     */
    private static final int HIDEN = 1;
    private static final int LOADING = 2;
    private static final int NO_DATA = 3;
    private ProgressWheel loading;
    private TextView message;
    private ImageView image;
    private TextView refreshBtn;

    /**
     * Starts as LOADING to match the spinner, which init sets spinning.
     */
    private int viewType = LOADING;

    public ListViewEmptyView(Activity activity, ListView listview) {
        super(activity);
        init(activity, listview);
    }

    public ListViewEmptyView(Context context) {
        super(context);
        init(context);
    }

    public ListViewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Replaces any click listener on the whole view. The callback runs only while viewType is
     * NO_DATA, so a tap during loading or while hidden does nothing.
     */
    public void setOnNodataClickListener(final OnNodataClick onNodataClick) {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewType == NO_DATA && onNodataClick != null) {
                    onNodataClick.onNodataClick(ListViewEmptyView.this);
                }
            }
        });
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listview_empty_view, this, true);
        loading = findViewById(R.id.empty_loading);
        loading.spin();
        message = findViewById(R.id.empty_message);
        image = findViewById(R.id.empty_image);
        refreshBtn = findViewById(R.id.refresh_button);
    }

    private void init(Activity context, ListView listview) {
        LayoutInflater.from(context).inflate(R.layout.listview_empty_view, this, true);
        loading = findViewById(R.id.empty_loading);
        loading.spin();
        message = findViewById(R.id.empty_message);
        image = findViewById(R.id.empty_image);
        refreshBtn = findViewById(R.id.refresh_button);
        // The list must already have a parent ViewGroup; this view is added as that parent's last
        // child, sized to match it.
        ViewGroup viewGroup = (ViewGroup) listview.getParent();
        viewGroup.addView(ListViewEmptyView.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * showEmpty leaves the refresh button untouched, so it is turned on afterwards here.
     */
    public void showWithRefreshButton(String text, int drawable, final OnClickListener listener) {
        showEmpty(text, drawable);
        showRefreshButton(true, listener);
    }

    public void showRefreshButton(boolean show, final OnClickListener listener) {
        if (show) {
            refreshBtn.setVisibility(VISIBLE);
            refreshBtn.setOnClickListener(listener);
        } else {
            refreshBtn.setVisibility(GONE);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        loading.setVisibility(GONE);
        message.setVisibility(GONE);
        image.setVisibility(GONE);
        refreshBtn.setVisibility(GONE);
        viewType = HIDEN;
    }

    /**
     * 加载中显示
     */
    public void showLoading(String text) {
        // Removes the whole-view click listener, so after loading a no-data callback has to be set
        // again.
        setOnClickListener(null);
        loading.setVisibility(VISIBLE);
        image.setVisibility(GONE);
        refreshBtn.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        message.setText(text);
        viewType = LOADING;
    }

    /**
     * 异常
     */
    @Deprecated
    public void showEX(String text, OnNodataClick clickListener) {
        setOnNodataClickListener(clickListener);

        loading.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        image.setImageResource(R.drawable.ic_em_exception);
        // Neither showEX overload changes the refresh button, which keeps its previous visibility.
        message.setText(text);
        message.setVisibility(VISIBLE);
        viewType = NO_DATA;
    }

    /**
     * 异常
     */
    @Deprecated
    public void showEX(String text) {
        loading.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        image.setImageResource(R.drawable.ic_em_exception);
        message.setText(text);
        message.setVisibility(VISIBLE);
        viewType = NO_DATA;
    }

    /**
     * Keeps any earlier click callback, so a callback set through showEX or
     * setOnNodataClickListener still fires in this state.
     */
    public void showEmpty(String text) {
        loading.setVisibility(GONE);
        image.setImageResource(R.drawable.ic_em_empty);
        image.setVisibility(VISIBLE);
        message.setVisibility(VISIBLE);
        message.setText(text);
        viewType = NO_DATA;
    }

    public void showEmpty(int text) {
        loading.setVisibility(GONE);
        image.setImageResource(R.drawable.ic_em_empty);
        image.setVisibility(VISIBLE);
        message.setVisibility(VISIBLE);
        message.setText(text);
        viewType = NO_DATA;
    }

    public void showEmpty(String text, int imageRource) {
        loading.setVisibility(GONE);
        // An image resource of 0 hides the image and gives a text-only state; any other id is
        // shown.
        if (imageRource == 0) {
            image.setVisibility(GONE);
        } else {
            image.setImageResource(imageRource);
            image.setVisibility(VISIBLE);
        }
        message.setVisibility(VISIBLE);
        message.setText(text);
        viewType = NO_DATA;
    }

    public void showEmpty(int text, int imageRource) {
        loading.setVisibility(GONE);
        if (imageRource == 0) {
            image.setVisibility(GONE);
        } else {
            image.setImageResource(imageRource);
            image.setVisibility(VISIBLE);
        }
        message.setVisibility(VISIBLE);
        message.setText(text);
        viewType = NO_DATA;
    }

    /**
     * Receives the view itself, so the handler can call showLoading on it before reloading.
     */
    public interface OnNodataClick {
        public void onNodataClick(ListViewEmptyView view);
    }
}
