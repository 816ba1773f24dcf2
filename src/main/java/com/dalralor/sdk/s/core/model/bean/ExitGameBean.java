/*
 * Data holder for one game offered on exit: its name, category, icon address and download address,
 * each a string kept exactly as set, with no checks.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 退出推荐游戏
 */
public class ExitGameBean {
    private String appName;
    private String categoryName;
    /**
     * Both addresses are stored as given; nothing here loads or validates them.
     */
    private String iconUrl;
    private String downloadUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
