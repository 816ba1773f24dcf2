/*
 * Builds the floating ball's pop-up menu as a LinearLayout, inflating the menu layout into itself
 * and holding seven entry views looked up by resource name. After inflation, initView decides each
 * entry's visibility from a FloatConfig switch and whether the matching RequestUrls address is
 * set. It then attaches one shared click listener to all entries. The listener opens the user
 * window by orientation and dismisses the float manager, opens web pages for the other entries, or
 * asks QuickGameSdkCore to switch users. getInstance keeps one menu in a static field, tied to one
 * activity.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.utils.SdkUtil;

public class FloatMenuView extends LinearLayout {

    private Context mContext;
    private Activity mActivity;
    /**
     * Static, so it holds the last activity's menu, and through it that activity, until
     * getInstance is called with another one.
     */
    private static FloatMenuView instance = null;
    /**
     * Created in initView and read only there, to decide button visibility.
     */
    private FloatConfig floatConfig;

    /**
     * Result of inflation; because inflate is given this as root, it is this view itself.
     */
    private View floatPopView;

    private RelativeLayout aiyoures_float_user,aiyoures_float_msg,aiyoures_float_gift,aiyoures_float_cs,
            aiyoures_float_bbs,aiyoures_float_game,aiyoures_float_changeuser;

    /**
     * Lazily built singleton. A call with another activity builds the view again with that one,
     * so a destroyed activity is not kept in use.
     */
    public static FloatMenuView getInstance(Activity activity) {
        if(instance==null || instance.mActivity != activity) {
            instance = new FloatMenuView(activity);
        }
        return instance;
    }

    /**
     * The context must be an Activity in both constructors, or the cast throws
     * ClassCastException. getPopWindow has to run before initView, which looks up children on the
     * inflated layout.
     */
    public FloatMenuView(Context context) {
        super(context);
        this.mContext = context;
        mActivity=(Activity)context;
        getPopWindow();
        initView();

    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mActivity=(Activity)context;
        getPopWindow();
        initView();
    }

    /**
     * 获取浮动按钮布局
     */
    public View getPopWindow(){
        // Inflates only once per view, and the null check makes later calls return the cached
        // view. Passing this as root attaches the layout's children to the menu and returns the
        // menu.
        if(null == floatPopView){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            floatPopView = inflater.inflate(getRid("aiyoures_float_popwindow", "layout", mContext),
                    this);
        }

        return floatPopView;
    }

    private void initView() {
        // A new FloatConfig per menu reads the same preferences file, so switches saved elsewhere
        // take effect whenever the menu is rebuilt.
        floatConfig = new FloatConfig(mContext);
        // Each name must match a view in the inflated layout, since every entry is used below
        // without a null check.
        aiyoures_float_user = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_user", "id", mContext));
        aiyoures_float_msg = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_msg", "id", mContext));
        aiyoures_float_gift = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_gift", "id", mContext));
        aiyoures_float_cs = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_cs", "id", mContext));
        aiyoures_float_bbs = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_bbs", "id", mContext));
        aiyoures_float_game = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_game", "id", mContext));
        aiyoures_float_changeuser = (RelativeLayout)floatPopView.findViewById(getRid
                ("aiyoures_float_changeuser", "id", mContext));

        //一键切换账号按钮的开关
        String switchButton = SdkConfigManager.getSdkFloatSwitch(mContext);
        // Comparing literal-first treats a null switch value like any value other than "1", so the
        // button is hidden.
        if ("1".equals(switchButton)) {

            aiyoures_float_changeuser.setVisibility(VISIBLE);
        } else {
            aiyoures_float_changeuser.setVisibility(GONE);
        }

        // An entry shows only when its stored switch is true and its address is non-empty. For
        // example, the message switch defaults to false, so the message entry stays hidden even
        // with WEB_SIDEBAR_MESSAGE set until setShowFloatButtonMsg(true) is stored.
        if(floatConfig.isShowFloatButtonUcenter()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_USERCENTER)){
            aiyoures_float_user.setVisibility(VISIBLE);
        }else {
            aiyoures_float_user.setVisibility(GONE);
        }
        if(floatConfig.isShowFloatButtonMsg()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_MESSAGE)){
            aiyoures_float_msg.setVisibility(VISIBLE);
        }else{
            aiyoures_float_msg.setVisibility(GONE);
        }

        if (floatConfig.isShowFloatButtonGift()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)){
            aiyoures_float_gift.setVisibility(VISIBLE);
        }else {
            aiyoures_float_gift.setVisibility(GONE);
        }

        if (floatConfig.isShowFloatButtonCService()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_KEFU)){
            aiyoures_float_cs.setVisibility(VISIBLE);
        }else{
            aiyoures_float_cs.setVisibility(GONE);
        }

        if (floatConfig.isShowFloatButtonBBS()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)){
            aiyoures_float_bbs.setVisibility(VISIBLE);
        }else {
            aiyoures_float_bbs.setVisibility(GONE);
        }


        if (floatConfig.isShowFloatButtonGame()&&!TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_CENTER)){
            aiyoures_float_game.setVisibility(VISIBLE);
        }else {
            aiyoures_float_game.setVisibility(GONE);

        }
        // Listeners are attached to hidden entries too; they cannot be tapped while GONE, but
        // become active if visibility changes later.
        aiyoures_float_user.setOnClickListener(ocl);
        aiyoures_float_msg.setOnClickListener(ocl);
        aiyoures_float_gift.setOnClickListener(ocl);
        aiyoures_float_cs.setOnClickListener(ocl);
        aiyoures_float_bbs.setOnClickListener(ocl);
        aiyoures_float_game.setOnClickListener(ocl);
        aiyoures_float_changeuser.setOnClickListener(ocl);

        // Commits the shared editor after setup; initView itself puts no values.
        floatConfig.EditorCommit();

    }

    /**
     * One listener serves all entries and matches the tapped view by identity.
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == aiyoures_float_user) {


                // The tap checks WEB_SIDEBAR_HOME, while visibility above was decided on
                // WEB_SIDEBAR_USERCENTER; with the first empty and the second set, the entry shows
                // but a tap only toasts.
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_HOME)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    // Orientation is read at tap time, so a rotated screen picks the matching
                    // window activity.
                    if (CommonUtil.isScreenLandscape(mContext)) {
                        mActivity.startActivity(new Intent(mActivity, FloatWindowLandActivity.class));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, FloatWindowPortActivity.class));
                    }
                    // Dismissed only after a window was started; an empty home address leaves the
                    // menu open.
                    FloatManager.getInstance(mActivity).dismiss();

                }
            }

            if (v == aiyoures_float_msg) {

                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_MESSAGE)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    // The message, gift, service, forum and game entries share this form: a toast
                    // on an empty address, otherwise the address opens in the SDK web activity
                    // with the menu's context.
                    SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_MESSAGE);

                }
            }

            if (v == aiyoures_float_gift) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_GAME_GIFT);

                }

            }

            if (v == aiyoures_float_cs) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_KEFU)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_KEFU);

                }

            }

            if (v == aiyoures_float_bbs) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_BBS);
                }
            }

            if (v == aiyoures_float_game) {

                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_CENTER)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_GAME_CENTER);
                }
            }

            if (v == aiyoures_float_changeuser) {

                // The callback is checked before the context, so with both missing only the
                // no-callback toast shows; either one missing ends the tap without switching.
                if (QuickGameSdkManager.sdkUserSwitchCallback == null) {

                    Toast.makeText(mContext, CommonUtil.getStringByName
                            ("aiyoures_tips_switch_no_callback", mContext),Toast.LENGTH_SHORT).show();


                    return;
                }

                if (QuickGameSdkManager.sdkContext == null) {

                    Toast.makeText(mContext, CommonUtil.getStringByName
                            ("aiyoures_tips_need_context", mContext),Toast.LENGTH_SHORT).show();

                    return;
                }

                QuickGameSdkCore.getInstance().userSwitch(mContext, QuickGameSdkManager.sdkUserSwitchCallback);
            }

        }
    };




    /**
     * Shows a short toast on the menu's context.
     */
    private void showToast(String text){
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves a resource ID from its name and type through CommonUtil, so layouts and views are
     * found by name at run time.
     */
    private int getRid(String name, String type, Context ctx) {
        return CommonUtil.getResourcesID(name, type, ctx);
    }
}
