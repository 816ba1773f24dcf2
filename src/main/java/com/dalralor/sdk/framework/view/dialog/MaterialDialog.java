/*
 * Builds a dialog window by hand. The constructor creates the title, message and button views
 * empty or hidden, and the chained setters fill them in and reveal them. All state lives in the
 * held Dialog and its child views, so a setter called after show changes the visible window
 * directly. Each button wraps its listener so that the dialog is dismissed before the listener
 * runs.
 */
package com.dalralor.sdk.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with an optional title and up to two buttons. It holds a Dialog instead of being
 * one, so that every setter can return this for chaining. Its views are built in code. A button
 * appears only once its setter is called; clicking it runs the listener and closes the dialog.
 */
public class MaterialDialog {
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMessageView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // The title feature is removed before setContentView below, because the platform only
        // accepts window features before content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A solid white background replaces the theme's window frame, and setBackgroundResource
        // can replace it later.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The Dialog's own context carries the dialog theme, so views built from it match the
        // window.
        Context c = mDialog.getContext();
        // 16 dp converted to pixels, for example 48 px at density 3.0. The cast truncates any
        // fraction.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitleView = new TextView(c);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setPadding(0, 0, 0, pad);
        // Stays hidden until setTitle gets a non-empty title, so an untitled dialog leaves no
        // blank space.
        mTitleView.setVisibility(View.GONE);
        mMessageView = new TextView(c);
        mMessageView.setTextSize(16);
        mMessageView.setTextColor(0xFF333333);
        LinearLayout buttons = new LinearLayout(c);
        // Buttons are packed to the end edge. The negative one is added first, so the positive one
        // ends up at the far end.
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(c);
        // Both buttons start as GONE and only setButton makes them visible, so an unused button
        // takes no room.
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton = new Button(c);
        mPositiveButton.setVisibility(View.GONE);
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(mTitleView);
        root.addView(mMessageView);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    /**
     * An empty title hides the title line.
     */
    public MaterialDialog setTitle(String title) {
        mTitleView.setText(title);
        // A null title counts as empty here too.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Also works while the dialog is showing.
     */
    public MaterialDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    /**
     * An empty text shows "确定".
     */
    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(mPositiveButton, TextUtils.isEmpty(text) ? "确定" : text, listener);
    }

    /**
     * An empty text shows "取消".
     */
    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(mNegativeButton, TextUtils.isEmpty(text) ? "取消" : text, listener);
    }

    /**
     * Shared by both button setters. Calling a setter again replaces the text and the click
     * handler instead of adding a second handler.
     */
    private MaterialDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed here because some callers (e.g. the under-18 pay notice) never dismiss it.
                mDialog.dismiss();
                // listener must not be null, because it is called without a check.
                listener.onClick(v);
            }
        });
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        // Cancelling closes the window without running any button listener.
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setCancelable(boolean flag) {
        // false also stops the back key from closing the dialog, which leaves only the buttons or
        // dismiss.
        mDialog.setCancelable(flag);
        return this;
    }

    /**
     * Replaces the window background (white by default).
     */
    public MaterialDialog setBackgroundResource(int resId) {
        mDialog.getWindow().setBackgroundDrawableResource(resId);
        return this;
    }

    /**
     * Window gravity, e.g. Gravity.TOP.
     */
    public MaterialDialog setPosition(int gravity) {
        mDialog.getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Window size in px.
     */
    public MaterialDialog setLayout(int width, int height) {
        mDialog.getWindow().setLayout(width, height);
        return this;
    }

    /**
     * Title text size in sp.
     */
    public MaterialDialog setTitleSize(int size) {
        mTitleView.setTextSize(size);
        return this;
    }

    /**
     * Message text size in sp.
     */
    public MaterialDialog setContentSize(int size) {
        mMessageView.setTextSize(size);
        return this;
    }

    /**
     * The listener receives the held Dialog.
     */
    public MaterialDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
        return this;
    }

    public void show() {
        // Showing needs a context that can host a window, such as a running Activity; otherwise
        // the platform throws when it adds the window.
        mDialog.show();
    }

    /**
     * Safe when the dialog was never shown.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
