/*
 * Runs a help screen: a block of four question shortcuts plus a question list, and a search box
 * whose results replace the block while searching. onCreateView binds the views and requests the
 * list with an empty keyword. That answer feeds initData, which fills the shortcuts, wires every
 * listener and binds the list. Typing is debounced through handler and runnable, and a non-empty
 * keyword fills the search list instead. Picking a question fetches its content by id and shows it
 * in a child web fragment through showWebFragment. Each attached child is reported to
 * BaseFloatWindowActivity.openChildFragment.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.CustomerListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class CustomerFragment extends Fragment {

    /**
     * Tag under which the web child is added and later looked up, so repeated opens reuse it
     * instead of adding another.
     */
    private String WEBFRAGMENT="customerwebFragment";

    private ListView questionListView;
    private ListView searchListView;
    private EditText searchEditText;
    private Button searchButton;
    private LinearLayout customerfragmentLayout;
    private LinearLayout customerfragmentSearchLayout;
    private LinearLayout firstQuestionLayout;
    private LinearLayout twoQuestionLayout;
    private LinearLayout threeQuestionLayout;
    private LinearLayout fourQuestionLayout;
    private TextView firstQuestionText;
    private TextView twoQuestionText;
    private TextView threeQuestionText;
    private TextView fourQuestionText;
    private TextView searchTipsText;

    private Context mContext;
    private Activity mActivity;

    /**
     * Default list from an empty-keyword request; its first three entries also feed the shortcut
     * boxes.
     */
    private ArrayList<ContentBean> customerList=new ArrayList<>();
    /**
     * Results of the latest non-empty search, replaced whole on each answer.
     */
    private ArrayList<ContentBean> searchList=new ArrayList<>();

    private InputMethodManager inputMethodManager;//输入法管理
    /**
     * Created with the fragment, on the thread that builds it, and used only to delay search
     * requests. runnable holds the pending request so it can be cancelled.
     */
    Handler handler = new Handler();
    Runnable runnable;

    private RequsetManager requestManager;

    private ResponseManager responseManager;

    /**
     * Last child fragment attached since the latest onResume; it is put back into
     * BaseFloatWindowActivity when this fragment is shown again.
     */
    private Fragment openchildFragment;

 
    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }
 
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
        mActivity=activity;

        requestManager=new RequsetManager(mContext);

        responseManager=new ResponseManager(mContext);
    }

    /**
     * One request serves both modes. An empty keyword refreshes customerList and rebuilds the main
     * block through initData; any other keyword fills searchList. For example, "pay" with zero
     * results shows searchTipsText and hides the search list.
     */
    private void requestCustomerList(final String keyword){
        requestManager.requestCustomerList(keyword, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                responseManager.handleCustomerList(result, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // Only code 200 counts as success; any other code shows the bundle's
                        // errorMsg.
                        if(bundle.getInt("code")==200){
                            // The list is the first element of the ArrayList under "customerList",
                            // unwrapped by an unchecked cast.
                            ArrayList customerArrayList=bundle.getIntegerArrayList("customerList");
                            if(keyword.equals("")){
                                customerList= (ArrayList<ContentBean>) customerArrayList.get(0);
                                initData();
                            }else{
                                searchList=(ArrayList<ContentBean>) customerArrayList.get(0);
                                if(searchList.size()==0){
                                    searchTipsText.setVisibility(View.VISIBLE);
                                    searchListView.setVisibility(View.GONE);
                                }else{
                                    searchTipsText.setVisibility(View.GONE);
                                    searchListView.setVisibility(View.VISIBLE);
                                    initSearchList();
                                }

                            }

                        }else{
                            String msg=bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext,msg);
                        }
                    }

                    @Override
                    public void onFail(String str) {
                        MViewUtil.showToast(mContext,str);
                    }
                });
            }

            @Override
            public void onFail(int statusCode, String errorMsg) {
                MViewUtil.showToast(mContext, errorMsg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View customerFragmentView =inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_customerfragment", "layout", mContext), container, false);
        searchEditText = (EditText) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_searchedit", "id", mContext));
        searchButton = (Button)customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_search", "id", mContext));
        firstQuestionLayout = (LinearLayout) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_firstquestion", "id", mContext));
        twoQuestionLayout = (LinearLayout) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_twoquestion", "id", mContext));
        threeQuestionLayout = (LinearLayout) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_threequestion", "id", mContext));
        fourQuestionLayout = (LinearLayout) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_fourquestion", "id", mContext));
        firstQuestionText = (TextView) customerFragmentView.findViewById(CommonUtil.getResourcesID("firstquestion_text", "id", mContext));
        twoQuestionText = (TextView) customerFragmentView.findViewById(CommonUtil.getResourcesID("twoquestion_text", "id", mContext));
        threeQuestionText = (TextView) customerFragmentView.findViewById(CommonUtil.getResourcesID("threequestion_text", "id", mContext));
        fourQuestionText = (TextView) customerFragmentView.findViewById(CommonUtil.getResourcesID("fourquestion_text", "id", mContext));
        searchTipsText=(TextView) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_tips", "id", mContext));
        questionListView = (ListView) customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragment_list", "id", mContext));
        customerfragmentLayout=(LinearLayout)customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragemnt_ll", "id", mContext));
        customerfragmentSearchLayout=(LinearLayout)customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_ll", "id", mContext));
        searchListView=(ListView)customerFragmentView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_list", "id", mContext));

        // Taken from the application context. The focus and cancel handlers both null-check it
        // before hiding the keyboard.
        inputMethodManager = (InputMethodManager)mActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Loads the default list. The listeners are set only once this answer reaches initData.
        requestCustomerList("");

        return customerFragmentView;
    }

    private void initSearchList(){
        // Built anew for every search answer. Each row, whatever its position, fetches its content
        // by id.
        CustomerListAdapter customerListAdapter =new CustomerListAdapter(mContext,searchList,false);
        customerListAdapter.itemOnClickListener=new CustomerListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(int position, ContentBean model) {
                requestQuestionContent(String.valueOf(model.getId()));
            }
        };
        searchListView.setAdapter(customerListAdapter);
    }

    /**
     * Expects at least three entries in customerList. Indexes 0 to 2 fill the shortcut boxes, and
     * their click handlers read the same indexes again at click time, so they use the list current
     * then.
     */
    private void initData(){

        firstQuestionText.setText(customerList.get(0).getTitle());
        twoQuestionText.setText(customerList.get(1).getTitle());
        threeQuestionText.setText(customerList.get(2).getTitle());
        // The fourth box is fixed: it does not come from the list and always opens the online
        // customer service page.
        fourQuestionText.setText("在线客服");

        searchEditText.addTextChangedListener(searchTextWatcher);

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press in the search box switches to search mode: the search layout is shown,
                // the main block is hidden and the button is relabelled as cancel. Returning false
                // lets the EditText still handle the touch, so it gains focus and the cursor as
                // usual.
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    customerfragmentSearchLayout.setVisibility(View.VISIBLE);
                    customerfragmentLayout.setVisibility(View.GONE);
                    searchButton.setText("取消");
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus hides the soft keyboard, using the window token of the view.
                if(!hasFocus){
                    if(inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        /*搜索*/
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves search mode. setText("") fires the watcher, which schedules a request
                // with an empty keyword. Removing the runnable afterwards cancels that request, so
                // this order keeps the cancel from reloading the default list two seconds later.
                customerfragmentLayout.setVisibility(View.VISIBLE);
                customerfragmentSearchLayout.setVisibility(View.GONE);
                searchButton.setText("搜索");
                searchEditText.setText("");
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if(runnable != null){
                    handler.removeCallbacks(runnable);
                }
            }
        });

        firstQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuestionContent(String.valueOf(customerList.get(0).getId()));
            }
        });

        twoQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuestionContent(String.valueOf(customerList.get(1).getId()));
            }
        });

        threeQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestQuestionContent(String.valueOf(customerList.get(2).getId()));
            }
        });

        fourQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The sidebar service address gets the SDK parameters added before it is opened in
               // the web child.
               String url=SdkWebManager.addSdkParams(mContext,RequestUrls.WEB_SIDEBAR_KEFU);
                showWebFragment("在线客服", url);
            }
        });

        // In the main list, row 0 opens straight from its own title and content with no request;
        // every other row fetches its content by id.
        CustomerListAdapter customerListAdapter =new CustomerListAdapter(mContext,customerList,true);
        customerListAdapter.itemOnClickListener=new CustomerListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(int position, ContentBean model) {
                if(position==0){
                    showWebFragment(model.getTitle(),model.getContent());
                }else{
                    requestQuestionContent(String.valueOf(model.getId()));
                }
            }
        };
        questionListView.setAdapter(customerListAdapter);
    }

    /**
     * Reuses the web child when it already exists: the new title and content go in as arguments
     * and it is detached and attached again, so its view is rebuilt from them. Only the first open
     * is pushed on the back stack. Answers can arrive after the state was saved, so the commit
     * allows state loss.
     */
    private void showWebFragment(String title,String content){
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        Fragment childfragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);


        if (childfragment == null) {
            // On the first open the web child goes into the frame layout under its tag. The back
            // stack entry lets a back-stack pop remove it again.
            fragmentTransaction.addToBackStack("customerBackStack").add(CommonUtil.getResourcesID("customerfragemnt_framelayout","id", mContext), WebFragment.newInstance(title,content),WEBFRAGMENT);
        } else {
            childfragment.getArguments().putString(WebFragment.WEBTITLE, title);
            childfragment.getArguments().putString(WebFragment.WEBCONTENT, content);
            // Detached in a transaction of its own, run at once: with the attach in one
            // transaction the pair can be merged away and the old view kept.
            getChildFragmentManager().beginTransaction().detach(childfragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            fragmentTransaction.attach(childfragment);
        }

        // Commits the add or the attach, whichever branch was taken.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fetches one answer by id. On code 200 it shows the title and content in the web child; any
     * other code or failure ends in a toast.
     */
    private void requestQuestionContent(String id){

        requestManager.requestCustomerContent(id, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                responseManager.handleCustomerContent(result, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if(bundle.getInt("code")==200){
                            String title=bundle.getString("title");
                            String content=bundle.getString("content");
                            showWebFragment(title,content);
                        }else{
                            String msg=bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext,msg);
                        }
                    }

                    @Override
                    public void onFail(String str) {
                        MViewUtil.showToast(mContext,str);
                    }
                });
            }

            @Override
            public void onFail(int statusCode, String errorMsg) {
                MViewUtil.showToast(mContext, errorMsg);
            }
        });
    }

    private TextWatcher searchTextWatcher=new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        // Debounces typing: each change cancels the pending request and schedules a new one 2000
        // ms later, so only text left unchanged for two seconds is sent. For example, typing "a"
        // and then "ab" within a second sends one request, for "ab".
        @Override
        public void afterTextChanged(final Editable s) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // runOnUiThread keeps the request, and the view updates in its answer, on the
                    // UI thread whatever thread the handler runs on.
                    mActivity.runOnUiThread(new Runnable() {
                        //定时器要执行的代码，也就是请求后台的那段代码
                        @Override
                        public void run() {

                            requestCustomerList(s.toString());
                        }
                    });
                }
            };
            handler.postDelayed(runnable, 2000);// 设置时间到了的话，就执行上面的runnable里面的方法
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Cleared on each resume, so onHiddenChanged only puts back a child attached after this
        // point.
        openchildFragment = null;
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // When this fragment is shown again, it restores the activity's static openChildFragment
        // from its own record.
        if (!hidden && openchildFragment != null) {
            BaseFloatWindowActivity.openChildFragment = openchildFragment;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Every attached child, the web child included, is recorded both here and in the
        // activity's static field.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;

        super.onAttachFragment(openchildFragment);
    }

}
