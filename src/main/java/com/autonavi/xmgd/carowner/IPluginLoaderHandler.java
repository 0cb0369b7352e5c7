/*
 * Declares a paged source of plugin items. startSearch begins a query for the given service ids,
 * getNext asks for the following page, and each registered IPluginLoadedCallback receives the
 * loaded list through notifyObservers.
 */
package com.autonavi.xmgd.carowner;

import java.util.ArrayList;

/** 分页加载插件列表的数据源 */
public interface IPluginLoaderHandler<T> {
	/** 加载结果回调 */
	public interface IPluginLoadedCallback<T> {
		public void dataLoaded(ArrayList<T> list, boolean success, String rspcode);

		/** 已加载的列表有变化 */
		public void dataChange(ArrayList<T> list);
	}

	public void startSearch(ArrayList<String> serviceidList);

	public void getNext();

	public boolean isLoading();

	public int getMaxItems();

	public int getCurItems();

	public void removeAll();

	public void registerObserver(IPluginLoadedCallback<T> callback);

	public void removeObserver(IPluginLoadedCallback<T> callback);

	public void notifyObservers(ArrayList<T> list, boolean success, String rspcode);
}
