/*
 * Routes a game's SDK calls to one of two backends: the QuickGameSdkCore singleton (the "s" path)
 * when MConfigManager's stored new-login flag is set, or the PlatformCore set by setPlatform (the
 * "m" path) otherwise. doInit must run first, because it stores the context, creates the request
 * and response managers and wraps the game's callback in mCallBack, through which every result
 * reaches the game. The wrapper keeps the isLogoutSuccess flag so that, after a logout, the next
 * switch result is reported as a login, and it reports the last role on exit. Login results from
 * both paths pass an app-activation check (handleAppActive, doAppActiveFuction,
 * handleAppActiveAction) before success is delivered. Payment goes either straight to the s SDK or
 * through a server order request that picks a web pay page or the platform's own pay.
 */
package com.dalralor.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MLoginCallback;
import com.dalralor.sdk.m.interfaces.MResultCallback;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.utils.MsdkUtils;
import com.dalralor.sdk.m.views.ActivationDialog;
import com.dalralor.sdk.m.views.MoneySelectDialog;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.http.RequestUrls;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public  class PlatformManager implements MsdkInterface {

	/**
	 * Set only in doInit; later calls such as userPayM, mLoginSuccess and the role methods use
	 * this context rather than the one they are given.
	 */
	protected Context mContext;
	protected PlatformCore mPlatform;
	protected DalralorMsdkCallback mCallBack;
	protected MsdkBean mConfig;

	protected QuickGameSdkCore fmSingleSdk;

	/**
	 * True between a logout and the next switch success; while it is set, userLogin becomes
	 * userSwitch and the wrapper reports switch results as login results.
	 */
	protected boolean isLogoutSuccess = false;
	private MReqManager requestManager;
	private MRepManager responseManager;

	/**
	 * When true, an order whose money is "0" makes userPay ask the user for an amount first.
	 */
	protected boolean isNeedInputMoney = true;

	protected String payDataExtra = "";

	/**
	 * The last role map passed to roleCreate, roleEnterGame, roleLevelUp or roleChangeName; the
	 * wrapper posts it as "exitGame" when exit succeeds, and nothing is posted while it is null.
	 */
	protected HashMap<String, String> roleInfos;

	public PlatformManager(){}

	public void setPlatform(PlatformCore platform, Context context){
		mPlatform = platform;
	}

	/* Activity周期 */

	@Override
	public void onStart() {
		sendLog("onStart()");
		// Lifecycle events are forwarded to the platform only on the m path; on the s path this
		// class passes none of them on.
		if (!isNewSdk()) {
			mPlatform.mOnStart();
		}
	}

	@Override
	public void onRestart() {
		sendLog("onRestart()");
		if (!isNewSdk()) {
			mPlatform.mOnRestart();
		}
	}

	@Override
	public void onResume() {
		sendLog("onResume()");
		if (!isNewSdk()) {
			mPlatform.mOnResume();
		}
	}

	@Override
	public void onPause() {
		sendLog("onPause()");
		if (!isNewSdk()) {
			mPlatform.mOnPause();
		}
	}

	@Override
	public void onStop() {
		sendLog("onStop()");
		if (!isNewSdk()) {
			mPlatform.mOnStop();
		}
	}

	@Override
	public void onDestroy() {
		sendLog("onDestroy()");
		if (!isNewSdk()) {
			mPlatform.mOnDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sendLog("onActivityResult()");
		if (!isNewSdk()) {
			mPlatform.mOnActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		sendLog("onNewIntent()");
		if (!isNewSdk()) {
			mPlatform.mOnNewIntent(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		sendLog("onConfigurationChanged()");
		if (!isNewSdk()) {
			mPlatform.mOnConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		sendLog("onWindowFocusChanged()");
		if (!isNewSdk()) {
			mPlatform.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sendLog("onRequestPermissionsResult()");
		if (!isNewSdk()) {
			mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		sendLog("onBackPressed()");
		if (!isNewSdk()) {
			mPlatform.onBackPressed();
		}
	}

	@Override
	public void openUserNameAuth(Context context,boolean isCanCancel,ResultCallback2 callBack){
		// Always goes to the platform, whichever path is active; openUserNameAuth4S is the s-path
		// counterpart.
		mPlatform.mOpenUserNameAuth(context,isCanCancel,callBack);
	}

	@Override
	public void doInit(final Context context, String gameKey, final DalralorMsdkCallback callback) {
		sendLog("doInit");
		mContext = context;
		// A fresh init starts in login mode, so a logout flag left from an earlier session cannot
		// turn the first login into a switch.
		isLogoutSuccess = false;
		requestManager = new MReqManager(mContext);
		responseManager = new MRepManager(mContext);
		// mCallBack has to exist before doInitS runs, because the init, logout and switch
		// callbacks registered there all report through it.
		initPlatformCallBack(callback);
		// The path is not stored here: isNewSdk reads the persisted flag on every call, so a flag
		// change between calls switches the backend.
		if (isNewSdk()) {
			sendLog("init s");
			this.doInitS(context);
		} else {
			sendLog("init m");
			mPlatform.mInit(context);
		}
	}

	@Override
	public void userLogin(Context context) {
		sendLog("userLogin");
		// After a logout the game's login request is carried out as a switch; the wrapper's
		// onUserSwitchSuccess then clears the flag and reports onLoginSuccess, so the game still
		// sees a login. The null-context check applies only to the plain login branch.
		if (!isLogoutSuccess) {
			if (context == null) {
				sendLog("login,context is null.");
				return;
			}
			if (isNewSdk()) {
				sendLog("login-s");
				userLoginS(context);
			} else{
				sendLog("login-m");
				mPlatform.mUserLogin(context);
			}
		} else{
			userSwitch(context);
		}

	}

	@Override
	public void userSwitch(Context context) {
		sendLog("userSwitch");
		if (isNewSdk()) {
			userSwitchS(context);
		}else {
			mPlatform.mUserSwitch(context);
		}
	}

	@Override
	public void userLogout(Context context) {
		sendLog("userLogout");
		// The platform logout runs on both paths, and success is reported at once without waiting
		// for a platform result; that report sets isLogoutSuccess in the wrapper.
		mPlatform.mUserLogout(context);
		mCallBack.onLogoutSuccess();
	}

	@Override
	public void doExitGame(final Context context) {
		// On the s path the local exit dialog decides: confirming reports onExitGameSuccess,
		// declining reports onExitGameFail.
		if (isNewSdk()) {
			MViewUtil.showAndroidExit(context, new ResultCallback() {
				@Override
				public void onSuccess() {
					mCallBack.onExitGameSuccess();
				}

				@Override
				public void onFail(String reason) {
					mCallBack.onExitGameFail();
				}
			});
		} else {
			// A show-exit value of 1 leaves the whole exit, including its result, to the platform.
			if (mConfig != null && mConfig.getShowExit()==1) {//上游退出
				mPlatform.mExitGame(context);
			} else {
				MViewUtil.showAndroidExit(context, new ResultCallback() {

					@Override
					public void onSuccess() {
						// With an old SDK configuration the platform exit is not called and
						// success is reported directly; otherwise the platform exit runs first.
						// Declining this dialog reports nothing to the game.
						if (isOldSdk()) {
							mCallBack.onExitGameSuccess();
						} else {
							mPlatform.mExitGame(context);
							mCallBack.onExitGameSuccess();
						}
					}

					@Override
					public void onFail(String reason) {

					}
				});
			}
		}
	}

	@Override
	public void userPay(final Context context, final HashMap<String, String> payinfos) {
		sendLog("userPay");
		if (payinfos != null) {
			// Example: money "0" opens the amount dialog, the user picks "30", the map's money
			// becomes "30" and userPay runs again, this time reaching a backend. If the chosen
			// amount is "0" again, the dialog opens again. Cancelling reports "pay_cancel".
			if ("0".equals(payinfos.get("money"))&&isNeedInputMoney) {
				MoneySelectDialog dialog = new MoneySelectDialog(context);
				dialog.setMoneyCallback(new MoneySelectDialog.MoneyCallback() {
					@Override
					public void onCancel() {
						mCallBack.onPayFail("pay_cancel");
					}

					@Override
					public void onConfirm(String money) {
						payinfos.remove("money");
						payinfos.put("money", money);
						userPay(context, payinfos);
					}
				});
				dialog.show();
			} else {
				// Old-SDK configurations use the s SDK for payment even when login is on the m
				// path.
				if (isOldSdk() || isNewSdk()) {
					sendLog("userPay-s");
					userPayS(context, payinfos);
				} else {
					sendLog("userPay-m");
					userPayM(payinfos);
				}
			}
		} else {
			// A null map fails at once, and neither backend is called.
			mCallBack.onPayFail("支付参数为空");
		}
	}

	private void userPayM(final HashMap<String, String> payinfos) {

		// Three stages run in order: the order request, the generic response check, then parsing
		// the pay result. A failure at any stage reports onPayFail with that stage's reason.
		requestManager.requestPay(payinfos, payDataExtra, true, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handlePaySuccess(content, new MsdkCallback() {
							@Override
							public void onSuccess(Bundle bundle) {
								String no = bundle.getString("no");
								String type = bundle.getString("type");
								String cch_data = bundle.getString("cch_data");
								final String url = bundle.getString("url");
								// A "new" type means the server wants its own web payment: the
								// flag is persisted, and the game's order fields plus the server
								// order number go into the pay dialog.
								if ("new".equals(type)) {
									MConfigManager.setIsNewPay(mContext,true);
									PlayInfoBean info = new PlayInfoBean();
									info.setMoney(payinfos.get("money"));
									info.setOrder_no(payinfos.get("order_no"));
									info.setOrder_name(payinfos.get("order_name"));
									info.setOrder_ext(payinfos.get("order_ext"));
									info.setRole_id(payinfos.get("role_id"));
									info.setRole_name(payinfos.get("role_name"));
									info.setRole_level(payinfos.get("role_level"));
									info.setServer_id(payinfos.get("server_id"));
									info.setServer_name(payinfos.get("server_name"));
									info.setOrder_no_m(no);
									info.setOrder_ext_m("");
									String payUrl;
									// An empty or missing url from the server falls back to the
									// default web pay page.
									if (TextUtils.isEmpty(url)) {
										payUrl = RequestUrls.WEB_PAY_PAGE;
									} else {
										payUrl = url;
									}
									MsdkUtils.showSdkPayDialog(mContext, payUrl, info, new SdkResultCallback() {
										@Override
										public void onSuccess(Bundle bundle) {
											mCallBack.onPaySuccess(bundle);
										}
										@Override
										public void onCancel(String reason) {
											mCallBack.onPayFail("pay_cancel");
										}
										@Override
										public void onFail(String reason) {
											mCallBack.onPayFail(reason);
										}
									});
								} else {
									// Otherwise the server's order number and channel data are
									// added to the caller's map, under keys of their own, and the
									// platform makes the payment.
									MConfigManager.setIsNewPay(mContext,false);
									payinfos.put("order_no_m", no);
									payinfos.put("order_cch_data", cch_data);
									mPlatform.mUserPay(mContext, payinfos);
								}
							}

							@Override
							public void onFail(String reason) {
								mCallBack.onPayFail(reason);
							}
						});
					}

					@Override
					public void onFail(int code, String reason) {
						mCallBack.onPayFail(reason);
					}
				});
			}

			@Override
			public void onFail(int code, String reason) {
				mCallBack.onPayFail(reason);
			}
		});


	}

	@Override
	public void serverSelect(HashMap<String, String> roleInfos) {
		sendLog("roleCreate");
		// On the s path nothing is reported. Unlike the other role methods, this neither stores
		// the map nor calls the platform.
		if (!isNewSdk()) {
			postRoleInfos("serverSeclet", roleInfos);
		}
	}

	@Override
	public void roleCreate(HashMap<String, String> roleInfos) {
		sendLog("roleCreate");
		if (!isNewSdk()) {
			// The map is kept for the exit report and persisted through updateRoleInfos before it
			// is posted.
			this.roleInfos = roleInfos;
			updateRoleInfos(this.roleInfos);
			postRoleInfos("roleCreate", roleInfos);
			// The server post above happens even when role_createtime is missing; only the
			// platform call is skipped, with a toast instead.
			if (!TextUtils.isEmpty(roleInfos.get("role_createtime"))) {
				mPlatform.mRoleCreate(roleInfos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	@Override
	public void roleEnterGame(HashMap<String, String> roleInfos) {
		sendLog("roleEnterGame");
		if (!isNewSdk()) {
			this.roleInfos = roleInfos;
			updateRoleInfos(this.roleInfos);
			postRoleInfos("enterGame", roleInfos);
			if (!TextUtils.isEmpty(roleInfos.get("role_createtime"))) {
				mPlatform.mRoleEnterGame(roleInfos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	@Override
	public void roleLevelUp(HashMap<String, String> roleInfos) {
		sendLog("roleUpgrade");
		if (!isNewSdk()) {
			// Adds the level-up time in whole seconds, e.g. 1234567890123 ms becomes "1234567890".
			// This changes the caller's map.
			roleInfos.put("role_leveltime", System.currentTimeMillis() / 1000 + "");
			this.roleInfos = roleInfos;
			updateRoleInfos(this.roleInfos);
			postRoleInfos("roleUplevel", roleInfos);
			if (!TextUtils.isEmpty(roleInfos.get("role_createtime"))) {
				mPlatform.mRoleUpgrade(roleInfos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	@Override
	public void roleChangeName(HashMap<String, String> roleInfos) {
		sendLog("roleUpdate");
		if (!isNewSdk()) {
			this.roleInfos = roleInfos;
			updateRoleInfos(this.roleInfos);
			postRoleInfos("changeName", roleInfos);
			// Unlike create, enter and level-up, no role_createtime check guards this platform
			// call.
			mPlatform.mRoleUpdate(roleInfos);
		}
	}

	private void postRoleInfos(String roleAction, HashMap<String, String> roleInfos) {
		// The caller's own map, which may also be the one kept in roleInfos, is passed to the trim
		// step and then serialized for the server.
		CommonUtil.mapToMapTrim(roleInfos);
		requestManager.submitRoleInfos(roleAction, CommonUtil.mapToJson(roleInfos), false);
	}

	public void updateRoleInfos(HashMap<String, String> roleInfos) {
		// A null map is skipped; a missing key passes null to its setter.
		if (roleInfos != null) {
			ConfigManager.setRoleId(mContext, roleInfos.get("role_id"));
			ConfigManager.setRoleName(mContext, roleInfos.get("role_name"));
			ConfigManager.setRoleLevel(mContext, roleInfos.get("role_level"));
			ConfigManager.setRoleServerId(mContext,roleInfos.get("server_id"));
			ConfigManager.setRoleServerName(mContext,roleInfos.get("server_name"));
			ConfigManager.setRoleVip(mContext,roleInfos.get("role_vip"));
			ConfigManager.setRolePartyName(mContext,roleInfos.get("role_partyname"));
			ConfigManager.setRoleBalance(mContext,roleInfos.get("role_balance"));
			ConfigManager.setRoleExtra(mContext,roleInfos.get("role_extra"));
		}
	}

	public boolean isNewSdk() {
		// Reads the flag twice per call and logs each check, so every lifecycle callback writes
		// two log lines.
		sendLog("isNewSdk=" + MConfigManager.getIsNewLogin(mContext));
		if (MConfigManager.getIsNewLogin(mContext)) {
			return true;
		}
		return false;
	}

	public boolean isOldSdk() {
		return mConfig != null && mConfig.getSdk() == 1;
	}

	public void postEventPlatformLoginSuccess() {
		requestManager.submitSdkAction("login_success");
	}

	public void runOnUiThread(Context context, Runnable action) {
		((Activity) context).runOnUiThread(action);
	}

	/**
	 * Helpers for platform code: one login-or-switch outcome goes to the matching game callback,
	 * so callers only pass whether it was a switch.
	 */
	public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String reason) {
		if (isSwitch) {
			mCallBack.onUserSwitchFail(reason);
		} else {
			mCallBack.onLoginFail(reason);
		}
	}

	public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
		if (isSwitch) {
			// These cancel strings match the ones used by the s path, so the game sees the same
			// reasons from both backends.
			mCallBack.onUserSwitchFail("switch_cancel");
		} else {
			mCallBack.onLoginFail("login_cancel");
		}
	}

	public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
		if (isSwitch) {
			mCallBack.onUserSwitchSuccess(bundle);
		} else {
			mCallBack.onLoginSuccess(bundle);
		}
	}

	/**
	 * Handles the server reply to an m-path login. After the generic response check and login
	 * parsing, an optional dialog is shown, and the login then either moves to the s path or
	 * finishes with an activation check.
	 */
	public void mLoginSuccess(String content, final MLoginCallback callback) {
		responseManager.handleRepContent(content, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				responseManager.handleLoginSuccessData(content, new MsdkCallback() {
					@Override
					public void onSuccess(Bundle bundle) {
						final Bundle data = new Bundle();
						String dialogStr = bundle.getString("dialog");
						if (!TextUtils.isEmpty(dialogStr)) {
							try {
								JSONObject obj = new JSONObject(dialogStr);
								String url = JSONUtils.getJsonStr(obj, "target_url");
								String touchClose = JSONUtils.getJsonStr(obj, "touch_back_close");
								// Only "2" makes the dialog not close on touch-back; any other
								// value, including a missing one, allows it.
								boolean show = "2".equals(touchClose)?false:true;
								MsdkUtils.showWebDialog(mContext, url, show,true,null);
							} catch (JSONException e) {
								// A malformed dialog JSON is only logged, and the login carries
								// on.
								e.printStackTrace();
							}
						}

						String type = bundle.getString("type");
						// A "new" type hands the login to the s SDK and tells the caller through
						// onSwitch, so the m-path login ends here with no token.
						if("new".equals(type)){
							userLoginS(mContext);
							callback.onSwitch();
						} else {
							// Only token and cch_data are passed on; other fields of the parsed
							// bundle are dropped.
							data.putString("token", bundle.getString("token"));
							data.putString("cch_data", bundle.getString("cch_data"));
							String app_active = bundle.getString("app_active");
							if (TextUtils.isEmpty(app_active)) {
								callback.onSuccess(data);
							} else {
								doAppActiveFuction(app_active, new MResultCallback() {
									@Override
									public void onSuccess() {
										callback.onSuccess(data);
									}

									@Override
									public void onFail(String reason) {
										callback.onFail(reason);
									}
								});
							}
						}
					}

					@Override
					public void onFail(String reason) {
						callback.onFail(reason);
					}
				});
			}

			@Override
			public void onFail(int code, String reason) {
				callback.onFail(reason);
			}
		});


	}

	private void handleAppActive(Bundle bundle, final MResultCallback callback) {
		String app_active = bundle.getString("app_active");
		// No activation code in the bundle means there is nothing to check, so success is reported
		// at once.
		if (TextUtils.isEmpty(app_active)) {
			callback.onSuccess();
		} else {
			doAppActiveFuction(app_active, new MResultCallback() {
				@Override
				public void onSuccess() {
					callback.onSuccess();
				}

				@Override
				public void onFail(String reason) {
					callback.onFail(reason);
				}
			});
		}
	}

	private void doAppActiveFuction(String code, final MResultCallback callback) {
		// Resolves the activation code into a url, a group key and a code id, then checks
		// activation on the server.
		responseManager.handleAppActive(code, new MsdkCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				String url = bundle.getString("url");
				final String qqGroupKey = bundle.getString("a_qq_group_key");
				final String codeId = bundle.getString("code_id");
				sendLog("<a_qq_group_key>" + qqGroupKey + "<url>" + url + "<code_id>" + codeId);

				handleAppActiveAction(codeId, qqGroupKey, url, new MResultCallback() {
					@Override
					public void onSuccess() {
						callback.onSuccess();
					}

					@Override
					public void onFail(String reason) {
						callback.onFail(reason);
					}
				});
			}

			@Override
			public void onFail(String reason) {
				// Failure to resolve the code still reports success, so the login is not blocked
				// by this step.
				callback.onSuccess();
			}
		});
	}

	private void handleAppActiveAction(final String codeId, final String qqGroupKey, final String url, final MResultCallback callback) {
		// Same three-stage pattern as payment: request, generic response check, result parse. Each
		// stage's failure fails the login.
		requestManager.requestActiveCheck(codeId, false, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handleActiveCheckResult(content, new HttpCallBack() {

							@Override
							public void onSuccess(String num) {
								// A count of "0" shows the activation dialog, and the login goes
								// on only when the dialog is dismissed; any other value lets it go
								// on at once.
								if("0".equals(num)){
									ActivationDialog activationDialog = new ActivationDialog(mContext);
									activationDialog.setActivateData(codeId,qqGroupKey,url);
									activationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											callback.onSuccess();
										}
									});
									activationDialog.show();
								} else {
									callback.onSuccess();
								}
							}

							@Override
							public void onFail(int code, String reason) {
								callback.onFail(reason);
							}
						});
					}

					@Override
					public void onFail(int code, String reason) {
						callback.onFail(reason);
					}
				});
			}

			@Override
			public void onFail(int code, String reason) {
				callback.onFail(reason);
			}
		});
	}

	private void initPlatformCallBack(final DalralorMsdkCallback cb) {
		// All backend results pass through this wrapper, which adds the logout-to-login mapping
		// and the exit role report before calling the game's callback.
		mCallBack = new DalralorMsdkCallback() {

			@Override
			public void onUserSwitchSuccess(Bundle bundle) {
				// Example: logout sets the flag, userLogin then runs a switch, and its success is
				// delivered as onLoginSuccess with the flag cleared; a later switch is reported as
				// a switch again.
				if (isLogoutSuccess) {
					isLogoutSuccess = false;
					cb.onLoginSuccess(bundle);
				} else {
					cb.onUserSwitchSuccess(bundle);
				}
			}

			@Override
			public void onUserSwitchFail(String reason) {
				// A failure leaves the flag set, so the next successful switch is still reported
				// as a login.
				if (isLogoutSuccess) {
					cb.onLoginFail(reason);
				} else {
					cb.onUserSwitchFail(reason);
				}
			}

			@Override
			public void onPaySuccess(Bundle bundle) {
				cb.onPaySuccess(bundle);
			}

			@Override
			public void onPayFail(String reason) {
				cb.onPayFail(reason);
			}

			@Override
			public void onLogoutSuccess() {

				System.out.println("initPlatformCallBack");
				isLogoutSuccess = true;
				cb.onLogoutSuccess();
			}

			@Override
			public void onLogoutFail(String reason) {
				cb.onLogoutFail(reason);
			}

			@Override
			public void onLoginSuccess(Bundle bundle) {
				cb.onLoginSuccess(bundle);
			}

			@Override
			public void onLoginFail(String reason) {
				cb.onLoginFail(reason);
			}

			@Override
			public void onInitSuccess() {
				cb.onInitSuccess();
			}

			@Override
			public void onInitFail(String reason) {
				cb.onInitFail(reason);
			}

			@Override
			public void onExitGameSuccess() {
				if (roleInfos != null) {
					// The last role is posted as "exitGame" before the game is told, once for each
					// successful exit.
					postRoleInfos("exitGame", roleInfos);
				}
				cb.onExitGameSuccess();
			}

			@Override
			public void onExitGameFail() {
				cb.onExitGameFail();
			}

		};
	}

	/* fmSdk接口 */

	public synchronized void doInitS(final Context context) {
		// The game key comes from ConfigManager, not from the gameKey passed to doInit. Because
		// this method is synchronized, two lazy inits cannot overlap.
		fmSingleSdk = QuickGameSdkCore.getInstance();
		String gameCode = ConfigManager.getGameKey(context);
		fmSingleSdk.init(context, gameCode, new ResultCallback() {
			@Override
			public void onFail(String reason) {
				mCallBack.onInitFail(reason);
			}

			@Override
			public void onSuccess() {
				mCallBack.onInitSuccess();
			}
		});

		// Registers handlers for logouts and switches started from the s SDK's own UI; a cancelled
		// logout is ignored.
		fmSingleSdk.setUserLogoutCallback(new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				System.out.println("fmSingleSdk.setUserLogoutCallback");
				mCallBack.onLogoutSuccess();
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onLogoutFail(reason);
			}

			@Override
			public void onCancel(String reason) {
			}
		});

		fmSingleSdk.setUserSwitchCallback(new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				// A switch started from the SDK passes the same login-bundle handling and
				// activation check as one requested by the game.
				handleLoginSSuccessBundle(bundle, new MsdkCallback() {
					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onUserSwitchSuccess(bundle);
					}

					@Override
					public void onFail(String reason) {
						mCallBack.onUserSwitchFail(reason);
					}
				});
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onUserSwitchFail(reason);
			}

			@Override
			public void onCancel(String reason) {
				mCallBack.onUserSwitchFail("switch_cancel");
			}
		});
	}

	public void userLoginS(final Context context) {
		// Lazy init covers calls that reach the s path without doInit having taken it, such as a
		// "new" type reply in mLoginSuccess. Each lazy init registers the callbacks again.
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		fmSingleSdk.userLogin(context, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle data) {

				handleLoginSSuccessBundle(data, new MsdkCallback() {
					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onLoginSuccess(bundle);
					}

					@Override
					public void onFail(String reason) {
						mCallBack.onLoginFail(reason);
					}
				});
			}

			@Override
			public void onCancel(String reason) {
				mCallBack.onLoginFail("login_cancel");
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onLoginFail(reason);
			}
		});
	}

	public void userSwitchS(final Context context) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		fmSingleSdk.userSwitch(context, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle data) {

				handleLoginSSuccessBundle(data, new MsdkCallback() {
					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onUserSwitchSuccess(bundle);
					}

					@Override
					public void onFail(String reason) {
						mCallBack.onUserSwitchFail(reason);
					}
				});
			}

			@Override
			public void onCancel(String reason) {
				mCallBack.onUserSwitchFail("switch_cancel");
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onUserSwitchFail(reason);
			}
		});
	}

	public void userPayS(final Context context, final HashMap<String, String> payinfos) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}

		// The game's order number is kept so it can be added to the success bundle as "moid".
		final String moid = payinfos.get("order_no");
		PlayInfoBean info = new PlayInfoBean();
		info.setMoney(payinfos.get("money"));
		info.setOrder_no(payinfos.get("order_no"));
		info.setOrder_name(payinfos.get("order_name"));
		info.setOrder_ext(payinfos.get("order_ext"));
		info.setRole_id(payinfos.get("role_id"));
		info.setRole_name(payinfos.get("role_name"));
		info.setRole_level(payinfos.get("role_level"));
		info.setServer_id(payinfos.get("server_id"));
		info.setServer_name(payinfos.get("server_name"));
		fmSingleSdk.userPay(context, info, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				// The bundle from the s SDK is changed in place before it reaches the game.
				bundle.putString("moid", moid);
				mCallBack.onPaySuccess(bundle);
			}

			@Override
			public void onCancel(String reason) {
				mCallBack.onPayFail("pay_cancel");
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onPayFail(reason);
			}
		});
	}

	public void exitGameS(final Context context) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		// Cancel and failure both report onExitGameFail, and the reason is not passed on.
		fmSingleSdk.userExit(context, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				mCallBack.onExitGameSuccess();
			}

			@Override
			public void onCancel(String reason) {
				mCallBack.onExitGameFail();
			}

			@Override
			public void onFail(String reason) {
				mCallBack.onExitGameFail();
			}
		});
	}

	private void handleLoginSSuccessBundle(Bundle data, final MsdkCallback callback) {
		// The login_success action is reported to the server before the activation check, so it is
		// sent even if that check later fails.
		postEventPlatformLoginSuccess();
		final Bundle loginData = new Bundle();
		// token, isAuth and authAge are always set; Bundle's defaults make them null, false and 0
		// when they are missing. is_reg and loginType are copied only when present.
		loginData.putString("token", data.getString("token"));
		if (data.containsKey("is_reg")) {
			loginData.putBoolean("is_reg", data.getBoolean("is_reg"));
		}
		if(data.containsKey("loginType")){
			loginData.putString("loginType", data.getString("loginType"));
		}
		loginData.putBoolean("isAuth",data.getBoolean("isAuth"));
		loginData.putInt("authAge",data.getInt("authAge"));
		// The activation code is read from the raw SDK bundle, because loginData does not carry
		// app_active.
		handleAppActive(data, new MResultCallback() {
			@Override
			public void onSuccess() {
				callback.onSuccess(loginData);
			}

			@Override
			public void onFail(String reason) {
				callback.onFail(reason);
			}
		});

	}

	public void openUserNameAuth4S(Context context, boolean isCanCancel,ResultCallback2 callBack){
		// fmSingleSdk must already exist, either through doInit on the s path or a lazy init;
		// otherwise this throws NullPointerException.
		fmSingleSdk.openUserNameAuth(context,isCanCancel,callBack);

	}

	public void sendLog(String text) {
		MLogUtil.w("Platform", text);
	}

	/**
	 * Returns "" for a null or empty map; otherwise one string field per entry, e.g. {role_id=7}
	 * becomes {"role_id":"7"}. A key with a null value is left out, because JSONObject.put with
	 * null removes the key.
	 */
	public static String mapToJson(HashMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		Iterator<String> it = params.keySet().iterator();
		String key;
		JSONObject object = new JSONObject();
		while (it.hasNext()) {
			try {
				key = it.next();
				object.put(key, params.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object.toString();
	}
}
