/*
 * Wraps the navigation engine (INaviBL) in one shared instance that keeps a local copy of the
 * journey points (start, up to five vias, goal), sends them to the engine, starts, aborts or stops
 * route calculation and guidance, and reads back route handles, road lists and statistics.
 * Construction registers a deviate callback and a route-result callback built around this manager,
 * and destroy removes them again. The package-private steps form a pipeline: loadGuideRouteList
 * fetches up to four route handles, buildRouteList turns them into RouteGuideData entries,
 * filterDuplicateRoutes drops routes with identical geometry and reorders the rest, and
 * postRouteResult hands the outcome to the main thread. The state field decides whether
 * deleteRoute only aborts a calculation or tears guidance down, and whether finishRoute posts
 * results.
 */
package com.autonavi.xmgd.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideFlags;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.RouteGuideData;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.routerecord.ContinueRouteRecord;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划管理器，主要负责一条完整导航路线的全部生命周期，创建/开始/释放； 封装了路线规划过程中的各种操作方法
 *
 */
public class RouteManager {
    // 当前算路状态
    private RouteState state = RouteState.UNKNOWN;

    // 用于将结果投递到主线程
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by addRouteListener without nulls or duplicates and emptied on destroy; it has
     * package access so the notifier objects in this package can reach it.
     */
    List<RouteCalculateListener> routeListeners = new ArrayList<RouteCalculateListener>();
    /**
     * At the end of a full teardown in deleteRoute, each of these listeners receives the status
     * that the engine returned for stopping guidance.
     */
    private List<GStatusListener> stopListeners = new ArrayList<GStatusListener>();

    /**
     * Set by the first create call and cleared by destroy; while it is non-null, create ignores
     * its arguments.
     */
    private static RouteManager instance;
    /**
     * Used to read the system language when journey points are converted, and to stop GPS
     * recording during teardown.
     */
    Context context;
    private INaviBL naviBl;
    /**
     * Both callback objects are kept so that releaseCallbacks can unregister the same instances it
     * registered.
     */
    private INaviBL.IDeviateCallback deviateCallback;
    private INaviBL.IRouteResultCallback routeResultCallback;

    /**
     * 途经点数量，不包括起点/终点，最多5个
     */
    private int midPointCount = 0;

    /**
     * 点的信息：起点、终点、途经点数组0为起点，1~5为途经点，6为终点
     */
    NaviPoi journeyPois[] = new NaviPoi[7];

    GStatus lastStatus;
    /**
     * Null until buildRouteList first runs; each run replaces it with a new list instead of
     * clearing the old one.
     */
    List<RouteGuideData> routeList;
    GCalRouteType routeType;
    /**
     * Handle of the current guide route; 0 means none. loadGuideRouteList sets it to the first
     * returned handle, changeGuideRoute replaces it, and deleteRoute resets it to 0.
     */
    int guideRouteHandle;
    /**
     * Route handles in the order the engine returned them, routeCount long; startGuide zeroes the
     * unselected ones so that buildRouteList skips them.
     */
    private int[] guideRouteIds;
    private GGuideRouteInfo[] guideRouteInfos;
    /**
     * Holds the result of the last fetchRouteErrorInfo call, or null before the first one.
     */
    GRouteErrorInfo routeErrorInfo;
    /**
     * Number of handles taken from the engine, capped at 4 to fit the arrays passed to it.
     */
    private int routeCount;

    /**
     * Each construction registers one more pair of callbacks with the engine; create prevents a
     * second pair only while instance is non-null.
     */
    private RouteManager(INaviBL naviBl, Context context) {
        this.naviBl = naviBl;
        this.context = context;
        deviateCallback = new DeviateNotifier(this);
        routeResultCallback = new RouteResultHandler(this);
        naviBl.addDeviateCallback(deviateCallback);
        naviBl.addRouteResultCallback(routeResultCallback);
    }

    /**
     * If an instance already exists it is returned unchanged, even when another engine or context
     * is passed.
     */
    public static RouteManager create(INaviBL naviBl, Context context) {
        if (instance == null) {
            instance = new RouteManager(naviBl, context);
        }

        return instance;
    }
    void setState(RouteState state){
        this.state=state;
    }
    /**
     * Returns null before create and after destroy.
     */
    public static RouteManager getInstance() {
        return instance;
    }

    /**
     * Unregisters the engine callbacks, drops any result posts still queued on the main thread and
     * clears both listener lists before forgetting the instance.
     */
    public static void destroy() {
        if (instance != null) {
            instance.releaseCallbacks();
        }
        instance = null;
    }

    /**
     * Builds one entry for each non-zero handle. startIndex holds the engine handle, not an index,
     * and endIndex holds the ordinal of the option tied to the slot: slot 0 recommended, 1
     * highway, 2 economy, 3 shortest. The road list and statistics are stored even when they are
     * null because an engine call failed.
     */
    final void buildRouteList() {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route","【getAllRouteList】" + "time start = "
                    + System.currentTimeMillis());
        }

        routeList = new ArrayList<RouteGuideData>();

        /* 获取各个路线属性 */
        if (null != guideRouteIds) {
            for (int i = 0; i < routeCount; i++) {

                // Zero handles are the ones startGuide cleared, so after guidance starts the list
                // holds only the chosen route.
                if (guideRouteIds[i] != 0) {
                    RouteGuideData rgd = new RouteGuideData();

                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.route","mhGuideRoutes[i] = i : "+ i + ", " + guideRouteIds[i]);
                    }

                    // filterDuplicateRoutes later deletes duplicate routes in the engine through
                    // this handle.
                    rgd.startIndex = guideRouteIds[i];
                    if (i == 0) {
                        rgd.endIndex = GRouteOption.GROUTE_OPTION_RECOMMAND
                                .ordinal();
                    } else if (i == 1) {
                        rgd.endIndex = GRouteOption.GROUTE_OPTION_HIGHWAY
                                .ordinal();
                    } else if (i == 2) {
                        rgd.endIndex = GRouteOption.GROUTE_OPTION_ECONOMY
                                .ordinal();
                    } else if (i == 3) {
                        rgd.endIndex = GRouteOption.GROUTE_OPTION_SHORTEST
                                .ordinal();
                    }

                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.route", "wholeRouteInfo.RoutesRule = "+ rgd.endIndex);
                    }

                    GGuideRoadList guideRoadList = getGuideRoadList(
                            guideRouteIds[i], false);
                    rgd.roadList = guideRoadList;

                    // 获取总距离拥堵绿等参数

                    GPathStatisticList pathStatisticList = getPathStatisticInfo(guideRouteIds[i]);
                    rgd.pathStatistics = pathStatisticList;

                    // 获取路线信息
                    GGuideRouteInfo[] pGuideRouteInfo = new GGuideRouteInfo[1];
                    // The info is fetched again here instead of being read from guideRouteInfos.
                    GStatus nRet = naviBl.GDBL_GetGuideRouteInfo(guideRouteIds[i], pGuideRouteInfo);

                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.route", "[getAllRouteList]" + " sta : "+ nRet);
                    }

                    // routeInfo and ids are set only when this call succeeds; otherwise the entry
                    // keeps whatever the new RouteGuideData holds for them.
                    if (nRet == GStatus.GD_ERR_OK) {
                        // 获取路线规则
                        rgd.routeInfo = pGuideRouteInfo[0];

                        List<Integer> txt = new ArrayList<Integer>();
                        // The seventh entry of nRule becomes the first id; filterDuplicateRoutes
                        // reads it back with ids.get(0) when merging duplicates.
                        int rule = pGuideRouteInfo[0].nRule[6];

                        if (Tool.LOG) {
                            Tool.LOG_D("autonavi.route", "【getAllRouteList】"+ "rule =" + rule);
                        }

                        txt.add(rule);
                        rgd.ids = txt;
                    }

                    // The entry is added even when the route info call failed.
                    routeList.add(rgd);
                }
            }
        }
    }
    /**
     * Two routes count as duplicates when both have road lists with the same road count and every
     * road point of route i has the same latitude and longitude as the point at the same position
     * in route j. On a match, route j is deleted in the engine by its handle, its rule value is
     * appended to route i's ids when both have ids, and it is dropped from the list. The survivors are then sorted by
     * time.
     */
    final void filterDuplicateRoutes(){
        // 去除重复的路线
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "【filtrateOfRoutes】" + " ");
        }

        // Both loops read size() on every pass because removals shrink the list. For example, with
        // [A,B,C] where B duplicates A, B is removed at j=1, j drops to 0 and is raised back to 1,
        // so C is checked next.
        for (int i = 0; i < routeList.size(); i++) {
            for (int j = i + 1; j < routeList.size(); j++) {
                // 处理 如果发现重复的路线，删除其中一条
                boolean tag = routeList.get(i).roadList != null && routeList.get(j).roadList != null
                        && routeList.get(i).roadList.nNumberOfRoad == routeList.get(j).roadList.nNumberOfRoad;
                // Entries with a null road list or a different road count never enter this loop,
                // so they are always kept.
                for (int index = 0; tag && index < routeList.get(i).roadList.nNumberOfRoad; index++) {
                    if ((routeList.get(i).roadList.pGuideRoadInfo[index].lLat == routeList
                            .get(j).roadList.pGuideRoadInfo[index].lLat)
                            && (routeList.get(i).roadList.pGuideRoadInfo[index].lLon == routeList
                                    .get(j).roadList.pGuideRoadInfo[index].lLon)) {
                    } else {
                        // 代表有一个数值不一样，则不需要过滤
                        tag = false;
                        break;
                    }
                }

                if (tag) {
                    // The engine copy is deleted before the entry leaves the list, because the
                    // handle is read from that entry.
                    naviBl.GDBL_DelRoute(routeList.get(j).startIndex);
                    if (routeList.get(i).ids != null && routeList.get(j).ids != null) {
                        routeList.get(i).ids.add(
                                routeList.get(j).ids.get(0));
                    }
                    routeList.remove(j);
                    j--;
                }
            }
        }

        // Sorting runs after filtering, so it works only on the routes that remain.
        sortRoutesByTime();
        // 测试过滤路线的时间
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "time end = "+ System.currentTimeMillis());
        }
    }
    /**
     * Exchange sort by the time of the first path statistic, ascending, over positions 1 and up.
     * Pairs where either side has null statistics are never swapped. Times 30,20,10 at positions
     * 1..3 become 20,30,10, then 10,30,20, then 10,20,30.
     */
    private void sortRoutesByTime() {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "【accordingToTheTimeOrder】" + " ");
        }

        // 根据时间进行排序，第一条路线保持不动
        if (routeList.size() > 0) {
            RouteGuideData r1 = null;
            RouteGuideData r2 = null;
            for (int i = 1; i < routeList.size(); i++) {
                for (int j = i + 1; j < routeList.size(); j++) {
                    if (routeList.get(i).pathStatistics != null && routeList.get(j).pathStatistics != null
                            && routeList.get(i).pathStatistics.pPathStat[0].nTime > routeList
                            .get(j).pathStatistics.pPathStat[0].nTime) {

                        r1 = routeList.get(i);
                        r2 = routeList.get(j);

                        // Removing and reinserting at the same index replaces the element; since i
                        // is below j, this does not shift position j.
                        routeList.remove(i);
                        routeList.add(i, r2);
                        routeList.remove(j);
                        routeList.add(j, r1);
                    }
                }
            }
        }

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "mGuideAllRoadLists.size()2 = "+ routeList.size());
        }

    }
    /* 加载出发地终点的数值 */
    public final void loadJourneyPoints() {
        // Slot 0 is the start, slots 1 to 5 the vias and slot 6 the goal, matching journeyPois.
        GPoi[] poi = new GPoi[7];

        naviBl.GDBL_GetCurrentJourneyPoint(poi);
        // If the engine reports no start, the local copy and midPointCount are left as they were.
        if (poi[0] == null) {
            return;
        }

        NaviPoi[] rs = new NaviPoi[7];
        for (int i = 0; i < poi.length; i++) {
            if (poi[i] != null) {
                rs[i] = NaviPoi.fromPoi(poi[i],Tool.getSystemLanguage(context));
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi70_hmi", "[RouteManager] GetCurrentJourneyPoint [" + i + "]x:"
                            + poi[i].Coord.x + " y:" + poi[i].Coord.y);
                }
            }
        }

        // Start and goal are copied even when null, so a goal missing in the engine also clears it
        // here.
        journeyPois[0] = rs[0];
        journeyPois[6] = rs[6];
        midPointCount = 0;
        // A via is kept only when both coordinates are strictly positive; midPointCount counts the
        // vias that were kept.
        for (int i = 1; i <= 5; i++) {
            journeyPois[i] = null;
            if (rs[i] != null && rs[i].Coord != null && rs[i].Coord.x > 0
                    && rs[i].Coord.y > 0) {
                journeyPois[i] = rs[i];
                midPointCount++;
            }
        }
    }


    private void releaseCallbacks() {
        naviBl.removeDeviateCallback(deviateCallback);
        naviBl.removeRouteResultCallback(routeResultCallback);

        // Nulling the handler afterwards makes any later postRouteResult call log and return.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;

        routeListeners.clear();
        stopListeners.clear();
    }
    /** 在主线程通知外层路线结果 */
    final void postRouteResult() {
        if (mainHandler == null) {
            Tool.LOG_D("autonavi70_hmi", "[RouteManager] postRouteResult fail, as mMainHandler is null!");
            return;
        }
        // RouteResultNotifier runs on the main looper, so listeners are called on the UI thread.
        mainHandler.post(new RouteResultNotifier(this));

    }

    /**
     * Asks the engine for at most four handles; count[0] is the number it reports. If it writes
     * nothing, routes[0] stays 0 and hasGuideRoute is false. Rebuilding guideRouteIds also undoes
     * the zeroing done by startGuide.
     */
    final void loadGuideRouteList() {
        int[] count = new int[4];
        int[] routes = new int[4];
        naviBl.GDBL_GetGuideRouteList(routes, 4, count);

        Tool.LOG_D("autonavi70_hmi", "[RouteManager] GDBL_GetGuideRouteList size:" + count[0]);
        routeCount = Math.min(4, count[0]);

        guideRouteIds = new int[routeCount];
        guideRouteInfos = new GGuideRouteInfo[routeCount];
        guideRouteHandle = routes[0];
        for (int i = 0; i < routeCount; i++) {
            guideRouteIds[i] = routes[i];
            GGuideRouteInfo[] guideInfo = new GGuideRouteInfo[1];
            naviBl.GDBL_GetGuideRouteInfo(guideRouteIds[i], guideInfo);
            guideRouteInfos[i] = guideInfo[0];
            Tool.LOG_D("autonavi70_hmi", "[RouteManager] phGuideRoute :" + guideRouteIds[i]);
        }


    }

    /**
     * 获取路线列表 pClearMemory: 指示是否清除地图SDK内路段列表占用的内存(在不再使用路段列表时使用) True 为清除 False
     * 不清除
     *
     * @return GGuideRoadList 失败时为null
     */
    public GGuideRoadList getGuideRoadList(int hGuideRoute, boolean pClearMemory) {
        GGuideRoadList[] pGuideRoadList = new GGuideRoadList[1];
        GStatus ret = naviBl.GDBL_GetGuideRoadList(hGuideRoute, pClearMemory,
                pGuideRoadList);
        // The engine fills the one-element array as an out parameter; the slot is read only when
        // the status is OK.
        return (ret != GStatus.GD_ERR_OK) ? null : pGuideRoadList[0];
    }

    /**
     * 获取当前路线列表 pClearMemory: 指示是否清除地图SDK内路段列表占用的内存(在不再使用路段列表时使用) True 为清除 False
     * 不清除
     *
     * @return GGuideRoadList 失败时为null
     */
    public GGuideRoadList getCurrentGuideRoadList(boolean pClearMemory) {
        return getGuideRoadList(guideRouteHandle, pClearMemory);
    }

    /**
     * 获取路径统计信息 param hGuideRoute 路线句柄
     *
     * @return GPathStatisticList 失败时为null
     */
    public GPathStatisticList getPathStatisticInfo(int hGuideRoute) {
        GPathStatisticList[] pPathStat = new GPathStatisticList[1];
        GStatus ret = naviBl.GDBL_GetPathStatisticInfo(hGuideRoute, true,false, pPathStat);
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "[getPathStatisticInfo]" + " ret : "+ (ret));
        }
        // Null on failure; buildRouteList stores that null, and sortRoutesByTime checks for it
        // before comparing.
        return (ret != GStatus.GD_ERR_OK) ? null : pPathStat[0];
    }

    /**
     * 获取引导文本列表 hGuideRoute 路线句柄
     * pManeuverTextList 操作结果
     *
     * @return GStatus
     */
    public GStatus getManeuverTextList(int hGuideRoute, GManeuverTextList[] pManeuverTextList) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "【getManeuverTextList】" + " hGuideRoute = "+ hGuideRoute);
        }
        return naviBl.GDBL_GetManeuverTextList(hGuideRoute, pManeuverTextList);
    }

    /**
     * 添加绕行路段 pDetourRoadInfo 需要绕行的道路信息
     *
     * @return GStatus
     */
    public GStatus addDetourRoad(GDetourRoadInfo pDetourRoadInfo) {
        return naviBl.GDBL_AddDetourRoad(pDetourRoadInfo);
    }

    /**
     * 在下一个空位添加途经点 pPoi 要添加的点
     *
     * @return GStatus
     */
    public GStatus addPoi(GPoi pPoi) {
        GStatus ret = GStatus.GD_ERR_FAILED;
        GPoi[] pJourney = new GPoi[7];
        ret = naviBl.GDBL_GetJourneyPoint(pJourney);
        if (ret == GStatus.GD_ERR_OK) {
            int position = 0;
            // position ends as the number of leading filled vias: with vias 1 and 2 set and slot 3
            // at x 0, it is 2 and position+1, that is 3, is passed to valueOf.
            for (int i = 1; i < 6; i++) {
                if (pJourney[i].Coord.x == 0) {
                    position = i - 1;
                    break;
                } else {
                    position = i;
                }
            }
            if (position == 5) { // 当到达个数为5时 不能再添加点
                return GStatus.GD_ERR_NO_SPACE;
            }

            GJourneyPointType point = GJourneyPointType.valueOf(position + 1);
            return addJourneyPoint(point, pPoi);
        } else {
            return GStatus.GD_ERR_FAILED;
        }
    }

    /**
     * 重新计算线路 roueType 路线类型
     *
     * @return GStatus
     */
    public GStatus reCalRoute(GCalRouteType routeType) {

        GStatus ret = GStatus.GD_ERR_FAILED;
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route","[reCalRoute]");
        }

        // 当前存在起点和终点才可以重新计算
        if (journeyPois[0] == null || journeyPois[6] == null) {
            return ret;
        }
        if (midPointCount==0) {
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
        }else if(midPointCount==1){
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1,journeyPois[1]);
        }else if(midPointCount==2){
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1,journeyPois[1]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2,journeyPois[2]);
        }else if(midPointCount==3){
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1,journeyPois[1]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2,journeyPois[2]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3,journeyPois[3]);
        }else if(midPointCount==4){
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1,journeyPois[1]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2,journeyPois[2]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3,journeyPois[3]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA4,journeyPois[4]);
        }else if (midPointCount==5){
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START,journeyPois[0]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,journeyPois[6]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1,journeyPois[1]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2,journeyPois[2]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3,journeyPois[3]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA4,journeyPois[4]);
            naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA5,journeyPois[5]);
        }

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route", "【mNaviBL == null 】");
        }

        if (naviBl == null) {
            ret = GStatus.GD_ERR_FAILED;
        } else {

            if (Tool.LOG) {
                Tool.LOG_D("autonavi.route", "【mNaviBL ！= null 】");
            }

            naviBl.GDBL_StartRouteCalculation(routeType);
            ret = GStatus.GD_ERR_OK;
        }
        return ret;
    }

    /**
     * 添加指定类型的行程点 pJourney 行程点类型 pPoi 点信息
     *
     * @return GStatus
     */
    public GStatus addJourneyPoint(GJourneyPointType pJourney, GPoi pPoi) {
        return naviBl.GDBL_AddJourneyPoint(pJourney, pPoi);
    }

    /**
     * 添加起点 poiInfo 存储POI点的结构，包括名称与点value
     *
     * @return GStatus
     */
    public GStatus addStart(NaviPoi poiInfo) {
        Tool.LOG_D("autonavi.route", "[RouteManager] [addStart] " + poiInfo);

        // A null point returns NO_DATA and leaves the cached start as it was.
        if (poiInfo == null) {
            return GStatus.GD_ERR_NO_DATA;
        } else {
            if(poiInfo!=null){
                Tool.LOG_D("autonavi.route", "[RouteManager] [addStart]Coord: " + poiInfo.Coord + ",stPoiId:" + poiInfo.stPoiId + ",lAdminCode:" + poiInfo.lAdminCode);
            }
            // The cache is updated before the engine call, so it keeps this start even if the
            // engine rejects it.
            journeyPois[0] = poiInfo;
            return naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, poiInfo);
        }
    }
    /**
     * 设置路线的行程点：最后一个为终点，第一个为起点，其余为途经点
     *
     * @return GStatus
     */
    public GStatus setJourneyPoints(List<NaviPoi> pJourney) {
        if (pJourney == null || pJourney.size() == 0) {
            return GStatus.GD_ERR_NO_DATA;
        }

        GStatus status = GStatus.GD_ERR_FAILED;

        // 终点
        status = addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, pJourney.get(pJourney.size() - 1));

        // 起点
        if (pJourney.size() > 1 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_START, pJourney.get(0));
        }
        // Only indexes 1 to 5 can become vias, so in a list of more than seven points the entries
        // between index 5 and the last one are never sent.
        if (pJourney.size() > 2 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, pJourney.get(1));
        }
        if (pJourney.size() > 3 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, pJourney.get(2));
        }
        if (pJourney.size() > 4 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA3, pJourney.get(3));
        }
        if (pJourney.size() > 5 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA4, pJourney.get(4));
        }
        if (pJourney.size() > 6 && status == GStatus.GD_ERR_OK) {
            status = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA5, pJourney.get(5));
        }

        return status;
    }

    /** 设置算路回调 */
    public void addRouteListener(RouteCalculateListener listener) {
        if (listener != null && !routeListeners.contains(listener)) {
            routeListeners.add(listener);
        }
    }

    /** 设置终止回调 */
    public void addStopListener(GStatusListener callback) {
        if (callback != null && !stopListeners.contains(callback)) {
            stopListeners.add(callback);
        }
    }

    /** 是否存在当前导航路线句柄 */
    public boolean hasGuideRoute() {
        return guideRouteHandle != 0;
    }

    /**
     * 改变线路 phGuideRoute 导航路线引用句柄
     *
     * @return GStatus
     */
    public GStatus changeGuideRoute(int phGuideRoute) {
        // The new handle is adopted for every status except IN_PROCESS, failures included.
        GStatus ret = naviBl.GDBL_ChangeGuideRoute(phGuideRoute);
        if (ret != GStatus.GD_ERR_IN_PROCESS) {
            guideRouteHandle = phGuideRoute;
        }
        return ret;
    }

    /**
     * 添加目的地 pPOI 目的地通用点类型
     */
    public GStatus addDest2(NaviPoi pPOI) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route","[addDest(UIPoi pPOI)]" + pPOI);
        }
        GStatus ret = GStatus.GD_ERR_FAILED;
        if (pPOI == null) {
            return GStatus.GD_ERR_FAILED;
        }

        // 终点与起点相同时清除起点并返回失败
        if (journeyPois[0] != null) {
            if (journeyPois[0].Coord.x == pPOI.Coord.x
                    && journeyPois[0].Coord.y == pPOI.Coord.y) {
                // Only the local copy is cleared; the engine keeps its start point.
                journeyPois[0] = null;
                return GStatus.GD_ERR_FAILED;

            }
        }

        // The cache holds the goal before the engine call and keeps it even when the call fails.
        journeyPois[6] = pPOI;
        ret = naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, pPOI);
        return ret;
    }

    /** 注销算路回调 */
    public void removeRouteListener(RouteCalculateListener handler) {
        if (handler != null && routeListeners.contains(handler)) {
            routeListeners.remove(handler);
        }
    }

    /** 注销终止回调 */
    public void removeStopListener(GStatusListener callback) {
        if (callback != null && stopListeners.contains(callback)) {
            stopListeners.remove(callback);
        }
    }

    /**
     * 添加途经点(记住起点与终点的重要)
     *
     * @param pPOI
     *            途经点 pPOI 目的地通用点类型
     */
    public GStatus addMid2(NaviPoi pPOI) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.route","[addMid(UIPoi pPOI)]" + pPOI);
        }
        GStatus ret = GStatus.GD_ERR_FAILED;
        if (pPOI == null) {
            return GStatus.GD_ERR_FAILED;
        }

        if ((midPointCount < 5) && (journeyPois[6] != null)) { // 需要已设置终点
            GJourneyPointType jType = GJourneyPointType.GJOURNEY_VIA1;
            if (midPointCount == 0) {
                journeyPois[1] = pPOI;
                jType = GJourneyPointType.GJOURNEY_VIA1;
            }else if(midPointCount==1){
                journeyPois[2] = pPOI;
                jType = GJourneyPointType.GJOURNEY_VIA2;
            }else if(midPointCount==2){
                journeyPois[3] = pPOI;
                jType = GJourneyPointType.GJOURNEY_VIA3;
            }else if(midPointCount==3){
                journeyPois[4] = pPOI;
                jType = GJourneyPointType.GJOURNEY_VIA4;
            }else if(midPointCount==4){
                journeyPois[5] = pPOI;
                jType = GJourneyPointType.GJOURNEY_VIA5;
            }
            // The count rises before the engine call and is not rolled back if the engine rejects
            // the point.
            midPointCount++;
            ret = naviBl.GDBL_AddJourneyPoint(jType, pPOI);
            return ret;
        } else {
            return GStatus.GD_ERR_FAILED;
        }
    }

    /**
     * 开始算路
     */
    public GStatus startRoute() {
        // START is set before the call, and the previous state is restored on failure. While it holds,
        // resetStartState refuses and deleteRoute only aborts. On failure, the cached points are
        // reloaded from the engine.
        RouteState previous = state;
        setState(RouteState.START);
        // Always asks for a multi-route calculation.
        GStatus status = naviBl.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_MULTI);
        if (status != GStatus.GD_ERR_OK) {
            setState(previous);
            loadJourneyPoints();
        }
        return status;
    }

    /**
     * 重新计算路线，到达目的地改变
     *
     * @param poi
     *            终点
     */
    public GStatus rerouteTo(NaviPoi poi) {
        GStatus status;

        if(naviBl ==null || poi==null){
            status= GStatus.GD_ERR_FAILED;
        }else{
            // 先停止模拟导航
            naviBl.GDBL_StopDemo();
            // 停止当前导航
            deleteRoute();
            journeyPois[6] = poi;
            midPointCount=0;
            status = naviBl.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,poi);
            if(status==GStatus.GD_ERR_OK){
                status = startRoute();
            }
        }
        return status;
    }

    /**
     * 不在算路中时重置路线状态
     */
    public boolean resetStartState() {
        if(state==RouteState.START){
            return false;
        }
        setState(RouteState.UNKNOWN);
        return true;
    }

    /**
     * 算路结束时通知路线结果
     */
    public boolean finishRoute() {
        // Results are posted only in the END state; the return value tells whether a post was
        // queued.
        boolean typeWrong =state !=RouteState.END;
        if(!typeWrong){
            postRouteResult();
            return true;
        }else{
            return false;
        }
    }

    /**
     * 删除路线
     */
    public boolean deleteRoute() {
        if(Tool.LOG){
            Tool.LOG_D("autonavi.route","【deleteRoute】删除路线");
        }
        boolean result = false;
        // While a calculation runs, only an abort is sent; the cache, handles and listeners are
        // left alone, and true is returned only if the abort succeeds.
        if (state == RouteState.START) {
            if(naviBl.GDBL_AbortRouteCalculation() ==GStatus.GD_ERR_OK){
                result = true;
            }
        } else {
            // This status is passed on to every stop listener below, even when stopping guidance
            // failed.
            GStatus end = naviBl.GDBL_StopGuide(true);
            for (int i = 0; i < journeyPois.length; i++) {
                journeyPois[i] = null;
            }

            // 清空全局记录的路线点信息

            if ( RouteCache.getInstance() != null) {

                // A new seven-slot array holds only nulls, so the shared cache loses all its
                // stored points.
                NaviPoi[] pointss = new NaviPoi[7];
                RouteCache.getInstance().setRoutes(pointss);
                RouteCache.getInstance().setType(2);
            }

            if (MapLogicImpl.shareInstance() != null) {
                MapLogicImpl.shareInstance().removeSearchRoute();
            }

            naviBl.GDBL_ClearJourneyPoint();
            guideRouteHandle = 0;
            midPointCount = 0;
            // 停止记录GPS数据
            DrivingRecordLogic.getInstance().stopRecordGps(
                    context, false, false, false);

            DestPushLogic.onDestroy();

            // 将路况选项重置
            NaviSettings.getInstance().setNaviParam(
                    GParam.G_ROUTE_TMC_OPTION, 0);

            if (ContinueRouteRecord.getInstance() != null) {
                ContinueRouteRecord.getInstance().deleteContinueRouteFile();
            }

            for(GStatusListener listener:stopListeners){
                listener.onStatus(end);
            }
            // The teardown branch returns true whatever the engine reported.
            result = true;
        }
        return result;
    }
    /**
     * 开始导航
     */
    public boolean startGuide() {
        int guideRoute = guideRouteHandle;
        boolean result = false;
        if (guideRoute != 0) {
            if (naviBl.GDBL_StartGuide(guideRoute) == GStatus.GD_ERR_OK) {
                // 清除未选中的路线句柄
                for (int i = 0, max = guideRouteIds.length; i < max; i++) {
                    if(guideRouteIds[i]!= guideRoute){
                        guideRouteIds[i]=0;
                    }
                }
                buildRouteList();
                result = true;
            }
        }
        return result;
    }
    public GManeuverInfo getManeuverInfo() {
        GManeuverInfo[] pGuideManeuverInfo = new GManeuverInfo[1];
        // Null when the engine call fails.
        return naviBl.GDBL_GetManeuverInfo(pGuideManeuverInfo) != GStatus.GD_ERR_OK ? null
                : pGuideManeuverInfo[0];
    }
    /** 获取当前路线完整线路信息 */
    public GGuideRoadList getGuideRoadList() {
        return getGuideRoadList(guideRouteHandle, false);
    }

    /**
     * 获取当前路线的路径统计信息
     *
     * @return GPathStatisticList 失败时为null
     */
    public GPathStatisticList getPathStatistic() {
        return getPathStatisticInfo(guideRouteHandle);
    }

    public int getGuideRouteHandle() {
        return guideRouteHandle;
    }
    /** 路线出错时调用，以保证获取的数据最新 */
    public GRouteErrorInfo fetchRouteErrorInfo() {
        GRouteErrorInfo[] routeErrorInfos = new GRouteErrorInfo[1];
        // The status is ignored; whatever the slot holds, null if it was not written, is cached
        // and returned.
        naviBl.GDBL_GetRouteErrorInfo(routeErrorInfos);
        routeErrorInfo = routeErrorInfos[0];
        return routeErrorInfo;
    }
    public GRouteErrorInfo getRouteErrorInfo() {
        return routeErrorInfo;
    }
    public NaviPoi[] getJourneyPois() {
        // Returns the live array, so writes by the caller change the manager's cache.
        return journeyPois;
    }

    /** 是否设置了CROSSZOOM引导标志 */
    public boolean isCrossZoom() {
        int[] pointer = new int[1];
        // False when the flags cannot be read; otherwise true when the flag's bit is set in the
        // returned mask.
        return naviBl.GDBL_GetGuideFlags(pointer)==GStatus.GD_ERR_OK &&(pointer[0] & GGuideFlags.G_GUIDE_FLAGS_CROSSZOOM.nativeValue)!=0;
    }
    /** 是否设置了GUIDEPOST引导标志 */
    public boolean isGuidePost() {
        int[] pointer = new int[1];
        return naviBl.GDBL_GetGuideFlags(pointer)==GStatus.GD_ERR_OK &&(pointer[0] & GGuideFlags.G_GUIDE_FLAGS_GUIDEPOST.nativeValue)!=0;
    }
    public int getMidPointCount() {
        return midPointCount;
    }
    public List<RouteGuideData> getRouteList(){
        // Null before buildRouteList first runs; the live list is returned, not a copy.
        return routeList;
    }
}
