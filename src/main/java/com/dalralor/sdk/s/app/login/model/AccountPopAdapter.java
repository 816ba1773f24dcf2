/*
 * Feeds a drop-down list of saved accounts. Each row shows the account's muname and a delete icon,
 * and the first row gets a gray background while the others get white. The list is held by
 * reference, not copied. A delete therefore removes the account through AccountManager, removes
 * the entry from the caller's own list, and redraws the rows. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.dalralor.sdk.s.app.login.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.List;

/**
 * 账号选择下拉列表
 */
public class AccountPopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * When true, every bound row's delete icon is set to GONE. The two-argument constructor leaves
     * it false, so icons keep the visibility from the layout.
     */
    private Boolean hideDelete = false;
    /**
     * This is the caller's own list, not a copy, so removals in the delete handler shrink it for
     * the caller too. A null list is treated as empty by getCount and getItem.
     */
    private List<UserInfoBean> mAccountList;

    public AccountPopAdapter(Context mContext, List<UserInfoBean> mAccountList) {
        this.mContext = mContext;
        this.mAccountList = mAccountList;
    }
    public AccountPopAdapter(Context mContext, List<UserInfoBean> mAccountList,Boolean hideDelete) {
        this.mContext = mContext;
        this.mAccountList = mAccountList;
        this.hideDelete = hideDelete;

    }

    /**
     * 设置列表
     *
     * @param mAccountList
     */
    public void setList(List<UserInfoBean> mAccountList) {
        // Only swaps the reference and does not refresh anything. The caller must call
        // notifyDataSetChanged for the rows to show the new list.
        this.mAccountList = mAccountList;
    }

    @Override
    public int getCount() {
        if (mAccountList != null)
            return mAccountList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAccountList != null)
            return mAccountList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The cast requires mContext to be an Activity, because its layout inflater is used.
            // Any other Context fails here with a ClassCastException.
            Activity activity = (Activity) mContext;
            convertView = activity.getLayoutInflater().inflate(CommonUtil.getResourcesID("aiyoures_login_account_more_item", "layout", mContext), null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(CommonUtil.getResourcesID("name", "id", mContext));
            holder.delete = (ImageView) convertView.findViewById(CommonUtil.getResourcesID("delete", "id", mContext));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder from the first inflate, so the child
            // views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setFocusable(false);
        holder.name.setText(mAccountList.get(position).getMuname());
        holder.delete.setFocusable(false);
        if(hideDelete){
            holder.delete.setVisibility(View.GONE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved account is deleted by muname first, then the same position is removed
                // from the shared list and the rows are redrawn. This keeps the stored accounts
                // and the list in step.
                AccountManager accountManager = new AccountManager(mContext);
                accountManager.delAccount(mContext,mAccountList.get(position).getMuname());
                mAccountList.remove(position);
                notifyDataSetChanged();
            }
        });


        // The background is set on every bind because a recycled view keeps its old background.
        // For example, a view first used for row 0 and later reused for row 3 gets the white
        // background here.
        if (position == 0)
            convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_gray", "drawable", mContext));
        else
            convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_white", "drawable", mContext));
        return convertView;
    }

    public class ViewHolder {
        private TextView name;
        private ImageView delete;

    }
}
