package com.autonavi.xm.navigation.engine.dto;

/**
 * 实时交通登录信息 (crosses to native only).
 */
public class RTLogon {
}
