/*
 * Holds the settlement reply for a spot-goods payment: freight, order id, delivery address id and
 * the pick-up name, phone and address detail; unlike BuyNowBean it carries no quantity.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 现货支付
 */
public class SettlementBean implements Serializable{

    /**
     * The sample "0.00" arrives as quoted text and is held as a double, so the parser must accept
     * numeric strings; until it is set the value is 0.0.
     */
    private double freight;//"freight":"0.00"
    private String orderId;//"orderId":"B1128460109711871CEAD"
    /**
     * The address id stays a string even though the sample "3775" is all digits.
     */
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
