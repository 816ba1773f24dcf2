/*
 * Loads the player's gift packs when attached to the activity and shows them in a list with two
 * tabs, unclaimed and claimed. The response is split into two lists, and giftList, the list the
 * adapter reads, is refilled from one of them whenever a tab is clicked. Clicking an unclaimed
 * item asks the server to claim it and then moves it to the claimed list. Clicking any other item
 * copies its content to the clipboard. initData uses the views found in onCreateView, so it runs
 * only once the list response has arrived.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.GiftListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 礼包的fragment
 */
public class GiftFragment extends Fragment {

    /**
     * The attached activity, used for resource lookups, toasts and the request and response
     * helpers.
     */
    private Context mContext;
    //当前展示的礼包
    private ArrayList<ContentBean> giftList;
    //已领取的礼包
    private ArrayList<ContentBean> receiveList;
    //未领取的礼包
    private ArrayList<ContentBean> unReceiveList;
    //礼包列表的listView
    private ListView giftListView;
    //未领取的文本
    private TextView unReceivedText;
    //已领取的文本
    private TextView ReceivedText;
    /**
     * Created in initData over giftList. Tab clicks and claims change giftList in place and then
     * call notifyDataSetChanged, so the adapter must keep reading that same list instance.
     */
    private GiftListAdapter giftListAdapter;
    //接口请求
    private RequsetManager requestManager;
    //相应数据处理
    private ResponseManager responseManager;

    /**
     * giftList is created here and never reassigned. The unclaimed and claimed lists are replaced
     * wholesale when the server response arrives.
     */
    public GiftFragment() {
        giftList = new ArrayList<>();
        receiveList = new ArrayList<>();
        unReceiveList = new ArrayList<>();
    }

    /**
     * Takes no arguments; all data comes from the request started in onAttach.
     */
    public static GiftFragment newInstance() {
        return new GiftFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        // The gift list request starts as soon as the fragment is attached, and its result comes
        // back through the nested callbacks below.
        super.onAttach(activity);
        mContext = activity;
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);
        requestManager.requestGiftList(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                responseManager.handleGiftList(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // A null errorMsg means the response parsed as a success. Any other value
                        // is shown as a toast and the list is left unbuilt.
                        String errorMsg = data.getString("errorMsg");
                        if (errorMsg == null) {
                            // The entry under "giftList" holds two lists in a fixed order,
                            // unclaimed first and claimed second, and both are taken by raw cast.
                            ArrayList contentList = data.getIntegerArrayList("giftList");
                            unReceiveList = (ArrayList) contentList.get(0);//未领取的礼包
                            receiveList = (ArrayList) contentList.get(1);//已领取的礼包
                            // The view starts on the unclaimed tab, which matches onCreateView
                            // marking unReceivedText as selected.
                            giftList.addAll(unReceiveList);
                            initData();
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

    /**
     * Wires the two tabs, builds the adapter and sets the item click handler. It is called once,
     * after the list data has arrived.
     */
    private void initData() {
        unReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the other tab first so that only one tab shows as selected.
                if (ReceivedText.isSelected()) {
                    ReceivedText.setSelected(false);
                }
                // Refills the existing list rather than assigning a new one so the adapter sees
                // the change. For example, with 3 unclaimed and 2 claimed, clicking Received
                // leaves giftList holding those 2.
                giftList.clear();
                giftList.addAll(unReceiveList);
                unReceivedText.setSelected(true);
                giftListAdapter.notifyDataSetChanged();
            }
        });
        ReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unReceivedText.isSelected()) {
                    unReceivedText.setSelected(false);
                }
                giftList.clear();
                giftList.addAll(receiveList);
                ReceivedText.setSelected(true);
                giftListAdapter.notifyDataSetChanged();
            }
        });
        // The tab listeners refer to this adapter, but they only run on a click, which comes after
        // this assignment.
        giftListAdapter = new GiftListAdapter(mContext, giftList);
        giftListAdapter.itemOnClickListener = new GiftListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final ContentBean contentBean) {
                //stated为0表示未领取，否则复制礼包码
                if (contentBean.getStated() == 0) {
                    // The gift id is sent as a decimal string.
                    requestManager.requestGiftGet(String.valueOf(contentBean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            responseManager.handleGiftGet(contentBean, response, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    String errorMsg = data.getString("errorMsg");
                                    if (errorMsg == null) {
                                        MViewUtil.showToast(mContext, "领取成功");
                                        // A claimed gift moves from the unclaimed list to the end
                                        // of the claimed list and drops out of the rows now shown.
                                        // It appears under the claimed tab the next time that tab
                                        // refills giftList.
                                        unReceiveList.remove(contentBean);
                                        receiveList.add(contentBean);
                                        giftList.remove(contentBean);
                                        //刷新列表
                                        giftListAdapter.notifyDataSetChanged();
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
                } else {
                    // A non-zero stated value takes this branch, which copies the item's content
                    // as the gift code.
                    CommonUtil.copy(mContext, contentBean.getContent());
                    MViewUtil.showToast(mContext, "礼包码已复制，请到游戏中兑换～");
                }
            }
        };
        giftListView.setAdapter(giftListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and the view ids are looked up by resource name through
        // CommonUtil.getResourcesID, not through generated R constants.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_giftfragment", "layout",
                mContext), container, false);
        unReceivedText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftfragment_giftunreceived", "id",
                mContext));
        ReceivedText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftfragment_received", "id",
                mContext));
        giftListView = (ListView) view.findViewById(CommonUtil.getResourcesID("giftfragment_giftlist", "id",
                mContext));
        // Marks the unclaimed tab as the starting tab, in step with giftList first being filled
        // from unReceiveList.
        unReceivedText.setSelected(true);
        return view;
    }
}
