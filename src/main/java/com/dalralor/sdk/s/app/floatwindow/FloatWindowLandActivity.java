/*
 * Shows a landscape side panel that covers the left 80% of the screen with the user's name and id,
 * a set of fixed icons and a scrolling navigation list, and swaps content fragments into one
 * container as items are tapped. onCreate reads the display size before initViews runs, because
 * the panel width, the list item sizing and the tap-outside threshold are all derived from
 * screenWidth and screenHeight. Each click handler first marks its view with setSelect and then
 * calls a show...Fragment method with containerViewId. A touch released to the right of the panel
 * closes the activity, and the red-point callbacks hide the news badge or delegate to the list
 * adapter.
 */
package com.dalralor.sdk.s.app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.model.config.ConfigConstant;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.custom.PortListView;
import com.dalralor.sdk.s.app.floatwindow.adpater.ListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;
import com.dalralor.sdk.s.core.http.RequestUrls;

import java.util.ArrayList;

/**
 * 悬浮窗dialog
 */
public class FloatWindowLandActivity extends BaseFloatWindowActivity implements FloatWindowInterface {


    private LinearLayout mContent;
    private int screenWidth;
    private int screenHeight;
    private TextView username_text;
    private TextView userid_text;
    private ImageView setting_image;
    private ImageView news_image;
    private ImageView wallet_image;
    private ImageView circle_image;
    private ImageView services_image;
    private ImageView news_redPoint;
    private PortListView listView;
    private ListAdapter listAdapter;


    private ArrayList<NavBarBean> navBarItems = new ArrayList<>();

    private ImageView icon_image;
    private int containerViewId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids here are looked up by name through CommonUtil.getResourcesID rather than
        // R constants, so each name string must match a packaged resource.
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow_land", "layout", this));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Must run before initViews, which sizes the panel and the list from these pixel
        // dimensions.
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        initViews();
    }

    @Override
    protected void onStart() {

        Log.i("FloatWindowPortDialog", "onStart: ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("FloatWindowPortDialog", "onStop: ");
        super.onStop();
    }

    //初始化View
    private void initViews() {

        mContent = (LinearLayout) this.findViewById(CommonUtil.getResourcesID("floatwindow_land_content", "id", this));
        // The panel is 80% of the screen width and the full height, pinned left; a 1920x1080
        // display gives a 1536x1080 panel.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.8), screenHeight);
        params.gravity = Gravity.LEFT;
        mContent.setLayoutParams(params);

        username_text = findViewById(CommonUtil.getResourcesID("floatwindow_land_username", "id", this));
        userid_text = findViewById(CommonUtil.getResourcesID("floatwindow_land_userid", "id", this));
        setting_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_set", "id", this));
        news_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_news", "id", this));
        wallet_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_wallet", "id", this));
        circle_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_circle", "id", this));
        services_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_services", "id", this));
        icon_image = findViewById(CommonUtil.getResourcesID("floatwindow_land_icon", "id", this));
        news_redPoint = findViewById(CommonUtil.getResourcesID("aiyoures_news_redpoint", "id", this));

        listView = findViewById(CommonUtil.getResourcesID("floatwindow_land_listview", "id", this));
        // Kept as a field so every click listener and the list callback load fragments into the
        // same container.
        containerViewId = CommonUtil.getResourcesID("floawindow_land_fragment", "id", this);

        username_text.setText(ConfigManager.getUserName(this));
        userid_text.setText(ConfigManager.getUserId(this));
        setting_image.setOnClickListener(settingClick);
        news_image.setOnClickListener(newsClick);
        wallet_image.setOnClickListener(walletClick);
        circle_image.setOnClickListener(circleClick);
        services_image.setOnClickListener(servicesClick);
        icon_image.setOnClickListener(iconClick);
        // Marks news as selected to match the news fragment shown at the end of initViews.
        setSelect(news_image);


        // The four built-in entries are added first, in this order, because the switch in
        // clickImage maps positions 0 to 3 to the notice, strategy, gift and coupon fragments.
        NavBarBean bean_Notice = new NavBarBean();
        bean_Notice.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_notice_land", "drawable", this));
        navBarItems.add(bean_Notice);
        NavBarBean bean_Strategy = new NavBarBean();
        bean_Strategy.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_strategy_land", "drawable", this));
        navBarItems.add(bean_Strategy);
        NavBarBean bean_Gift = new NavBarBean();
        bean_Gift.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_gift_land", "drawable", this));
        navBarItems.add(bean_Gift);
        NavBarBean bean_Coupon = new NavBarBean();
        bean_Coupon.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_coupon_land", "drawable", this));
        navBarItems.add(bean_Coupon);

        // Entries from ConfigConstant.navbar_list are appended after the built-ins, so they start
        // at position 4; an empty list adds nothing.
        if (ConfigConstant.navbar_list.size() != 0) {
            navBarItems.addAll(ConfigConstant.navbar_list);
        }
        // The adapter receives 70% of the screen height, for example 756 pixels on a
        // 1080-pixel-high display.
        listAdapter = new ListAdapter(this, navBarItems, (int) (screenHeight * 0.7));
        listAdapter.imageOnClickListener = new ListAdapter.imageOnClickListener() {
            @Override
            public void clickImage(View view, int position) {
                setSelect(view);
                switch (position) {
                    case 0:
                        showNoticeFragment(containerViewId);
                        break;
                    case 1:
                        showStrategyFragment(containerViewId);
                        break;
                    case 2:
                        showGiftFragment(containerViewId);
                        break;
                    case 3:
                        showCouponFragment(containerViewId);
                        break;
                    default:
                        // Any position from 4 up is a configured entry, so its own name and
                        // load_url open a web fragment.
                        showWebFragment(containerViewId, navBarItems.get(position).getName(), navBarItems.get(position).getLoad_url());
                        break;

                }
            }
        };

        listView.setAdapter(listAdapter);

        // News is the default page whenever the panel opens.
        showNewsFragment(containerViewId);
        // The badge is only made visible here; when isNewsTips is false it keeps its layout
        // visibility.
        if (isNewsTips) {
            news_redPoint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 监听点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the release of a touch is checked, and only against x, so a drag that ends outside
        // the panel also closes it.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float x = (float) (screenWidth * 0.8);
            // A release right of the 80% line is outside the panel; on a 1920-pixel-wide screen
            // that is any x above 1536.
            if (motionEvent.getX() > x) {
                finish();
            }
        }
        // The event is still passed on whether or not finish was called.
        return super.onTouchEvent(motionEvent);

    }


    /**
     * 图标
     */
    private View.OnClickListener iconClick = new View.OnClickListener() {
        // The avatar icon opens the same settings fragment as the settings button.
        @Override
        public void onClick(View v) {
            setSelect(v);
            showSetFragment(containerViewId);
        }
    };

    /**
     * 设置
     */
    private View.OnClickListener settingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showSetFragment(containerViewId);

        }
    };
    /**
     * 消息
     */
    private View.OnClickListener newsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showNewsFragment(containerViewId);
        }
    };
    /**
     * 钱包
     */
    private View.OnClickListener walletClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showWalletFragment(containerViewId);
        }
    };
    /**
     * 圈子
     */
    private View.OnClickListener circleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            // With no friend URL configured the built-in circle fragment is used; otherwise the
            // URL is loaded as a web page titled "圈子".
            if (RequestUrls.API_FRIEND_URL.isEmpty()) {
                showCircleFragment(containerViewId);
            } else {
                showWebFragment(containerViewId, "圈子", RequestUrls.API_FRIEND_URL);
            }

        }
    };

    /**
     * 客服
     */
    private View.OnClickListener servicesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showCustomerFragment(containerViewId);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the inherited child-fragment reference before the base class tears down.
        openChildFragment = null;
        super.onDestroy();
    }

    @Override
    public void hideNewsRedPoint() {
        // Called back through FloatWindowInterface; GONE removes the badge from layout rather than
        // just hiding it.
        news_redPoint.setVisibility(View.GONE);

    }

    @Override
    public void hideNoitceRedPoint() {
        // The notice badge lives in a list row, so hiding it is delegated to the adapter.
        listAdapter.hideRedPoint();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }


}
