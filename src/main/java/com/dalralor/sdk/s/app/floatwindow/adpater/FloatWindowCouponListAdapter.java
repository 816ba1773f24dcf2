/*
 * Turns a list of CouponBean records into coupon rows that show the discount, an optional
 * minimum-spend label, the validity text, the game name and a claim button. The adapter keeps the
 * caller's list by reference, so getCount and each row read it live, and each getView inflates a
 * new row and looks up every view id by name through CommonUtil. Three bean fields set the row's
 * state: showType picks the amount format, is_received and is_active dim the row and disable the
 * button, and a button tap hands the bean to itemOnClickListener.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowCouponListAdapter extends BaseAdapter {

    private List<CouponBean> contentList;
    private Context mContext;
    /**
     * These view fields are overwritten on every getView call, so they only ever point at the most
     * recently built row.
     */
    private FrameLayout couponListFrame;
    private TextView couponMoneyText;
    private TextView couponallMoneyText;
    private TextView couponTimeText;
    private TextView couponGameText;
    private Button couponListButton;

    public interface ItemOnClickListener {
        void clickItem(CouponBean couponBean);
    }

    /**
     * Must be assigned before any claim button is tapped, because the click handler calls it
     * without a null check.
     */
    public ItemOnClickListener itemOnClickListener;

    public FloatWindowCouponListAdapter(Context mContext, ArrayList<CouponBean> contentList) {
        this.contentList = contentList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return contentList.size();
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

        View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_couponfragment_list_item", "layout", mContext), null);
        couponListFrame = (FrameLayout) view.findViewById(CommonUtil.getResourcesID("couponfragment_item_frame", "id", mContext));
        couponMoneyText= (TextView) view.findViewById(CommonUtil.getResourcesID("couponfragment_couponmoney", "id", mContext));
        couponallMoneyText= (TextView) view.findViewById(CommonUtil.getResourcesID("couponfragment_couponallmoney", "id", mContext));
        couponTimeText= (TextView) view.findViewById(CommonUtil.getResourcesID("couponfragment_coupontime", "id", mContext));
        couponGameText= (TextView) view.findViewById(CommonUtil.getResourcesID("couponfragment_coupongame", "id", mContext));
        couponListButton = (Button) view.findViewById(CommonUtil.getResourcesID("couopnlist_bt", "id", mContext));

        // show types 1 and 2 display the discount text as is, without a minimum amount
        if(contentList.get(position).getShowType()==1||contentList.get(position).getShowType()==2){
            couponMoneyText.setText(contentList.get(position).getCoupon_discount());
            couponallMoneyText.setText("");
        }else{
            couponMoneyText.setText("¥"+contentList.get(position).getCoupon_discount());
            couponallMoneyText.setText("满"+String.valueOf(contentList.get(position).getCoupon_amount())+"可用");
        }

        couponTimeText.setText(contentList.get(position).getValidDayStr());
        couponGameText.setText(contentList.get(position).getGame_name());

        // A received coupon gets the translucent foreground and a disabled button. Otherwise the
        // button keeps its text from the layout and stays enabled.
        if(contentList.get(position).getIs_received()==1){
            couponListFrame.setForeground(mContext.getResources().getDrawable(CommonUtil.getResourcesID("aiyoures_couponfragment_bg_translucence", "drawable", mContext)));
            couponListButton.setText("已 领 取");
            couponListButton.setEnabled(false);
        }

        //修改过期的
        if(contentList.get(position).getIs_active()==0){
            // This check runs after the received check, so a coupon that is both received and
            // inactive ends up with the expired label.
            couponListFrame.setForeground(mContext.getResources().getDrawable(CommonUtil.getResourcesID("aiyoures_couponfragment_bg_translucence", "drawable", mContext)));
            couponListButton.setText("已 过 期");
            couponListButton.setEnabled(false);
        }

        // The listener is attached even when the button was disabled above, but a disabled Button
        // does not deliver taps, so only claimable coupons reach the callback.
        couponListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.clickItem(contentList.get(position));
            }
        });

        return view;
    }
}
