/*
 * Fills a single LinearLayout, the one child a HorizontalScrollView allows, with the views an
 * adapter supplies.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row that shows one view per adapter position. Item clicks are handled by
 * listeners the adapter sets on its views.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout mItems;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout defaults to horizontal orientation, which the row relies on.
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clearing first means a second call replaces the row. Every view is built at once with no
        // recycling, and later adapter changes are not observed.
        mItems.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            mItems.addView(adapter.getView(i, null, mItems));
        }
    }
}
