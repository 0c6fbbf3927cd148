/*
 * Holds the app settings read from the app-config endpoint: a share link prefix and an app version
 * code. The no-argument constructor leaves both fields null.
 */
package com.lenovo.newsapp.api;

public class AppConfig {

    private String shareUrlPrefix;

    private Integer appVersionCode;

    public AppConfig(String shareUrlPrefix, Integer appVersionCode) {
        this.shareUrlPrefix = shareUrlPrefix;
        this.appVersionCode = appVersionCode;
    }

    public AppConfig() {
    }

    public String getShareUrlPrefix() {
        return shareUrlPrefix;
    }

    public Integer getAppVersionCode() {
        return appVersionCode;
    }
}
