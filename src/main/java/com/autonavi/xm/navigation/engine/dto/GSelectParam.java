/*
 * Point-selection request carrying a view type, a position and a command.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSelectCmd;

/**
 * 点选参数
 */
public class GSelectParam {
	public GMapViewType eViewType;
	public GCoord pos;
	public GSelectCmd eCmd;

	public GSelectParam(int eViewType, GCoord pos, int eCmd) {
		// Both enums arrive as ints and are converted through their valueOf(int) methods.
		this.eViewType = GMapViewType.valueOf(eViewType);
		this.pos = pos;
		this.eCmd = GSelectCmd.valueOf(eCmd);
	}

}
