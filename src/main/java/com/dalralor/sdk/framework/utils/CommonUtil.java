/*
 * Static helpers over Android system services, resources and assets. Most methods catch their own
 * failures, log them through LogUtil and fall back to "", 0, null or false. getColorByName, the
 * clipboard and keyboard helpers, and Md5 do not follow that rule. Two public flags, set from
 * outside, gate the reads that need runtime permissions, and one SecureRandom feeds both
 * random-string helpers.
 */
package com.dalralor.sdk.framework.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalralor.sdk.framework.model.DeviceIdTool;
import com.dalralor.sdk.framework.model.config.ConfigManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Common helpers: resources by name, device and network info, app info, clipboard. MCommonUtil extends this class.
 */
public class CommonUtil {

    /** Storage permission granted (written by MsdkManager); lets DeviceIdTool keep the device key on the SD card. */
    public static boolean CanReadWriteSDcard = false;
    /** Phone permission granted (written by MsdkManager); lets getPhoneIMEI read the device id. */
    public static boolean CanReadPhoneState = false;

    /**
     * One instance shared by getRandNumber and getRandLetter.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Result of getAppInfo: "" and 0 when the package info cannot be read. */
    public static class AppInfo {
        private String versionName = "";
        private int versionCode;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }

    /**
     * Resource id by name in the app package, 0 when absent; an empty type means "id".
     */
    public static int getResourcesID(String name, String type, Context ctx) {
        try {
            // getIdentifier itself returns 0 for an unknown name; the catch covers failures of
            // ctx, which also give 0.
            return ctx.getResources().getIdentifier(name, TextUtils.isEmpty(type) ? "id" : type, ctx.getPackageName());
        } catch (Exception e) {
            LogUtil.e("资源未找到：name=" + name + "_type=" + type + ", " + e);
            return 0;
        }
    }

    /** String resource by name, "" when absent. */
    public static String getStringByName(String name, Context ctx) {
        int id = getResourcesID(name, "string", ctx);
        // The 0 check matters, because getString(0) would throw Resources.NotFoundException.
        return id == 0 ? "" : ctx.getString(id);
    }

    /** Colour value (not the id) by name. */
    public static int getColorByName(String name, Context ctx) {
        // An unknown name gives id 0, and getColor(0) throws Resources.NotFoundException, which is
        // not caught here.
        return ctx.getResources().getColor(getResourcesID(name, "color", ctx));
    }

    public static boolean isScreenLandscape(Context ctx) {
        // Both orientation checks return false when the orientation is undefined.
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenOriatationPortrait(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getWpixels(Context ctx) {
        // Follows the current orientation, so width and height swap when the screen rotates.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHpixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** The device id the server issued, else DeviceIdTool's key. */
    public static String getMobileDevId(Context ctx) {
        String devId = ConfigManager.getMobileDevid(ctx);
        // A null or empty server id falls back, and a new DeviceIdTool is built on each such call.
        return TextUtils.isEmpty(devId) ? new DeviceIdTool(ctx).getKeyId() : devId;
    }

    /** The telephony device id when phone permission is granted and below Android 10, else "". */
    public static String getPhoneIMEI(Context ctx) {
        // Returns before touching TelephonyManager when the flag is off or the device runs API 29
        // or above.
        if (!CanReadPhoneState || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            // getDeviceId needs the phone permission; its SecurityException, or any other error,
            // gives "".
            String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.e("getPhoneIMEI: " + e);
            return "";
        }
    }

    public static String getMacAddress(Context ctx) {
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // A null address becomes "", and any failure, such as a missing Wi-Fi service, also
            // gives "".
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtil.e("getMacAddress: " + e);
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    private static NetworkInfo getActiveNetwork(Context ctx) {
        try {
            return ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil.e("getActiveNetworkInfo: " + e);
            // Both callers read this null as no network.
            return null;
        }
    }

    /** "WIFI", "2G"/"3G"/"4G"/"5G", "NO_NETWORK" or "UNKNOWN". */
    public static String getNetWorkTypeName(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        // A null or disconnected network is settled before the type checks.
        if (info == null || !info.isConnected()) {
            return "NO_NETWORK";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet or VPN, count as UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP: case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            // IWLAN is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }

    public static boolean isNetConnected(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        return info != null && info.isConnected();
    }

    public static boolean isOSUperAndroid10() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Loads assets/fileName as Properties, null when it cannot be read. */
    public static Properties readPropertites(Context ctx, String fileName) {
        try (InputStream in = ctx.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            LogUtil.e("读取 assets/" + fileName + " 失败: " + e);
            return null;
        }
    }

    public static String getAppName(Context ctx) {
        // The label comes from the app's ApplicationInfo, not from any Activity.
        return ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
    }

    /** App icon as a BitmapDrawable; other icons (e.g. adaptive) are drawn into a bitmap. */
    public static Drawable getAppIcon(Context ctx) {
        Drawable icon = ctx.getApplicationInfo().loadIcon(ctx.getPackageManager());
        // A bitmap icon is returned as it is.
        if (icon instanceof BitmapDrawable) {
            return icon;
        }
        // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
        // throwing on a non-positive size.
        int w = Math.max(icon.getIntrinsicWidth(), 1), h = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // setBounds must come first, because a drawable draws only within its bounds.
        icon.setBounds(0, 0, w, h);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }

    public static AppInfo getAppInfo(Context ctx) {
        AppInfo appInfo = new AppInfo();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // A null versionName becomes "", and on failure both fields keep their defaults.
            appInfo.versionName = info.versionName == null ? "" : info.versionName;
            appInfo.versionCode = info.versionCode;
        } catch (Exception e) {
            LogUtil.e("getAppInfo: " + e);
        }
        return appInfo;
    }

    public static Bitmap getImageFromAssetsFile(Context ctx, String path) {
        try (InputStream in = ctx.getAssets().open(path)) {
            // decodeStream returns null for data it cannot decode, and that null is returned as
            // is.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e("读取 assets/" + path + " 失败: " + e);
            return null;
        }
    }

    /** Downloads on a background thread; sends what=1 with the Bitmap, or what=-1 with the error text. */
    public static void downLoadBitmap(final String url, final Handler handler) {
        // A new thread runs for each call. The Message reaches the handler's own looper thread,
        // and obj is a Bitmap for what=1 but a String for what=-1.
        new Thread(() -> {
            try {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that does not decode yields a null bitmap and is reported as
                    // what=-1 with a message.
                    handler.obtainMessage(bitmap != null ? 1 : -1, bitmap != null ? bitmap : "无法解码图片: " + url).sendToTarget();
                }
            } catch (Exception e) {
                handler.obtainMessage(-1, e.toString()).sendToTarget();
            }
        }).start();
    }

    public static boolean checkPackInstalled(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            // NameNotFoundException, thrown for an absent package, lands here.
            return false;
        }
    }

    public static boolean isInstallApp(Context ctx, String pkg) {
        return checkPackInstalled(ctx, pkg);
    }

    public static void launchApp(Context ctx, String pkg) {
        // The intent is null when the package is absent or has no launcher activity, and then
        // nothing happens.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK allows starting from a non-Activity context.
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the url outside the app (e.g. a browser download). */
    public static void toUri(Context ctx, String url) {
        try {
            // Only ActivityNotFoundException is caught, so a url that no app can handle is just
            // logged; other exceptions propagate.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("toUri: " + e);
        }
    }

    /** Copies text to the clipboard and toasts toastMsg. */
    public static void copyString2System(Context ctx, String text, String toastMsg) {
        // The copy happens before the toast, so the text is on the clipboard even if the toast
        // fails.
        copy(ctx, text);
        ViewUtil.showToast(ctx, toastMsg);
    }

    public static void copy(Context ctx, String text) {
        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void hideSystemKeyBoard(Context ctx, View v) {
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
    public static String Md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the hex back: a digest starting
            // with 0x0a prints as 0a..., not as a... with 31 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, including a null s, becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Trims every value in place. */
    public static void mapToMapTrim(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                // setValue during entry iteration is allowed, since it changes no structure; null
                // values are left as they are.
                entry.setValue(entry.getValue().trim());
            }
        }
    }

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * True once now has reached startTime: digits are unix seconds (up to 10 digits) or milliseconds,
     * other text is yyyy-MM-dd HH:mm:ss; false when it cannot be parsed.
     */
    public static boolean isDisplayLoginLogo(String startTime) {
        try {
            // Up to 10 digits counts as seconds and is multiplied by 1000, so "1234567890" becomes
            // 1234567890000 ms, while a 13-digit value is used unchanged. A date string is parsed
            // in the device's default time zone. Null, unparseable text, or a digit string too
            // long for a long throws and returns false.
            long start = startTime.matches("\\d+")
                    ? Long.parseLong(startTime) * (startTime.length() > 10 ? 1 : 1000)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(startTime).getTime();
            return System.currentTimeMillis() >= start;
        } catch (Exception e) {
            LogUtil.e("isDisplayLoginLogo: " + e);
            return false;
        }
    }

    /** n random digits, leading zeros allowed. */
    public static String getRandNumber(int n) {
        // An n of 0 or less gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** n random lowercase letters. */
    public static String getRandLetter(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // 'a' plus 0 to 25 covers a through z.
            sb.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
