/*
 * Lets the user pick one of several sub accounts and log in with it. setSubAccountData supplies
 * the list and preselects its first entry. The first tap on the selector builds a drop-down popup
 * backed by the same list, and later taps toggle it. Picking an item replaces the chosen user. The
 * enter button sends the chosen user to the server. On success, the decoded user info is written
 * into that same object, which then goes to the owner's login handler. Any failure shows a toast
 * and returns to the login home screen.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SdkUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子账号选择界面
 */
public class LoginOfChooseSubAccount extends BaseTagView {

    /**
     * Created in onCreate; loginBySubAccount needs it, so it must not be called before onCreate.
     */
    private RequsetManager requestManager;
    /**
     * Null until the first selector tap builds the popup; setSubAccountData checks this before
     * pushing a new list.
     */
    private AccountPopAdapter accountAdapter;
    private PopupWindow accountSelectPop;

    private LoginContent father;

    /**
     * 是否显示密码
     */
    private boolean isShowPwd = false;

    // 第一句文字
    private TextView sdkview_sub_line1_account;

    private RelativeLayout sdkview_sub_line1;
    private ImageView sdkview_sub_line1_select;

    // 回退
    private ImageView sdkview_sub_back;
    // 登陆
    private Button sdkview_sub_login;
    private Button sdkview_sub_to_create;

    /**
     * Null until setSubAccountData gets a non-empty list or the user picks an item. The login
     * request is sent with whatever it holds at that moment.
     */
    private UserInfoBean choosenUesr;
    /**
     * Shared by reference with the popup adapter. The item click handler reads this field at click
     * time, so it always indexes the latest list.
     */
    private ArrayList<UserInfoBean> accountList;
    private boolean isFisrtStart = true;

    public LoginOfChooseSubAccount(Activity context, String child,LoginContent father) {
        super(context, child);
        this.father = father;
    }

    @Override
    protected View getParent() {
        return inflate(getLayoutId("aiyoures_login_sub_choose"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The list must not be null, because its size is read right away. The first entry becomes both
     * the default choice and the shown name. An empty list leaves the previous choice and text
     * unchanged. The list is kept by reference and handed to the popup adapter, at once when the
     * popup already exists.
     */
    public void setSubAccountData(ArrayList<UserInfoBean> subAccounts) {
        // Example: passing a list of two users sets the text to the first user's name and makes
        // that user the choice.
        accountList = subAccounts;
        if (accountAdapter != null) {
            accountAdapter.setList(accountList);
            accountAdapter.notifyDataSetChanged();
        }
        if (accountList.size() >0) {
            sdkview_sub_line1_account.setText(accountList.get(0).getMuname());
            choosenUesr = accountList.get(0);
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        sdkview_sub_back = (ImageView) findViewById(getResId("sdkview_sub_back"));
        sdkview_sub_line1 = (RelativeLayout) findViewById(getResId("sdkview_sub_line1"));
        
        
        sdkview_sub_line1_select = (ImageView) findViewById(getResId("sdkview_sub_line1_select"));
        sdkview_sub_line1_account = (TextView) findViewById(getResId("sdkview_sub_line1_account"));
        sdkview_sub_login = (Button) findViewById(getResId("sdkview_sub_login"));
        sdkview_sub_to_create = (Button) findViewById(getResId("sdkview_sub_to_create"));
        sdkview_sub_back.setOnClickListener(new ToBackListener());
        sdkview_sub_login.setOnClickListener(new ToEnterGame());
        sdkview_sub_to_create.setOnClickListener(new ToCreateSubAccount());
        sdkview_sub_line1_select.setOnClickListener(new selectAccountListener());
    }

    /**
     * 初始化选择账号的弹出框
     */
    private void initPopWindows() {
        // Guards against a tap before any data arrived. The adapter then starts with an empty list
        // that setSubAccountData can later replace.
        if (accountList == null) {
            accountList = new ArrayList<UserInfoBean>();
        }
        
        ListView accountListView = new ListView(getActivity());
        // 设置滚动时的缓存背景色
        accountListView.setCacheColorHint(Color.WHITE);
        // 将失去焦点模式关闭，否则焦点被子控件抢去
        accountListView.setFocusable(false);
        // 去除分割线
        accountListView.setDivider(null);
        
        // 条目点击
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the selection is applied, so the row choice and the
                // shown name change together.
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                sdkview_sub_line1_account.setText(accountList.get(position).getMuname());
                // 保存选中对象
                choosenUesr = accountList.get(position);
            }
        });
        // 创建弹出框
        accountSelectPop = new PopupWindow(accountListView, sdkview_sub_line1.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 使其获取焦点
        accountSelectPop.setFocusable(true);
        // 点击外面可以消失
        accountSelectPop.setOutsideTouchable(true);
        // 设置背景
        accountSelectPop.setBackgroundDrawable(getActivity().getResources().getDrawable(getDrawableId("aiyoures_sdk_listview_pop_bg")));
        // 设置适配器
        accountAdapter = new AccountPopAdapter(getActivity(), accountList,true);
        accountListView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 返回按钮
     */
    class ToBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            father.switchToLoginHome();
        }
    }

    /**
     * 选择账号按钮
     */
    class selectAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ignores rapid repeated taps, using the check from the base view, so one burst of
            // taps cannot open and close the popup at once.
            if (isQuickClick()) {
                return;
            }

            if (accountSelectPop != null) {
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_sub_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                // 首次点击
                initPopWindows();
                // A freshly built popup is never showing, so the first tap always opens it.
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_sub_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            }
        }
    }

    /**
     * 进入游戏按钮
     */
    class ToEnterGame implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }

            sdkview_sub_line1_account.getText().toString().trim();
            // Sends the login for the user picked in the popup or preselected by
            // setSubAccountData, not for the text in the row.
            loginBySubAccount();

        }

    }

    /**
     * 子账号登陆
     */
    public void loginBySubAccount() {

        // Two-stage result: the raw response first goes through the owner's handleRepContent, and
        // only its success branch reads the data. A failure at either stage shows the error and
        // returns to the login home screen.
        requestManager.requestSubAccountLogin(choosenUesr, new HttpCallBack() {

            // 登录成功
            @Override
            public void onSuccess(String response) {
                father.getResponse().handleRepContent(response, new HttpCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject  jsonObj = new JSONObject(response);
                            JSONObject  jsonRoot = JSONUtils.getJsonObj(jsonObj, "data");
                            // Only when "uinfo" is present are the id, name and token copied onto
                            // the chosen user. Because this object is also an entry of the shared
                            // list, the list entry is updated too.
                            if (jsonRoot.has("uinfo")) {
                                String uinfoStr = JSONUtils.getJsonStr(jsonRoot, "uinfo");
                                String jsonStr = CodeManager.decodeSpecial(getParent().getContext(), uinfoStr);

                                // Before printing, the regex replaces the value of any
                                // "access_token" field with "***".
                                System.out.println("登录返回数据uinfo："+jsonStr.replaceAll("(\"access_token\"\\s*:\\s*\")[^\"]*", "$1***"));
                                JSONObject  jsonObjUid = new JSONObject(jsonStr);
                                // 登录成功接口数据获取到相应的用户ID和令牌
                                choosenUesr.setUid(JSONUtils.getJsonStr(jsonObjUid, "uid"));
                                choosenUesr.setUname(JSONUtils.getJsonStr(jsonObjUid, "uname"));
                                choosenUesr.setAccess_token(JSONUtils.getJsonStr(jsonObjUid, "access_token"));
                            }
                            // A "news" object opens a web dialog with its "content" text. This
                            // happens independently of the uinfo step.
                            if (jsonRoot.has("news")) {
                                JSONObject jsonNews = JSONUtils.getJsonObj(jsonRoot, "news");
                                //弹出公告
                                if(jsonNews!=null){
                                    String text = JSONUtils.getJsonStr(jsonNews, "content");
                                    SdkUtil.openWebDialog(getParent().getContext(), text,true,false,true,null);
                                }
                            }
                             
                        } catch (JSONException e) {
                            // A parse error is only printed. Execution still falls through to the
                            // success handler below, using the chosen user as it stands.
                            e.printStackTrace();
                        }
                        // Passes empty strings for the second and third arguments, together with
                        // the owner's child callback, to finish the login.
                        father.getResponse().handleLoginSuccessUinfo(choosenUesr,"", "", false, false, father.getChildCallBack());

                    }

                    @Override
                    public void onFail(int errorCode, String errorInfo) {
                        showToast(errorInfo);
                        father.switchToLoginHome();
                    }
                });
            }

            // 登录失败
            @Override
            public void onFail(int errorCode, String errorInfo) {
                // 这里的错误原因会在toast之后返回主页面
                showToast(errorInfo);
                father.switchToLoginHome();
            }
        });
    }

    /**
     * 创建按钮
     */
    class ToCreateSubAccount implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Switches to the screen for creating a new sub account.
            father.switchToSubCreate();
        }
        
    }
}
