/*
 * Mutable login result holding status, message, credentials, token, invite code, mail-binding
 * flag, extra parameter, age status, birthday and an optional list of sub-accounts. Every value is
 * stored and returned as given, with no checks, so unset strings and the list stay null and
 * bindMail stays false. Its fields mirror UserLogin under underscore names, with SmallList in
 * place of UserLogin.SmallAccountEntity for sub-account entries.
 */
package com.weldatra.paysdk.entity;

import java.util.List;

/**
 * H5 登录页或登录接口返回的登录结果
 */
public class LoginSuccess {
    /**
     * Kept as text rather than a boolean or number, so callers compare it as a string.
     */
    private String loginStatus;
    private String msg;
    private String account;
    /**
     * Stored as a String like every other field; this class does not alter or mask it.
     */
    private String password;
    private String user_id;
    private String token;
    private String invite_code;
    /**
     * A primitive, so it reads false when never set, unlike the string fields, which read null.
     */
    private boolean bindMail;
    private String extra_param;
    private String age_status;
    private String birthday;
    /**
     * A string flag rather than a boolean; this class does not check its values.
     */
    private String is_open_small_account;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * a change made through either side is visible to both.
     */
    private List<SmallList> small_list;

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public boolean isBindMail() {
        return bindMail;
    }

    public void setBindMail(boolean bindMail) {
        this.bindMail = bindMail;
    }

    public String getExtra_param() {
        return extra_param;
    }

    public void setExtra_param(String extra_param) {
        this.extra_param = extra_param;
    }

    public String getAge_status() {
        return age_status;
    }

    public void setAge_status(String age_status) {
        this.age_status = age_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIs_open_small_account() {
        return is_open_small_account;
    }

    public void setIs_open_small_account(String is_open_small_account) {
        this.is_open_small_account = is_open_small_account;
    }

    public List<SmallList> getSmall_list() {
        return small_list;
    }

    public void setSmall_list(List<SmallList> small_list) {
        this.small_list = small_list;
    }
}
