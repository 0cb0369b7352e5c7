/*
 * POI category codes; the count array starts with one preallocated slot.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * POI类别编码
 */
public class GPoiCatCode {
	public int[] vnCatCodeCnt = new int[1]; /**<各级类别个数*/
	public int[] vnCatCode; /**<类别编码*/
}
