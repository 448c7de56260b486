/*
 * A confirmation dialog that shows a caller-supplied message with a cancel button and a confirm
 * button. The constructor stores the message and configures the window. onCreate runs when the
 * dialog is first shown: it inflates the layout, wires both buttons and fills in their texts.
 * Cancel only dismisses, while confirm calls the listener set through setListener and then
 * dismisses.
 */
package com.beltezo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

public class NFCTuikuanDialog extends Dialog {
    private Context mContext;
    private TextView cancel_tv,do_it;
    private TextView content_tv;
    private View viewline;
    /**
     * Shown as the body text of content_tv, not as a window title.
     */
    private String title;
    private OnClickListener listener;

    /**
     * Call this before the confirm button can be pressed, because its click handler calls listener
     * without a null check.
     */
    public void setListener( OnClickListener listener) {
        this.listener = listener;
    }

    public NFCTuikuanDialog(Context context,String title) {
        super(context, R.style.Dialog_Style);
        this.mContext = context;
        this.title=title;
        init();
    }

    /**
     * Runs from the constructor, so it comes before show() triggers onCreate. requestFeature must
     * come before setContentView, or Android throws.
     */
    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.PBDialogAnimation_Window);
        // With both flags false, outside taps and the back key do nothing, so only the two buttons
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_tuikuan_dialog);
        viewline=  findViewById(R.id.view);
        cancel_tv=  findViewById(R.id.cancel);
        content_tv=  findViewById(R.id.content_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        do_it =  findViewById(R.id.do_it);
        do_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                listener.onClick();
                dismiss();
            }
        });
        content_tv.setText(title);
        cancel_tv.setText("取消");
        do_it.setText("确认");
        cancel_tv.setTextColor(Color.parseColor("#999999"));

    }

    public interface OnClickListener {
        void onClick();
    }
}
