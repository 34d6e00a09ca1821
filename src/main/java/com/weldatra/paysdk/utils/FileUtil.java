/*
 * Read-only pair of promoter fields; both start as empty strings and nothing here changes them.
 */
package com.weldatra.paysdk.utils;

/**
 * 推广信息：由渠道分包写入；本包未经分包，推广员 id 和账号均为空（自然注册）
 */
public class FileUtil {
    private String promoteId = "";
    private String promoteAccount = "";

    public String getPromoteId() {
        return promoteId;
    }

    public String getPromoteAccount() {
        return promoteAccount;
    }
}
