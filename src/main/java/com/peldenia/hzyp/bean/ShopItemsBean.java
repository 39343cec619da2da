/*
 * Describes one shop in a list, with an id, name, image, address, distance and rebate. Collections
 * and the shop detail's shop list both use this type.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 店铺
 */
public class ShopItemsBean implements Serializable {

    // distance is in km; backPer is the rebate percent as text.
    private String id;
    private String shopName;
    private String shopImage;
    private String address;
    /**
     * An unformatted double, so 0.8 km stays 0.8, and converting to metres or rounding is left to
     * the caller.
     */
    private double distance;
    /**
     * Because it is text, it may already include a percent sign, and nothing here adds or strips
     * one.
     */
    private String backPer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getBackPer() {
        return backPer;
    }

    public void setBackPer(String backPer) {
        this.backPer = backPer;
    }
}
