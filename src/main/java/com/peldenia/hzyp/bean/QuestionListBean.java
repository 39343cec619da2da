/*
 * Holds one entry of the common-questions list, a problem id and a title, kept as strings with
 * plain getters and setters.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class QuestionListBean implements Serializable {

    private String problemId;
    private String title;

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
