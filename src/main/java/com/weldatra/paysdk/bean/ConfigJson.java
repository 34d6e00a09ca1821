/*
 * Keeps only the version, and as a String rather than a number.
 */
package com.weldatra.paysdk.bean;

/**
 * H5 包的 config.json
 */
public class ConfigJson {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
