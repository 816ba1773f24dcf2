/*
 * Creates a new sub account from a name and password, then logs in with it. The name field shows a
 * clear button only while it has focus, and the eye icon toggles whether the password is masked.
 * Pressing enter checks that both trimmed fields are non-empty and disables the button. It then
 * sends the name, password and the configured phone number. The first HTTP reply, success or
 * failure, enables the button again. A successful reply goes through the owner's handleRepContent
 * and handleSubCreateSuccessData. The first returned user is then logged in with the typed
 * password.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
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

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

/**
 * 子账号创建界面
 */
public class LoginOfCreateSubAccount extends BaseTagView {

    private RequsetManager requestManager;
   
    /**
     * Owner that switches screens and gives access to the shared response handler and child
     * callback.
     */
    private LoginContent loginMain;

    /**
     * 是否显示密码
     */
    private boolean isShowPwd = false;

    // 第一个输入框
    private EditText sdkview_subcreate_line1_input;
    // 第二个输入框
    private EditText sdkview_subcreate_line2_input;
    // 清除按钮
    private ImageView sdkview_subcreate_line1_clear;
    // 小眼睛
    private ImageView sdkview_subcreate_line2_eye;
    // 回退
    private ImageView sdkview_subcreate_back;
    // 登陆
    private Button sdkview_subcreate_entergame;
    
    public LoginOfCreateSubAccount(Activity context,String child, LoginContent loginMain) {
        super(context,child);
        this.loginMain = loginMain;
    }
    
    @Override
    protected View getParent() {
        return  inflate(getLayoutId("aiyoures_login_sub_create"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        // Created after the views are bound; the enter button's handler needs it, so clicks must
        // come after onCreate.
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        sdkview_subcreate_back = (ImageView) findViewById(getResId("sdkview_subcreate_back"));
        sdkview_subcreate_line1_input = (EditText) findViewById(getResId("sdkview_subcreate_line1_input"));
        sdkview_subcreate_line2_input = (EditText) findViewById(getResId("sdkview_subcreate_line2_input"));
        sdkview_subcreate_entergame = (Button) findViewById(getResId("sdkview_subcreate_entergame"));
        // The listener reads sdkview_subcreate_line1_clear only when focus changes. That field is
        // assigned a few lines below, so it is set before any focus event can run.
        sdkview_subcreate_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_subcreate_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_subcreate_line1_clear.setVisibility(View.GONE);
                }
            }
        });
        
        sdkview_subcreate_line1_clear = (ImageView) findViewById(getResId("sdkview_subcreate_line1_clear"));
        sdkview_subcreate_line2_eye = (ImageView) findViewById(getResId("sdkview_subcreate_line2_eye"));
        sdkview_subcreate_back.setOnClickListener(new BackListener());
        sdkview_subcreate_line2_eye.setOnClickListener(new PasswordStateListener());
        sdkview_subcreate_line1_clear.setOnClickListener(new ClearAccountListener());
        sdkview_subcreate_entergame.setOnClickListener(new AccountEnterGameListener());
    }

    /**
     * 清除账号输入框
     */
    class ClearAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sdkview_subcreate_line1_input.setText("");
        }
    }

    /**
     * 回退按钮
     */
    class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	// Goes back to sub account selection with null data.
        	loginMain.switchToSubChoose(null);
        }
    }

    /**
     * 密码显示样式
     */
    class PasswordStateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sdkview_subcreate_line2_input.getText().toString();
            // Example: on the first tap isShowPwd is false. The password becomes plain text and
            // the icon shows an open eye, then the flag flips to true. The next tap masks it
            // again.
            if (isShowPwd) {
                // 密文显示
                sdkview_subcreate_line2_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                sdkview_subcreate_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                sdkview_subcreate_line2_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                sdkview_subcreate_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_open", "drawable"));
               
            }
            isShowPwd = !isShowPwd;
              
        }
    }
    
    /**
     * Handles a message whose obj is a Bundle carrying "content" and "pwd", and passes both to the
     * owner's login-success handler. It is bound to the looper of the thread that constructs this
     * view.
     */
    Handler regHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	Bundle bundle = (Bundle) msg.obj;
        	loginMain.getResponse().handleLoginSuccessData(bundle.getString("content"), bundle.getString("pwd"), false, false, loginMain.getChildCallBack());
        };
    };
    
    /**
     * 创建并进入游戏按钮
     */
    class AccountEnterGameListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }
            
            // Both values are trimmed, so input made only of spaces counts as empty. Leading and
            // trailing spaces are never sent.
            String account = sdkview_subcreate_line1_input.getText().toString().trim();
            String password = sdkview_subcreate_line2_input.getText().toString().trim();
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
                return;
            }else{
                
                if (sdkview_subcreate_entergame != null) {
                    // Disabled before the request so a second tap cannot send a duplicate create.
                    // Only the first-stage HTTP callbacks enable it again.
                    sdkview_subcreate_entergame.setEnabled(false);
                }
                // 利用接口创建子账号
                UserInfoBean subuserInfo = new UserInfoBean();
                subuserInfo.setUname(account);
                subuserInfo.setPwd(password);   
                // The phone number stored in the app configuration is attached to the new sub
                // account.
                subuserInfo.setPhone(ConfigManager.getPhoneNumber(getActivity()));

                requestManager.requestSubAccountCreate(subuserInfo, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {

                        // Enabled again as soon as the server replies, before the reply is
                        // checked. Later failures leave it usable for another try.
                        if (sdkview_subcreate_entergame != null) {
                            sdkview_subcreate_entergame.setEnabled(true);
                        }

                        loginMain.getResponse().handleRepContent(response, new HttpCallBack() {
                                @Override
                                public void onSuccess(String response) {
                                	// The password typed here is passed along because the success
                                	// data handled here is not shown carrying it.
                                	loginMain.getResponse().handleSubCreateSuccessData(response, password, new SdkResultCallback() {
										

										@Override
										public void onSuccess(Bundle bundle) {
											// Only the first user in "uinfos" is logged in. This
											// path expects the list to be present and non-empty.
											ArrayList<UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
	                                        loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0), "", password, false, false, loginMain.getChildCallBack());
	                                        
										}
										
										// Failure shows its message and cancel shows nothing; neither
										// changes a view. The button is already enabled again.
										@Override
										public void onFail(String msg) {
											showToast(msg);
										}
										
										@Override
										public void onCancel(String msg) {
											
										}
									});
                                }

                                @Override
                                public void onFail(int errorCode, String errorInfo) {

                                    // A rejected reply only shows its message; the user stays on
                                    // this screen with the inputs kept.
                                    showToast(errorInfo);
                                }
                            });
                   }
                   @Override
                   public void onFail(int errorCode, String errorInfo) {
                       // Network-level failure: the button is enabled again and the error is
                       // shown, and no screen switch happens.
                       sdkview_subcreate_entergame.setEnabled(true);
                       showToast(errorInfo);
                   }

                });
                
            }

        }

    }
}
