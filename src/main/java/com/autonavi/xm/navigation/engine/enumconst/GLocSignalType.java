/*
 * Lists location signal sources, and each one carries the native integer code it stands for.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GLocSignalType {
	GLOC_SIGNAL_TYPE_GPS(0x00000000),		/**<GPS导航模式*/
	GLOC_SIGNAL_TYPE_DRGPS(0x00000001),		/**<感应器	*/
	GLOC_SIGNAL_TYPE_SGPS(0x00000002),		/**<SGPS导航模式	*/
	GLOC_SIGNAL_TYPE_JD4(0x0000000A),
	GLOC_SIGNAL_TYPE_BKGL8(0x0000000B),
	GLOC_SIGNAL_TYPE_GEELY(0x0000000C),
	GLOC_SIGNAL_TYPE_AUDI(0x0000000D),
	GLOC_SIGNAL_TYPE_MCLAREN(0x0000000E),
	GLOC_SIGNAL_TYPE_DZPOC(0x0000000F),
	GLOC_SIGNAL_TYPE_RW(0x00000064),
	GLOC_SIGNAL_TYPE_GC_CAN(0x000000C8);
	
	public int nativeValue;
	GLocSignalType(int value) {
		nativeValue = value;
	}
	
	/**
	 * Searches by nativeValue rather than ordinal. For example, 0x0A returns GLOC_SIGNAL_TYPE_JD4
	 * even though it is the fourth constant. Codes that are not listed, such as 3, return null.
	 */
	public static final GLocSignalType valueOf(int nativeValue) {
		for (GLocSignalType type : GLocSignalType.values()) {
			if (type.nativeValue == nativeValue)
				return type;
		}
		
		return null;
	}
}
