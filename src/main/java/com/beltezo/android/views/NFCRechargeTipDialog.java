/*
 * Tip dialog that shows a fixed layout on a transparent window with no title. Back presses and
 * outside touches are disabled, so only its do_it button closes it.
 */
package com.beltezo.android.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

public class NFCRechargeTipDialog extends Dialog {
    private TextView do_it;
    private Context mContext;

    public NFCRechargeTipDialog(Context context) {
        super(context, R.style.Dialog_Style);
        init();
    }

    /**
     * Runs from the constructor because requestFeature must be called before onCreate sets the
     * content view.
     */
    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.PBDialogAnimation_Window);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_recharge_tip_dialog);

        do_it = findViewById(R.id.do_it);
        // Only this button dismisses the dialog, and nothing is reported to the caller.
        do_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onClick();
    }
}
