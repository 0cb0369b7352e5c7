package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import com.autonavi.xmgd.utility.Tool;

import java.io.File;

class StaticNaviBL$EngineLibsLoader
{
  private static final String LIB_DIR = "lib";
  private static final String[] LIB_NAMES;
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
    File debugFile = new File(debugLibsPath, "lib" + File.separator + fileName);
    if (debugFile.exists())
    {
      String innerDir = getInnerDir(context);
      context.getDir(fileName, 0);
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
    return loaded;
  }
  
  private void loadSystemLib(String libName)
  {
    Tool.LOG_E("autonavi70_hmi", "[EngineLibsLoader] load apkLib  fail: " + libName);
    System.loadLibrary(libName);
  }
  
  public void load(Context context, String debugLibsPath)
  {
    boolean failed = false;
    if (Tool.LOG) {
      Tool.LOG_D("autonavi70_hmi", "[StaticNaviBL] EngineLibsLoader  load context : " + context + ",debugLibsPath :" + debugLibsPath);
    }
    if (!this.isLibsLoaded)
    {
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
