/*
 * Describes one goods entry with an id, image, name, address, freight and cost. The discovery
 * page, plain goods lists and collections all use this same type.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 商品
 */
public class GoodItemsBean implements Serializable {

    private String goodId;
    private String goodImage;
    private String goodName;
    private String goodAddress;
    /**
     * When never set, freight and cost both read 0.0, which cannot be told apart from a real zero.
     */
    private double freight;
    private double cost;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodImage() {
        return goodImage;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodAddress() {
        return goodAddress;
    }

    public void setGoodAddress(String goodAddress) {
        this.goodAddress = goodAddress;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
