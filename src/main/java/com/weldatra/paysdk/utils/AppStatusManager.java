/*
 * Eagerly created singleton holding one status value for the whole process. It is a plain field
 * with no checks, so any int can be stored.
 */
package com.weldatra.paysdk.utils;

/**
 * 应用状态：-1 被系统回收后重启（未初始化），1 已初始化
 */
public class AppStatusManager {
    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
