/*
 * Builds the settings panel of the floating window: it shows the stored user ID, relabels the
 * phone row when no phone is stored, and wires five rows. Four rows open a child fragment into the
 * panel's frame layout through the child fragment manager, and each child is found again by its
 * tag so it is only created once. The fifth row asks for confirmation, hands the account switch to
 * the SDK core, and then finishes the hosting activity. Every child that attaches is recorded and
 * copied to BaseFloatWindowActivity.openChildFragment, and the copy is made again whenever this
 * fragment is shown, so the activity's static field names this panel's current child.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.core.QuickGameSdkManager;

/**
 * 设置fragment
 */
public class SetFragment extends Fragment {
	private RelativeLayout setFragmentAuthRl; // 实名认证
	private RelativeLayout setFragmentPasswordRl; // 修改密码
	private RelativeLayout setFragmentPhoneRl; // 绑定手机号
	private RelativeLayout setFragmentGameRechargeRl; // 游戏内充值
	private RelativeLayout setFragmentSwitchRl; // 切换账号
	/**
	 * Kept so the switch-account confirm can finish the hosting activity; this field and mContext
	 * both hold the same activity, set in onAttach.
	 */
	private Activity mActivity;
	private Context mContext;
	/**
	 * Holds the dialog built on the latest tap of the switch row so that the cancel button can
	 * dismiss it; each tap builds a new dialog and replaces it.
	 */
	private AlertDialog alertDialog;
	/**
	 * The last child fragment attached to this fragment, written back to the activity when this
	 * fragment becomes visible again.
	 */
	private Fragment openchildFragment;
	/**
	 * Each tag names one child in the child fragment manager, so a second tap on a row finds the
	 * existing child instead of adding another.
	 */
	private String AUTHFRAGMENT = "authfragment";
	private String CHANGEPASSWORDFRAGMENT = "changepasswordfragment";
	private String BINDPHONEFRAGMENT = "bindphonefragment";
	private String GAMERECHARGEFRAGMENT = "gamerechargefragment";
	private TextView useridTextView;
	private TextView bindPhoneTextView;

	public static SetFragment newInstance() {
		return new SetFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(CommonUtil.getResourcesID(
				"aiyoures_floatwindow_settingfragment", "layout", mContext),
				container, false);
		setFragmentAuthRl = (RelativeLayout) view.findViewById(CommonUtil
				.getResourcesID("setfragment_authRL", "id", mContext));
		setFragmentPasswordRl = (RelativeLayout) view.findViewById(CommonUtil
				.getResourcesID("setfragment_passwordRL", "id", mContext));
		setFragmentPhoneRl = (RelativeLayout) view.findViewById(CommonUtil
				.getResourcesID("setfragment_phoneRL", "id", mContext));
		setFragmentGameRechargeRl = (RelativeLayout) view
				.findViewById(CommonUtil.getResourcesID(
						"setfragment_gamerechargeRL", "id", mContext));
		setFragmentSwitchRl = (RelativeLayout) view.findViewById(CommonUtil
				.getResourcesID("setfragment_switchRl", "id", mContext));
		useridTextView = (TextView) view.findViewById(CommonUtil
				.getResourcesID("setfragment_userid", "id", mContext));
		bindPhoneTextView = (TextView) view.findViewById(CommonUtil
				.getResourcesID("setfragment_phone", "id", mContext));

		initData();
		return view;
	}

	private void initData() {
		// 绑定手机
		if (ConfigManager.getUserDataPhoneNumber(mContext).equals("")) {
			bindPhoneTextView.setText("手机绑定");
		}

		// 获取用户ID
		String userid = ConfigManager.getUserId(mContext);
		useridTextView.setText(userid);

		// 切换账号
		setFragmentSwitchRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				alertDialog = builder
						.setCancelable(true)
						.setTitle("切换账号")
						.setMessage("确认切换账号吗？")
						.setNegativeButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// With no switch callback registered, the switch is
										// refused with a toast, and the return skips the finish
										// below, so the activity stays open.
										if (QuickGameSdkManager.sdkUserSwitchCallback == null) {
											Toast.makeText(
													mContext,
													CommonUtil
															.getStringByName(
																	"aiyoures_tips_switch_no_callback",
																	mContext),
													Toast.LENGTH_SHORT).show();
											return;
										} else {

											// The SDK context is checked the same way; both values
											// are static fields on QuickGameSdkManager and must
											// already be set before the user confirms.
											if (QuickGameSdkManager.sdkContext == null) {

												Toast.makeText(
														mContext,
														CommonUtil
																.getStringByName(
																		"aiyoures_tips_need_context",
																		mContext),
														Toast.LENGTH_SHORT)
														.show();
												return;

											}
											QuickGameSdkCore
													.getInstance()
													.userSwitch(
															QuickGameSdkManager.sdkContext,
															QuickGameSdkManager.sdkUserSwitchCallback);
										}

										// Reached only after userSwitch has been called, because
										// both failure branches return before this line.
										mActivity.finish();

									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Cancel only dismisses the dialog; no SDK call is made.
										closeDialog();
									}
								}).create();
				alertDialog.show();
			}
		});

		// 实名认证
		setFragmentAuthRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAuthFragment();
			}
		});

		// 修改密码
		setFragmentPasswordRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePasswordFragment();
			}
		});

		// 绑定手机
		setFragmentPhoneRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBindPhoneFragment();
			}
		});

		// 游戏内充值价格
		setFragmentGameRechargeRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGameRechargeFragment();
			}
		});

	}

	/**
	 * The null check covers the case where no dialog has been built yet.
	 */
	private void closeDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * 显示更改密码fragment
	 */
	private void showChangePasswordFragment() {
		// The first tap adds a new ChangePasswordFragment into setfragment_framelayout and records
		// the add under the "setBackStack" entry, so pressing back removes it. A later tap finds
		// the fragment by its tag and only attaches it, which pushes no new back-stack entry. The
		// other three show methods follow the same steps with their own tag and fragment class.
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = childFragmentManager
				.beginTransaction();
		Fragment childFragment = childFragmentManager
				.findFragmentByTag(CHANGEPASSWORDFRAGMENT);
		if (childFragment == null) {
			fragmentTransaction.addToBackStack("setBackStack").add(
					CommonUtil.getResourcesID("setfragment_framelayout", "id",
							mContext), ChangePasswordFragment.newInstance(),
					CHANGEPASSWORDFRAGMENT);
		} else {
			fragmentTransaction.attach(childFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示实名认证fragment
	 */
	private void showAuthFragment() {
		// Keyed by AUTHFRAGMENT; a new AuthFragment goes into the same frame layout and under the
		// same back-stack name as the other pages.
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = childFragmentManager
				.beginTransaction();
		Fragment childFragment = childFragmentManager
				.findFragmentByTag(AUTHFRAGMENT);
		if (childFragment == null) {
			fragmentTransaction.addToBackStack("setBackStack")
					.add(CommonUtil.getResourcesID("setfragment_framelayout",
							"id", mContext), AuthFragment.newInstance(),
							AUTHFRAGMENT);
		} else {
			fragmentTransaction.attach(childFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示绑定手机fragment
	 */
	private void showBindPhoneFragment() {
		// Keyed by BINDPHONEFRAGMENT; the page is reached both from the phone row and, with the
		// same tag, on every later tap.
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = childFragmentManager
				.beginTransaction();
		Fragment childFragment = childFragmentManager
				.findFragmentByTag(BINDPHONEFRAGMENT);
		if (childFragment == null) {
			fragmentTransaction.addToBackStack("setBackStack")
					.add(CommonUtil.getResourcesID("setfragment_framelayout",
							"id", mContext), BindPhoneFragment.newInstance(),
							BINDPHONEFRAGMENT);
		} else {
			fragmentTransaction.attach(childFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示游戏内充值金额fragment
	 */
	private void showGameRechargeFragment() {
		// Keyed by GAMERECHARGEFRAGMENT, following the same add-once-then-attach steps.
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = childFragmentManager
				.beginTransaction();
		Fragment childFragment = childFragmentManager
				.findFragmentByTag(GAMERECHARGEFRAGMENT);
		if (childFragment == null) {
			fragmentTransaction.addToBackStack("setBackStack").add(
					CommonUtil.getResourcesID("setfragment_framelayout", "id",
							mContext), GameRechargeFragment.newInstance(),
					GAMERECHARGEFRAGMENT);
		} else {
			fragmentTransaction.attach(childFragment);
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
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
	public void onHiddenChanged(boolean hidden) {
		// Only on becoming visible is this fragment's last child written back to the activity's
		// shared field, which StrategyFragment also writes to while this panel is hidden.
		if (!hidden) {
			if (openchildFragment != null) {
				BaseFloatWindowActivity.openChildFragment = openchildFragment;
			}

		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		// Called when a child fragment is attached to this fragment, as happens when a show method
		// adds a new one; that child becomes the current child both here and in the activity.
		openchildFragment = childFragment;
		BaseFloatWindowActivity.openChildFragment = openchildFragment;
		super.onAttachFragment(childFragment);
	}
}
