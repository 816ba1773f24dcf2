/*
 * Runs the phone-number and verification-code login page that the parent view swaps in and out.
 * initViews binds the widgets, wires each listener, prefills the phone field from the first stored
 * main account and writes false into the stored agreement flag; onResume then copies that stored
 * flag into isRegAgreementchecked and redraws the checkbox. The get-code button starts a 60-second
 * countdown and requests a "quick_login" code, stopping the countdown if either response layer
 * fails. The enter button trims both inputs into loginByPhone, which checks them and the agreement
 * before the login request. A successful response either opens the sub-account chooser or finishes
 * login through the parent's child callback.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Built once by LoginContent, which passes itself as loginMain; every page switch, the shared
 * response handler and the final login callback go through that parent.
 */
public class LoginByPhone extends BaseTagView {

    private RelativeLayout sdkview_login_phone_line1;
    private EditText sdkview_login_phone_line1_input;   //手机号输入匡
    private ImageView sdkview_login_phone_line1_select_account; //手机账号选择
    private ImageView sdkview_login_phone_line1_clear;  //清除手机号数据
    
    private EditText sdkview_login_phone_line2_input;   //验证码输入匡
    private TextView sdkview_login_phone_line2_vcode;   //获取验证码倒计时
    
    private Button sdkview_login_phone_entergame;   //快速登录
    private TextView sdkview_login_phone_quickreg;  //一键快速注册
    private TextView sdkview_login_phone_regbyphone;    //手机注册
    private TextView sdkview_login_phone_accountlogin;  //帐号登录
    private ImageView sdkview_reg_agree_checkbox;   //复选框，表示用户服务协议同意与否
    private TextView sdkview_reg_agree_tips;    //用户服务协议
    private TextView sdkview_reg_policy_tips;   //用户隐私政策

    /**
     * Stays null unless the code view was visible when initViews ran; it is bound to that view
     * with a 60-second length.
     */
    private CountDownView countDown;    //获取验证码（倒计时组件）
    /**
     * Only the checkbox listener changes this field, and loginByPhone(...) refuses to log in while
     * it is false.
     */
    private boolean isRegAgreementchecked=false;    //是否同意服务协议(默认不选中)
    /**
     * Built lazily on the first tap of the account selector, then reused and only shown or
     * dismissed after that.
     */
    private PopupWindow accountSelectPop;   //手机号下拉提示匡
    private AccountPopAdapter accountAdapter;   //提示框数据适配器

    private LoginContent loginMain; //父层视图
    private RequsetManager requestManager;  //网络请求实例
    /**
     * Loaded once in initViews; both the prefill and the popup adapter use this same list, so a
     * popup row position indexes straight into it.
     */
    private List<UserInfoBean> phoneNumsList;   //手机号列表数据

    public LoginByPhone(Activity activity, String tag,LoginContent loginMain) {
        super(activity, tag);
        this.loginMain = loginMain;
       
    }
    
    @Override
    protected View getParent() {
        // The layout id is looked up by name at runtime rather than through a generated R
        // constant.
        return inflate(CommonUtil.getResourcesID("aiyoures_login_phone", "layout", this.getActivity()));
    }
    
    @Override
    protected void onCreate() {
        initViews();
        // onResume uses requestManager, so it depends on onCreate having run first; the click
        // listeners only use it on a tap.
        requestManager=new RequsetManager(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
       
        // Reported each time the page is shown, including every switch back to it from the parent.
        requestManager.submitSdkAction("login_show_phone");
        
        // This restores the field isRegAgreementchecked, which the login check reads, and the
        // checkbox image and text colours from the stored flag.
        isRegAgreementchecked=MConfigManager.getIsAgreementChecked(getActivity());
        if(isRegAgreementchecked){
            sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
            sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
            sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
        }else{
            sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
            sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
        }
    }

    private void initViews() {
        sdkview_login_phone_line1 = findViewById(getResId("sdkview_login_phone_line1"));
        sdkview_login_phone_line1_input = findViewById(getResId("sdkview_login_phone_line1_input"));
        sdkview_login_phone_line1_select_account = findViewById(getResId("sdkview_login_phone_line1_select_account"));
        sdkview_login_phone_line1_clear = findViewById(getResId("sdkview_login_phone_line1_clear"));
        sdkview_login_phone_line2_input = findViewById(getResId("sdkview_login_phone_line2_input"));
        sdkview_login_phone_line2_vcode = findViewById(getResId("sdkview_login_phone_line2_vcode"));
        sdkview_login_phone_entergame = findViewById(getResId("sdkview_login_phone_entergame"));
        sdkview_login_phone_quickreg=findViewById(getResId("sdkview_login_phone_quickreg"));
        sdkview_login_phone_regbyphone=findViewById(getResId("sdkview_login_phone_regbyphone"));
        sdkview_login_phone_accountlogin=findViewById(getResId("sdkview_login_phone_accountlogin"));
        sdkview_reg_agree_checkbox=findViewById(getResId("sdkview_reg_agree_checkbox"));
        sdkview_reg_agree_tips=findViewById(getResId("sdkview_reg_agree_tips"));
        sdkview_reg_policy_tips=findViewById(getResId("sdkview_reg_policy_tips"));
        
        // The get-code listener calls countDown directly; a view that is not visible gets no taps,
        // so it is not reached while countDown is null.
        if(sdkview_login_phone_line2_vcode.getVisibility() == View.VISIBLE){
            if (this.countDown == null) {
                this.countDown = new CountDownView(sdkview_login_phone_line2_vcode, 60, getActivity());
            }
        }
        
        // The clear button is visible only while the phone field has focus.
        sdkview_login_phone_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    sdkview_login_phone_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_login_phone_line1_clear.setVisibility(View.GONE);
                }
            }
        });
        
        //复选框
        sdkview_reg_agree_checkbox.setOnClickListener(new LoginByPhone.RegistPhoneCheckListener());
        //清除
        sdkview_login_phone_line1_clear.setOnClickListener(new LoginByPhone.PhoneClearLisener());
        //选择帐号
        sdkview_login_phone_line1_select_account.setOnClickListener(new LoginByPhone.SelectMoreAccountListener());
        //获取验证码
        sdkview_login_phone_line2_vcode.setOnClickListener(new LoginByPhone.GetCodeListener());
        //快速登录
        sdkview_login_phone_entergame.setOnClickListener(new LoginByPhone.EnterGameLisener());
        //一键快速注册
        sdkview_login_phone_quickreg.setOnClickListener(new LoginByPhone.BottomClickListenerOfQuickReg());
        //手机注册
        sdkview_login_phone_regbyphone.setOnClickListener(new LoginByPhone.BottomClickListenerOfPhoneReg());
        //账号登录
        sdkview_login_phone_accountlogin.setOnClickListener(new LoginByPhone.BottomClickListenerOfToLogin());
        
        //填充大号账号列表
        AccountManager accountManager = new AccountManager(getActivity());
        // A null or empty list leaves the phone field as the layout defines it; otherwise the
        // first main account's name is filled in.
        phoneNumsList = accountManager.getMainAccounts(getActivity());
        if (phoneNumsList != null && phoneNumsList.size() > 0) {
            sdkview_login_phone_line1_input.setText(phoneNumsList.get(0).getMuname());
        }
        
        // The quick-register link is shown only when both config flags are true; otherwise it
        // keeps its layout visibility.
        if (MConfigManager.getIsQuickReg(getActivity())&&MConfigManager.getSdkQuickReg(getActivity())) {
            sdkview_login_phone_quickreg.setVisibility(View.VISIBLE);
        }
        
        sdkview_reg_agree_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty agreement URL shows a toast instead of opening a blank web page.
                if(TextUtils.isEmpty(RequestUrls.WEB_AGREMENT)){
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", getActivity()));
                }else {
                    Intent intent = new Intent(getActivity(), SdkWebActivity.class);
                    // NEW_TASK lets the web page start from the host activity; "isTransparent" is
                    // passed as the string "false", not a boolean.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",RequestUrls.WEB_AGREMENT);
                    intent.putExtra("isTransparent","false");
                    getActivity().startActivity(intent);
                }
                
            }
        });
        sdkview_reg_policy_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same handling as the agreement link, but for the privacy-policy URL.
                if(TextUtils.isEmpty(RequestUrls.WEB_POLICY)){
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", getActivity()));
                }else {
                    Intent intent = new Intent(getActivity(), SdkWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",RequestUrls.WEB_POLICY);
                    intent.putExtra("isTransparent","false");
                    getActivity().startActivity(intent);
                }
            }
        });
        
        // 初始化时将“已同意用户服务协议”置为false
        MConfigManager.setIsAgreementChecked(getActivity(), false);
        
    }

    /**
     * The popup width is read from the phone row at the moment this runs, and getWidth() is 0
     * before layout, so this is only called from the selector click.
     */
    private void initPopWindows() {
        ListView listView = new ListView(getActivity());
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_pop_bg", "drawable", getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup is dismissed before the field is filled, so a row tap both picks the
                // account and closes the list.
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                sdkview_login_phone_line1_input.setText(phoneNumsList.get(position).getMuname());
            }
        });
        // focusable=true together with outside-touchable and a non-null background lets a tap
        // outside the list dismiss it.
        accountSelectPop = new PopupWindow(listView,sdkview_login_phone_line1.getWidth(),LayoutParams.WRAP_CONTENT,true);
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());
        // The adapter gets the same phoneNumsList the item listener indexes, so rows and positions
        // stay aligned.
        accountAdapter = new AccountPopAdapter(getActivity(), phoneNumsList);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }
    
    /**
     * @Description: 手机号（+验证码）快速登录
     * @param phoneNum 要登录的手机号
     * @param auth_code 验证码
     */
    public void loginByPhone(final String phoneNum, String auth_code) {

        // This loading text is passed as the last request argument, next to the false flag.
        String message = CommonUtil.getStringByName("aiyoures_login_ing", getActivity());

        // Checks run in order: empty phone, then empty code, then agreement; the first failure
        // shows its toast and returns without any request.
        if(TextUtils.isEmpty(phoneNum)){
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_phone_number",getActivity()));
            return;
        }

        if(TextUtils.isEmpty(auth_code)){
            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_is_null",  getActivity()));
            return;
        }

        if(!isRegAgreementchecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_agreement", getActivity()));
            return;
        }
        
        // On success the raw response passes through handleRepContent twice, and the result goes
        // to handleLoginSuccessData; a failure at any of these three layers only shows its
        // message.
        requestManager.requestPhoneLogin(phoneNum, auth_code, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                loginMain.getResponse().handleRepContent(response, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        loginMain.getResponse().handleRepContent(response, new HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                loginMain.getResponse().handleLoginSuccessData(content,"",true,false, new SdkResultCallback() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        // The bundle from handleLoginSuccessData supplies three
                                        // values: the isPhoneLogin flag, the account list under
                                        // "uinfos" and the "app_active" string.
                                        boolean isphonelogin = bundle.getBoolean("isPhoneLogin");
                                        ArrayList<UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
                                        String app_active=bundle.getString("app_active");

                                        //如果是大号登录，跳转到小号选择界面
                                        if(isphonelogin){
                                            SLogUtil.w("大号登录，跳转到小号选择界面");
                                            loginMain.switchToSubChoose(uinfos);
                                        }else{
                                            loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0),
                                                    app_active,"",true,false,  loginMain.getChildCallBack());
                                        }
                                    }
                                    // Cancel and fail from the success-data step are ignored, so
                                    // the page stays open and shows no message.
                                    @Override
                                    public void onCancel(String msg) {
                                    }
                                    @Override
                                    public void onFail(String msg) {
                                    }
                                });
                            }
                            @Override
                            public void onFail(int code, String msg) {
                                // An error from the inner layer only shows a toast; the input
                                // fields are left as typed.
                                showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }
        },false, message);
    }

    //获取验证码事件监听
    class GetCodeListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Ignores rapid repeat taps so a second code request is not sent while the first is
            // starting.
            if(isQuickClick()){ 
                return;
            }

            final String phoneNumber = sdkview_login_phone_line1_input.getText().toString();

            // A code request is blocked with a toast when the phone field is empty; unlike the
            // login path, this text is not trimmed first.
            if(TextUtils.isEmpty(phoneNumber)){
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone",getActivity()));
                return;    
            }

            // The countdown starts before the request returns. Both failure paths below stop it,
            // and on success it keeps running to its end.
            CommonUtil.hideSystemKeyBoard(getActivity(), view);
            countDown.startCountDown();

            // "quick_login" is the code type sent with this request.
            requestManager.requestGetVcode(phoneNumber, "quick_login", new HttpCallBack() {
                @Override
                public void onSuccess(String content) {
                    SLogUtil.i("content:" + content);
                    loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent",  getActivity()));
                        }

                        // A failure after the transport succeeded also stops the countdown, so the
                        // user can request again at once.
                        @Override
                        public void onFail(int code, String msg) {
                            showToast(msg);
                            countDown.stopCountDown();
                        }
                    });
                }

                @Override
                public void onFail(int code, String msg) {
                    showToast(msg);
                    countDown.stopCountDown();
                }
            }, true);
            
        }
    }

    //快速登录事件监听（点击登录游戏时）
    class EnterGameLisener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isQuickClick()) {
                return;
            }

            String phoneNum = sdkview_login_phone_line1_input.getText().toString();
            String authCode = sdkview_login_phone_line2_input.getText().toString();
            // Trimming means whitespace-only input such as "   " becomes "" and is rejected by the
            // empty check in loginByPhone.
            if (phoneNum != null) {
                phoneNum = phoneNum.trim();
            }
            if (authCode != null) {
                authCode = authCode.trim();
            }
            
            loginByPhone(phoneNum, authCode);
        }
    }

    //填充手机账号（点击手机号后面的下拉栏时）
    class SelectMoreAccountListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if (isQuickClick()) {
                return;
            }
            // Each tap toggles the popup: it shows below the phone row if hidden and dismisses it
            // if showing.
            if (accountSelectPop != null) {
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_phone_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                // A freshly built popup is never showing, so on the first tap this branch always
                // shows it.
                initPopWindows();
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_phone_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            }
        }
    }

    //清除手机号（点击手机号后面的清除按钮时）
    class PhoneClearLisener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Only the text is cleared; the account list and popup are unchanged.
            sdkview_login_phone_line1_input.setText("");
        }
    }

    //同意服务、隐私协议（点击时）
    class RegistPhoneCheckListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The new state is written to MConfigManager as well as the field, so onResume
            // restores the same state the next time this page is shown.
            isRegAgreementchecked=!isRegAgreementchecked;

            if(isRegAgreementchecked){
                MConfigManager.setIsAgreementChecked(getActivity(),true);
                sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
                sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
                sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
            }else {
                MConfigManager.setIsAgreementChecked(getActivity(),false);
                sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
                sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
                sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            }
        }
    }
    
    //一键快速注册（点击时）
    private class BottomClickListenerOfQuickReg implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Quick register opens the register page with phone-first turned off.
            loginMain.switchToNameRegister();
        }
    }
    
    //手机号注册（点击时）
    private class BottomClickListenerOfPhoneReg implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the same register page, but with phone-first turned on.
            loginMain.switchToPhoneRegister();
        }
    }
    
    //SDK 登录（点击时）
    private class BottomClickListenerOfToLogin implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Swaps to the account-and-password page held by the parent.
            loginMain.switchToAccount();
        }
    }
}
