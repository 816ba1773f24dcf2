/*
 * Supplies the icon cells of a horizontal navigation bar from NavBarBean entries; each cell shows
 * either a bitmap or a fallback drawable resource, plus a red-point marker. Built cells are cached
 * in views and returned again on later calls, so each entry is inflated only once and later
 * changes to an entry are not shown. The cell at position 0 is remembered so that hideRedPoint can
 * clear its marker, and a tap on an image reports the view and position to imageOnClickListener.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {

    private List<NavBarBean> navBarItems;
    private Context mContext;
    private ImageView contentImage;
    private ImageView noticeRedImage;
    /**
     * Index i holds the cell for position i only if positions are first requested in order from 0
     * upward, because new cells are appended rather than stored at their own index.
     */
    private List<View> views=new ArrayList<View>();
    private ImageView redpointImage;

    public imageOnClickListener imageOnClickListener;

    public interface imageOnClickListener {
        void clickImage(View view, int position);
    }

    public HorizontalListAdapter(Context mContext, ArrayList<NavBarBean> navBarItems) {
        this.navBarItems = navBarItems;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return navBarItems.size();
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

        //内存优化，只创建一个view实例加载容器view（全局变量）
        if(views.size()>position){
            return views.get(position);
        }

        View view = LayoutInflater.from(mContext).inflate(CommonUtil.getResourcesID("aiyoures_horizontallist_item", "layout", mContext), null);
        views.add(view);
        contentImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("horizontalList_image", "id", mContext));
        redpointImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("horizontalList_redpoint", "id", mContext));

        if(position==0){
            // hideRedPoint relies on this reference, so it can only be called after position 0 has
            // been built; before that noticeRedImage is still null.
            noticeRedImage=redpointImage;
        }

        // The portrait bitmap takes priority, and getImage_Int is used only when that bitmap is
        // null.
        if (this.navBarItems.get(position).getPortBitmap() != null) {
            contentImage.setImageBitmap(this.navBarItems.get(position).getPortBitmap());
        }else{
            contentImage.setImageResource(this.navBarItems.get(position).getImage_Int());
        }

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageOnClickListener.clickImage(view, position);
            }
        });

        // The flag is read only when a cell is first built. Cells that are already cached keep
        // whatever marker visibility they had when they were created.
        if(BaseFloatWindowActivity.isNoticeTips){
            if(position==0){
                redpointImage.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public void hideRedPoint(){
        noticeRedImage.setVisibility(View.GONE);
    }

}
