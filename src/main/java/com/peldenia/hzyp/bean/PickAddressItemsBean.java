/*
 * Holds one pickup address entry: an id, a contact name, a phone number, an address name, an
 * address detail and a status flag.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 取货地址
 */
public class PickAddressItemsBean implements Serializable {

    // status 1 = default address.
    private String id;
    private String pickName;
    private String telephone;
    /**
     * addName and addDetail are separate strings, and joining them for display is left to the
     * caller.
     */
    private String addName;
    private String addDetail;
    /**
     * An unset status reads 0, which never equals the default value 1.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public String getAddDetail() {
        return addDetail;
    }

    public void setAddDetail(String addDetail) {
        this.addDetail = addDetail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
