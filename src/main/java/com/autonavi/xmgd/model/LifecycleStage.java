/*
 * Names a lifecycle stage: UNKOWN, START_UP or CLEAN_UP.
 */
package com.autonavi.xmgd.model;

public enum LifecycleStage {
    UNKOWN,
    START_UP,
    CLEAN_UP
}
