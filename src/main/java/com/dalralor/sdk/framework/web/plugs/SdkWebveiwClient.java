/*
 * Routes links clicked inside an SDK WebView. Payment, dial, mail and chat schemes go to other
 * apps through intents, and any other URL is reloaded into the same WebView. Page start, page
 * finish and load errors go to an optional SdkWebCallback, so a client built with the one-argument
 * constructor reports none of them.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.SdkWebCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkWebveiwClient extends WebViewClient {
	private Context mContext;
	private SdkWebCallback mCallback;

	/**
	 * Leaves mCallback null, so the page and error overrides below only run the default
	 * WebViewClient behaviour.
	 */
	public SdkWebveiwClient(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public SdkWebveiwClient(Context mContext, SdkWebCallback mCallback) {
		this.mCallback = mCallback;
		this.mContext = mContext;		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		super.shouldOverrideUrlLoading(view, url);
		LogUtil.w("shouldOverrideUrlLoading:" + url);
		if (url != null) {
			if (url.startsWith("weixin://")) {
				handleAppUrl(url);
			} else if (url.startsWith("alipay")) {
				handleAppUrl(url);
			} else if (url.startsWith("intent") && url.contains("alipay")) {
				handleAlipayIntentUrl(url);
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No dialer, as on a tablet.
					showToast(mContext, "没有找到可用的应用");
				}
			} else if (url.startsWith("qq:")) {
				// Strips the "qq:" prefix, e.g. "qq:12345" becomes "12345".
				url = url.substring(3);
				openQQ(url);
			} else if (url.startsWith("weixin:")) {
				// Skips the seven characters of "weixin:", e.g. "weixin:abc" yields "abc", which
				// is copied to the clipboard after the app is launched.
				String weixin = url.substring(7);
				boolean isInstall = CommonUtil.isInstallApp(mContext, "com.tencent.mm");
				if(isInstall) {
					//打开微信并复制微信号到剪切板
					CommonUtil.launchApp(mContext, "com.tencent.mm");
					CommonUtil.copyString2System(mContext, weixin, "微信号已复制到粘贴板");					
				} else {
					showToast(mContext, "未安装微信，无法打开");
				}
			} else if (url.startsWith("mailto:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);				
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No mail app.
					showToast(mContext, "没有找到可用的应用");
				}
			} else {
				view.loadUrl(url);
			}
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (mCallback != null) {
			mCallback.loadError(description);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// 证书无效时取消加载
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mCallback != null) {
			mCallback.loadStart(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mCallback != null) {
			mCallback.loadFinish();
		}
	}
	
	private static final String QQ = "qq:";    
    private static final String MAILTO = "mailto:";    
    private static final String TEL = "tel:";
    private static final String WEIXIN = "weixin:";
	
    private void openQQ(String number) {
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	CommonUtil.copyString2System(mContext, number, "已复制QQ号码到剪贴版");			
		intent.setAction(Intent.ACTION_SENDTO);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("imto://qq"));
		try {
		   mContext.startActivity(intent);
		} catch (Exception e) {
		   e.printStackTrace();
		   showToast(mContext ,"您的手机未安装手机QQ");
		}
	}

	private void handleAlipayIntentUrl(String url) {
		try {
			Pattern p = Pattern.compile("scheme=(.*?);");
			Matcher m = p.matcher(url);
			m.find();
			String scheme = m.group(1);
			p = Pattern.compile("package=(.*?);");
			m = p.matcher(url);
			m.find();
			String packageName = m.group(1);

			Intent intent = new Intent("android.intent.action.VIEW");
			String appUrl;
			if (!TextUtils.isEmpty(scheme)) {
				appUrl = url.replaceFirst("intent", scheme);
			} else {
				appUrl = url;// 没有scheme就不替换
			}
			intent.setData(Uri.parse(appUrl));
			if (!TextUtils.isEmpty(packageName)) {
				intent.setPackage(packageName);
			}

			// Starts the activity only when SdkWebJsInterface.checkApkExist accepts the intent;
			// otherwise it shows a toast.
			if (SdkWebJsInterface.checkApkExist(mContext, intent)){
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, "没有找到可用的应用", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the scheme URL unchanged with ACTION_VIEW, behind the same checkApkExist test.
	 */
	private void handleAppUrl(String url) {

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));

		if (SdkWebJsInterface.checkApkExist(mContext, intent)) {
			mContext.startActivity(intent);
		} else {
			Toast.makeText(mContext, "没有找到可用的应用.", Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
}
