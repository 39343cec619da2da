/*
 * Holds the partner page reply: the user's invite code as a string and the "items" array as a list
 * of MyPartnerBean, both null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的伙伴
 */
public class MyPartnerList implements Serializable {

    private String inviteCode;
    private List<MyPartnerBean> items;//"items":[]

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<MyPartnerBean> getItems() {
        return items;
    }

    public void setItems(List<MyPartnerBean> items) {
        this.items = items;
    }
}
