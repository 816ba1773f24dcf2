/*
 * Static UI helpers. showToast can be called from any thread because it moves to the main looper
 * when needed. saveView renders a laid-out view into a bitmap and hands that bitmap to the media
 * store.
 */
package com.dalralor.sdk.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * View helpers. MViewUtil extends this class.
 */
public class ViewUtil {

    /**
     * Short toast, shown on the main thread; empty messages are ignored.
     */
    public static void showToast(final Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A toast is created on the main thread either directly or through a post, so calls from
        // worker threads work. context and msg are final so that the lambda can capture them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Saves a picture of the view to the gallery as a JPEG named fileName. Failures are only logged.
     */
    public static void saveView(Activity activity, View view, String fileName) {
        try {
            // Before layout the view's size is 0, so createBitmap throws and the catch below logs
            // the error instead of saving.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // fileName is used as both the title and the description of the gallery entry.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, fileName);
        } catch (Exception e) {
            LogUtil.e("saveView " + fileName + ": " + e);
        }
    }
}
