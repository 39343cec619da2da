/*
 * Holds one bank card entry, a card id, bank name, card number and holder's real name, all as
 * strings.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 银行卡
 */
public class TiMoneyListBean implements Serializable {

    private String bankId;
    private String bankName;
    /**
     * The full number is stored as given, and nothing here masks it for display.
     */
    private String bankNo;
    private String realName;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
