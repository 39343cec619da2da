/*
 * Wraps the my-coupons reply, holding its "items" entries as a list of XnCouponListBean that stays
 * null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的券list
 */
public class XnCouponListList implements Serializable{

    private List<XnCouponListBean> items;

    public List<XnCouponListBean> getItems() {
        return items;
    }

    public void setItems(List<XnCouponListBean> items) {
        this.items = items;
    }
}
