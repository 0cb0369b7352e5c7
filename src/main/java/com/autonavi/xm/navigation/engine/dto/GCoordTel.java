/*
 * Query for an administrative area by coordinate or phone area code.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 按坐标或电话查询行政区的条件
 */
public class GCoordTel {
	/**
	 * Both type fields stay raw ints; the GCoordTelType and GAdareaType values named beside them
	 * are not converted here.
	 */
	public int euType; /**<查询类型(GCoordTelType)*/
	public int euAdareaType; /**<行政区类型(GAdareaType)*/
	public GCoord stCoord; /**<坐标*/
	public int nTel; /**<电话区号*/

	public GCoordTel(int euType, int euAdareaType, GCoord stCoord, int nTel) {
		this.euType = euType;
		this.euAdareaType = euAdareaType;
		this.stCoord = stCoord;
		this.nTel = nTel;
	}

}
