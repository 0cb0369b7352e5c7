/*
 * Gathers plugin descriptors from five sources into one shared list held by a single manager
 * instance. Those sources are host assets under inner and plugins/web, web folders in the app's
 * private files directory, .jar files in an SD card directory, and installed packages whose name
 * starts with a fixed prefix. Each scan parses a plugin.xml with PluginXmlParser, keeps only the
 * forms that source allows, optionally runs verify(), attaches icon bytes, and adds the result
 * through addWrapper, which rejects entries that same() reports as duplicates. Every collect
 * method either scans on the calling thread and returns the count, or, given a Handler, scans on a
 * new thread and then sends an empty message with msgWhat. Install, replace and uninstall rescan
 * or remove entries and then call every registered listener; filterPlugin and sortPlugin prune and
 * order the same list.
 */
package com.autonavi.xmgd.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.plugin.interfaces.IPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>插件管理 </p>
 * 
 */
public final class PluginManager {
    /**
     * <p>插件管理监听 </p>
     */
    public interface IPluginListener {
        /**
         * <p>插件安装</p>
         * @param plugin 插件 
         */
        public abstract void onPluginInstall(final PluginWrapper plugin);
        /**
         * <p>插件卸载</p>
         * @param plugin 插件
         */
        public abstract void onPluginUninstall(final PluginWrapper plugin);
        /**
         * <p>插件替换</p>
         * @param plugin 插件
         */
        public abstract void onPluginReplace(final PluginWrapper plugin);
    }
 
    /**
     * <p>常量标识，插件所再的Activity</p>
     */
    private final Context context;
    /**
     * <p>已安装插件apk的包名前缀</p>
     */
    private static final String installApkPrefix = "com.plugin.installapk";
    /**
     * <p>插件数组</p>
     */
    private final ArrayList plugins;
    
    /**
     * <p>插件监听数组</p>
     */
    private final ArrayList listeners;
    /**
     * <p>插件管理实例 </p>
     */
    private static PluginManager instance = null;
    /**
     * When true, every scan passes each parsed plugin through verify() and drops it if that
     * returns null; the constructor sets it to true.
     */
    private boolean verify;
    /**
     * Density folder name used to look for icon/<folder>/icon.png before falling back to
     * icon/icon.png; stays "hdpi" unless the host defines the string resource read in the
     * constructor.
     */
    private String assetsFolder = "hdpi";

    /**
     * <p>静态函数，获得插件管理实例 </p>     
     * @param context 插件所在
     * @return 插件管理实例     
     */
    public static synchronized PluginManager getManager(final Context context) {
        // A null context is rejected even when an instance already exists; otherwise only the
        // first caller's context is kept and later contexts are ignored.
        if (context == null)
            throw new RuntimeException("PluginManager getManager bad param , context is null");
        if (instance == null)
            instance = new PluginManager(context);
        return instance;
    }

    /**
     * Returns null until getManager has run, and again after freeManager.
     */
    public static synchronized PluginManager shareInstance() {
        return instance;
    }

    /**
     * Releases every plugin and clears listeners before dropping the instance, so the next
     * getManager builds a fresh manager with empty lists.
     */
    public static synchronized void freeManager() {
        if (instance != null) {
            instance.clear();
            instance = null;
        }
    }
    
    /**
     * Always reports 1, whatever plugins are loaded.
     */
    public int getPluginXmlVersionCode() {
        int ret = 1;
        return ret;
    }

    /**
     * <p>构造函数</p>
     * @param context 插件所在Activity的Context
     */
    private PluginManager(final Context context) {
        plugins = new ArrayList();
        listeners = new ArrayList();
        this.context = context;
        verify = true;
        try {
            // Looks up the host's generated R$string class by reflection to find the
            // xmgd_assets_folder_name resource id; if the class, field or string is missing, the
            // exception is swallowed and "hdpi" remains.
            final int n = Class.forName(context.getPackageName()+".R$string").getField("xmgd_assets_folder_name").getInt(null);
            assetsFolder = context.getString(n);
        }catch (Exception e) {
        }
    }
    
    /**
     * Each wrapper is released before the list is emptied, so plugins removed here need no further
     * cleanup by callers; listeners are dropped too.
     */
    public void clear() {
    	final Iterator iterator = plugins.iterator();
    	while(iterator.hasNext()) {
    		final PluginWrapper pluginwrapper = (PluginWrapper)iterator.next();
    		pluginwrapper.release();
    	}
    	plugins.clear();
    	listeners.clear();
    }

    /**
     * <p>
     * 删除插件
     * </p>
     * @param packageName 包名
     * @return <code>true</code>表示删除成功，否则失败
     */
    public boolean removePlugin(final String packageName) {
        // Returns false for a null or empty name or an empty list; the matched wrapper is only
        // taken out of the list, neither released nor announced to listeners.
        if (packageName == null || packageName.length() == 0)
            return false;
        // TODO 是否要释放？

        if (plugins == null || plugins.size() == 0)
            return false;

        // p is reset to null after each non-matching entry, so after the loop it is non-null only
        // when a case-insensitive name match broke out early; only that first match is removed.
        PluginWrapper p = null;
        final Iterator iterator = plugins.iterator();
        while(iterator.hasNext()) {
            p = (PluginWrapper) iterator.next();
            if (p.packageName.equalsIgnoreCase(packageName))
                break;
            p = null;                        
        }
        if (p == null)
            return false;
        
        plugins.remove(p);
        return true;
    }
    /**
     * <p>
     * 卸载插件,取消注册返回成功，并且通知 
     * </p>
     * @param packageName 包名
     * @return <code>true</code>表示卸载成功，否则失败
     */
    public boolean uninstallPlugin(String packageName) {
        // Looks the wrapper up first so the removed object can still be handed to the uninstall
        // listeners after it has left the list.
        PluginWrapper p = null;
        if ((p = queryPluginWithPackageName(packageName)) != null) {
            if (removePlugin(packageName)) {
                notifyUninstalled(p);
                return true;
            }
        }
        return false;
    }
    /**
     * <p>
     * 安装插件，扫描后通知
     * </p>
     * @param packageName 包名
     * @param form 插件表现形式
     * @param path 安装路径 
     * @return <code>true</code>表示安装成功，否则失败
     */
    public boolean installPlugin(String packageName, PluginForm form, String path) {
        // The rescan is always synchronous, then the package is searched case-insensitively; the
        // result is true and listeners are told whenever the package is in the list, including
        // when it was already there before this call and addWrapper refused the rescanned copy.
        collectByForm(form, path);
        PluginWrapper p=null;
        if ((p = queryPluginWithPackageName(packageName)) != null) {
            notifyInstalled(p);
            return true;
        }
        return false;
    }
    
    /**
     * <p>
     * 替换插件
     * </p>
     * @param packageName 包名
     * @param form 插件表现形式
     * @param path 安装路径 
     * @return <code>true</code>表示替换成功，否则失败
     */
    public boolean replacePlugin(String packageName, PluginForm form, String path) {
        // Only an existing entry can be replaced; it is removed before rescanning so addWrapper's
        // same() check does not see the old wrapper. If the rescan does not bring the package
        // back, the old entry stays removed, no listener is called and false is returned.
        if (queryPluginWithPackageName(packageName) != null) {
            if(removePlugin(packageName)) {
                collectByForm(form, path);
                PluginWrapper p = queryPluginWithPackageName(packageName);
                if (p != null) {
                    notifyReplaced(p);
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Only loaded plugins with a non-null IPlugin instance receive the bundle; others are skipped
	 * silently.
	 */
	public void configChanged(Bundle info) {
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();) {
            PluginWrapper p = (PluginWrapper) iterator.next();
            if (p.isLoad()) {
                IPlugin plugin = p.getPlugin();
                if (plugin != null)
                    plugin.onConfigChanged(info);
            }
        }
	}
	
    /**
     * Always scans synchronously with no Handler and copyPlugins false. UNKNOWN runs the SD card,
     * installed-package and private web scans in that order; any other form not named here scans
     * nothing, so install and replace for such forms can only find entries already in the list.
     */
    private void collectByForm(PluginForm form, String path){
        if (form == PluginForm.APK_SDCARD)
            collectOutterPluginFromSDCard(path, false, null, 0);
        else if (form == PluginForm.APK_INSTALLED)
            collectOutterPluginFromInstallApk(null, 0);
        else if (form == PluginForm.WEB_PRIVATE || form == PluginForm.WEB_ONLINE_PRIVATE)
            collectWebPluginFromHostPrivateDir(null, 0);
        else if (form == PluginForm.UNKNOWN) {
            collectOutterPluginFromSDCard(path, false, null, 0);
            collectOutterPluginFromInstallApk(null, 0);
            collectWebPluginFromHostPrivateDir(null, 0);
        }
    }

    /**
     * <p> 添加插件管理监听，确保同一个监听，只被添加一次</p>
     * @param listener 插件监听
     */
    public void addPluginListener(IPluginListener listener) {
        // Duplicates are detected by reference identity, so two distinct listener objects that are
        // equal are both kept.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            IPluginListener l = (IPluginListener) iterator.next();
            if (l == listener)
                return;
        }
        listeners.add(listener);
    }

    /**
     * <p> 移除插件管理监听</p>
     * @param listener 插件监听
     */
    public void removePluginListener(IPluginListener listener) {
        // Removal goes through ArrayList.remove, which compares with equals and removes only the
        // first match.
        listeners.remove(listener);
    }

    /**
     * <p> 通知插件卸载</p>
     * @param plugin 插件 
     */
    private void notifyUninstalled(PluginWrapper plugin) {
        // Listeners are called on the caller's thread in the order they were added; an exception
        // from one stops the rest.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            IPluginListener l = (IPluginListener) iterator.next();
            l.onPluginUninstall(plugin);
        }
    }

    /**
     * <p> 通知插件安装</p>
     * @param plugin 插件 
     */
    private void notifyInstalled(PluginWrapper plugin) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            IPluginListener l = (IPluginListener) iterator.next();
            l.onPluginInstall(plugin);
        }
    }

    /**
     * <p>通知插件替换</p>
     * @param plugin 插件 
     */
    private void notifyReplaced(PluginWrapper plugin) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            IPluginListener l = (IPluginListener) iterator.next();
            l.onPluginReplace(plugin);
        }
    }

    /**
     * <p>查询插件</p>
     * @param className 接口名 
     * @return 插件集合 
     */
    public List queryPlugin(final String className) {
        // Collects every wrapper whose isInstanceOf accepts the class name; returns null rather
        // than an empty list when nothing matches, so callers must check for null.
        final List list = new ArrayList();
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();) {
            PluginWrapper p = (PluginWrapper) iterator.next();
            if (p.isInstanceOf(className)) {
                list.add(p);
            }
        }

        if (list.size() == 0)
            return null;
        else
            return list;
    }
    

    /**
     * <p>查询插件</p>     
     * @param classInstance 接口类型
     * @return 插件集合
     */
    public List queryPlugin(final Class classInstance) {
        // Matches on Class.getName(), the fully qualified binary name, e.g. a nested interface
        // appears as Outer$Inner.
        return queryPlugin(classInstance.getName());
    }
    
    /**
     * 查询插件
     * @return 插件集合
     */
    public List<PluginWrapper> queryPlugin() {
        // Returns the manager's own list, not a copy, so changes made by the caller change the
        // manager's state.
        return plugins;
    }
    
    /**
     * <p>查询插件</p> 
     * @param packageName 插件包名
     * @return 插件
     */
    public PluginWrapper queryPluginWithPackageName(final String packageName) {
    	// Walks the list until a case-insensitive name match; a null packageName never matches
    	// because equalsIgnoreCase(null) is false, so the result is then null.
    	final Iterator iterator = plugins.iterator();
        PluginWrapper p;
    	do {
            if( !iterator.hasNext() ) {
                p = null;
                break;
            }
            p = (PluginWrapper) iterator.next();
    	}while( !p.packageName.equalsIgnoreCase(packageName) );
        return p;
    }

    /**
     * <p>按版本和系统版本，筛选插件</p>
     */
    public void filterPlugin() {
        try {
	        // Reads the host's versionCode; if the host package cannot be found the exception is
	        // caught before iteration starts and the list is left unchanged.
	        final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
	        final int sdkInt = Build.VERSION.SDK_INT;
	        final Iterator iterator = plugins.iterator();
	        do {
	            PluginWrapper p;
	            if (!iterator.hasNext()) {
	                return;
	            }
                p = (PluginWrapper) iterator.next();
	            // A plugin stays only when both minimums are met, e.g. host versionCode 30 with
	            // minHostVersion 31 drops it even if the SDK level passes.
	            if (p.minHostVersion <= versionCode && p.minSdkVersion <= sdkInt) {
	                continue;
	            }
	            // Removing through the iterator is what allows dropping entries during the walk
	            // without a ConcurrentModificationException.
	            iterator.remove();
	        }while( true );
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();
        }        
    }
    
    /**
     * <p>插件排序</p>
     * @param plugins 插件组相
     */
    public static void sortPlugin(List plugins) {
        // Sorts in place with PluginWrapper.comparator, so the order is whatever that comparator
        // defines.
        Collections.sort(plugins, PluginWrapper.comparator);
    }
    
    /**
     * <p>插件排序</p>
     */
    public void sortPlugin() {
        sortPlugin(plugins);
    }

    /**
     * <p>设置是否校验插件</p>
     * @param verify true表示需要校验，否则不需要
     */
    public void setVerify(boolean verify) {
        // Affects only scans started after the call; plugins already in the list are not
        // rechecked.
        this.verify = verify;
    }

    /**
     * <p>收集内置apk的plugin</p>
     * @param msgWhat handler的标示 
     * @param mHandler handler
     * @return 得到的插件的数目
     */
    public int collectInnerPlugin(final Handler mHandler, int msgWhat) {
        // The asynchronous path returns 0 at once and the finished scan's count is not passed on,
        // since the message carries only msgWhat.
        if (mHandler != null) {
            new Thread(new CollectInnerTask(null,mHandler,msgWhat,false)).start();
            return 0;
        } else {
            return scanInnerPlugins();
        }
    }

    
    /**
     * 
     * <p>收集SD卡的plugin</p>
     * @param pluginDir 插件路径
     * @param copyPlugins true 分为对SD卡的plugin的拷贝
     * @param mHandler handler
     * @param msgWhat handler的标示
     * @return 得到的插件的数目
     */
    public int collectOutterPluginFromSDCard(String pluginDir, boolean copyPlugins, final Handler mHandler, int msgWhat) {
        // With a Handler the copy and scan run on a new thread and 0 is returned; otherwise the
        // assets are optionally copied first so the scan that follows sees the new .jar files.
        int ret = 0;
        if(mHandler != null) {
            Thread t = new Thread(new PluginRunnable(pluginDir,mHandler,msgWhat,copyPlugins));
            t.start();
        }else{
            if( copyPlugins )
                copyAssetsToSdcard(pluginDir);
            ret = scanSdcardApks(pluginDir);
        }
        return ret;
    }
    
    /**
     * <p>收集安装apk的plugin</p>
     * @param mHandler handler
     * @param msgWhat handler的标示
     * @return 得到的插件的数目
     */
    public int collectOutterPluginFromInstallApk(final Handler mHandler, int msgWhat) {
        // Same split as the other collect methods: worker thread plus empty message, or a
        // synchronous scan returning the number added.
        if(mHandler != null) {
            new Thread(new CollectInstalledTask(null,mHandler,msgWhat,false)).start();
            return 0;
        }else
            return scanInstalledApks();
    }
    
    /**
     * 
     * <p>收集私有目录下的web plugin</p>
     * @param mHandler handler
     * @param msgWhat handler的标示
     * @return 得到的插件的数目
     */
    public int collectWebPluginFromHostPrivateDir(final Handler mHandler, int msgWhat) {
        // Same split as the other collect methods, for web plugins under the private files
        // directory.
        if (null != mHandler) {
            new Thread(new CollectWebPrivateTask(null, mHandler, msgWhat, false)).start();
            return 0;
        }else{
            return scanHostPrivateWeb();
        }
    }
    
    final int scanHostPrivateWeb(){

        // Each subdirectory of <filesDir>/plugins/web is treated as one web plugin with its own
        // plugin.xml.
        final String dataDir = context.getFilesDir().getAbsolutePath();

        final String path = dataDir + "/plugins/web";
        final File file = new File(path);
        final File[] files = file.listFiles();
        
        // listFiles returns null when the folder does not exist or is not a directory, which
        // yields 0 without parsing anything.
        if (null == files) {
            return 0;
        }

        int ret = 0;
        final PluginXmlParser parser = new PluginXmlParser();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                continue;
            }
            final String xmlPath = files[i].getAbsolutePath() + "/plugin.xml";
            Log.i("plugin", xmlPath);
            PluginWrapper plugin = parser.parse(xmlPath);
            // Only WEB_PRIVATE and WEB_ONLINE_PRIVATE descriptors are accepted here; other forms
            // parsed from this folder are ignored.
            if (null != plugin 
                    && (plugin.form == PluginForm.WEB_PRIVATE || plugin.form == PluginForm.WEB_ONLINE_PRIVATE)) {//成功
                if (verify) {
                    plugin = plugin.verify();
                }
                if (null == plugin){
                    continue;
                }
                // path is set to the shared plugins/web directory, not to the plugin's own
                // subfolder.
                plugin.path = path;
                if (plugin.form == PluginForm.WEB_PRIVATE) {
                    String url = "file://" + files[i].getAbsolutePath() + "/" + plugin.url;
                    plugin.url = url;
                }
                byte[] bs = null;
                // The density-specific icon is preferred; readFile returns null when the fallback
                // also fails, so the plugin may be added with no icon.
                final String iconPath = files[i].getAbsolutePath() + "/icon/" + assetsFolder + "/icon.png";
                if( new File(iconPath).exists() ) 
                    bs = FileUtils.readFile( iconPath );
                else
                    bs = FileUtils.readFile(files[i].getAbsolutePath() + "/icon/icon.png");
                plugin.icon = bs;
                // Only wrappers actually added count, so rejected duplicates do not raise the
                // total.
                if( addWrapper(plugin) )
                    ++ret;
            }
        }

        return ret;
    }
    
    /**
     * 
     * <p>收集assets目录下的web plugin</p>
     * @param mHandler handler
     * @param msgWhat handler的标示
     * @return 得到的插件的数目
     */
    public int collectWebPluginFromHostAssets(final Handler mHandler, int msgWhat) {
        // Same split as the other collect methods, for web plugins bundled in the host's assets.
        if (null != mHandler) {
            new Thread(new CollectWebAssetsTask(null, mHandler, msgWhat, false)).start();
            return 0;
        }else{
            return scanHostAssetsWeb();
        }
    }
    
    final int scanHostAssetsWeb(){
        // Each entry under assets/plugins/web is expected to be a folder holding plugin.xml.
        final String path = "plugins/web";
        int ret = 0;
        String dirs[] = null;
        try {
            dirs = context.getAssets().list(path);
            PluginXmlParser parser = new PluginXmlParser();
            for(int i=0;i<dirs.length;++i) {
                InputStream is = null;
                PluginWrapper  plugin = null;
                // Any failure for one entry is caught inside the loop so the remaining folders are
                // still scanned; the continue below still runs the finally that closes the XML
                // stream.
                try {
                    is = context.getAssets().open(path + "/" + dirs[i] +"/plugin.xml");
                    plugin = parser.parse(is);
                    // Only WEB_HOST_ASSETS and WEB_ONLINE_HOST_ASSETS descriptors are accepted
                    // from the assets folder.
                    if( plugin != null &&
                            (plugin.form == PluginForm.WEB_HOST_ASSETS || plugin.form == PluginForm.WEB_ONLINE_HOST_ASSETS)) {//成功
                        if( verify ) {
                            plugin = plugin.verify();
                        }
                        if (null == plugin)
                            continue;
                        plugin.path = "assets/" + path;
                        if( plugin.form == PluginForm.WEB_HOST_ASSETS){
                            String url = "file:///android_asset/" + path + "/" +dirs[i]+ "/" + plugin.url;
                            plugin.url = url;
                        }
                        
                        InputStream iconStream = null;
                        try{
                            try {
                                // If the density icon is missing, open throws and the generic icon
                                // is tried; if that also fails the outer catch logs it and the
                                // plugin is still added without an icon.
                                iconStream = context.getAssets().open(path + "/" + dirs[i] +"/icon/" + assetsFolder + "/icon.png" );
                            }catch(Exception ex){
                                iconStream = context.getAssets().open(path + "/" + dirs[i] +"/icon/icon.png" );
                            }
                            // Reads as many bytes as available() reports, in a single read call.
                            byte[] bs = new byte[iconStream.available()];
                            iconStream.read(bs);
                            plugin.icon = bs;
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }finally{
                            if(iconStream != null) {
                                try {
                                    iconStream.close();
                                }catch(IOException ex){
                                }
                            }
                        }
                        if( addWrapper(plugin))
                            ++ ret;
                    }
                }catch(Exception ex) {
                    ex.printStackTrace();
                }finally {
                    if( is != null ){
                        try {
                            is.close();
                        }catch(IOException ex){
                        }
                    }
                }
            }
        }catch(IOException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Linear check against every existing entry with same(); returns false on a duplicate,
     * otherwise the result of ArrayList.add, which is true.
     */
    private boolean addWrapper(PluginWrapper p){
        for(final Iterator iterator = plugins.iterator();iterator.hasNext();) {
            final PluginWrapper tmp  = (PluginWrapper)iterator.next();
            if( p.same(tmp))
            	// 重复则不添加
                return false;
        }
        return plugins.add(p);
    }

    final int scanInnerPlugins() {
        // Built-in plugins are described by standalone .xml files directly under assets/inner.
        final String path = "inner";
        AssetManager asm = context.getAssets();
        InputStream is = null;
        PluginWrapper plugin = null;
        int ret = 0;
        try {
            final String[] enumerate = asm.list(path);
            // An empty or missing listing returns 0 before a parser is created.
            if (null == enumerate || 0 == enumerate.length) {
               return ret; 
            }
            final PluginXmlParser parser = new PluginXmlParser();

            for (final String name : enumerate) {
                try {
                    String p = path + File.separator + name;
                    if (!p.endsWith(".xml")) {
                        continue;
                    }
                    is = asm.open(p);
                    plugin = parser.parse(is);
                    // The stream is closed and nulled right after parsing so the finally block
                    // does not close it a second time.
                    is.close();
                    is = null;
                    // 必须是本地预装
                    if (null != plugin && PluginForm.JAR_HOST == plugin.form) {
                        if (verify) {
                            plugin = plugin.verify();
                        }
                        if (null == plugin)
                            continue;
                        if (addWrapper(plugin)) {
                            ++ret;
                        }
                    }
                }catch (Exception e) {
                    // A failure on one file is logged and the loop moves on to the next name.
                    Log.e("autonavi", "collectInnerPlugin Exception ", e);
                } finally {
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e3) {
                            Log.d("autonavi", "plugin1 close error ", e3);
                        }
                        is = null;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("autonavi", "collectInnerPlugin FileNotFoundException", e);
        } catch (IOException e2) {
            Log.e("autonavi", "collectInnerPlugin IOException", e2);
        } catch (Exception e) {
            Log.e("autonavi", "collectInnerPlugin Exception ", e);
        } finally {
            // Here is is always null, since the inner finally nulls it after each file; the outer
            // catches handle a failure of the asset listing itself.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e3) {
                    Log.d("autonavi", "plugin1 close error ", e3);
                }
            }
        }
        return ret;
    }
    
    private int scanSdcardApks(final String path){

        File enumerate[] = null;
        File file = null;
        InputStream is = null;
        PluginWrapper plugin = null;
        
        file = new File(path);
        // A missing or unreadable directory makes listFiles return null, which yields 0.
        enumerate = file.listFiles();
        if (null == enumerate) {
            return 0;
        }

        int ret = 0;
        final PluginXmlParser parser = new PluginXmlParser();
        for (int i = 0; i < enumerate.length; i++) {
            if (!enumerate[i].isFile()) {
                continue;
            }
            final String apkPath = enumerate[i].getAbsolutePath();
            // Only regular files ending in .jar are examined; other files and subdirectories are
            // skipped.
            if (!apkPath.endsWith(".jar")) {
                continue;
            }
            // Reset so a plugin parsed from an earlier jar is not reused when opening or parsing
            // this one throws.
            plugin = null;
            // A blank wrapper is used only to build Resources for the jar path so its bundled
            // plugin.xml can be read from the jar's assets.
            final PluginWrapper p = new PluginWrapper();
            try {
                is = p.getResources(context, apkPath).getAssets()
                        .open("plugin.xml");
                plugin = parser.parse(is);
            } catch (Exception e) {
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
            }
            if (null != plugin
                    && (plugin.form == PluginForm.APK_SDCARD || plugin.form == PluginForm.APK_HOST_ASSETS)) {//成功
                if (verify) {
                    plugin = plugin.verify();
                }
                if (null == plugin){
                    continue;
                }
                // path records the scanned directory, not the jar file itself.
                plugin.path = path;
                // 图标
                try {
                    byte[] bs = null;
                    // Icons are read through the parsed plugin's own resources, trying the density
                    // folder first and then icon/icon.png.
                    try {
                        is = plugin.getResources(context).getAssets()
                                .open("icon/" + assetsFolder + "/icon.png");
                    } catch(Exception ex){
                        is = plugin.getResources(context).getAssets()
                            .open("icon/icon.png");
                    }
                    try{
                        bs = new byte[is.available()];
                        is.read(bs);
                        plugin.icon = bs;
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }finally{
                        if(is != null) {
                            try {
                                is.close();
                            }catch(IOException ex){
                            }
                            is = null;
                        }
                    }
                } catch (Exception e1) {
                    // Icon failures are only printed; the plugin is still added, without icon
                    // bytes.
                    e1.printStackTrace();
                }
                if (addWrapper(plugin))
                    ++ret;
            }
        }

        return ret;
    }

    /**
     * <p>拷贝plugins/apk中的插件到sd卡指定目录</p>
     * @param sdcardDir 拷贝路径
     * @return 成功拷贝的插件数目
     */
    private int copyAssetsToSdcard(String sdcardDir) {
        final File file = new File(sdcardDir);
        // Creates the target directory when missing; if it cannot be created, nothing is copied
        // and 0 is returned.
        if (!file.exists() && !file.mkdirs())
            return 0;
            
        // Listing taken before any copy, so matches are checked only against jars that were
        // already present.
        String[] items = file.list();
        final AssetManager am = context.getAssets();

        final String assetsDir = "plugins/apk";
        int ret = 0;
        try {
            final String[] enumerate = am.list(assetsDir);
            if (null == enumerate) {
                Log.e("plugin", "copyFromAssetsToSDcard " + assetsDir
                        + " dir is null ");
                return 0;
            }
            for (int i = 0, len = enumerate.length; i < len; i++) {
                final String name = enumerate[i];
                final String assetsPath = assetsDir + File.separator + name;
                String path = sdcardDir + File.separator + name;

                // Bundled plugins are stored in assets as .mp3 files; only those are considered,
                // and the expected jar name on the card is the same name ending in .jar.
                if (name.endsWith(".mp3")) {
                    final String name2 = name.replace(".mp3", ".jar");
                    
                    // A match requires an existing file name ending with the whole converted name,
                    // version included, e.g. google_1.2.14.jar.
                    String tmp = findMatchingJar( name2,items);
                    
                    // Copies when no matching jar exists or when the asset's version number is
                    // larger; an equal or unreadable version skips the copy and logs it.
                    if( tmp == null || compareVersion( assetsPath, tmp)  > 0 ) {
                        if( copyAsset( assetsPath,path )) {
                            ++ ret;
                        }
                    }else{
                        Log.i("plugin","version not big... " +  name2);
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 找到匹配的sdcard中的文件
    private String findMatchingJar(String name, String[] items) {
        // Returns the first listed name ending with the given name, or null when the listing is
        // null or nothing matches.
        String ret = null;
        if( items != null) {
            for(int k=0;k!= items.length;++k) {
                String item = items[k];
                if( item.endsWith(name)) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }
    // 截取版本号中的数字，eg: google_1.2.14.jar,取14，并比较大小， 前者大于后者 返回大于0的值；
    private int compareVersion(String str1, String str2) {
        int ret = 0;
        try{
            // Splits on dots and compares the second-to-last parts as integers, e.g.
            // plugins/apk/google_1.2.14.mp3 gives 14 and google_1.2.9.jar gives 9, so the result
            // is 5.
            String []tmp1 = str1.split("\\.");
            String []tmp2 = str2.split("\\.");
            Integer x1 = Integer.valueOf(tmp1[tmp1.length-2]);
            Integer x2 = Integer.valueOf(tmp2[tmp2.length-2]);
            ret = x1 - x2;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    } 
    // 拷贝assets中的文件到 sdcard中，如果文件是mp3， 则改名为jar
    private boolean copyAsset(String assetsPath, String apkPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetsPath);
            fos = new FileOutputStream(apkPath);
            // Streams the asset in 1024-byte chunks until read reports no more data.
            final byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            // Both streams are closed before the rename so the whole file is on disk under its
            // .mp3 name first.
            is.close();
            fos.close();
            File f1;
            // The copy target keeps the asset's .mp3 name and is then renamed to .jar, which is
            // the extension scanSdcardApks looks for; the result of renameTo is not checked.
            if (apkPath.endsWith(".mp3") && (f1 = new File(apkPath)).exists()) {
                f1.renameTo(new File(apkPath.replace(".mp3",".jar")));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
    final int scanInstalledApks(){
        final PackageManager pm = context.getPackageManager();
        // The host's own package name, used below to keep the host from being treated as a plugin.
        String pn = context.getPackageName();
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but still have data kept.
        final List installedPackages = pm
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        int ret = 0;
        final PluginXmlParser parser = new PluginXmlParser();
        for (Iterator iterator = installedPackages.iterator(); iterator
                .hasNext();) {
            final PackageInfo packageInfo = (PackageInfo) iterator.next();
            try {
                // Only packages whose name starts with the plugin prefix are considered.
                if (!packageInfo.packageName.startsWith(installApkPrefix)) {
                    continue;
                }
                // 去掉自己!
                if (pn.equals(packageInfo.packageName)) {
                    continue;
                }
                // A context for the plugin package gives access to its assets; a package that
                // cannot be found makes the catch below skip it.
                Context ctx = context.createPackageContext(packageInfo.packageName,Context.CONTEXT_IGNORE_SECURITY|Context.CONTEXT_INCLUDE_CODE);
                // A package without assets/plugin.xml throws IOException, which is caught per
                // package so the scan continues.
                final InputStream xmlIs = ctx.getAssets().open("plugin.xml");
                PluginWrapper plugin;
                try {
                    plugin = parser.parse(xmlIs);
                } finally {
                    // The XML stream is closed even when parsing throws.
                    xmlIs.close();
                }
                // Only APK_INSTALLED descriptors are accepted from installed packages.
                if (null != plugin && plugin.form == PluginForm.APK_INSTALLED) {// 成功
                    if (verify) {
                        if(  (plugin = plugin.verify()) == null ) {
                            continue;
                        }
                    }
                    InputStream is = null;
                    try{
                        try {
                            is = ctx.getAssets().open("icon/" + assetsFolder + "/icon.png");
                        } catch(Exception ex) {
                            is = ctx.getAssets().open("icon/icon.png");
                        }
                        // Icon bytes from the plugin's own assets, density folder first, then
                        // icon/icon.png; any failure leaves icon unset.
                        byte[] bs = new byte[is.available()];
                        is.read(bs);
                        plugin.icon = bs;
                    }catch(Exception ex){
                    }finally{
                        if( is != null) {
                            try {
                                is.close();
                            }catch(IOException ex){
                            }
                        }
                    }
                    // When neither asset icon exists, the package's launcher icon is used, but
                    // only if it is a BitmapDrawable with a bitmap, converted to PNG bytes.
                    if( plugin.icon == null ) {
                        final Drawable iconDraw = packageInfo.applicationInfo.loadIcon(pm);
                        BitmapDrawable bmpDraw = iconDraw instanceof BitmapDrawable ? (BitmapDrawable) iconDraw : null;
                        if( bmpDraw != null ){
                            Bitmap bmp = bmpDraw.getBitmap();
                            if( bmp != null){
                                plugin.icon = FileUtils.toPngBytes(bmp);
                            }
                        }
                    }
                    if (addWrapper(plugin))
                        ++ret;
                }
            }catch (NameNotFoundException e) {
                e.printStackTrace();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    
    /**
     * Holds the parameters shared by the background scan tasks; its own run does nothing, and each
     * subclass overrides run with one scan.
     */
    static class CollectTask implements Runnable {
        String pluginDir;
        Handler mHandler;
        int msgWhat;
        boolean flag;
        public CollectTask(String pluginDir, Handler mHandler, int msgWhat,boolean flag) {
            this.pluginDir = pluginDir;
            this.mHandler = mHandler;
            this.msgWhat = msgWhat;
            this.flag = flag;
        }
        @Override
        public void run() {
            
        }
    }
    /**
     * Runs the assets web scan on the worker thread, then signals the Handler; the scan's count is
     * discarded.
     */
    private class CollectWebAssetsTask extends CollectTask {
        public CollectWebAssetsTask(String pluginDir, Handler mHandler, int msgWhat,boolean flag) {
            super(pluginDir,mHandler,msgWhat,flag);
        }
        public void run() {
            scanHostAssetsWeb();
            mHandler.sendEmptyMessage(msgWhat);
        }
    };
    /**
     * Runs the private-directory web scan off the caller's thread, then signals the Handler with
     * msgWhat.
     */
    private class CollectWebPrivateTask extends CollectTask {
        public CollectWebPrivateTask(String pluginDir, Handler mHandler, int msgWhat,boolean flag) {
            super(pluginDir,mHandler,msgWhat,flag);
        }
        public void run() {
            scanHostPrivateWeb();
            mHandler.sendEmptyMessage(msgWhat);
        }
    };
    /**
     * Runs the installed-package scan off the caller's thread, then signals the Handler with
     * msgWhat.
     */
    private class CollectInstalledTask extends CollectTask {
        public CollectInstalledTask(String pluginDir, Handler mHandler, int msgWhat,boolean flag) {
            super(pluginDir,mHandler,msgWhat,flag);
        }
        public void run() {
            scanInstalledApks();
            mHandler.sendEmptyMessage(msgWhat);
        }
    };
    /**
     * Runs the inner-assets scan off the caller's thread, then signals the Handler with msgWhat.
     */
    private class CollectInnerTask extends CollectTask {
        public CollectInnerTask(String pluginDir, Handler mHandler, int msgWhat,boolean flag) {
            super(pluginDir,mHandler,msgWhat,flag);
        }
        public void run() {
            scanInnerPlugins();
            mHandler.sendEmptyMessage(msgWhat);
        }
    };
    /**
     * Background version of the SD card path in collectOutterPluginFromSDCard: optional copy, then
     * scan, then the empty message.
     */
    private class PluginRunnable implements Runnable{
        String pluginDir;
        Handler mHandler;
        int msgWhat;
        boolean copyPlugins;
        public PluginRunnable(String pluginDir, Handler mHandler, int msgWhat, boolean copyPlugins) {
            this.pluginDir = pluginDir;
            this.mHandler = mHandler;
            this.msgWhat = msgWhat;
            this.copyPlugins = copyPlugins;
        }
        @Override
        public void run() {
            // Copying has to finish before the scan so that newly renamed jars are picked up in
            // the same pass.
            if( copyPlugins )
                copyAssetsToSdcard(pluginDir);
            scanSdcardApks(pluginDir);
            mHandler.sendEmptyMessage(msgWhat);
        }
    };
    
    private static class FileUtils {
        public static byte[] readFile(final String path) {
            // Returns null when the file cannot be opened or read, since the exception is
            // swallowed.
            final File file = new File(path);
            byte[] buf = null;
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // The buffer is sized from available() and filled with a single read call.
                buf = new byte[is.available()];
                is.read(buf);
            } catch (Exception e) {
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                    is = null;
                }
            }
            return buf;
        }
        public static byte[] toPngBytes(final Bitmap bmp) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100,
                    bos);
            final byte[] bytes = bos.toByteArray();
            return bytes;
        }
    }
    
}
