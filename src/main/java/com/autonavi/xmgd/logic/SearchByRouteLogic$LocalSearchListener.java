package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

	// 离线搜索的监听类
	class SearchByRouteLogic$LocalSearchListener implements PoiCallback {
		final SearchByRouteLogic logic;

		SearchByRouteLogic$LocalSearchListener(SearchByRouteLogic logic) {
			this.logic = logic;
		}

		/**
		 * Results for any other request id are ignored. The status is only logged, so the pois are
		 * forwarded whatever it is, tagged with the category id of the latest search.
		 */
		@Override
		public void onCallback(GStatus status, NaviPoi[] pois, int searchID) {
			if (searchID == 10004) {
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "status = " + status + "   starus.ok = "
                        + GStatus.GD_ERR_OK);
                }
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "pois = " + pois.length);
                }
				if (logic.mListener != null) {
					logic.mListener.onResult(logic.mCategoryId, pois);
				}
			}
		}
	}
