/*
 * Real-name verification dialog: the user enters a name and an ID number, RequsetManager submits
 * them, and ResponseManager.handleAuth decides the outcome. Success calls the ResultCallback's
 * onSuccess without dismissing the dialog, while failure shows a toast and keeps the dialog open.
 * The constructor records the screen size and the cancel flag. onCreate inflates the layout and
 * wires the views before it creates the request and response managers. When the flag is false,
 * onStart hides the close button and disables cancelling. The close button also reports onSuccess
 * before dismissing.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

/**
 * description: 实名认证类
 */
public class AuthDialog extends Dialog {

	private Context mContext;
	/**
	 * screenHeight is stored but sizing uses only the width.
	 */
	private int screenWidth, screenHeight;

	//dialog 内容layout
	private LinearLayout mContent;

	private RequsetManager requestManager;
	private ResponseManager responseManager;

	// 实名认证布局控件
	private RelativeLayout authNameLayout, authIdNumberLayout;
	private ImageView authBackImage;
	private EditText authNameEdit;
	private EditText authIdNumberEdit;
	private Button authConfirmButton;

	private ResultCallback mCallback;
	/**
	 * Boxed Boolean: a null passed to the constructor or setter makes the !isCanCancel checks
	 * throw on unboxing.
	 */
	private Boolean isCanCancel = true;

	public AuthDialog(Context context, Boolean isCancancel, ResultCallback callback) {
		super(context);

		this.mContext = context;
		this.mCallback = callback;
		this.isCanCancel = isCancancel;

		// 获取屏幕宽高
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));

		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_auth", "layout", mContext));

		this.initViews();

		// The managers are created after initViews; the click handlers only reach them later, when
		// a button is pressed.
		this.requestManager = new RequsetManager(mContext);
		this.responseManager = new ResponseManager(mContext);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Repeated on every start, so a setCanCancel(false) made after onCreate still hides the
		// close button before the dialog shows.
		if (!isCanCancel) {
			authBackImage.setVisibility(View.GONE);
			setCancelable(false);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initViews() {
		// dialog 内容布局
		mContent = findViewById(CommonUtil.getResourcesID("dialogauth_content", "", mContext));
		FrameLayout.LayoutParams linearParams;
		// Landscape uses 60% of the width with height 0.7 of that, and portrait uses 90% with
		// height 0.8 of that; e.g. a 1080 px portrait width gives 972 x 777.
		if (CommonUtil.isScreenLandscape(mContext)) {
			linearParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.7));
		} else {
			linearParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.8));
		}
		linearParams.gravity = Gravity.CENTER;
		mContent.setLayoutParams(linearParams);

		this.authBackImage = findViewById(CommonUtil.getResourcesID("dialogauth_close", "", mContext));
		this.authNameLayout = findViewById(CommonUtil.getResourcesID("dialogauth_nameLayout", "", mContext));
		this.authIdNumberLayout = findViewById(CommonUtil.getResourcesID("dialogauth_idnumberLayout", "", mContext));
		this.authNameEdit = findViewById(CommonUtil.getResourcesID("dialogauth_name", "", mContext));
		this.authIdNumberEdit = findViewById(CommonUtil.getResourcesID("dialogauth_idnumber", "", mContext));
		this.authConfirmButton = findViewById(CommonUtil.getResourcesID("dialogauth_confirm", "", mContext));

		//不可取消时提示用户并隐藏关闭按钮
		if (!isCanCancel) {
			showToast("根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
			authBackImage.setVisibility(View.GONE);
			setCancelable(false);
		}

		this.authBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCallback must be non-null because it is called directly, and it is notified
				// before dismiss.
				mCallback.onSuccess();
				dismiss();
			}

		});

		this.authNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the field selected only; it does not request focus or open the keyboard.
				authNameEdit.setSelected(true);
			}

		});

		this.authIdNumberLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authIdNumberEdit.setSelected(true);
			}

		});


		this.authConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fields are sent exactly as typed, with no local validation, so empty input
				// reaches the server.
				requestManager.requestUserAuth(authNameEdit.getText().toString(),authIdNumberEdit.getText().toString(),new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						responseManager.handleAuth(result, new ResultCallback2() {
							@Override
							public void onSuccess(Bundle bundle) {
								// Only the callback is notified; the dialog stays open unless the
								// callback closes it.
								mCallback.onSuccess();
							}

							@Override
							public void onFail(String result) {
								// The failure text from handleAuth is shown as-is, and the entered
								// values stay in the fields for a retry.
								showToast(result);
							}
						});
					}

					@Override
					public void onFail(int errorCode, String errorMessage) {
						showToast(errorMessage);
					}
				});
			}
		});
	}


	/**
	 * Only calls super and adds no behaviour.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		ViewUtil.showToast(mContext, message);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}





    public Boolean getCanCancel(){
        // Returns the boxed value, which may be null if null was set.
        return isCanCancel;
    }

    /**
     * Takes effect at the next onStart; setting true there neither shows the close button again
     * nor restores cancelling.
     */
    public void setCanCancel(Boolean isCancancel) {
        this.isCanCancel = isCancancel;
    }
}
