/*
 * Wraps the shop-list reply, holding its shops in shopItems as a list of ShopItemsBean that stays
 * null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺列表
 */
public class ShopListList implements Serializable{
    private List<ShopItemsBean> shopItems;

    public List<ShopItemsBean> getShopItems() {
        return shopItems;
    }

    public void setShopItems(List<ShopItemsBean> shopItems) {
        this.shopItems = shopItems;
    }
}
