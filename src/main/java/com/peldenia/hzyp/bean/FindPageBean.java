/*
 * Carries the discovery page payload, the top advertisement images and a list of goods; either
 * list stays null when absent, since neither is initialised.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页
 */
public class FindPageBean implements Serializable {

    private List<TopAdItemsBean> topAdItems;
    private List<GoodItemsBean> goodItems;

    public List<TopAdItemsBean> getTopAdItems() {
        return topAdItems;
    }

    public void setTopAdItems(List<TopAdItemsBean> topAdItems) {
        this.topAdItems = topAdItems;
    }

    public List<GoodItemsBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<GoodItemsBean> goodItems) {
        this.goodItems = goodItems;
    }
}
