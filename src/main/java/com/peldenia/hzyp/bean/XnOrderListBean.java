/*
 * Wraps a spot-goods order reply, holding its orders in orderItems as a list of
 * XnOrderListOrderBean that stays null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 现货做订单
 */
public class XnOrderListBean implements Serializable{

    private List<XnOrderListOrderBean> orderItems;

    public List<XnOrderListOrderBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<XnOrderListOrderBean> orderItems) {
        this.orderItems = orderItems;
    }
}
