/*
 * Holds the reply to an immediate purchase: freight, order id, quantity, delivery address id and
 * the pick-up name, phone and address detail, each read and written through a plain getter and
 * setter.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 立即购买
 */
public class BuyNowBean implements Serializable{

    /**
     * The sample value arrives quoted, as "0.00", so whatever fills this double must turn numeric
     * text into a number; until it is set the value is 0.0.
     */
    private double freight;//"freight":"0.00"
    private String orderId;//"orderId":"B1128460109711871CEAD"
    /**
     * Quantity bought; the sample "1" is also quoted text that ends up in an int.
     */
    private int goodNum;//"goodNum":"1"
    private String addressId;//"addressId":"3775"
    private String pickName;
    private String telephone;
    private String addDetail;

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddDetail() {
        return addDetail;
    }

    public void setAddDetail(String addDetail) {
        this.addDetail = addDetail;
    }
}
