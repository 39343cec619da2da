/*
 * Holds one coupon as four strings, an id, a value, a threshold and an end date, with no
 * arithmetic or date parsing.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class XnCouponListBean implements Serializable {

    // fullMoney is the spending threshold; endTime is yyyy-MM-dd.
    private String id;
    /**
     * Comparing money with fullMoney means parsing both first, because as strings "9" sorts after
     * "10".
     */
    private String money;
    private String fullMoney;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFullMoney() {
        return fullMoney;
    }

    public void setFullMoney(String fullMoney) {
        this.fullMoney = fullMoney;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
