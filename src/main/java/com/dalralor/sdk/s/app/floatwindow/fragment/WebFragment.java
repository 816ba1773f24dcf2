/*
 * Shows one message in a floating-window screen: a header with title, author, source and time, and
 * a web view below it that either loads a URL or renders an HTML string. Callers build it through
 * newInstance, which stores the texts in the arguments bundle. onCreateView reads that bundle to
 * choose visibility and title styling, then init fills the texts, wires the web clients and starts
 * the load. Page progress flows from the clients through loadCallback into the loading dialog. The
 * back arrow pops the parent fragment's child back stack, so this fragment has to be added through
 * a parent's child fragment manager.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;

import java.nio.charset.StandardCharsets;

/**
 * 浮窗界面--网页消息详情
 * 
 */
public class WebFragment extends Fragment implements View.OnTouchListener {

	public static String WEBTITLE = "webtitle";
	public static String WEBCONTENT = "webcontent";
	public static String WEBTIME = "webtime";
	public static String WEBAUTHOR = "webauthor";
	public static Boolean is_CloseBack=false;
 
	private Context mContext;
	private WebViewBase mWebView;
	private SdkWebveiwClient mWebClient = null;
	private TextView titleTextView;
	private TextView authorTextView;
	private TextView fromTextView;
	private TextView timeTextView;
	private ImageView backImageView;
	private LoadingDialog mProgressDialog;
	private LinearLayout infoLayout;
	
	// CALL BACK
	private SdkWebCallback loadCallback = new SdkWebCallback() {

		@Override
		public void loadStart(String url) {
		}

		@Override
		public void loading(int progress) {
			// A progress of 45 becomes " 45 %"; setLoadingMsg drops it unless the dialog is on
			// screen.
			setLoadingMsg( " " + progress + " %");
		}

		@Override
		public void loadFinish() {
		}

		@Override
		public void loadError(String failingUrl) {
		}
	};


	/**
	 * Leaves author and time unset, so onCreateView hides the info row for every fragment built
	 * here.
	 */
	public static WebFragment newInstance(String title, String content) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString(WEBTITLE, title);
		args.putString(WEBCONTENT, content);
		fragment.setArguments(args);
		return fragment;
	}
	public static WebFragment newInstance(String title, String content,String webTime,String author) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString(WEBTITLE, title);
		args.putString(WEBCONTENT, content);
		args.putString(WEBTIME, webTime);
		args.putString(WEBAUTHOR, author);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The context is kept here because onCreateView and init use it to resolve resources and
		// to build the clients and the dialog, and onAttach runs before both.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_webfragment", "layout", mContext), container,false);
		mWebView = (WebViewBase) rootView.findViewById(CommonUtil.getResourcesID("webfragment_web", "id",getActivity().getBaseContext()));
		titleTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("webfragment_title", "id",getActivity().getBaseContext()));
		authorTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("webfragment_author", "id",getActivity().getBaseContext()));
		fromTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("webfragment_from", "id",getActivity().getBaseContext()));
		timeTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("webfragment_time", "id",getActivity().getBaseContext()));
		backImageView = (ImageView) rootView.findViewById(CommonUtil.getResourcesID("webfragment_back", "id",getActivity().getBaseContext()));
		infoLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("webfragment_info", "id",mContext));
		// A missing author hides the whole info row, time included.
		if (getArguments().getString(WEBAUTHOR) == null) {
			infoLayout.setVisibility(View.GONE);
		}
	    // Content must not be null, since it is read with startsWith. The back arrow shows for
	    // HTML content and for URLs containing either listed page name. Any other http or https
	    // URL hides the arrow and instead draws the title bold at 18sp in the color resource named
	    // here.
	    if ( !getArguments().getString(WEBCONTENT).startsWith("http") || getArguments().getString(WEBCONTENT).contains("syCustomerservice.html") || getArguments().getString(WEBCONTENT).contains("syWttd.html")) {
				backImageView.setVisibility(View.VISIBLE);
	    }else {
	    	backImageView.setVisibility(View.GONE);
	    	titleTextView.setTextColor(getResources().getColor(CommonUtil.getResourcesID("aiyoures_floatwindow_maincolor", "color",getActivity().getBaseContext())));
	    	titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    	titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		init();
		return rootView;
	}

	private void init() {
		titleTextView.setText(getArguments().getString(WEBTITLE));
		authorTextView.setText(getArguments().getString(WEBAUTHOR));
		fromTextView.setText(getArguments().getString(WEBAUTHOR));
		timeTextView.setText(getArguments().getString(WEBTIME));
		// Stored in a static field of the activity, so each new WebFragment replaces the client
		// left there by an earlier one.
		BaseFloatWindowActivity.mWebChromeClient = new SdkWebChromeClient(
				mContext, loadCallback);
		mWebClient = new SdkWebveiwClient(mContext, loadCallback);
		mWebView.setWebChromeClient(BaseFloatWindowActivity.mWebChromeClient);
		mWebView.setWebViewClient(mWebClient);
		mWebView.getSettings().setDomStorageEnabled(true);
		String ua = mWebView.getSettings().getUserAgentString();
		// replace acts on every "Android" in the stock user agent and adds the extra token after
		// each one.
		mWebView.getSettings().setUserAgentString(
				ua.replace("Android", "Android BHWebView"));
		// Set Loading Dialog
		mProgressDialog = new LoadingDialog(mContext);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The prefix test also accepts "https"; anything else, even a bare domain name, goes down
		// the HTML path.
		if (getArguments().getString(WEBCONTENT).startsWith("http")) {
			mWebView.loadUrl(getArguments().getString(WEBCONTENT));	
		}else {
			// Content that is not a URL is rendered as an HTML string declared as UTF-8. It is passed
			// base64-encoded, so characters such as '#' and '%' are not read as URL syntax.
			mWebView.loadData(Base64.encodeToString(getArguments().getString(WEBCONTENT).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
		}
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Needs a parent fragment; this pops the top entry of that parent's child back
				 // stack.
				 getParentFragment().getChildFragmentManager().popBackStack();
			}
		});

	}

	// Show Loading Dialog
	private void showLoading() {
		// Creates the dialog lazily if init has not run yet.
		if (null == mProgressDialog) {
			mProgressDialog = new LoadingDialog(mContext);
		}
		mProgressDialog.show();
	}

	// Close Loading Dialog
	private void closeLoading() {
		try {
			// Dismissal errors are printed rather than thrown, so a failed dismiss does not reach
			// the caller.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLoadingMsg(String msg) {
		// Messages are ignored while the dialog is hidden or not yet created.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.setLoadingMessage(msg);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Reports each touch as handled, so a view given this listener does no further handling of
		// the touch.
		return true;
	}




}
