/*
 * Callback interface with a single method taking no arguments.
 */
package com.weldatra.open;

/*****
 * 渠道初始化回调
 *
 */
public interface InitCallBack {
    public void callback();
}
