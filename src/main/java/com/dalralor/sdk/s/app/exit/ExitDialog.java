/*
 * A confirmation dialog shown before leaving a game, reporting the user's choice through
 * ExitCallBack. The constructor records the callback and the screen size. onCreate applies a
 * theme, inflates a layout looked up by resource name, then initViews sizes the content box, may
 * load a remote image into the ad area, and wires the buttons. The exit button sets isExitClick,
 * calls exit and dismisses. Any other dismissal, such as the continue button, leaves the flag
 * false, so the dismiss listener calls close instead of exit.
 */
package com.dalralor.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.utils.SdkUtil;

/**
 * @ClassName: ExitDialog
 * @Description:退出对话框
 * 
 */
public class ExitDialog extends Dialog {
	private Context mContext;
	private RelativeLayout mContent;
	private ImageView exitdialog_starlogo;
	private Button exitdialog_exitbtn;			//退出游戏
	private Button exitdialog_continuebtn;		//继续游戏
	private ImageView exitdialog_bg;
	private RelativeLayout exitdialog_ad_view;	//广告
	private ExitCallBack mCallback;
	/**
	 * Written only by the exit listeners just before they dismiss, and read by the dismiss
	 * listener to decide whether close must be reported.
	 */
	private boolean isExitClick;
	private int screenWidth;
	private int screenHeight;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callBack 退出回调
	 */
	public ExitDialog(Context context, ExitCallBack callBack) {
		super(context);
		mContext = context;
		mCallback = callBack;
		
		// Screen size is read once here, so initViews sizes the content box from the display
		// metrics at construction time.
		WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight= outMetrics.heightPixels;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the inflated layout
		// picks up its styles.
		getContext().setTheme(
				CommonUtil.getResourcesID("aiyoures_dialog_theme", "style",
						mContext));
		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_exitgame",
				"layout", mContext));

		initViews();
		// Runs on every dismissal, whatever path led to it.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Without this check, pressing exit would report both exit and close.
				if (!isExitClick) {
					mCallback.close();
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID(
				"mContent", "id", mContext));
		android.widget.FrameLayout.LayoutParams layoutParams = null;
		// Landscape bases both sides on screen height, e.g. 1080 gives 756 high and 1058 wide
		// (1080*0.7*1.4, truncated). Portrait bases both sides on screen width, e.g. 1080 gives
		// 972 wide and 680 high (1080*0.9*0.7, truncated).
		if (CommonUtil.isScreenLandscape(mContext)) {
			//横屏
			layoutParams = new android.widget.FrameLayout.LayoutParams(
					(int)(screenHeight * 0.7 * 1.4), (int)(screenHeight * 0.7));
		} else {
			// 竖屏
			layoutParams = new android.widget.FrameLayout.LayoutParams( 
                    (int)(screenWidth * 0.9), (int)(screenWidth * 0.9 * 0.7));
		}
		layoutParams.gravity = Gravity.CENTER;
		mContent.setLayoutParams(layoutParams);
		exitdialog_starlogo = (ImageView) findViewById(CommonUtil
				.getResourcesID("exitdialog_starlogo", "id", mContext));
		exitdialog_bg = (ImageView) findViewById(CommonUtil.getResourcesID(
				"exitdialog_bg", "id", mContext));
		exitdialog_exitbtn = (Button) findViewById(CommonUtil.getResourcesID(
				"exitdialog_exitbtn", "id", mContext));
		exitdialog_continuebtn = (Button) findViewById(CommonUtil
				.getResourcesID("exitdialog_continuebtn", "id", mContext));
		exitdialog_ad_view = (RelativeLayout) findViewById(CommonUtil
				.getResourcesID("exitdialog_ad_view", "id", mContext));

		// With no image URL nothing is fetched, and the ad area keeps whatever visibility the
		// layout gives it.
		if (!TextUtils.isEmpty(RequestUrls.URL_EXIT_IMAGE)) {
			ImageUtil loader = new ImageUtil(mContext);
			loader.loadBitmap(RequestUrls.URL_EXIT_IMAGE,
					new ImageUtil.ImageCallback() {
						@Override
						public void onSuccess(Bitmap bitmap, String imageUrl) {
							// The ad area is made visible only once a bitmap has arrived, so a
							// failed load leaves it as the layout defined it.
							exitdialog_ad_view.setVisibility(View.VISIBLE);
							exitdialog_bg.setImageBitmap(bitmap);
						}

						@Override
						public void onFail(String imageUrl) {
						}
					});

		}
		// Tapping the ad image opens a web page only when an exit link URL is set; otherwise the
		// tap does nothing.
		exitdialog_bg.setOnClickListener(new ExitDialogBitmapListener());
		exitdialog_exitbtn.setOnClickListener(new ExitDialogExitListener());
		exitdialog_continuebtn
				.setOnClickListener(new ExitDialogContinueListener());
	}

	/**
	 * Toast
	 * 
	 * @param toastMsg
	 */
	private void showToas(String toastMsg) {
		ViewUtil.showToast(mContext, toastMsg);
	}

	/**
	 * @ClassName: ExitDialogUrlListener
	 * 
	 */
	class ExitDialogUrlListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (!TextUtils.isEmpty(RequestUrls.URL_EXIT_URL)) {
				SdkUtil.openWebActivity(mContext,
						RequestUrls.URL_EXIT_URL);
			}
		}
	}

	class ExitDialogBitmapListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(RequestUrls.URL_EXIT_URL)) {
				SdkUtil.openWebActivity(mContext,
						RequestUrls.URL_EXIT_URL);
			}
		}

	}

	/**
	 * @ClassName: ExitDialogCloseListener
	 * @Description: 关闭对话框
	 * 
	 */
	class ExitDialogCloseListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismissing here leaves isExitClick false, so the dismiss listener reports close.
			dismiss();
		}
	}

	class ExitDialogContinueListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
		}

	}

	/**
	 * @ClassName: ExitDialogQuitListener
	 * @Description: 退出回调
	 * 
	 */
	class ExitDialogQuitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The flag must be set before dismiss, because the dismiss listener reads it to
			// suppress close.
			isExitClick = true;
			mCallback.exit();
			dismiss();
		}
	}

	class ExitDialogExitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isExitClick = true;
			mCallback.exit();
			dismiss();
		}

	}

	/**
	 * @ClassName: ExitCallBack
	 * @Description: 退出回调
	 * 
	 */
	public interface ExitCallBack {
		/**
		 * Called when the user confirms leaving, before the dialog is dismissed.
		 */
		public void exit();

		/**
		 * Called on any dismissal that did not come from an exit button.
		 */
		public void close();
	}

	class ExitDialogBBSListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// An empty forum URL shows a notice instead of opening a page.
			if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)) {
				showToas("论坛建设中，尽情期待");
			} else {
				SdkUtil.openWebActivity(mContext,
						RequestUrls.WEB_SIDEBAR_BBS);
			}
		}

	}

	class ExitDialogGiftListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same rule as the forum listener, applied to the gift page URL.
			if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)) {
				showToas("建设中，尽情期待");
			} else {
				SdkUtil
						.openWebActivity(mContext,
								RequestUrls.WEB_SIDEBAR_GAME_GIFT);
			}
		}
	}
}
