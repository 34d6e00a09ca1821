/*
 * Builds each endpoint URL on demand by appending a fixed path to a base read from MCApi's
 * parameter map, so a change to the map changes every later URL. All paths use paysdk_address plus
 * /sdk/ except the order endpoint, which uses paysdk_payaddress.
 */
package com.weldatra.paysdk.config;

import com.weldatra.open.MCApiFactory;

import java.net.URL;

/**
 * SDK 接口地址：登录、支付地址取自参数表（初始化时由域名解析填入）
 */
public class MCHConstant {
    private static final MCHConstant instance = new MCHConstant();
    /** 设置 -Dsdk.backend=http://主机:端口 后，所有请求都改发到该地址（路径不变） */
    public static final String BACKEND_PROPERTY = "sdk.backend";

    public static MCHConstant getInstance() {
        return instance;
    }

    /** 按 sdk.backend 设置改写地址的协议、主机和端口；未设置时原样返回 */
    public static String route(String url) {
        // Read on every call, so the property can change while the program runs.
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty() || url == null) {
            return url;
        }
        try {
            URL u = new URL(url);
            // getFile keeps the path and query but drops the protocol, host, port and fragment;
            // for example, a URL whose path is /sdk/user/login with query x=1 becomes the backend
            // value followed by /sdk/user/login?x=1.
            return backend + u.getFile();
        } catch (Exception e) {
            // A malformed URL comes back unchanged instead of failing.
            return url;
        }
    }

    public String getIpAddress() {
        // A missing key gives the text null followed by /sdk/, because string concatenation turns
        // null into "null".
        return MCApiFactory.getMCApi().getMap().get("paysdk_address") + "/sdk/";
    }

    public String getPayIpAddress() {
        // Used only by getPay, so changing the pay address moves orders alone.
        return MCApiFactory.getMCApi().getMap().get("paysdk_payaddress") + "/sdk/";
    }

    public String getH5Version() {
        return getIpAddress() + "server/get_hot_update";
    }

    public String getSwitchStatus() {
        return getIpAddress() + "server/switch_status";
    }

    public String getInitFloating() {
        return getIpAddress() + "server/floating";
    }

    public String getErrorLog() {
        return getIpAddress() + "log/error";
    }

    public String getUserLogin() {
        // None of these getters applies route; NetRequestUtils applies it to the URLs it is given.
        return getIpAddress() + "user/login";
    }

    public String getUserInfo() {
        return getIpAddress() + "user/info";
    }

    public String getLogout() {
        return getIpAddress() + "user/logout";
    }

    public String getUpHread() {
        return getIpAddress() + "user/upload_head";
    }

    public String getUploadRole() {
        return getIpAddress() + "role/upload";
    }

    public String getAntiAddiction() {
        return getIpAddress() + "user/anti_addiction";
    }

    public String getCertificate() {
        return getIpAddress() + "user/certificate";
    }

    public String getOffLineAnnounce() {
        return getIpAddress() + "user/offline_announce";
    }

    public String getDeviceOnline() {
        return getIpAddress() + "device/online";
    }

    public String getDeviceDown() {
        return getIpAddress() + "device/offline";
    }

    public String getJiyanInit() {
        return getIpAddress() + "captcha/register";
    }

    public String getPay() {
        return getPayIpAddress() + "pay/order";
    }
}
