/*
 * Adds a display name and an enabled flag to GAdminCode.
 */
package com.autonavi.xmgd.model;

import com.autonavi.xm.navigation.engine.dto.GAdminCode;

public class AdminCodeInfo extends GAdminCode {
    public String adminName;
    public boolean enabled;
}
