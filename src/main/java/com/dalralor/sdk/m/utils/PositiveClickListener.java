/*
 * Reusable positive-button listener for a MaterialDialog. It closes the dialog and then, if a
 * callback was given, reports onSuccess.
 */
package com.dalralor.sdk.m.utils;

import android.view.View;

import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.interfaces.ResultCallback;

class PositiveClickListener implements View.OnClickListener {
    final MaterialDialog dialogHolder;
    final ResultCallback callback;

    PositiveClickListener(MaterialDialog dialogHolder, ResultCallback callback) {
        this.dialogHolder = dialogHolder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog closes even when callback is null.
        dialogHolder.dismiss();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
