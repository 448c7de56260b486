/*
 * Shows a modal ProgressDialog built from a custom layout with a spinning wheel and a message
 * line. Each showLoading creates a new dialog, and refreshMessage and updateProgress change the
 * current one. hideLoading dismisses the dialog and drops the references, while
 * hideLoadingNoRelease only dismisses it.
 */
package com.beltezo.android.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

public class PBLoadingView {
    private ProgressWheel progressWheel;
    private LayoutInflater inflater;
    private ProgressDialog mProgressDialog;
    private TextView tv_message;
    private Activity mContext;

    public PBLoadingView(Activity context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * 显示loading框
     */
    public void showLoading(String msg) {
        mProgressDialog = createProgressDialog(mContext, msg);
    }

    public void showLoading(String msg, boolean cancelable) {
        mProgressDialog = createProgressDialog(mContext, msg);
        mProgressDialog.setCancelable(cancelable);
    }

    /**
     * 设置loading框显示内容
     */
    public void refreshMessage(String msg) {
        // With no dialog on screen, a new one is created with the text, rather than changing a
        // view that is no longer shown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            tv_message.setText(msg);
        } else {
            showLoading(msg);
        }
    }

    /**
     * 更新进度
     */
    public void updateProgress(float value) {
        // Values of zero or less are ignored, and nothing happens before the first dialog is
        // built.
        if (progressWheel != null && value > 0)
            progressWheel.setProgress(value);
    }

    /**
     * 关闭loading框
     */
    public void hideLoading() {
        // Exceptions from dismiss are swallowed, and in that case release is skipped for the call.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            release();
        } catch (Exception e) {
        }
    }

    /**
     * 关闭loading框,但不释放资源
     */
    public void hideLoadingNoRelease() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建loading框
     */
    private ProgressDialog createProgressDialog(Activity context, String msg) {
        // hideLoading releases the inflater, so a later show makes it again.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View v = inflater.inflate(R.layout.loading_view_layout, null);
        tv_message = v.findViewById(R.id.loading_message);
        progressWheel = v.findViewById(R.id.loading_progressbar);
        progressWheel.spin();
        mProgressDialog = new ProgressDialog(context, R.style.loading_dialog);
        // A finishing activity cannot show a window, so the dialog is built but not shown.
        if (!context.isFinishing()) {
            mProgressDialog.show();
        }
        // Set after show, so it replaces the layout the dialog puts in place when it is first
        // created.
        mProgressDialog.setContentView(v);
        // Null or empty text keeps the layout's own message.
        if (msg != null && !msg.equals("")) {
            tv_message.setText(msg);
        }
        return mProgressDialog;
    }

    /**
     * 释放资源
     */
    public void release() {
        mProgressDialog = null;
        tv_message = null;
        inflater = null;
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        if (null == mProgressDialog) {
            return false;
        }
        return mProgressDialog.isShowing();
    }
}
