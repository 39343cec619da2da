/*
 * Holds the single image address of one top advertisement, with a getter and setter and no other
 * field.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 广告图
 */
public class TopAdItemsBean implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
