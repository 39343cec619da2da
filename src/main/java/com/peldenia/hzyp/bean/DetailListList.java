/*
 * Wraps the "items" array of a transaction-detail reply as a list of DetailListBean, which stays
 * null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易明细list
 */
public class DetailListList implements Serializable{

    private List<DetailListBean> items;//"items":[]

    public List<DetailListBean> getItems() {
        return items;
    }

    public void setItems(List<DetailListBean> items) {
        this.items = items;
    }
}
