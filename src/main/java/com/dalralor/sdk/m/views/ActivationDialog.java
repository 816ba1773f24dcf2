/*
 * Modal dialog that stays open until the server accepts an activation code. setActivateData should
 * supply the code ID, QQ key and web URL before the user clicks. onCreate inflates the layout,
 * sizes the panel from the screen width captured in the constructor, and disables cancelling.
 * Submitting chains three callbacks: MReqManager sends the code, MRepManager unwraps the response,
 * then extracts the status. Only status 1 dismisses the dialog; other statuses and failures show
 * the error tip and clear the input. Two more buttons open a web page or a QQ link for getting a
 * code.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.utils.MsdkUtils;

/**
 * description: 游戏激活类，用于CodeID的激活码验证
 */
public class ActivationDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * Read once in the constructor and never refreshed, so later sizing uses the width at
	 * construction time.
	 */
	private int screenWidth;

	// dialog layout
	private LinearLayout activationContent;
	private TextView gameName;
	private EditText activationCodeInput;
	private TextView activationCodeTips;
	private Button enterGame;
	private RelativeLayout doubleGetCodeFromWeb;
	private RelativeLayout doubleGetCodeFromQQ;
	private MRepManager mrepManager;
	private MReqManager mreqManager;
	/**
	 * These three fields stay empty until setActivateData runs; each click path checks its value
	 * and shows a toast instead of proceeding when it is empty.
	 */
	private String codeWebUrl = "";
	private String codeQQ = "";
	private String codeID = "";

	public ActivationDialog(Context context) {
		super(context);
		this.mContext = context;

		// 获取屏幕宽高
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Only widthPixels is used; panel height is derived from width.
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;

		mrepManager = new MRepManager(mContext);
		mreqManager = new MReqManager(mContext);
	}

	public void setActivateData(String codeID, String codeQQ, String codeWebUrl) {
		this.codeWebUrl = codeWebUrl;
		this.codeQQ = codeQQ;
		this.codeID = codeID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so that inflation picks it up.
		getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));

		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_activation", "layout", mContext));

		// initViews assigns gameName, so it must run before the title is set.
		initViews();
		gameName.setText(CommonUtil.getAppName(mContext)); // 游戏名称

		// 激活码窗口，不可关闭
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private void initViews() {
		activationContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("activation_content", "", mContext));
		setDialogFrame(activationContent);
		gameName = (TextView) findViewById(CommonUtil.getResourcesID("activation_gamename", "", mContext));
		activationCodeInput = (EditText) findViewById(CommonUtil.getResourcesID("activation_edittext_input", "", mContext));
		activationCodeTips = (TextView) findViewById(CommonUtil.getResourcesID("activation_text_tips", "", mContext));
		enterGame = (Button) findViewById(CommonUtil.getResourcesID("aiyoures_activation_entergame", "", mContext));
		doubleGetCodeFromWeb = (RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_web", "", mContext));
		doubleGetCodeFromQQ = (RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_qq", "", mContext));

		enterGame.setOnClickListener(this);
		doubleGetCodeFromWeb.setOnClickListener(this);
		doubleGetCodeFromQQ.setOnClickListener(this);
	}

	private void setDialogFrame(LinearLayout contentView) {
		FrameLayout.LayoutParams linearParams;
		// Width is half the screen in landscape and 90% in portrait, and height is always 0.76 of
		// that width; e.g. a 2000 px landscape width gives 1000 x 760, and a 1080 px portrait
		// width gives 972 x 738 after truncation.
		if (CommonUtil.isScreenLandscape(mContext)) {
			linearParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.76));
		} else {
			linearParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.76));
		}
		// Gravity takes effect only when the parent is a FrameLayout, as these params assume.
		linearParams.gravity = Gravity.CENTER;
		contentView.setLayoutParams(linearParams);
	}

	/**
	 * 控制激活码错误提示信息，show为false时隐藏提示框
	 * 
	 * @param show
	 * @param errorString
	 */
	private void controlErrorTips(boolean show, String errorString) {
		if (show) {
			activationCodeTips.setVisibility(View.VISIBLE);
			activationCodeTips.setText(errorString);
			// The input is cleared on every shown error, so the user retypes the whole code.
			activationCodeInput.setText("");
		} else {
			activationCodeTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		// 提交激活码验证
		if (view == enterGame) {

			final String activeCodeInput = activationCodeInput.getText().toString();
			// Empty input is rejected locally and no request is sent.
			if (TextUtils.isEmpty(activeCodeInput)) {
				showToast("激活码不可以为空");
				return;
			}
			// A missing code ID also stops here, with an empty toast text.
			if (TextUtils.isEmpty(codeID)) {
				showToast("");
				return;
			}

			// Hides any earlier error so stale text is not visible while the request runs.
			controlErrorTips(false, "");

			// Three nested callbacks: transport success leads to handleRepContent unwrapping the
			// body, then handleActiveResult extracting a status. A failure at any level puts its
			// message in the tip.
			mreqManager.requestActive(codeID, activeCodeInput, true, new HttpCallBack() {

				@Override
				public void onSuccess(String repContent) {
					mrepManager.handleRepContent(repContent, new HttpCallBack() {

						@Override
						public void onSuccess(String activeResult) {

							mrepManager.handleActiveResult(activeResult, new HttpCallBack() {

								@Override
								public void onSuccess(String status) {
									// Status 1 is the only value that closes the dialog; e.g. "0"
									// keeps it open with an empty tip and a cleared input.
									if (1 == Integer.parseInt(status)) {
										dismiss();
									} else {
										controlErrorTips(true, "");
									}
								}

								@Override
								public void onFail(int errorCode, String errorMessage) {
									controlErrorTips(true, errorMessage);
								}
							});
						}

						@Override
						public void onFail(int errorCode, String errorMessage) {
							// Appending "" turns a null message into the text "null" before
							// setText.
							controlErrorTips(true, errorMessage+ "");
						}
					});

				}

				@Override
				public void onFail(int errorCode, String errorMessage) {
					controlErrorTips(true, errorMessage+ "");
				}
			});

		}

		// 从官网获取激活码
		if (view == doubleGetCodeFromWeb) {
			if (TextUtils.isEmpty(codeWebUrl)) {
				showToast("暂时还没有激活码官网地址");
				return;
			}

			// Opens a web dialog that Back can close and that is not transparent; no callback is
			// passed.
			MsdkUtils.showWebDialog(mContext, codeWebUrl, true, false, null);
        }
		// 从Q群获取激活码
		if (view == doubleGetCodeFromQQ) {
			if (TextUtils.isEmpty(codeQQ)) {
				showToast("暂时无法从QQ群获取激活码");
				return;
			}
			// The boolean result is ignored because the failure path already shows a toast.
			joinQQGroup(codeQQ);
		}
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 发起手Q加群流程
	 * 
	 * @param key 群的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 */
	private boolean joinQQGroup(String key) {
		// The intent has no component or action, so Android resolves it from the URI alone. If
		// nothing handles it, startActivity throws, and the catch shows a toast and returns false.
		Intent intent = new Intent();
		intent.setData(Uri.parse("" + key));
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			e.printStackTrace();
			showToast("未安装手Q或安装的版本不支持");
			return false;
		}
	}

}
