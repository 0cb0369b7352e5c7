/*
 * Acts as an in-process binder for MapLayerService. Clients call it to request or update the layer
 * list, enable layers or plugins, and queue or check downloads, and it forwards each call to the
 * service. It also keeps the registered LayerEventListener objects and sends service events to
 * each of them: request finished or failed, download done, and enable changes. Enable-change
 * listeners are notified only when the service call returns true.
 */
package com.autonavi.xmgd.maplayer;

import android.os.Binder;

import java.util.ArrayList;

public class LayerServiceStub extends Binder implements MapLayerBinder {

	private MapLayerService service;
	/**
	 * registerCallback skips a listener that is already present, so each listener receives an
	 * event once.
	 */
	private ArrayList<LayerEventListener> listeners;

	public LayerServiceStub(MapLayerService layerService) {
		listeners = new ArrayList<LayerEventListener>();
		service = layerService;
	}

	@Override
	public void requestLayers() {
		service.startRequest();
	}

	@Override
	public void setLayerEnabled(int index, boolean enabled) {
		if(service.setLayerEnabled(index,enabled)) {
			if (listeners != null && listeners.size() > 0) {
				for (LayerEventListener listener : listeners) {
					listener.onLocalLayerEnablChanged(index, enabled);
				}
			}
		}
	}

	@Override
	public void registerCallback(LayerEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyDownloadDone(LayerUpdateInfo layer, int result) {
		if (listeners != null && listeners.size() > 0) {
			for (LayerEventListener listener : listeners) {
				listener.onDowloadFinish(layer, result);
			}
		}
		// Only a successful download (result 1) also enables the plugin at its version, and that
		// happens after listeners have heard of the download.
		if (result == 1) {
			setPluginEnabled(layer.packageName, layer.version, true);
		}
	}

	@Override
	public void setPluginEnabled(String packageName, int version, boolean enabled) {
		if(service.setPluginEnabled(packageName, version, enabled)) {
			if (listeners != null && listeners.size() > 0) {
				for (LayerEventListener listener : listeners) {
					listener.onPluginLayerEnablChanged(packageName, enabled);
				}
			}
		}
	}

	public void notifyRequestError(String code, String msg) {
		if (listeners != null && listeners.size() > 0) {
			for (LayerEventListener listener : listeners) {
				listener.onRequestError(code, msg);
			}
		}
	}

	@Override
	public void updateLayers(ArrayList<LayerUpdateInfo> list) {
		service.requestPluginList(list);
	}

	@Override
	public boolean isLayerEnabled(LayerUpdateInfo info) {
		// Visibility is read through a static MapLayerService method keyed by layer type, not
		// through this binder's service instance.
		return MapLayerService.isLayerVisible(info.layerType);
	}

	@Override
	public boolean isDownloading(String name) {
		return service.isPluginQueued(name);
	}

	@Override
	public void unregisterCallback(LayerEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void forceUpdate(LayerUpdateInfo info) {
		service.enqueuePlugin(info);
	}

	public void notifyRequestFinish(ArrayList<LayerUpdateInfo> result) {
		if (listeners != null && listeners.size() > 0) {
			for (LayerEventListener listener : listeners) {
				listener.onRequestFinish(result);
			}
		}
	}

}
