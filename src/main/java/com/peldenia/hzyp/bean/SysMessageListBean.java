/*
 * Holds one system message as strings with plain getters and setters: id, title, creation time,
 * body text and an image address.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SysMessageListBean implements Serializable {

    /**
     * Kept as text, and it is the only field that identifies a message.
     */
    private String id;
    private String title;
    private String createTime;
    private String content;
    /**
     * A null imageUrl stays null, since nothing here supplies a default.
     */
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
