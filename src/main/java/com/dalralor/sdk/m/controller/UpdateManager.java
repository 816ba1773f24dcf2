/*
 * Static helpers with no shared state. checkUpdate opens the update dialog, and the path and
 * file-name helpers locate a download. saveFileLength records a length under the file's name, and
 * checkAndInstall hands a finished APK to the system installer.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.open.content.FileProvider;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.views.UpdateDialog;

import java.io.File;

/**
 * In-app update: the dialog for an init answer with an update address, the download folder and the
 * install of the downloaded APK through the SDK's file provider.
 */
public class UpdateManager {

    public static void checkUpdate(Context context, boolean force, String desc, String apkUrl) {
        MLogUtil.i("UpdateManager->checkUpdate force:" + force + " url:" + apkUrl);
        // A null or empty address shows nothing, so an init answer without an update is a no-op.
        if (!TextUtils.isEmpty(apkUrl)) {
            new UpdateDialog(context, force, desc, apkUrl).show();
        }
    }

    public static void showTips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Normal install: the installer gets the APK as a content URI of DalralorMsdkFileProvider.
     */
    public static void checkAndInstall(boolean force, Context context, File apk) {
        // The authority is built from the app's package name and has to match the authority the
        // provider is declared with.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dalralor.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * The app's own download folder on external storage (no permission needed); "" when there is none.
     */
    public static String getSDPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The trailing separator lets callers append a file name directly, e.g. a path ending in
        // Download/ plus "game.apk".
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    public static String getFileNameOfUrl(String url) {
        // For .../pkg/game.apk?v=2 this gives game.apk, since the query is not part of the
        // segment; a URL with no path gives null.
        return Uri.parse(url).getLastPathSegment();
    }

    public static void saveFileLength(Context context, String fileName, long length) {
        // The length is stored with the file name as key, so two downloads with the same name
        // share one entry.
        MConfigManager.setLongData(context, fileName, length);
    }
}
