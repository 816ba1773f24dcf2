/*
 * Shows a login-success notice that slides down into view, stays for 1300 ms, slides back up over
 * 300 ms and then closes itself. show queues the start message; the handler runs the exit
 * animation and queues the end message, which dismisses. It reports nothing to the caller, and
 * each dismiss clears the queued steps, so no timed step runs after the dialog closes.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class AutoLoginSuccessDialog extends Dialog {

	   private static final int ACTION_START = 0;
	   private static final int ACTION_END = 1;

	   private TextView login_auto_text;
	   private CharSequence  showName;
	   private int widthAnimate;
	   private int heightAnimate;

	   private int screenWidth;
	   private int  screenHeight;

	   private int showTime=1;

	private Context mContext;
	private LinearLayout mContent;
	
	   

	   Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_START: 
				// 播放退出动画，随后关闭
				endAnimate(mContent, mContext);
				// With showTime 1 this waits 300 ms, matching the length of the exit slide.
				sendEmptyMessageDelayed(ACTION_END, showTime*300);
				break;
			case ACTION_END:
				dismiss();

				break;

			default:
				break;
			}
		};
	   };


	   public AutoLoginSuccessDialog(Context context) {
		   super(context);

		   mContext=context;
		   WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		   DisplayMetrics dm = new DisplayMetrics();
		   wm.getDefaultDisplay().getMetrics(dm);
		   screenWidth = dm.widthPixels;
		   screenHeight = dm.heightPixels;

	   }


	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   // The theme is applied to the context before the layout is inflated.
		   getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
		   setContentView(CommonUtil.getResourcesID("aiyoures_login_auto_success", "layout", mContext));
		   mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", mContext));
		   this.setOnShowListener(new OnShowListener() {
			   @Override
			   public void onShow(DialogInterface dialog) {
				   startAnimate(mContent,mContext);


			   }
		   });


		   login_auto_text=(TextView) findViewById(CommonUtil.getResourcesID("login_auto_success_name", "id", mContext));
		

	   }
	   public void setUserName(CharSequence name) {
		   // Ignored for empty names, and until onCreate has created the text view.
		   if (!TextUtils.isEmpty(name)&&login_auto_text!=null) {
			   login_auto_text.setText(name);
		}
	}

	   @Override
	   public void show() {
		   // Time on screen is 1300 ms plus the 300 ms exit slide.
		   mHandler.sendEmptyMessageDelayed(ACTION_START, 1300);
		   super.show();
	   }

	   @Override
	   public void dismiss() {
		   super.dismiss();
		   // Clearing after every dismiss, including an early one from outside, drops the queued
		   // exit and end steps.
		   mHandler.removeCallbacksAndMessages(null);
	   }




	   //动画
	   private void startAnimate(View mContent,Context mContext) {
		   // Same slide as the auto-login dialog but over 300 ms: a bottom of 180 px starts the
		   // content at -180 and moves it to 0.
		   TranslateAnimation animation=new TranslateAnimation(0,0,-mContent.getBottom(),0);
		   animation.setDuration(300);
		   animation.setFillAfter(true);
		   mContent.startAnimation(animation);
	   }
	    //退出动画，控件向上移出
	    private void endAnimate(View mContent,Context mContext) {
	    	// Fill-after holds the content above its place until the end step closes the dialog.
	    	TranslateAnimation animation=new TranslateAnimation(0,0,0,-mContent.getBottom());
	     	animation.setDuration(300);
	        animation.setFillAfter(true);
	        mContent.startAnimation(animation);
	    }
	   
}
