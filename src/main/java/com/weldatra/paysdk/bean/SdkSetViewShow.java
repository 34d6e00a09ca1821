/*
 * Carries the server-driven switches that decide which SDK views and buttons appear, as a plain
 * bean with a getter and setter per field. Every field is a String that starts empty, so an unset
 * switch reads as "" rather than null. Polarity differs by field. For suspend_icon,
 * loginout_status, account_register_switch, vip_level_show_switch and share_entrance_switch, 0
 * means show. For yk_login_status, phonenum_register_switch and network_speed_show_switch, 0 means
 * hide. Callers must therefore check each field's meaning.
 */
package com.weldatra.paysdk.bean;

public class SdkSetViewShow {
    /**
     * Defaults to "", so a missing value matches neither "0" nor "1".
     */
    private String suspend_icon = "";// 悬浮球是否显示:0:显示,1: 不显示
    private String suspend_show_status = "";// 最小化时，悬浮球收缩自动隐藏（0：是， 1：否）
    private String loginout_status = "";// 登出按钮显示主动换号（0: 显示切换按钮，1: 不显示切换按钮）
    /**
     * Unlike the two-state switches this one has three values, so it cannot be treated as a
     * boolean.
     */
    private String set_type = "";// 设置按钮显示（0: 无设置按钮，1: 左侧ico，2: 下侧左右排列ico+文字）
    private String yk_login_status = "";// YK登陆是否显示（0: 不显示，1: 显示登陆按钮）
    private String account_register_switch = "";// 帐号登入界面是否显示注册按钮(0显示1不显示)
    /**
     * Selects a behaviour rather than visibility: the code decides whether the region and server
     * picker is skipped or shown.
     */
    private String need_choose_smallaccount_switch = "";// 游戏界面, 进入游戏，
														// 菜单界面(0:不选择区服直接可领取小号奖励)
														// 是否弹框选区服信息?(1:弹框选择大区和区服)
    private String vip_level_show_switch = "";// VIP显示开关(0: 显示VIP等级，1:不显示VIP等级）
    private String share_entrance_switch = "";// 分享入口开关(0: 显示分享入口，1: 不显示分享入口)
    /**
     * Holds an image address rather than a switch code.
     */
    private String sdk_login_logo = "";// 登陆页显示的logo图片地址,默认显示game_icon
    /**
     * Opposite polarity to account_register_switch: 0 hides the phone-number option here, while 0
     * shows the account one.
     */
    private String phonenum_register_switch = "";// 手机号注册控制：手册号注册功能显示与否（0不显示，1显示）
    private String network_speed_show_switch = ""; // 登录界面网络速度检测显示与否（0不显示，1显示）

    public String getSuspend_icon() {
        return suspend_icon;
    }

    public void setSuspend_icon(String suspend_icon) {
        this.suspend_icon = suspend_icon;
    }

    public String getSuspend_show_status() {
        return suspend_show_status;
    }

    public void setSuspend_show_status(String suspend_show_status) {
        this.suspend_show_status = suspend_show_status;
    }

    public String getLoginout_status() {
        return loginout_status;
    }

    public void setLoginout_status(String loginout_status) {
        this.loginout_status = loginout_status;
    }

    public String getSet_type() {
        return set_type;
    }

    public void setSet_type(String set_type) {
        this.set_type = set_type;
    }

    public String getYk_login_status() {
        return yk_login_status;
    }

    public void setYk_login_status(String yk_login_status) {
        this.yk_login_status = yk_login_status;
    }

    public String getAccount_register_switch() {
        return account_register_switch;
    }

    public void setAccount_register_switch(String account_register_switch) {
        this.account_register_switch = account_register_switch;
    }

    public String getNeed_choose_smallaccount_switch() {
        return need_choose_smallaccount_switch;
    }

    public void setNeed_choose_smallaccount_switch(
            String need_choose_smallaccount_switch) {
        this.need_choose_smallaccount_switch = need_choose_smallaccount_switch;
    }

    public String getVip_level_show_switch() {
        return vip_level_show_switch;
    }

    public void setVip_level_show_switch(String vip_level_show_switch) {
        this.vip_level_show_switch = vip_level_show_switch;
    }

    public String getShare_entrance_switch() {
        return share_entrance_switch;
    }

    public void setShare_entrance_switch(String share_entrance_switch) {
        this.share_entrance_switch = share_entrance_switch;
    }

    public String getSdk_login_logo() {
        return sdk_login_logo;
    }

    public void setSdk_login_logo(String sdk_login_logo) {
        this.sdk_login_logo = sdk_login_logo;
    }

    public String getPhonenum_register_switch() {
        return phonenum_register_switch;
    }

    public void setPhonenum_register_switch(String phonenum_register_switch) {
        this.phonenum_register_switch = phonenum_register_switch;
    }

    public String getNetwork_speed_show_switch() {
        return network_speed_show_switch;
    }

    /**
     * Setters store the value as given, so passing null replaces the empty default and the getters
     * then return null.
     */
    public void setNetwork_speed_show_switch(String network_speed_show_switch) {
        this.network_speed_show_switch = network_speed_show_switch;
    }
}
