/*
 * Shows an activation-code dialog sized to the screen, and lets the user continue only after a
 * three-step network check succeeds. setActivationInfo supplies the activation id, the group key
 * and the site URL, and onClick reads them only when a button is tapped. The enter button sends
 * the id and the typed code through activateHttp. Its result goes to verifyHttp.handleRepContent,
 * and that result goes to handleActiveResult. Only a final value of 1 dismisses the dialog; every
 * failure goes through showError, which shows the message and clears the input.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.utils.SdkUtils;

/**
 * Listens to its own three buttons; onClick tells them apart by comparing the clicked view by
 * reference with the fields that initViews sets.
 */
public class ActivationDialog2 extends Dialog implements View.OnClickListener {

    private Context context;

    private EditText codeInput;
    private TextView tipsText;
    private LinearLayout contentLayout;
    private Button enterButton;
    private TextView gameNameView;
    private RelativeLayout webButton;
    private RelativeLayout qqButton;

    /**
     * Width in pixels, read once in the constructor; adjustDialogSize bases both dimensions of the
     * content panel on it.
     */
    private int screenWidth;
    /**
     * These stay empty until setActivationInfo runs, and onClick checks each one with
     * TextUtils.isEmpty before using it.
     */
    private String webUrl = "";
    private String qqKey = "";
    private String activationId = "";
    /**
     * activateHttp runs the first step of the activation chain; verifyHttp runs the second and
     * third.
     */
    private MRepManager verifyHttp;
    private MReqManager activateHttp;

    public ActivationDialog2(Context context) {
        super(context);
        this.context = context;

        // Reads the default display's metrics in the constructor, so the width is ready when
        // initViews sizes the panel in onCreate.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        verifyHttp = new MRepManager(this.context);
        activateHttp = new MReqManager(this.context);
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == enterButton) {
            final String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("激活码不可以为空");
                return;
            }
            if (TextUtils.isEmpty(activationId)) {
                showToast("激活ID为空，请检查接口数据");
                return;
            }

            // Hides any earlier error before a new attempt; the tip shows again only if a later
            // step fails.
            showError(false, "");

            // The callbacks are nested, so each step starts only after the one before it succeeds.
            // The pid from step one feeds step two, and the mid from step two feeds step three.
            activateHttp.requestActive(activationId, code, true, new HttpCallBack() {
                @Override
                public void onFail(int statecode, String errormsg) {
                    //激活失败
                    showError(true, "激活失败:" + errormsg);
                }

                @Override
                public void onSuccess(final String pid) {
                    verifyHttp.handleRepContent(pid, new HttpCallBack() {
                        @Override
                        public void onFail(int state, String s) {
                            showError(true, "激活失败:" + s);
                        }

                        @Override
                        public void onSuccess(final String mid) {
                            verifyHttp.handleActiveResult(mid, new HttpCallBack() {
                                @Override
                                public void onFail(int state, String s) {
                                    showError(true, s);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    // The last step returns its status as text. A value of 1
                                    // closes the dialog; any other number shows a generic failure
                                    // and leaves the dialog open for another try.
                                    final int result = Integer.parseInt(s);
                                    switch (result) {
                                        //激活成功
                                        case 1:
                                            ActivationDialog2.this.dismiss();
                                            break;
                                        default:
                                            showError(true, "激活失败");
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        // These checks are not chained with else-if, but a clicked view matches at most one field,
        // so only one branch runs.
        if (v == webButton) {
            if (TextUtils.isEmpty(webUrl)) {
                showToast("暂时还没有激活码官网地址");
            } else {
                SdkUtils.showWebDialog(context, webUrl, true, false, null);
            }
        }

        if (v == qqButton) {
            if (TextUtils.isEmpty(qqKey)) {
                showToast("暂时无法从QQ群获取激活码");
            } else {
                openQqGroup(qqKey);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the theme before the layout is inflated. Both the style and the layout are looked
        // up by name through CommonUtil.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_activation", "layout", context));

        initViews();
        // Depends on initViews having run, because gameNameView is assigned there.
        gameNameView.setText(CommonUtil.getAppName(context));
        // Back and outside taps are both disabled, so within this code the dialog closes only on a
        // final result of 1.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The parameter order differs from the field order: aid goes to activationId, qqkey to qqKey
     * and siteUrl to webUrl.
     */
    public void setActivationInfo(String aid, String qqkey, String siteUrl) {
        this.webUrl = siteUrl;
        this.qqKey = qqkey;
        this.activationId = aid;
    }

    /**
     * Must run after setContentView, because every findViewById searches the layout inflated
     * there.
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("activation_content", "id", context));
        adjustDialogSize(contentLayout);

        gameNameView = (TextView) findViewById(CommonUtil.getResourcesID("activation_gamename", "id", context));
        codeInput = (EditText) findViewById(CommonUtil.getResourcesID("activation_edittext_input", "id", context));
        tipsText = (TextView) findViewById(CommonUtil.getResourcesID("activation_text_tips", "id", context));

        enterButton = (Button) findViewById(CommonUtil.getResourcesID("aiyoures_activation_entergame", "id", context));
        webButton = (RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_web", "id", context));
        qqButton = (RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_qq", "id", context));

        enterButton.setOnClickListener(this);
        webButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    /**
     * Landscape uses half the screen width and portrait uses 90 percent, and the height is always
     * 0.76 of that width. For a 1080 px portrait screen this gives 972 by 738, since 972 × 0.76 =
     * 738.72 is cast down.
     */
    private void adjustDialogSize(LinearLayout content) {
        FrameLayout.LayoutParams params;
        if (CommonUtil.isScreenLandscape(context)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.76));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.76));
        }
        params.gravity = Gravity.CENTER;
        content.setLayoutParams(params);
    }

    /**
     * When b is true, shows s in the tip and clears the typed code so the user must enter it
     * again. When b is false, hides the tip and ignores s.
     */
    private void showError(boolean b, String s) {
        if (b) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(s);
            codeInput.setText("");
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * 唤起QQ群
     *
     * @param key
     * @return
     */
    private boolean openQqGroup(String key) {
        // The key is appended as it is to the end of a fixed URI.
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // startActivity throws when nothing on the device handles the URI. The exception is
        // caught, a toast is shown and false is returned; onClick ignores the return value.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast("未安装手Q或安装的版本不支持");
        return false;
    }
}
