/*
 * Registers a new user on a screen with two modes: phone number with password and verification
 * code, or account name with password. initViews binds every view and listener, and onResume picks
 * the starting mode from phoneRegViewShowFirst and restores the agreement flag from
 * MConfigManager. On submit, phoneRegViewShow decides whether registerByPhone or registerByName
 * runs. Each validates the input, saves a screenshot of the screen, sends the request, parses the
 * reply through loginMain.getResponse().handleRepContent and posts a Bundle to regHandler after
 * 500 ms, which finishes the login. requestManager is created in onCreate, and both mode loaders
 * call it, so onCreate has to run before onResume.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.privacypolicy.ProtocolDialog;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */

public class LoginByRegister extends BaseTagView {

    //返回键
    private ImageView sdkview_reg_back;

    // 手机注册页面
    private TextView sdkview_reg_tab_phone;
    /**
     * Container for the phone-mode inputs; loadPhoneRegView shows it and loadNameRegView hides it,
     * so only one mode's inputs are visible at a time.
     */
    private LinearLayout sdkview_reg_phone_father;
    private EditText sdkview_reg_phone_line1_input;
    private ImageView sdkview_reg_phone_line1_clear;
    private EditText sdkview_reg_phone_line2_input_pwd;
    private ImageView sdkview_reg_phone_line2_eye;
    private EditText sdkview_reg_phone_line3_input_vcode;
    /**
     * Tapping this text requests a verification code; countDown is bound to it with a count of 60.
     */
    private TextView sdkview_reg_phone_line3_text_getvcode;

    // 普通帐号注册界面
    private TextView sdkview_reg_tab_account;
    /**
     * Shown together with the account tab only when both quick-registration flags in
     * MConfigManager are true; otherwise the layout's own visibility stands.
     */
    private TextView sdkview_reg_tab_account_part;
    /**
     * Container for the account-mode inputs, the reverse of the phone container in both mode
     * loaders.
     */
    private LinearLayout sdkview_reg_account_father;
    private EditText sdkview_reg_account_line1_input;
    private ImageView sdkview_reg_account_line1_clear;
    private EditText sdkview_reg_account_line2_input_pwd;
    private ImageView sdkview_reg_account_line2_eye;

    // 注册协议checkbox
    private ImageView sdkview_reg_agree_checkbox;
    /**
     * Both tip texts turn to the agreement colour when the agreement is checked and back to black
     * when it is not; tapping one opens its web page.
     */
    private TextView sdkview_reg_agree_tips;
    private TextView sdkview_reg_policy_tips;
    //提交注册
    private Button sdkview_reg_submit;

    //请求管理类
    private RequsetManager requestManager;

    /**
     * While true, the next tap on the matching eye icon masks the password and shows the
     * closed-eye icon; each tap flips the flag.
     */
    private boolean isShowNormalPwd = true;//是否显示普通注册界面中的密码
    private boolean isShowPhonePwd = true;//是否显示手机注册界面中的密码

    /**
     * Both register methods refuse to submit while this is false; onResume loads it from
     * MConfigManager and the checkbox listener toggles it and writes it back.
     */
    private boolean isRegAgreementchecked = false;//注册协议是否点击

    /**
     * Read only in onResume, so a value set through setShowPhoneFirst takes effect the next time
     * the screen resumes.
     */
    private boolean phoneRegViewShowFirst = true;//类型
    /**
     * Set by loadPhoneRegView and loadNameRegView; the submit listener reads it to decide which
     * register method gets the input.
     */
    private boolean phoneRegViewShow = true;//是否为手机号注册

    /**
     * Created lazily by initViews or loadPhoneRegView and never replaced once set. It is started
     * before a code request and stopped when either level of that request fails.
     */
    private CountDownView countDown;//验证码倒计时

    //第二步，登录回调
    public Handler regHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds this view.
        // Registration replies are therefore handled there, 500 ms after a successful parse.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("验证注册信息");
            // msg.obj must be a Bundle. Both register methods send one with "content", "password"
            // and "loginType", and the message code is not checked.
            Bundle bundle = (Bundle) msg.obj;
            String content = bundle.getString("content");
            final String password = bundle.getString("password");//为了登录时，设置密码
            final String loginType = bundle.getString("loginType");
            // A missing content string ends the step silently, with no message shown.
            if (content == null) return;
            try {
                JSONObject json = new JSONObject(content);
                // Marks the parsed reply as coming from registration and records "account" or
                // "phone" before it goes to the shared login handling.
                json.put("is_reg",true);
                //jsonobject添加登录类型参数
                json.put("loginType",loginType);
                // handleLoginSuccessData gets the enriched JSON and the typed password. Only its
                // success result moves the flow on.
                loginMain.getResponse().handleLoginSuccessData(json.toString(), password, false, false, new
                        SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // The result bundle carries whether this was a phone login, the
                                // list of user records and an "app_active" string.
                                boolean isPhoneLogin = bundle.getBoolean("isPhoneLogin");
                                ArrayList<UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
                                final String app_active = bundle.getString("app_active");
                                // A phone registration hands the whole user list to the
                                // sub-account chooser. An account registration logs straight in
                                // with the first record, using loginMain's child callback.
                                if (isPhoneLogin) {//手机登录，登录大号进入
                                    SLogUtil.w("大号登录，跳转到小号选择界面");
                                    loginMain.switchToSubChoose(uinfos);
                                } else {//账号密码登录，账号密码直接登录进入
                                    loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0), app_active, password,
                                            false, false, loginMain.getChildCallBack());
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                            }

                            @Override
                            public void onCancel(String msg) {
                            }
                        });
            } catch (JSONException e) {
                // A reply that is not a JSON object stops here after the stack trace is printed,
                // and no login step follows.
                e.printStackTrace();
            }
        }
    };

    /**
     * Owner of this view. It supplies the response handler, switching between screens and the
     * callback used once login completes.
     */
    private LoginContent loginMain;
    /**
     * Kept in a field so showProtocolDialog can dismiss a dialog that is already open before it
     * shows a new one.
     */
    private ProtocolDialog protocolDialog;


    /**
     * The context and tag name go to BaseTagView; loginMain is kept for the response handling and
     * screen switching.
     */
    public LoginByRegister(Activity context, String pgkTagName, LoginContent loginMain) {
        super(context, pgkTagName);
        this.loginMain = loginMain;
    }

    /**
     * Reports the mode that onResume will load, not the mode on screen, which phoneRegViewShow
     * tracks.
     */
    public boolean isShowPhoneFirst() {
        return phoneRegViewShowFirst;
    }

    /**
     * Must be called before onResume for the choice to apply to the current showing.
     */
    public void setShowPhoneFirst(boolean phoneRegViewShowFirst) {
        this.phoneRegViewShowFirst = phoneRegViewShowFirst;
    }

    @Override
    protected View getParent() {
        // The layout and, in initViews, every view id are looked up by resource name at run time
        // rather than by generated constants.
        return inflate(getLayoutId("aiyoures_reg_phone_account"));
    }

    @Override
    protected void onCreate() {
        // Views are bound before requestManager exists. That works because initViews only installs
        // listeners, and they use the manager later, on user action.
        super.onCreate();
        initViews();

        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the chosen mode, so a tab switched by hand before the screen paused
        // is reset to phoneRegViewShowFirst.
        if(phoneRegViewShowFirst){
            loadPhoneRegView();
        }else{
            loadNameRegView();
        }
        // The field isRegAgreementchecked, which the submit checks read, and the checkbox image
        // and text colours follow the stored flag.
        isRegAgreementchecked = MConfigManager.getIsAgreementChecked(getActivity());
        if (isRegAgreementchecked) {
            sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
            sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
            sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
        } else {
            sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
            sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
        }
    }

    /**
     * Binds all views, installs focus, click and link listeners, and finally clears the stored
     * agreement flag.
     */
    private void initViews() {

        sdkview_reg_back = (ImageView) findViewById(getResId("sdkview_reg_back"));

        sdkview_reg_tab_phone = (TextView) findViewById(getResId("sdkview_reg_tab_phone"));
        sdkview_reg_phone_father = (LinearLayout) findViewById(getResId("sdkview_reg_phone_father"));
        sdkview_reg_phone_line1_input = (EditText) findViewById(getResId("sdkview_reg_phone_line1_input"));
        sdkview_reg_phone_line1_clear = (ImageView) findViewById(getResId("sdkview_reg_phone_line1_clear"));
        sdkview_reg_phone_line2_input_pwd = (EditText) findViewById(getResId("sdkview_reg_phone_line2_input_pwd"));
        sdkview_reg_phone_line2_eye = (ImageView) findViewById(getResId("sdkview_reg_phone_line2_eye"));
        sdkview_reg_phone_line3_input_vcode = (EditText) findViewById(getResId("sdkview_reg_phone_line3_input_vcode"));
        sdkview_reg_phone_line3_text_getvcode = (TextView) findViewById(getResId("sdkview_reg_phone_line3_text_getvcode"));

        sdkview_reg_tab_account = (TextView) findViewById(getResId("sdkview_reg_tab_account"));
        sdkview_reg_tab_account_part = (TextView) findViewById(getResId("sdkview_reg_tab_account_part"));
        sdkview_reg_account_father = (LinearLayout) findViewById(getResId("sdkview_reg_account_father"));
        sdkview_reg_account_line1_input = (EditText) findViewById(getResId("sdkview_reg_account_line1_input"));
        sdkview_reg_account_line1_clear = (ImageView) findViewById(getResId("sdkview_reg_account_line1_clear"));
        sdkview_reg_account_line2_input_pwd = (EditText) findViewById(getResId("sdkview_reg_account_line2_input_pwd"));
        sdkview_reg_account_line2_eye = (ImageView) findViewById(getResId("sdkview_reg_account_line2_eye"));

        sdkview_reg_agree_checkbox = (ImageView) findViewById(getResId("sdkview_reg_agree_checkbox"));
        sdkview_reg_agree_tips = (TextView) findViewById(getResId("sdkview_reg_agree_tips"));
        sdkview_reg_policy_tips = (TextView) findViewById(getResId("sdkview_reg_policy_tips"));

        sdkview_reg_submit = (Button) findViewById(getResId("sdkview_reg_submit"));

        //输入框监听，用于clear的显示
        sdkview_reg_account_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The clear icon follows focus, visible only while the account field is focused, so it
            // can only be tapped for the field being edited.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_reg_account_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_reg_account_line1_clear.setVisibility(View.GONE);
                }
            }
        });

        sdkview_reg_phone_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus rule for the phone field's clear icon.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_reg_phone_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_reg_phone_line1_clear.setVisibility(View.GONE);
                }
            }
        });

        sdkview_reg_agree_checkbox.setOnClickListener(new RegistPhoneCheckListener());

        // The account tab is revealed only when both quick-registration settings are on.
        if (MConfigManager.getIsQuickReg(getActivity()) && MConfigManager.getSdkQuickReg(getActivity())) {
            sdkview_reg_tab_account.setVisibility(View.VISIBLE);
            sdkview_reg_tab_account_part.setVisibility(View.VISIBLE);
        }

        // The countdown is built here only if the phone container is visible when the layout
        // inflates. Otherwise loadPhoneRegView builds it, and the null check keeps one instance.
        if (sdkview_reg_phone_father.getVisibility() == View.VISIBLE && countDown == null) {
            countDown = new CountDownView(sdkview_reg_phone_line3_text_getvcode, 60, getActivity());
        }

        // Tab, submit, code, back, clear and eye taps go through the inner listener classes below.
        // The first four of them ignore rapid repeat taps.
        sdkview_reg_tab_phone.setOnClickListener(new PhoneRegistListener());

        sdkview_reg_tab_account.setOnClickListener(new NormalRegistListener());

        sdkview_reg_submit.setOnClickListener(new RegistEnterGameListener());

        sdkview_reg_phone_line3_text_getvcode.setOnClickListener(new RegistGetCodeListener());

        sdkview_reg_back.setOnClickListener(new RegistBackListener());

        sdkview_reg_account_line1_clear.setOnClickListener(new NormalClearListener());

        sdkview_reg_phone_line1_clear.setOnClickListener(new PhoneClearLisener());

        sdkview_reg_account_line2_eye.setOnClickListener(new NormalSeeListener());

        sdkview_reg_phone_line2_eye.setOnClickListener(new PhoneSeeListener());

        sdkview_reg_agree_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty agreement URL shows a toast and starts no page.
                if (TextUtils.isEmpty(RequestUrls.WEB_AGREMENT)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit",getActivity()));
                    return;
                }
                // 打开一个 用户协议 链接
                Intent webIntent = new Intent(getActivity(), SdkWebActivity.class);
                // Sets the new-task flag on the intent before starting SdkWebActivity with the
                // target URL.
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                webIntent.putExtra("url", RequestUrls.WEB_AGREMENT);
                // The transparency extra is passed as the string "false", not a boolean, so the
                // receiver has to read it as a string.
                webIntent.putExtra("isTransparent", "false");
                getActivity().startActivity(webIntent);
            }
        });
        // Same flow as the agreement link, but with the policy URL.
        sdkview_reg_policy_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(RequestUrls.WEB_POLICY)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit",getActivity()));
                    return;
                }
                // 打开一个 隐私政策 链接
                Intent webIntent = new Intent(getActivity(), SdkWebActivity.class);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                webIntent.putExtra("url", RequestUrls.WEB_POLICY);
                webIntent.putExtra("isTransparent", "false");
                getActivity().startActivity(webIntent);
            }
        });
        // Runs on every creation, so the stored agreement flag starts false. onResume then reads
        // false, and the checkbox starts unchecked until the user taps it.
        MConfigManager.setIsAgreementChecked(getActivity(), false);
    }

    /**
     * 注册第一步,从服务器获取默认用户名
     */
    private void loadDefaultUserNameAndPwd() {
        //第一步，请求服务器数据
        requestManager.requestGetRegName(new HttpCallBack() {
            // Three steps must succeed in turn: the HTTP request, handleRepContent and
            // handlGetUname. A failure or cancel at any of them falls back to loadLocalName.
            @Override
            public void onSuccess(String content) {
                //第二步，解析返回参数
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        loginMain.getResponse().handlGetUname(msg, new SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                final String uname = bundle.getString("uname");
                                // An empty name from the server leaves the field unchanged; it
                                // does not fall back to a local name.
                                if (!TextUtils.isEmpty(uname)) {
                                    // Posting to the view runs the setText on the UI thread,
                                    // whatever thread the callback arrives on.
                                    sdkview_reg_account_line1_input.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sdkview_reg_account_line1_input.setText(uname);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                // Falls back to a generated name when the name reply cannot be
                                // read.
                                loadLocalName();
                            }

                            @Override
                            public void onCancel(String msg) {
                                loadLocalName();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Falls back to a generated name when the reply content is reported as a
                        // failure.
                        loadLocalName();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // Falls back to a generated name when the request itself fails.
                loadLocalName();
            }
        }, true);
    }

    /**
     * 加载本地用户名
     */
    private void loadLocalName() {
        sdkview_reg_account_line1_input.post(new Runnable() {
            @Override
            public void run() {
                // Builds "my", then 4 random letters, then 5 random digits, which is 2 + 4 + 5 =
                // 11 characters. That fits the 6 to 12 range registerByName checks.
                sdkview_reg_account_line1_input.setText("my" + CommonUtil.getRandLetter(4) + CommonUtil.getRandNumber
                        (5));
            }
        });
    }

    /**
     * 注册第二部，用账号密码注册
     */
    private void registerByName(String name, final String password) {
        // Checks run in this order, and the first failure shows its toast and stops: empty fields,
        // name length, password length, then agreement.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            //第零部，参数不为空
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd",getActivity()));
            return;
        }
        // Bounds are inclusive, so a name of 5 characters is rejected and one of 12 passes.
        if (name.length() < 6 || name.length() > 12) {
            //参数格式
            showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit",getActivity()));
            return;
        }
        // Password length must be 6 to 20 inclusive; the value is already trimmed by the submit
        // listener.
        if (password.length() < 6 || password.length() > 20) {
            //参数格式
            showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit",getActivity()));
            return;
        }
        // The agreement is checked after the format checks, so a bad name or password is reported
        // before a missing consent.
        if(!isRegAgreementchecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_agreement",getActivity()));
            return;
        }
        //保存注册界面截图
        ViewUtil.saveView(getActivity(), getContentView(), name + ".jpg");
        //第一步，请求服务器数据
        requestManager.requestRegisterByName(name, password, new HttpCallBack() {
            // Only a reply that passes handleRepContent is forwarded. Failures at either level
            // show the server or parser message as a toast.
            @Override
            public void onSuccess(String content) {
                //第二步，解析返回参数
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        // The typed password travels with the reply so the login step can use it.
                        Bundle bundle = new Bundle();
                        bundle.putString("content",msg);
                        bundle.putString("password",password);
                        bundle.putString("loginType","account");
                        // Delivery waits 500 ms, and regHandler does the rest of the login from
                        // the bundle.
                        regHandler.sendMessageDelayed(regHandler.obtainMessage(1,bundle), 500);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // A request failure shows its message, and no login step runs.
                showToast(msg);
            }
        }, true);
    }

    /**
     * 手机号注册
     */
    private void registerByPhone(String phone, final String password, String vcode) {
        // Same checking order as registerByName, with the verification code checked right after
        // the phone and password.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            //第零部，参数不为空
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd",getActivity()));
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            //第零部，参数不为空
            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_is_null",getActivity()));
            return;
        }
        // The phone number gets the same 6 to 12 length rule and the same toast as an account
        // name, so an 11-digit number passes.
        if (phone.length() < 6 || phone.length() > 12) {
            //参数格式
            showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit",getActivity()));
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            //参数格式
            showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit",getActivity()));
            return;
        }
        // Agreement consent is checked last here too.
        if(!isRegAgreementchecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_agreement",getActivity()));
            return;
        }
        //保存注册界面截图
        ViewUtil.saveView(getActivity(), getContentView(), phone + ".jpg");
        //第一步，请求服务器数据
        requestManager.requestRegisterByPhone(phone, password, vcode, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                //第二步，解析返回参数
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                    // A successful parse goes to regHandler the same way as account registration,
                    // with the login type "phone".
                    @Override
                    public void onSuccess(String msg) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content",msg);
                        bundle.putString("password",password);
                        bundle.putString("loginType","phone");
                        // regHandler sees "phone" and sends the user to the sub-account chooser.
                        regHandler.sendMessageDelayed(regHandler.obtainMessage(1,bundle), 500);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A reply that handleRepContent rejects shows its message, and no login
                        // step runs.
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * Reports the "reg_show_phone" action, gives the phone tab the main colour and the account tab
     * grey, and swaps the containers.
     */
    private void loadPhoneRegView() {
        System.out.println("注册界面，加载手机注册。。。");
        phoneRegViewShow = true;
        requestManager.submitSdkAction("reg_show_phone");
        // Covers the case where the phone container was hidden at inflate time, so initViews did
        // not build the countdown.
        if (countDown == null) {
            countDown = new CountDownView(sdkview_reg_phone_line3_text_getvcode, 60, getActivity());
        }
        sdkview_reg_tab_phone.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_sdk_maincolor")));
        sdkview_reg_tab_account.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_text_gray_dark")));
        sdkview_reg_account_father.setVisibility(View.GONE);
        sdkview_reg_phone_father.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the "reg_show_name" action, reverses the tab colours and containers, and pre-fills
     * empty account fields.
     */
    private void loadNameRegView() {
        System.out.println("注册界面，加载普通注册。。。");
        phoneRegViewShow = false;
        requestManager.submitSdkAction("reg_show_name");
        sdkview_reg_tab_account.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_sdk_maincolor")));
        sdkview_reg_tab_phone.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_text_gray_dark")));
        sdkview_reg_account_father.setVisibility(View.VISIBLE);
        sdkview_reg_phone_father.setVisibility(View.GONE);
        // A name is fetched only when the field is empty, so switching tabs back and forth keeps
        // whatever the user typed or was given.
        if (sdkview_reg_account_line1_input != null && TextUtils.isEmpty(sdkview_reg_account_line1_input.getText())) {
            loadDefaultUserNameAndPwd();
        }
        if (sdkview_reg_account_line2_input_pwd != null && TextUtils.isEmpty(sdkview_reg_account_line2_input_pwd
                .getText())) {
            // An empty password field gets 6 random digits, which meets the 6 to 20 rule in
            // registerByName.
            sdkview_reg_account_line2_input_pwd.setText(CommonUtil.getRandNumber(6));
        }
        // The account password is shown as plain text each time this mode loads, so the generated
        // password is readable.
        sdkview_reg_account_line2_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 不允许快速点击
     */

    class PhoneRegistListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored, so the mode is not reloaded twice in a row.
            if (isQuickClick()) return;
            loadPhoneRegView();
        }
    }

    class NormalRegistListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isQuickClick()) return;
            loadNameRegView();
        }
    }

    /**
     * 提交注册信息
     */
    class RegistEnterGameListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The quick-click guard stops a double tap from sending two registration requests.
            if (isQuickClick()) return;
            if (phoneRegViewShow) {
                // All phone-mode inputs are trimmed, including the password, so leading or
                // trailing spaces never reach the request.
                String username = sdkview_reg_phone_line1_input.getText().toString().trim();
                String password = sdkview_reg_phone_line2_input_pwd.getText().toString().trim();
                String vcode = sdkview_reg_phone_line3_input_vcode.getText().toString().trim();
                registerByPhone(username, password, vcode);
            } else {
                // Account mode reads only name and password; any text left in the code field is
                // ignored.
                String username = sdkview_reg_account_line1_input.getText().toString().trim();
                String password = sdkview_reg_account_line2_input_pwd.getText().toString().trim();
                registerByName(username, password);
            }
        }
    }

    /**
     * 点击获取验证码按钮，请求验证码
     */
    class RegistGetCodeListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // The quick-click guard stops repeat taps from sending several code requests at once.
            if (isQuickClick()) return;
            // The number is not trimmed, and only emptiness is checked before the request.
            final String telephone = sdkview_reg_phone_line1_input.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone",getActivity()));
            } else {
                CommonUtil.hideSystemKeyBoard(getActivity(), view);
                // The countdown starts before the request returns. Both failure paths below stop
                // it, so the user can ask again at once.
                countDown.startCountDown();
                requestManager.requestGetVcode(telephone, "reg", new HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        //第二步，解析返回参数
                        SLogUtil.i("content:" + content);
                        // The reply is parsed the same way as a registration reply; only a success
                        // shows the "code sent" toast.
                        loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                            @Override
                            public void onSuccess(String msg) {
                                showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent",getActivity()));
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                showToast(msg);
                                // A rejected reply shows the message and resets the countdown.
                                countDown.stopCountDown();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                        // A failed request shows the message and resets the countdown.
                        countDown.stopCountDown();
                    }
                }, true);
            }
        }
    }

    /**
     * 返回上一级界面
     */
    class RegistBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Returns to the login home screen without clearing any fields or the countdown.
            loginMain.switchToLoginHome();
        }
    }

    class NormalClearListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Empties only the account name field; the password field keeps its value.
            sdkview_reg_account_line1_input.setText("");
        }
    }

    class PhoneClearLisener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Empties only the phone number field.
            sdkview_reg_phone_line1_input.setText("");
        }
    }

    class NormalSeeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The current flag decides the direction of the change. The flag is flipped after the
            // field and icon are updated, so it always matches the next tap.
            if (isShowNormalPwd) {
                sdkview_reg_account_line2_input_pwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                sdkview_reg_account_line2_eye.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
            } else {
                sdkview_reg_account_line2_input_pwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                sdkview_reg_account_line2_eye.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
            }
            isShowNormalPwd = !isShowNormalPwd;
        }
    }

    class PhoneSeeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same toggle rule as the account eye, applied to the phone password field and its
            // icon.
            if (isShowPhonePwd) {
                sdkview_reg_phone_line2_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                sdkview_reg_phone_line2_eye.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
            } else {
                sdkview_reg_phone_line2_input_pwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                sdkview_reg_phone_line2_eye.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
            }
            isShowPhonePwd = !isShowPhonePwd;
        }
    }

    class RegistPhoneCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The new state is written to MConfigManager at once, so onResume sees the same value.
            // Both tip texts change colour with the checkbox.
            isRegAgreementchecked = !isRegAgreementchecked;
            if (isRegAgreementchecked) {
                MConfigManager.setIsAgreementChecked(getActivity(), true);
                sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
                sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
                sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));

            } else {
                MConfigManager.setIsAgreementChecked(getActivity(), false);
                sdkview_reg_agree_checkbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
                sdkview_reg_agree_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
                sdkview_reg_policy_tips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            }
        }
    }

    /**
     * 显示协议dialog
     */
    private void showProtocolDialog(String url) {
        // Any dialog still open is dismissed first, so only the dialog for the given URL is shown.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        protocolDialog = null;
        protocolDialog = new ProtocolDialog(getActivity(), url);
        if (protocolDialog != null && !protocolDialog.isShowing()) {
            protocolDialog.show();
        }
    }

}
