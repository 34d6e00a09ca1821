/*
 * Callback interface with one method taking a string error_msg.
 */
package com.weldatra.open;

public interface IChannelCallBack {
    void intResult(String error_msg);
}
