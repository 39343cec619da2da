/*
 * Wraps the system-message reply, holding its "items" entries as a list of SysMessageListBean that
 * stays null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息list
 */
public class SysMessageListList implements Serializable{

    private List<SysMessageListBean> items;

    public List<SysMessageListBean> getItems() {
        return items;
    }

    public void setItems(List<SysMessageListBean> items) {
        this.items = items;
    }
}
