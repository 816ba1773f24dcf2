/*
 * Hosts the float window's panel screen. On creation it goes fullscreen and asks the server for
 * user data, showing any failure as a toast. Subclasses switch between ten content fragments
 * through the protected show methods. Each show method first hides every fragment already created,
 * then either adds its own fragment into the given container on first use or shows the instance it
 * kept. Static fields carry state shared with the fragments: the child fragment that the back key
 * should pop, and the web chrome client that receives activity results.
 */
package com.dalralor.sdk.s.app.floatwindow;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.fragment.CircleFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.CouponFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.CustomerFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.GiftFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.NewsFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.NoticeFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.SetFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.StrategyFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.WalletFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.WebFragment;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

/**
 * 悬浮窗
 *
 */
public class BaseFloatWindowActivity extends Activity{

	/**
	 * Static and assigned outside this class; onActivityResult calls it without a null check, so
	 * it must be set before any result reaches this activity.
	 */
	public static SdkWebChromeClient mWebChromeClient;
	/**
	 * Static, so these flags are shared by every instance of this activity and outlive any single
	 * one.
	 */
	public static boolean isNewsTips = false; 	//是否有新消息 (默认正常)
	public static boolean isNoticeTips = false; //是否有新公告 (默认正常)

	/**
	 * Only setSelect reads and writes this; it stays null until the first menu view is selected.
	 */
	private View selectedView;	//选中的View
	/**
	 * When non-null, the back key pops one entry from its parent fragment's child back stack
	 * instead of closing the activity, so it must be a child fragment whose parent is still
	 * attached.
	 */
	public static Fragment openChildFragment;	//弹出的子Fragment

	//请求与响应的管理类
	private RequsetManager requestManager;
	private ResponseManager responseManager;

	//碎片
	private NewsFragment newsFragment; //消息
	/**
	 * Each fragment field stays null until its show method first runs, and hideAllFragment skips
	 * the null ones.
	 */
	private NoticeFragment noticeFragment; //公告
	private StrategyFragment strategyFragment; //攻略
	private WalletFragment walletFragment; //钱包
	private CircleFragment circleFragment; //圈子
	private GiftFragment giftFragment;     //礼包
	private CustomerFragment customerFragment;  //客服
	private CouponFragment couponFragment;		//代金券
	private SetFragment setFragment;	//设置
	private WebFragment webFragment;	//网页视图



	
	/*
	 * ************************************************************
	 * Activity的生命周期
	 * *************************************************************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both managers get this activity; the response manager receives the raw JSON and reports
		// its result as a Bundle to the callback below.
		requestManager = new RequsetManager(this);
		responseManager = new ResponseManager(this);
		//请求用户数据
		requestManager.requestUserData(new HttpCallBack() {
			@Override
			public void onSuccess(String jsonData) {
				responseManager.handleUserData(jsonData, new ResultCallback2() {
					@Override
					public void onSuccess(Bundle bundle) {
						// Only a code of 200 counts as success; any other code, for example 500,
						// shows the bundle's errorMsg as a toast.
						if (bundle.getInt("code") == 200) {
							LogUtil.d("获取数据成功");
						} else {
							// 提示错误
							MViewUtil.showToast(BaseFloatWindowActivity.this, bundle.getString("errorMsg"));
						}
					}

					// Called when the response could not be handled; the message is shown
					// unchanged.
					@Override
					public void onFail(String message) {
						// 提示服务器错误
						MViewUtil.showToast(BaseFloatWindowActivity.this, message);
					}
				});
			}

			// Request-level failure: requestId is ignored and only the text is shown.
			@Override
			public void onFail(int requestId, String mess) {
				// 显示失败信息
				MViewUtil.showToast(BaseFloatWindowActivity.this, mess);
			}
		});
		// super.onCreate runs only after the request has been started; the fullscreen flag was
		// added before either.
		super.onCreate(savedInstanceState);
	}




	/*
	 * ************************************************************
	 * 碎片交替显示管理
	 * *************************************************************
	 */
	private void hideAllFragment(){
		// Uses a transaction of its own and commits it here, so every show method commits two
		// transactions: this hide pass, then its own add or show.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if(newsFragment != null){
			transaction.hide(newsFragment);
		}
		if(noticeFragment != null){
			transaction.hide(noticeFragment);
		}
		if(strategyFragment != null){
			transaction.hide(strategyFragment);
		}
		if(walletFragment != null){
			transaction.hide(walletFragment);
		}
		if(circleFragment != null){
			transaction.hide(circleFragment);
		}
		if(giftFragment != null){
			transaction.hide(giftFragment);
		}
		if(customerFragment != null){
			transaction.hide(customerFragment);
		}
		if(couponFragment != null){
			transaction.hide(couponFragment);
		}
		if(setFragment != null){
			transaction.hide(setFragment);
		}
		if(webFragment != null){
			transaction.hide(webFragment);
		}

		// Committed even when every field is null and the transaction is empty.
		transaction.commit();
	}

	//显示消息
	protected void showNewsFragment(int buttonId){
		// Begun before hideAllFragment, but the hide transaction is committed first and so is
		// queued ahead of this one, which leaves the chosen fragment visible.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(newsFragment == null){
			// The first call creates the fragment and adds it under a tag into the container whose
			// id is buttonId; later calls only show the kept instance, so its state survives
			// switching tabs.
			newsFragment = NewsFragment.newInstance();
			transaction.add(buttonId,newsFragment,"newsFragment");
		}else{
			transaction.show(newsFragment);
		}

		transaction.commit();
	}

	//显示公告
	protected void showNoticeFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(noticeFragment == null){
			noticeFragment = NoticeFragment.newInstance();
			transaction.add(buttonId,noticeFragment,"noticeFragment");
		}else{
			transaction.show(noticeFragment);
		}

		transaction.commit();
	}

	//显示攻略
	protected void showStrategyFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(strategyFragment == null){
			strategyFragment = StrategyFragment.newInstance();
			transaction.add(buttonId, strategyFragment,"strategyFragment");
		}else{
			transaction.show(strategyFragment);
		}

		transaction.commit();
	}

	//显示钱包
	protected void showWalletFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(walletFragment == null){
			walletFragment = WalletFragment.newInstance();
			transaction.add(buttonId, walletFragment,"walletFragment");
		}else{
			transaction.show(walletFragment);
		}

		transaction.commit();
	}

	//显示圈子
	protected void showCircleFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(circleFragment == null){
			circleFragment = CircleFragment.newInstance();
			transaction.add(buttonId, circleFragment,"circleFragment");
		}else{
			transaction.show(circleFragment);
		}

		transaction.commit();
	}

	//显示礼包
	protected void showGiftFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(giftFragment == null){
			// buttonId matters only on the first call; once the fragment exists, passing a
			// different container id has no effect, because the fragment is shown where it was
			// first added.
			giftFragment = GiftFragment.newInstance();
			transaction.add(buttonId, giftFragment,"giftFragment");
		}else{
			transaction.show(giftFragment);
		}

		transaction.commit();
	}

	//显示客服
	protected void showCustomerFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(customerFragment == null){
			customerFragment = CustomerFragment.newInstance();
			transaction.add(buttonId, customerFragment,"customerFragment");
		}else{
			transaction.show(customerFragment);
		}

		transaction.commit();
	}

	//显示代金券
	protected void showCouponFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(couponFragment == null){
			couponFragment = CouponFragment.newInstance();
			transaction.add(buttonId, couponFragment,"couponFragment");
		}else{
			transaction.show(couponFragment);
		}

		transaction.commit();
	}

	//显示设置
	protected void showSetFragment(int buttonId){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		if(setFragment == null){
			setFragment = SetFragment.newInstance();
			transaction.add(buttonId, setFragment,"setFragment");
		}else{
			transaction.show(setFragment);
		}

		transaction.commit();
	}

	//显示网页视图
	protected void showWebFragment(int buttonId,String str_Url,String str_Title){
		// Set on every call before the transaction, whether or not a new web fragment is created.
		WebFragment.is_CloseBack = true;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideAllFragment();
		//显示
		// The url and title are only read when the fragment is created, so a fragment holding
		// another page (the second string, its content) is removed and a new one is made; the
		// same page is shown again unchanged.
		if(webFragment != null && !str_Title.equals(webFragment.getArguments().getString(WebFragment.WEBCONTENT))){
			// The old fragment is removed in the same transaction that adds its replacement. For
			// example, opening title A and then B removes A's fragment and adds a new one for B,
			// while opening A and then A again just shows the existing one. A null str_Title
			// throws here once a web fragment exists.
			transaction.remove(webFragment);
			webFragment = null;
		}
		if(webFragment == null){
			webFragment = WebFragment.newInstance(str_Url,str_Title);
			transaction.add(buttonId, webFragment,"setFragment");
		}else{
			transaction.show(webFragment);
		}

		transaction.commit();
	}



	//显示菜单点击后的选中状态.
	protected void setSelect(View view){
		// Selecting the view that is already selected does nothing. For example, tapping item X
		// and then Y unselects X and selects Y, while tapping Y again leaves both unchanged.
		if(view != selectedView){
			view.setSelected(true);
			if(selectedView != null){
				//将原来选择的View从从选择中改成普通状态
				selectedView.setSelected(false);
			}
			selectedView = view;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open child fragment first; only when none is recorded does the activity
		// handle back the normal way.
		if(openChildFragment != null){
			//弹出子Fragment
			openChildFragment.getParentFragment().getChildFragmentManager().popBackStack();
			// Cleared after the pop, so the next back press reaches the activity unless another
			// child fragment has been recorded in the meantime.
			openChildFragment = null;
		}else{
			super.onBackPressed();
		}
	}

	/*
	 * 将结果转交给网页的ChromeClient
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the web chrome client before the superclass handles it.
		mWebChromeClient.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
