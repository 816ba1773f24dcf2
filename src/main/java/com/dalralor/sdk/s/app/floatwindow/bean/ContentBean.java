/*
 * Carries the data for one list entry, whether an article (title, summary, content, author) or a
 * recharge record (amount, order), with time, id and a stated value shared by both. Instances are
 * created through ContentBuilder: its setters are chained, and build() copies the builder's
 * current values into a new ContentBean. The bean's own setters can change fields afterwards, and
 * adapters read the getters only when a row is bound.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class ContentBean {

    private String title;//标题

    private String content;//文章详情

    private String time;

    /**
     * An int with no meaning shown in these files; ContentBuilder defaults it to 0.
     */
    private int stated;

    private String rechargeMoney;

    private String order;

    private int id;

    private String summary;

    private String author;

    /**
     * Copies every builder field at construction time, so changes made to the builder later do not
     * reach this bean.
     */
    public ContentBean(ContentBuilder contentBuilder) {
        this.title = contentBuilder.title;
        this.content = contentBuilder.content;
        this.time = contentBuilder.time;
        this.stated = contentBuilder.stated;
        this.rechargeMoney = contentBuilder.rechargeMoney;
        this.order = contentBuilder.order;
        this.id = contentBuilder.id;
        this.summary = contentBuilder.summary;
        this.author = contentBuilder.author;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getStated() {
        return stated;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public String getOrder() {
        return order;
    }

    public int getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * These setters change an instance that may already be in an adapter's list; the new value
     * shows once that row is redrawn.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStated(int stated) {
        this.stated = stated;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Each field starts as an empty string or 0, so a built bean never has null fields unless a
     * setter is passed null.
     */
    public static class ContentBuilder {
        /**
         * Strings left at their defaults still display through setText in the adapters without any
         * null check.
         */
        private String title = "";
        private String content = "";
        private String time = "";
        private int stated = 0;

        private String rechargeMoney = "";
        private String order = "";
        private int id = 0;
        private String summary = "";
        private String author = "";

        public ContentBuilder setTitle(String title) {
            this.title = title;
            return this;

        }

        public ContentBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ContentBuilder setTime(String time) {
            this.time = time;
            return this;
        }

        public ContentBuilder setStated(int stated) {
            this.stated = stated;
            return this;
        }

        public ContentBuilder setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
            return this;
        }

        public ContentBuilder setOrder(String order) {
            this.order = order;
            return this;
        }


        public ContentBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public ContentBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ContentBuilder setAuthor(String author) {
            this.author = author;
            return this;
        }

        /**
         * Each call returns a new, separate bean, so one builder can be changed and built again
         * for the next entry.
         */
        public ContentBean build() {
            return new ContentBean(this);
        }

    }
}
