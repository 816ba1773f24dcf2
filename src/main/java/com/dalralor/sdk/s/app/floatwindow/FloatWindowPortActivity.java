/*
 * Shows a portrait account-center window whose content panel fills the screen width and the bottom
 * 80% of its height, with an account header, tabs and a scrollable bottom nav bar. onCreate reads
 * the display size before initViews, since initViews uses it to size the panel. initViews fills in
 * the user name and id, wires every header icon and nav item to a show*Fragment call that targets
 * the same container, and opens the news view by default. Releasing a touch above the panel closes
 * the activity. The two red dots are hidden through the FloatWindowInterface methods.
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
import com.dalralor.sdk.framework.view.custom.HorizontalListView;
import com.dalralor.sdk.s.app.floatwindow.adpater.HorizontalListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;

/**
 * 账户中心竖屏Activity
 * 显示账户信息
 */
public class FloatWindowPortActivity extends BaseFloatWindowActivity implements FloatWindowInterface {

    /**
     * Pixel size of the default display, read once in onCreate; it sizes the panel and sets the
     * close-on-touch threshold in onTouchEvent.
     */
    private int screenWidth;
    private int screenHeight;
    private LinearLayout mContent;
    /**
     * 帐户名
     */
    private TextView username_text;
    /**
     * 帐户ID
     */
    private TextView userid_text;
    /**
     * 设置按钮
     */
    private ImageView setting_image;
    /**
     * 动态
     */
    private ImageView news_image;

    /**
     * 钱包
     */
    private ImageView wallet_image;
    /**
     * 朋友圈
     */
    private ImageView circle_image;
    /**
     * 客服
     */
    private ImageView services_image;
    /**
     * 点击User按钮切换正常fragment
     */
    private ImageView icon_image;
    /**
     * 动态小红点
     */
    private ImageView redpoint_image;

    /**
     * 底部导航栏
     */
    private HorizontalListView horizontalListView;
    /**
     * 子界面目的容器
     */
    private int containerViewId;

    /**
     * 底部导航栏适配器
     */
    private HorizontalListAdapter horizontalListAdapter;

    /**
     * 底部导航栏容器
     */
    private ArrayList<NavBarBean> navBarItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name through CommonUtil rather than
        // through generated R constants.
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow_port", "layout", this));
        // The metrics must be filled before initViews runs, because the panel's LayoutParams are
        // built from screenWidth and screenHeight.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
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

    /**
     * window内容
     */
    private void initViews() {
        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("floatwindow_content", "id", this));
        // The panel is full width and 80% of the screen height, for example 1080x1920 gives
        // 1080x1536. The int cast truncates, and Gravity.BOTTOM pins the panel to the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.8));
        params.gravity = Gravity.BOTTOM;
        mContent.setLayoutParams(params);

        username_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_username", "id", this));
        userid_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_userid", "id", this));
        setting_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_set", "id", this));
        news_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_news", "id", this));
        wallet_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_wallet", "id", this));
        circle_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_circle", "id", this));
        services_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_services", "id", this));
        icon_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_icon", "id", this));
        redpoint_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_news_redpoint", "id", this));
        horizontalListView = (HorizontalListView) findViewById(CommonUtil.getResourcesID("horizontal_listview", "id", this));
        // Every show*Fragment call in this class places its fragment into this one container.
        containerViewId = CommonUtil.getResourcesID("floawindow_fragment", "id", this);

        username_text.setText(ConfigManager.getUserName(this));
        userid_text.setText(ConfigManager.getUserId(this));
        setting_image.setOnClickListener(settingClick);
        news_image.setOnClickListener(newsClick);
        wallet_image.setOnClickListener(walletClick);
        circle_image.setOnClickListener(circleClick);
        services_image.setOnClickListener(servicesClick);
        icon_image.setOnClickListener(iconClick);

        // Marks news as the selected tab so the highlight matches the news view opened at the end
        // of initViews.
        setSelect(news_image);//设置选中按钮

        //绑定底部菜单栏数据
        NavBarBean notice = new NavBarBean();
        notice.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_notice", "drawable", this));
        navBarItems.add(notice);
        NavBarBean strategy = new NavBarBean();
        strategy.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_strategy", "drawable", this));
        navBarItems.add(strategy);
        NavBarBean gift = new NavBarBean();
        gift.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_gift", "drawable", this));
        navBarItems.add(gift);
        NavBarBean coupon = new NavBarBean();
        coupon.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_coupon", "drawable", this));
        navBarItems.add(coupon);
        navBarItems.addAll(ConfigConstant.navbar_list);


        horizontalListAdapter = new HorizontalListAdapter(this, navBarItems);

        horizontalListAdapter.imageOnClickListener = new HorizontalListAdapter.imageOnClickListener() {
            @Override
            public void clickImage(View view, int position) {
                setSelect(view);
                // Positions 0 to 3 open the built-in views. Any higher position reads its name and
                // URL from the matching list entry, so position 4 shows a web view for the first
                // item of ConfigConstant.navbar_list.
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
                        showWebFragment(containerViewId, navBarItems.get(position).getName(), navBarItems.get(position).getLoad_url());
                        break;
                }
            }
        };
        horizontalListView.setAdapter(horizontalListAdapter);

        //标记动态新来消息
        if (isNewsTips) {//有新消息
            redpoint_image.setVisibility(View.VISIBLE);
        }

        //默认显示动态
        showNewsFragment(containerViewId);//默认展示动态中心
    }

    //user头像点击 切换为正常fragment
    private View.OnClickListener iconClick = new View.OnClickListener() {
        // Tapping the user icon does the same as the settings button: it selects the icon and
        // opens the settings view.
        @Override
        public void onClick(View v) {
            setSelect(v);
            showSetFragment(containerViewId);
        }
    };
    //设置按钮点击事件
    private View.OnClickListener settingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showSetFragment(containerViewId);
        }
    };
    //动态点击事件
    private View.OnClickListener newsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showNewsFragment(containerViewId);
        }
    };
    //钱包点击事件
    private View.OnClickListener walletClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showWalletFragment(containerViewId);
        }
    };
    //朋友圈点击事件
    private View.OnClickListener circleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showCircleFragment(containerViewId);
        }
    };
    //客服点击事件
    private View.OnClickListener servicesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(v);
            showCustomerFragment(containerViewId);
        }
    };

    /**
     * 触碰屏幕，点击内容区域上方时关闭窗口
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only when the finger lifts, so a drag that starts above the panel closes
        // the window only if it also ends there.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The threshold is the strip above the panel, screenHeight minus 80% of it. With 1920
            // px that is y < 384. Only touches that no child view consumed reach this method.
            if (event.getY() < (float) (screenHeight - screenHeight * 0.8)) {
                finish();
            }
        }
        // The event is passed on to the default handling whether or not finish was called.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The inherited openChildFragment reference is cleared before the base class runs its own
        // teardown.
        openChildFragment = null;
        super.onDestroy();
    }

    @Override
    public void hideNewsRedPoint() {
        // Hides the news red dot that initViews may have made visible. It uses GONE, so the dot
        // also gives up its layout space.
        redpoint_image.setVisibility(View.GONE);
    }

    @Override
    public void hideNoitceRedPoint() {
        // The notice dot belongs to a nav bar item, so hiding it is left to the adapter.
        horizontalListAdapter.hideRedPoint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; results go straight to the base implementation.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
