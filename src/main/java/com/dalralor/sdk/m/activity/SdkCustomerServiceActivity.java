/*
 * Shows a centered, dialog-sized panel hosting a WebView that loads the URL passed in the
 * launching intent's "url" extra, with a loading dialog, a per-page timeout and a limited number
 * of retries. onCreate builds the panel and posts showWebHandler, which checks the network and
 * loads currentUrl. myWebViewClient then arms a timeout task on WebViewThreadHandler at page start
 * and disarms it on finish or error. Timeouts go back through showWebHandler until the per-URL
 * count in WebViewPrefs reaches RETRY_LOAD_COUNTS; other errors toast and close via closeHandler.
 * onDestroy clears WebViewPrefs, the pending task and the WebView.
 */
package com.dalralor.sdk.m.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.framework.web.webview.WebViewPrefs;
import com.dalralor.sdk.framework.web.webview.WebViewThreadHandler;
import com.dalralor.sdk.m.utils.MLogUtil;

public class SdkCustomerServiceActivity extends Activity{
	
	/**
	 * Screen size in pixels, read once in onCreate and used only to size the content panel.
	 */
	private int screenWidth;
	private int screenheight;
	private RelativeLayout aiyoures_customer_rl;
	private LoadingDialog waitDialog;
	private Context mContext;
	/**
	 * Starts as the intent extra but is overwritten at every page start, so a reload or retry
	 * loads the page that last began rather than the first URL.
	 */
	private String currentUrl;
	private WebViewBase webView;
	/**
	 * Milliseconds a page may take from onPageStarted to onPageFinished before the timeout task
	 * reports ERROR_TIMEOUT; also the window passed to WebViewPrefs.isWithinLoadTime.
	 */
	private long LOAD_TIMEOUT = 5 * 1000;
	private final int RETRY_LOAD_COUNTS = 3;
	/**
	 * At most one timeout task is pending, because every new one is preceded by
	 * removeTimeoutCheckingRunnable.
	 */
	private Runnable runnable;
	private SdkWebChromeClient sdkWebChromeClient;
	/**
	 * When true, the WebView background is cleared to transparent right after loadUrl.
	 */
	private boolean isTransparent = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		setFinishOnTouchOutside(false);
		
		//获取屏幕的宽和高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenheight = dm.heightPixels;
		
		//获取客服URL
		currentUrl = getIntent().getExtras().getString("url");
		System.out.println("Web页加载url:" + currentUrl);
		
		// Returning here skips setContentView and leaves webView null, which is why onDestroy
		// checks it for null.
		if (TextUtils.isEmpty(currentUrl)) {
			return;
		}
		
		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_customer", "layout", mContext));
		
		//设置大小
        FrameLayout.LayoutParams params = null;
        // Landscape keeps a 0.6 aspect ratio from width alone: width 1920 gives 1248 by 748.
        // Portrait 1080 by 1920 gives 972 by 1248.
        if (CommonUtil.isScreenLandscape(mContext)) //横屏
        {
        	params = new FrameLayout.LayoutParams((int)(screenWidth * 0.65),
        			(int)(screenWidth * 0.65 * 0.6));
        }
        else 
        {
        	 params = new FrameLayout.LayoutParams(
            		(int)(screenWidth * 0.9), 
            		(int)(screenheight * 0.65));
		}
		
		params.gravity = Gravity.CENTER;
		LinearLayout content = findViewById(CommonUtil.getResourcesID(
				"aiyoures_customer_content", "id", mContext));
		content.setLayoutParams(params);
		
		ImageView aiyoures_customer_title = findViewById(CommonUtil.getResourcesID(
				"aiyoures_customer_title", "id", mContext));
		
		ImageView aiyoures_customer_close = findViewById(CommonUtil.getResourcesID(
				"aiyoures_customer_close", "id", mContext));
		
		aiyoures_customer_rl = findViewById(CommonUtil.getResourcesID(
				"aiyoures_customer_rl", "id", mContext));
		
		// 初始化WebView，设置HtmlView的一些必须配置
        webView = new WebViewBase(mContext);
        
        RelativeLayout.LayoutParams paramsWeb = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(paramsWeb);
		
        aiyoures_customer_rl.addView(webView);
        
		//添加关闭按钮监听事件
		aiyoures_customer_close.setOnClickListener(new CloseClickListener());
		
		//关闭硬件加速
        webView.setEnableHardwareAccelerated(false);
		
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // The chrome client gets webLoadCallback, so page progress is written into the loading
        // dialog.
        sdkWebChromeClient = new SdkWebChromeClient(mContext, webLoadCallback);
		//设置下载
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //监听页面加载时间
		webView.setWebViewClient(new myWebViewClient(mContext));
        webView.setWebChromeClient(sdkWebChromeClient);

        // 修改UserAgent
        String origUA = webView.getSettings().getUserAgentString();
        // Replaces every "Android" in the agent, so "Linux; Android 10" becomes "Linux; Android
        // BHWebView 10", letting pages detect this container.
        webView.getSettings().setUserAgentString(origUA.replace("Android", "Android BHWebView"));

        // 添加给JS代码提供的方法
        webView.addJavascriptInterface(new JsObj(mContext), "bhWebUtils");

        //稍微延后加载客服URL
        showWebHandler.sendEmptyMessageDelayed(0, 100);
        webView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示等待滚动条
	 * @param context
	 */
	private void showWaitDialog(Context context) {
		if (context == null) {
			return;
		}
		
		// The dialog is created once and reused for every later page start.
		if (waitDialog == null) {
			waitDialog = new LoadingDialog(context);
			waitDialog.setCanceledOnTouchOutside(false);
		}
		
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes the activity; returning true for every key keeps all keys from default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	
	//关闭按钮监听
	class CloseClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v)
		{
			finish();
		}

	}
	
	/**
	 * 隐藏等待滚动条
	 */
	private void hideWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	
	/**
	 * Progress arriving while the dialog is not showing is dropped.
	 */
	private void updateWaitDialog(String content) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.setLoadingMessage(content);
		}
	}
	
	private void removeTimeoutCheckingRunnable() {
		if (runnable != null) {
			// Removal must go through the same WebViewThreadHandler the task was posted to, or the
			// old timeout could still fire.
			WebViewThreadHandler.removeCallbacks(runnable);
			runnable = null;
		}
	}
	
	/**
	 * Shared by the first load, the JS refresh and timeout retries; the message value is ignored.
	 * An empty URL or no network ends in a toast and a close one second later.
	 */
	Handler showWebHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			if (TextUtils.isEmpty(currentUrl)) {
				Toast.makeText(mContext, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
				closeHandler.sendEmptyMessageDelayed(0, 1000);
				return;
			}
			
			if (CommonUtil.isNetConnected(mContext)) {
				//先加载App客服URL
				webView.loadUrl(currentUrl);
				//设置为透明
				if(isTransparent){
					webView.setBackgroundColor(0);
				}
			}else {
				Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
				closeHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
	
	/**
	 * Finishes the activity whatever message arrives.
	 */
	Handler closeHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			finish();
		}
		
	};
	
	/**
	 * Reached for non-timeout errors and for timeouts past the retry limit; it shows the
	 * no-network toast in both cases.
	 */
	Handler showErrorWebHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
			closeHandler.sendEmptyMessageDelayed(0, 1000);
		}
		
	};
	
	/**
	 * Only progress is handled: 40 becomes the "aiyoures_loading" string followed by "40%".
	 */
	SdkWebCallback webLoadCallback = new SdkWebCallback() {
		
		@Override
		public void loading(int progress) {
			String loadInfo = CommonUtil.getStringByName("aiyoures_loading", mContext);
			updateWaitDialog(loadInfo + progress + "%");
		}
		
		@Override
		public void loadStart(String url) {
			
		}
		
		@Override
		public void loadError(String error) {
			
		}
		
		@Override
		public void loadFinish() {
			
		}
	};
	
	// 下载监听
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads are passed to CommonUtil.toUri instead of being handled inside the
			// WebView.
			CommonUtil.toUri(mContext, url);
		}
	}
	
	// 添加给JS代码提供的方法
	class JsObj extends SdkWebJsInterface {

		public JsObj(Context context) {
			// The cast holds because onCreate passes the activity itself as context.
			super((Activity) context, webView);
		}
		
		@JavascriptInterface
		@Override
		public void enRefresh() {
			sendLog("wap 调用enRefresh");
			
			// Reloads currentUrl, the last started page, after 200 ms.
			showWebHandler.sendEmptyMessageDelayed(0, 200);
		}

		@JavascriptInterface
		@Override
		public void enClose() {
		    super.enClose();

			sendLog("wap 调用enClose");
			
			closeHandler.sendEmptyMessage(0);
		}
	}
	
	public class myWebViewClient extends SdkWebveiwClient {

		public myWebViewClient(Context context) {
			super(context);
		}
		
		@Override
		public void onPageStarted(final WebView view, final String url, Bitmap facicon) {
			sendLog("myWeb onPageStarted");
			super.onPageStarted(view, url, facicon);

			// 重置超时，重新计时
			currentUrl = url;
			removeTimeoutCheckingRunnable();
			runnable = new Runnable() {
				@Override
				public void run() {
					sendLog("myWeb timeout..");
					// The timeout enters this client's own onReceivedError with ERROR_TIMEOUT,
					// taking the retry path.
					onReceivedError(view, ERROR_TIMEOUT, "网络超时，请稍后再试.", url);
				}
			};
			WebViewThreadHandler.postDelayed(runnable, LOAD_TIMEOUT);
			//打开计时，用于判断是否加载成功
			WebViewPrefs.setTime(mContext, url, System.currentTimeMillis());
			
			showWaitDialog(mContext);
		}

		@Override
		public void onPageFinished(WebView webView, final String url) {
			sendLog("myWeb onPageFinished");
			super.onPageFinished(webView, url);
			
			removeTimeoutCheckingRunnable();
			//加载完成后判断计时是否超时
			if(WebViewPrefs.isWithinLoadTime(mContext, url, LOAD_TIMEOUT)){
				//第一次加载成功，设置加载次数
				sendLog("当前页面:超时前加载完成");
				WebViewPrefs.setCount(mContext, url, 1);
				
			}else{
				sendLog("当前页面:超时后加载完成");
			}
			
			hideWaitDialog();
			// The WebView is revealed even when the page finished after its timeout.
			SdkCustomerServiceActivity.this.webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, final String url) {
			sendLog("myWeb onReceivedError");
			
			// Cancelling first keeps a pending timeout from reporting a second error for the same
			// load.
			removeTimeoutCheckingRunnable();
			
			if (ERROR_TIMEOUT == errorCode) {
				//网络超时，重试
				int urlLoadCount = WebViewPrefs.getCount(mContext, url);
				
				// With count 1 the next retry stores 2, then 3; once the count reaches 3 the error
				// path is taken instead.
				if(urlLoadCount < RETRY_LOAD_COUNTS){
					//进行重新加载
					sendLog("超时处理，准备加载第" + (urlLoadCount + 1) + "次");
					//记录加载的次数
					WebViewPrefs.setCount(mContext, url, urlLoadCount + 1);
					//延迟加载
					showWebHandler.sendEmptyMessageDelayed(1, 500);
					
				}else{
					showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
				}
			}else{
				showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			sendLog("myWeb onReceivedSslError");
			
			// Any SSL error cancels the load, so the page does not display.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	@Override
	protected void onDestroy() {
		sendLog("myWeb被销毁，先关闭加载进度框");
		hideWaitDialog();
		//添加清理Web Pref操作，处理超时信息
		WebViewPrefs.clearAll(mContext);
		removeTimeoutCheckingRunnable();
		if (webView != null) {
			webView.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdkWebChromeClient != null) {
			sdkWebChromeClient.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs only when the chrome client exists; it also calls onActivityResult, which forwards to
	 * the chrome client's onActivityResult.
	 */
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (sdkWebChromeClient != null) {
			sdkWebChromeClient.onActivityResultAboveL(requestCode, resultCode, intent);
			onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/**
	 * 打印日志
	 * @param logText
	 */
	private void sendLog(String logText){
		MLogUtil.i("SdkCustomerServiceActivity", logText);
	}
}
