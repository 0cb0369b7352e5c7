/*
 * Paging input for POI results: a start index and a count of items to get, both short.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 获取POI结果的输入
 */
public class GGetPoiInput {
	public short sIndex; /**<起始索引*/
	public short sNumberOfItemToGet; /**<获取个数*/

	public GGetPoiInput(short sIndex, short sNumberOfItemToGet) {
		this.sIndex = sIndex;
		this.sNumberOfItemToGet = sNumberOfItemToGet;
	}

}
