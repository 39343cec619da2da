/*
 * Wraps a single list of goods entries, the same element type used by the discovery page and
 * collections, with no other data.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品list
 */
public class GoodItemsList implements Serializable {

    private List<GoodItemsBean> goodItems;

    public List<GoodItemsBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<GoodItemsBean> goodItems) {
        this.goodItems = goodItems;
    }
}
