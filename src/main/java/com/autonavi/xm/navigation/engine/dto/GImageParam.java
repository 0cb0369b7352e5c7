/*
 * Describes a guidance image by its kind, ID and flag. GImageType.valueOf maps the kind from an
 * ordinal and gives null for an unmatched code.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GImageType;

public class GImageParam {
	public GImageType eImageType;		//引导图像类型
	public int nImageID;				//引导图像ID号
	public int nFlag;					//引导图像标识
	
	public GImageParam(int eImageType, int nImageID, int nFlag) {
		this.eImageType = GImageType.valueOf(eImageType);
		this.nImageID = nImageID;
		this.nFlag = nFlag;
	}
}
