/*
 * Extends the banner library's Banner with just its two constructors, which pass context and XML
 * attributes to the parent unchanged.
 */
package com.beltezo.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The guide screen's image banner.
 */
public class NFCBanner extends Banner {

    public NFCBanner(Context context) {
        super(context);
    }

    public NFCBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
