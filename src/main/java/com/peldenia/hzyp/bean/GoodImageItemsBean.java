/*
 * Holds one image of a goods detail page as the single string goodImage, stored and returned
 * unchanged.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 商品详情（多张图片）
 */
public class GoodImageItemsBean implements Serializable{
    private String goodImage;

    public String getGoodImage() {
        return goodImage;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }
}
