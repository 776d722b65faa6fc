/*
 * Wrapper holding the data list of one training's detail records.
 */
package com.zalvobex.bean;

import java.util.List;

/**
 * 单次训练详情列表
 */
public class DetailsBean {
    private List<OneDetailsDataBean> data;

    public List<OneDetailsDataBean> getData() {
        return data;
    }
}
