/*
 * Shows a list of recharge entries inside a parent fragment, with a back button. onAttach requests
 * the entries. On code 200 it refills gamerechargeList in place and calls initData, which binds a
 * new RechargeListAdapter and sets the back listener. onCreateView calls initData too, so the list
 * shows as soon as the view exists, empty until the answer comes. The root view consumes touches
 * that reach it.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.RechargeListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class GameRechargeFragment extends Fragment implements View.OnTouchListener {

    private Context mContext;

    private ListView gameRechargeListView;
    private ImageView backImage;

    /**
     * Same list object for the whole life of the fragment. Answers clear and refill it, so
     * adapters made before and after share it.
     */
    private ArrayList<ContentBean> gamerechargeList =new ArrayList<>();

    private RequsetManager requestManager;

    private ResponseManager responseManager;

    public static GameRechargeFragment newInstance() {
        return new GameRechargeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext=activity;

        requestManager=new RequsetManager(mContext);

        responseManager=new ResponseManager(mContext);

        // Sent from onAttach with the argument "1", before the view exists.
        requestManager.requestRecharge("1",new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                responseManager.handleRecharge(result, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        if(bundle.getInt("code")==200){
                            ArrayList gameRechargeArrayList=bundle.getIntegerArrayList("orderList");
                            // Cleared first so a repeated answer replaces the entries instead of
                            // appending to them; for example, 5 old entries and 3 new ones leave
                            // 3.
                            gamerechargeList.clear();
                            // The entries are the first element of the ArrayList under
                            // "orderList", unwrapped by an unchecked cast.
                            gamerechargeList.addAll((ArrayList<ContentBean>) gameRechargeArrayList.get(0));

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

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View gameRechargeFragmentView =inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_gamerechargefragment", "layout", mContext), container, false);

        backImage=(ImageView)gameRechargeFragmentView.findViewById(CommonUtil.getResourcesID("gamerechargefragment_back","id",mContext));
        gameRechargeListView=(ListView)gameRechargeFragmentView.findViewById(CommonUtil.getResourcesID("gamerechargefragment_listview","id",mContext));

        // Binds the list at once, whether it is still empty or already filled; a later answer
        // binds it again through initData.
        initData();

        // With onTouch returning true, touches that no child handles stop at this root view
        // instead of reaching views behind it.
        gameRechargeFragmentView.setOnTouchListener(this);

        return gameRechargeFragmentView;
    }

    private void initData(){

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the parent fragment's child back stack, so this fragment must be
                // hosted as a child fragment; otherwise getParentFragment returns null.
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });

        // Each call builds a fresh adapter over the shared list and replaces the previous one on
        // the ListView.
        RechargeListAdapter rechargeListAdapter =new RechargeListAdapter(mContext,gamerechargeList);
        gameRechargeListView.setAdapter(rechargeListAdapter);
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

        // Returning true marks every event as consumed.
        return true;
    }
}
