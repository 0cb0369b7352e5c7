/*
 * Holds one plugin description read from plugin.xml and manages loading that plugin. verify
 * decides whether the description is usable. getResources and getClassLoader choose by form where
 * resources and classes come from: an installed package, a jar found in the plugin directory, or
 * the host itself. load creates the entry class once, wraps objects that are not IPlugin in a
 * ReflectPluginProxy, and gives out a new token on each call. unload gives back one token and
 * unloads the plugin when none remain; release unloads at once. load, unload and release lock on
 * the wrapper.
 */
package com.autonavi.xmgd.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.autonavi.xmgd.plugin.interfaces.IPlugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import dalvik.system.DexClassLoader;

/**
 * <p>插件包装：plugin.xml中读出的插件描述，负责插件的资源、类加载与加载计数。</p>
 */
public final class PluginWrapper {
    /** <p>插件的表现形式</p> */
    public enum PluginForm {
        APK_SDCARD, APK_HOST_ASSETS, APK_INSTALLED, WEB_PRIVATE, WEB_ONLINE_PRIVATE,
        WEB_HOST_ASSETS, WEB_ONLINE_HOST_ASSETS, JAR_HOST, UNKNOWN
    }

    /** <p>按包名排序</p> */
    public static final Comparator comparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((PluginWrapper) lhs).packageName.compareToIgnoreCase(((PluginWrapper) rhs).packageName);
        }
    };

    public String packageName;
    public PluginForm form = PluginForm.UNKNOWN;
    /** 插件所在目录 */
    public String path;
    /** web插件的入口页面 */
    public String url;
    public byte[] icon;
    public int minHostVersion;
    public int minSdkVersion;
    public IPlugin mPlugin;

    String name;
    String className;
    int versionCode;
    String versionName;
    String titleCn;
    String titleTw;
    String titleEn;
    String action;
    String category;
    /**
     * Interface class names declared in plugin.xml. verify needs at least one for forms that are
     * not web. load registers each one on the reflection proxy.
     */
    final List<String> interfaces = new ArrayList<String>();

    /**
     * Set by getResources(Context, String). From then on findApk returns it without searching the
     * directory.
     */
    private String apkPath;
    /**
     * Cached plugin resources. Once set, getResources(Context) returns them whatever the form.
     */
    private Resources resources;
    /**
     * Tokens that load has handed out and unload has not yet taken back. The plugin stays loaded
     * while this list holds any token.
     */
    private final List<Integer> locks = new ArrayList<Integer>();
    /**
     * Next token to give out. Starting at 1 keeps 0 free to mean failure. It is never reset, so
     * tokens keep rising across unload and reload.
     */
    private int nextLock = 1;

    public String getPackageName() {
        return packageName;
    }

    public PluginForm getPluginForm() {
        return form;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionSDKMin() {
        return minSdkVersion;
    }

    public int getVersionHostMin() {
        return minHostVersion;
    }

    public String getEntry() {
        return url;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public byte[] getAppIcon() {
        return icon;
    }

    public List<String> getInterfaceList() {
        return interfaces;
    }

    public String getTitle(Locale locale) {
        // Only an exact zh_CN or zh_TW locale selects a Chinese title. Any other locale, including
        // plain zh or null, gets titleEn, which is null if plugin.xml had no matching title.
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            return titleCn;
        } else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
            return titleTw;
        }
        return titleEn;
    }

    public boolean isInstanceOf(String interfaceName) {
        // An exact, case-sensitive match against the trimmed names from plugin.xml.
        return interfaces.contains(interfaceName);
    }

    public boolean isInstanceOf(Class interfaceClass) {
        return isInstanceOf(interfaceClass.getName());
    }

    /** <p>同一包名视为同一插件</p> */
    public boolean same(PluginWrapper other) {
        // Compares ignoring case, like the comparator. This wrapper's packageName must not be
        // null.
        return other != null && packageName.equalsIgnoreCase(other.packageName);
    }

    /**
     * <p>校验插件描述</p>
     * @return 完整的插件返回自身，否则null
     */
    public PluginWrapper verify() {
        // A missing package, or a form attribute the parser could not map (UNKNOWN), rejects the
        // description.
        if (packageName == null || packageName.length() == 0 || form == PluginForm.UNKNOWN) {
            return null;
        }
        // The four WEB_ forms count as web plugins. APK_* and JAR_HOST need a class and interfaces
        // instead.
        boolean web = form == PluginForm.WEB_PRIVATE || form == PluginForm.WEB_ONLINE_PRIVATE
                || form == PluginForm.WEB_HOST_ASSETS || form == PluginForm.WEB_ONLINE_HOST_ASSETS;
        // web插件要有入口页面，其余插件要有入口类和实现的接口
        if (web ? url == null || url.length() == 0
                : className == null || className.length() == 0 || interfaces.isEmpty()) {
            return null;
        }
        return this;
    }

    /**
     * <p>读取插件包(apk/jar)中的资源</p>
     * @param apkPath 插件包路径
     */
    public Resources getResources(Context context, String apkPath) {
        // AssetManager is created and given the path through reflection because addAssetPath is
        // not public API. The host's display metrics and configuration are reused so values
        // resolve for the same screen. A reflection failure is logged and returns null.
        try {
            AssetManager am = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, apkPath);
            Resources host = context.getResources();
            this.apkPath = apkPath;
            resources = new Resources(am, host.getDisplayMetrics(), host.getConfiguration());
            return resources;
        } catch (Exception e) {
            Log.e("plugin", "getResources " + apkPath, e);
            return null;
        }
    }

    /** <p>插件自己的资源</p> */
    public Resources getResources(Context context) {
        if (resources != null) {
            return resources;
        }
        // An installed plugin's resources come from a context for its own package, created with
        // the flags that also allow loading its code.
        if (form == PluginForm.APK_INSTALLED) {
            try {
                resources = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE).getResources();
                return resources;
            } catch (Exception e) {
                Log.e("plugin", "getResources " + packageName, e);
                return null;
            }
        }
        // Sdcard and host-assets plugins read from the jar found by findApk; if no jar is found
        // the result is null.
        if (form == PluginForm.APK_SDCARD || form == PluginForm.APK_HOST_ASSETS) {
            String apk = findApk();
            return apk == null ? null : getResources(context, apk);
        }
        // The web forms, JAR_HOST and UNKNOWN all use the host's own resources.
        return context.getResources();
    }

    /** <p>插件目录中的&lt;包名&gt;.&lt;版本&gt;.jar</p> */
    private String findApk() {
        if (apkPath != null) {
            return apkPath;
        }
        // The exact name is tried first; for example, package a.b with versionCode 3 looks for
        // a.b.3.jar in path.
        File exact = new File(path, packageName + "." + versionCode + ".jar");
        if (exact.isFile()) {
            return exact.getAbsolutePath();
        }
        // Otherwise the first listed jar whose name begins with the package name is used, so a.b
        // also matches a.bc.1.jar. listFiles gives no fixed order, so with several matches the
        // choice may vary.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(packageName) && f.getName().endsWith(".jar")) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Returns a loader that can see className. An installed plugin uses its package's loader, a
     * jar form uses a loader over the jar with the host loader as parent, and every other form
     * uses the host loader. A missing jar gives null, which load treats as failure.
     */
    private ClassLoader getClassLoader(Context context) throws Exception {
        if (form == PluginForm.APK_INSTALLED) {
            return context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE).getClassLoader();
        }
        if (form == PluginForm.APK_SDCARD || form == PluginForm.APK_HOST_ASSETS) {
            String apk = findApk();
            if (apk == null) {
                return null;
            }
            // A VM that does not report "Dalvik" gets a URLClassLoader over the jar instead of a
            // DexClassLoader.
            if (!"Dalvik".equals(System.getProperty("java.vm.name"))) {
                // 宿主是Java虚拟机时插件包里是class文件
                return new URLClassLoader(new URL[] { new File(apk).toURI().toURL() }, context.getClassLoader());
            }
            // DexClassLoader needs a private directory for its optimized output. All plugins share
            // plugin_dex, and a null library path means no native libraries are loaded from the
            // plugin.
            File optimized = context.getDir("plugin_dex", Context.MODE_PRIVATE);
            return new DexClassLoader(apk, optimized.getAbsolutePath(), null, context.getClassLoader());
        }
        return context.getClassLoader();
    }

    /**
     * <p>加载插件</p>
     * @param context 主程序Context
     * @param param 传给插件的参数
     * @return 加载标识，0表示加载失败
     */
    public synchronized int load(Context context, Bundle param) {
        // The class is created only on the first load. While the plugin stays loaded, later calls
        // only hand out another token.
        if (mPlugin == null) {
            if (className == null) {
                return 0;
            }
            try {
                ClassLoader loader = getClassLoader(context);
                if (loader == null) {
                    return 0;
                }
                Object target = loader.loadClass(className).newInstance();
                IPlugin plugin;
                if (target instanceof IPlugin) {
                    plugin = (IPlugin) target;
                } else {
                    // An object that is not IPlugin is adapted by reflection over its public
                    // methods, and every declared interface name is registered on the proxy.
                    ReflectPluginProxy proxy = new ReflectPluginProxy(context, target);
                    proxy.addMethods(target.getClass().getMethods());
                    for (String i : interfaces) {
                        proxy.addInterface(i);
                    }
                    plugin = proxy;
                }
                // The plugin gets the host context, its own resources (null if they cannot be
                // found) and the caller's param. A non-empty returned string means the plugin
                // refused. The refusal is recorded as "<package> <error>", and mPlugin stays null
                // so the next load tries again.
                String error = plugin.load(context, getResources(context), null, param);
                if (error != null && error.length() > 0) {
                    PluginErrorManager.getInstance().setError(packageName + " " + error);
                    return 0;
                }
                mPlugin = plugin;
            } catch (Throwable e) {
                Log.e("plugin", "load " + packageName, e);
                PluginErrorManager.getInstance().setError(packageName + " " + e);
                return 0;
            }
        }
        // For example, two loads return 1 and 2, and the plugin stays loaded until both are
        // unloaded.
        int lock = nextLock++;
        locks.add(lock);
        return lock;
    }

    /**
     * <p>释放一次加载，最后一个加载释放后卸载插件</p>
     * @param lock load返回的标识
     */
    public synchronized void unload(int lock) {
        // The token is boxed so the entry is removed by value; remove(int) would treat it as an
        // index. A token not in the list, such as a second unload(1), changes nothing.
        locks.remove(Integer.valueOf(lock));
        // Trace: loads return 1 and 2; unload(1) keeps the plugin, and unload(2) empties the list,
        // calls mPlugin.unload() and clears it.
        if (locks.isEmpty() && mPlugin != null) {
            mPlugin.unload();
            mPlugin = null;
        }
    }

    public boolean isLoad() {
        return mPlugin != null;
    }

    /**
     * Null until a load succeeds, and null again after the last unload or a release.
     */
    public IPlugin getPlugin() {
        return mPlugin;
    }

    /** <p>卸载插件，不论加载了几次</p> */
    public synchronized void release() {
        // With the tokens cleared, an old token passed to unload later removes nothing and finds
        // mPlugin null.
        locks.clear();
        if (mPlugin != null) {
            mPlugin.unload();
            mPlugin = null;
        }
    }
}
