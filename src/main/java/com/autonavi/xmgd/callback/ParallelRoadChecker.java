/*
 * Tracks which parallel road the engine reports for the car and turns changes into enter and exit
 * notifications on LocationManager2. checkParallelRoad runs on each location task and compares the
 * first reported road with the stored currentRoad. onParallelRoad is written by the manager's
 * enter and exit methods and read by the status task and isOnParallelRoad.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.utility.Tool;

class ParallelRoadChecker {
	
	private LocationManager2 manager;
	
	ParallelRoadChecker(LocationManager2 manager) {
		this.manager = manager;
	}
	
	private GObjectId currentRoad;
	boolean onParallelRoad;

	/**
	 * Two roads match only when all their compared identity fields are equal. A null on either
	 * side counts as a different road.
	 */
	private boolean isSameRoad(GObjectId road1, GObjectId road2) {
		if (road1 == null || road2 == null) {
			return false;
		}
		boolean res = false;
		if (road1 != null && road2 != null) {
			res = road1.u16AdareaID == road2.u16AdareaID
					&& road1.u8Rev == road2.u8Rev
					&& road1.u16AdareaID == road2.u16AdareaID
					&& road1.unMeshID == road2.unMeshID
					&& road1.unObjectID == road2.unObjectID
					&& road1.unRev == road2.unRev;
		}
		return res;
	}

	public void checkParallelRoad() {
		GCarParallelRoad[][] hr = new GCarParallelRoad[1][];
		int[] hrc = new int[1];
		GStatus status = manager.naviBL.GDBL_GetCarParallelRoads(hr, hrc);
		// When the engine reports no roads, exit is sent only if a road was stored, so a run of
		// empty results notifies once.
		if (hr[0] == null || hr[0].length == 0) {
			if (currentRoad != null) {
				currentRoad = null;
				manager.exitParallelRoad();
				return;
			}
			return;
		}
		// Only the first entry is considered, even when the engine reports several.
		GCarParallelRoad parallelRoad = hr[0][0];
		if (Tool.LOG) {
			Tool.LOG_D("navapp_dev", "checkParallelRoad status :" + status
					+ ", parallelRoad=" + parallelRoad);
		}
		GObjectId road = null;
		if (parallelRoad != null) {
			road = parallelRoad.stObjectId;
		}

		// The cases are: stored road then none, which exits; none then a road, which enters; road
		// A then a different road B, which enters again without an exit in between; and the same
		// road, which does nothing.
		if (road == null && currentRoad != null) {
			manager.exitParallelRoad();
		} else if (road != null && currentRoad == null) {
			manager.enterParallelRoad();
		} else if (road != null || currentRoad != null) {
			if (road == null || currentRoad == null) {
				// nothing
			} else {
				if (!isSameRoad(road, currentRoad)) {
					manager.enterParallelRoad();
				}
			}
		}
		// The stored road is replaced in every non-empty case, including when the first entry is
		// null.
		currentRoad = road;
	}
	
	/**
	 * Always notifies exit and clears currentRoad, so a later empty check does not exit again.
	 */
	public void exitParallelRoad() {
		if (currentRoad != null) {
			currentRoad = null;
		}
		manager.exitParallelRoad();
	}

}
