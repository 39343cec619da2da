/*
 * Wraps the shopping-cart reply, holding its goods in goodItems as a list of ShopCartListBean that
 * stays null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车list
 */
public class ShopCartListList implements Serializable{

    private List<ShopCartListBean>goodItems;

    public List<ShopCartListBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<ShopCartListBean> goodItems) {
        this.goodItems = goodItems;
    }
}
