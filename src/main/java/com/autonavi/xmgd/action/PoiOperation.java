package com.autonavi.xmgd.action;

import com.autonavi.xmgd.favorite.NaviPoi;

/** @brief POI操作接口 */
public interface PoiOperation {

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	public int getIcon(NaviPoi poi);

	/**
	 * 执行操作
	 * 
	 * @param poi
	 *            POI数据
	 */
	public void execute(PoiUnion poi);

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setListener(OperaListener listener);

	/**
	 * 是否需要在地图上选中一个POI作为目标
	 * 
	 * @return 是否需要
	 */
	public boolean isRequiresSelection();

	/**
	 * 是否可以显示在菜单中
	 * 
	 * @return 是否可以
	 */
	public boolean isShownInMenu();

	/**
	 * 是否危险操作
	 * 
	 * @return 是否危险
	 */
	public boolean isDangerous();

	/**
	 * 获取操作名称
	 * 
	 * @return 操作名
	 */
	public int getLabelRes();
	
	/**
     * 该操作是否被使能
     * 
     * @return 是否被使能
     */
    public boolean isEnabled();
}
