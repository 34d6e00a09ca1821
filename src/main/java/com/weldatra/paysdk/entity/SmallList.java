/*
 * One sub-account entry in a login result, pairing a display nickname with its id; both are
 * strings and stay null until set.
 */
package com.weldatra.paysdk.entity;

/**
 * 登录返回的小号
 */
public class SmallList {
    private String nickname;
    private String small_id;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmall_id() {
        return small_id;
    }

    public void setSmall_id(String small_id) {
        this.small_id = small_id;
    }
}
