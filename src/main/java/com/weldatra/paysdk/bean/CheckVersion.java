/*
 * Bean holding the hot-update version number, download URL and checksum string, as the server
 * sends them.
 */
package com.weldatra.paysdk.bean;

/**
 * 服务端的 H5 热更新版本信息
 */
public class CheckVersion {
    /**
     * An int, unlike the String version in ConfigJson, so comparing the two needs a conversion.
     */
    private int hot_update_ver;
    private String hot_update_url;
    /**
     * Stored exactly as given; nothing in this class checks it against anything.
     */
    private String hot_update_md5;

    public int getHot_update_ver() {
        return hot_update_ver;
    }

    public void setHot_update_ver(int hot_update_ver) {
        this.hot_update_ver = hot_update_ver;
    }

    public String getHot_update_url() {
        return hot_update_url;
    }

    public void setHot_update_url(String hot_update_url) {
        this.hot_update_url = hot_update_url;
    }

    public String getHot_update_md5() {
        return hot_update_md5;
    }

    public void setHot_update_md5(String hot_update_md5) {
        this.hot_update_md5 = hot_update_md5;
    }
}
