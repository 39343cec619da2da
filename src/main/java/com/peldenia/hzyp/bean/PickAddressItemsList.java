/*
 * Wraps the "pickAddressItems" array of a pick-up address reply as a list of PickAddressItemsBean,
 * which stays null until a parser or setter fills it.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 取货地址
 */
public class PickAddressItemsList implements Serializable{
    private List<PickAddressItemsBean> pickAddressItems;//"pickAddressItems":[]

    public List<PickAddressItemsBean> getPickAddressItems() {
        return pickAddressItems;
    }

    public void setPickAddressItems(List<PickAddressItemsBean> pickAddressItems) {
        this.pickAddressItems = pickAddressItems;
    }
}
