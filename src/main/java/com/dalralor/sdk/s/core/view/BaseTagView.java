/*
 * Base for a screen hosted inside an Activity. The constructor stores the activity and tag, builds
 * the root view from getParent (a full-size RelativeLayout unless overridden), then calls onCreate
 * so subclasses can inflate children into mParent. It also offers resource-id lookups by name,
 * toasts posted to the UI thread, image loading into an ImageView and a filter for taps less than
 * 500 ms apart. onResume and onDestroy are empty hooks for subclasses.
 */
package com.dalralor.sdk.s.core.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;

import java.util.Objects;

public abstract class BaseTagView {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private String mTag;
    private int mTagColor = 0;

    /**
     * Static, so every instance shares one Handler. The no-argument constructor binds it to the
     * Looper of the thread that loads this class, which must have one.
     */
    protected final static Handler mHandler = new Handler();
    protected View mParent;

    public BaseTagView(Activity activity,String tag) {
        this.mActivity = activity;
        this.mTag = tag;
        this.mInflater = LayoutInflater.from(activity);
        // getParent and onCreate are overridable and run inside this constructor, before subclass
        // field initializers, so overrides must not rely on subclass fields.
        View parent = getParent();
        // A null from an overriding getParent throws NullPointerException here and ends
        // construction.
        Objects.requireNonNull(parent,"父View不能为空");
        // Replaces any layout params the root already had, so it is sized to match its container.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mParent = parent;
        onCreate();
    }

    /**
     * 获取父布局
     */
    protected View getParent() {
        return new RelativeLayout(getActivity());
    }

    public final View getContentView() {
        return mParent;
    }

    public <T extends View> T findViewById(int id) {
        // Searches only under mParent, so the target view must already be attached to it.
        return mParent.findViewById(id);
    }

    public View inflate(int layoutId) {
        // A null root means the layout's root layout_ attributes are not applied, and the caller
        // must add the result to mParent itself.
        return mInflater.inflate(layoutId, null);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取当前tag
     * @return tag
     */
    public String getTag() {
        return mTag;
    }
    /**
     * 设置 tag
     */
    public void setTag(String tag) {
        this.mTag = tag;
    }

    public int getTagColor() {
        return mTagColor;
    }

    /**
     * 设置 tag 对应的颜色
     */
    public void setTagColor(int tagColor) {
        this.mTagColor = tagColor;
    }

    /**
     * 获取某个名字对应控件的id
     * @param name id字符串
     * @return int
     */
    public int getResId(String name){
        // These four lookups differ only in the resource type passed to CommonUtil.getResourcesID.
        return CommonUtil.getResourcesID(name,"id",getActivity());
    }

    public int getDrawableId(String name){
        return CommonUtil.getResourcesID(name,"drawable",getActivity());
    }

    public int getLayoutId(String name){
        return CommonUtil.getResourcesID(name,"layout",getActivity());
    }

    public int getColorId(String name){
        return CommonUtil.getResourcesID(name,"color",getActivity());
    }

    /*设置点击时间间隔*/
   protected long clickTime=0l;
    /**
     * Returns true when under 500 ms have passed since the previous call, and clickTime moves on
     * every call. Taps at 1000, 1400 and 1800 ms give false, true, true, because each tap is
     * measured from the one before. synchronized keeps the read and update together across
     * threads.
     */
    protected synchronized boolean isQuickClick() {
        long time = System.currentTimeMillis();
        if (time - clickTime < 500) {
            clickTime = time;
            return true;
        }
        clickTime = time;
        return false;
    }

    public int getResourcesID(String name, String type) {
        int id = 0;
        try {
            // getIdentifier returns 0 when nothing matches, so 0 means not found whether or not an
            // exception occurred.
            id = getActivity().getResources().getIdentifier(name, type, getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("资源未找到：name=" + name + "_" + "type=" + type);
        }
        return id;

    }

    public void showToast(String words){
        if (mActivity!=null){
            // Posted with runOnUiThread so it can be called from any thread. With a null activity
            // the message is dropped.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,words, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showToastWithRes(String res){
        if (mActivity!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // res is the name of a string resource, resolved through CommonUtil when the
                    // toast is shown.
                    Toast.makeText(mActivity,CommonUtil.getStringByName(res,mActivity), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 下载并设置bitmap
     */
    public void requestLoginLogoBitmap(final ImageView view, final String icon) {
        // A null or empty icon leaves the view unchanged.
        if (TextUtils.isEmpty(icon)){
            return;
        }

        ImageUtil openImageUtils = new ImageUtil(mActivity);
        openImageUtils.loadBitmap(icon, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String from) {
                // Only a non-null bitmap is applied. onFail does nothing, so the current image
                // stays.
                if (bitmap!=null){
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void onResume(){

    }

    protected void onCreate(){

    }

    protected void onDestroy(){

    }


}
