/*
 * Wraps the common-question reply, holding its entries in problemItems as a list of
 * QuestionListBean that stays null until set.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题list
 */
public class QuestionListList implements Serializable{

    private List<QuestionListBean>problemItems;

    public List<QuestionListBean> getProblemItems() {
        return problemItems;
    }

    public void setProblemItems(List<QuestionListBean> problemItems) {
        this.problemItems = problemItems;
    }
}
