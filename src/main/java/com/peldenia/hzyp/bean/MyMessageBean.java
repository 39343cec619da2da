/*
 * Summarises three message categories, plain messages, activities and cash-back, pairing an
 * integer count with a line of text for each.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MyMessageBean implements Serializable {

    /**
     * The counts read 0 when never set, so a zero may mean either none or no data.
     */
    private int messageNum;
    private int activityNum;
    private int cashBackNum;
    /**
     * Each string goes with the count of the same prefix: message with messageNum, activity with
     * activityNum and cashBack with cashBackNum.
     */
    private String message;
    private String activity;
    private String cashBack;

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getCashBackNum() {
        return cashBackNum;
    }

    public void setCashBackNum(int cashBackNum) {
        this.cashBackNum = cashBackNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }
}
