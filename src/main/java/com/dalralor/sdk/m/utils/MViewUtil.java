/*
 * Extends ViewUtil with an exit confirmation dialog that reports the user's choice through a
 * ResultCallback. The positive button maps to onSuccess and the negative button to onFail with an
 * empty message. Each button closes the dialog first.
 */
package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.view.View;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;

public class MViewUtil extends ViewUtil {




	/**
	 * 显示Android手机的退出对话框,点击确定按钮,执行callback的onSuccess方法,点击取消按钮,执行callback的onFail方法
	 *
	 * @param context
	 * @param callback
	 */
	public static void showAndroidExit(Context context, final ResultCallback callback) {
		final MaterialDialog mMaterialDialog = new MaterialDialog(context);
		mMaterialDialog.setTitle("")
				.setMessage("确定现在退出游戏吗？")
				.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismiss runs before the callback, so the dialog is already closed even
						// if the callback throws.
						mMaterialDialog.dismiss();
						// The callback may be null; the button then only closes the dialog.
						if (callback != null) {
							callback.onSuccess();
						}

					}
				})
				.setNegativeButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						if (callback != null) {
							callback.onFail("");
						}

					}
				});
		mMaterialDialog.show();
	}
}
