/*
 * Binds a list of PayCouponBean coupons to rows inflated from a layout looked up by resource name
 * at runtime, showing each coupon's name. Selection state lives in the adapter and is shared by
 * every row. getView restores the check image for the selected position on recycled views, and a
 * row tap runs the holder's setClickState and then reports the coupon and position to the
 * itemClicked listener. cancelSelected resets both selection fields from outside.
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
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;

import java.util.ArrayList;

/**
 * This is a single-select coupon list. At most one row's check image is visible: the selected
 * position is kept in mClickedPosition, and its shown image in mClickedImage. Tapping the selected
 * row again clears the selection.
 */
public class CouponListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayCouponBean> list;
    private ImageView mClickedImage;
    /**
     * -1 means nothing is selected; otherwise it is the list index whose check image is shown.
     */
    private int mClickedPosition = -1;
    private itemClicked mItemClicked;

    public CouponListAdapter(Context context, ArrayList<PayCouponBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this reads the list without a null check, so the list passed to the
        // constructor must not be null.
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

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(CommonUtil.getResourcesID("aiyoures_coupon_" + "listitem", "layout", context), viewGroup, false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        holder.itemRL = (RelativeLayout)view.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_" + "itemRl", "id", context));
        holder.itemText = (TextView)view.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_" + "itemText", "id", context));
        holder.itemClickedImage = (ImageView)view.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_" + "itemClickedImage", "id", context));
        // A recycled row shows the check only when it now holds the selected coupon.
        holder.itemClickedImage.setVisibility(position == mClickedPosition ? View.VISIBLE : View.INVISIBLE);
        // Rows are recycled, so mClickedImage must follow the view now showing the selected
        // position. Example: row 2 is selected and scrolls off, and its view is reused for row 9;
        // the reference is dropped so the next tap does not hide row 9's image.
        if (position == mClickedPosition) {
            mClickedImage = holder.itemClickedImage;
        } else if (mClickedImage == holder.itemClickedImage) {
            mClickedImage = null;
        }
        holder.itemRL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                holder.setClickState(holder.itemClickedImage);
                // This runs after setClickState on purpose: a second tap on the selected row nulls
                // mClickedImage, giving -1, while any other tap gives this position. The listener
                // fires in both cases and must be set before the first tap.
                mClickedPosition = mClickedImage == null ? -1 : position;
                mItemClicked.onClicked(list.get(position),position);
            }

        });
        holder.itemText.setText(list.get(position).getCoupon_name());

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

    /**
     * Returns the adapter's own list, so changes made through it show only after
     * notifyDataSetChanged.
     */
    ArrayList<PayCouponBean> getList() {
        return list;
    }

    public interface itemClicked {
        void onClicked(PayCouponBean bean,int position);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * This hides the image and clears the selection, so the next tap on that same row shows it
     * again.
     */
    public void cancelSelected() {
        // Visibility is changed directly on the held view, so visible rows update without a
        // rebind.
        if (this.mClickedImage != null) {
            this.mClickedImage.setVisibility(View.INVISIBLE);
            this.mClickedImage = null;
        }
        this.mClickedPosition = -1;
    }

    private class ViewHolder {
        private RelativeLayout itemRL;
        private TextView itemText;
        private ImageView itemClickedImage;

        private ViewHolder() {
        }

        /**
         * Keeps at most one check image visible: with none shown it shows this one; tapping the
         * shown one hides it and clears the reference; tapping another hides the old one and shows
         * the new.
         */
        public void setClickState(ImageView itemClickedImage) {
            if (mClickedImage == null) {
                mClickedImage = itemClickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            } else {
                if (mClickedImage == itemClickedImage) {
                    mClickedImage.setVisibility(View.INVISIBLE);
                    mClickedImage = null;
                } else {
                    mClickedImage.setVisibility(View.INVISIBLE);
                    mClickedImage = itemClickedImage;
                    mClickedImage.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    /**
     * Same toggle logic as ViewHolder, reachable from the package-level CouponItemClickListener;
     * its private constructor means only code inside CouponListAdapter can create one.
     */
    class CouponClickHolder {
        private RelativeLayout itemRL;
        private TextView itemText;
        ImageView itemClickedImage;

        private CouponClickHolder() {
        }

        public void setClickState(ImageView iamgeView) {
            if (CouponListAdapter.this.mClickedImage == null) {
                CouponListAdapter.this.mClickedImage = iamgeView;
                CouponListAdapter.this.mClickedImage.setVisibility(View.VISIBLE);
            } else {
                if (CouponListAdapter.this.mClickedImage == iamgeView) {
                    CouponListAdapter.this.mClickedImage.setVisibility(View.INVISIBLE);
                    CouponListAdapter.this.mClickedImage = null;
                } else {
                    CouponListAdapter.this.mClickedImage.setVisibility(View.INVISIBLE);
                    CouponListAdapter.this.mClickedImage = iamgeView;
                    CouponListAdapter.this.mClickedImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
