/*
 * Drives a two-step password recovery screen inside a login container. Step one takes an account
 * name or phone and asks the server for the bound phone. On success it hides step one, shows step
 * two with the phone masked, and stores the phone and name in fields. Step two requests an SMS
 * code for that stored phone, reads a new password and the code, and submits them with the stored
 * name; success returns to the account login view. Each server reply goes first through
 * loginMain.getResponse().handleRepContent, and only its success branch continues.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

/**
 * Login ForgetPwd
 *
 */
public class LoginByForgetPwd extends BaseTagView {

    /**
     * Created in onCreate after initViews, so the click handlers and onResume depend on onCreate
     * having run first.
     */
    private RequsetManager requestManager;

    /**
     * Container that supplies the response parser and the switch back to the account login view.
     */
    private LoginContent loginMain;

    private ImageView sdkview_findpwd_back;

    private View sdkview_findpwd_step1;// 第一步输入
    private EditText sdkview_findpwd_step1_input;// 第一步输入
    private ImageView sdkview_findpwd_step1_input_clear;// 第一步清楚
    private Button sdkview_findpwd_step1_next;// 第一步下一步
    private TextView sdkview_findpwd_sdkversion;// 版版本信息

    private View sdkview_findpwd_step2;// 第二步
    private TextView sdkview_findpwd_step2_line1_input;//账号查询到的手机
    private EditText sdkview_findpwd_step2_line3_vcode_input;
    private TextView sdkview_findpwd_step2_line3_vcode_getcode;
    private EditText sdkview_findpwd_step2_line2_input_pwd;  //新账号密码
    private ImageView sdkview_findpwd_step2_line2_eye;  //新账号密码眼睛
    private Button sdkview_findpwd_step2_submit;//提交新密码

    /**
     * Name typed in step one; it is stored before the bind-info lookup and sent again with the new
     * password in step two.
     */
    private String uname;

    /**
     * Phone returned by the bind-info lookup. It stays empty until step one succeeds, and both the
     * code request and the submit refuse to go on without it.
     */
    private String mobile;// 查询到的手机

    /**
     * Flipped on each eye click; while true, the next click masks the password.
     */
    private boolean isShowPhonePwd = true;

    /**
     * Runs the 60-unit countdown shown on the get-code view.
     */
    private CountDownView countDown;

    public LoginByForgetPwd(Activity activity, String tag, LoginContent loginMain) {
        super(activity, tag);
        this.loginMain = loginMain;
    }

    @Override
    protected View getParent() {
        // The layout is looked up by its resource name at runtime through CommonUtil.
        int parentId = CommonUtil.getResourcesID("aiyoures_login_findpwd", "layout",
                getActivity());
        return inflate(parentId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the forgetpwd action to the server each time the view resumes.
        requestManager.submitSdkAction("forgetpwd");
    }

    /**
     * Resolves a view id from its resource name; every findViewById in initViews goes through it.
     */
    private int getIdByName(String name) {
        return CommonUtil.getResourcesID(name, "id", getActivity());
    }

    private void initViews() {
        sdkview_findpwd_back = (ImageView) findViewById(getIdByName("sdkview_findpwd_back"));

        sdkview_findpwd_step1 = findViewById(getIdByName("sdkview_findpwd_step1"));
        sdkview_findpwd_step1_input = (EditText) findViewById(getIdByName("sdkview_findpwd_step1_input"));//name 或者 phone
        sdkview_findpwd_step1_input_clear = (ImageView) findViewById(getIdByName("sdkview_findpwd_step1_input_clear"));
        sdkview_findpwd_step1_next = (Button) findViewById(getIdByName("sdkview_findpwd_step1_next"));
        sdkview_findpwd_sdkversion = (TextView) findViewById(getIdByName("sdkview_findpwd_sdkversion"));

        sdkview_findpwd_step2 = findViewById(getIdByName("sdkview_findpwd_step2"));
        sdkview_findpwd_step2_line1_input = (TextView) findViewById(getIdByName("sdkview_findpwd_step2_line1_input"));// masked phone
        sdkview_findpwd_step2_line3_vcode_getcode = (TextView) findViewById(getIdByName("sdkview_findpwd_step2_line3_vcode_getcode"));// get vcode
        sdkview_findpwd_step2_line3_vcode_input = (EditText) findViewById(getIdByName("sdkview_findpwd_step2_line3_vcode_input"));
        sdkview_findpwd_step2_line2_eye = (ImageView) findViewById(getIdByName("sdkview_findpwd_step2_line2_eye"));
        sdkview_findpwd_step2_line2_input_pwd = (EditText) findViewById(getIdByName("sdkview_findpwd_step2_line2_input_pwd"));
        sdkview_findpwd_step2_submit = (Button) findViewById(getIdByName("sdkview_findpwd_step2_submit"));

        // The clear button is visible only while the step-one input has focus.
        sdkview_findpwd_step1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {//输入框获得焦点时显示清除按钮
                if (hasFocus) {
                    sdkview_findpwd_step1_input_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_findpwd_step1_input_clear.setVisibility(View.GONE);

                }
            }
        });

        // The null check keeps a single countdown instance even if initViews runs again.
        if (countDown == null) {
            countDown = new CountDownView(sdkview_findpwd_step2_line3_vcode_getcode, 60, getActivity());
        }
        //初始化第一步
        sdkview_findpwd_sdkversion.setText("SDK版本：5.4.2");
        // The screen always opens on step one, with step two hidden.
        sdkview_findpwd_step1.setVisibility(View.VISIBLE);
        sdkview_findpwd_step2.setVisibility(View.GONE);

        // 绑定事件
        sdkview_findpwd_back.setOnClickListener(new BindBackListener());// 找回密码返回
        sdkview_findpwd_step1_next.setOnClickListener(new Step1Listener());//下一步提交输入的账号或手机号
        sdkview_findpwd_step1_input_clear.setOnClickListener(new PhoneClearLisener());//清除输入

        sdkview_findpwd_step2_line3_vcode_getcode.setOnClickListener(new Step2GetVcodeListener());//获取验证码
        sdkview_findpwd_step2_line2_eye.setOnClickListener(new Step2ShowWEyeListener());
        sdkview_findpwd_step2_submit.setOnClickListener(new Step2SubmmitListener());

    }

    class Step2GetVcodeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps that isQuickClick flags are dropped, so a burst of taps sends one request.
            if (isQuickClick()) {
                return;
            }

            // Without a phone from step one there is nothing to send the code to, so only the tip
            // is shown.
            if (TextUtils.isEmpty(mobile)) {
                showToast(CommonUtil
                        .getStringByName("aiyoures_login_input_phone", getActivity()));
            } else {
                CommonUtil.hideSystemKeyBoard(getActivity(), v);
                // The countdown starts before the request returns. Both failure paths below stop
                // it again: a transport failure, and a reply that handleRepContent rejects.
                countDown.startCountDown();
                requestManager.requestGetVcode(mobile, "findpwd", new HttpCallBack() {

                    @Override
                    public void onSuccess(String content) {
                        SLogUtil.i("content:" + content);
                        loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent", getActivity()));
                            }

                            @Override
                            public void onFail(int code, String desc) {
                                showToast(desc);
                                countDown.stopCountDown();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        showToast(desc);
                        countDown.stopCountDown();
                    }

                }, true);
            }
        }

    }

    /**
     * apply mobile
     *
     */
    private void requestBindInfo(final String inputName) {
        // An empty entry, including one that was only spaces before the caller trimmed it, stops
        // here with a toast and sends no request.
        if (TextUtils.isEmpty(inputName)) {
            showToast("用户名不能为空");
            return;
        }
        // Stored before the request, because the lookup reply is read only for the phone, not for
        // a name.
        this.uname = inputName;
        requestManager.requestBindInfo(inputName, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                    @Override
                    public void onSuccess(String content) {
                        // Second parse stage: handleBindInfoByName turns the accepted reply into a
                        // Bundle that carries the mobile key.
                        loginMain.getResponse().handleBindInfoByName(content, new ResultCallback2() {

                            @Override
                            public void onSuccess(Bundle data) {
                                // The step switch and the masked text are posted to the UI thread
                                // through runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mobile = data.getString("mobile");
                                        sdkview_findpwd_step1.setVisibility(View.GONE);
                                        sdkview_findpwd_step2.setVisibility(View.VISIBLE);
                                        String stars = "*****";
                                        // Keeps the first three and last three digits around five
                                        // stars; for example, 12345678901 becomes 123*****901.
                                        String start = mobile.substring(0, 3);
                                        String end = mobile.substring(mobile.length() - 3);
                                        sdkview_findpwd_step2_line1_input.setText(start + stars + end);
                                    }
                                });

                            }

                            @Override
                            public void onFail(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        showToast(desc);
                    }
                });
            }

            @Override
            public void onFail(int code, String desc) {
                showToast(desc);
            }
        });
    }

    class Step1Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }

            // The text is trimmed, so surrounding spaces never reach the lookup.
            String nameorPhone = sdkview_findpwd_step1_input.getText().toString().trim();
            requestBindInfo(nameorPhone);
        }
    }

    class BindBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Whether step two is visible decides which step the back tap belongs to.
            if (sdkview_findpwd_step2.getVisibility() == View.VISIBLE) {
                // From step two, this clears the masked phone, password and code fields and shows
                // step one again. The mobile and uname fields keep their values until the next
                // lookup replaces them.
                sdkview_findpwd_step2.setVisibility(View.GONE);
                sdkview_findpwd_step2_line1_input.setText("");
                sdkview_findpwd_step2_line2_input_pwd.setText("");
                sdkview_findpwd_step2_line3_vcode_input.setText("");
                sdkview_findpwd_step1.setVisibility(View.VISIBLE);
            } else {
                // From step one, leaves recovery for the account login view.
                loginMain.switchToAccount();
            }
        }

    }

    class PhoneClearLisener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sdkview_findpwd_step1_input.setText("");
        }

    }

    /**
     * 步骤2提交新密码
     *
     */
    class Step2SubmmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }
            String pwd = sdkview_findpwd_step2_line2_input_pwd.getText().toString().trim();
            String vcode = sdkview_findpwd_step2_line3_vcode_input.getText().toString().trim();

            // Sends the mobile and uname stored during step one, together with the trimmed
            // password and code read here.
            submmitChangePwd(mobile, uname, pwd, vcode);
        }
    }

    /**
     * 提交修改密码申请
     *
     */
    private void submmitChangePwd(final String mobile, String uname, String pwd, String vcode) {
        // The checks run in order, and only the first failing one shows a tip: empty phone or
        // password, then empty code, then phone length outside 6 to 12, then password length
        // outside 6 to 20. For example, a valid phone and code with a 5-character password reach
        // the last check and show the password-limit tip.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
        } else if (TextUtils.isEmpty(vcode)) {
            showToast(CommonUtil.getStringByName("aiyoures_bind_phone_tips", getActivity()));
        } else if (mobile.length() < 6 || mobile.length() > 12) {
            showToast(CommonUtil
                    .getStringByName("aiyoures_tips_name_limit", getActivity()));
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(CommonUtil
                    .getStringByName("aiyoures_tips_pwd_limit", getActivity()));
        } else {
            // Reached only when every check above passes.
            requestManager.requestFindPwd(mobile, uname, pwd, vcode, new HttpCallBack() {

                @Override
                public void onSuccess(String content) {
                    // Only a reply accepted by handleRepContent counts as success; a rejected one
                    // shows its description, and the user stays on step two.
                    loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            //找回密码成功，需要退回到登录 界面
                            loginMain.switchToAccount();
                            // The toast is shown after the switch back to the account login view.
                            showToast("找回密码成功，请您重新登录");
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            showToast(desc);

                        }
                    });
                }

                @Override
                public void onFail(int code, String desc) {
                    showToast(desc);
                }
            }, true);
        }
    }

    // 步骤2显示隐藏密码
    class Step2ShowWEyeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The text is read and discarded, so the toggle below does not depend on it.
            sdkview_findpwd_step2_line2_input_pwd.getText().toString();
            // The password transformation masks the text and the hide-returns transformation shows
            // it. The icon follows the state: a closed eye when masked, an open eye when visible.
            if (isShowPhonePwd) {
                sdkview_findpwd_step2_line2_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                sdkview_findpwd_step2_line2_eye
                        .setImageResource(getResourcesID("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                sdkview_findpwd_step2_line2_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                sdkview_findpwd_step2_line2_eye
                        .setImageResource(getResourcesID("aiyoures_login_icon_eye_open", "drawable"));
            }
            // The flag flips after the change, so it always tells what the next click will do.
            isShowPhonePwd = !isShowPhonePwd;

        }
    }

}
