/*
 * Holds one shop image as the single string shopImage, stored and returned unchanged.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

public class ShopImageItemsBean implements Serializable{
    private String shopImage;

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }
}
