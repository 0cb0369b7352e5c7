/*
 * Reports a route planning error with a list of administrative codes. nNumberOfList is stored
 * separately and is not checked against the array's length.
 */
package com.autonavi.xm.navigation.engine.dto;

/**<路线引擎错误信息 */
public class GRouteErrorInfo {
	public int nNumberOfList;	//返回列表的大小
	public int[]  pAdminCodeList;	//返回列表,列表存储 规划地点对应的行政区号
	
	public GRouteErrorInfo(int nNumberOfList, int[] pAdminCodeList) {
		this.nNumberOfList = nNumberOfList;
		this.pAdminCodeList = pAdminCodeList;
	}
}
