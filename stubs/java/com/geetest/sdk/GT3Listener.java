/*
 * Stand-in for the captcha SDK's listener type (outside code): the callbacks GeetestManager
 * overrides, all empty by default.
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    public void onDialogReady(String s) {
    }

    public void onReceiveCaptchaCode(int i) {
    }

    public void onDialogResult(String s) {
    }

    public void onStatistics(String s) {
    }

    public void onClosed(int i) {
    }

    public void onSuccess(String s) {
    }

    public void onFailed(GT3ErrorBean errorBean) {
    }

    public void onButtonClick() {
    }
}
