package com.zalvobex.bean;

/**
 * token 校验结果，data 为 "no" 表示已失效
 */
public class TokenBean {
    private String data;

    public String getData() {
        return data;
    }
}
