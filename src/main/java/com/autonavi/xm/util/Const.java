package com.autonavi.xm.util;

/**
 * 常量
 *
 */
public class Const {

    /**
     * 百万
     */
    public static final int ONE_MILLION = 1000000;
}
