/*
 * Collects one order's full detail for display: the pickup contact and address, the shop, the
 * ordered goods lines, the money figures and four timestamps for creation, payment, sending and
 * finishing. The money figures are doubles while every time is a string. No method here derives
 * one value from another.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean implements Serializable {

    private String pickName;
    private String telephone;
    private String addDetail;
    private String shopName;
    /**
     * Each line is an XnOrderListGoodBean, whose cost is text while the totals below are doubles,
     * so mixing the two needs parsing.
     */
    private List<XnOrderListGoodBean> goodItems;
    /**
     * Each amount is set independently, and truePrice is not computed from orderCost, freight or
     * couPrice, so it shows whatever value was supplied.
     */
    private double orderCost;
    private double freight;
    private double couPrice;
    private double truePrice;
    /**
     * The order number is text, so any leading zeros are kept.
     */
    private String orderNum;
    private String createTime;
    /**
     * These stay null until set, and since they are independent strings nothing here enforces that
     * payTime comes after createTime.
     */
    private String payTime;
    private String sendTime;
    private String finishTime;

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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<XnOrderListGoodBean> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<XnOrderListGoodBean> goodItems) {
        this.goodItems = goodItems;
    }

    public double getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(double orderCost) {
        this.orderCost = orderCost;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getCouPrice() {
        return couPrice;
    }

    public void setCouPrice(double couPrice) {
        this.couPrice = couPrice;
    }

    public double getTruePrice() {
        return truePrice;
    }

    public void setTruePrice(double truePrice) {
        this.truePrice = truePrice;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
