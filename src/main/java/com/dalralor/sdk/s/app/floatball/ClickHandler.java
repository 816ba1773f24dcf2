/*
 * Routes taps on the floating menu's entries to their targets, using the FloatMenuView it was
 * built with to fetch each entry view, the context and the activity. onClick compares the tapped
 * view by identity against each entry in turn. A web entry whose address in RequestUrls2 is empty
 * shows a short "url not exist" toast instead of opening anything. The user entry starts a window
 * activity chosen by screen orientation and then hides the float ball, and the switch-account
 * entry hands over to SdkCore only once a switch callback and an SDK context are both registered.
 */
package com.dalralor.sdk.s.app.floatball;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalralor.sdk.confuse.callback.SdkCallbackHolder;
import com.dalralor.sdk.confuse.core.SdkCore;
import com.dalralor.sdk.confuse.net.RequestUrls2;
import com.dalralor.sdk.confuse.util.WebLauncher;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;

class ClickHandler implements android.view.View.OnClickListener
{

    /**
     * Menu whose entry views are compared against the tapped view; set once in the constructor and
     * never replaced.
     */
    final FloatMenuView menuView;

    ClickHandler(FloatMenuView m)
    {
        super();
        menuView = m;
    }

    /**
     * The checks are separate ifs rather than an else chain, so a tap on a view that matches no
     * entry falls through and does nothing; only the switch-account branch returns early.
     */
    public void onClick(View v)
    {
        if(v == FloatMenuView.getUserView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.homeUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {

                    // Landscape picks FloatWindowLandActivity and anything else the portrait one,
                    // so the choice follows the orientation at tap time.
                    if (CommonUtil.isScreenLandscape(FloatMenuView.getContext(menuView))) {
                        FloatMenuView.getActivity(menuView).startActivity(new Intent(FloatMenuView.getActivity(menuView), FloatWindowLandActivity.class));
                    } else
                    {
                        FloatMenuView.getActivity(menuView).startActivity(new Intent(FloatMenuView.getActivity(menuView), FloatWindowPortActivity.class));
                    }


                // Runs only on the path that started a window; an empty home address leaves the
                // ball shown.
                FloatBallController.getInstance(FloatMenuView.getActivity(menuView)).hide();
            }
        }
        if(v == FloatMenuView.getMsgView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.messageUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {
                // The message, gift, service, forum and game entries all follow this pattern: an
                // empty address gives the toast, and a non-empty one is opened by WebLauncher with
                // the menu's context.
                WebLauncher.openUrl(FloatMenuView.getContext(menuView), RequestUrls2.messageUrl);
            }
        }
        if(v == FloatMenuView.getGiftView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.giftUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {
                 WebLauncher.openUrl(FloatMenuView.getContext(menuView), RequestUrls2.giftUrl);
            }
        }
        if(v == FloatMenuView.getCsView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.customerServiceUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {
                 WebLauncher.openUrl(FloatMenuView.getContext(menuView), RequestUrls2.customerServiceUrl);
            }
        }
        if(v == FloatMenuView.getBbsView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.bbsUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {
                 WebLauncher.openUrl(FloatMenuView.getContext(menuView), RequestUrls2.bbsUrl);
            }
        }
        if(v == FloatMenuView.getGameView(menuView)) {
            if(TextUtils.isEmpty(RequestUrls2.gameCenterUrl)) {
                FloatMenuView.showToast(menuView, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", FloatMenuView.getContext(menuView)));
            } else {
                 WebLauncher.openUrl(FloatMenuView.getContext(menuView), RequestUrls2.gameCenterUrl);
            }
        }
        if(v == FloatMenuView.getChangeUserView(menuView)) {
            // The callback is checked before the context, so with both missing only the
            // no-callback toast appears.
            if(SdkCallbackHolder.userSwitchCallback == null) {
                Toast.makeText(FloatMenuView.getContext(menuView), CommonUtil.getStringByName("aiyoures_tips_switch_no_callback", FloatMenuView.getContext(menuView)), Toast.LENGTH_SHORT).show();
                return;
            }
            if(SdkCallbackHolder.sdkContext == null) {
                Toast.makeText(FloatMenuView.getContext(menuView), CommonUtil.getStringByName("aiyoures_tips_need_context", FloatMenuView.getContext(menuView)), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Passes the menu's context plus the registered callback; every path of this
                // branch returns, so no later check runs.
                SdkCore.getInstance().userSwitch(FloatMenuView.getContext(menuView), SdkCallbackHolder.userSwitchCallback);
                return;
            }
        }
    }
}
