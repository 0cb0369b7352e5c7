/*
 * Serializable description of one map layer with optional child layers, plus a copy that
 * duplicates its fields and arrays and one level of children.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.plugin.interfaces.ICustomizedAroundPlugin;

import java.io.Serializable;
import java.util.ArrayList;

public class MapLayerInfo implements Serializable {

	public int id;					// 图层ID
	public boolean checked = false;	// true选中  false不选中
	public String name = "";		// 显示名
	public int type;
	public int order;				// 显示顺序号
	public int []childIndexes;		// 子图层索引
	public ArrayList<MapLayerInfo> children = null;
	public ICustomizedAroundPlugin plugin;
	
	/**
	 * Copies the scalar fields and the name and plugin references; childIndexes gets a fresh
	 * array, but a null or empty source leaves the copy's array null.
	 */
	public MapLayerInfo copy() {
		MapLayerInfo info = new MapLayerInfo();
		info.id = id;
		info.checked = checked;
		info.name = name;
		info.plugin = plugin;
		info.type = type;
		info.order = order;
		if (childIndexes != null && childIndexes.length > 0) {
			int len = childIndexes.length;
			info.childIndexes = new int[len];
			for (int i = 0; i < len; i++) {
				info.childIndexes[i] = this.childIndexes[i];
			}
		}
		// Children are copied one level deep only: each child copy gets its own childIndexes but
		// null children. For example, A with child B, which has child C, copies to A' with child
		// B' that has no children.
		if (children != null) {
			int len = children.size();
			ArrayList<MapLayerInfo> tmpChildren= new ArrayList<MapLayerInfo>();
			for (int i = 0; i < len; i++) {
				MapLayerInfo ch = children.get(i);
				MapLayerInfo chInfo = new MapLayerInfo();
				chInfo.id = ch.id;
				chInfo.checked = ch.checked;
				chInfo.name = ch.name;
				chInfo.plugin = ch.plugin;
				chInfo.type = ch.type;
				chInfo.order = ch.order;
				if (ch.childIndexes != null && ch.childIndexes.length > 0) {
					int chLen = ch.childIndexes.length;
					chInfo.childIndexes = new int[chLen];
					for (int j = 0; j < chLen; j++) {
						chInfo.childIndexes[j] = ch.childIndexes[j];
					}
				}
				chInfo.children = null;
				tmpChildren.add(chInfo);
			}
			info.children = tmpChildren;
		} else {
			info.children = null;
		}
		
		return info;
	}
	
	/**
	 * Returns the same result as copy() and never calls Object.clone, so Cloneable is not
	 * required.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	
}
