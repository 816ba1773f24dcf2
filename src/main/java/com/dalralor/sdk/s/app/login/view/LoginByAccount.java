/*
 * Builds the account-and-password login screen that LoginContent switches to and from. initViews
 * looks up the views, fills the inputs with the first saved main account, and can show a locally
 * drawn image verification code. Pressing enter game checks the inputs, the code and the agreement
 * flag, then calls requestLoginS. The reply passes through two rounds of handleRepContent before
 * handleLoginSuccessData chooses between sub-account selection and finishing the login. A lazily
 * built drop-down shares allAccounts with AccountPopAdapter, so deletes made there shrink the list
 * used here. The agreement state is stored in MConfigManager and is read again on every onResume.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalralor.sdk.framework.utils.VerifyCodeUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

public class LoginByAccount extends BaseTagView {

    private Activity mActivity;
    private RequsetManager requestManager;

    private List<UserInfoBean> subAccountList;
    /**
     * Main accounts returned by AccountManager. Their contents are copied into allAccounts and the
     * list itself is not read again.
     */
    private List<UserInfoBean> phoneAccountList;
    /**
     * Backing list of the account drop-down, built once in initViews. It is handed by reference to
     * AccountPopAdapter, whose delete button removes entries from it, so onItemClick positions
     * index the rows currently shown.
     */
    private ArrayList<UserInfoBean> allAccounts;

    private AccountPopAdapter accountAdapter;
    /**
     * Null until the first drop-down click. Its width comes from
     * sdkview_login_account_line1.getWidth(), which gives the laid-out width only once that row
     * has been measured.
     */
    private PopupWindow accountSelectPop;

    // 父界面对象
    private LoginContent loginMain;

    private TextView sdkview_login_account_forgetpassword;
    private TextView sdkview_login_account_quicklogin;
    private EditText sdkview_login_account_line1_input;
    private EditText sdkview_login_account_line2_input;
    private ImageView sdkview_login_account_line1_clear;
    private ImageView sdkview_login_account_line2_eye;
    private ImageView sdkview_login_account_back;
    private Button sdkview_login_account_entergame;
    private RelativeLayout sdkview_login_account_line1;
    private TextView sdkview_login_regaccount;
    /**
     * False means the password field is masked. PasswordStateListener switches the transformation
     * and icon first, then flips this flag.
     */
    private boolean isShowPwd = false;

    // 验证码部分相关
    private EditText sdkview_login_account_line3_input;
    private RelativeLayout sdkview_login_account_line3;
    private ImageView sdkview_login_verifycode;

    private ImageView sdkview_login_account_line1_select;
    private TextView sdkview_verifycode_tv;

    private Bitmap bitmap;
    /**
     * Text of the verification image currently shown. Typed input must equal it exactly, untrimmed
     * and case-sensitive. It is only set when verification is enabled.
     */
    private String code; // 验证码
    private ImageView sdkview_reg_agree_checkbox;
    private TextView sdkview_reg_agree_tips;
    private TextView sdkview_reg_policy_tips;
    /**
     * Local copy of the agreement flag kept in MConfigManager. Login is refused while it is false.
     */
    private boolean isRegAgreementchecked = false;

    public LoginByAccount(Activity activity, String from, LoginContent loginMain) {
        super(activity, from);
        this.mActivity = activity;
        this.loginMain = loginMain;
    }

    @Override
    protected View getParent() {
        // Supplies the root view, inflated from a layout looked up by name at runtime.
        return inflate(CommonUtil.getResourcesID("aiyoures_login_account", "layout", getActivity()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        // onResume calls submitSdkAction on requestManager, so it depends on this assignment
        // having already run.
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a login_show action every time the screen resumes, not just the first time.
        requestManager.submitSdkAction("login_show");

        // Re-reads the stored flag so the checkbox icon and text colors match what is saved.
        // Because initViews stores false, the first display is unchecked unless the user has
        // ticked the box since.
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

    private void initViews() {

        sdkview_login_account_back = (ImageView) findViewById(getResId("sdkview_login_account_back"));
        sdkview_login_account_line1_select = (ImageView) findViewById(getResId("sdkview_login_account_line1_select"));
        sdkview_login_account_line1_input = (EditText) findViewById(getResId("sdkview_login_account_line1_input"));
        sdkview_login_account_line2_input = (EditText) findViewById(getResId("sdkview_login_account_line2_input"));
        sdkview_login_account_entergame = (Button) findViewById(getResId("sdkview_login_account_entergame"));
        sdkview_login_regaccount = (TextView) findViewById(getResId("sdkview_login_regaccount"));
        sdkview_login_account_forgetpassword = (TextView) findViewById(getResId("sdkview_login_account_forgetpassword"));
        sdkview_login_account_quicklogin = (TextView) findViewById(getResId("sdkview_login_account_quicklogin"));
        sdkview_login_account_line1 = (RelativeLayout) findViewById(getResId("sdkview_login_account_line1"));

        sdkview_reg_agree_checkbox = (ImageView) findViewById(getResId("sdkview_reg_agree_checkbox"));
        sdkview_reg_agree_tips = (TextView) findViewById(getResId("sdkview_reg_agree_tips"));
        sdkview_reg_policy_tips = (TextView) findViewById(getResId("sdkview_reg_policy_tips"));
        // The listener reads sdkview_login_account_line1_clear when it runs, not when it is
        // registered. The field is assigned a few lines below, before any later focus change can
        // fire.
        sdkview_login_account_line1_input.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        sdkview_login_account_line1_clear.setVisibility(View.VISIBLE);
                    } else {
                        sdkview_login_account_line1_clear.setVisibility(View.GONE);
                    }
                }
            });

        sdkview_reg_agree_checkbox.setOnClickListener(new RegistPhoneCheckListener());
        sdkview_login_account_line1_clear = (ImageView) findViewById(getResId("sdkview_login_account_line1_clear"));
        sdkview_login_account_line2_eye = (ImageView) findViewById(getResId("sdkview_login_account_line2_eye"));

        sdkview_login_account_back.setOnClickListener(new ToHomeBackListener());
        sdkview_login_account_line1_select.setOnClickListener(new SelectMoreAccountListener());
        sdkview_login_account_entergame.setOnClickListener(new AccountEnterGameListener());
        sdkview_login_regaccount.setOnClickListener(new AccountRegistListener());
        sdkview_login_account_forgetpassword.setOnClickListener(new AccountForgetPassword());
        sdkview_login_account_quicklogin.setOnClickListener(new PhoneQucikLoginListener());
        sdkview_login_account_line2_eye.setOnClickListener(new PasswordStateListener());
        sdkview_login_account_line1_clear.setOnClickListener(new ClearAccountListener());

        sdkview_verifycode_tv = (TextView) findViewById(getResId("login_account_verfiycode_space"));
        sdkview_login_verifycode = (ImageView) findViewById(getResId("sdkview_login_verifycode_image"));
        sdkview_login_account_line3_input = (EditText) findViewById(getResId("sdkview_login_verifycode_input"));
        sdkview_login_account_line3 = (RelativeLayout) findViewById(getResId("login_account_verfiycode_rl")); // 验证码输入框一行

        // Starts empty. If AccountManager returns null or an empty list, the drop-down has no rows
        // and the inputs are not prefilled.
        allAccounts = new ArrayList<>();

        AccountManager accountManager = new AccountManager(getActivity());

        phoneAccountList = accountManager.getMainAccounts(getActivity());
        // 如果账号列表不为空，将账号列表数据,作为账号选择框数据
        if (phoneAccountList != null && phoneAccountList.size() > 0) {
            allAccounts.addAll(phoneAccountList);
        }

        // 设置输入框默认记录
        if (allAccounts.size() > 0) {
            // Prefills both inputs from the first saved main account, including its stored
            // password.
            sdkview_login_account_line1_input.setText(allAccounts.get(0).getMuname());
            sdkview_login_account_line2_input.setText(allAccounts.get(0).getPwd());
        }

        /**
         * 验证码管理配置部分
         */
        if (MConfigManager.getIsVerifyCode(getActivity())) {
            sdkview_verifycode_tv.setVisibility(View.VISIBLE); // 展示验证码标题
            sdkview_login_account_line3.setVisibility(View.VISIBLE); // 展示验证码输入框
            bitmap = VerifyCodeUtil.getInstance().createBitmap();
            // The bitmap and code are always replaced together, here and in the tap handler, so
            // the code checked at login belongs to the image on screen.
            code = VerifyCodeUtil.getInstance().getCode();
            sdkview_login_verifycode.setImageBitmap(bitmap);
            // Tapping the image draws a new one and replaces the expected code. Anything typed for
            // the old image then fails the check.
            sdkview_login_verifycode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bitmap = VerifyCodeUtil.getInstance().createBitmap();
                    code = VerifyCodeUtil.getInstance().getCode();
                    sdkview_login_verifycode.setImageBitmap(bitmap);
                }
            });
        }

        sdkview_reg_agree_tips.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty agreement URL shows a toast instead of opening the web page.
                    if (TextUtils.isEmpty(RequestUrls.WEB_AGREMENT)) {
                        showToast(
                            com.dalralor.sdk.framework.utils.CommonUtil.getStringByName(
                                "aiyoures_tips_url_not_exit", getActivity()));
                    } else {
                        Intent i = new Intent(getActivity(), SdkWebActivity.class);
                        // NEW_TASK is set on the intent, and the page is opened with a url extra
                        // and isTransparent passed as the string "false".
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("url", RequestUrls.WEB_AGREMENT);
                        i.putExtra("isTransparent", "false");
                        getActivity().startActivity(i);
                    }
                }
            });

        sdkview_reg_policy_tips.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the agreement link, but for the policy URL.
                    if (TextUtils.isEmpty(RequestUrls.WEB_POLICY)) {
                        showToast(
                            com.dalralor.sdk.framework.utils.CommonUtil.getStringByName(
                                "aiyoures_tips_url_not_exit", getActivity()));
                    } else {
                        Intent i = new Intent(getActivity(), SdkWebActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("url", RequestUrls.WEB_POLICY);
                        i.putExtra("isTransparent", "false");
                        getActivity().startActivity(i);
                    }
                }
            });
        // Clears the stored agreement flag every time the views are built, so the user must tick
        // the box again. Any later onResume then reads false.
        MConfigManager.setIsAgreementChecked(getActivity(), false);
    }

    private void initPopWindows() {
        // The list is created in code, not inflated. It cannot take focus and has no dividers, so
        // the popup keeps input focus handling.
        ListView listView = new ListView(getActivity());
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(getDrawableId("aiyoures_sdk_listview_pop_bg"));
        listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed before the inputs change. Both the name and the stored
                    // password of the picked account are copied into the inputs.
                    if (accountSelectPop != null) {
                        accountSelectPop.dismiss();
                    }
                    // position indexes allAccounts directly, which is the same list the adapter
                    // shows. This stays aligned even after the adapter deletes rows.
                    sdkview_login_account_line1_input.setText(allAccounts.get(position).getMuname());
                    sdkview_login_account_line2_input.setText(allAccounts.get(position).getPwd());
                }
            });

        // Width matches the account row and height wraps the rows. The focusable flag lets the
        // popup take touches first.
        accountSelectPop = new PopupWindow(
            listView, sdkview_login_account_line1.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        // An empty BitmapDrawable background is set together with outside-touchable so that
        // touching outside dismisses the popup.
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());
        // 数据适配器
        accountAdapter = new AccountPopAdapter(getActivity(), allAccounts);
        listView.setAdapter(accountAdapter);
        // Refreshes the rows once so the new adapter shows the current contents of allAccounts.
        accountAdapter.notifyDataSetChanged();
    }

    class RegistPhoneCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Flips the flag, then writes the new value to MConfigManager and restyles the
            // checkbox. The stored value therefore always matches what is displayed.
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

    class ClearAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sdkview_login_account_line1_input.setText("");
        }
    }

    class PasswordStateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When the password is shown, it is masked again with the closed-eye icon. Otherwise
            // it is revealed with the open-eye icon.
            if (isShowPwd) {
                sdkview_login_account_line2_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // 更改密码显示图标
                sdkview_login_account_line2_eye.setImageResource(
                    getResourcesID("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                // 显示密码
                sdkview_login_account_line2_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 更改密码显示图标
                sdkview_login_account_line2_eye.setImageResource(
                    getResourcesID("aiyoures_login_icon_eye_open", "drawable"));
            }
            // Flipped only after the field and icon are updated, so the flag describes the state
            // now on screen.
            isShowPwd = !isShowPwd;
        }
    }

    class PhoneQucikLoginListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Goes back to the login home screen, the same destination as the back arrow.
            loginMain.switchToLoginHome();
        }
    }

    class AccountForgetPassword implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loginMain.switchToForgetPwd();
        }
    }

    class AccountRegistListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loginMain.switchToPhoneRegister();
        }
    }

    class AccountEnterGameListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Drops taps that isQuickClick treats as too close together, so one press cannot send
            // two login requests.
            if (isQuickClick()) {
                return;
            }
            // Both values are trimmed and final so the nested callbacks can use them. pwd is later
            // passed on to the success handlers.
            final String name = sdkview_login_account_line1_input.getText().toString().trim();
            final String pwd = sdkview_login_account_line2_input.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                showToast(
                    com.dalralor.sdk.framework.utils.CommonUtil.getStringByName(
                        "aiyoures_tips_login_no_name_or_pwd", getActivity()));
                return;
            }

            // Checks run in order: empty fields, then the verification code, then the agreement.
            // Only the first failure is shown. The typed code is not trimmed, so a trailing space
            // makes it fail.
            if (MConfigManager.getIsVerifyCode(getActivity())) {
                if (!sdkview_login_account_line3_input
                    .getText()
                    .toString()
                    .equals(code)) {
                    showToast(
                        CommonUtil.getStringByName(
                            "aiyoures_tips_login_verifycode_error", getActivity()));
                    return;
                }
            }

            if (!isRegAgreementchecked) {
                showToast(
                    com.dalralor.sdk.framework.utils.CommonUtil.getStringByName(
                        "aiyoures_tips_agreement", getActivity()));
                return;
            }

            if (sdkview_login_account_entergame != null) {
                // The button stays disabled until the first server reply arrives. Both outer
                // callbacks enable it again.
                sdkview_login_account_entergame.setEnabled(false);
            }

            requestManager.requestLoginS(
                name,
                pwd,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String firstRep) {
                        // The button is enabled again as soon as the first reply arrives, before
                        // the nested handling runs. A failure in a later step therefore leaves it
                        // usable.
                        if (sdkview_login_account_entergame != null) {
                            sdkview_login_account_entergame.setEnabled(true);
                        }
                        // The reply passes through handleRepContent twice, each stage feeding the
                        // next. A failure at either stage only shows that stage's error message.
                        loginMain
                            .getResponse()
                            .handleRepContent(
                                firstRep,
                                new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String secondRep) {
                                        loginMain.getResponse()
                                            .handleRepContent(
                                                secondRep,
                                                new HttpCallBack() {
                                                    @Override
                                                    public void onSuccess(String loginRep) {
                                                        loginMain
                                                            .getResponse()
                                                            .handleLoginSuccessData(
                                                                loginRep,
                                                                pwd,
                                                                true,
                                                                false,
                                                                new SdkResultCallback() {
                                                                    @Override
                                                                    public void onSuccess(Bundle bundle) {
                                                                        // The bundle supplies three values. isPhoneLogin
                                                                        // sends the user to sub-account selection with
                                                                        // uinfos. Otherwise the first entry of uinfos is
                                                                        // logged in directly with app_active.
                                                                        boolean isPhoneLogin = bundle.getBoolean("isPhoneLogin");
                                                                        ArrayList <UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
                                                                        String appActive = bundle.getString("app_active");
                                                                        if (isPhoneLogin) {
                                                                            SLogUtil.w("大号登录，跳转到小号选择界面");
                                                                            loginMain.switchToSubChoose(uinfos);
                                                                        } else {
                                                                            // Only uinfos.get(0) is used on this path, so an
                                                                            // empty list would throw an exception here.
                                                                            loginMain.getResponse()
                                                                                .handleLoginSuccessUinfo(
                                                                                    uinfos.get(0),
                                                                                    appActive,
                                                                                    pwd,
                                                                                    true,
                                                                                    false,
                                                                                    loginMain.getChildCallBack());
                                                                        }
                                                                    }

                                                                    // A fail or cancel at this last stage is ignored. No
                                                                    // toast appears and the button is already enabled.
                                                                    @Override
                                                                    public void onFail(String msg) {}

                                                                    @Override
                                                                    public void onCancel(String msg) {}
                                                                });
                                                    }

                                                    @Override
                                                    public void onFail(int errorCode, String errorMessage) {
                                                        showToast(errorMessage);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMessage) {
                                        showToast(errorMessage);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // A failed first request enables the button again and shows the server's
                        // message.
                        sdkview_login_account_entergame.setEnabled(true);
                        showToast(errorMessage);
                    }
                },
                true,
                "");
        }
    }

    class SelectMoreAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A throttled tap leaves the popup as it is.
            if (isQuickClick()) {
                return;
            }
            // Each click toggles the popup: it shows under the account row if hidden and dismisses
            // it if showing.
            if (accountSelectPop != null) {
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_account_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                // The first click builds the popup so it can use the laid-out row width, then
                // shows it right away since a new popup is not yet showing.
                initPopWindows();
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_account_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            }
        }
    }

    class ToHomeBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The back arrow returns to the login home screen.
            loginMain.switchToLoginHome();
        }
    }

    // 处理登录成功数据的Handler
    Handler regHandler =
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Expects msg.obj to be a Bundle holding content and pwd strings. Unlike the
                // enter-game path, it passes false as the first flag and sends the result straight
                // to the child callback.
                Bundle bundle = (Bundle) msg.obj;
                loginMain
                    .getResponse()
                    .handleLoginSuccessData(
                        bundle.getString("content"),
                        bundle.getString("pwd"),
                        false,
                        false,
                        loginMain.getChildCallBack());
            }
        };
}
