/*
 * Holds every login page in one FrameLayout and shows one of them at a time for a dialog passed in
 * by the caller. initViews builds six pages once, each getting this object as its parent, and
 * opens the account page if a saved user name or cached sub-account exists, or the phone page
 * otherwise. The public switch methods all go through switchToTab, which swaps the view and calls
 * the page's onResume. Pages share one lazily made ResponseManager and finish login through the
 * child callback, which relays to the outer callback.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class LoginContent extends BaseTagView {

	private Dialog fatherDialog; // 父窗口

	private LoginByAccount loginBySDKAccount; // 游戏内登录页面
	private LoginByRegister loginByRegister; // 注册页面
	private LoginByForgetPwd loginByForgetPwd; // 忘记密码
	private LoginByPhone loginByPhone; // 手机号快速登录页面

	private LoginOfChooseSubAccount loginOfChooseSubAccount;// 选择子账号页面
	private LoginOfCreateSubAccount loginOfCreateSubAccount;// 创建子账号页面

	private FrameLayout content;

	private SdkResultCallback loginCallback; // 登录回调结果
	private ResponseManager responseManager;// 统一处理请求信息的类

	// 针对内部子选择子账号的回调处理，相当于一个中介
	private SdkResultCallback loginCallback4Child = new SdkResultCallback() {
		@Override
		public void onSuccess(Bundle data) {
			getCallBack().onSuccess(data);
			closeLoginDialog();
		}

		@Override
		public void onFail(String msg) {
			getCallBack().onFail(msg);
		}

		@Override
		public void onCancel(String msg) {
		}
	};

	public LoginContent(Activity activity, String TAG, Dialog fatherdialog, SdkResultCallback loginCallback) {
		super(activity, TAG);
		this.fatherDialog = fatherdialog;
		this.loginCallback = loginCallback;
	}

	@Override
	protected View getParent() {
		return inflate(CommonUtil.getResourcesID("aiyoures_login_content", "layout", getActivity()));

	}

	@Override
	protected void onCreate() {
		super.onCreate();

		initViews();
	}

	private void initViews() {
		content = findViewById(CommonUtil.getResourcesID("content", "id", getActivity()));

		// Each page is created once and reused on every switch, so its fields keep whatever state
		// they held when it was last hidden.
		loginBySDKAccount = new LoginByAccount(getActivity(), "帐号登录", LoginContent.this);
		loginByRegister = new LoginByRegister(getActivity(), "用户注册", LoginContent.this);
		loginByForgetPwd = new LoginByForgetPwd(getActivity(), "忘记密码", LoginContent.this);
		loginByPhone = new LoginByPhone(getActivity(), "手机快速登录", LoginContent.this);

		loginOfChooseSubAccount = new LoginOfChooseSubAccount(getActivity(), "选择子账号", LoginContent.this);
		loginOfCreateSubAccount = new LoginOfCreateSubAccount(getActivity(), "创建子账号", LoginContent.this);

		if (hasAccountExits()) {
			switchToTab(loginBySDKAccount); // 显示填充账号界面
		} else {
			switchToTab(loginByPhone);// 显示手机登录界面
		}
	}

	/**
	 * @Description: 判断手机账号或游戏账号是否存在，以便跳转到不同的界面
	 */
	private boolean hasAccountExits() {
		// 是否存在填充账号
		String userName = SdkConfigManager.getUserName(getActivity());
		// A saved user name alone is enough to open the account page.
		if (!TextUtils.isEmpty(userName)) {
			return true;
		}

		// 是否存在填充账号:存在用户类型的缓存数据
		AccountManager accountManager = new AccountManager(getActivity());
		List<UserInfoBean> accountList = accountManager.getSubAccounts(getActivity());
		// A null or empty sub-account list means there is no cached account, so the phone page
		// opens.
		if (accountList == null || accountList.size() == 0 || accountList.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * @Description: 切换Tag主动调用
	 * @param page 要显示的页面
	 */
	private void switchToTab(BaseTagView page) {
		// The old page is removed before the new one is added, so the frame only ever holds one
		// page; onResume runs on every switch, not just the first.
		content.removeAllViews();
		content.addView(page.getContentView());
		page.onResume();
	}

	/**
	 * @Description: 切换为登录立即快速登陆首界面
	 */
	public void switchToLoginHome() {
		switchToTab(loginByPhone);
	}

	/**
	 * @Description: 切换为填充（SDK新账号）登陆界面
	 */
	public void switchToAccount() {
		switchToTab(loginBySDKAccount);
	}

	/**
	 * @Description: 切换为手机注册
	 */
	public void switchToPhoneRegister() {
		// The phone-first flag is set before the switch, and the same register page serves both
		// entry points.
		loginByRegister.setShowPhoneFirst(true);
		switchToTab(loginByRegister);
	}

	/**
	 * @Description: 切换为用户名注册（不优先显示手机注册）
	 */
	public void switchToNameRegister() {
		loginByRegister.setShowPhoneFirst(false);
		switchToTab(loginByRegister);
	}

	/**
	 * @Description: 在游戏内切换到忘记密码
	 */
	public void switchToForgetPwd() {
		switchToTab(loginByForgetPwd);
	}

	/**
	 * @Description: 切换到小号选择界面
	 * @param subAccounts 要在小号选择页面显示的小号列表
	 */
	public void switchToSubChoose(ArrayList<UserInfoBean> subAccounts) {
		// A null list keeps whatever sub-account data the chooser already had.
		if (subAccounts != null) {
			loginOfChooseSubAccount.setSubAccountData(subAccounts);
		}
		switchToTab(loginOfChooseSubAccount);

	}

	/**
	 * @Description: 切换到小号创建界面
	 */
	public void switchToSubCreate() {
		switchToTab(loginOfCreateSubAccount);
	}

	/**
	 * @Description: 手机快速登录
	 */
	public void MobilePhoneFastLogin() {
		switchToTab(loginByPhone);
	}

	/**
	 * @Description: 关闭登录窗口
	 */
	public void closeLoginDialog() {
		// Dismisses only a dialog that exists and is showing; otherwise nothing happens.
		if (fatherDialog != null && fatherDialog.isShowing()) {
			fatherDialog.dismiss();
		}
	}

	public ResponseManager getResponse() {
		// One instance is created on first use and then shared by every page that calls
		// getResponse.
		if (responseManager == null) {
			responseManager = new ResponseManager(getActivity());
		}
		return responseManager;
	}

	/** 对外提供登录回调 **/
	public SdkResultCallback getCallBack() {
		return loginCallback;
	}

	/**
	 * @Description: 对内提供登录回调
	 * @return 回调结果返回给内部其他界面
	 */
	public SdkResultCallback getChildCallBack() {
		return loginCallback4Child;
	}

}
