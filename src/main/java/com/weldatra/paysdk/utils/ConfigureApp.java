/*
 * Singleton gate that request classes call before sending. It logs an error and returns false when
 * the context is null or the API map's paysdk_address entry is empty; otherwise it returns true.
 * Its only side effect is logging.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.weldatra.open.MCApiFactory;

/**
 * 请求前检查 SDK 是否已配置（上下文和接口地址都已就绪）
 */
public class ConfigureApp {
    private static final ConfigureApp instance = new ConfigureApp();

    public static ConfigureApp getInstance() {
        return instance;
    }

    public boolean Configure(Context context) {
        if (context == null) {
            MCLog.e("ConfigureApp", "context is null");
            return false;
        }
        if (TextUtils.isEmpty(MCApiFactory.getMCApi().getMap().get("paysdk_address"))) {
            MCLog.e("ConfigureApp", "sdk address is empty, init first");
            return false;
        }
        return true;
    }
}
