/*
 * Wraps the withdrawal-detail reply, holding its "items" entries as a list of TiMoneyListBean that
 * stays null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现明细list
 */
public class TiMoneyListList implements Serializable{
    private List<TiMoneyListBean> items;

    public List<TiMoneyListBean> getItems() {
        return items;
    }

    public void setItems(List<TiMoneyListBean> items) {
        this.items = items;
    }
}
