/*
 * Lists coupons and lets the user claim one. onAttach starts the list request as soon as the
 * activity is known. Its answer passes through ResponseManager into initData, which binds the
 * adapter and installs the item click handler. A click sends a claim request for that coupon's id,
 * hands the reply and the clicked bean to ResponseManager, and shows its message as a toast. Each
 * failure on either chain ends in a toast with the error text.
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

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.FloatWindowCouponListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class CouponFragment extends Fragment {

    private Context mContext;

    private ListView couponListView;

    /**
     * Starts empty and is replaced, not filled, when the list answer arrives. The adapter built in
     * initData holds whichever list object is current at that moment.
     */
    private ArrayList<CouponBean>couponList=new ArrayList<>();

    private RequsetManager requestManager;

    private ResponseManager responseManager;

    private FloatWindowCouponListAdapter couponListAdapter;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext=activity;

        requestManager=new RequsetManager(mContext);

        responseManager=new ResponseManager(mContext);

        // The request goes out in onAttach, before onCreateView has run. initData, called from its
        // answer, uses couponListView, which is assigned in onCreateView.
        requestManager.requestCouponList(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

                responseManager.handleCouponList(result, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        // ResponseManager signals success by leaving errorMsg out of the bundle. A
                        // null value means the list is present; any other value is shown as a
                        // toast.
                        String errorMsg=bundle.getString("errorMsg");
                        if(errorMsg==null){
                            // The coupons travel as the first element of an ArrayList stored under
                            // "couponList". It is read back with getIntegerArrayList and unwrapped
                            // by the unchecked cast on the next line.
                            ArrayList couponArrayList=bundle.getIntegerArrayList("couponList");
                            couponList= (ArrayList<CouponBean>) couponArrayList.get(0);
                            initData();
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
                MViewUtil.showToast(mContext,errorMsg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {

        // A new adapter is built on every successful list answer, bound to the list object just
        // received.
        couponListAdapter =new FloatWindowCouponListAdapter(mContext, couponList);
        couponListView.setAdapter(couponListAdapter);

        // Each clicked row starts a claim request for that row's coupon.
        couponListAdapter.itemOnClickListener=new FloatWindowCouponListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final CouponBean couponBean) {

                // The coupon id is sent as its decimal string; for example, id 42 goes out as
                // "42".
                requestManager.requestCouponGet(String.valueOf(couponBean.getId()), new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {

                        // The clicked bean is passed along with the reply. On success the toast
                        // shows the bundle's "msg" and the list is redrawn, so any change to that
                        // bean shows in its row.
                        responseManager.handleCouponGet(couponBean, result, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                String msg=bundle.getString("msg");
                                MViewUtil.showToast(mContext,msg);
                                couponListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String str) {
                                MViewUtil.showToast(mContext,str);
                            }
                        });
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        MViewUtil.showToast(mContext,errorMsg);
                    }
                });
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View couponfragmentView =inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_couponfragment", "layout", mContext), container, false);

        // Kept in a field because initData, run later from the list callback, sets the adapter on
        // it.
        couponListView = (ListView)couponfragmentView.findViewById(CommonUtil.getResourcesID("couponfragment_couponlist", "id", mContext));

        return couponfragmentView;
    }
}
