/*
 * Layer plugins answer through two routes: useLayer delivers POI bundles and icons or an error to
 * an ILayerUseCallback until unuseLayer, while an operation returns its Bundle straight from
 * executeOpera or later through ILayerOperaCallback from startOpera.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

/** 图层插件：按地图中心提供图层POI，并为POI提供详细内容。 */
public interface ILayerPlugin extends IPlugin {
    /** 图层数据回调 */
    public interface ILayerUseCallback {
        public abstract void onLayerResult(List<Bundle> pois, Bitmap[] icons);

        public abstract void onLayerError(String error);
    }

    /** 图层操作回调 */
    public interface ILayerOperaCallback {
        public abstract void onOperaResult(String content);

        public abstract void onOperaError(String error);
    }

    public abstract void useLayer(ILayerUseCallback callback, Bundle data);

    public abstract void unuseLayer();

    public abstract Bundle executeOpera(Bundle data);

    public abstract void startOpera(ILayerOperaCallback callback, Bundle data);
}
