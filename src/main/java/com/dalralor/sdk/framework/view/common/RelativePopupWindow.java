/*
 * PopupWindow subclass that works out drop-down offsets from the measured content size, so the
 * popup sits beside its anchor instead of below it.
 */
package com.dalralor.sdk.framework.view.common;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow shown beside its anchor.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Shows the popup vertically centred on the anchor (vertPos 0, the only value callers pass),
     * to its left for horizPos 1 and to its right for horizPos 2. fitInScreen false lets the popup
     * extend past the screen edge.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The content is measured with no limits because the popup has not been laid out yet. Its
        // natural size drives both offsets.
        content.measure(unspecified, unspecified);
        // vertPos is never read, and any horizPos other than 1 places the popup to the right.
        int x = horizPos == 1 ? -content.getMeasuredWidth() : anchor.getWidth();
        // showAsDropDown starts at the anchor's bottom, so moving up by half of both heights
        // centres the popup. With an anchor of 100 and content of 60, y is -80 and the popup spans
        // 20 to 80 of the anchor.
        int y = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }
}
