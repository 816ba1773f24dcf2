/*
 * Binds a list of PlayWayBean to rows that show each payment method's image and name. getView
 * inflates a new row on every call, fills it, and attaches a click listener. That listener reads
 * and replaces the shared mSelectedItem, so only the row clicked last shows as selected, and it
 * passes that row's bean to itemOnClickListener. The automatic first click also goes through this
 * listener, so itemOnClickListener must be assigned before row 0 is first drawn.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payment methods and keeps exactly one row selected. The first row selects itself
 * shortly after it is drawn, as long as no row has been selected yet.
 */
public class PayWayListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlayWayBean> playwayList;
    /**
     * These two views are reassigned on every getView call and only point at the row bound most
     * recently.
     */
    private ImageView playImage;
    private TextView playName;
    /**
     * Holds the row clicked last, and is null until the first click. getView reads it to decide
     * whether to schedule the automatic click on row 0.
     */
    private View mSelectedItem;

    public PayWayListAdapter(Context mContext, ArrayList<PlayWayBean> playwayList) {
        this.playwayList = playwayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return playwayList.size();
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
        // The recycled convertView is ignored and a new row is inflated every time, so each row
        // gets its own listener and selected state.
        convertView = LayoutInflater.from(mContext).inflate
                (CommonUtil.getResourcesID("aiyoures_walletfragment_list_item", "layout", mContext), null);
        playImage = convertView.findViewById(CommonUtil.getResourcesID("walletfragment_play_itemImage", "id", mContext));
        playName = convertView.findViewById(CommonUtil.getResourcesID("walletfragment_play_itemText", "id", mContext));
        // payimage is used directly as a drawable resource id.
        playImage.setImageResource(playwayList.get(position).getPayimage());
        playName.setText(playwayList.get(position).getPayName());
        // The check runs at draw time. If row 0 is drawn again before the 100 ms delay ends,
        // mSelectedItem is still null and a second click is posted.
        if (position == 0 && mSelectedItem == null) {
            // 延迟自动点击第一项
            final View finalConvertView = convertView;
            convertView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs after getView has returned, so the click listener set below is
                    // already attached when performClick fires it.
                    finalConvertView.performClick();
                }
            }, 100);

        }

        // 点击事件
        final View view = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting the previous row first keeps at most one row selected. Clicking the
                // same row twice leaves it selected.
                if (mSelectedItem != null) {
                    mSelectedItem.setSelected(false);
                }
                view.setSelected(true);
                mSelectedItem = v;
                // The position is captured when the row is bound, so the bean sent is the one that
                // was shown in this row.
                itemOnClickListener.clickItem(playwayList.get(position));
            }
        });
        return convertView;
    }

    /**
     * Public and read only when a click happens. It may be set after the adapter is built, as long
     * as that is before the first click.
     */
    public itemOnClickListener itemOnClickListener;

    public interface itemOnClickListener {
        public void clickItem(PlayWayBean playWayBean);

    }

}
