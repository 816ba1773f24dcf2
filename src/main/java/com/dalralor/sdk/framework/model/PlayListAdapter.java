/*
 * Binds PayWayBean payment options to rows inflated from a layout found by resource name, showing
 * each option's icon, name and, when present, its balance. Rows are stretched to share the
 * parent's height equally. One check image is visible at a time, tracked in mClickedImage; a tap
 * moves it and reports the item to the itemClicked listener, and row 0 is marked and reported
 * automatically whenever it is bound.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayWayBean> list;
    /**
     * The check image currently shown; shared by every row and both holder types.
     */
    private ImageView mClickedImage;
    private itemClicked mItemClicked;

    public PlayListAdapter(Context mContext, ArrayList<PayWayBean> mlist) {

        this.context = mContext;

        this.list = mlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Child views are looked up only when a row is inflated, then cached in the view's tag.
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(CommonUtil.getResourcesID("aiyoures_play_" + "listitem", "layout", context), parent, false);

            holder = new ViewHolder();
            holder.itemRL = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("aiyoures_play_" + "itemRl", "id", context));
            holder.itemImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("aiyoures_play_" + "itemImage", "id", context));
            holder.itemText = (TextView) view.findViewById(CommonUtil.getResourcesID("aiyoures_play_" + "itemText", "id", context));
            holder.itemClickedImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("aiyoures_play_" + "itemClickedImage", "id", context));
            holder.itemUbalance = (TextView) view.findViewById(CommonUtil.getResourcesID("aiyoures_play_" + "itemUbalance", "id", context));
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        ViewGroup.LayoutParams rlParams = holder.itemRL.getLayoutParams();
        // Equal share of the parent: a 600 px parent with 4 items gives 150 px rows, and integer
        // division drops any remainder. list.size() is at least 1 here, because getView is only
        // asked for positions below getCount.
        rlParams.height = parent.getHeight() / list.size();
        holder.itemRL.setLayoutParams(rlParams);

        holder.itemRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap; the item is reported even when
                // the same row is tapped again.
                holder.setClickState(holder.itemClickedImage);

                mItemClicked.onClicked(list.get(position));
            }
        });


        // getPayimage is used as a drawable resource ID.
        holder.itemImage.setImageDrawable(context.getResources().getDrawable(list.get(position).getPayimage()));


        holder.itemText.setText(list.get(position).getPayName());

        // GONE rather than INVISIBLE removes the balance line's space when an option has no
        // balance.
        if (list.get(position).getUbalance()!=null){
            holder.itemUbalance.setText("余额："+list.get(position).getUbalance());
            holder.itemUbalance.setVisibility(View.VISIBLE);
        } else {
            holder.itemUbalance.setVisibility(View.GONE);
        }
        // Each time row 0 is bound, including rebinds after scrolling or notifyDataSetChanged, the
        // check moves to row 0 and onClicked fires, so the listener must be set before the list is
        // first drawn.
        if (position==0){
            holder.setClickState(holder.itemClickedImage);
            mItemClicked.onClicked(list.get(position));
        }
        return view;
    }

    public void itemClickedLisenter(itemClicked itemClickedLisenter) {
        this.mItemClicked = itemClickedLisenter;
    }

    /**
     * 供同包的点击监听使用
     */
    itemClicked getItemClicked() {
        return mItemClicked;
    }

    ArrayList<PayWayBean> getList() {
        return list;
    }

    public interface itemClicked {
        void onClicked(PayWayBean data);
    }

    private class ViewHolder {

        private RelativeLayout itemRL;

        private ImageView itemImage;
        private TextView itemUbalance;

        private TextView itemText;

        private ImageView itemClickedImage;

        /**
         * No toggle-off: tapping the shown image hides and reshows the same view, so one option
         * stays selected once any has been.
         */
        public void setClickState(ImageView itemClickedImage) {
            if (mClickedImage == null) {
                mClickedImage = itemClickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            } else {
                mClickedImage.setVisibility(View.INVISIBLE);
                mClickedImage = itemClickedImage;
                mClickedImage.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Same selection rule as ViewHolder, package-visible for PlayItemClickListener; the private
     * constructor lets only PlayListAdapter's code create it.
     */
    class PlayClickHolder {

        private RelativeLayout itemRL;

        private ImageView itemImage;
        private TextView itemUbalance;

        private TextView itemText;

        ImageView itemClickedImage;

        private PlayClickHolder() {
        }

        public void setClickState(ImageView iamgeView) {
            if (PlayListAdapter.this.mClickedImage == null) {
                PlayListAdapter.this.mClickedImage = iamgeView;
                PlayListAdapter.this.mClickedImage.setVisibility(View.VISIBLE);
            } else {
                PlayListAdapter.this.mClickedImage.setVisibility(View.INVISIBLE);
                PlayListAdapter.this.mClickedImage = iamgeView;
                PlayListAdapter.this.mClickedImage.setVisibility(View.VISIBLE);
            }
        }
    }

}
