/*
 * Doctor profile with getters only. It holds personal data, city, department and job title, plus
 * identity-card and professional-certificate numbers with two image addresses each.
 */
package com.zalvobex.bean;

/**
 * 医生个人信息；图片字段为相对地址，显示时加 Configer.getServer()
 */
public class InformationBean {
    private String name;
    /**
     * Gender uses the same 0-for-female code as ContactBean.
     */
    private int gender;//0 女
    private String birthday;//yyyy-MM-dd
    private String cityName;
    private String idcardNo;
    private String idcardUrl1;
    private String idcardUrl2;
    private String department;
    /**
     * Only 0 means physician; every other value counts as therapist, so any new value falls into
     * the therapist case.
     */
    private int type;//0 医师，其他 治疗师
    private String jobTitle;
    private String professionalIdno;
    private String professionalIdURL1;
    private String professionalIdURL2;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public String getIdcardUrl1() {
        return idcardUrl1;
    }

    public String getIdcardUrl2() {
        return idcardUrl2;
    }

    public String getDepartment() {
        return department;
    }

    public int getType() {
        return type;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getProfessionalIdno() {
        return professionalIdno;
    }

    public String getProfessionalIdURL1() {
        return professionalIdURL1;
    }

    public String getProfessionalIdURL2() {
        return professionalIdURL2;
    }
}
