/*
 * Loads the notice list when attached and shows it in a list, or shows an empty-state layout when
 * there are no notices. Clicking a notice whose content is empty fetches the body. Only on a
 * successful fetch is the notice marked read. If none remain unread, the shared notice-tips flag
 * is cleared and the host hides its red point. The body is then shown in one reused child
 * WebFragment, and attached children are published to the static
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
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NoticeListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class NoticeFragment extends Fragment {
    /**
     * The attached activity, used for resource lookups, toasts and the request and response
     * helpers.
     */
    private Context mContext;
    private ListView noticeListView;
    private NoticeListAdapter noticeListAdapter;
    private ArrayList<ContentBean> noticeList;
    /**
     * The last child attached here, published again to the shared static when this fragment is
     * shown.
     */
    private Fragment openchildFragment;
    /**
     * The host activity, cast by orientation in onAttach so the notice red point can be hidden.
     */
    private FloatWindowInterface floatWindowInterface;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    /**
     * The tag used to find the single notice detail child. It differs from the news fragment's
     * tag.
     */
    private String WEBFRAGMENT = "noticewebFragment";
    private LinearLayout dataLayout;
    private RelativeLayout withoutNoticeLayout;

    /**
     * Starts with an empty list, which the server response replaces.
     */
    public NoticeFragment() {
        noticeList = new ArrayList<>();
    }

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        // Creates the helpers and resolves the host before the request starts, because the
        // callbacks use them.
        super.onAttach(activity);
        mContext = activity;
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);
        // A landscape host must be a FloatWindowLandActivity and a portrait host a
        // FloatWindowPortActivity, or the cast throws ClassCastException.
        if (CommonUtil.isScreenLandscape(mContext)) {
            floatWindowInterface = (FloatWindowLandActivity) activity;
        } else {
            floatWindowInterface = (FloatWindowPortActivity) activity;
        }
        // The notice request sends no user name, unlike the news request.
        requestManager.requestNoticeList(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                responseManager.handleNoticeList(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // A null errorMsg means the list parsed as a success. Otherwise the
                        // message is shown as a toast and nothing is built.
                        String errorMsg = data.getString("errorMsg");
                        if (errorMsg == null) {
                            // The entry under "noticesList" holds the notices at index 0. It
                            // replaces the constructor's list before initData builds the adapter
                            // over it.
                            ArrayList contentList = data.getIntegerArrayList("noticesList");
                            noticeList = (ArrayList) contentList.get(0);
                            // With no notices, the data layout is hidden and the empty-state
                            // layout shown. initData does not run, so the list gets no adapter.
                            if (noticeList.size() == 0) {
                                dataLayout.setVisibility(View.GONE);
                                withoutNoticeLayout.setVisibility(View.VISIBLE);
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
        // The layout and the view ids are looked up by resource name through
        // CommonUtil.getResourcesID.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_noticefragment", "layout",
                mContext), container, false);
        noticeListView = (ListView) view.findViewById(CommonUtil.getResourcesID("noticefragment_list",
                "id", mContext));
        dataLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("noticefragemnt_dataLayout", "id", mContext));
        withoutNoticeLayout = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("noticefragemnt_withoutNotices_Layout", "id", mContext));
        return view;
    }

    /**
     * Builds the adapter over noticeList and sets the click handling that fetches, marks read and
     * opens a notice.
     */
    private void initData() {
        noticeListAdapter = new NoticeListAdapter(mContext, noticeList);
        noticeListAdapter.itemOnClickListener = new NoticeListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final ContentBean contentBean) {
                // Empty content means the body has not been fetched yet. Once it is filled, later
                // clicks open the detail without a request.
                if (contentBean.getContent().equals("")) {
                    requestManager.requestNoticeContent(String.valueOf(contentBean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            responseManager.handleNoticeContent(contentBean, response, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    // Read state changes only in this fetch success path. A notice
                                    // whose content is already set skips this code and keeps its
                                    // stated value.
                                    int stated = contentBean.getStated();
                                    if (stated == 1) {
                                        boolean hasUnreadNotice = false;
                                        // Marked read before the scan so the clicked notice is not
                                        // counted. For example, with one unread notice left,
                                        // clicking it leaves none, so the flag clears and the red
                                        // point hides.
                                        contentBean.setStated(0);
                                        int size = noticeList.size();
                                        for (int i = 0; i < size; i++) {
                                            if (noticeList.get(i).getStated() == 1) {
                                                hasUnreadNotice = true;
                                                break;
                                            }
                                        }
                                        if (!hasUnreadNotice) {
                                            BaseFloatWindowActivity.isNoticeTips = false;
                                            // Unlike the news fragment, this one does not call
                                            // notifyDataSetChanged after changing stated, so the
                                            // row keeps its old look until the list redraws.
                                            floatWindowInterface.hideNoitceRedPoint();
                                        }
                                    }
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
        noticeListView.setAdapter(noticeListAdapter);
    }

    //公告的详情界面
    private void showWebFragment(String Title, String Content, String Time, String Author) {

        // The first call adds the WebFragment and puts it on the back stack so Back closes it.
        // Later calls overwrite its arguments, then detach and attach the same instance again so
        // its view is rebuilt. The detail can arrive after the state was saved, so the commit
        // allows state loss.
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment webFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
        if (webFragment == null) {
            fragmentTransaction.addToBackStack("noticeBackStack");
            // The detail is added inside this fragment's own frame layout, and its arguments come
            // from WebFragment.newInstance.
            fragmentTransaction.add(CommonUtil.getResourcesID("noticefragemnt_framelayout", "id",
                    mContext), WebFragment.newInstance(Title, Content, Time, Author), WEBFRAGMENT);
        } else {
            webFragment.getArguments().putString(WebFragment.WEBTITLE, Title);
            webFragment.getArguments().putString(WebFragment.WEBCONTENT, Content);
            webFragment.getArguments().putString(WebFragment.WEBTIME, Time);
            webFragment.getArguments().putString(WebFragment.WEBAUTHOR, Author);
            // Detached in a transaction of its own, run at once: with the attach in one
            // transaction the pair can be merged away and the old view kept.
            getChildFragmentManager().beginTransaction().detach(webFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            // Re-attaching in the outer transaction rebuilds the detail view from the arguments
            // rewritten above.
            fragmentTransaction.attach(webFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When this fragment is shown again, the shared static is pointed back at its own child,
        // which another fragment may have replaced while this one was hidden.
        if (!hidden) {
            if (openchildFragment != null) {
                BaseFloatWindowActivity.openChildFragment = openchildFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each child attached here is recorded locally and in the static on
        // BaseFloatWindowActivity, so the host can reach the open child.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }
}
