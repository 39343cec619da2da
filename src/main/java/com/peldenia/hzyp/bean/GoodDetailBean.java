/*
 * Holds what the goods detail screen shows: the image gallery, name, a price range as text,
 * freight, sales count, address, the description page address, the collected flag and the list of
 * selectable styles.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodDetailBean implements Serializable {

    // status 1 = collected; imageUrl is the description page URL.
    private List<GoodImageItemsBean> goodImageItems;
    private String goodName;
    /**
     * A ready-made range string rather than two numbers, so it is shown as given.
     */
    private String priceSection;
    /**
     * A double, so sums need care with rounding; for example, 0.1 plus 0.2 is not exactly 0.3.
     */
    private double freight;
    private int sales;
    private String address;
    private String imageUrl;
    private int status;
    /**
     * GoodStyleItemsBean is the element type that ShopGoodsNormAdapter renders, reading
     * getGoodStyle for each cell.
     */
    private List<GoodStyleItemsBean> goodStyleItems;

    public List<GoodImageItemsBean> getGoodImageItems() {
        return goodImageItems;
    }

    public void setGoodImageItems(List<GoodImageItemsBean> goodImageItems) {
        this.goodImageItems = goodImageItems;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getPriceSection() {
        return priceSection;
    }

    public void setPriceSection(String priceSection) {
        this.priceSection = priceSection;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GoodStyleItemsBean> getGoodStyleItems() {
        return goodStyleItems;
    }

    public void setGoodStyleItems(List<GoodStyleItemsBean> goodStyleItems) {
        this.goodStyleItems = goodStyleItems;
    }
}
