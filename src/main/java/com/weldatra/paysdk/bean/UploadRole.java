/*
 * Posts one RoleInfo plus the current user id to the role endpoint and reports only the response
 * code.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.open.RoleInfo;
import com.weldatra.open.UploadRoleCallBack;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传角色信息，回调服务端返回的 code（网络失败为 -1）
 */
public class UploadRole {
    /**
     * Both fields are final, so upload sends the same role data every time it is called.
     */
    private final RoleInfo roleInfo;
    private final UploadRoleCallBack back;

    public UploadRole(RoleInfo roleInfo, UploadRoleCallBack back) {
        this.roleInfo = roleInfo;
        this.back = back;
    }

    public void upload() {
        Map<String, String> map = new HashMap<>();
        // The user id is read when upload runs, not when the object is built.
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("role_id", roleInfo.getRoleId());
        map.put("role_name", roleInfo.getRoleName());
        map.put("role_level", roleInfo.getRoleLevel());
        map.put("combat", roleInfo.getRoleCombat());
        map.put("server_id", roleInfo.getServerId());
        map.put("server_name", roleInfo.getServerName());
        // The response message and data are ignored; the game sees only the code as text, for
        // example "200".
        RequestUtil.post(MCHConstant.getInstance().getUploadRole(), map, (code, msg, data) -> back.onUploadComplete(String.valueOf(code)));
    }
}
