/*
 * Account and password pair; LoginModel fills one and adds it to the history list through
 * PreSharedManager when saveAccount is true.
 */
package com.weldatra.paysdk.bean;

/**
 * 本机登录过的账号（历史账号列表的一项）
 */
public class UserInfoBean {
    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
