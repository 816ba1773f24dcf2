/*
 * Shows a brief automatic-login notice that slides in from above, waits, slides back out and then
 * reports completion, unless the user taps the switch button first. show posts a delayed start
 * message; the handler plays the exit animation, then posts the end message, which calls autoEnd
 * and closes the dialog. Tapping the switch closes the dialog, clears the queued messages so
 * autoEnd is never reached, and calls clickSwitch. A listener has to be set before either path
 * runs, since both call it without a null check.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class AutoLoginDialog extends Dialog {

	   /**
	    * Message codes for the two timed steps: begin the exit animation, then finish.
	    */
	   private static final int ACTION_START = 0;
	   private static final int ACTION_END = 1;

	   private TextView login_auto_text;
	   private Button login_auto_switch;
	   private CharSequence  showName;
	   private int widthAnimate;
	   private int heightAnimate;

	   private int screenWidth;
	   private int  screenHeight;

	   /**
	    * Multiplier on the 200 ms gap between the start of the exit animation and the end step.
	    */
	   private int showTime=1;

	   public interface AutoLoginListener{
		   
		   public  void autoEnd();
		   public  void clickSwitch();
	   }
	   public void setAutoLoginListener(AutoLoginListener autoListener) {
		   this.autoListener=autoListener;
	}
	   

	   private AutoLoginListener autoListener=null;
	private Context mContext;
	private RelativeLayout mContent;
	
	   

	   /**
	    * Bound to the looper of the constructing thread, so the dialog has to be built on a thread
	    * that has one, normally the main thread.
	    */
	   Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_START: 
				// 播放退出动画，随后结束
				endAnimate(mContent, mContext);
				// With showTime 1 the end step runs 200 ms later, when the 200 ms exit slide has
				// finished.
				sendEmptyMessageDelayed(ACTION_END, showTime*200);
				break;
			case ACTION_END:
				// The listener is called before the dialog is dismissed.
				autoListener.autoEnd();
				dismiss();
				break;

			default:
				break;
			}
		};
	   };


	   public AutoLoginDialog(Context context) {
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
		   // The theme is set on the context before setContentView, so the inflated layout picks
		   // it up.
		   getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
		   setContentView(CommonUtil.getResourcesID("aiyoures_login_auto", "layout", mContext));
		   mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", mContext));
		   this.setOnShowListener(new OnShowListener() {
			   @Override
			   public void onShow(DialogInterface dialog) {
				   // The entry slide runs each time the dialog is shown.
				   startAnimate(mContent,mContext);


			   }
		   });

		   login_auto_text=(TextView) findViewById(CommonUtil.getResourcesID("login_auto_name", "id", mContext));
		   login_auto_switch=(Button) findViewById(CommonUtil.getResourcesID("login_auto_switch", "id", mContext));
		   
		   login_auto_switch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			    // Clearing all queued messages stops a pending start or end step, so autoEnd does
			    // not also fire.
			    mHandler.removeCallbacksAndMessages(null);
				autoListener.clickSwitch();
			}
		});

	   }
	   public void setUserName(CharSequence name) {
		   // The text view exists only after onCreate, which runs on the first show; a name set
		   // earlier, or an empty name, is ignored.
		   if (!TextUtils.isEmpty(name)&&login_auto_text!=null) {
			   login_auto_text.setText(name);
		}
	}

	   @Override
	   public void show() {
		   // The timer is posted before super.show, so the notice stays 1700 ms, then slides out
		   // for 200 ms before autoEnd. Calling show twice queues two sequences.
		   mHandler.sendEmptyMessageDelayed(ACTION_START, 1700);
		   super.show();
	   }

	   @Override
	   public void dismiss() {
		   super.dismiss();
	   }




	   //动画
	   private void startAnimate(View mContent,Context mContext) {
		   // Starts the content shifted up by its own bottom coordinate, fully above, and slides
		   // it down to rest; a bottom of 240 px means it travels from -240 to 0 over 200 ms.
		   // setFillAfter keeps the end position.
		   TranslateAnimation animation=new TranslateAnimation(0,0,-mContent.getBottom(),0);
		   animation.setDuration(200);
		   animation.setFillAfter(true);
		   mContent.startAnimation(animation);
	   }
	    //退出动画，控件向上移出
	    private void endAnimate(View mContent,Context mContext) {
	    	// Mirror of the entry slide: moves up by the bottom coordinate, and fill-after keeps
	    	// it out of sight until dismiss.
	    	TranslateAnimation animation=new TranslateAnimation(0,0,0,-mContent.getBottom());
	     	animation.setDuration(200);
	        animation.setFillAfter(true);
	        mContent.startAnimation(animation);
	    }
	   
}
