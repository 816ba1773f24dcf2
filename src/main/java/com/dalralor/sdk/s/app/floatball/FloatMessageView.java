/*
 * Builds the small "new message" bubble shown beside the floating ball, inflating its layout into
 * itself and filling the text from a string resource. getPopWindow switches the bubble background
 * between a left and a right drawable. It returns the same view for the caller to place.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 浮动按钮收到消息提示信息类
 */
public class FloatMessageView extends LinearLayout {

    /**
     * Chooses which side's bubble drawable getPopWindow applies.
     */
    public static enum Orientaion {

        LEFT, RIGHT
    }

    private Context mContext;
    private static FloatMessageView instance = null;
    private View FloatView;
    private LinearLayout aiyoures_float_message_layout;
    private TextView aiyoures_float_message_txt;

    /**
     * Built only on the first call; later calls return that instance even for a different
     * activity, so it keeps the first activity's context.
     */
    public static FloatMessageView getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatMessageView(activity);
        }
        return instance;
    }

    public FloatMessageView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public FloatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public View getPopWindow(Orientaion orien) {
        // Only LEFT picks the left drawable; RIGHT and a null argument both fall through to the
        // right one.
        if(orien == Orientaion.LEFT) {
            aiyoures_float_message_layout.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_floatbutton_message_left", "drawable", this.mContext));
        } else {
            aiyoures_float_message_layout.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_floatbutton_message_right", "drawable", this.mContext));
        }
        // Returns the view itself, not the inflated child, so callers add the whole bubble.
        return this;
    }

    private void initView() {
        // Guards against inflating twice; inflate with this as root attaches the children and
        // returns this.
        if(null == FloatView){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            FloatView = inflater.inflate(mContext.getResources().getIdentifier
                    ("aiyoures_float_message_view", "layout", mContext.getPackageName()), this);
        }

        aiyoures_float_message_layout = (LinearLayout) FloatView.findViewById(CommonUtil.getResourcesID
                ("aiyoures_float_message_layout", "id", mContext));
        aiyoures_float_message_txt = (TextView)FloatView.findViewById(CommonUtil.getResourcesID
                ("aiyoures_float_message_txt", "id", mContext));
        // A single line keeps a long message from growing the bubble's height.
        aiyoures_float_message_txt.setSingleLine();
        aiyoures_float_message_txt.setText(CommonUtil.getStringByName("aiyoures_float_window_new_message", mContext));

    }

}
