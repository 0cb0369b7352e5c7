/*
 * Drives a three-step sequence that unlocks a hidden factory settings menu, and holds the on/off
 * state of that menu's options. The step counter only moves forward. checkFileExist advances from
 * none when a marker file exists under the navigation data folder. checkLongPressed advances after
 * a long enough press, and checkMoving then opens factory mode and enables logging. prepare resets
 * the steps unless the mode is already open. doSelected compares a six-entry array, indexed like
 * FM_ITEM_NAME, with the current states and calls an open or close helper only for items that
 * changed; getSelectItem builds that array back.
 */
package com.autonavi.xmgd.application;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.LogcatHelper;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 进入工厂模式操作：<br>
 * <ol>
 * <li>工厂模式文件存在</li>
 * <li>连续长按设置按钮3秒</li>
 * <li>再拖动地图</li>
 * </ol>
 * 
 */
public class FactoryMode {
    /**
     * 工厂模式菜单事件监听接口
     */
    public interface IFactoryListener {
        void onShowPluginInfo(List<PluginWrapper> pluginList);
    }

    public static final String DEBUG_FOLDER = "debug";
    /**
     * 3 * 1000 = 3000. checkLongPressed compares aTime against it, so aTime must be in the same
     * unit, milliseconds for three seconds.
     */
    private static final int LONG_PRESSED_TIME = 3 * 1000; // 长按时间
    /**
     * Appended to NaviApplication.NAVIDATA; the file's presence is the first step of the sequence.
     */
    private static final String FM_FILE_NAME = "factory_settings_enabled";
    // 工厂模式未知步骤
    private static final int FM_STEP_NONE = 0;
    // 工厂模式文件存在
    private static final int FM_STEP_FILE_EXIST = 1;
    // 工厂模式连续长按设置键
    private static final int FM_STEP_LONG_PRESSED = 2;
    // 工厂模式拖地图
    private static final int FM_STEP_MOVING = 3;
    /** 工厂模式菜单名字 */
    public static final String[] FM_ITEM_NAME = { "记录程序log",// 0,是否记录程序log
            "记录GPS的log",// 1,是否记录GPS定位log
            "可设置起点",// 2,是否可设置起点
            "循环模拟",// 3,模拟导航时，是否循环
            "显示原始车位",// 4,是否显示原始车位
            "显示插件版本号"// 5,显示所有插件名

    };

    // 当前工厂步骤
    private int mCurrentStep = FM_STEP_NONE;
    // 是否是工厂模式
    private boolean openFactoryMode = false;

    // 是否打开GPS记录log
    private boolean gpsLogRunning = false;
    private boolean canSetLocation = false;// 设置起点
    private boolean canRepeatSimluate = false;
    private boolean originCarShowing = false;

    /**
     * Changed only by setPluginInfo. doShowPluginInfo never sets it, so doSelected calls
     * doShowPluginInfo on every pass with item 5 checked unless setPluginInfo(true) was called.
     */
    private boolean pluginInfo = false;

    /**
     * destroy sets this back to null, so the next getInstance starts with every step and option
     * reset.
     */
    private static FactoryMode mInstance = null;

    /**
     * Receives the plugin list from doShowPluginInfo; cleared by removeListener and by destroy.
     */
    public IFactoryListener mListener;

    List<PluginWrapper> mPluginList;

    /**
     * Private, so instances come only from getInstance.
     */
    private FactoryMode() {

    }

    /**
     * Switches each option off through its close helper before dropping the instance, so logging
     * and the engine's original-car display do not stay on after factory mode ends. With no
     * instance it only clears the reference.
     */
    public static void destroy() {
        if (null != mInstance) {
            Tool.setLogStatus(false);
            LogcatHelper.getInstance(Tool.getTool().getApplicationContext()).stop();
            mInstance.doHideOriginCar();
            mInstance.doCloseAppLog();
            mInstance.doCloseGPSLog();
            mInstance.doCloseSetLocation();
            mInstance.doCloseSimulateRepeat();
            mInstance.removeListener();
            mInstance.mCurrentStep = FM_STEP_NONE;
            mInstance.openFactoryMode = false;
        }

        mInstance = null;
    }

    private void doCloseSetLocation() {
        canSetLocation = false;
    }

    private void doCloseSimulateRepeat() {
        canRepeatSimluate = false;
    }

    private void doOpenSetLocation() {
        canSetLocation = true;
    }

    private void doOpenSimulateRepeat() {
        canRepeatSimluate = true;
    }

    public static FactoryMode getInstance() {
        if (null == mInstance) {
            mInstance = new FactoryMode();
        }
        return mInstance;
    }

    public boolean canRepeatSimluate() {
        return canRepeatSimluate;
    }

    public boolean canSetLocation() {
        return canSetLocation;
    }

    /**
     * 检测文件是否存在<br>
     * 
     * @return
     */
    public boolean checkFileExist() {
        // Acts only in the first step, so a second call after advancing returns false. If the
        // marker file is missing the step stays at none and no later check can pass.
        if (mCurrentStep == FM_STEP_NONE) {
            String fileName = NaviApplication.NAVIDATA + FM_FILE_NAME;
            File itemFile = new File(fileName);
            if (itemFile.exists()) {
                // FM_STEP_NONE (0) + 1 = FM_STEP_FILE_EXIST (1).
                mCurrentStep++;
                return true;
            }
        }
        return false;
    }

    /**
     * 检测长按时间<br>
     * 长按达到3秒则进入下一步。
     * 
     * @param aTime
     *            同一手势的按住时间
     * @return 返回工厂模式是否触发
     */
    public boolean checkLongPressed(long aTime) {
        // At step 1, aTime 3500 moves to step 2 and returns true, while aTime 2999 returns false
        // and stays at step 1. At step 2 every call returns true whatever aTime is; at step 0 it
        // returns false.
        if (mCurrentStep == FM_STEP_FILE_EXIST) {
            if (aTime >= LONG_PRESSED_TIME) {
                mCurrentStep++;
                return true;
            }
        } else if (mCurrentStep == FM_STEP_LONG_PRESSED) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否拖动<br>
     * 长按之后拖动地图则打开工厂模式。
     * 
     * @return
     */
    public boolean checkMoving() {
        // Opening needs step 2, that is, the file was found and then the long press happened. Once
        // open, every later call returns true without checking the step, which stays at 2.
        if (!openFactoryMode) {
            if (mCurrentStep == FM_STEP_LONG_PRESSED) {
                openFactoryMode = true;
                // Logging is switched on as soon as the mode opens; destroy switches it off again.
                Tool.setLogStatus(true);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 关闭程序记录log
     */
    public void doCloseAppLog() {
        LogcatHelper.getInstance(Tool.getTool().getApplicationContext()).stop();
    }

    /**
     * 关闭GPS记录log
     */
    public void doCloseGPSLog() {
        gpsLogRunning = false;
        // If NaviLogic does not exist yet, only the local flag changes, and isGPSLogRunning then
        // reports the requested state.
        if (null != NaviLogic.shareInstance()) {
            NaviLogic.shareInstance().setDumpNMEAEnable(gpsLogRunning);
        }
    }

    /**
     * 不显示原始车位
     */
    public void doHideOriginCar() {
        // Without NaviSettings the flag is left unchanged, so the menu keeps showing the previous
        // state.
        if (null != NaviSettings.getInstance()) {
            NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_ORIGIN_CAR, 0);
            originCarShowing = false;
        }
    }

    /**
     * 打开程序记录log
     */
    public void doOpenAppLog() {
        LogcatHelper.getInstance(Tool.getTool().getApplicationContext()).start();
    }

    /**
     * 打开GPS记录log
     */
    public void doOpenGPSLog() {

        gpsLogRunning = true;
        if (null != NaviLogic.shareInstance()) {
            NaviLogic.shareInstance().setDumpNMEAEnable(gpsLogRunning);
        }

    }

    /**
     * 设置选项
     * 
     * @param selected
     */
    public void doSelected(boolean[] selected) {
        // selected needs at least six entries, in FM_ITEM_NAME order; a shorter array throws
        // ArrayIndexOutOfBoundsException. Each pair of checks acts only on a change: app log
        // running with selected[0] false closes it, while running with true does nothing.
        if (isAppLogRunning() && !selected[0]) {// 关闭Log
            doCloseAppLog();
        } else if (!isAppLogRunning() && selected[0]) {// 打开Log
            doOpenAppLog();
        }

        if (isGPSLogRunning() && !selected[1]) {// 关闭GPS log
            doCloseGPSLog();
        } else if (!isGPSLogRunning() && selected[1]) {// 打开GPS log
            doOpenGPSLog();
        }

        if (canSetLocation() && !selected[2]) {
            doCloseSetLocation();
        } else if (!canSetLocation() && selected[2]) {
            doOpenSetLocation();
        }

        if (canRepeatSimluate() && !selected[3]) {
            doCloseSimulateRepeat();
        } else if (!canRepeatSimluate() && selected[3]) {
            doOpenSimulateRepeat();
        }

        if (isOriginCarShowing() && !selected[4]) {
            doHideOriginCar();
        } else if (!isOriginCarShowing() && selected[4]) {
            doShowOriginCar();
        }

        // Unchecking item 5 does nothing. Checking it while pluginInfo is false queries the
        // plugins and reports them.
        if (isPluginInfo() && !selected[5]) {

        } else if (!isPluginInfo() && selected[5]) {
            doShowPluginInfo();
        }
    }

    /**
     * 显示原始车位
     */
    public void doShowOriginCar() {
        if (null != NaviSettings.getInstance()) {
            NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_ORIGIN_CAR, 1);
            originCarShowing = true;
        }
    }

    public void doShowPluginInfo() {
        Context context = Tool.getTool().getApplicationContext();
        Locale locale = context.getResources().getConfiguration().locale;

        // The list is stored for getPluginList and also passed to the listener when one is set.
        mPluginList = PluginManager.shareInstance().queryPlugin();
        if (mListener != null) {
            mListener.onShowPluginInfo(mPluginList);
        }
    }

    /**
     * 菜单项数量
     * 
     * @return
     */
    public int getItemNum() {
        return FM_ITEM_NAME == null ? 0 : FM_ITEM_NAME.length;
    }

    public List<PluginWrapper> getPluginList() {
        return mPluginList;
    }

    /**
     * 获取菜单选项状态
     * 
     * @return
     */
    public boolean[] getSelectItem() {

        // Entry order must match doSelected and FM_ITEM_NAME. The app-log state comes from
        // LogcatHelper; the other entries come from fields.
        boolean[] selected = { false, false, false, false, false, false };
        if (isAppLogRunning()) {
            selected[0] = true;
        }
        if (isGPSLogRunning()) {
            selected[1] = true;
        }
        if (canSetLocation()) {
            selected[2] = true;
        }
        if (canRepeatSimluate()) {
            selected[3] = true;
        }
        if (isOriginCarShowing()) {
            selected[4] = true;
        }
        if (isPluginInfo()) {
            selected[5] = true;
        }
        return selected;
    }

    /**
     * 程序记录log是否运行
     * 
     * @return
     */
    public boolean isAppLogRunning() {
        // Unlike the other options, app logging has no field here; its state is whatever
        // LogcatHelper reports.
        return LogcatHelper.getInstance(Tool.getTool().getApplicationContext()).isAlive();
    }

    /**
     * 返回是否在工厂模式下
     * 
     * @return 进入工厂模式返回true,否则为false
     */
    public boolean isFactoryModeOpen() {
        return openFactoryMode;
    }

    /**
     * GPS记录log是否运行
     * 
     * @return
     */
    public boolean isGPSLogRunning() {
        return gpsLogRunning;
    }

    /**
     * 是否显示原始车位
     * 
     * @return true:是<br>
     *         false:否
     */
    public boolean isOriginCarShowing() {
        return originCarShowing;
    }

    public boolean isPluginInfo() {
        return pluginInfo;
    }

    /**
     * 是否显示插件信息
     * 
     * @return true:显示<br>
     *         false:不显示
     */
    public boolean isShowPluginInfo() {
        return pluginInfo;
    }

    /**
     * 准备工作
     * 
     * @return true:成功<br>
     *         false:失败
     */
    public boolean prepare() {
        // A partial attempt, such as file found but no long press, must start over; an open
        // factory mode is kept. Always returns true.
        if (!openFactoryMode) {
            mCurrentStep = FM_STEP_NONE;
        }

        return true;
    }

    /**
     * 移除事件监听器
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * 设置事件监听器
     */
    public void setListener(IFactoryListener factoryListener) {
        mListener = factoryListener;
    }

    /**
     * The only setter of pluginInfo, which decides whether doSelected calls doShowPluginInfo.
     */
    public void setPluginInfo(boolean aShowIt) {
        pluginInfo = aShowIt;
    }

}
