/*
 * Describes one style choice on a goods detail page: its id, price, label and count, each with a
 * plain getter and setter.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 商品详情（规格）
 */
public class GoodStyleItemsBean implements Serializable{

    private String goodStyleId;//"goodStyleId":"3"
    private double cost;//"cost":"600.00"
    private String goodStyle;//"goodStyle":"MX4标配"
    /**
     * The count arrives as quoted text, as in "2", and is held as an int, while the id stays a
     * string.
     */
    private int goodNum;//"goodNum":"2"

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getGoodStyleId() {
        return goodStyleId;
    }

    public void setGoodStyleId(String goodStyleId) {
        this.goodStyleId = goodStyleId;
    }

    public String getGoodStyle() {
        return goodStyle;
    }

    public void setGoodStyle(String goodStyle) {
        this.goodStyle = goodStyle;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
