/*
 * Wraps a page of cash-back entries together with a numeric total, which is a separate field and
 * is never computed from the items here.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返现list
 */
public class CashBackListList implements Serializable {

    private List<CashBackListBean> items;
    private double total;

    public List<CashBackListBean> getItems() {
        return items;
    }

    public void setItems(List<CashBackListBean> items) {
        this.items = items;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
