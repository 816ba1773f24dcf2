/*
 * Shows the user's recharge records or expense records in one list, with two tab texts whose
 * selected state decides which kind is shown. Each tab tap, and the first build of the view, sends
 * a request tagged "2" for recharge records or "1" for expense records. ResponseManager parses the
 * reply, and a successful reply refills the shared record list and rebuilds the adapter. The back
 * image pops the parent fragment's child back stack, so this fragment is meant to sit inside
 * another fragment.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.RechargeListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 充值fragment（包含充值记录和消费记录）
 */
public class RechargeFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreateView, so the resource lookups there can use it.
	 */
	private Context mContext;
	// 充值记录
	private TextView rechargeRecordText;
	// 消费记录
	private TextView expenseRecordText;
	// 充值记录列表
	private ListView recordListView;
	// 返回键
	private ImageView rebackImage;
	// 网络请求类
	private RequsetManager requestManager;
	// 请求回调处理类
	private ResponseManager responseManager;
	// 保存表的数据
	private ArrayList<ContentBean> recordList = new ArrayList<ContentBean>();
	// 表适配器
	private RechargeListAdapter rechargeListAdapter;

	public static RechargeFragment newInstance() {
		return new RechargeFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		// Both helpers are built here rather than in onCreateView, so they exist before the first
		// request that onCreateView sends.
		requestManager = new RequsetManager(activity);
		responseManager = new ResponseManager(mContext);
	}

	private void requestRecharge(final String tag) {
		requestManager.requestRecharge(tag, new HttpCallBack() {

			// Example: the user taps expense, so a tag "1" request is pending, then taps recharge
			// before it returns. rechargeRecordText is now selected, and true differs from
			// "1".equals("2"), which is false, so the expense reply is thrown away.
			@Override
			public void onSuccess(String response) {
				// An answer for the tab no longer selected is dropped.
				if (rechargeRecordText.isSelected() != tag.equals("2")) {
					return;
				}
				responseManager.handleRecharge(response,
						new ResultCallback2() {
							public void onSuccess(Bundle value) {
								int code = value.getInt("code");
								// Only code 200 fills the list; any other code shows the server's
								// errorMsg and leaves the current list and adapter as they were.
								if (code == 200) {
									// 列表数据放在 "orderList" 的第一个元素中
									ArrayList list = value
											.getIntegerArrayList("orderList");
									// The same list object is cleared and refilled rather than
									// replaced, so after each reply it holds only that reply's
									// records.
									recordList.clear();
									recordList.addAll((ArrayList) list.get(0));
									initData();
								} else {
									String errorMsg = value
											.getString("errorMsg");
									MViewUtil.showToast(mContext, errorMsg);
								}
							}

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

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(CommonUtil.getResourcesID(
				"aiyoures_floatwindow_rechargefragment", "layout", mContext),
				container, false);
		rechargeRecordText = (TextView) view.findViewById(CommonUtil
				.getResourcesID("rechargefragment_rechargerecord", "id",
						mContext));
		expenseRecordText = (TextView) view.findViewById(CommonUtil
				.getResourcesID("rechargefragment_expenserecord", "id",
						mContext));
		recordListView = (ListView) view.findViewById(CommonUtil
				.getResourcesID("rechargefragment_listview", "id", mContext));
		rebackImage = (ImageView) view.findViewById(CommonUtil
				.getResourcesID("rechargefragment_back", "id", mContext));

		// 加载数据
		rechargeRecordText.setSelected(true);
		rechargeRecordText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clearing the other tab before selecting this one keeps exactly one tab selected,
				// which the stale-reply check in requestRecharge depends on.
				if (expenseRecordText.isSelected()) {
					expenseRecordText.setSelected(false);
				}
				view.setSelected(true);
				requestRecharge("2");
			}
		});
		expenseRecordText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (rechargeRecordText.isSelected()) {
					rechargeRecordText.setSelected(false);
				}
				view.setSelected(true);
				requestRecharge("1");
			}
		});

		// 返回键点击事件
		rebackImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// getParentFragment returns null when this fragment is not nested, so it must be
				// added through a parent fragment's child fragment manager.
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});

		// The initial load uses tag "2", matching the recharge tab that was preselected above.
		requestRecharge("2");

		return view;
	}

	/**
	 * A new adapter is created on every successful reply and set on the list view, so the view is
	 * redrawn from the refilled recordList.
	 */
	private void initData() {
		// 实例化表适配器
		rechargeListAdapter = new RechargeListAdapter(mContext, recordList);
		recordListView.setAdapter(rechargeListAdapter);
	}
}
