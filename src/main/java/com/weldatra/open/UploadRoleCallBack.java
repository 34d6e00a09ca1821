/*
 * UploadRole passes the request code as text, so 200 arrives as "200".
 */
package com.weldatra.open;

/**
 * 角色上传结果回调，参数为结果码
 */
public interface UploadRoleCallBack {
    void onUploadComplete(String result);
}
