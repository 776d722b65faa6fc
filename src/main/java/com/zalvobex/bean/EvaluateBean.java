/*
 * One evaluation entry: a name, a creation time held as a string of milliseconds, and the maximum
 * bend and stretch angles.
 */
package com.zalvobex.bean;

/**
 * 评定详情
 */
public class EvaluateBean {
    private String name;
    private String createDt;//毫秒
    private int angleOfMaxBend;
    private int angleOfMaxStretch;

    public String getName() {
        return name;
    }

    public String getCreateDt() {
        return createDt;
    }

    public int getAngleOfMaxBend() {
        return angleOfMaxBend;
    }

    public int getAngleOfMaxStretch() {
        return angleOfMaxStretch;
    }
}
