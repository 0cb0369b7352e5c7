package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routesearch.RouteSearchListener;
import com.autonavi.xmgd.utility.Tool;

	// 联网搜索的监听类
	class SearchByRouteLogic$NetSearchListener implements RouteSearchListener {
		final SearchByRouteLogic logic;

		SearchByRouteLogic$NetSearchListener(SearchByRouteLogic logic) {
			this.logic = logic;
		}

		/**
		 * When the online search has no data, falls back to the offline search using the
		 * parameters saved by the last SearchByRoute call.
		 */
		@Override
		public void onNoData(int code) {
            if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "Get Local");
			logic.getLocalSearch();
		}

		@Override
		public void onSearchByRouteResult(NaviPoi[] pois) {
			if (logic.mListener != null) {
				logic.mListener.onResult(logic.mCategoryId, pois);
			}
		}
	}
