/*
 * Holds the logged-in user's identity as strings with plain accessors: id, phone number, avatar
 * image address and display name.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class LoginBean implements Serializable {

    /**
     * Nothing here checks that the id is present, so null means it was never set.
     */
    private String userId;
    private String telephone;
    private String imageUrl;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
