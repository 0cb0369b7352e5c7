/*
 * Wraps a single version string in szVersion.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 版本
 */
public class GVersion {
	public String szVersion;
}
