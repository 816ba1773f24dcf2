/*
 * Produces a picture code and remembers its answer. createBitmap draws a fresh random code and
 * stores it in the shared singleton, and getCode reads that field back, so only the latest image
 * can be checked. Before the first draw, getCode returns the field's initial value.
 */
package com.dalralor.sdk.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a 4-digit picture code; getCode returns the code of the latest createBitmap.
 */
public class VerifyCodeUtil {

    private static final int WIDTH = 200, HEIGHT = 80;
    private static VerifyCodeUtil instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized VerifyCodeUtil getInstance() {
        if (instance == null) {
            instance = new VerifyCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        // The stored answer is replaced first, so a bitmap shown earlier no longer matches
        // getCode.
        code = CommonUtil.getRandNumber(4);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            // Each colour channel stays below 150, so every character is dark against the white
            // fill.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters sit 42 px apart starting at x 25, so four characters start at 25, 67, 109
            // and 151. Each baseline is jittered between 50 and 69.
            canvas.drawText(code.substring(i, i + 1), 25 + i * 42, 50 + random.nextInt(20), paint);
        }
        paint.setStrokeWidth(2);
        // Four random lines in lighter colours, with channels below 200, are drawn after the text
        // so they cross the characters.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
