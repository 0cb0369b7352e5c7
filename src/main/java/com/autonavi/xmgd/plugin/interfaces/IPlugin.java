/*
 * Common contract that every plugin type here extends: load and unload return strings, isLoad
 * reports the state, and resources, configuration bundles and a locale-dependent title are passed
 * in.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/** 插件基础接口：加载、卸载、资源与配置变化。 */
public interface IPlugin {
    public abstract String load(Context context, Resources resources, String intent, Bundle param);

    public abstract String unload();

    public abstract boolean isLoad();

    public abstract void updateResources(Context context, Resources res);

    public abstract void onConfigChanged(Bundle bundle);

    public abstract boolean isBackgroundRunning();

    public abstract String getTitle(Locale locale);
}
