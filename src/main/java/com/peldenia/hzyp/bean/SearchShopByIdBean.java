/*
 * Holds the cashier page data for one shop: cashier id, shop name, shop id and backPer, all kept
 * as strings with plain getters and setters.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 收银页
 */
public class SearchShopByIdBean implements Serializable{

    private String cashierId;//"cashierId":"A38CDC2E6C2A16FCE9A5"
    private String shopName;
    /**
     * Kept as text rather than a number, so any caller that does arithmetic with it has to parse
     * it first.
     */
    private String backPer;
    private String shopId;

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBackPer() {
        return backPer;
    }

    public void setBackPer(String backPer) {
        this.backPer = backPer;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
