/*
 * Runs a whole-second countdown on Android's CountDownTimer and reports it through a
 * CountDownFeedBack listener. startCountDown calls onStart, then starts an inner MyCountDownTimer
 * that ticks every second with the seconds left. onEnd comes either from the timer finishing or
 * from stopCountDown, which also cancels the timer. The feedback field is shared by the tool and
 * its timers, so setFeedBack may be called before or after starting, and a null listener just
 * silences the callbacks.
 */
package com.dalralor.sdk.framework.model;

import android.os.CountDownTimer;

/**
 * 倒计时的工具类
 */
public class CountDownTool {
    private int showTime;
    private CountDownFeedBack feedback;
    private MyCountDownTimer timer;

    public CountDownTool(int countTime) {
        this.showTime = countTime;
    }

    /**
     * 开启倒计时
     */
    public void startCountDown() {
        if (feedback != null) {  //可能还没设置进来
            feedback.onStart();
        }
        // Seconds become milliseconds in int arithmetic before widening to long, so countTime must
        // stay under 2,147,484 or the duration overflows.
        timer = new MyCountDownTimer(showTime * 1000, 1000);
        timer.start();
    }

    /**
     * 结束计时
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        if (feedback != null) {  //可能还没设置进来
            feedback.onEnd();
        }
    }

    /**
     * 设置result的方法
     *
     * @param feedback
     */
    public void setFeedBack(CountDownFeedBack feedback) {
        this.feedback = feedback;
    }

    /**
     * 接口
     */
    public interface CountDownFeedBack {
        void onStart();

        void onTick(int time);

        void onEnd();
    }

    /**
     * 计时的类
     */
    class MyCountDownTimer extends CountDownTimer {


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (feedback != null) {
                // The cast applies before the division, and integer division truncates, so 2,999
                // ms left reports 2.
                feedback.onTick((int) millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (feedback != null) {
                feedback.onEnd();
            }
        }
    }

    class FeedbackCountDownTimer extends CountDownTimer {
        public FeedbackCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            int millis=(int)millisUntilFinished;
            if(feedback!=null){
                feedback.onTick(millis/1000);
            }
        }

        @Override
        public void onFinish() {
            if(feedback!=null){
                feedback.onEnd();
            }
        }
    }
}
