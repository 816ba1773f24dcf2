/*
 * Lists ContentBean entries as title, summary and time, and reports a tapped entry to
 * itemOnClickListener. Each getView call inflates a new row, fills its three TextViews and sets a
 * click listener that holds that row's position. The row shows the summary, not the full content.
 * getItem returns null and getItemId returns 0 for every position.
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

public class StrategyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContentBean> strategyList;
    /**
     * These point at the row bound last, and each getView call overwrites them.
     */
    private TextView titleText, contentText, time;

    public StrategyListAdapter(Context mContext, ArrayList<ContentBean> strategyList) {
        this.strategyList = strategyList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return strategyList.size();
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
        // Each call inflates a new row and ignores convertView.
        convertView = LayoutInflater.from(mContext).inflate
                (CommonUtil.getResourcesID("aiyoures_strategyfragment_list_item", "layout", mContext), null);
        titleText = convertView.findViewById(CommonUtil.getResourcesID("strategylist_title", "id", mContext));
        contentText = convertView.findViewById(CommonUtil.getResourcesID("strategylist_content", "id", mContext));
        time = convertView.findViewById(CommonUtil.getResourcesID("strategylist_time", "id", mContext));
        titleText.setText(strategyList.get(position).getTitle());
        // The summary is shown here, while the full content is only carried in the bean that the
        // click listener receives.
        contentText.setText(strategyList.get(position).getSummary());

        time.setText(strategyList.get(position).getTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped row is marked selected and no earlier row is cleared, so several
                // rows can stay selected at once.
                v.setSelected(true);
                // The listener field is read at click time, so it must be set before the first
                // tap.
                itemOnClickListener.clickItem(strategyList.get(position));

            }
        });
        return convertView;
    }

    /**
     * Public callback slot that the caller assigns after constructing the adapter.
     */
    public ItemOnClickListener itemOnClickListener;

    public interface ItemOnClickListener {
        public void clickItem(ContentBean contentBean);

    }
}
