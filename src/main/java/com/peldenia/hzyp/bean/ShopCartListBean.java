/*
 * Describes one shopping-cart line with its cart id, shop name, goods id, image, name, chosen
 * style and quantity, along with two prices.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class ShopCartListBean implements Serializable {

    // goodCost is the unit price, cost the line subtotal.
    private String shopCartId;
    private String shopName;
    /**
     * goodId points at the goods while shopCartId identifies this cart line, and both are strings.
     */
    private String goodId;
    private String goodImage;
    private String goodName;
    private String goodStyle;
    /**
     * Any int is accepted, because the setter does no range check.
     */
    private int goodNum;
    private double goodCost;
    /**
     * cost is stored, not computed, so after setGoodNum the caller must also set cost; for
     * example, 3 items at 12.5 each means 37.5.
     */
    private double cost;

    public String getShopCartId() {
        return shopCartId;
    }

    public void setShopCartId(String shopCartId) {
        this.shopCartId = shopCartId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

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

    public String getGoodStyle() {
        return goodStyle;
    }

    public void setGoodStyle(String goodStyle) {
        this.goodStyle = goodStyle;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public double getGoodCost() {
        return goodCost;
    }

    public void setGoodCost(double goodCost) {
        this.goodCost = goodCost;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
