/*
 * Turns a list of ContentBean entries into rows that each show only the entry's title, and
 * inflates a fresh row from the layout resource on every getView call. The constructor copies the
 * given entries into the adapter's own list, so later changes to the caller's list do not reach
 * it. A tap on a row passes the row's position and entry to itemOnClickListener.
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

public class CustomerListAdapter extends BaseAdapter {

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public ItemOnClickListener itemOnClickListener;
    private TextView contentText;
    private List<ContentBean> customerList = new ArrayList<ContentBean>();
    private Context mContext;

    /**
     * The default list (defaultList true) shows its first three entries on the shortcut rows, so
     * here they are replaced by the ticket entry; a search list shows every entry it is given.
     */
    public CustomerListAdapter(Context mContext, ArrayList<ContentBean> customerList, boolean defaultList) {
        this.mContext = mContext;
        this.customerList.addAll(customerList);
        if (!defaultList) {
            return;
        }
        // the first three entries are replaced by the ticket entry below
        for (int i = 0; i < 3; i++) {
           this.customerList.remove(0);
        }
        this.customerList.add(0,new ContentBean.ContentBuilder().setContent("https://h5.example/h5Sdk/v1/view/syWttd.html").setTitle("问题提单").build());
    }

    @Override
    public int getCount() {
        return customerList.size();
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

        View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_customerfragment_list_item", "layout", mContext), null);
        contentText = (TextView) view.findViewById(CommonUtil.getResourcesID("customerlist_title", "id", mContext));

        // The position indexes the adjusted list, so on the default list position 0 is always the
        // ticket entry.
        contentText.setText(customerList.get(position).getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.clickItem(position, customerList.get(position));
            }
        });
        return view;
    }


    public interface ItemOnClickListener {
        void clickItem(int position, ContentBean contentBean);
    }
}
