/*
 * One answer of a feedback questionnaire: its text, a boolean result and the creation time as a
 * string.
 */
package com.zalvobex.bean;

/**
 * 反馈问卷的一条回答
 */
public class FeedbackBean {
    private String content;
    private boolean result;
    private String createDt;

    public String getContent() {
        return content;
    }

    public boolean isResult() {
        return result;
    }

    public String getCreateDt() {
        return createDt;
    }
}
