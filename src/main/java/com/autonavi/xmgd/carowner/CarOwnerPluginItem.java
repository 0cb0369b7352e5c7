/*
 * Serializable record of one car-owner service plugin. It holds server text in three suffixed
 * variants, download URL and file, icon, version, form, state and flags. The PluginWrapper is
 * transient and is not copied by copy(), so a serialized or copied item has no wrapper until
 * setPluginWrapper is called. toCarOwnerPluginDetail builds the smaller detail record, mapping
 * servicedesc_* onto description_*.
 */
package com.autonavi.xmgd.carowner;

import com.autonavi.xmgd.plugin.PluginWrapper;

import java.io.Serializable;

/** 车主服务列表中的一项：本地插件或服务器上的插件 */
public class CarOwnerPluginItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 插件状态 */
	public enum PluginState {
		/** 已安装 */
		STATE_INSTALL,
		/** 有更新 */
		STATE_UPDATE,
		/** 必须更新后才能使用 */
		STATE_UPDATE_NEED,
		/** 有更新，但更新版本不适合本机 */
		STATE_UPDATE_UNSUIT,
		/** 未安装，且不适合本机 */
		STATE_UNINSTALL_UNSUIT,
		/** 已禁用 */
		STATE_DISABLE,
		/** 非法插件 */
		STATE_ILLEGAL
	}

	public String serviceid;
	public String title_zw;
	public String title_ft;
	public String title_yw;
	public String vendor_zw;
	public String vendor_ft;
	public String vendor_yw;
	public String servicedesc_zw;
	public String servicedesc_ft;
	public String servicedesc_yw;
	/** 更新说明 */
	public String updatedesc_zw;
	public String updatedesc_ft;
	public String updatedesc_yw;
	public String warning_zw;
	public String warning_ft;
	public String warning_yw;
	/** 下载地址 */
	public String url;
	public String iconurl;
	/**
	 * Raw icon bytes; copy() shares this array with the source instead of cloning it.
	 */
	public byte[] appIcon;
	public int versionCode;
	public String versionName;
	public int size;
	/** 插件形式 */
	public PluginWrapper.PluginForm form;
	/**
	 * Read by Global_CarOwner.isUpdatePlugin and isForbiddenPlugin to classify the item.
	 */
	public PluginState status;
	/** 1为推荐(VIP)服务 */
	public int vip;
	/** 1为已同意服务协议 */
	public int isagree;
	public String installtime;
	/** 下载到的文件 */
	public String file;
	/**
	 * DownloadFile sets this to 8401 when a download fails, before notifying its listener.
	 */
	public int errorcode;
	public boolean notifychange;
	/**
	 * Transient, so it comes back null after deserialization and must be set again.
	 */
	private transient PluginWrapper pluginWrapper;

	public PluginWrapper getPluginWrapper() {
		return pluginWrapper;
	}

	public void setPluginWrapper(PluginWrapper pluginWrapper) {
		this.pluginWrapper = pluginWrapper;
	}

	public CarOwnerPluginDetail toCarOwnerPluginDetail() {
		// Copies only the fields CarOwnerPluginDetail declares; update notes, warnings, URLs,
		// icon, form and status are dropped.
		CarOwnerPluginDetail detail = new CarOwnerPluginDetail();
		detail.serviceid = serviceid;
		detail.title_zw = title_zw;
		detail.title_ft = title_ft;
		detail.title_yw = title_yw;
		detail.vendor_zw = vendor_zw;
		detail.vendor_ft = vendor_ft;
		detail.vendor_yw = vendor_yw;
		detail.description_zw = servicedesc_zw;
		detail.description_ft = servicedesc_ft;
		detail.description_yw = servicedesc_yw;
		detail.versionname = versionName;
		detail.size = size;
		return detail;
	}

	/** 复制一项（不带插件包装），用于放入Bundle */
	public static CarOwnerPluginItem copy(CarOwnerPluginItem item) {
		// Shallow copy: strings and the appIcon array are shared with the source, pluginWrapper
		// and notifychange stay at null and false, and a null item throws NullPointerException on
		// the first read.
		CarOwnerPluginItem c = new CarOwnerPluginItem();
		c.serviceid = item.serviceid;
		c.title_zw = item.title_zw;
		c.title_ft = item.title_ft;
		c.title_yw = item.title_yw;
		c.vendor_zw = item.vendor_zw;
		c.vendor_ft = item.vendor_ft;
		c.vendor_yw = item.vendor_yw;
		c.servicedesc_zw = item.servicedesc_zw;
		c.servicedesc_ft = item.servicedesc_ft;
		c.servicedesc_yw = item.servicedesc_yw;
		c.updatedesc_zw = item.updatedesc_zw;
		c.updatedesc_ft = item.updatedesc_ft;
		c.updatedesc_yw = item.updatedesc_yw;
		c.warning_zw = item.warning_zw;
		c.warning_ft = item.warning_ft;
		c.warning_yw = item.warning_yw;
		c.url = item.url;
		c.iconurl = item.iconurl;
		c.appIcon = item.appIcon;
		c.versionCode = item.versionCode;
		c.versionName = item.versionName;
		c.size = item.size;
		c.form = item.form;
		c.status = item.status;
		c.vip = item.vip;
		c.isagree = item.isagree;
		c.installtime = item.installtime;
		c.file = item.file;
		c.errorcode = item.errorcode;
		return c;
	}
}
