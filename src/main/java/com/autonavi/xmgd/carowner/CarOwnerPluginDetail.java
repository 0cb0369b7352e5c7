/*
 * Serializable subset of a plugin item: id, plus titles, vendors and descriptions in three
 * suffixed variants, version name and size. CarOwnerPluginItem.toCarOwnerPluginDetail fills it.
 */
package com.autonavi.xmgd.carowner;

import java.io.Serializable;

/** 车主服务插件详情(0002) */
public class CarOwnerPluginDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String serviceid;
	public String title_zw;
	public String title_ft;
	public String title_yw;
	public String vendor_zw;
	public String vendor_ft;
	public String vendor_yw;
	public String description_zw;
	public String description_ft;
	public String description_yw;
	public String versionname;
	public int size;
}
