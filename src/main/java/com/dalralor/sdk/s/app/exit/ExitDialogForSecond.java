/*
 * Shows an exit dialog that recommends three games from a list, each with an icon, a name and a
 * category, and lets the user exit or dismiss. The constructor records the screen size. onCreate
 * applies the theme and layout, then initViews sizes the content panel from the screen width,
 * fills the three slots from list entries 0 to 2 and wires the click listeners. Tapping an icon
 * opens that entry's download URL in a web activity and leaves the dialog open. The shared
 * isExitClick flag decides what the dismiss listener reports: exit() for the exit button, close()
 * for any other dismissal.
 */
package com.dalralor.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;

import java.util.List;

public class ExitDialogForSecond extends Dialog {

    private Context mContext;

    /**
     * Read once in the constructor; only the width feeds the panel size below.
     */
    private int screenWidth;
    private int screenHeight;

    private RelativeLayout mContent;

    private ImageView exitdialog_starlogo;
    private ImageView aiyoures_exitdialog_firstgame_icon;
    private ImageView aiyoures_exitdialog_secondgame_icon;
    private ImageView aiyoures_exitdialog_thirdgame_icon;
    private TextView aiyoures_exitdialog_firstgame_gamename;
    private TextView aiyoures_exitdialog_firstgame_gametype;
    private TextView aiyoures_exitdialog_secondgame_gamename;
    private TextView aiyoures_exitdialog_secondgame_gametype;
    private TextView aiyoures_exitdialog_thirdgame_gamename;
    private TextView aiyoures_exitdialog_thirdgame_gametype;

    private Button exitdialog_exitbtn;
    private List<ExitGameBean> listGameBean;
    private ExitDialogCallBack mCallback;

    /**
     * Set to true only by the exit button, just before dismiss, so the dismiss listener skips
     * close() and the callback gets either exit or close for that dismissal.
     */
    private boolean isExitClick;

    /**
     * exit() fires from the exit button; close() fires when the dialog is dismissed any other way,
     * such as by back press or outside touch.
     */
    public interface ExitDialogCallBack{
        void exit();
        void close();
    }

    public ExitDialogForSecond(Context context, List<ExitGameBean> list, ExitDialogCallBack callBack) {
        super(context);
        mContext = context;
        mCallback = callBack;
        listGameBean = list;
        //初始化屏幕数据
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Metrics are taken at construction, before onCreate, so a rotation after that point is
        // not reflected in the panel size.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载对话框主题并设置
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", mContext));
        // 初始化最外层
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_exitgame_second", "layout", mContext));

        initViews();

        // Runs on every dismissal, including the one triggered by the exit button, which is why
        // the flag check is needed.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!isExitClick){
                    mCallback.close();
                }
            }
        });
    }


    // 初始化布局
    private void initViews() {
        //注册控件并显示
        mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", mContext));
        FrameLayout.LayoutParams layoutParams;
        // Height is always 0.7 of the chosen width, never derived from screen height: landscape at
        // width 1920 gives 960×672, portrait at width 1080 gives 972×680 (680.4 truncated by the
        // int cast).
        if (CommonUtil.isScreenLandscape(mContext)) {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.7));

        } else {

            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.7));
        }

        // Centering through gravity takes effect when the panel's parent is a FrameLayout,
        // matching the LayoutParams type used here.
        layoutParams.gravity = Gravity.CENTER;

        mContent.setLayoutParams(layoutParams);

        exitdialog_starlogo = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", mContext));
        aiyoures_exitdialog_firstgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_icon", "id", mContext));
        aiyoures_exitdialog_secondgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_icon", "id", mContext));
        aiyoures_exitdialog_thirdgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_icon", "id", mContext));

        aiyoures_exitdialog_firstgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_gamename", "id", mContext));
        aiyoures_exitdialog_firstgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_gametype", "id", mContext));
        aiyoures_exitdialog_secondgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_gamename", "id", mContext));
        aiyoures_exitdialog_secondgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_gametype", "id", mContext));
        aiyoures_exitdialog_thirdgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_gamename", "id", mContext));
        aiyoures_exitdialog_thirdgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_gametype", "id", mContext));

        exitdialog_exitbtn = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", mContext));

        // List order maps directly to the first, second and third slots; the list must hold at
        // least three entries or get() throws IndexOutOfBoundsException.
        loadingBitmap(mContext,listGameBean.get(0).getIconUrl(),aiyoures_exitdialog_firstgame_icon);
        loadingBitmap(mContext,listGameBean.get(1).getIconUrl(),aiyoures_exitdialog_secondgame_icon);
        loadingBitmap(mContext,listGameBean.get(2).getIconUrl(),aiyoures_exitdialog_thirdgame_icon);

        aiyoures_exitdialog_firstgame_gamename.setText(listGameBean.get(0).getAppName());
        aiyoures_exitdialog_firstgame_gametype.setText(listGameBean.get(0).getCategoryName());
        aiyoures_exitdialog_secondgame_gamename.setText(listGameBean.get(1).getAppName());
        aiyoures_exitdialog_secondgame_gametype.setText(listGameBean.get(1).getCategoryName());
        aiyoures_exitdialog_thirdgame_gamename.setText(listGameBean.get(2).getAppName());
        aiyoures_exitdialog_thirdgame_gametype.setText(listGameBean.get(2).getCategoryName());

        aiyoures_exitdialog_firstgame_icon.setOnClickListener(new ExitDialogFirstBitmapListener());
        aiyoures_exitdialog_secondgame_icon.setOnClickListener(new ExitDialogSecondBitmapListener());
        aiyoures_exitdialog_thirdgame_icon.setOnClickListener(new ExitDialogThirdBitmapListener());

        exitdialog_exitbtn.setOnClickListener(new ExitDialogExitListener());
    }

    /**
     * 吐司提示
     *
     * @param tips
     */
    private void showToas(String tips) {
        ViewUtil.showToast(mContext, tips);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imgUrl
     */
    private void loadingBitmap(final Context context, final String imgUrl, final ImageView view) {

        // A null or empty URL leaves the icon as the layout defines it and still visible, whereas
        // a failed load hides it.
        if(TextUtils.isEmpty(imgUrl)) return;

        // A fresh ImageUtil is created per icon; the callback writes into the ImageView passed in,
        // so each load updates only its own slot.
        final ImageUtil imageUtil = new ImageUtil(context);

        imageUtil.loadBitmap(imgUrl, new ImageUtil.ImageCallback() {

            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                view.setImageBitmap(bitmap);

            }

            @Override
            public void onFail(String error) {
                // GONE removes the icon from layout space; the name and category texts of that
                // slot stay shown.
                view.setVisibility(View.GONE);
            }

        });

    }

    //退出游戏监听
    class ExitDialogExitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The flag must be set before dismiss(), because dismiss runs the listener that reads
            // it; setting it afterwards would also fire close() after exit().
            isExitClick = true;
            mCallback.exit();
            dismiss();
        }

    }
    //第一个游戏监听
    class ExitDialogFirstBitmapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The entry is read at click time; an empty URL makes the tap do nothing, and a
            // non-empty one opens a web activity while the dialog stays open.
            String downloadUrl=listGameBean.get(0).getDownloadUrl();
            if (!TextUtils.isEmpty(downloadUrl)){
                SdkWebManager webManager=new SdkWebManager();
                webManager.showWebActivity(mContext,downloadUrl);
            }
        }
    }

    //第二个游戏监听
    class ExitDialogSecondBitmapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String downloadUrl=listGameBean.get(1).getDownloadUrl();
            if (!TextUtils.isEmpty(downloadUrl)){
                SdkWebManager webManager=new SdkWebManager();
                webManager.showWebActivity(mContext,downloadUrl);
            }
        }
    }

    //第三个游戏监听
    class ExitDialogThirdBitmapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String downloadUrl=listGameBean.get(2).getDownloadUrl();
            if (!TextUtils.isEmpty(downloadUrl)){
                SdkWebManager webManager=new SdkWebManager();
                webManager.showWebActivity(mContext,downloadUrl);
            }
        }
    }

}
