/*
 * Holds the shop detail screen's data: name, image gallery, collected flag, description, address,
 * distance, rebate text, opening hours, people count text, a further list of shops, phone number
 * and coordinates.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailBean implements Serializable {

    // status 1 = collected, 0 = not; distance in km.
    private String shopName;
    private List<ShopImageItemsBean> shopImageItems;
    /**
     * Read as an int, so a missing value and 0 look the same.
     */
    private int status;
    private String content;
    private String address;
    /**
     * A double in the same km unit as ShopItemsBean.distance; a value such as 1.2345 needs
     * rounding before display.
     */
    private double distance;
    /**
     * backPer, businessTime and peopleNum are text, shown as given with no numeric parsing here.
     */
    private String backPer;
    private String businessTime;
    private String peopleNum;
    /**
     * Uses the same ShopItemsBean type as CollectionListBean.shopItems.
     */
    private List<ShopItemsBean> shopItems;
    private String telephone;
    /**
     * Plain doubles; an unset pair reads 0.0 and 0.0, which is a real point, so it cannot mark
     * missing data.
     */
    private double longitude;
    private double latitude;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<ShopImageItemsBean> getShopImageItems() {
        return shopImageItems;
    }

    public void setShopImageItems(List<ShopImageItemsBean> shopImageItems) {
        this.shopImageItems = shopImageItems;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getBackPer() {
        return backPer;
    }

    public void setBackPer(String backPer) {
        this.backPer = backPer;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public List<ShopItemsBean> getShopItems() {
        return shopItems;
    }

    public void setShopItems(List<ShopItemsBean> shopItems) {
        this.shopItems = shopItems;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
