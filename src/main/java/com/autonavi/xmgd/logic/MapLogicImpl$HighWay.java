package com.autonavi.xmgd.logic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.HighWayStateNotifier;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.highwaymode.HighWayMode;
import com.plugin.installapk.zoomview.util.GZoomObjectDrawer;

/**
 * Registers with HighWayStateNotifier when constructed. onDestroy must be called to remove it, or
 * the notifier keeps this instance alive.
 */
public class MapLogicImpl$HighWay implements EventSourceListener{
	final MapLogicImpl mapLogic;
	
	private boolean hasZoomView = false;// 记录高速地图是否有放大图
	private boolean isGuideAutoStartHightWay = false;// 记录是否是引导开启高速模式
	private boolean isSimulateAutoStartHightWay = false;// 记录是否是模拟开启高速模式
	/**
	 * 4 * 60 * 60 * 1000 = 14,400,000 ms.
	 */
	private static final long FATIGUE_TIME_OUT = 4*60*60*1000;//4个小时
	private boolean isHightWayActive = false; // 是否高速
	private long lastTime = 0; // 获取高速状态的时间点
	/**
	 * -1 means no continuous driving is being timed.
	 */
	private long lastDriverTime = -1; // 开始连续驾驶的时间点

	public MapLogicImpl$HighWay(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
		
        HighWayStateNotifier.getInstance().addListener(this);
	}
	
	/**
	 * 获取高速出口信息
	 */
	private MapLogicImpl$HighWay$HighwayExitInfo getExitInfo(GManeuverInfo maneuverInfo) {
		MapLogicImpl$HighWay$HighwayExitInfo info = new MapLogicImpl$HighWay$HighwayExitInfo(this);
		int nTotalRemainDis = maneuverInfo.nTotalRemainDis;// 总剩余距离
		int nTotalArrivalTime = maneuverInfo.nTotalArrivalTime;// 总剩余时间

		int nTotalDis = 0; // 到出口总距离
		int nLastNextDis = 0; // 上个点的nextDis
		int arrivalTime = 0;// 到达时间
		int arrivalTimeLast = 0;// 到达上个点时间

		GManeuverTextList[] pManeuverTextList = new GManeuverTextList[1];

		if (RouteManager.getInstance().getManeuverTextList(RouteManager.getInstance().getGuideRouteHandle(), pManeuverTextList) != GStatus.GD_ERR_OK) {
			return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
		}

		int nTextCount = pManeuverTextList[0].nNumberOfManeuver;

		for (int i = nTextCount - 1; i >= 0; i--) {
			GManeuverText text = pManeuverTextList[0].pManeuverText[i];

			// The final entry's distance and time are kept separately so they can be taken back
			// out of the totals.
			if (text.unTurnID < 86 || text.unTurnID > 100) {
				if (i == nTextCount - 1) {
					nLastNextDis = text.nNextDis;
					arrivalTimeLast = text.nNextArrivalTime;
				}
				nTotalDis += text.nNextDis;
				continue;
			}

			String szDesc = text.szDescription;
			int nIndex = szDesc.indexOf("[n]");
			// The exit name sits between the first two "[n]" markers, so the description needs
			// both.
			if (nIndex != -1) {
				szDesc = szDesc.substring(nIndex + 3);
				String exitName = szDesc.substring(0, szDesc.indexOf("[n]"));
				;
				info.exitName = exitName;
				info.exitDis = nTotalRemainDis - (nTotalDis - nLastNextDis);
				arrivalTime = text.nNextArrivalTime;
				info.exitTime = nTotalArrivalTime - (arrivalTimeLast - arrivalTime);
				break;

			}
			// The first exit entry without the "[n]" marker switches straight to the guide-road
			// estimate; earlier exits are not examined.
			return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
		}
		// "高速出口" is the generic exit label, so the road list is tried for a real name. If no exit
		// was found, exitName is never set here and info is returned as built.
		if ("高速出口".equals(info.exitName)) {
			return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
		} else {
			return info;
		}
	}

	/**
	 * 推算高速出口名和距离
	 */
	private MapLogicImpl$HighWay$HighwayExitInfo getExitInfoFromGuideRoad(int nTotalRemainDis, int nTotalArrivalTime) {
		MapLogicImpl$HighWay$HighwayExitInfo info = new MapLogicImpl$HighWay$HighwayExitInfo(this);
		GGuideRoadList guideRoadList = RouteManager.getInstance().getGuideRoadList();
		int count = guideRoadList.nNumberOfRoad;
		int index = count - 1;

		int nTotalDis = 0; // 到出口总距离
		int nLastNextDis = 0; // 上个点的nextDis
		int arrivalTime = 0;// 到达时间
		int arrivalTimeLast = 0;// 到达上个点时间

		// 使用turnid判断导航点是不是高速出口
		for (index = count - 1; index >= 0; index--) {
			GGuideRoadInfo paramGuideRoadInfo = guideRoadList.pGuideRoadInfo[index];
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "info.unTurnID = " + paramGuideRoadInfo.unTurnID);
				
			}
			if (paramGuideRoadInfo.unTurnID < 86 || paramGuideRoadInfo.unTurnID > 100) {
				if (index == count - 1) {
					nLastNextDis = paramGuideRoadInfo.nNextDis;
					arrivalTimeLast = paramGuideRoadInfo.nNextArrivalTime;
				}
				nTotalDis += paramGuideRoadInfo.nNextDis;
				continue;
			}

			info.exitName = paramGuideRoadInfo.pzCurRoadName;
			info.exitDis = nTotalRemainDis - (nTotalDis - nLastNextDis);
			arrivalTime = paramGuideRoadInfo.nNextArrivalTime;
			info.exitTime = nTotalArrivalTime - (arrivalTimeLast - arrivalTime);
			break;

		}

		return info;

	}

	/**
	 * 服务区类型翻译
	 */
	private int getServiceType(GServiceAreaFlag flag) {
		int type = 0;

		if (flag == GServiceAreaFlag.GSA_FLAG_AUTOMAT) {
			type = 0;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_BED) {
			type = 1;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_COFFEE) {
			type = 2;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_DINING) {
			type = 3;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_DRUGSTORE) {
			type = 4;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_PARKING) {
			type = 5;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_NATURALGAS) {
			type = 6;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_PHONEBOOTH) {
			type = 7;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_PHYSICAL) {
			type = 8;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_REPAIR) {
			type = 9;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_RESTING) {
			type = 10;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_ATM) {
			type = 11;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_SHOP) {
			type = 12;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_SHOWER) {
			type = 13;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_SPECIALITY) {
			type = 14;
		} else if (flag == GServiceAreaFlag.GSA_FLAG_WC) {
			type = 15;
		}

		return type;
	}

	/**
	 * 自动进入全功能高速版模式
	 */
	public void autoStartHightWay() {
		if (Tool.LOG)
			Tool.LOG_D("autonavi.chz", " 【autoStartHightWay】 = ");
		Intent intent = new Intent(Tool.getTool().getApplicationContext(), HighWayMode.class);
		// Needed because the activity is started from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Tool.getTool().getApplicationContext().startActivity(intent);
	}

	/**
	 * 疲劳驾驶提醒
	 */
	public void checkFatigueTip(Location location) {
		if (location.getSpeed() == 0) {
			lastDriverTime = -1;
		} else {
			if (lastDriverTime == -1) {
				lastDriverTime = location.getTime();
			} else if (isHightWayActivity()) {
				long time = location.getTime();
				if ((time - lastDriverTime) >= FATIGUE_TIME_OUT) {
					lastDriverTime = time;
					Tool.getTool().showToast("已经疲劳驾驶4个小时", mapLogic.mContext);
					float showKM = 100;
					float showMinute = 200;

					GHighWayManeuverInfo[] pGHighWayManeuverInfo = new GHighWayManeuverInfo[1];
					GStatus guideExitInfo = NaviLogic.shareInstance().getGHighWayManeuverInfo(pGHighWayManeuverInfo);
					if (guideExitInfo == GStatus.GD_ERR_OK) {
						// Metres to kilometres, e.g. 12500 gives 12.5. The values 100 and 200
						// remain when the engine call fails.
						showKM = pGHighWayManeuverInfo[0].nExitDis / 1000f;
						showMinute = pGHighWayManeuverInfo[0].nExitTime;
					}

					mapLogic.mContext.getResources().getString(R.string.fatigue_tip, showKM, showMinute);

				}
			}
		}
	}

	/**
	 * 是否有高速信息
	 */
	public boolean haveHighWayInfo() {
		return RouteManager.getInstance().isGuidePost();
	}

	/**
	 * 是否引导开启高速版
	 */
	public boolean isGuideAutoStartHightWay() {
		return isGuideAutoStartHightWay;
	}

	/**
	 * 高速/地图是否显示
	 */
	public boolean isHighWayVisible() {
		// Stays 0, and so false, when NaviSettings is not available.
		Integer[] visible = new Integer[]{0};
		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().getIntParam(GParam.G_MAP_SHOW_GUIDEPOST, visible);
		}
		if (visible[0] != 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 是否正在高速前台化
	 */
	public boolean isHightWayActivity() {
		return isHightWayActive;
	}

	/**
	 * 是否是模拟开启高速
	 */
	public boolean isSimulateAutoStartHightWay() {
		return isSimulateAutoStartHightWay;
	}
	
    public void onDestroy() {
        HighWayStateNotifier.getInstance().removeListener(this);
    }

	@Override
	public void onEventOccured(EventSource source, Object event) {
		if (source instanceof HighWayStateNotifier && event instanceof EventData) {
			EventData eventData = (EventData) event;
			if (eventData.type == 1) {
				int what = (Integer) eventData.payload;
				// Payload 1 means inactive; any other value means active. Only activation sends an
				// update.
				if (what == 1) {
					isHightWayActive = false;
				} else {
					isHightWayActive = true;
				}
				if (isHightWayActive) {
					sendHighWayModeBundle();
				}
			}
		}
	}

	/**
	 * 构造广播
	 */
	public void sendHighWayModeBundle() {
		// Throttles updates to at most one per 1000 ms; lastTime 0 means nothing has been sent
		// yet.
		if (lastTime == 0 || System.currentTimeMillis() - lastTime > 1000) {
			lastTime = System.currentTimeMillis();
			GHighWayManeuverInfo[] pGHighWayManeuverInfo = new GHighWayManeuverInfo[1];
			GStatus guideExitInfo = NaviLogic.shareInstance().getGHighWayManeuverInfo(pGHighWayManeuverInfo);
			if (haveHighWayInfo() && guideExitInfo == GStatus.GD_ERR_OK) {
				GManeuverInfo info = RouteManager.getInstance().getManeuverInfo();
				String next_name = null;
				int next_dis = 0;
				int next_turn_id = 0;
				int service_num = 0;
				String service1_name = null;
				int service1_dis = 0;
				int[] service1_types = null;
				String service2_name = null;
				int service2_dis = 0;
				int[] service2_types = null;
				String exitName = "";
				int exitDis = 0;
				int exitTime = 0;
				if (Tool.LOG)
					Tool.LOG_D("autonavi.chz\t",new StringBuilder(" ret = ")
						.append(guideExitInfo).toString());
				if (guideExitInfo == GStatus.GD_ERR_OK) {
					if (pGHighWayManeuverInfo[0] != null) {
						service_num = pGHighWayManeuverInfo[0].nServiceAreaNum;
						// A count of 2 or more requires pServiceAreas to hold at least two
						// entries.
						if (service_num >= 2) {
							GServiceArea informationGServiceArea = pGHighWayManeuverInfo[0].pServiceAreas[1];
							service2_name = informationGServiceArea.szName;
							service2_dis = informationGServiceArea.nDis;
							if(informationGServiceArea.eSAFlag != null && informationGServiceArea.eSAFlag.size()!=0) {
								service2_types = new int[informationGServiceArea.eSAFlag.size()];
								for (int i = 0; i < service2_types.length; i++) {
									service2_types[i] = getServiceType(informationGServiceArea.eSAFlag.get(i));
								}
							}
						}
						
						if (service_num >= 1) {
							GServiceArea informationGServiceArea = pGHighWayManeuverInfo[0].pServiceAreas[0];
							service1_name = informationGServiceArea.szName;
							service1_dis = informationGServiceArea.nDis;
							if(informationGServiceArea.eSAFlag != null && informationGServiceArea.eSAFlag.size()!=0) {
								service1_types = new int[informationGServiceArea.eSAFlag.size()];
								for (int i = 0; i < service1_types.length; i++) {
									service1_types[i] = getServiceType(informationGServiceArea.eSAFlag.get(i));
								}
							}
						}


						next_name = pGHighWayManeuverInfo[0].szNextRoadName;
						next_dis = pGHighWayManeuverInfo[0].nNextDis;
						next_turn_id = pGHighWayManeuverInfo[0].nTurnID;

						exitName = pGHighWayManeuverInfo[0].szHighWayName;
						exitDis = pGHighWayManeuverInfo[0].nExitDis;
						exitTime = pGHighWayManeuverInfo[0].nExitTime;
						if (Tool.LOG)
							Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitName);
						if (Tool.LOG)
							Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitDis);
						if (Tool.LOG)
							Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitTime);
					}
				} else {
					if (info != null) {
						next_name = Tool.replaceRoadName(info.szNextRoadName);
						next_dis = info.nNextDis;
						next_turn_id = info.nTurnID;
					}
					if (Tool.LOG)
						Tool.LOG_D("autonavi.chz", "【haveHighWayInfo()】高速信息获取失败");
					isGuideAutoStartHightWay = false;
					isSimulateAutoStartHightWay = false;
					Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.finish");
					// setPackage limits the broadcast to that one package.
					intent.setPackage("com.autonavi.xmgd.navigator.tob");
					mapLogic.mContext.sendBroadcast(intent);
				}

				Bundle bundle = new Bundle();
				bundle.putInt("highway_mode_service_num", service_num);
				bundle.putString("highway_mode_service1_name", service1_name);
				bundle.putInt("highway_mode_service1_dis", service1_dis);
				bundle.putIntArray("highway_mode_service1_types", service1_types);
				bundle.putString("highway_mode_service2_name", service2_name);
				bundle.putInt("highway_mode_service2_dis", service2_dis);
				bundle.putIntArray("highway_mode_service2_types", service2_types);
				bundle.putString("highway_mode_exit_name", exitName);
				bundle.putInt("highway_mode_exit_dis", exitDis);
				bundle.putInt("highway_mode_exit_time", exitTime);
				bundle.putString("highway_mode_next_name", next_name);
				bundle.putInt("highway_mode_next_dis", next_dis);
				bundle.putInt("highway_mode_next_trun_id", next_turn_id);

				// Zoom status: 0 on the first update with a zoom view, 1 while it continues, 2
				// when there is none. hasZoomView records the state of the previous update.
				if (RouteManager.getInstance() != null && RouteManager.getInstance().isCrossZoom()) {
					GZoomObject zoomObject = NaviLogic.shareInstance().getZoomViewObject();
					if (zoomObject != null) {
						if (!hasZoomView) {
							bundle.putInt("highway_zoomview_statu", 0);
						} else {
							bundle.putInt("highway_zoomview_statu", 1);
						}

						GRect zoomrect = NaviSettings.getInstance().getZoomViewRect();
						int nZoomWidth = zoomrect.right - zoomrect.left;
						int nZoomHeight = zoomrect.bottom - zoomrect.top;

						if (zoomrect != null) {
							bundle.putInt("highway_zoomview_width", nZoomWidth);
							bundle.putInt("highway_zoomview_height", nZoomHeight);
						}

						GZoomObjectDrawer drawer = new GZoomObjectDrawer(nZoomWidth, nZoomHeight);
						Bitmap zoomViewBmp = drawer.getZoomViewBitmap(zoomObject);
						// Only the string form of the stored image goes into the extras. A bitmap
						// would add its full pixel data to the broadcast.
						bundle.putString("highway_zoomview", Tool.storeImage(zoomViewBmp)
								.toString());

						hasZoomView = true;
					} else {
						bundle.putInt("highway_zoomview_statu", 2);
						hasZoomView = false;
					}
				} else {
					bundle.putInt("highway_zoomview_statu", 2);
					hasZoomView = false;
				}

				// 更新广播action
				Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.updateview");
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				intent.putExtras(bundle);
				mapLogic.mContext.sendBroadcast(intent);
			} else {
				// No guide-post data or no engine highway info: tell the plugin to close highway
				// mode.
				if (Tool.LOG)
					Tool.LOG_D("autonavi.chz", "【haveHighWayInfo()】没有高速信息，退出高速模式");
				Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.finish");
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				mapLogic.mContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 设置是否引导开启高速版
	 */
	public void setGuideAutoStartHightWay(boolean isGuideAutoStartHightWay) {
		this.isGuideAutoStartHightWay = isGuideAutoStartHightWay;
	}

	/**
	 * 设置高速/地图界面可视
	 */
	public void setHighWayVisiblity(boolean visible) {
		if (Tool.LOG) Tool.LOG_D("autonavi.chz", "【visible?1:0】 = " + (visible?1:0));
		NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_GUIDEPOST, visible?1:0);
	}

	/**
	 * 设置高速界面状态
	 */
	public void setHightWayActivity(boolean activity) {
		isHightWayActive = activity;
	}

	/**
	 * 设置是否是模拟开启高速
	 */
	public void setSimulateAutoStartHightWay(boolean isSimulateAutoStartHightWay) {
		this.isSimulateAutoStartHightWay = isSimulateAutoStartHightWay;
	}
};
