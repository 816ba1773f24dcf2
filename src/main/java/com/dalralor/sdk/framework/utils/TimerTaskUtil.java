/*
 * Runs periodic server checks that can end the app's process. Each create method builds a
 * TimerTask and schedules it with no initial delay on a new single-thread pool. The anti-addiction
 * check runs every 60 seconds and reports to a caller's Handler; the two offline checks run every
 * 300 seconds and, once a response says disable, show a non-cancelable dialog and kill the process
 * after a five-second countdown. Each close method cancels its task's future without interrupting
 * a run in progress. Calling a create method twice without closing replaces the stored task and
 * future, so close reaches only the newest schedule.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务工具类 主要做游戏退出
 * 
 */
public class TimerTaskUtil {

	private Context mContext;
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	/**
	 * Every create method and closeAppTask assign a new pool here; cancellation goes through the
	 * futures, not through this field.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private TimerTask antiAddictionTimerTask;
	private TimerTask channelOfflineTimerTask;
	private TimerTask gameOfflineTimerTask;
	private ScheduledFuture<?> antiAddictionFuture;
	private ScheduledFuture<?> channelOfflineFuture;
	private ScheduledFuture<?> gameOfflineFuture;
	/**
	 * Holds only the latest countdown, shared by both offline checks.
	 */
	private CountDownTimer mCountDownTimer;
	private MRepManager mRepManager;
	private MReqManager mRequestManager;

	public TimerTaskUtil(Context context) {
		mContext = context;
		// The managers are created once here and reused by every scheduled run.
		requestManager = new RequsetManager(context);
		responseManager = new ResponseManager(context);
		mRepManager = new MRepManager(context);
		mRequestManager = new MReqManager(context);
	}

	public void createAntiAddictionTask(final Handler handler) {
		antiAddictionTimerTask = new TimerTask() {
			@Override
			public void run() {
				requestManager.requestAntiAddiction(
						ConfigManager.getUserName(mContext), new HttpCallBack() {
							@Override
							public void onSuccess(String content) {
								responseManager.handleAntiAddiction(content,
										new ResultCallback2() {
											@Override
											public void onSuccess(
													Bundle bundle) {
												// Sends what=1 only when the parsed response has
												// isExit true; a successful check without it sends
												// nothing.
												if (bundle
														.getBoolean("isExit")) {
													Message exitMsg = Message
															.obtain();
													exitMsg.what = 1;
													handler.sendMessage(exitMsg);
												}
											}

											@Override
											public void onFail(
													String errorMessage) {
												LogUtil.d(errorMessage);
												// Both parse failures and request failures send
												// what=0, so the Handler sees failure and exit as
												// distinct codes.
												Message exitMsg = Message
														.obtain();
												exitMsg.what = 0;
												handler.sendMessage(exitMsg);
											}
										});
							}

							@Override
							public void onFail(int requstCode,
									String errorMessage) {
								LogUtil.d("上报时长失败了，" + errorMessage);
								Message exitMsg = Message.obtain();
								exitMsg.what = 0;
								handler.sendMessage(exitMsg);
							}
						});
			}
		};
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// With a fixed delay, the first check runs at once and each next one starts 60000 ms after
		// the previous run returns.
		antiAddictionFuture = scheduledExecutorService.scheduleWithFixedDelay(antiAddictionTimerTask,
				0, 60000L, TimeUnit.MILLISECONDS);
	}

	public void closeAntiAddictionTask() {
		// A null task means no check is active or it was already closed, so the call does nothing.
		// The future is non-null whenever the task is, because createAntiAddictionTask sets both.
		if (antiAddictionTimerTask != null) {
			antiAddictionTimerTask.cancel();
			// Cancelling the TimerTask alone would not stop the executor; the future stops further
			// runs, and false lets a run already under way finish.
			antiAddictionFuture.cancel(false);
			antiAddictionTimerTask = null;
		}
	}

	public void createGameOfflineTask() {
		gameOfflineTimerTask = new TimerTask() {
			@Override
			public void run() {
				requestManager.requestOffline(new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handleGameOffline(content,
								new ResultCallback2() {
									@Override
									public void onSuccess(Bundle bundle) {
										// Acts only on disable=true; the reason text becomes the
										// dialog message, and the dialog cannot be dismissed
										// without its button.
										if (bundle.getBoolean("disable")) {
											final String reason = bundle
													.getString("reason");
											final MaterialDialog mMaterialDialog = new MaterialDialog(
													mContext);
											mMaterialDialog
													.setTitle("退出游戏")
													.setMessage(reason)
													.setCanceledOnTouchOutside(
															false)
													.setCancelable(false)
													.setPositiveButton(
															"确定",
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	android.os.Process
																			.killProcess(android.os.Process
																					.myPid());
																}
															});
											mMaterialDialog.show();
											// Ticks about once a second, showing the seconds left
											// truncated (3980 ms shows "reason (3)"). onFinish
											// kills the process, so the app ends about five
											// seconds later even if the button is never pressed.
											mCountDownTimer = new CountDownTimer(
													5000, 1000) {
												@Override
												public void onTick(
														long millisUntilFinished) {
													mMaterialDialog
															.setMessage(reason
																	+ " ("
																	+ millisUntilFinished
																	/ 1000
																	+ ")");
												}

												@Override
												public void onFinish() {
													android.os.Process
															.killProcess(android.os.Process
																	.myPid());
												}
											};
											mCountDownTimer.start();
										}
									}

									@Override
									public void onFail(String errorMessage) {
										LogUtil.e(errorMessage);
									}
								});
					}

					@Override
					public void onFail(int requstCode, String errorMessage) {
						LogUtil.e(errorMessage);
					}
				});
			}
		};
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// First check at once, then 300 seconds after each run returns.
		gameOfflineFuture = scheduledExecutorService.scheduleWithFixedDelay(gameOfflineTimerTask,
				0, 300, TimeUnit.SECONDS);
	}

	public void createChannelOfflineTask() {
		channelOfflineTimerTask = new TimerTask() {
			@Override
			public void run() {
				mRequestManager.requestPlatformOffline(new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						// handleRepContent processes the raw response first, and only its
						// repContent reaches handleGameOffline; a failure at any stage is only
						// logged, and the next scheduled run tries again.
						mRepManager.handleRepContent(content,
								new HttpCallBack() {
									@Override
									public void onSuccess(String repContent) {
										mRepManager.handleGameOffline(
												repContent,
												new MsdkCallback() {
													@Override
													public void onSuccess(
															Bundle bundle) {
														// Same exit dialog and five-second countdown as the
														// game offline check.
														if (bundle.getBoolean("disable")) {
															final String reason = bundle.getString("reason");
															final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
															mMaterialDialog
																			.setTitle("退出游戏")
																			.setMessage(reason)
																			.setCanceledOnTouchOutside(false)
																			.setCancelable(false)
																			.setPositiveButton("确定",
																					new View.OnClickListener() {
																						@Override
																						public void onClick(
																								View v) {
																							android.os.Process.killProcess(android.os.Process.myPid());
																						}
																					});
															mMaterialDialog.show();
															mCountDownTimer = new CountDownTimer(
																	5000, 1000) {
																@Override
																public void onTick(
																		long millisUntilFinished) {
																	mMaterialDialog
																			.setMessage(reason
																					+ " ("
																					+ millisUntilFinished
																					/ 1000
																					+ ")");
																}

																@Override
																public void onFinish() {
																	android.os.Process.killProcess(android.os.Process.myPid());
																}
															};
															mCountDownTimer
																	.start();
														}
													}

													@Override
													public void onFail(
															String errorMessage) {
														LogUtil.e(errorMessage);
													}
												});
									}

									@Override
									public void onFail(int requstCode,
											String errorMessage) {
										LogUtil.e(errorMessage);
									}
								});
					}

					@Override
					public void onFail(int requstCode, String errorMessage) {
						LogUtil.e(errorMessage);
					}
				}, false);
			}
		};
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		channelOfflineFuture = scheduledExecutorService.scheduleWithFixedDelay(
				channelOfflineTimerTask, 0, 300, TimeUnit.SECONDS);
	}

	public void closeGameOfflineTask() {
		if (gameOfflineTimerTask != null) {
			gameOfflineTimerTask.cancel();
			// As with the anti-addiction task, the future is set together with the task, and
			// cancel(false) stops further runs without interrupting a current one.
			gameOfflineFuture.cancel(false);
			gameOfflineTimerTask = null;
		}
	}

	public void closeChannelOfflineTask() {
		if (channelOfflineTimerTask != null) {
			channelOfflineTimerTask.cancel();
			// Same rule as closeGameOfflineTask, applied to the platform check.
			channelOfflineFuture.cancel(false);
			channelOfflineTimerTask = null;
		}
	}

	public void closeAppTask(long delay) {
		// Kills the process after delay seconds; the repeat period never comes into play because
		// the first run ends the process. delay must be greater than 0, since
		// scheduleWithFixedDelay throws IllegalArgumentException for a period of 0 or less.
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		scheduledExecutorService.scheduleWithFixedDelay(new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, delay, delay, TimeUnit.SECONDS);
	}
}
