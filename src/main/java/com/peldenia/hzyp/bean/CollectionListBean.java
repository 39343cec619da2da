/*
 * Groups the user's collected goods and collected shops into two lists; either may be null when
 * the source omits it, since neither field has an initial value.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionListBean implements Serializable {

    private List<GoodItemsBean> goodItems;
    private List<ShopItemsBean> shopItems;

    public List<GoodItemsBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<GoodItemsBean> goodItems) {
        this.goodItems = goodItems;
    }

    public List<ShopItemsBean> getShopItems() {
        return shopItems;
    }

    public void setShopItems(List<ShopItemsBean> shopItems) {
        this.shopItems = shopItems;
    }
}
