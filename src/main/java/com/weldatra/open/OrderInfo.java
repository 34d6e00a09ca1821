/*
 * Order data the game fills in before paying; MCPayModel.pay copies each field into its request
 * map under its own key names, so a field here and its key on the wire can differ.
 */
package com.weldatra.open;

/**
 * 订单信息
 */
public class OrderInfo {
    /**
     * Role id, name and level go out as role_id, role_name and role_level.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Sent under the key server_id.
     */
    private String gameServerId;
    /**
     * Sent under the key server_name.
     */
    private String serverName;
    /**
     * Sent as String.valueOf(amount), so an amount of 6 goes out as "6.0".
     */
    private float amount;
    /**
     * Sent under the key currency.
     */
    private String currencyType;
    /**
     * Sent under the key title.
     */
    private String productName;
    /**
     * Sent under the key body.
     */
    private String productDesc;
    /**
     * Sent under the same key, extra_param.
     */
    private String extra_param;
    /**
     * Sent under the key extend.
     */
    private String extendInfo;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtra_param() {
        return extra_param;
    }

    public void setExtra_param(String extra_param) {
        this.extra_param = extra_param;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
