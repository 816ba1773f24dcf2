/*
 * Loads the strategy list as soon as the fragment is attached, then fills the list view or, when
 * the reply holds no entries, switches to the empty layout. Tapping an entry shows its article in
 * a WebFragment child. An entry with no content yet is first fetched by id and filled in through
 * ResponseManager before the child is shown. As in the settings panel, each attached child is
 * copied to BaseFloatWindowActivity.openChildFragment, and copied again when this fragment is
 * unhidden.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.StrategyListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 攻略fragment
 */
public class StrategyFragment extends Fragment {
	// 攻略列表
	private ListView strategyListView;
	// 表适配器
	private StrategyListAdapter strategyListAdapter;
	// 上下文
	private Context mContext;
	/**
	 * Created in onAttach together with responseManager, and reused by the list request and by
	 * every article request.
	 */
	private RequsetManager requestManager;
	/**
	 * Replaced, not refilled, by the list from the reply; the adapter is built over whichever list
	 * is current when initData runs.
	 */
	private ArrayList<ContentBean> strategyList = new ArrayList<ContentBean>();
	// 网页文章
	private String WEBFRAGMENT = "strategywebFragment";
	/**
	 * Parses both the list reply and each article reply into Bundles for the callbacks below.
	 */
	private ResponseManager responseManager;
	/**
	 * The last child attached to this fragment, written back to the activity when this fragment is
	 * shown again.
	 */
	private Fragment openchildFragment;
	/**
	 * dataLayout and withoutStrategyLayout are shown one at a time: an empty reply hides the first
	 * and shows the second.
	 */
	private LinearLayout dataLayout;
	private RelativeLayout withoutStrategyLayout;

	public static StrategyFragment newInstance() {
		return new StrategyFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		requestManager = new RequsetManager(activity);
		responseManager = new ResponseManager(mContext);

		// The request starts before onCreateView has assigned the views, so the callback below
		// needs the reply to arrive after the view is built.
		requestManager.requestStrategyList(new HttpCallBack() {

			@Override
			public void onSuccess(String response) {
				responseManager.handleStrategyList(response,
						new ResultCallback2() {

							@Override
							public void onSuccess(Bundle value) {
								String errorMsg = value.getString("errorMsg");
								// A null errorMsg is the only success test here; no status code is
								// read.
								if(errorMsg==null){
									// 列表数据放在 "strategyList" 的第一个元素中
									ArrayList data = value.getIntegerArrayList("strategyList");
									strategyList = (ArrayList) data.get(0);
									// Example: a reply with zero entries leaves the adapter unset
									// and shows only the empty layout; one or more entries go to
									// initData.
									if(strategyList.size()==0){
										dataLayout.setVisibility(View.GONE);
										withoutStrategyLayout.setVisibility(View.VISIBLE);
									}else{
										initData();
									}
								}else{
									MViewUtil.showToast(mContext, errorMsg);
								}
								
							}

							@Override
							public void onFail(String value) {
								MViewUtil.showToast(mContext, value);
							}
						});
			}

			@Override
			public void onFail(int code, String value) {
				MViewUtil.showToast(mContext, value);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initData() {
		strategyListAdapter = new StrategyListAdapter(mContext, strategyList);
		// The listener is a public field on the adapter and is assigned before setAdapter.
		strategyListAdapter.itemOnClickListener = new StrategyListAdapter.ItemOnClickListener() {
					@Override
					public void clickItem(final ContentBean bean) {
						// 内容为空时先请求文章内容
						if (bean.getContent().equals("")) {
							// The id is sent as a string. On success the article is read back from
							// the bean, not from the Bundle, so this depends on
							// handleStrategyContent writing it into the same bean. Once the
							// content is non-empty, later taps on that entry skip this request.
							requestManager.requestStrategyContent(String.valueOf(bean.getId()), new HttpCallBack() {
								
								@Override
								public void onSuccess(String response) {
									responseManager.handleStrategyContent(bean, response, new ResultCallback2() {
										
										@Override
										public void onSuccess(Bundle value) {
											showWebFragment(bean.getTitle(),
													bean.getContent(),
													bean.getTime(),
													bean.getAuthor());
										}
										
										@Override
										public void onFail(String value) {
											MViewUtil.showToast(mContext, value);
										}
									});
								}
								
								@Override
								public void onFail(int code, String value) {
									MViewUtil.showToast(mContext, value);
								}
							});
			
						} else {
							// Content that is already loaded opens at once, with no network call.
							showWebFragment(bean.getTitle(), bean.getContent(),
									bean.getTime(), bean.getAuthor());
						}
					}
				};

		strategyListView.setAdapter(strategyListAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(CommonUtil.getResourcesID(
				"aiyoures_floatwindow_strategyfragment", "layout", mContext),
				container, false);
		strategyListView = (ListView) view.findViewById(CommonUtil
				.getResourcesID("strategyfragment_list", "id", mContext)); // 攻略列表
		// 攻略背景
		dataLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID(
				"strategyfragemnt_dataLayout", "id", mContext));
		//没有攻略
		withoutStrategyLayout = (RelativeLayout) view.findViewById(CommonUtil
				.getResourcesID("strategyfragemnt_withoutStrategy_Layout", "id",
						mContext));
		return view;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Same republishing as in SetFragment: when this fragment becomes visible, its last child
		// is restored as the activity's current child.
		if (!hidden) {
			if (openchildFragment != null) {
				BaseFloatWindowActivity.openChildFragment = openchildFragment;
			}

		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 显示网页文章
	 */
	private void showWebFragment(String title, String content, String time,
			String author) {
		// For the first article, a new WebFragment is added to strategyfragemnt_framelayout under
		// the "strategyBackStack" entry, so pressing back removes it and returns to the list.
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = childFragmentManager
				.beginTransaction();
		Fragment webFragment = childFragmentManager
				.findFragmentByTag(WEBFRAGMENT);
		if (webFragment == null) {
			fragmentTransaction.addToBackStack("strategyBackStack").add(
					CommonUtil.getResourcesID(
							"strategyfragemnt_framelayout", "id", mContext),
					WebFragment.newInstance(title, content, time, author),
					WEBFRAGMENT);
		} else {
			// A reused WebFragment gets its existing arguments overwritten with the new article
			// before it is detached and attached, which rebuilds its view. No new back-stack entry
			// is pushed.
			webFragment.getArguments().putString(WebFragment.WEBTITLE,
					title);
			webFragment.getArguments().putString(WebFragment.WEBCONTENT,
					content);
			webFragment.getArguments().putString(WebFragment.WEBTIME,
					time);
			webFragment.getArguments().putString(WebFragment.WEBAUTHOR,
					author);
			// Detached in a transaction of its own, run at once: with the attach in one
			// transaction the pair can be merged away and the old view kept.
			childFragmentManager.beginTransaction().detach(webFragment).commitAllowingStateLoss();
			childFragmentManager.executePendingTransactions();
			fragmentTransaction.attach(webFragment);
		}
		// The article can arrive after the state was saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		// Called when a child such as the WebFragment is attached; that child becomes the current
		// child for both this fragment and the activity.
		openchildFragment = childFragment;
		BaseFloatWindowActivity.openChildFragment = openchildFragment;
		super.onAttachFragment(childFragment);
	}
}
