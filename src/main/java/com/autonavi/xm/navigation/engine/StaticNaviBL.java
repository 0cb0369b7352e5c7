/*
 * Offers engine calls that need no running navigation session: loading the native libraries,
 * reading map and engine versions, checking and listing administrative-area data, and initialising
 * or releasing a data path. loadEngineLibs is static and must succeed before any NativeNaviMid
 * call. The other methods go through the lazily created singleton and mostly forward straight to
 * NativeNaviMid, returning its GStatus and filling the caller's out-arrays. Version strings can be
 * stripped of a leading V by withoutV.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GVersionID;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;

/**
 * Engine calls that need no started engine: loading the engine libraries, versions, data checks
 * and data initialisation.
 */
public class StaticNaviBL
{
  /**
   * Created on the first getInstance call under the class lock.
   */
  private static StaticNaviBL instance;
  /**
   * Static, so its loaded flag spans every instance and every call.
   */
  private static EngineLibsLoader sLibsLoader = new EngineLibsLoader();

  public static synchronized StaticNaviBL getInstance()
  {
    if (instance == null) {
      instance = new StaticNaviBL();
    }
    return instance;
  }

  /**
   * Loads every engine library once; a library that cannot be found is skipped.
   */
  public static void loadEngineLibs(Context context, String debugLibsPath)
  {
    sLibsLoader.load(context, debugLibsPath);
  }

  private GVersion getVersion(GVersionID versionID, int adaLevel, String areaCode)
  {
    // One-slot out-array filled by the native call; if the call leaves it empty the result is
    // null, which withoutV turns into an empty string.
    GVersion[] version = new GVersion[1];
    NativeNaviMid.native_GDMID_GetVersion(versionID.ordinal(), adaLevel, areaCode, version);
    return version[0];
  }

  // "V7.0" gives "7.0"; no version gives ""
  private static String withoutV(GVersion version)
  {
    if (version == null || version.szVersion == null) {
      return "";
    }
    String ver = version.szVersion.trim();
    if (ver.startsWith("V") || ver.startsWith("v")) {
      ver = ver.substring(1).trim();
    }
    return ver;
  }

  public GVersion getMapVersion(String dataPath)
  {
    return getVersion(GVersionID.GVERSION_ID_DATA_GLOBAL, 0, dataPath);
  }

  public GVersion getEngineVersion()
  {
    // The engine core version needs no area, so the area argument is null.
    return getVersion(GVersionID.GVERSION_ID_NAVI_CORE, 0, null);
  }

  public String getMapVersionWithoutV(String dataPath)
  {
    return withoutV(getMapVersion(dataPath));
  }

  public String getEngineVersionWithoutV()
  {
    return withoutV(getEngineVersion());
  }

  public String getCityMapVersionWithoutV(String dataPath, int adCode)
  {
    // The area argument is the path with the admin code appended, e.g. "data/" and 110000 give
    // "data/110000".
    return withoutV(getVersion(GVersionID.GVERSION_ID_DATA_CITY, GAdaLevel.eADALEVEL_CITY.nativeValue, dataPath + adCode));
  }

  public GStatus checkResource(String resID, boolean[] exist)
  {
    return NativeNaviMid.GDMID_CheckResource(resID, exist);
  }

  public GStatus checkGlobalData(String workPath, GRegionCode regionCode, boolean[] exist)
  {
    GAdminCode adminCode = new GAdminCode();
    adminCode.euRegionCode = regionCode;
    // Only the region is given; the admin code stays 0.
    adminCode.nAdCode = 0;
    return NativeNaviMid.GDMID_CheckAdareaData(workPath, adminCode, exist);
  }

  public GStatus getAdareaDataStatus(String workPath, int adCode, boolean[] status)
  {
    return NativeNaviMid.GDMID_GetAdareaDataStatus(workPath, adCode, status);
  }

  public GStatus getAdareaDirList(String workPath, int adCode, int bufSize, GDataDirInfo[] dirInfo)
  {
    return NativeNaviMid.GDMID_GetAdareaDirList(workPath, adCode, bufSize, dirInfo);
  }

  public GStatus getAdareaWithDataList(int adCode, GAdareaList[] adareaList, int mainAdCode)
  {
    return NativeNaviMid.GDMID_GetAdareaWithDataList(adCode, adareaList, mainAdCode);
  }

  public GStatus initData(String dataPath)
  {
    return NativeNaviMid.GDMID_InitData(dataPath);
  }

  public GStatus uninitData()
  {
    return NativeNaviMid.GDMID_UninitData();
  }

  /**
   * Turns on the POI HTM data, as NaviSettings does through G_POI_HTMUSED once the engine runs.
   */
  public void setHTM()
  {
    NativeNaviMid.native_GDMID_Configs_PutInt(GParam.G_POI_HTMUSED.nativeValue, 1);
  }

  private static class EngineLibsLoader
  {
    private static final String LIB_DIR = "lib";
    /**
     * Names are loaded in array order, so moving one changes which libraries are already in memory
     * when it loads.
     */
    private static final String[] LIB_NAMES;
    /**
     * Set only when every library loaded by some route; otherwise the next load call walks the
     * whole list again.
     */
    private boolean isLibsLoaded = false;
  
    static
    {
      String[] names = new String[9];
      names[0] = "TtsEngine";
      names[1] = "Aisound";
      names[2] = "GNaviGPI";
      names[3] = "GNaviNet";
      names[4] = "ANE70";
      names[5] = "GNaviGGL";
      names[6] = "GNaviGGI";
      names[7] = "GNaviMid";
      names[8] = "NativeNaviMid";
      LIB_NAMES = names;
    }
  
    private String getInnerDir(Context context)
    {
      // Returns the absolute files directory, or the package's dataDir when getFilesDir gives
      // null; null when the context is null or the package lookup fails.
      String dir = null;
      if (context != null)
      {
        File filesDir = context.getFilesDir();
        try
        {
          dir = filesDir != null ? filesDir.getAbsolutePath()
              : context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).dataDir;
        }
        catch (PackageManager.NameNotFoundException e) {}
      }
      return dir;
    }
  
    private void loadApkLib(String libName)
    {
      // Fixed absolute path inside the installed app's lib folder; System.load throws
      // UnsatisfiedLinkError when it is absent, and load catches that to try the system copy.
      String path = "/data/data/com.autonavi.xmgd.navigator.tob/lib/lib" + libName + ".so";
      Tool.LOG_D("autonavi70_hmi", "[EngineLibsLoader] start load apkLib: " + path);
      System.load(path);
      Tool.LOG_D("autonavi70_hmi", "[EngineLibsLoader] load apkLib success: " + libName);
    }
  
    // Copies the library from the debug folder into the app's own directory and loads it from there
    private boolean loadDebug(Context context, String debugLibsPath, String libName)
    {
      boolean loaded = false;
      String fileName = "lib" + libName + ".so";
      // Looked up as debugLibsPath plus lib/libGNaviNet.so for the name GNaviNet.
      File debugFile = new File(debugLibsPath, "lib" + File.separator + fileName);
      if (debugFile.exists())
      {
        String innerDir = getInnerDir(context);
        context.getDir(fileName, 0);
        // The copy target mirrors the debug layout under the directory from getInnerDir.
        File innerFile = new File(innerDir, "lib" + File.separator + fileName);
        Tool.copyFile(debugFile, innerFile);
        try
        {
          System.load(innerFile.getAbsolutePath());
          Tool.LOG_D("autonavi70_hmi", "[StaticNaviBL] EngineLibsLoader load debug lib success : " + libName);
          loaded = true;
        }
        catch (UnsatisfiedLinkError e)
        {
          Tool.LOG_D("autonavi70_hmi", "[StaticNaviBL] EngineLibsLoader debug lib  successfalse : " + libName);
        }
      }
      // False when the debug file is missing or fails to link, telling load to fall back.
      return loaded;
    }
  
    private void loadSystemLib(String libName)
    {
      // Runs only after the APK copy failed, hence the error-level log; loadLibrary searches the
      // platform library path by short name.
      Tool.LOG_E("autonavi70_hmi", "[EngineLibsLoader] load apkLib  fail: " + libName);
      System.loadLibrary(libName);
    }
  
    public void load(Context context, String debugLibsPath)
    {
      boolean failed = false;
      // The debug message is built only when logging is on.
      if (Tool.LOG) {
        Tool.LOG_D("autonavi70_hmi", "[StaticNaviBL] EngineLibsLoader  load context : " + context + ",debugLibsPath :" + debugLibsPath);
      }
      // Once every library has loaded, later calls do nothing.
      if (!this.isLibsLoaded)
      {
        // Each name is tried on its own, so one failure does not stop the rest; a null
        // debugLibsPath or context skips the debug route.
        for (String libName : LIB_NAMES)
        {
          // Debug library first, then the APK's copy, then the system's
          if ((debugLibsPath == null) || (context == null) || (!loadDebug(context, debugLibsPath, libName)))
          {
            try
            {
              loadApkLib(libName);
            }
            catch (UnsatisfiedLinkError e)
            {
              try
              {
                loadSystemLib(libName);
              }
              catch (UnsatisfiedLinkError e1)
              {
                // Records the failure but carries on with the next name.
                failed = true;
              }
            }
          }
        }
        if (!failed) {
          this.isLibsLoaded = true;
        }
      }
    }
  }
}
