/*
 * Administrative area with code, name, pinyin spelling and nested sub-areas.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 行政区
 */
public class GAdarea {
	public int lAdminCode;
	public String szAdminName;
	public String szAdminSpell; /**<拼音*/
	public int lNumberOfSubAdarea;
	public GAdarea[] pSubAdarea;
}
