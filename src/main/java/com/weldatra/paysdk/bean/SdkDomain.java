/*
 * Copies the login and pay addresses from MCApi's parameter map into fields during init, and logs
 * them.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.MCLog;

/**
 * 本次初始化采用的登录、支付域名（取自参数表）
 */
public class SdkDomain {
    private static final SdkDomain instance = new SdkDomain();
    private String loginDomain;
    private String payDomain;

    public static SdkDomain getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Map.get returns null for a missing key, so an absent entry is stored as null and logged
        // as "null".
        loginDomain = MCApiFactory.getMCApi().getMap().get("paysdk_loginaddress");
        payDomain = MCApiFactory.getMCApi().getMap().get("paysdk_payaddress");
        MCLog.i("SdkDomain", "login = " + loginDomain + " pay = " + payDomain);
    }
}
