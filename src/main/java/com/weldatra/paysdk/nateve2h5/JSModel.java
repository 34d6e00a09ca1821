/*
 * Parameter bag for calls from page scripts into native code; each call fills only the fields it
 * needs. Strings default to null, enable and orientation to 0, and hidden to false. A missing key
 * therefore cannot be told apart from an explicit zero or false.
 */
package com.weldatra.paysdk.nateve2h5;

/**
 * H5 调原生接口时传入的 JSON 参数
 */
public class JSModel {
    private String callback;
    private String account;
    private String content;
    private String image;
    private String url;
    private String base64;
    /**
     * An int rather than a boolean, so callers test it against a number.
     */
    private int enable;
    /**
     * The caller decides what the number means; no range is enforced here.
     */
    private int orientation;
    private boolean hidden;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
