/*
 * Plain result bean that LoginModel fills and hands to the game's IGPUserObsv; a failure result
 * carries only the error code.
 */
package com.weldatra.open;

/**
 * 登录结果：1 成功，-1 失败
 */
public class GPUserResult {
    public static final int USER_RESULT_LOGIN_SUCC = 1;
    public static final int USER_RESULT_LOGIN_FAIL = -1;
    /**
     * Holds USER_RESULT_LOGIN_SUCC or USER_RESULT_LOGIN_FAIL as LoginModel sets it, and stays 0 if
     * never set.
     */
    private int mErrCode;
    /**
     * LoginModel fills this with the server's user id, not the login name the player typed.
     */
    private String accountNo;
    private String token;
    private String invite_code;
    /**
     * Copied from the bindMail flag of the login response, which reads as false when that key is
     * absent.
     */
    private boolean bindMail;

    public int getmErrCode() {
        return mErrCode;
    }

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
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
}
