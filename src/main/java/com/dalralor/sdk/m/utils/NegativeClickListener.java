/*
 * Reusable negative-button listener for a MaterialDialog. It closes the dialog and then, if a
 * callback was given, reports onFail with an empty message.
 */
package com.dalralor.sdk.m.utils;

import android.view.View;

import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.interfaces.ResultCallback;

class NegativeClickListener implements View.OnClickListener {
    final MaterialDialog dialogHolder;
    final ResultCallback callback;

    NegativeClickListener(MaterialDialog dialogHolder, ResultCallback callback) {
        this.dialogHolder = dialogHolder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog closes whether or not a callback exists.
        dialogHolder.dismiss();
        if (callback != null) {
            callback.onFail("");
        }
    }
}
