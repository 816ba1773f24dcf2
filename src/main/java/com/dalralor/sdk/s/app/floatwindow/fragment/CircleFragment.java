/*
 * Shows a fixed layout with no data or listeners: onAttach keeps the activity as the context, and
 * onCreateView uses it to look up the layout by name and inflate it.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class CircleFragment extends Fragment {
    private Context mContext;
 
    public static CircleFragment newInstance() {
        return new CircleFragment();
    }
 
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext=activity;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime, so mContext must already be set by
        // onAttach. Passing false leaves attaching the view to the fragment manager.
        View circleFragmentView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_circlefragment","layout", mContext), container, false);

        init();

        return circleFragmentView;
    }

    private void init() {

    }
}
