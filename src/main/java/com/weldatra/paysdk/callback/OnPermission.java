/*
 * Two outcomes: the granted permissions with whether all were granted, and the denied ones with a
 * flag.
 */
package com.weldatra.paysdk.callback;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
