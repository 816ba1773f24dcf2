/*
 * Real-name verification screen. onAttach builds the request and response managers from the host
 * activity, and onCreateView looks up the views and then wires them in initData. If an ID number
 * is already stored, the stored name and ID are shown read-only and the confirm button is hidden.
 * Otherwise confirm sends both fields to the server. ResponseManager.handleAuth decides whether
 * the reply is a success, and on success the SDK re-checks the user's verification state and the
 * parent's child back stack is popped. The root view consumes every touch.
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
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

/**
 * 实名认证
 */
public class AuthFragment extends Fragment implements View.OnTouchListener {
    private Context mContext;
    private Activity mActivity;
    private ImageView backImage;
    private EditText userNameEdit;
    private EditText idCardEdit;
    private Button confirmButton;
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    public static AuthFragment newInstance() {
        return new AuthFragment();
    }

    /**
     * Both managers are created here from the attaching activity because the click handlers built
     * in initData use them. onAttach runs before onCreateView, so they exist before any button can
     * be pressed.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        requestManager = new RequsetManager(mContext);
        responseManager =new ResponseManager(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and every view id are fetched through CommonUtil.getResourcesID from a name
        // string and a resource type, so these strings must match the names used in the layout
        // resource.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_authfragment", "layout", mContext), container, false);

        backImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("authfragment_back", "id", mContext));
        userNameEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("authfragment_name", "id", mContext));
        idCardEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("authfragment_idcard", "id", mContext));
        confirmButton = (Button) view.findViewById(CommonUtil.getResourcesID("authfragment_confirm", "id", mContext));
        // initData dereferences all four views, so it has to run after the findViewById calls
        // above.
        initData();

        // onTouch always returns true, so touches on empty parts of this screen are consumed here
        // and never reach views drawn beneath the fragment.
        view.setOnTouchListener(this);
        return view;
    }

    private void initData() {
        // A non-empty stored ID number counts as already verified. The stored values are
        // displayed, made non-focusable so they cannot be edited, and the confirm button is
        // removed so nothing can be resubmitted. An empty string leaves the form editable.
        if(!ConfigManager.getUserIdNumber(mContext).equals("")){
            userNameEdit.setText(ConfigManager.getUserRealName(mContext));
            idCardEdit.setText(ConfigManager.getUserIdNumber(mContext));
            userNameEdit.setFocusable(false);
            idCardEdit.setFocusable(false);
            confirmButton.setVisibility(View.GONE);
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back detaches this fragment through its own fragment manager. The success path
                // instead pops the parent fragment's child back stack.
                getFragmentManager().beginTransaction().detach(AuthFragment.this).commit();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ID are sent exactly as typed, with no client-side checks. Handling has
                // two stages: the outer callback means the HTTP call returned, and handleAuth then
                // decides whether the server accepted the data.
                requestManager.requestUserAuth(userNameEdit.getText().toString(), idCardEdit.getText().toString(), new HttpCallBack() {
                            @Override
                            public void onSuccess(String repContent) {
                                responseManager.handleAuth(repContent, new ResultCallback2() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        // The SDK re-runs its verification check once the server
                                        // accepts the data. Its outcome is only logged and is not
                                        // awaited, so the screen closes right away whatever the
                                        // check reports.
                                        QuickGameSdkCore.getInstance().checkUserAuth(new ResultCallback2() {
                                            @Override
                                            public void onSuccess(Bundle bundle) {
                                                LogUtil.d("实名检查完成");
                                            }

                                            @Override
                                            public void onFail(String message) {
                                                LogUtil.d("实名检查失败," + message);
                                            }
                                        });
                                        getParentFragment().getChildFragmentManager().popBackStack();
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        // A rejected submission only shows the server message, and
                                        // the form stays open for another try.
                                        MViewUtil.showToast(mContext, message);
                                    }
                                });
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                // Transport failures show the error message the same way as a
                                // rejected submission, and the form stays filled in.
                                MViewUtil.showToast(mContext, errorMsg);
                            }
                        }
                );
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
