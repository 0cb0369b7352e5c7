/*
 * One row of the layer list. It is either a built-in layer, identified by layerType and a title
 * resource, or a plugin with a package name, server and installed versions, three titles and a
 * download url.
 */
package com.autonavi.xmgd.maplayer;

/** 图层信息：内置图层或图层插件（本地已安装的、服务器上的）。 */
public class LayerUpdateInfo {
	/** 是否内置图层 */
	public boolean builtIn;
	/** 内置图层类型 0-7 */
	public int layerType;
	/** 内置图层名称 */
	public int titleResId;
	/** 是否启用 */
	public boolean enabled;
	/** 状态，见LayerType，0为已安装 */
	public int status;
	/** 插件包名 */
	public String packageName;
	/** 插件版本号 */
	public int version;
	/** 已安装的版本号 */
	public int installedVersion;
	public String titleEnglish;
	public String titleSimplified;
	public String titleTraditional;
	/** 插件下载地址 */
	public String url;

	/**
	 * Sets only a plugin's identity, titles and version; status, url and installedVersion stay as
	 * they were.
	 */
	public void setPluginInfo(String packageName, String titleEnglish, String titleSimplified,
			String titleTraditional, int version) {
		this.packageName = packageName;
		this.titleEnglish = titleEnglish;
		this.titleSimplified = titleSimplified;
		this.titleTraditional = titleTraditional;
		this.version = version;
	}

	/** 用服务器返回的插件信息更新本地列表中的项 */
	public static void mergeFrom(LayerUpdateInfo target, LayerUpdateInfo source) {
		// status, version and url are always overwritten, even when null. A title is overwritten
		// only when the server sent one, so a missing title keeps the local one.
		target.status = source.status;
		target.version = source.version;
		target.url = source.url;
		if (source.titleEnglish != null) {
			target.titleEnglish = source.titleEnglish;
		}
		if (source.titleSimplified != null) {
			target.titleSimplified = source.titleSimplified;
		}
		if (source.titleTraditional != null) {
			target.titleTraditional = source.titleTraditional;
		}
	}
}
