package com.beltezo.android.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header label, the refreshable view and a footer label. Dragging down
 * while the refreshable view is at its top, or up while it is at its bottom, shows the matching
 * label; letting go past the pull distance starts a refresh in that direction and calls the
 * OnRefreshListener. onRefreshComplete() hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener<T> onRefreshListener;
    private Mode currentMode = Mode.PULL_FROM_START;
    private Mode pullMode;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density + 0.5f);
        header = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        footer = createLabel(context);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
    }

    /**
     * Creates the inner view; called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the inner view is scrolled to its top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the inner view is scrolled to its bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * PULL_FROM_END while a refresh started by a pull from the end runs, else PULL_FROM_START.
     */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pullMode = null;
        currentMode = Mode.PULL_FROM_START;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPullIfReady(ev.getY());
            default:
                return pullMode != null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (pullMode != null) {
                    showPull(ev.getY());
                    endPull(Math.abs(ev.getY() - downY) >= pullDistance);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pullMode != null) {
                    endPull(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an edge the inner view
     * is at, and shows its progress. Returns whether a pull is going on.
     */
    private boolean startPullIfReady(float y) {
        if (refreshing) {
            return false;
        }
        float dy = y - downY;
        if (pullMode == null) {
            if (dy > touchSlop && isReadyForPullStart()) {
                pullMode = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && isReadyForPullEnd()) {
                pullMode = Mode.PULL_FROM_END;
            } else {
                return false;
            }
        }
        showPull(y);
        return true;
    }

    private void showPull(float y) {
        boolean pastDistance = Math.abs(y - downY) >= pullDistance;
        if (pullMode == Mode.PULL_FROM_START) {
            header.setText(pastDistance ? "释放刷新" : "下拉刷新");
            header.setVisibility(VISIBLE);
        } else {
            footer.setText(pastDistance ? "释放加载" : "上拉加载");
            footer.setVisibility(VISIBLE);
        }
    }

    private void endPull(boolean refresh) {
        Mode mode = pullMode;
        pullMode = null;
        if (!refresh) {
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
            return;
        }
        refreshing = true;
        currentMode = mode;
        if (mode == Mode.PULL_FROM_START) {
            header.setText("正在刷新");
        } else {
            footer.setText("正在加载");
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, pullDistance));
        label.setVisibility(GONE);
        return label;
    }
}
