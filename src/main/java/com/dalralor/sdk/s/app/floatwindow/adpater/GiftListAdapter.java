/*
 * Builds gift rows that show a title, a summary and a button whose label depends on the entry's
 * stated value, inflating a new row for each getView call. The caller's list is held by reference
 * and read again on every call. A button tap passes the row's ContentBean to itemOnClickListener,
 * which must be set first because it is called without a null check.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private List<ContentBean> contentList;
    private Context mContext;
    /**
     * These views are reassigned on every getView call and refer only to the row built last.
     */
    private TextView titleText;
    private TextView contentText;
    private Button receivedButton;

    public interface ItemOnClickListener {
        void clickItem(ContentBean contentBean);
    }

    public ItemOnClickListener itemOnClickListener;

    public GiftListAdapter(Context mContext, ArrayList<ContentBean> contentList) {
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

        View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_giftfragment_list_item", "layout", mContext), null);
        titleText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftlist_title", "id", mContext));
        contentText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftlist_content", "id", mContext));
        receivedButton = (Button) view.findViewById(CommonUtil.getResourcesID("giftlist_bt", "id", mContext));

        titleText.setText(contentList.get(position).getTitle());
        contentText.setText(contentList.get(position).getSummary());

        // A stated value of 1 labels the button for copying, and any other value, including 0,
        // labels it for claiming. Both labels share one callback, which receives the bean and can
        // tell the two cases apart by its stated value.
        if(contentList.get(position).getStated()==1){
            receivedButton.setText("复制");
        }else{
            receivedButton.setText("领取");
        }



        receivedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.clickItem(contentList.get(position));
            }
        });

        return view;
    }
}
