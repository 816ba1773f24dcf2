/*
 * Builds news rows with a title, a summary and an unread label, inflating a new row for each
 * getView call from the caller's list, which is held by reference. Tapping a row marks it selected
 * and then passes its ContentBean to itemOnClickListener, which must be set before any tap because
 * it is called without a null check.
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

public class NewsListAdapter extends BaseAdapter {

    private List<ContentBean> newsList;
    private Context mContext;
    /**
     * These fields are replaced on every getView call and point only at the row built last.
     */
    private TextView titleText;
    private TextView contentText;
    private TextView state;

    public interface ItemOnClickListener {
        void clickItem(ContentBean contentBean);
    }

    public ItemOnClickListener itemOnClickListener;

    public NewsListAdapter(Context mContext, ArrayList<ContentBean> newsList) {
        this.newsList = newsList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return newsList.size();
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

        final View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_newsfragment_list_item", "layout", mContext), null);
        titleText = (TextView) view.findViewById(CommonUtil.getResourcesID("newslist_title", "id", mContext));
        contentText = (TextView) view.findViewById(CommonUtil.getResourcesID("newslist_content", "id", mContext));
        state = (TextView) view.findViewById(CommonUtil.getResourcesID("newslist_state", "id", mContext));

        titleText.setText(newsList.get(position).getTitle());
        contentText.setText(newsList.get(position).getSummary());

        // Only a stated value of 1 sets the label. For any other value the state view keeps its
        // text from the layout.
        if (newsList.get(position).getStated() == 1) {
            state.setText("未读");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The row is captured as final so the handler can mark it. The selection lives
                // only on this inflated instance, so a row rebuilt later starts out unselected.
                view.setSelected(true);
                itemOnClickListener.clickItem(newsList.get(position));
            }
        });
        return view;
    }
}
