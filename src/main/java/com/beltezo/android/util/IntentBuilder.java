/*
 * Fluent helper for launching activities. Create it with a context and a target class, or with a
 * context followed by build; chain extra calls to fill the intent, then finish with one of the
 * start methods. The intent must exist before any extra or start call, so the context-only
 * constructor needs build first.
 */
package com.beltezo.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.Map;

public class IntentBuilder {
    Intent intent;
    /**
     * Static, so every builder uses the context passed to the most recent constructor, even one
     * made for another builder.
     */
    static Context activity;

    public static IntentBuilder newBuilder(Context act) {
        return new IntentBuilder(act);
    }

    public static IntentBuilder newBuilder(Context act, Class clz) {
        return new IntentBuilder(act, clz);
    }

    public IntentBuilder(Context act) {
        activity = act;
    }

    public IntentBuilder(Context act, Class clz) {
        activity = act;
        this.intent = new Intent(activity, clz);
    }

    public IntentBuilder build(Class clz) {
        this.intent = new Intent(activity, clz);
        return this;
    }

    public IntentBuilder extra(String key, String arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, boolean arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, Serializable arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, int arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, long arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, double arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    public IntentBuilder extra(String key, Parcelable arg) {
        this.intent.putExtra(key, arg);
        return this;
    }

    /**
     * Each entry becomes a String extra under its own key, and a key already on the intent is
     * overwritten.
     */
    public IntentBuilder extra(Map<String, String> arg) {
        for (String key : arg.keySet()) {
            this.intent.putExtra(key, arg.get(key));
        }
        return this;
    }

    public IntentBuilder extra(ArrayMap<String, String> arg) {
        for (String key : arg.keySet()) {
            this.intent.putExtra(key, arg.get(key));
        }
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }

    /**
     * The context must be an AppCompatActivity here, or the cast throws ClassCastException.
     */
    public void startForResult(int reqCode) {
        ((AppCompatActivity) activity).startActivityForResult(intent, reqCode);
    }

    /**
     * Launches through the fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public void startForResultFromFragment(Fragment f, int reqCode) {
        f.startActivityForResult(intent, reqCode);
    }

}
