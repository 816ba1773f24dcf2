/*
 * Builds the first screen of the login flow. It inflates the home layout and shows or hides the
 * logo according to the skin configuration. It reports a "login_show_home" action on each resume.
 * Each button click is handed to the owning LoginContent, which switches to phone login, name
 * registration or account login.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

/**
 * 登陆首页界面
 */
public class LoginHome extends BaseTagView {

	/**
	 * Set in onCreate. onResume uses it, so onCreate must run before the first onResume.
	 */
	private RequsetManager requestManager;

	/**
	 * Owner of the screen switching; every working button listener here calls back into it.
	 */
	private LoginContent father;

	/**
	 * logo
	 */
	private ImageView login_home_logo;

	/**
	 * 手机号登录按钮
	 */
	private Button login_home_phonelogin;

	/**
	 * 快速注册按钮
	 */
	private Button login_home_quickregist;

	/**
	 * 账号登录按钮
	 */
	private Button login_home_accountlogin;

	/**
	 * 文字
	 */
	private TextView aiyoures_login_new_home_tv;

	public LoginHome(Activity context, String child,LoginContent father) {
		super(context,child);
		// Only stores the owner. The views are looked up later, in onCreate through initViews.
		this.father = father;
	}

	@Override
	protected View getParent() {
		return inflate(
				getResourcesID("aiyoures_login_home", "layout"));
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Views are bound before the request manager is made, so initViews must not depend on
		// requestManager.
		initViews();
		requestManager = new RequsetManager(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, not only the first, so each return to this screen reports the
		// action again.
		requestManager.submitSdkAction("login_show_home");
	}

	private void initViews() {
		aiyoures_login_new_home_tv = (TextView) findViewById(getResourcesID(
				"aiyoures_login_new_home_tv", "id"));
		login_home_logo = (ImageView) findViewById(getResourcesID(
				"login_home_logo", "id"));
		// The phone-login button is bound to the layout id "login_home_vlogin", which differs from
		// the field's name.
		login_home_phonelogin = (Button) findViewById(getResourcesID(
				"login_home_vlogin", "id"));
		login_home_quickregist = (Button) findViewById(getResourcesID(
				"login_home_quickregist", "id"));
		login_home_accountlogin = (Button) findViewById(getResourcesID(
				"login_home_accountlogin", "id"));
		// 根据配置决定是否显示logo
		if(SdkConfigManager.getSkinLgoinLogoDisplay(getActivity())){
			String logoUrl = SdkConfigManager.getSkinLgoinLogo(getActivity());
			// When the logo is enabled, its URL from the configuration is loaded into the image
			// view; the text view stays as laid out.
			requestLoginLogoBitmap(login_home_logo, logoUrl);
		}else{
			// With the logo disabled, both the text and the logo use GONE, so they take no space
			// in the layout rather than leaving a blank gap.
			aiyoures_login_new_home_tv.setVisibility(View.GONE);
			login_home_logo.setVisibility(View.GONE);
		}

		// Listeners are attached whether or not the logo is shown; a GONE view receives no clicks.
		login_home_logo.setOnClickListener(new ToLogoListener());
		login_home_phonelogin.setOnClickListener(new ToPhoneLoginListener());
		login_home_quickregist.setOnClickListener(new ToNameRegListener());
		login_home_accountlogin.setOnClickListener(new ToStarjoysLoginListener());

	}

	class ToLogoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * 手机号登陆按钮
	 */
	class ToPhoneLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			father.MobilePhoneFastLogin();
		}
	}

	/**
	 * 快速注册按钮
	 */
	class ToNameRegListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			father.switchToNameRegister();
		}
	}

	/**
	 * 账号登录按钮
	 */
	class ToStarjoysLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			father.switchToAccount();
		}
	}

}
