/*
 * Shows toasts centred on screen with a custom view: white text on a shaped background. Image
 * toasts add an optional icon stacked above larger text. The short and long helpers only pick the
 * duration, and every method returns silently when the context is null or the text is empty or
 * resource id 0.
 */
package com.beltezo.android.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltezo.android.nfcsdk.R;

public class PBToast {


    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, @StringRes int textResource) {
        showToast(context, textResource, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    @Deprecated
    public static void showToast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text))
            return;
        Toast toast = Toast.makeText(context, text, duration);
        // Gravity CENTER with offsets 0, 0 puts the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = new LinearLayout(context);
        toastView.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.font_white));
        textView.setBackgroundResource(R.drawable.nfc_loading_shape);
        // Padding is in pixels, so the space around the text varies with screen density.
        textView.setPadding(30, 30, 30, 30);
        toastView.addView(textView);
        // The custom view replaces the one makeText created, while makeText still supplies the
        // duration.
        toast.setView(toastView);
        toast.show();
    }

    @Deprecated
    public static void showToast(Context context, int text, int duration) {
        if (context == null || text == 0)
            return;
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = new LinearLayout(context);
        toastView.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        // A non-zero id that names no string already throws at makeText above.
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.font_white));
        textView.setBackgroundResource(R.drawable.nfc_loading_shape);
        textView.setPadding(30, 30, 30, 30);
        toastView.addView(textView);
        toast.setView(toastView);
        toast.show();
    }

    public static void showImageToast(Context context, @StringRes int text, int image) {
        if (context == null || text == 0)
            return;
        // Resolves the string and reuses the String overload, so both overloads show the same
        // layout.
        showImageToast(context, context.getString(text), image);
    }

    public static void showImageToast(Context context, String text, int image) {
        if (context == null || TextUtils.isEmpty(text))
            return;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = new LinearLayout(context);
        // Here the background goes on the container, so the icon and text share one shaped box.
        toastView.setBackgroundResource(R.drawable.nfc_loading_shape);
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setGravity(Gravity.CENTER);
        toastView.setPadding(50, 50, 50, 50);
        // Only a positive id adds an icon; with 0 the toast shows text alone.
        if (image > 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            toastView.addView(imageView);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Text is set at 18sp, and its top padding of 15 pixels separates it from the icon.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(context.getResources().getColor(R.color.font_white));
        textView.setPadding(0, 15, 0, 0);
        toastView.addView(textView);
        toast.setView(toastView);
        toast.show();
    }
}
