/*
 * Payment dialog that shows the order from PlayInfoBean, loads the payment methods and then the
 * coupons from the SDK server, and sends the pay request for the chosen method. The adapter click
 * callbacks store the player's choice in the selected fields, and the confirm listeners read those
 * fields later. The reply is handled by payment channel: platform coins finish at once, scan
 * channels show a QR image, the WeChat channel opens an external URI, and the web channel opens
 * PlayWebDialog. onCreate registers an app-wide activity lifecycle hook and dismiss removes it, so
 * dismiss expects onCreate to have run. After a non-coin payment is sent, the next resume of any
 * activity asks the server whether the order was paid. Every outcome goes to the caller's
 * SdkResultCallback.
 */
package com.dalralor.sdk.framework.play;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.CouponListAdapter;
import com.dalralor.sdk.framework.model.PlayListAdapter;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;

import java.util.ArrayList;

/**
 * 支付页面
 */
public class PlayNativeDialog extends Dialog {

    /**
     * Must be an Activity, because registerAppListener casts it; it also starts the payment Intent
     * and looks up resources by name.
     */
    private Context mContext;

    //与sdk服务器交互
    private RequsetManager requestManager;
    /**
     * Both helpers are built in onCreate, so no request can be made before the dialog is created.
     */
    private ResponseManager responseManager;

    //回调
    private SdkResultCallback mCallback;

    // 如果使用优惠券，记录使用已选的优惠券
    private PayCouponBean selectedPayCounponBean;
    // 记录玩家已选的支付方式
    private PayWayBean selectedPayWayBean;
    // 记录玩家选择的playId
    private String selectedPlayId = "";

    // 记录玩家有选中优惠券
    private int selectedCouponPosition = -1;

    // 是否进行了支付
    private boolean isPlay = false;
    // 是否有优惠券
    private boolean isHasCoupon = false;

    // 优惠券适配器
    private CouponListAdapter couponListAdapter;

    // 传入参数
    private PlayInfoBean PlayInfoBean;

    // 整体屏幕适配参数
    private int screenWidth;
    /**
     * Measured once in the constructor from the default display; initViews sizes the panel from
     * these two values.
     */
    private int screenHeight;

    //页面控件
    private LinearLayout mContent;

    //支付方式列表
    private ListView mPlayWayList;

    //优惠券页面
    private LinearLayout mCouponView;

    /**
     * Shows either the no-coupons notice or the coupons-available notice once the coupon request
     * returns.
     */
    private TextView mCouponDescription;

    private ListView mCouponList;

    /**
     * Clears any coupon choice and switches back to the pay panel.
     */
    private Button mCouponCancel;

    /**
     * Applies the coupon choice, or leaves the price unmarked, and switches back to the pay panel.
     */
    private Button mCouponConfirm;

    // 支付页面
    private LinearLayout mPlayView;
    // 支付方式的金额
    private TextView mPlayMoney;
    // 点击时可显示优惠券列表
    private RelativeLayout mPlayCouponRl;
    // 优惠券图标
    private ImageView mPlayCouponImage;
    // 显示优惠券的名称
    private TextView mPlayCouponName;
    // 商品描述
    private TextView mPlayShop;
    // 所选服务器名称
    private TextView mPlayServerName;
    // 所选角色名称
    private TextView mPlayroleName;
    // 支付页面取消按钮
    private Button mPlayCancel;
    // 支付页面确认按钮
    private Button mPlayConfirm;

    // 扫码页面
    private LinearLayout mScanView;
    // 二维码图片
    private ImageView mScanImage;
    /**
     * Closes the dialog, then asks the server whether the scanned payment went through.
     */
    private Button mScanConfirm;
    /**
     * Closes the dialog and reports a failure, not a cancel, to the caller.
     */
    private Button mScanCancel;
    /**
     * Closed together with this dialog when the app resumes after a payment attempt.
     */
    private SdkWebDialog sdkWebDialog;

    /**
     * Only stores the inputs and measures the screen here; views and network helpers are set up in
     * onCreate.
     */
    public PlayNativeDialog(Context context, SdkResultCallback callback, PlayInfoBean PlayInfoBean) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
        this.PlayInfoBean = PlayInfoBean;

        // Pixel size of the whole display, for example 1080x2340 in portrait, which initViews
        // later scales.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
        this.screenHeight = outMetrics.heightPixels;

    }

    // 监听APP,为了在支付页面显示切换到后台,再切回来是否支付成功的弹窗
    private Activity owner;
    /**
     * Keeps the context as an Activity so that dismiss can unregister from the same Application; a
     * context that is not an Activity fails this cast.
     */
    private void registerAppListener() {
        owner = (Activity) mContext;
        owner.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    /**
     * Only the resume hook does anything; the other overrides are empty because the interface
     * requires them.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // isPlay is set only for non-coin channels. After the player returns from the payment
            // app, whichever activity resumes triggers the status query.
            if(isPlay){
                if(sdkWebDialog!=null){
                    sdkWebDialog.dismiss();
                }
                // dismiss also unregisters this hook, so the query runs at most once per dialog.
                dismiss();
                // Uses the chosen method's pay id and the caller's order number.
                referIsPlaySuccess(selectedPayWayBean.getPayid(),PlayInfoBean.getOrder_no_m());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 订阅应用中Activity状态发生改变时的回调
        registerAppListener();
        // Theme and layout are looked up by name at runtime; the content must be set before
        // initViews can find its views.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_play2", "layout", mContext));
        initViews();
        // The helpers must exist before the pay-method request below.
        requestManager = new RequsetManager(mContext);
        responseManager = new ResponseManager(mContext);
        //请求支付列表
        requestManager.requestPayWayList(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                responseManager.handlePaywayList(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // The list arrives wrapped: element 0 is itself the ArrayList of
                        // PayWayBean, which is why it is cast on get(0).
                        ArrayList payWayBeans = data.getParcelableArrayList("payList");
                        ArrayList<PayWayBean> payWayList = (ArrayList<PayWayBean>) payWayBeans.get(0);
                        // initData then starts the coupon request, so coupons load only after the
                        // pay methods parse successfully.
                        initData(payWayList);
                    }

                    @Override
                    public void onFail(String message) {
                        // A parse failure reports a prefixed message to the caller and closes the
                        // dialog.
                        mCallback.onFail("支付失败"+message);
                        dismiss();
                    }

                    @Override
                    public void onCancel(String message) {
                        mCallback.onCancel(message);
                        dismiss();
                    }
                });
            }

            @Override
            public void onFail(int code, String result) {
                // A network failure ends the dialog the same way as a parse failure.
                mCallback.onFail("支付失败"+result);
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        // Logging only; neither start nor stop changes any state.
        Log.i("PlayNativeDialog", "onStart: ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("PlayNativeDialog", "onStop: ");
        super.onStop();
    }

    /**
     * Finds every view by resource name, sizes the content panel for the orientation, fills in the
     * order text and wires all button listeners.
     */
    private void initViews() {
        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", mContext));
        FrameLayout.LayoutParams layoutParams;
        if(CommonUtil.isScreenLandscape(mContext)){ // 横屏状态下
            // In landscape the panel is centred at 60% of the width and 90% of the height; for
            // example, 2340x1080 gives 1404x972.
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.6),(int) (screenHeight * 0.9));
            layoutParams.gravity = Gravity.CENTER;
        }else{ // 竖屏状态下
            // In portrait the panel takes the full width and half the height at the bottom; for
            // example, 1080x2340 gives 1080x1170.
            layoutParams = new FrameLayout.LayoutParams(screenWidth,screenHeight /2);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        mContent.setLayoutParams(layoutParams);
        mPlayView = (LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_playView","id",mContext));
        mCouponView = (LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponView","id",mContext));

        mPlayMoney = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_money","id",mContext));
        mPlayShop = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_shopName","id",mContext));
        mPlayCouponName = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponName","id",mContext));
        mPlayServerName = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_severName","id",mContext));
        mPlayroleName = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_roleName","id",mContext));

        mCouponDescription = (TextView)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_description","id",mContext));
        mPlayCouponRl =(RelativeLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponViewRl","id",mContext));
        mPlayCouponImage = (ImageView)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponImage","id",mContext));

        mPlayWayList = (ListView)findViewById(CommonUtil.getResourcesID("aiyoures_play_playMethodList","id",mContext));
        mCouponList = (ListView)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_list","id",mContext));
        mPlayCancel = (Button)findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewCancel","id",mContext));
        mPlayConfirm = (Button)findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewConfirm","id",mContext));
        mCouponCancel = (Button)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_cancel","id",mContext));
        mCouponConfirm = (Button)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_confirm","id",mContext));
        mScanView = (LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_scanView","id",mContext));
        mScanImage = (ImageView)findViewById(CommonUtil.getResourcesID("aiyoures_scan_qrcode","id",mContext));
        mScanConfirm = (Button)findViewById(CommonUtil.getResourcesID("aiyoures_scan_confirm","id",mContext));
        mScanCancel =(Button)findViewById(CommonUtil.getResourcesID("aiyoures_scan_cancel","id",mContext));

        //初始化金额显示
        mPlayMoney.setText("¥"+PlayInfoBean.getMoney());
        // Shop, server and role text come straight from the caller's PlayInfoBean.
        mPlayShop.setText(PlayInfoBean.getOrder_name());
        mPlayServerName.setText(PlayInfoBean.getServer_name());
        mPlayroleName.setText(PlayInfoBean.getRole_name());

        //优惠卷按钮监听
        mPlayCouponRl.setOnClickListener(new mPlayCouponRlClick());
        //支付页面按钮监听
        mPlayCancel.setOnClickListener(new mPlayCancelClick());
        mPlayConfirm.setOnClickListener(new mPlayConfirmClick());
        //优惠卷按钮监听
        mCouponCancel.setOnClickListener(new mCouponCancelClick());
        mCouponConfirm.setOnClickListener(new mCouponConfirmClick());
        //扫码页面按钮监听
        mScanCancel.setOnClickListener(new mScanCancelClick());
        mScanConfirm.setOnClickListener(new mScanConfirmClick());
    }

    /**
     * Binds the pay-method list. A tap stores both the bean and its pay id, and the confirm button
     * and the result checks read them later.
     */
    private void initData(ArrayList<PayWayBean> payWayBeans) {
        PlayListAdapter playAdapter = new PlayListAdapter(getContext(), payWayBeans);
        playAdapter.itemClickedLisenter(new PlayListAdapter.itemClicked() {
            @Override
            public void onClicked(PayWayBean payWayBean) {
                selectedPayWayBean = payWayBean;
                selectedPlayId = payWayBean.getPayid();
            }
        });
        mPlayWayList.setAdapter(playAdapter);
        // The coupon request runs on a new thread, started after the pay list is bound.
        new Thread(){
            @Override
            public void run() {
                requestCoupon();
            }
        }.start();

    }


    // 切换优惠券和支付页面的显示状态
    private void changeViewState() {
        // Expects exactly one of the two panels to be GONE; each call swaps them, so two calls
        // restore the first state.
        mCouponView.setVisibility(mCouponView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        mPlayView.setVisibility(mPlayView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    // 切换优惠券名称和图标的显示
    private void changeMoneyAndImageState() {
        // With a coupon chosen, the name shows and the icon hides; with none, the reverse.
        // INVISIBLE keeps the layout space in both cases.
        mPlayCouponName.setVisibility(selectedPayCounponBean == null ? View.INVISIBLE : View.VISIBLE);
        mPlayCouponImage.setVisibility(selectedPayCounponBean == null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 请求优惠券接口
     */
    private void requestCoupon(){
        // An empty coupon list leaves isHasCoupon false, and then the coupon confirm button only
        // switches back to the pay panel.
        requestManager.requestCouponList(PlayInfoBean, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                responseManager.handleCouponList(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        ArrayList couponList = data.getParcelableArrayList("couponList");
                        if(couponList.size() == 0){
                            mCouponDescription.setText("暂无可用优惠券");
                            isHasCoupon = false;
                        }else{
                            isHasCoupon = true;
                            // Wrapped the same way as the pay list: element 0 holds the
                            // PayCouponBean list.
                            ArrayList<PayCouponBean> list = (ArrayList<PayCouponBean>) couponList.get(0);
                            initCouponData(list);
                        }
                    }

                    // A cancel from the parser is ignored.
                    @Override
                    public void onCancel(String message) {

                    }

                    @Override
                    public void onFail(String message) {
                        // Failures only show a toast; the dialog stays open and payment can go on
                        // without a coupon.
                        showToast("优惠券获取失败，请退出重试");
                    }
                });
            }

            @Override
            public void onFail(int code, String result) {
                showToast("优惠券获取失败，请退出重试");
            }
        });
    }

    /**
     * 优惠券列表初始化接口
     * @param list 优惠券列表
     */
    private void initCouponData(ArrayList<PayCouponBean> list) {
        mCouponDescription.setText("可以使用优惠券");
        couponListAdapter = new CouponListAdapter(getContext(), list);
        couponListAdapter.itemClickedLisenter(new CouponListAdapter.itemClicked() {
            @Override
            public void onClicked(PayCouponBean payCounponBean, int position) {
                // Worked example: tap row 2 and the position becomes 2; tap row 2 again and it
                // returns to null and -1; tap row 3 instead and it moves to 3.
                if(selectedCouponPosition == position){ // 点两次当前选中项变无选中项
                    selectedPayCounponBean = null;
                    selectedCouponPosition = -1;
                }else{
                    selectedPayCounponBean = payCounponBean;
                    selectedCouponPosition = position;
                }
            }
        });
        mCouponList.setAdapter(couponListAdapter);
        mCouponList.setSelected(true);
    }

    /**
     * 支付接口,选择支付方式
     * @param payWayBean 已选择的支付方式
     * @param couponId 优惠券ID
     */
    private void requestPlay(PayWayBean payWayBean, String couponId){
        // Sends the order, the method's pay id and the coupon id, which is an empty string when no
        // coupon is chosen.
        requestManager.requestPayByWay(PlayInfoBean, payWayBean.getPayid(), couponId, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                responseManager.handleNativePaySuccess(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // The branch is chosen by channel string. A channel matching none of these
                        // branches gets no action on success, and the dialog stays as it is.
                        if(payWayBean.getPaychannel().equals("7")){ // 平台币的支付方式,后台返回支付成功
                            dismiss();
                            // No status query for coins; success is reported at once with an empty
                            // Bundle.
                            mCallback.onSuccess(new Bundle());
                        }else if(payWayBean.getPaychannel().equals("9")||payWayBean.getPaychannel().equals("8")){
                            // 扫码支付,显示后台返回的二维码图片
                            String urlContent = data.getString("url");
                            // Here the url field holds Base64 image bytes; decoding them gives the
                            // QR bitmap, which replaces the pay panel.
                            byte[] decode = Base64.decode(urlContent,Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            mScanView.setVisibility(View.VISIBLE);
                            mPlayView.setVisibility(View.GONE);
                            mScanImage.setImageBitmap(bitmap);
                        }else if(payWayBean.getPaychannel().equals("1")){ // 微信应用支付页面
                            // If no app handles the URI, startActivity throws, the toast
                            // assumes WeChat is missing and the caller gets the failure. On
                            // success, returning to the app triggers the resume check because
                            // isPlay is set.
                            try{
                                String weixinUrl = data.getString("url");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(weixinUrl));
                                mContext.startActivity(intent);
                            }catch(Exception e){
                                e.printStackTrace();
                                showToast("当前手机未安装微信，无法使用微信支付");
                                dismiss();
                                mCallback.onFail("当前手机未安装微信，无法使用微信支付");
                            }
                        }else if(payWayBean.getPaychannel().equals("2")){ // 跳转至 Web Dialog
                            String url = data.getString("url");
                            // When the web dialog reports success, this dialog closes and the
                            // server is asked about the order. A failure or cancel is passed on.
                            new PlayWebDialog(mContext, url, new SdkResultCallback() {
                                @Override
                                public void onSuccess(Bundle data) {
                                        // 支付成功后关闭当前支付页面
                                        dismiss();
                                        // selectedPlayId holds the same pay id as
                                        // selectedPayWayBean, because both are set in the same
                                        // click.
                                        referIsPlaySuccess(selectedPlayId,PlayInfoBean.getOrder_no_m());
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                    dismiss();
                                    mCallback.onFail(message);
                                }

                                @Override
                                public void onCancel(String message) {
                                    showToast(message);
                                    dismiss();
                                    mCallback.onCancel(message);
                                }
                            }, PlayInfoBean).show();
                        }
                    }

                    @Override
                    public void onCancel(String message) {
                        // A cancel from the parser is passed on, but this dialog stays open.
                        mCallback.onCancel(message);
                    }

                    @Override
                    public void onFail(String message) {
                        showToast(message);
                        mCallback.onFail(message);
                    }
                });
            }

            @Override
            public void onFail(int code, String result) {
                // A network failure is reported but the dialog stays open, and isPlay may already
                // be true.
                mCallback.onFail("支付失败"+result);
            }
        },true);

    }

    /**
     * 向服务器查询是否支付成功
     * @param payId 支付方式的id
     * @param cpOrder 游戏方订单
     */
    private void referIsPlaySuccess(String payId,String cpOrder){
        // Always called after this dialog is dismissed. It passes the server's answer straight to
        // the caller, with success carrying an empty Bundle.
        requestManager.requestIsPaySuccess(payId, cpOrder, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                responseManager.handleNativeIsPaySuccess(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        mCallback.onSuccess(new Bundle());
                    }

                    @Override
                    public void onCancel(String message) {
                        mCallback.onCancel(message);
                    }

                    @Override
                    public void onFail(String message) {
                        mCallback.onFail(message);
                    }
                });
            }

            @Override
            public void onFail(int code, String result) {
                mCallback.onFail("支付失败："+result);
            }
        });
    }

    @Override
    public void dismiss() {
        // 取消订阅应用中Activity状态发生改变时的回调
        owner.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        super.dismiss();
    }

    private void showToast(String message) {
        ViewUtil.showToast(mContext,message);
    }

    // 点击优惠券按钮
    class mPlayCouponRlClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Swaps to the coupon panel; the coupon buttons swap back.
            changeViewState();
        }
    }
    // 优惠券页面取消按钮
    class mCouponCancelClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Clears both the bean and the position, so the next tap on any row selects it instead
            // of toggling it off.
            selectedPayCounponBean = null;
            selectedCouponPosition = -1;
            if(couponListAdapter!=null){
                // The adapter is null until coupons load, which is why this check exists.
                couponListAdapter.cancelSelected();
            }
            changeViewState();
            changeMoneyAndImageState();
        }
    }
    // 优惠券页面确认按钮
    class mCouponConfirmClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Without coupons, confirm only returns to the pay panel.
            if(!isHasCoupon){
                changeViewState();
            }else{
                if(selectedPayCounponBean == null){
                    // No coupon: clears the strike-through flag and restores the size to 17 and
                    // the main colour on the price.
                    mPlayMoney.getPaint().setFlags(mPlayMoney.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    mPlayMoney.setTextSize(17);
                    mPlayMoney.setTextColor(CommonUtil.getColorByName("aiyoures_sdk_maincolor",mContext));
                }else{
                    // A coupon is chosen: its name is shown, and the price text keeps the original
                    // amount.
                    mPlayCouponName.setText(selectedPayCounponBean.getCoupon_name());
                }
                changeViewState();
                changeMoneyAndImageState();
            }
        }
    }

    // 支付页面取消按钮
    class mPlayCancelClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            mCallback.onCancel("用户取消支付");
            dismiss();
        }
    }
    // 支付页面确认按钮
    class mPlayConfirmClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Computed before the checks; an empty string means no coupon.
            String couponId = selectedPayCounponBean!=null?selectedPayCounponBean.getCoupon_id():"";
            if(selectedPayWayBean == null){
                showToast("请选择支付方式！");
            }else{
                switch (selectedPayWayBean.getPaychannel()){
                    case "7": // 平台币
                        if(selectedPayCounponBean!=null){ // 使用平台币支付不能使用优惠券
                            showToast("平台币与优惠券不可以共用！");
                        }else{
                            // Coin payments leave isPlay false, so returning to the app triggers
                            // no status query.
                            requestPlay(selectedPayWayBean, couponId);
                        }
                        break;
                    default:
                        // Set before the request, so leaving for another app and coming back
                        // queries the order even if this request fails.
                        isPlay = true;
                        requestPlay(selectedPayWayBean,couponId);
                }
            }
        }
    }
    // 扫码页面确认按钮
    class mScanConfirmClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // 关闭当前支付页面后查询是否支付成功
            dismiss();
            // Uses the method chosen when confirm was pressed.
            referIsPlaySuccess(selectedPayWayBean.getPayid(),PlayInfoBean.getOrder_no_m());
        }
    }
    // 扫码页面取消按钮
    class mScanCancelClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // 取消支付后关闭当前支付页面
            dismiss();
            // A scan cancel reaches the caller as onFail, not onCancel.
            mCallback.onFail("用户取消支付 ");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only forwards to Dialog.
        super.onWindowFocusChanged(hasFocus);
    }
}
