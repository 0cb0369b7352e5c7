/*
 * Maps a stored ordinal back to a constant. Any unknown ordinal falls back to ORIGINAL_COORD
 * instead of throwing.
 */
package com.autonavi.xmgd.config;

/**
 * 轨迹坐标系，行车记录KML中按序号保存
 */
public enum CoordType {
	/** 原始坐标系 */
	ORIGINAL_COORD;

	public static CoordType fromOrdinal(int ordinal) {
		for (CoordType type : values()) {
			if (type.ordinal() == ordinal) {
				return type;
			}
		}
		return ORIGINAL_COORD;
	}
}
