package com.autonavi.xm.navigation.engine.dto;

/**
 * 配置解析结果 (crosses to native only).
 */
public class CFGGetConfigData {
}
