/*
 * Describes one order in a spot-goods order list: its id, actual price, quantity, freight, status
 * code and the goods it contains as a list of XnOrderListGoodBean.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

public class XnOrderListOrderBean implements Serializable {

    private String orderId;//"orderId":"B1128460109711871CEAD"
    /**
     * Price and freight arrive as quoted decimal text, as "0.01" and "0.00", and are held as
     * doubles.
     */
    private double truePrice;//"truePrice":"0.01"
    private int goodNum;//"goodNum":"1"
    private double freight;//"freight":"0.00"
    private List<XnOrderListGoodBean> goodItems;
    /**
     * The status arrives as quoted text, as "3", and is kept as a bare int code; no named
     * constants for it are defined here.
     */
    private int status;//"status":"3"

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getTruePrice() {
        return truePrice;
    }

    public void setTruePrice(double truePrice) {
        this.truePrice = truePrice;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public List<XnOrderListGoodBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<XnOrderListGoodBean> goodItems) {
        this.goodItems = goodItems;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
