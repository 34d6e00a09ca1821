/*
 * Holds the floating-ball settings returned by SDK initialization as a plain bean, with a getter
 * and setter per field and no logic or validation. Coordinates, size, opacity, retract width and
 * refresh interval are all kept as strings, so any caller that needs numbers must parse them
 * itself.
 */
package com.weldatra.paysdk.bean;

/**
 *Sdk初始化接口返回的悬浮球参数model类
 */
public class InitBean {
	
	private String refresh_uri;   //刷新配置文件地址
	/**
	 * Stored unparsed, so an empty or non-numeric interval passes through unchanged to whoever
	 * reads it.
	 */
	private String refresh_time;  //刷新配置文件的时间间隔
	private String suspend_icon_x;   //悬浮球初始x坐标
	private String suspend_icon_y;   //悬浮球初始y坐标
	private String suspend_icon_size;   //悬浮球缩放尺寸
	private String suspend_icon_opacity;  //悬浮球不透明度
	private String suspend_icon_retract;  //悬浮球自动收边宽度
	/**
	 * The only int field, so it reads 0 until setStatus is called, while the String fields read
	 * null until set.
	 */
	private int status;	//悬浮框是否显示
	private String logo;	//公司Logo
	
	public String getRefresh_uri() {
		return refresh_uri;
	}
	public void setRefresh_uri(String refresh_uri) {
		this.refresh_uri = refresh_uri;
	}
	public String getRefresh_time() {
		return refresh_time;
	}
	public void setRefresh_time(String refresh_time) {
		this.refresh_time = refresh_time;
	}
	public String getSuspend_icon_x() {
		return suspend_icon_x;
	}
	public void setSuspend_icon_x(String suspend_icon_x) {
		this.suspend_icon_x = suspend_icon_x;
	}
	public String getSuspend_icon_y() {
		return suspend_icon_y;
	}
	public void setSuspend_icon_y(String suspend_icon_y) {
		this.suspend_icon_y = suspend_icon_y;
	}
	public String getSuspend_icon_size() {
		return suspend_icon_size;
	}
	public void setSuspend_icon_size(String suspend_icon_size) {
		this.suspend_icon_size = suspend_icon_size;
	}
	public String getSuspend_icon_opacity() {
		return suspend_icon_opacity;
	}
	public void setSuspend_icon_opacity(String suspend_icon_opacity) {
		this.suspend_icon_opacity = suspend_icon_opacity;
	}
	public String getSuspend_icon_retract() {
		return suspend_icon_retract;
	}
	public void setSuspend_icon_retract(String suspend_icon_retract) {
		this.suspend_icon_retract = suspend_icon_retract;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
