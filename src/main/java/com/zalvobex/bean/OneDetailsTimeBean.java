/*
 * Wrapper for the list of dates that have training records.
 */
package com.zalvobex.bean;

import java.util.List;

/**
 * 有训练记录的日期，yyyy-MM-dd
 */
public class OneDetailsTimeBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
