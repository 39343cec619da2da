/*
 * Holds one transaction-history row, a title, a signed money string and a creation time, passed
 * through getters and setters without any checking.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 交易明细
 */
public class DetailListBean implements Serializable {

    // money is signed text, e.g. "-12.50" / "+10.00".
    private String title;
    /**
     * Kept as text, and nothing here converts it or checks its format.
     */
    private String money;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
