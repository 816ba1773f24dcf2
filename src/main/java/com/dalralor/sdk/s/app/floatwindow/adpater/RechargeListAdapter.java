/*
 * Shows one row per ContentBean, with its recharge amount, order and time as plain text, and rows
 * have no click handling. getCount follows the list passed in, which is kept by reference, so
 * changes to that list appear after notifyDataSetChanged. getItem returns null and getItemId
 * returns 0 for every position, so callers cannot get a bean or a separate id through the adapter.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContentBean> rechargeList;
    /**
     * These fields only refer to the row bound last, because getView reassigns them on each call.
     */
    private TextView moneyText, orderText, time;

    public RechargeListAdapter(Context mContext, ArrayList<ContentBean> rechargeList) {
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
        // A fresh row is inflated on every call, and the recycled convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate
                (CommonUtil.getResourcesID("aiyoures_rechargefragment_list_item", "layout", mContext), null);
        moneyText = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_money", "id", mContext));
        orderText = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_order", "id", mContext));
        time = convertView.findViewById(CommonUtil.getResourcesID("rechargefragment_list_time", "id", mContext));
        // For beans built through ContentBuilder, any field whose setter was never called shows
        // the builder's default instead of null.
        moneyText.setText(rechargeList.get(position).getRechargeMoney());
        orderText.setText(rechargeList.get(position).getOrder());
        time.setText(rechargeList.get(position).getTime());
        return convertView;
    }
}
