/*
 * Dialog subclass that builds its own view tree in the constructor. The only state kept is the
 * label, which setLoadingMessage can rewrite at any time, before or after show.
 */
package com.dalralor.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and a text label on a dark box, in a transparent window. Its views are
 * built in code.
 */
public class LoadingDialog extends Dialog {
    private TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent so that only the dark padded box shows, not the theme's dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        // Alpha 0xCC is 204 of 255, which is about 80 percent opaque black behind the white text.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(getContext()));
        // The label starts empty, so the spinner shows alone until a message is set.
        mMessageView = new TextView(getContext());
        mMessageView.setTextColor(Color.WHITE);
        layout.addView(mMessageView);
        setContentView(layout);
    }

    public void setLoadingMessage(String message) {
        mMessageView.setText(message);
    }
}
