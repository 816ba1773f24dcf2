/*
 * Shows an update prompt that downloads an APK through OpenDownloadUtils. Progress appears both in
 * the dialog and in an ongoing notification, and the finished file goes to UpdateManager for
 * installation. The download callbacks mostly post messages to UIhandler rather than touching
 * views: what 3 builds the notification, 1 carries progress as an underscore-joined string, 0
 * carries the finished file and 2 an error. switch_on records whether a download is running, so
 * the start button switches between checkDownload and stopDownload. A forced update can't be
 * cancelled, and hiding it sends the user to the home screen instead of closing the dialog.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalralor.open.main.OpenDownloadUtils;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.controller.UpdateManager;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.common.LoadingLineWithText;

import java.io.File;

/**
 * Deprecation warnings are suppressed because the notification is built by setting Notification
 * fields directly.
 */
@SuppressWarnings("deprecation")
public class UpdateDialog extends Dialog {

    private LinearLayout update_ll;
    private TextView update_notice;
    private TextView update_size, update_speed;
    private Button update_start, update_hide;
    /**
     * Set to true by startDownloadApk and back to false by a pause or by onFail. The start button
     * reads it to choose between pausing and starting.
     */
    private boolean switch_on = false;

    /**
     * Static, so every instance shares it. It starts at 1000 and initUpdateNotification replaces
     * it with a number derived from the game ids; later notify and cancel calls use whichever
     * value was set last.
     */
    public static int notificationId = 1000;

    private Context mContext;
    private boolean isForceUpdate;
    private String url;
    private String notice;

    private int screenWidth, screenHeight;
    /**
     * Set on each checkDownload call and shown in the notification text while progress updates
     * arrive.
     */
    private String netType = "";
    /**
     * Last percentage from a progress message, cut to an int; stopDownload reuses it for the
     * paused notification bar.
     */
    private int loadingProgress;
    private LoadingLineWithText update_progress;
    private View loading_view;

    /**
     * All three stay null until message 3 arrives from onStart; the nm null checks elsewhere cover
     * the time before that.
     */
    private NotificationManager nm;
    private Notification notification;
    private RemoteViews views;

    /**
     * This constructor leaves mContext, url and the screen size unset, so getString returns empty
     * strings; only the four-argument form sets the state onCreate relies on.
     */
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, boolean isForceUpdate, String notice, String url) {
        super(context);
        this.mContext = context;
        this.isForceUpdate = isForceUpdate;
        this.url = url;
        this.notice = notice;

        // Captures both dimensions so the landscape branch in onCreate can size the panel.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_update_dialog_content", "layout", mContext));

        update_ll = findViewById(CommonUtil.getResourcesID("update_ll", "id", mContext));
        update_notice = findViewById(CommonUtil.getResourcesID("update_notice", "id", mContext));
        update_size = findViewById(CommonUtil.getResourcesID("update_size", "id", mContext));
        update_speed = findViewById(CommonUtil.getResourcesID("update_speed", "id", mContext));
        update_start = findViewById(CommonUtil.getResourcesID("update_start", "id", mContext));
        update_hide = findViewById(CommonUtil.getResourcesID("update_hide", "id", mContext));
        update_progress = findViewById(CommonUtil.getResourcesID("update_progress", "id", mContext));
        loading_view = findViewById(CommonUtil.getResourcesID("update_loadingview", "id", mContext));

        LinearLayout.LayoutParams llp;
        // Only landscape is adjusted. The panel takes half the width and 80 percent of the height,
        // for example 960 by 864 on a 1920 by 1080 screen, and the notice is pinned to the bottom.
        // Portrait keeps the layout's own sizes.
        if (CommonUtil.isScreenLandscape(mContext)) {
            update_ll.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_updatedialog_background_land", "drawable", mContext));
            llp = new LinearLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenHeight * 0.8));
            update_ll.setLayoutParams(llp);

            // Copies the notice's existing width and height into new FrameLayout params, so only
            // the gravity changes.
            FrameLayout.LayoutParams ling_flp = new FrameLayout.LayoutParams(update_notice.getLayoutParams());
            ling_flp.gravity = Gravity.BOTTOM;
            update_notice.setLayoutParams(ling_flp);
        }

        // An empty notice keeps the layout's default text.
        if (!TextUtils.isEmpty(notice)) {
            update_notice.setText(notice);
        }
        update_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs, the button pauses it and resets its label. Otherwise it
                // goes through checkDownload, which may ask before using mobile data.
                if (switch_on) {
                    switch_on = false;
                    update_start.setText(getString("aiyoures_update_start"));
                    stopDownload(url);
                } else {
                    checkDownload(url);
                }
            }
        });

        update_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding also runs checkDownload, so a download or the mobile-data prompt starts
                // as the dialog goes away. For a forced update the dialog stays and the user is
                // sent home.
                checkDownload(url);
                if (isForceUpdate) {
                    back2Launcher();
                } else {
                    dismiss();
                }
            }
        });

        // Outside taps never close the dialog; back closes it only for optional updates.
        setCanceledOnTouchOutside(false);
        if (isForceUpdate) {
            setCancelable(false);
        }
    }

    /**
     * Starts the home activity in a new task, which moves the game to the background while the
     * forced-update dialog stays open.
     */
    private void back2Launcher() {
        //如果为强制更新
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(intent);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, and
     * all view and notification updates from the download run here.
     */
    Handler UIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //下载成功
                    final File apk = (File) msg.obj;
                    // A missing or empty file counts as a failure and leaves the dialog open.
                    if (apk != null && apk.length() > 0) {
                        // Shows the completion tip with the absolute path appended, then hands the
                        // file to installation and closes the dialog.
                        UpdateManager.showTips(mContext, getString("aiyoures_update_complete") + apk.getAbsoluteFile().toString());
                        /**
                         * 静默安装或正常安装
                         */
                        UpdateManager.checkAndInstall(isForceUpdate, mContext, apk);
                        dismiss();
                    } else {
                        //fail
                        UpdateManager.showTips(mContext, getString("aiyoures_update_fail"));
                    }
                    break;
                case 1:
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info)) {
                        // The string is progress_total_speed_percent, as built in onLoading. For
                        // example, "5242880_10485760_1048576_50.0" shows 5MB/10MB and 1MB/s and
                        // sets the progress to 50. A string with any other number of parts is
                        // ignored.
                        String[] split = info.split("_");
                        if (split != null && split.length == 4) {
                            String size = convertFileSize(Long.parseLong(split[0]));
                            String total = convertFileSize(Long.parseLong(split[1]));
                            String speed = convertFileSize(Long.parseLong(split[2])) + "/s";
                            loadingProgress = (int) Float.parseFloat(split[3]);
                            //更新下载速度、文件大小、进度
                            update_size.setText(size + "/" + total);
                            update_speed.setText(speed);
                            update_progress.setValue(loadingProgress);

                            // Updates the notification only after message 3 has created it.
                            if (nm != null) {
                                int textId = CommonUtil.getResourcesID("update_text", "id", mContext);
                                int progressId = CommonUtil.getResourcesID("update_progress", "id", mContext);
                                String targetMsg = "";
                                // At 100 percent the done text always wins. Otherwise the
                                // formatted speed decides between the paused text and the default,
                                // which shows network type, sizes and speed.
                                if (loadingProgress == 100) {
                                    targetMsg = "已完成";
                                } else if ("0B/s".endsWith(speed)) {
                                    targetMsg = "已暂停";
                                } else {
                                    targetMsg = netType + "   " + size + "/" + total + "   " + speed;
                                }
                                views.setTextViewText(textId, targetMsg);
                                views.setProgressBar(progressId, 100, loadingProgress, false);
                                // Assigns the RemoteViews again and calls notify with the same id,
                                // because a posted notification changes only on a new notify.
                                notification.contentView = views;
                                nm.notify(notificationId, notification);
                            }
                        }
                    }
                    break;
                case 2:
                    String errormsg = (String) msg.obj;
                    // A failure shows a tip and removes the notification, but the dialog and its
                    // progress values stay as they were.
                    UpdateManager.showTips(mContext, getString("aiyoures_update_fail") + ":" + errormsg);

                    if (nm != null) {
                        nm.cancel(notificationId);
                    }
                    break;
                case 3:
                    // Builds the notification first, because that call changes notificationId; the
                    // started state is then recorded under the new id.
                    initUpdateNotification();
                    MConfigManager.setUpdateStartState(mContext, notificationId + "", true);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("static-access")
    void initUpdateNotification() {
        // The ongoing-event flag keeps the user from swiping the notification away while it is
        // posted.
        nm = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;// 此处是图标，如果要获取到应用icon，可在res/mipmap里面存放一张压缩图，然后指定到这里。
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "游戏更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        int LayoutId = CommonUtil.getResourcesID("aiyoures_update_notification", "layout", mContext);
        int update_icon = CommonUtil.getResourcesID("update_icon", "id", mContext);
        int update_name = CommonUtil.getResourcesID("update_name", "id", mContext);
        views = new RemoteViews(mContext.getPackageName(), LayoutId);
        // Requires the app icon to be a BitmapDrawable so that the bitmap can be taken from it.
        views.setImageViewBitmap(update_icon, ((BitmapDrawable) CommonUtil.getAppIcon(mContext)).getBitmap());
        views.setTextViewText(update_name, CommonUtil.getAppName(mContext));
        notification.contentView = views;
        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT updates
        // the extras of a matching existing PendingIntent.
        Intent mainIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;

        //获取任务的标识ID
        String gameId = ConfigManager.getGameId(mContext) + ConfigManager.getGamePid(mContext) + ConfigManager.getGameMid(mContext);
        sendLog("通知栏任务ID：" + gameId);
        gameId = gameId.replaceAll("[a-zA-Z]", "").replaceAll("0", "");//去掉所有字母和字符0
        gameId = gameId.length() > 8 ? gameId.substring(0, 8) : gameId;
        notificationId = Integer.parseInt(gameId);
        sendLog("启动通知栏进度框:" + notificationId);
        nm.notify(notificationId, notification);
    }

    public void checkDownload(final String down_url) {
        // On WIFI the download starts at once, and other known network types ask first. NO_NETWORK
        // or UNKNOWN only shows a toast.
        netType = CommonUtil.getNetWorkTypeName(mContext);
        if (!"NO_NETWORK".equals(netType) && !"UNKNOWN".equals(netType)) {
            if ("WIFI".equals(netType)) {
                startDownloadApk(down_url);
            } else {
                // Continue starts the download; cancel only closes the prompt and leaves switch_on
                // unchanged.
                final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                mMaterialDialog.setTitle("下载提示")
                        .setMessage("您当前出于移动网络，继续下载游戏吗?")
                        .setPositiveButton("继续", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                startDownloadApk(down_url);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.setCanceledOnTouchOutside(false);
                mMaterialDialog.show();
            }
        } else {
            ViewUtil.showToast(mContext, "当前无网络");
        }
    }

    /**
     * 开始下载
     *
     * @param down_url
     */
    public void startDownloadApk(final String down_url) {
        // Sets the running state and the stop label before any download callback arrives.
        loading_view.setVisibility(View.VISIBLE);
        switch_on = true;
        update_start.setText(getString("aiyoures_update_stop"));
        sendLog("准备下载：" + down_url);
        String target = UpdateManager.getSDPath(mContext);

        // An empty storage path ends the attempt with a failure tip.
        if (!TextUtils.isEmpty(target)) {
            final String down_name = UpdateManager.getFileNameOfUrl(down_url);
            target = target + down_name;
            sendLog("存储位置：" + target);
            // The callbacks hand their data to UIhandler as messages, except that onFail also
            // resets the button itself.
            OpenDownloadUtils.getInstance().download(down_name, down_url, new OpenDownloadUtils.OpenDownLoadCallBack() {
                @Override
                public void onStart() {
                    //显示进度框
                    sendLog("下载开始:" + down_url);
                    UIhandler.obtainMessage(3).sendToTarget();
                }

                @Override
                public void onSuccess(File apkfile) {
                    sendLog("下载成功:" + apkfile.getAbsolutePath().toString());
                    // Saves the file length under the download name before posting message 0.
                    UpdateManager.saveFileLength(mContext, down_name, apkfile.length());
                    UIhandler.obtainMessage(0, apkfile).sendToTarget();
                }

                @Override
                public void onLoading(long progress, long total, long speed, float sp) {
                    sendLog("下载中:" + progress + "/" + total + "  百分比：" + sp + "速度：" + speed);
                    // Progress past the reported total is dropped. The joined format must match
                    // the four-part split in UIhandler.
                    if (progress <= total) {
                        String info = progress + "_" + total + "_" + speed + "_" + sp;
                        UIhandler.obtainMessage(1, info).sendToTarget();
                    }
                }

                @Override
                public void onFail(String error) {
                    sendLog("下载失败：" + error);
                    UIhandler.obtainMessage(2, error).sendToTarget();
                    switch_on = false;
                    update_start.setText(getString("aiyoures_update_start"));
                }
            });
        } else {
            UpdateManager.showTips(mContext, getString("aiyoures_update_fail"));
        }
    }

    /**
     * 停止下载
     *
     * @param url
     */
    public void stopDownload(String url) {
        // Shows the paused text at the last known percentage before asking the downloader to pause
        // this URL.
        sendLog("暂停下载");
        if (nm != null) {
            int textId = CommonUtil.getResourcesID("update_text", "id", mContext);
            int progressId = CommonUtil.getResourcesID("update_progress", "id", mContext);
            views.setTextViewText(textId, "已暂停");
            views.setProgressBar(progressId, 100, loadingProgress, false);
            notification.contentView = views;
            nm.notify(notificationId, notification);
        }

        OpenDownloadUtils.getInstance().pause(url);
    }

    /**
     * Uses 1024-based units and cuts off the fraction, so 1,572,864 bytes gives 1MB and 1023 bytes
     * gives 1023B.
     */
    public String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return (int) (size / gb) + "GB";
        } else if (size >= mb) {
            return (int) (size / mb) + "MB";
        } else if (size >= kb) {
            return (int) (size / kb) + "KB";
        } else
            return (int) size + "B";
    }

    /**
     * Looks strings up by resource name, and returns an empty string when there is no context.
     */
    private String getString(String key) {
        if (mContext != null) {
            return CommonUtil.getStringByName(key, mContext);
        }
        return "";
    }

    /**
     * Logs at info level under one tag, with the class name as a prefix.
     */
    private void sendLog(String msg) {
        Log.i("aiyoures_", "UpdateDialog" + "->" + msg);
    }

}
