/*
 * A custom View that draws a grey track, a green fill in proportion to mValue, and the number with
 * a percent sign centred over both. One Paint serves all three draws, and its colour is switched
 * before each one.
 */
package com.dalralor.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar with its percentage drawn in the middle.
 */
public class LoadingLineWithText extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;

    public LoadingLineWithText(Context context) {
        this(context, null);
    }

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param percent 0 to 100
     */
    public void setValue(int percent) {
        // invalidate schedules onDraw so the new value shows; the value is stored as given,
        // without clamping.
        mValue = percent;
        invalidate();
    }

    /**
     * E.g. 12sp at density 2 is 24px text, so wrap_content asks for 36px; an exact or capped
     * height still wins through resolveSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content height fits one line of the percentage text.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mPaint.getTextSize() * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(0xFF4CAF50);
        // Width 300 at value 40 fills from 0 to 120; dividing by 100f keeps the fraction instead
        // of truncating.
        canvas.drawRect(0, 0, getWidth() * mValue / 100f, getHeight(), mPaint);
        mPaint.setColor(0xFF333333);
        // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // text's vertical middle meets the view's middle.
        canvas.drawText(mValue + "%", getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
