package com.zalvobex.bean;

/**
 * 只含 status 和 msg 的返回
 */
public class PostBaseBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
