/*
 * Shows a binding prompt whose content box is sized from the screen width and centered, and which
 * closes half a second after the back key is pressed. The size is worked out once in onCreate from
 * the metrics read at construction.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 绑定提示对话框
 * 
 */
public class BindDialog extends Dialog {
	private Context mContext;

	private int screenWidth;
	private int  screenHeight;
	
	private FrameLayout mContent;




	public BindDialog(Context context) {
		super(context);
		this.mContext = context;
		// Screen size is read once here, so a rotation after construction does not change the box
		// size.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_bind", "layout", mContext));
		mContent = (FrameLayout) findViewById(CommonUtil.getResourcesID("content", "id", mContext));

		FrameLayout.LayoutParams params =null;
		// Landscape uses 60% of the width and portrait 90%, with the height at 0.65 of that width;
		// a 1080 px wide portrait screen gives 972 by 631 px after int truncation.
		if (CommonUtil.isScreenLandscape(BindDialog.this.mContext)) {
			params =new FrameLayout.LayoutParams((int) (screenWidth*0.6),(int) (screenWidth*0.6*0.65));
		}else {
			params =new FrameLayout.LayoutParams((int) (screenWidth*0.9), (int) (screenWidth*0.9*0.65));
		}		
		params.gravity = Gravity.CENTER;
		mContent.setLayoutParams(params);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	
	   @Override
	   public void dismiss() {
		   super.dismiss();
	   }




	   @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) {
		   switch (keyCode)

		   {
		   case KeyEvent.KEYCODE_BACK:
			   // Back is consumed and the close is delayed by 500 ms; pressing back several times
			   // queues one close per press.
			   dismissHandler.sendEmptyMessageDelayed(0, 500);
			   
			   return true;
		   }

		   return super.onKeyDown(keyCode, event);

	   }

	   /**
	    * Dispatches as usual, then dismisses for any message, whatever its what value.
	    */
	   private Handler dismissHandler=new Handler(){
		   @Override
		   public void dispatchMessage(Message msg) {
			   super.dispatchMessage(msg);
			   dismiss();
		   }
	   };





}
