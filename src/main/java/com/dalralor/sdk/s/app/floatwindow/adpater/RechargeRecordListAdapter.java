/*
 * Fills rows with each ContentBean's recharge amount, order and time, and is not clickable.
 * getView inflates a new row per call and binds three TextViews found by resource name. getCount
 * returns the size of the list handed in, and the adapter keeps that same list, so edits made to
 * it show on the next notifyDataSetChanged. getItem is null and getItemId is 0 for all positions.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ContentBean entries. It uses the same layout and view ids as RechargeListAdapter.
 */
public class RechargeRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContentBean> rechargeList;
    /**
     * These only hold the views of the most recently bound row, not per-row state.
     */
    private TextView moneyText, orderText, time;

    public RechargeRecordListAdapter(Context mContext, ArrayList<ContentBean> rechargeList) {
        this.rechargeList = rechargeList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return rechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a new inflation, so recycling gives no reuse here.
        convertView = LayoutInflater.from(mContext).inflate
                (CommonUtil.getResourcesID("aiyoures_rechargefragment_list_item", "layout", mContext), null);
        moneyText = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_money", "id", mContext));
        orderText = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_order", "id", mContext));
        time = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_time", "id", mContext));
        // The values are read when the row is bound, so setters called on a bean later only show
        // up after the list is redrawn.
        moneyText.setText(rechargeList.get(position).getRechargeMoney());
        orderText.setText(rechargeList.get(position).getOrder());
        time.setText(rechargeList.get(position).getTime());
        return convertView;
    }
}
