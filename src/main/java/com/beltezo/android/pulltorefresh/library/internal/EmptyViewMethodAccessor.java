package com.beltezo.android.pulltorefresh.library.internal;

import android.view.View;

/**
 * This allows overriding the setEmptyView methods of AdapterView.
 */
public interface EmptyViewMethodAccessor {

    /**
     * @param emptyView - The view to make visible
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * @param emptyView - The view to set.
     */
    public void setEmptyView(View emptyView);

}
