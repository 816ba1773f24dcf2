/*
 * Binds a CountDownTool to a TextView through its feedback callbacks. The label text is captured
 * once in the constructor, so any text set on the view later is replaced when the countdown ends.
 */
package com.dalralor.sdk.framework.view.common;

import android.app.Activity;
import android.widget.TextView;

import com.dalralor.sdk.framework.model.CountDownTool;

/**
 * Countdown for a "get code" button: while counting, the button is disabled and shows the seconds
 * left; at the end, or on stopCountDown, it gets back the text it had at construction and is
 * enabled again. stopCountDown is safe when nothing is counting.
 */
public class CountDownView {
    private CountDownTool mCountDownTool;

    public CountDownView(final TextView view, int seconds, Activity activity) {
        // Captured before any tick overwrites the label, so onEnd can restore it.
        final CharSequence text = view.getText();
        mCountDownTool = new CountDownTool(seconds);
        mCountDownTool.setFeedBack(new CountDownTool.CountDownFeedBack() {
            @Override
            public void onStart() {
                view.setEnabled(false);
            }

            @Override
            public void onTick(int time) {
                // Shows the remaining count with a seconds suffix, for example 5 becomes "5秒".
                view.setText(time + "秒");
            }

            @Override
            public void onEnd() {
                view.setText(text);
                view.setEnabled(true);
            }
        });
    }

    /**
     * Start, ticks and end all reach the view through the feedback registered in the constructor.
     */
    public void startCountDown() {
        mCountDownTool.startCountDown();
    }

    public void stopCountDown() {
        mCountDownTool.stopCountDown();
    }
}
