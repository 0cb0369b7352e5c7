/*
 * Events the layer service reports to its listeners: a download's result, enable changes of
 * built-in layers by index and of plugins by package name, and a list request's result or error.
 */
package com.autonavi.xmgd.maplayer;

import java.util.ArrayList;

/** 图层服务事件监听 */
public interface LayerEventListener {
	public void onDowloadFinish(LayerUpdateInfo update, int result);

	public void onLocalLayerEnablChanged(int idx, boolean enabled);

	public void onPluginLayerEnablChanged(String packageName, boolean enabled);

	public void onRequestError(String error, String msg);

	public void onRequestFinish(ArrayList<LayerUpdateInfo> result);
}
