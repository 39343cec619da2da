/*
 * Describes one goods line of an order: name, id, quantity, chosen style, cost text, shop and
 * image. It is the element type of OrderDetailBean's goods list.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class XnOrderListGoodBean implements Serializable {

    // cost is text: the line total on buy-now, the unit price on cart settlement.
    private String goodName;
    private String goodId;
    /**
     * buyNum times cost gives the line total only when cost is the unit price; for example, buyNum
     * 2 and cost "15.00" give 30.00.
     */
    private int buyNum;
    private String goodStyle;
    /**
     * Parse this before any arithmetic, because it stays exactly as supplied.
     */
    private String cost;
    private String shopName;
    private String goodImage;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getGoodStyle() {
        return goodStyle;
    }

    public void setGoodStyle(String goodStyle) {
        this.goodStyle = goodStyle;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGoodImage() {
        return goodImage;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }
}
