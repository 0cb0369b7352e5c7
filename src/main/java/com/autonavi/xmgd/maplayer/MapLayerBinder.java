/*
 * Calls the layer service offers a bound screen: registering listeners, requesting and updating
 * the plugin list, downloading one plugin, and switching built-in layers by type and plugins by
 * package and version.
 */
package com.autonavi.xmgd.maplayer;

import java.util.ArrayList;

/** 图层服务对绑定者提供的接口 */
public interface MapLayerBinder {
	public void registerCallback(LayerEventListener listener);

	public void unregisterCallback(LayerEventListener listener);

	/** 请求服务器上的图层插件列表 */
	public void requestLayers();

	/** 用已下载的图层插件请求更新列表 */
	public void updateLayers(ArrayList<LayerUpdateInfo> list);

	/** 下载（更新）一个图层插件 */
	public void forceUpdate(LayerUpdateInfo info);

	public void setLayerEnabled(int layerType, boolean enabled);

	public void setPluginEnabled(String packageName, int version, boolean enabled);

	public boolean isLayerEnabled(LayerUpdateInfo info);

	/** 插件是否正在下载或排队下载 */
	public boolean isDownloading(String packageName);
}
