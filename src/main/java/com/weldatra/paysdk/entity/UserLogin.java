/*
 * Login result in camel-case form, carrying the same values as LoginSuccess plus a nested
 * SmallAccountEntity for each sub-account. It holds no logic: each setter stores the value and
 * each getter returns it, so nothing is trimmed, checked or defaulted, apart from bindMail
 * starting false. The names differ from LoginSuccess: for example, user_id pairs with
 * accountUserId and small_id with smallUserId. A conversion between the two classes therefore has
 * to pair each field explicitly.
 */
package com.weldatra.paysdk.entity;

import java.util.List;

/**
 * 登录成功的用户信息，交给 LoginModel
 */
public class UserLogin {
    private String userName;
    private String password;
    /**
     * Status stays a string, matching LoginSuccess.loginStatus.
     */
    private String loginStatus;
    /**
     * Corresponds to msg in LoginSuccess.
     */
    private String loginMsg;
    /**
     * The account's user id, held under a different name from the user_id used in the other entity
     * classes.
     */
    private String accountUserId;
    /**
     * Unlike its neighbours, this field keeps the underscore form of its key, as extra_param does.
     */
    private String invite_code;
    private boolean bindMail;
    private String token;
    private String extra_param;
    private String ageStatus;
    private String birthday;
    /**
     * String flag for whether sub-accounts are enabled, compared as text.
     */
    private String isOpenSmallAccount;
    /**
     * Stored by reference: the list passed to the setter is the one the getter returns.
     */
    private List<SmallAccountEntity> smallAccountList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtra_param() {
        return extra_param;
    }

    public void setExtra_param(String extra_param) {
        this.extra_param = extra_param;
    }

    public String getAgeStatus() {
        return ageStatus;
    }

    public void setAgeStatus(String ageStatus) {
        this.ageStatus = ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsOpenSmallAccount() {
        return isOpenSmallAccount;
    }

    public void setIsOpenSmallAccount(String isOpenSmallAccount) {
        this.isOpenSmallAccount = isOpenSmallAccount;
    }

    public List<SmallAccountEntity> getSmallAccountList() {
        return smallAccountList;
    }

    public void setSmallAccountList(List<SmallAccountEntity> smallAccountList) {
        this.smallAccountList = smallAccountList;
    }

    /**
     * Static nested, so it can be created without a UserLogin instance. It is one element of
     * smallAccountList and holds a nickname and a user id for the sub-account.
     */
    public static class SmallAccountEntity {
        private String smallNickname;
        private String smallUserId;

        public String getSmallNickname() {
            return smallNickname;
        }

        public void setSmallNickname(String smallNickname) {
            this.smallNickname = smallNickname;
        }

        public String getSmallUserId() {
            return smallUserId;
        }

        public void setSmallUserId(String smallUserId) {
            this.smallUserId = smallUserId;
        }
    }

}
