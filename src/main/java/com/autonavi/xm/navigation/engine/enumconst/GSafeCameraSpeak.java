/*
 * Lists camera announcement modes, each with a native code.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GSafeCameraSpeak {
	GSAFE_CAMERASPEAK_ALL(0x00),	/**<传递所有的信息*/
	GSAFE_CAMERASPEAK_TICKET(0x01),	/**<只传递无电子警察的位置*/
	GSAFE_CAMERASPEAK_CLOSE(0x02);	/**<关闭电子摄像播报功能*/
	
	public int nativeValue;
	GSafeCameraSpeak(int value) {
		nativeValue = value;
	}
	
	public static GSafeCameraSpeak valueOf(int value) {
		for (GSafeCameraSpeak status : GSafeCameraSpeak.values()) {
			// Matches on ordinal, not nativeValue. Here the two coincide at 0 to 2, so any other
			// value returns null.
			if (status.ordinal() == value)
				return status;
		}
		
		return null;
	}
}
