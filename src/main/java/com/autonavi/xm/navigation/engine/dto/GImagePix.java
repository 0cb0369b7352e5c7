/*
 * Image pixel information, holding only the image height value.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 图片像素信息
 */
public class GImagePix {
	public int u16ImageH;
}
