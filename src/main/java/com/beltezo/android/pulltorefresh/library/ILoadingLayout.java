package com.beltezo.android.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows setting of some details of a Loading Layout.
 */
public interface ILoadingLayout {

    /**
     * Sets the text and look of the loading header for the pull, release and refreshing states.
     */
    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLoadingDrawable(Drawable drawable);
	
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
	
	public void setTextTypeface(Typeface tf);

}
