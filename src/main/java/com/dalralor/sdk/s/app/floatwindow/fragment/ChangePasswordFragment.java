/*
 * Password change form. Confirm reads the old, new and repeated passwords, rejects any empty field
 * and requires new and repeated to match, then sends old and new to the server. When
 * ResponseManager confirms success, a toast appears and two seconds later, on the UI thread, the
 * host activity is finished and the SDK logout callback fires if one is registered. Back pops the
 * parent fragment's child back stack. The root view consumes all touches.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends Fragment implements View.OnTouchListener {
    private Context mContext;
    private Activity mActivity;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ImageView backImage;
    private Button confirmButton;
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    /**
     * The three values are read fresh from the inputs on every confirm tap and are only used
     * inside that tap's handling.
     */
    private String oldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * The activity is kept both as a Context and as an Activity, because the success path needs
     * finish() and runOnUiThread().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_changepasswordfragment", "layout", mContext), container, false);
        oldPasswordEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("passwordfragment_oldpassword", "id", mContext));
        newPasswordEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("passwordfragment_newpassword", "id", mContext));
        confirmPasswordEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("passwordfragment_confirmpassword", "id", mContext));
        confirmButton = (Button) view.findViewById(CommonUtil.getResourcesID("passwordfragment_confirm", "id", mContext));
        backImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("changepasswordfragment_back", "id", mContext));

        initData();

        view.setOnTouchListener(this);
        return view;
    }

    private void initData() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = oldPasswordEdit.getText().toString();
                newPassword = newPasswordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();

                // If any of the three fields is empty, the handler stops here before comparing
                // passwords or sending a request.
                if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
                    MViewUtil.showToast(mContext, "输入栏不能为空");
                    return;
                }

                // New and repeated passwords are compared exactly, including case and spaces. The
                // old password is only checked by the server.
                if (newPassword.equals(confirmPassword)) {
                    requestManager.requestChangePassword(oldPassword, newPassword, new HttpCallBack() {
                        @Override
                        public void onSuccess(String repContent) {
                            responseManager.handleRepContent(repContent, new HttpCallBack() {
                                @Override
                                public void onSuccess(String repContent) {
                                    MViewUtil.showToast(mContext, "修改密码成功");
                                    //结束Activity
                                    final Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The host activity is finished first, then the
                                                    // registered logout callback receives an empty
                                                    // Bundle. When no callback is registered, only the
                                                    // activity closes.
                                                    mActivity.finish();
                                                    if (QuickGameSdkManager.sdkUserLogoutCallback != null) {
                                                        QuickGameSdkManager.sdkUserLogoutCallback.onSuccess(new Bundle());
                                                    }
                                                }
                                            });

                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    MViewUtil.showToast(mContext, errorMsg);
                                }
                            });

                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            MViewUtil.showToast(mContext, errorMsg);
                        }
                    });

                } else {
                    // Mismatched new passwords show this toast, and no request is sent.
                    MViewUtil.showToast(mContext, "新密码与新密码确认不相同");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always returns true, so touches never reach views behind this form.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
