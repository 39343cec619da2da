/*
 * Holds one partner row, a name, a phone number and a creation time, all as strings passed through
 * unchanged.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 我的伙伴
 */
public class MyPartnerBean implements Serializable {

    private String userName;
    /**
     * Stored as text, so leading zeros and separators are kept.
     */
    private String telephone;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
