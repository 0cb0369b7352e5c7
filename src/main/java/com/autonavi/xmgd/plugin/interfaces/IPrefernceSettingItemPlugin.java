/*
 * Setting-item plugin that keeps a selected index (setIndex, getIndex, reset) and gives per-locale
 * value lists and second titles for it.
 */
package com.autonavi.xmgd.plugin.interfaces;

import java.util.Locale;

/** 设置项插件：在导航设置中提供一个设置项。 */
public interface IPrefernceSettingItemPlugin extends IPlugin {
    public abstract void setSettingNum(int num);

    public abstract int getDialogType();

    public abstract String getSecondTitle(boolean enable, int index, Locale locale);

    public abstract String[] getItemValuesArray(Locale locale);

    public abstract int reset();

    public abstract void setIndex(int index);

    public abstract int getIndex();
}
