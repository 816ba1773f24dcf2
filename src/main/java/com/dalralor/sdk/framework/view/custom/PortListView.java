/*
 * Plain ListView subclass with the two constructors needed to create it in code and to inflate it
 * from XML layouts.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Vertical list used in layouts (the landscape float window's tab strip).
 */
public class PortListView extends ListView {

    public PortListView(Context context) {
        super(context);
    }

    public PortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
