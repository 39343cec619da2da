/*
 * Holds the home page reply: the top advert entries, the two amounts cost and cash, and the shop
 * entries; both lists stay null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class FirstPageBean implements Serializable{

    private List<TopAdItemsBean> topAdItems;//"topAdItems":[]
    /**
     * Both amounts arrive as quoted decimal text, as the samples "0.00" and "0.01" show, and are
     * held as doubles.
     */
    private double cost;//"cost":"0.00"
    private double cash;//"cash":"0.01"
    private List<ShopItemsBean>shopItems;//"shopItems":[]

    public List<TopAdItemsBean> getTopAdItems() {
        return topAdItems;
    }

    public void setTopAdItems(List<TopAdItemsBean> topAdItems) {
        this.topAdItems = topAdItems;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public List<ShopItemsBean> getShopItems() {
        return shopItems;
    }

    public void setShopItems(List<ShopItemsBean> shopItems) {
        this.shopItems = shopItems;
    }
}
