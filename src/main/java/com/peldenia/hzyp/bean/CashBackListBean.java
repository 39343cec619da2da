/*
 * Holds one cash-back entry, a shop name, an amount and a time, all as unparsed strings exposed
 * through plain getters and setters.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 返现记录
 */
public class CashBackListBean implements Serializable {

    private String shopName;
    /**
     * This is text, not a number, so any arithmetic needs parsing by the caller.
     */
    private String money;
    private String createTime;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
