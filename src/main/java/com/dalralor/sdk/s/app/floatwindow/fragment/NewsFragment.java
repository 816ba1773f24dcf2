/*
 * Loads the news list for the stored user name when attached and shows it in a list, or shows an
 * empty-state layout when there are no items. Clicking an item marks it read. When no unread items
 * remain, this clears the shared news-tips flag and tells the host activity to hide its news red
 * point. An item's body is fetched on the first click if its content is still empty. It is then
 * shown in a child WebFragment, and that one instance is reused for later clicks. The latest
 * attached child fragment is also published to the static
 * BaseFloatWindowActivity.openChildFragment.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NewsListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 新闻的fragment
 */
public class NewsFragment extends Fragment {

    /**
     * The attached activity, used for resource lookups, toasts and the request and response
     * helpers.
     */
    private Context mContext;
    private ArrayList<ContentBean> newsList;
    private ListView newsListView;
    private NewsListAdapter newsListAdapter;
    /**
     * The last child fragment attached here. onResume clears it, and onHiddenChanged publishes it
     * again to the shared static when this fragment is shown.
     */
    private Fragment openchildFragment;
    /**
     * The host activity, seen through the interface so the red point can be hidden.
     */
    private FloatWindowInterface floatWindowInterface;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    /**
     * The tag used to find the single detail child. It differs from the notice fragment's tag, so
     * the two detail views never clash.
     */
    private String WEBFRAGMENT = "newswebFragment";
    private LinearLayout dataLayout;
    private RelativeLayout withoutNewsLayout;

    /**
     * Starts with an empty list, which the server response replaces.
     */
    public NewsFragment() {
        newsList = new ArrayList<>();
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host is cast by screen orientation. A landscape host must be a
        // FloatWindowLandActivity and a portrait host a FloatWindowPortActivity, or the cast
        // throws ClassCastException.
        if (CommonUtil.isScreenLandscape(mContext)) {
            floatWindowInterface = (FloatWindowLandActivity) activity;
        } else {
            floatWindowInterface = (FloatWindowPortActivity) activity;
        }
        requestManager = new RequsetManager(mContext);
        responseManager = new ResponseManager(mContext);
        // The list request sends the stored user name. Like the gift fragment, the request starts
        // at attach time.
        requestManager.requestNewsList(ConfigManager.getUserName(mContext), new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                responseManager.handleNewsList(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String errorMsg = data.getString("errorMsg");
                        if (errorMsg == null) {
                            // The entry under "contentList" holds the news list at index 0.
                            // Assigning it here, before initData, means the adapter is built over
                            // the server's list.
                            ArrayList contentList = data.getIntegerArrayList("contentList");
                            newsList = (ArrayList) contentList.get(0);
                            // With an empty list, only the empty-state layout is shown and
                            // initData never runs, so no adapter is set.
                            if (newsList.size() == 0) {
                                withoutNewsLayout.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                            } else {
                                initData();
                            }
                        } else {
                            MViewUtil.showToast(mContext, errorMsg);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        MViewUtil.showToast(mContext, errorMsg);
                    }
                });
            }

            @Override
            public void onFail(int responseCode, String msg) {
                MViewUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_newsfragment", "layout",
                mContext), container, false);
        newsListView = (ListView) view.findViewById(CommonUtil.getResourcesID("newsfragment_list", "id", mContext));
        withoutNewsLayout = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("newsfragemnt_withoutNews_Layout", "id", mContext));
        dataLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("newsfragemnt_dataLayout", "id", mContext));
        return view;
    }

    /**
     * Builds the adapter over newsList and sets the click handling that marks items read and opens
     * their detail.
     */
    private void initData() {
        newsListAdapter = new NewsListAdapter(mContext, newsList);
        newsListAdapter.itemOnClickListener = new NewsListAdapter.ItemOnClickListener() {
            @Override
            //获取新闻详情，展示webView
            public void clickItem(final ContentBean contentBean) {
                // A stated value of 1 marks an unread item. For example, if two of three items are
                // unread, clicking one leaves one unread and the red point stays. Clicking the
                // last unread item clears it.
                final int stated = contentBean.getStated();
                if (stated == 1) {
                    boolean hasUnreadNews = false;
                    // The item is marked read before the scan so it does not count itself as
                    // unread.
                    contentBean.setStated(0);
                    int size = newsList.size();
                    for (int i = 0; i < size; i++) {
                        if (newsList.get(i).getStated() == 1) {
                            hasUnreadNews = true;
                            break;
                        }
                    }
                    if (!hasUnreadNews) {
                        BaseFloatWindowActivity.isNewsTips = false;
                        floatWindowInterface.hideNewsRedPoint();
                    }
                }
                // Runs on every click so the row shows its new read state straight away.
                newsListAdapter.notifyDataSetChanged();
                // Empty content means the body has not been fetched yet. A later click skips the
                // request once the bean holds non-empty content.
                if (contentBean.getContent().equals("")) {
                    requestManager.requestNewsContent(String.valueOf(contentBean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            responseManager.handleNewsContent(contentBean, response, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    // The detail is built from the bean's fields after
                                    // handleNewsContent has been given the bean and the response.
                                    showWebFragment(contentBean.getTitle(), contentBean.getContent(), contentBean.getTime(), contentBean.getAuthor());
                                }

                                @Override
                                public void onFail(String errorMsg) {
                                    MViewUtil.showToast(mContext, errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onFail(int responseCode, String msg) {
                            MViewUtil.showToast(mContext, msg);
                        }
                    });
                } else {
                    showWebFragment(contentBean.getTitle(), contentBean.getContent(), contentBean.getTime(), contentBean.getAuthor());
                }
            }
        };
        newsListView.setAdapter(newsListAdapter);
    }

    //展示新闻详情
    private void showWebFragment(String Title, String Content, String Time, String Author) {
        // The first call adds a WebFragment under the tag and pushes it onto the back stack, so
        // Back removes it. Later calls rewrite its existing arguments bundle, then detach and attach
        // it again so its view is rebuilt from them. The detail can arrive after the state was
        // saved, so the commit allows state loss.
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment webFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
        if (webFragment == null) {
            fragmentTransaction.addToBackStack("newsBackStack");
            // The detail goes into the frame layout inside this fragment's view, and its arguments
            // are built by WebFragment.newInstance.
            fragmentTransaction.add(CommonUtil.getResourcesID("newsfragemnt_framelayout", "id", mContext), WebFragment.newInstance(Title, Content, Time, Author), WEBFRAGMENT);
        } else {
            webFragment.getArguments().putString(WebFragment.WEBTITLE, Title);
            webFragment.getArguments().putString(WebFragment.WEBCONTENT, Content);
            webFragment.getArguments().putString(WebFragment.WEBTIME, Time);
            webFragment.getArguments().putString(WebFragment.WEBAUTHOR, Author);
            // Detached in a transaction of its own, run at once: with the attach in one
            // transaction the pair can be merged away and the old view kept.
            getChildFragmentManager().beginTransaction().detach(webFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            fragmentTransaction.attach(webFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Clears the remembered child each time this fragment resumes. It is filled again only
        // when onAttachFragment runs.
        openchildFragment = null;
        super.onResume();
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
    public void onHiddenChanged(boolean hidden) {
        // When this fragment is shown again, the shared static is pointed back at its own child.
        // While hidden, another fragment may have replaced it through its own onAttachFragment.
        if (!hidden) {
            if (openchildFragment != null) {
                BaseFloatWindowActivity.openChildFragment = openchildFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Records the child both here and in the static on BaseFloatWindowActivity, so the host
        // activity can reach the child that is open.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }
}
