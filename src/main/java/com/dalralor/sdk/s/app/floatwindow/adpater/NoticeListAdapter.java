/*
 * Builds notice rows that show a title, a summary and a time string, inflating a new row for each
 * getView call from the caller's list, which is held by reference and read live. Tapping a row
 * marks it selected and then hands its ContentBean to itemOnClickListener, which has to be set
 * before the first tap because no null check guards the call.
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

public class NoticeListAdapter extends BaseAdapter {

    private List<ContentBean> noticeList;
    private Context mContext;
    /**
     * These fields are overwritten on each getView call and refer only to the most recent row.
     */
    private TextView titleText;
    private TextView contentText;
    private TextView time;

    public interface ItemOnClickListener {
        void clickItem(ContentBean contentBean);
    }

    public ItemOnClickListener itemOnClickListener;

    public NoticeListAdapter(Context mContext, ArrayList<ContentBean> noticeList) {
        this.noticeList = noticeList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return noticeList.size();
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

        final View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_noticefragment_list_item", "layout", mContext), null);
        titleText = (TextView) view.findViewById(CommonUtil.getResourcesID("noticelist_title", "id", mContext));
        contentText = (TextView) view.findViewById(CommonUtil.getResourcesID("noticelist_content", "id", mContext));
        time = (TextView) view.findViewById(CommonUtil.getResourcesID("noticelist_time", "id", mContext));

        titleText.setText(noticeList.get(position).getTitle());
        contentText.setText(noticeList.get(position).getSummary());
        // The time is shown exactly as getTime returns it; this adapter does no formatting.
        time.setText(noticeList.get(position).getTime());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The row is selected before the callback runs. The state belongs to this inflated
                // view, so a row rebuilt later starts out unselected.
                view.setSelected(true);
                itemOnClickListener.clickItem(noticeList.get(position));
            }
        });
        return view;
    }
}
