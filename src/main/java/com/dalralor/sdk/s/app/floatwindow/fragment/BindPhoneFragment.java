/*
 * Screen for binding a phone number or replacing the bound one. The current mode is kept only in
 * the title text, which is one of "绑 定" (first bind), "换 绑" (verify old phone) or "绑定新手机" (bind
 * the new phone). The starting mode depends on whether a phone number is stored. The code button
 * checks the number and, in rebind mode, that it equals the stored one, then requests an SMS code
 * and starts a 60-second countdown. Confirm dispatches on the title. A first bind sends phone,
 * password and code. A rebind first verifies the old phone and code, which switches the title to
 * the new-phone mode, and the next confirm binds the new number.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.regex.Pattern;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends Fragment implements View.OnTouchListener {
    private Context mContext;
    private ImageView backImage;
    private TextView bindPhoneTitle;
    private TextView bindPhoneGuide;
    private EditText bindPhonePhoneEdit;
    private LinearLayout bindPhonePasswordLayout;
    private EditText bindPhonePasswordEdit;
    private EditText bindPhoneVerifyCodeEdit;
    private Button bindPhoneVerifyCodeButton;
    private TextView bindPhoneTips;
    private Button confirmButton;
    private View passwordLine;
    //手机号码校验规则
    private String pattern = "\\d{11}$";
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    private String oldPhoneNumber = "";
    /**
     * Countdown animator for the code button. It stays null until a code request succeeds, and
     * each successful request replaces it with a new one.
     */
    private ValueAnimator animator;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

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
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_bindphonefragment", "layout", mContext), container, false);

        backImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_back", "id", mContext));
        bindPhoneTitle = (TextView) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_title", "id", mContext));
        bindPhoneGuide = (TextView) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_guide", "id", mContext));
        bindPhonePhoneEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_phone", "id", mContext));
        bindPhonePasswordLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_passwordLayout", "id", mContext));
        bindPhonePasswordEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_password", "id", mContext));
        bindPhoneVerifyCodeEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_verifycode", "id", mContext));
        bindPhoneVerifyCodeButton = (Button) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_verifycodeButton", "id", mContext));
        bindPhoneTips = (TextView) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_tips", "id", mContext));
        confirmButton = (Button) view.findViewById(CommonUtil.getResourcesID("bindphonefragment_confirm", "id", mContext));
        passwordLine = view.findViewById(CommonUtil.getResourcesID("bindphonefragment_passwordline", "id", mContext));
        initData();

        view.setOnTouchListener(this);
        return view;
    }

    private void initData() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragment().getChildFragmentManager().beginTransaction().detach(BindPhoneFragment.this).commit();

            }
        });
        // An empty stored number selects first-bind mode, which keeps the password row. Rebind
        // mode hides the password row and its divider because the rebind requests send only the
        // phone number and the code.
        if(ConfigManager.getUserDataPhoneNumber(mContext).equals("")){
            bindPhoneTitle.setText("绑 定");
            bindPhoneGuide.setText("验证身份---确认绑定---绑定完成");
        }else{
            bindPhoneTitle.setText("换 绑");
            bindPhoneGuide.setText("验证身份---确认解绑---解绑完成");
            bindPhonePasswordLayout.setVisibility(View.GONE);
            passwordLine.setVisibility(View.GONE);
        }
        bindPhoneVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = bindPhonePhoneEdit.getText().toString();
                // Pattern.matches must match the whole input, so only exactly eleven digits pass.
                // For example "13800000000" is accepted, while a ten-digit string or
                // "+8613800000000" fails and shows the tip below.
                if(Pattern.matches(pattern, phone)){
                    // In rebind mode a code can only be sent to the number that is already bound.
                    // A different number shows a tip and returns without a request. In new-phone
                    // mode this check does not run.
                    if(bindPhoneTitle.getText().toString().equals("换 绑")){
                        //验证手机是否正确
                        if(!bindPhonePhoneEdit.getText().toString().equals(ConfigManager.getUserDataPhoneNumber(mContext))){
                            bindPhoneTips.setText("输入的手机号码与当前绑定的手机号码不一致");
                            bindPhoneTips.setVisibility(View.VISIBLE);
                            return ;
                        }
                    }
                    // The request type is "bind_confirm" only while verifying the old phone in "换
                    // 绑" mode. Both "绑 定" and "绑定新手机" send "bind".
                    String type = bindPhoneTitle.getText().toString().equals("换 绑")==true?"bind_confirm":"bind";
                    requestVerifyCode(phone,type);
                }else{
                    bindPhoneTips.setVisibility(View.VISIBLE);
                    bindPhoneTips.setText("请输入正确的手机号码");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tip left from an earlier action is hidden before each submit.
                bindPhoneTips.setVisibility(View.GONE);
                // The dispatch compares literal title strings. These must stay identical to the
                // texts set when the screen opens and when requestVerifyMobile switches modes, or
                // confirm will do nothing.
                if(bindPhoneTitle.getText().toString().equals("绑 定")){
                    requestBindPhone();
                }else if(bindPhoneTitle.getText().toString().equals("换 绑")){
                    requestVerifyMobile();
                }else if(bindPhoneTitle.getText().toString().equals("绑定新手机")){
                    requestBindNewPhone();
                }
            }
        });
    }

    private void requestVerifyCode(String phone,String type){
        // The outer callback means the HTTP call returned, and handleRepContent then decides
        // whether the server accepted the request. Only a double success starts the countdown.
        requestManager.requestGetVcode(phone, type, new HttpCallBack() {
            @Override
            public void onSuccess(String repContent) {
                responseManager.handleRepContent(repContent, new HttpCallBack() {
                    @Override
                    public void onSuccess(String repContent) {
                        // The button is disabled for the whole countdown so that repeated taps
                        // cannot request more codes.
                        bindPhoneVerifyCodeButton.setClickable(false);
                        // The value counts from 60 to 0 over 60000 ms at a linear rate, so it
                        // drops about 1 per second and the button shows the seconds left. For
                        // example, 45 seconds in it reads "15". At 0 the label changes to "重新发送"
                        // and the button can be tapped again.
                        animator = ValueAnimator.ofInt(60, 0);
                        animator.setDuration(60 * 1000);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                bindPhoneVerifyCodeButton.setText(String.valueOf(value));
                                if (value == 0) {
                                    bindPhoneVerifyCodeButton.setText("重新发送");
                                    bindPhoneVerifyCodeButton.setClickable(true);
                                }
                            }
                        });
                        animator.start();
                        bindPhoneTips.setVisibility(View.VISIBLE);
                        bindPhoneTips.setText("验证码已经发送，请注意查收");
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
        }, false);
    }

    private void requestBindPhone(){
        // A first bind sends the phone number, the password and the code in one request, then runs
        // the same two-stage success check.
        requestManager.requestFirstBindPhone(bindPhonePhoneEdit.getText().toString(), bindPhonePasswordEdit.getText().toString(), bindPhoneVerifyCodeEdit.getText().toString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String repContent) {
                        responseManager.handleRepContent(repContent, new HttpCallBack() {
                            @Override
                            public void onSuccess(String repContent) {
                                // The new number is saved locally, so the next time this screen
                                // opens it starts in rebind mode.
                                ConfigManager.setUserDataPhoneNumber(mContext,bindPhonePhoneEdit.getText().toString());
                                MViewUtil.showToast(mContext,"绑定成功");
                                // The settings label in the parent fragment's own view is
                                // relabelled to point at rebinding. The parent view must contain
                                // "setfragment_phone", otherwise this lookup returns nothing to
                                // set text on.
                                TextView bindPhone = (TextView)getParentFragment().getView().findViewById(CommonUtil.getResourcesID("setfragment_phone", "id", mContext));
                                bindPhone.setText("手机换绑");
                                getParentFragment().getChildFragmentManager().popBackStack();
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
    }

    private void requestVerifyMobile(){
        requestManager.requestCheckoutVerifyCode(bindPhonePhoneEdit.getText().toString(), bindPhoneVerifyCodeEdit.getText().toString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String repContent) {
                        responseManager.handleRepContent(repContent, new HttpCallBack() {
                            @Override
                            public void onSuccess(String repContent) {
                                // After the old phone is verified, the title switches the screen
                                // to new-phone mode, so the next confirm calls
                                // requestBindNewPhone. Both inputs are cleared so the user enters
                                // the new number and its own code.
                                bindPhoneTitle.setText("绑定新手机");
                                bindPhoneGuide.setText("验证身份---确认绑定---绑定完成");
                                bindPhonePhoneEdit.setText("");
                                bindPhoneVerifyCodeEdit.setText("");
                                // end() delivers the final value 0 to the update listener, which
                                // sets "重新发送". The two lines below must come after it to overwrite
                                // that. No animator runs when no code was requested in this screen.
                                if (animator != null) {
                                    animator.end();
                                }
                                bindPhoneVerifyCodeButton.setText("发送验证码");
                                bindPhoneVerifyCodeButton.setClickable(true);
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
    }

    private void requestBindNewPhone(){
        // Binds the new number with its code. On success the number is stored and this fragment is
        // removed through the parent's child fragment manager, rather than popped.
        requestManager.requestBindNewPhone(bindPhonePhoneEdit.getText().toString(), bindPhoneVerifyCodeEdit.getText().toString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String repContent) {
                        responseManager.handleRepContent(repContent, new HttpCallBack() {
                            @Override
                            public void onSuccess(String repContent) {
                                ConfigManager.setUserDataPhoneNumber(mContext,bindPhonePhoneEdit.getText().toString());
                                MViewUtil.showToast(mContext, "换绑成功");
                                getParentFragment().getChildFragmentManager().beginTransaction().remove(BindPhoneFragment.this).commit();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                MViewUtil.showToast(mContext, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        MViewUtil.showToast(mContext,errorMsg);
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
     * Consumes every touch so nothing behind this screen reacts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
