/*
 * Holds the XML element names that the car-owner parsers compare, ignoring case, against closing
 * tags. Each _zw, _ft and _yw name is stored into the field with the same suffix, and NodeListItem
 * opens and closes one plugin entry.
 */
package com.autonavi.xmgd.carowner;

/** 车主服务接口(ownerServiceUrl)应答中插件项的元素名 */
public class ModelList {
	public static final String NodeListItem = "item";
	public static final String NodeServiceid = "serviceid";
	public static final String NodeTitle_zw = "title_zw";
	public static final String NodeTitle_ft = "title_ft";
	public static final String NodeTitle_yw = "title_yw";
	public static final String NodeVendor_zw = "vendor_zw";
	public static final String NodeVendor_ft = "vendor_ft";
	public static final String NodeVendor_yw = "vendor_yw";
	public static final String NodeUrl = "url";
	public static final String NodeLogoUrl = "logourl";
	public static final String NodeVersionName = "versionname";
	public static final String NodeVersionCode = "versioncode";
	public static final String NodeSize = "size";
	public static final String NodeForm = "form";
}
