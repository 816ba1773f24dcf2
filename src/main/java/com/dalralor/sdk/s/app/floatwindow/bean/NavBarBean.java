/*
 * Describes one navigation entry. It holds a name, a load URL, an int image, and one image URL and
 * one Bitmap for each screen orientation. Every field is a plain mutable field that starts as null
 * or 0 until its setter is called, and nothing here checks that a Bitmap matches its URL.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

import android.graphics.Bitmap;

public class NavBarBean {

    /**
     * An int image value with no default besides 0; nothing here links it to the two Bitmaps.
     */
    private int image_Int;

    /**
     * Nothing here loads these bitmaps from the URLs, so callers must set them; until they do, the
     * getters return null.
     */
    private Bitmap horizontalBitmap;//横屏导航图标
    private Bitmap portBitmap;//竖屏导航图标

    public String getLoad_url() {
        return load_url;
    }

    public void setLoad_url(String load_url) {
        this.load_url = load_url;
    }

    private String load_url;

    /**
     * Three String fields declared together, each null until set.
     */
    private String name, horizontalImageUrl, portImageUrl;

    public Bitmap getHorizontalBitmap() {
        return horizontalBitmap;
    }

    public void setHorizontalBitmap(Bitmap horizontalBitmap) {
        this.horizontalBitmap = horizontalBitmap;
    }

    public Bitmap getPortBitmap() {
        return portBitmap;
    }

    public void setPortBitmap(Bitmap portBitmap) {
        this.portBitmap = portBitmap;
    }

    public int getImage_Int() {
        return image_Int;
    }

    public void setImage_Int(int image_Int) {
        this.image_Int = image_Int;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHorizontalImageUrl() {
        return horizontalImageUrl;
    }

    public void setHorizontalImageUrl(String horizontalImageUrl) {
        this.horizontalImageUrl = horizontalImageUrl;
    }

    public String getPortImageUrl() {
        return portImageUrl;
    }

    public void setPortImageUrl(String portImageUrl) {
        this.portImageUrl = portImageUrl;
    }
}
