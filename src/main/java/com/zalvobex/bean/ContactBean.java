/*
 * Patient record holding name, gender, birthday, bound joints, registration and illness dates, and
 * a description, exposed through getters only.
 */
package com.zalvobex.bean;

import java.util.List;

/**
 * 患者信息
 */
public class ContactBean {
    /**
     * There are no setters or constructor, so values arrive only through reflection.
     */
    private String name;
    private int gender;//0 女
    private String birthday;//yyyy-MM-dd
    private List<JointDTO> bindingJoints;
    private String regTime;
    private String illDate;
    private String description;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<JointDTO> getBindingJoints() {
        return bindingJoints;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getIllDate() {
        return illDate;
    }

    public String getDescription() {
        return description;
    }
}
