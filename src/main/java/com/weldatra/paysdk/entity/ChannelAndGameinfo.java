/*
 * Plain holder for a user's account, user id, age status, ID card number and real name, read and
 * written only through its getters and setters. Field names use the underscore form of the keys
 * they carry. Every value, including age_status, is a String, and nothing is validated or
 * defaulted, so each field stays null until set.
 */
package com.weldatra.paysdk.entity;

/**
 * 用户实名与账号信息（服务端 user/info 返回、H5 setUserInfo 传入）
 */
public class ChannelAndGameinfo {
    private String account;
    private String user_id;
    private String age_status;
    private String idcard;
    private String real_name;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAge_status() {
        return age_status;
    }

    public void setAge_status(String age_status) {
        this.age_status = age_status;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
