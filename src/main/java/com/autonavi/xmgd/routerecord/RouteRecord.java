/*
 * Plain holder for one history route, filled by RouteCache.query from a table row and turned back
 * into a row by RouteCache.values.
 */
package com.autonavi.xmgd.routerecord;

import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * One saved route: start at points[0], up to five waypoints at 1..5, destination at points[6].
 * operate follows the favorite tables: 0 synced, 1 added, 3 deleted.
 */
public class RouteRecord {
	/**
	 * Stays -1 until RouteCache.query sets the row's mId; saveRecord and saveCurrentRoute find
	 * rows by it.
	 */
	private long id = -1;
	private String recordId = "";
	private String operateTime = "";
	private int operate = 1;
	private int rule = 0;
	private int waypointCount = 0;
	/**
	 * getPoints returns this array itself, so a caller writing into it changes the record.
	 */
	private NaviPoi[] points = new NaviPoi[7];

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public int getRule() {
		return rule;
	}

	public void setRule(int rule) {
		this.rule = rule;
	}

	public int getWaypointCount() {
		return waypointCount;
	}

	public void setWaypointCount(int waypointCount) {
		this.waypointCount = waypointCount;
	}

	public NaviPoi[] getPoints() {
		return points;
	}

	public void setPoints(NaviPoi[] points) {
		this.points = points;
	}
}
