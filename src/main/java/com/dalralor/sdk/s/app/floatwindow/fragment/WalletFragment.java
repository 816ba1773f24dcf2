/*
 * Shows a wallet screen in a floating window: the cached balance, preset or typed recharge
 * amounts, a server-supplied list of payment methods, and a confirm button that submits a payment.
 * Payment methods are requested in onAttach, and only their successful arrival runs initData,
 * which wires every click handler and fills the list using the views found in onCreateView. A
 * successful payment response is routed by the chosen channel to an external viewer, an in-app web
 * dialog, or a Base64 QR image shown in place of the form. The balance is queried again when the
 * QR screen is closed, when the web dialog reports success, and on the next activity resume after
 * a successful payment. That last case uses an application-wide lifecycle callback registered in
 * onCreate and removed in onDestroy.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.PayWayListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 钱包
 */

public class WalletFragment extends Fragment {

    private LinearLayout rechargeLL;//充值
    private TextView tenText;//金额已有的几个填充
    private TextView thirtyText;
    private TextView fiftyText;
    private TextView onehundredText;
    private TextView twohundredText;
    private TextView fivehundredText;
    private TextView onethousandText;
    private TextView balanceText;//余额
    private EditText moneyEditText;//自定义
    private ListView payWayListView;
    private TextView allMoneyText;//总金额
    private Button confirmButton;//确定
    private ImageView scanBackImage;//扫描支付的返回


    private     Activity owner;
    private Context mContext;
    /**
     * Sent as text, unparsed, to requestPlay. It starts as "0", so a confirm tap before any choice
     * sends "0". Preset taps and the text watcher both overwrite it, and the last one to act wins.
     */
    private String confirmMoney = "0";//当前充值的金额
    /**
     * Stays 0 until a list item is tapped. With channel 0, a successful response matches no switch
     * case, so only isPlay gets set.
     */
    private int payWayId = 0 ;//当前选择的支付方式
    private int payWayChannel = 0 ;//支付平台
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    private ArrayList<PlayWayBean> payWayList = new ArrayList<>();
    /**
     * The preset view currently highlighted. It is kept so the previous one can be cleared on the
     * next tap, and it is null until the first preset tap.
     */
    private View selectedMoney;

    private PayWayListAdapter payWayListAdapter;
    private ImageView scanImage;//二维码信息
    private RelativeLayout scanImageLayout;//二维码布局
    private LinearLayout  playViewLayout;//充值界面布局

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    /**
     * One-shot flag. It is set on a successful payment response and cleared by onActivityResumed
     * after it fires a single balance query.
     */
    private boolean isPlay = false;
    //监听 activity 生命周期
    private void registerAppListener() {
        owner.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
        owner = context;
        requestManager = new RequsetManager(context);
        responseManager = new ResponseManager(mContext);
        // Loads payment methods as soon as the fragment attaches. initData is called only from the
        // success branch below, so no click handler exists if this request fails or returns an
        // error.
        requestManager.requestPlayWay(new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                responseManager.handlePlayWay(json, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        String errorMsg = bundle.getString("errorMsg");
                        // A missing errorMsg marks success; any non-null message is shown as a
                        // toast instead.
                        if(null == errorMsg){
                            // The entry is read as a raw list, and its first element is cast
                            // unchecked to the whole list of payment methods. The adapter in
                            // initData is then built over that list.
                            ArrayList playWayLists = bundle.getIntegerArrayList("playWayList");
                            payWayList = (ArrayList<PlayWayBean>) playWayLists.get(0);
                            initData();
                        }else{
                            MViewUtil.showToast(mContext, errorMsg);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        MViewUtil.showToast(mContext, errorMsg);
                    }
                });
            }
            @Override public void onFail(int statusCode, String error) { MViewUtil.showToast(mContext, error);}
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration precedes super.onCreate and pairs with the unregister in onDestroy.
        registerAppListener();
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires all listeners and the payment-method adapter. It reads fields assigned in onCreateView
     * and payWayList from the onAttach response.
     */
    private void initData() {

        rechargeLL.setOnClickListener(new View.OnClickListener() ////充值界面
        {
            @Override
            public void onClick(View view) {
               showRechargeFragment();
            }
        });

        // Typing replaces any preset choice. beforeTextChanged clears the preset highlight, and
        // afterTextChanged copies the whole field into the label and the amount. Typing "25" gives
        // "¥25" and confirmMoney "25"; clearing the field gives "¥" and an empty amount.
        final TextWatcher moneyTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                allMoneyText.setText("¥"+s.toString());
                confirmMoney = s.toString();
            }
        };

        // Each preset tap clears the prior highlight, marks its own view, and sets the label and
        // amount to a fixed value. The edit field is left untouched, so it can still show a typed
        // number while confirmMoney holds the preset.
        tenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥10");
                confirmMoney = "10";
            }
        });

        thirtyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥30");
                confirmMoney = "30";
            }
        });


        fiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥50");
                confirmMoney = "50";
            }
        });


        onehundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥100");
                confirmMoney = "100";
            }
        });


        twohundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥200");
                confirmMoney = "200";
            }
        });


        fivehundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥500");
                confirmMoney = "500";
            }
        });


        onethousandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMoney!=null){
                    selectedMoney.setSelected(false);
                }
                view.setSelected(true);
                selectedMoney = view;
                allMoneyText.setText("¥1000");
                confirmMoney = "1000";
            }
        });

        // Leaving the QR screen restores the payment form and queries the balance, because the
        // scan payment may have completed meanwhile.
        scanBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanImageLayout.setVisibility(View.GONE);
                scanBackImage.setVisibility(View.GONE);
                playViewLayout.setVisibility(View.VISIBLE);
                searchPinTaiCoin();
            }
        });

        moneyEditText.addTextChangedListener(moneyTextWatcher);

        // Submits the current amount and the selected method id, both as strings. Nothing checks
        // that an amount or method was chosen, so the server's reply decides.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestManager.requestPlay(confirmMoney, String.valueOf(payWayId), new HttpCallBack(){
                    @Override
                    public void onSuccess(String json) {
                        responseManager.handlePay(json, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                int code = bundle.getInt("code");
                                // isPlay is set before the channel switch, so any successful
                                // response, whatever its channel, triggers one balance refresh on
                                // the next activity resume.
                                if(code == 200){
                                    isPlay = true;
                                    String url ;
                                    switch (payWayChannel)
                                    {
                                        // Channel 1 hands the returned url to whatever app handles
                                        // ACTION_VIEW. Returning from it resumes an activity,
                                        // which fires the pending balance query.
                                        case 1:
                                            url = bundle.getString("url");
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            Uri content_url = Uri.parse(url);
                                            intent.setData(content_url);
                                            mContext.startActivity(intent);
                                            break;
                                        // Channel 2 opens the url in an in-app web dialog. Its
                                        // success callback queries the balance directly; cancel
                                        // and failure only show a toast with the message.
                                        case 2:
                                            url = bundle.getString("url");
                                            new PlayWebDialog(mContext, url, new SdkResultCallback() {
                                                @Override
                                                public void onSuccess(Bundle bundle) { searchPinTaiCoin();}
                                                @Override
                                                public void onCancel(String msg) { MViewUtil.showToast(mContext, "支付取消:"+msg); }
                                                @Override
                                                public void onFail(String msg) { MViewUtil.showToast(mContext, "支付失败："+msg); }
                                            },new PlayInfoBean()).show();
                                            break;

                                        // For channels 8 and 9 the "url" field carries Base64
                                        // image bytes rather than a link. They are decoded into a
                                        // bitmap, the form is hidden, and the QR image and its
                                        // back button are shown.
                                        case 8://扫码
                                        case 9:
                                            url = bundle.getString("url");
                                            byte[] qrBytes = Base64.decode(url, Base64.DEFAULT);
                                            Bitmap qrBitmap = BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.length);
                                            scanImage.setImageBitmap(qrBitmap);
                                            playViewLayout.setVisibility(View.GONE);
                                            scanImageLayout.setVisibility(View.VISIBLE);
                                            scanBackImage.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }else{
                                    String errorMsg = bundle.getString("errorMsg");
                                    MViewUtil.showToast(mContext, errorMsg);
                                }
                            }
                            @Override public void onFail(String errorMsg) { MViewUtil.showToast(mContext, errorMsg);}
                        });
                    }

                    @Override public void onFail(int statusCode, String error) {  MViewUtil.showToast(mContext, error);}
                });
            }
        });

        // The adapter shows the loaded list. Tapping an item only records its channel and id for
        // the next confirm, and the switch above then uses that channel to pick its case.
        payWayListAdapter = new PayWayListAdapter(mContext,payWayList);
        payWayListAdapter.itemOnClickListener = new PayWayListAdapter.itemOnClickListener() {
            @Override
            public void clickItem(PlayWayBean playWayBean) {
                payWayChannel = playWayBean.getPaychannel();
                payWayId = playWayBean.getPayid();
            }
        };
        payWayListView.setAdapter(payWayListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout and id is resolved by name through CommonUtil with mContext, which onAttach
        // has already set.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_walletfragment", "layout", mContext), container, false);

        rechargeLL = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("walletfragment_recharge","id",mContext));
        balanceText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_balance","id",mContext));
        tenText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_ten","id",mContext));
        thirtyText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_thirty","id",mContext));
        fiftyText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_fifty","id",mContext));
        onehundredText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_onehundred","id",mContext));
        twohundredText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_twohundred","id",mContext));
        fivehundredText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_fivehundred","id",mContext));
        onethousandText = (TextView)view.findViewById(CommonUtil.getResourcesID("walletfragment_onethousand","id",mContext));
        moneyEditText = (EditText) view.findViewById(CommonUtil.getResourcesID("walletfragment_editmoney","id",mContext));
        payWayListView = (ListView) view.findViewById(CommonUtil.getResourcesID("walletfragment_payway","id",mContext));
        allMoneyText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_money","id",mContext));
        confirmButton = (Button) view.findViewById(CommonUtil.getResourcesID("walletfragment_confirm","id",mContext));
        scanBackImage = view.findViewById(CommonUtil.getResourcesID("walletfragment_sacan_back","id",mContext));
        playViewLayout = view.findViewById(CommonUtil.getResourcesID("walletfragment_playView","id",mContext));
        scanImageLayout = view.findViewById(CommonUtil.getResourcesID("walletfragment_scanView","id",mContext));
        scanImage = view.findViewById(CommonUtil.getResourcesID("walletfragment_scanImage","id",mContext));
        // Shows the locally stored balance straight away; searchPinTaiCoin later replaces it with
        // the server's value.
        balanceText.setText(ConfigManager.getUserBalance(mContext));
        return view;
    }

    /**
     * Opens the recharge screen as a child fragment found by its tag. The first call adds a new
     * instance to the container and pushes "walletBackStack"; later calls attach the instance
     * already found.
     */
    private void showRechargeFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment rechargeFragment = getChildFragmentManager().findFragmentByTag("RechargeFragment");
        if(rechargeFragment == null)//如果要添加的Fragment没有添加过
        {
            transaction.addToBackStack("walletBackStack").add(CommonUtil.getResourcesID("walletfragment_framelayout", "id", mContext), RechargeFragment.newInstance(), "RechargeFragment");
        }else{
            transaction.attach(rechargeFragment);
        }
        transaction.commit();
    }

    //查询
    private void searchPinTaiCoin(){
        // Fetches the balance from the server. A code of 200 writes "ubalance" into the balance
        // label; any other code, or any transport or parse failure, shows a toast instead.
        requestManager.requestSecarchBalance(new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                responseManager.handleBalance(json, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        int code = bundle.getInt("code");
                        if(code == 200){
                            balanceText.setText(bundle.getString("ubalance"));
                        }else{
                            String errorMsg = bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext, errorMsg);
                        }
                    }
                    @Override public void onFail(String errorMsg) { MViewUtil.showToast(mContext, errorMsg);}
                });
            }
            @Override public void onFail(int statusCode, String error) { MViewUtil.showToast(mContext, error);}});
    }

    //activity 恢复时，支付后查询余额
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Checking and clearing the flag makes each successful payment cause at most one
            // query, however many resumes follow.
            if (isPlay) {
                searchPinTaiCoin();//查询用户余额
                isPlay = false;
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
    public void onDestroy() {
        // Removes the application-wide callback registered in onCreate, so it does not keep
        // running after this fragment is destroyed.
        owner.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        super.onDestroy();
    }

    /**
     * The child fragment most recently attached to this fragment, kept so it can be published
     * again when this fragment becomes visible.
     */
    private Fragment openchildFragment;

    /**
     * When the fragment is shown again, the shared static on BaseFloatWindowActivity is pointed
     * back at this fragment's last child. It is left unchanged if no child was ever attached.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            if(openchildFragment!=null){
                BaseFloatWindowActivity.openChildFragment = openchildFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Each child attach is stored locally and also published at once to the shared static field.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }
}
