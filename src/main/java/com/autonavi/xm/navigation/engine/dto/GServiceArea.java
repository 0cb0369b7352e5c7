/*
 * Highway service area: a name, a distance and a list of GServiceAreaFlag values.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import java.util.List;

/**
 * 服务区
 */
public class GServiceArea {
	public String szName;
	public int nDis;
	public List<GServiceAreaFlag> eSAFlag;
}
