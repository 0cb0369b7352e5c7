/*
 * Plain text fields for one entry of the common-address list.
 */
package com.autonavi.xmgd.favorite;

/**
 * 常用地址列表文本显示的一条信息
 */
public class PoiText {
	public String title;  // 标题
	public String address;  // 地址
	public String phone; // 电话
	public String province;
	public String city;

}
