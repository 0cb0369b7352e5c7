/*
 * Acts as the single access point for point-of-interest work, wrapping the navigation engine
 * interface and three local stores: favorites (categoryStore), user safety entries (safeInfoStore)
 * and address history (addressStore). Searches are started on the engine with a result id, and the
 * engine's answers arrive through searchCallback, which reaches listeners registered per id in
 * bindings. Every safety entry saved to or removed from its store is mirrored into the engine's
 * user safety list, and syncSafePois realigns the two. Store changes post a signed count (+n
 * added, -n removed, 0 edited) to the main thread through one of three notify methods.
 * Administrative-area helpers turn coordinates, adcodes and address text into one another. init
 * must run before getInstance returns non-null, and release undoes the engine and route-observer
 * registrations that the constructor made.
 */
package com.autonavi.xmgd.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCatCode;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaDataFlag;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordTelType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.favorite.FavoriteManager;
import com.autonavi.xmgd.favorite.FavoriteManager2;
import com.autonavi.xmgd.favorite.PoiCacheManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.RouteObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PoiManager implements EventSourceListener {
    /**
     * Shared instance created by init and cleared by release; getInstance returns null outside
     * that window.
     */
    private static PoiManager instance;
    private FavoriteManager categoryStore;
    private FavoriteManager2 safeInfoStore;
    /**
     * Last adcode passed to setCurAdarea; it starts at 0 and is never read back from the engine.
     */
    private int curAdarea;
    private PoiCacheManager addressStore;
    private INaviBL naviBL;
    /**
     * Each holder pairs a listener with a result id; addCallback keeps each (listener, id) pair
     * unique, but one listener may appear under several ids.
     */
    private ArrayList<CallbackHolder> bindings = new ArrayList<CallbackHolder>();
    /**
     * The forwarder gets this manager at construction, is registered with the engine in the
     * constructor and is detached again in shutdown.
     */
    NaviBLImpl.GPoiCallback searchCallback = new PoiResultForwarder(this);
    
    EventData observers = new EventData();
    
    /**
     * 获取实例
     * 
     * @return 实例对象。如果没有初始化，则返回 null。
     */
    public static PoiManager getInstance() {
        return instance;
    }
    
    /**
     * 初始化
     * 
     * @param naviBL 引擎接口
     * @param context 应用环境
     * @return 实例对象
     */
    public static PoiManager init(INaviBL naviBL, Context context) {
        // Only the first call builds the manager; later calls ignore their naviBL and context and
        // return the existing instance.
        if (PoiManager.instance == null) {
            PoiManager.instance = new PoiManager(naviBL, context);
        }
        return PoiManager.instance;
    }
    
    /**
     * 释放资源
     */
    public static void release() {
        // shutdown runs before the reference is dropped, so the engine callback and the route
        // listener are released while the instance is still reachable.
        if (PoiManager.instance != null) {
            PoiManager.instance.shutdown();
        }
        
        PoiManager.instance = null;
        
    }
    
    private PoiManager(INaviBL naviBL, Context context) {
        this.naviBL = naviBL;
        // The search callback is registered before any search method can run, so results of the
        // first search already have somewhere to go.
        this.naviBL.GDBL_SetSearchCallback(searchCallback);
        categoryStore = new FavoriteManager(context);
        addressStore = new PoiCacheManager(context);
        safeInfoStore = new FavoriteManager2(context);
        
        // Registering here makes onEventOccured fire on route events; it is undone in shutdown.
        RouteObserver.getInstance().addListener(this);
    }
    
    private void shutdown() {
        // Clearing the engine callback first stops result delivery before the stores it might
        // touch are closed.
        naviBL.GDBL_SetSearchCallback(null);
        categoryStore.close();
        addressStore.close();
        safeInfoStore.close();
        
        RouteObserver.getInstance().removeListener(this);
    }
    
    /**
     * 获取默认语言
     * 
     * @return 语言代码
     */
    private GLanguage defaultLanguage() {
        // Always yields simplified Chinese, so getAdareaName only ever takes its Chinese branch.
        GLanguage language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
        return language;
    }
    
    /**
     * 注册搜索结果观察者
     * 
     * @param listener 观察者
     * @param index 搜索结果 ID
     * @return true 成功，false 失败
     */
    public boolean addCallback(PoiCallback listener, int index) {
        // Matching is by reference on both fields; the same listener with a new id passes this
        // check and gets a second holder.
        for (CallbackHolder holder : bindings) {
            if (holder.listener == listener && holder.index == index) {
                return false;
            }
        }
        
        CallbackHolder holder = new CallbackHolder(this);
        holder.index = index;
        holder.listener = listener;
        bindings.add(holder);
        return true;
    }
    
    /**
     * 注销搜索结果观察者
     * 
     * @param listener 观察者
     * @return true 注销成功，false 注销失败
     */
    public boolean removeCallback(PoiCallback listener) {
        // Only the first holder of this listener, in registration order, is removed; holders it
        // has under other ids stay until further calls.
        Iterator<CallbackHolder> iterator = bindings.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().listener == listener) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }
    
    /**
     * 非英文显示语言时实现半角到全角转换
     * @param text
     * @param language
     * @return
     */
    private String toFullWidth(String text, GLanguage language) {
        // Text is converted unless the language is exactly English; a null language counts as
        // non-English and gets converted, while null text passes through unchanged.
        if (text != null && (language == null
                || !language.equals(GLanguage.GLANGUAGE_ENGLISH))) {
            text = Tool.convertToSBC(text);
        }
        return text;
    }
    
    /* 搜索回调中用到的访问方法 */
    
    ArrayList<PoiCallback> getBindingsByType(int index) {
        // Builds a new list on each call, in registration order, so the caller can iterate it
        // while bindings itself changes.
        ArrayList<PoiCallback> appropriateBindings = new ArrayList<PoiCallback>();
        for (CallbackHolder holder : bindings) {
            if (holder.index == index) {
                appropriateBindings.add(holder.listener);
            }
        }
        
        return appropriateBindings;
    }
    
    /**
     * 获取添加到接口的地址列表
     * @param text
     * @return
     */
    public ArrayList<PoiRecord> listAllRecords(String text) {
        // Hands the filter text straight to the address store and returns its list as is.
        return addressStore.loadAllHistory(text);
    }
    
    /**
     * 计算两点间距离
     * @param coord
     * @param curCoord
     * @return 距离，任一坐标为空时返回 -1
     */
    int calcDistance(GCoord coord, GCoord curCoord) {
        // -1 marks a missing coordinate; otherwise the engine writes the distance into slot 0 of
        // the one-element array.
        int distance = -1;
        if ((null != coord) && (null != curCoord)) {
            int[] pnDistance = new int[1];
            naviBL.GDBL_CalcDistance(coord, curCoord, pnDistance);
            distance = pnDistance[0];
        }
        return distance;
    }

    private GStatus startSearch(GSearchCondition condition,
            GLanguage language, int nResultId) {
        // Common path for the search methods; nResultId travels with the condition, and the
        // results come back through searchCallback.
        return naviBL.GDBL_StartSearchPOI(condition, language, nResultId);
    }
    
    /**
     * 开始搜索附近POI
     * @param coord
     * @param nRange
     * @param nCatalogCnt
     * @param fCatalog
     * @param keywords
     * @param language
     * @param nResultId
     * @return
     */
    public GStatus searchAround(GCoord coord, int nRange,
            int nCatalogCnt, int[] fCatalog,
            String keywords, GLanguage language, int nResultId) {
        GSearchCondition condition = new GSearchCondition();
        condition.eSearchType = GSearchType.GSEARCH_TYPE_AROUND;
        condition.Coord = coord;
        condition.stCatCode = new GPoiCatCode();
        // The category count goes in slot 0 of the count array and the code array is attached by
        // reference, so the caller's array is what the engine reads.
        condition.stCatCode.vnCatCodeCnt[0] = nCatalogCnt;
        condition.stCatCode.vnCatCode = fCatalog;
        condition.lAroundRange = nRange;
        condition.szKeyword = keywords;
        // The returned status only reports whether the search could start; results are delivered
        // later through the engine callback.
        return startSearch(condition, language, nResultId);
    }
    
    /**
     * 开始搜索路线周边POI
     * @param coord
     * @param nCatalogCnt
     * @param fCatalog
     * @param distance
     * @param keyword
     * @param language
     * @param deviation
     * @return
     */
    public GStatus searchRoutePoi(GCoord coord, int nCatalogCnt,
            int[] fCatalog, int distance, String keyword,
            GLanguage language, int deviation) {
        GSearchCondition condition = new GSearchCondition();
        condition.eSearchType = GSearchType.GSEARCH_TYPE_ROUTEPOI;
        condition.Coord = coord;
        condition.stCatCode = new GPoiCatCode();
        condition.stCatCode.vnCatCodeCnt[0] = nCatalogCnt;
        condition.stCatCode.vnCatCode = fCatalog;
        condition.lAroundRange = distance;
        condition.szKeyword = keyword;
        // The argument named deviation is passed through as the engine's result id, the same slot
        // searchAround fills with nResultId.
        return startSearch(condition, language, deviation);
    }
    
    /**
     * 按类别搜索附近 10000 范围内的POI
     * @param coord
     * @param type
     * @param fCategories
     * @param keyword
     * @param language
     * @param deviation
     * @return
     */
    public GStatus searchCategory(GCoord coord, int type,
            int[] fCategories, String keyword, GLanguage language, int deviation) {
        // A fixed 10000 range is used, and the parameter named type fills the category-count slot
        // of searchAround.
        return searchAround(coord, 10000, type, fCategories, keyword,
                language, deviation);
    }
    
    /**
     * 搜索名字
     * @param name
     * @return
     */
    public GStatus searchName(String name, GLanguage language, int deviation) {
        GSearchCondition condition = new GSearchCondition();
        condition.eSearchType = GSearchType.GSEARCH_TYPE_NAME;
        // Name, address and cross searches full-width their keyword first, while around and route
        // searches send keywords unchanged.
        name = toFullWidth(name, language);
        condition.szKeyword = name;
        return startSearch(condition, language, deviation);
    }
    
    /**
     * 搜索地址
     * @param address
     * @return
     */
    public GStatus searchAddress(String address, GLanguage language,
            int deviation) {
        GSearchCondition condition = new GSearchCondition();
        condition.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
        address = toFullWidth(address, language);
        condition.szKeyword = address;
        return startSearch(condition, language, deviation);
    }
    
    /**
     * 搜索路口
     * @param crossroad
     * @return
     */
    public GStatus searchCross(String crossroad, GLanguage language,
            int deviation) {
        GSearchCondition condition = new GSearchCondition();
        condition.eSearchType = GSearchType.GSEARCH_TYPE_CROSS;
        crossroad = toFullWidth(crossroad, language);
        condition.szKeyword = crossroad;
        // Calls the engine directly instead of through startSearch; the arguments are the same.
        return naviBL.GDBL_StartSearchPOI(condition, language, deviation);
    }
    
    /**
     * 是否直辖市
     * @param adcode
     * @return
     */
    public static boolean isMunicipality(int adcode) {
        boolean result;
        // Integer division drops the last four digits to get the province prefix: 310115 / 10000 *
        // 10000 = 310000, which hits a case and yields true; 440305 becomes 440000 and falls to
        // default, giving false.
        int provAdcode = adcode / 10000 * 10000;
        switch (provAdcode) {
            case 110000:
            case 120000:
            case 310000:
            case 500000:
            case 810000:
            case 820000:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        
        return result;
    }
    
    /*
     * 收藏夹
     */
    
    /**
     * 保存poi
     * @param pois
     * @return
     */
    public synchronized int saveFavorites(ArrayList<PoiInfo> pois,
            String creator) {
        
        int successCount = 0;
        
        // An empty or null list returns 0 without posting a change notice.
        if (pois == null || pois.size() == 0) {
            return successCount;
        }
        
        int size = pois.size();
        for (int i = 0; i < size; ++i) {
            // The version field picks the store call: 3 and 2 go to the special saves, which
            // return booleans, and any other version goes to saveFavorite, where only a result of
            // 1 counts. For versions [3, 1, 1] with the second failing, the count is 2.
            if (pois.get(i).version == 3) {
                boolean result = categoryStore.saveAsTypeThree(pois.get(i), creator);
                if (result) {
                    successCount++;
                }
            } else if (pois.get(i).version == 2) {
                boolean result = categoryStore.saveAsTypeTwo(pois.get(i), creator);
                if (result) {
                    successCount++;
                }
            } else {
                int result = categoryStore.saveFavorite(pois.get(i), creator);
                if (result == 1) {
                    successCount++;
                }
            }
        }
        
        // The notice is posted even when nothing was saved, with a count of 0.
        notifyCategoryChanged(successCount);
        
        return successCount;
    }
    
    /**
     * 检查是否重复添加和添加数量是否超限
     * 
     * @param poi
     * @return -2:poi为空 -1:超出限制范围 2:重复添加 1:可添加
     */
    public int checkSafePoi(UserSafePoi poi, String creator) {
        // Checks run in this order: null poi gives -2, then the per-creator limit of 100000000
        // gives -1, then an existing active record gives 2; only a poi passing all three gives 1.
        if (poi == null) {
            return -2;
        }
        
        if (countSafePois(creator) >= 100000000) {
            return -1;
        }
        
        if (safeInfoStore.containsActive(poi, creator)) {
            return 2;
        }
        
        return 1;
    }
    
    
    /**
     * 添加安全信息
     * @param poi
     * @param creator
     * @return 1：插入成功 -1：超过个数限制
     */
    public int addSafePoi(UserSafePoi poi, String creator) {
        
        int isSuccess = 0;
        
        // A null poi or null poiId returns 0 with nothing stored or sent to the engine.
        if (poi == null || poi.poiId == null) {
            return isSuccess;
        }
        
        // The angle is written into the caller's poiId before the limit check, so it stays set
        // even when -1 is returned.
        poi.poiId.nAngle = 360;
        if (countSafePois(creator) >= 100000000) {
            return -1;
        } else {
            isSuccess = safeInfoStore.saveRecord(poi, creator);
        }
        
        // The engine and listeners are told only after the store reports 1, which keeps the engine
        // list from gaining entries the store lacks.
        if (isSuccess == 1) {
            naviBL.GDBL_AddUserSafeInfo(poi.poiId);
            
            notifySafeChanged(1);
        }
        
        return isSuccess;
    }
    
    /**
     * 编辑安全信息: the user's stored camera is read into poi for the editor; a place not stored is
     * added as one (addSafePoi).
     * @return 1：poi为用户的电子眼 2：已同步（同步存入的电子眼 operate 为0） -1：网络电子眼（带有未存入的id）或超过个数限制
     */
    public int editFavorite(UserSafePoi poi, String creator) {
        // poi must not be null, since toPoi is called on it; the stored record is looked up by its
        // converted form and creator.
        UserSafePoi stored = safeInfoStore.findRecord(poi.toPoi(), creator);
        if (stored == null) {
            // A poi with a non-empty id string that the store does not know gives -1; one with an
            // empty id is added, and addSafePoi's result (1, -1, 0 or another store value) is
            // returned as is.
            return poi.getPoiId().length() > 0 ? -1 : addSafePoi(poi, creator);
        }
        // An operate value of 0 on the stored record yields 2 and leaves the caller's poi
        // untouched.
        if (stored.operate == 0) {
            return 2;
        }
        // The stored id and operate time are copied into the caller's object so the editor works
        // on the stored values.
        poi.poiId = stored.poiId;
        poi.operateTime = stored.operateTime;
        return 1;
    }
    
    /**
     * 由POI生成安全信息
     * @param poi
     * @param creator
     * @return poi为空时返回 null
     */
    public UserSafePoi toSafePoi(NaviPoi poi, String creator) {
        // The creator argument plays no part; the result comes only from NaviPoi.toDspPoi.
        return poi == null ? null : poi.toDspPoi();
    }
    
    /**
     * 查找安全信息索引
     * @param poi
     * @return
     */
    public int findSafeIndex(UserSafePoi poi) {
        int index = 0;
        
        GUserSafeInfoList[] outItemList = new GUserSafeInfoList[1];
        // The engine fills slot 0 with its full user safety list across all categories.
        naviBL.GDBL_GetUserSafeInfoList(GSafeCategory.GSAFE_CATEGORY_ALL,
                outItemList);
        if (outItemList[0] != null) {
            for (int i = 0; i < outItemList[0].nNumberOfItem; ++i) {
                // The first entry whose isSame matches poiId wins; when nothing matches or the
                // list is null the result stays 0, and callers pass that value on to the engine
                // delete.
                if (outItemList[0].pSafeInfo[i].isSame(poi.poiId)) {
                    index = outItemList[0].pSafeInfo[i].nIndex;
                    break;
                }
            }
        }
        
        return index;
    }
    
    /**
     * 添加安全信息列表
     * @param pois
     * @return 返回添加成功数量  如果没有添加就返回-1
     */
    public synchronized int addSafePois(ArrayList<UserSafePoi> pois,
            String creator) {
        
        int successCount = 0;
        
        // An empty or null list gives -1 so callers can tell it apart from a list in which nothing
        // saved, which gives 0.
        if (pois == null || pois.size() == 0) {
            successCount = -1;
            return successCount;
        }
        
        int size = pois.size();
        int result = -1;
        for (int i = 0; i < size; ++i) {
            result = safeInfoStore.saveRecord(pois.get(i), creator);
            // An item counts and is sent to the engine only if the store returned 1 and it has a
            // poiId; unlike addSafePoi, the 360 angle is set after the save here.
            if (result == 1 && pois.get(i).poiId != null) {
                pois.get(i).poiId.nAngle = 360;
                naviBL.GDBL_AddUserSafeInfo(pois.get(i).poiId);
                ++successCount;
            }
        }
        
        // One notice carries the whole batch count and is posted even when it is 0.
        notifySafeChanged(successCount);
        
        return successCount;
    }
    
    /**
     * 检查关注点是否存在
     * @param poi
     * @param creator
     * @return
     */
    public boolean containsSafePoi(UserSafePoi poi, String creator) {
        boolean isSuccess = false;
        
        if (poi == null) {
            return isSuccess;
        }
        
        isSuccess = safeInfoStore.hasRecord(poi, creator);
        
        return isSuccess;
    }
    
    /**
     * 安全信息个数
     * @param creator
     * @return
     */
    public int countSafePois(String creator) {
        int successCount = 0;
        
        successCount = safeInfoStore.countByUser(creator);
        
        return successCount;
    }
    
    /**
     * 查找安全信息
     * @param creator
     * @return
     */
    public ArrayList<UserSafePoi> listSafePois(String creator) {
        ArrayList<UserSafePoi> pois = safeInfoStore.listByUser(creator);
        return pois;
    }
    
    /**
     * 查找删除列表
     * @param creator
     * @return
     */
    public ArrayList<UserSafePoi> listDeletedSafePois(String creator) {
        ArrayList<UserSafePoi> pois = safeInfoStore.listDeletedByUser(creator);
        return pois;
    }
    
    /**
     * 更新安全信息
     * @param oldPoi
     * @param newPoi
     * @param creator
     * @return
     */
    public boolean updateSafePoi(UserSafePoi oldPoi,
                                 UserSafePoi newPoi,
                                 String creator) {
        boolean isSuccess = false;
        
        // The engine is touched only after the store update succeeds, so a failed update leaves
        // both sides as they were.
        if (safeInfoStore.updateRecord(oldPoi, newPoi, creator)) {
            
            // The index is looked up while the old entry is still in the engine; deleting first
            // would make findSafeIndex miss it and return 0.
            int nIndex = findSafeIndex(oldPoi);
            
            // 先从协议中删除旧安全信息
            naviBL.GDBL_DelUserSafeInfo(nIndex, 1);
            // 向协议中添加新的安全信息
            naviBL.GDBL_AddUserSafeInfo(newPoi.poiId);
            
            // 0 signals an edit, not a change in the number of entries.
            notifySafeChanged(0);
            isSuccess = true;
        }
        
        return isSuccess;
    }
    
    /**
     * 删除安全信息
     * @param poi
     * @param creator
     * @return
     */
    public boolean removeSafePoi(UserSafePoi poi, String creator) {
        boolean isSuccess = false;
        
        if (poi == null) {
            return isSuccess;
        }
        
        // The engine entry is deleted only when the store removal succeeded, and the index is
        // looked up after that removal, using the poi's own poiId.
        isSuccess = safeInfoStore.removeRecord(poi, creator);
        if (isSuccess) {
            //查找安全信息索引
            int nIndex = findSafeIndex(poi);
            naviBL.GDBL_DelUserSafeInfo(nIndex, 1);
            
            // -1 reports one entry fewer to the listeners.
            notifySafeChanged(-1);
        }
        return isSuccess;
    }
    
    /**
     * 清空安全信息
     * @param creator
     * @return
     */
    /**
     * Whether the engine accepts this installation's user, the check NaviLogic.register makes; the
     * user cameras page asks it before it refreshes.
     */
    public boolean validateUser(String userid) {
        return naviBL.GDBL_IsValidateUser() == GStatus.GD_ERR_OK;
    }

    public boolean removeSafePois(String creator) {
        boolean isSuccess = false;
        
        int successCount = -1;
        
        // The count is forced to 0 when the store reports no records for this creator, so a stale
        // count cannot trigger the clear.
        successCount = safeInfoStore.countByUser(creator);
        if (!safeInfoStore.hasUserRecords(creator)) {
            successCount = 0;
        }
        if (successCount > 0) {
            // The engine clear covers every safety category, not only this creator's entries, and
            // listeners receive the negated count, for example -5 when five records were counted.
            naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
            
            notifySafeChanged(-successCount);
            
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 删除类型为creator的安全信息,在向协议中删除所有安全信息
     * @param creator
     * @return
     */
    public synchronized boolean clearSafePois(String creator) {
        boolean isSuccess = false;
        
        // Same engine clear as removeSafePois, but with no count and no change notice.
        if (safeInfoStore.hasUserRecords(creator)) {
            naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
            isSuccess = true;
        }
        
        return isSuccess;
    }
    
    
    /**
     * 恢复删除安全信息列表
     * @param creator
     * @return
     */
    public boolean restoreSafePois(String creator) {
        boolean isSuccess = false;
        
        // The result is clearUser's result: the engine is wiped and refilled from the creator's
        // remaining records only when it returned true, and true is returned whether or not
        // records remain.
        isSuccess = safeInfoStore.clearUser(creator);
        if (isSuccess) {
            // 清空安全信息库
            naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
            // 恢复所有的安全信息
            ArrayList<UserSafePoi> pois = listSafePois(creator);
            if (pois != null && 0 != pois.size()) {
                for (int i = 0; i < pois.size(); ++i) {
                    // 添加安全信息
                    naviBL.GDBL_AddUserSafeInfo(
                            pois.get(i).poiId);
                }
            } else {
                isSuccess = true;
            }
        }
        
        return isSuccess;
    }
    
    
    /**
     * 使引擎中的安全信息与数据库保持一致
     * @param creator
     */
    public void syncSafePois(String creator) {
        // A null creator is treated as "", the same normalization the favorite lookups use.
        if (null == creator) {
            creator = "";
        }
        
        ArrayList<UserSafePoi> poiInDB =  listSafePois(creator);
        
        // With nothing in the store, the engine is cleared only when it actually holds items; an
        // engine list that is already empty or missing means nothing to do.
        if (null == poiInDB || poiInDB.size() <= 0) {
            GUserSafeInfoList[] outItemList = new GUserSafeInfoList[1];
            naviBL.GDBL_GetUserSafeInfoList(GSafeCategory.GSAFE_CATEGORY_ALL,
                    outItemList);
            if (null == outItemList[0]
                    || outItemList[0].nNumberOfItem <= 0) {
                return;
            }
            naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
            
        } else {
            GUserSafeInfoList[] userSafeInfo = new GUserSafeInfoList[1];
            naviBL.GDBL_GetUserSafeInfoList(
                    GSafeCategory.GSAFE_CATEGORY_ALL, userSafeInfo);
            
            // An empty engine list is filled from the store without clearing it first.
            if (null == userSafeInfo[0]
                    || 0 == userSafeInfo[0].nNumberOfItem) {
                for (int i = 0, size = poiInDB.size(); i < size; ++i) {
                    naviBL.GDBL_AddUserSafeInfo(
                            poiInDB.get(i).poiId);
                }
            } else {
                // Only the counts are compared: with 3 in the store and 4 in the engine the engine
                // is cleared and refilled, but equal counts with different contents are left as
                // they are.
                if (poiInDB.size() != userSafeInfo[0].nNumberOfItem) {
                    naviBL.GDBL_ClearUserSafeInfo(
                            GSafeCategory.GSAFE_CATEGORY_ALL);
                    
                    for (int i = 0, size = poiInDB.size(); i < size; ++i) {
                        naviBL.GDBL_AddUserSafeInfo(
                                poiInDB.get(i).poiId);
                    }
                    return;
                }
            }
            
        }
    }
    
    
    /**
     * 排序搜索结果
     * @param source  (output)
     * @return
     */
    public int sortPois(GPoi[] source) {
        // Sorts the caller's array in place; null or single-item arrays are left alone, and the
        // return value is always 0.
        if ((source != null) && (source.length > 1)) {
            Arrays.sort(source, new MatchCodeComparator(this));
        }
        return 0;
    }
    
    /**
     * 按与当前车位的距离排序
     * @param source  (output)
     * @return
     */
    public int sortNaviPois(NaviPoi[] source) {
        if ((source != null) && (source.length > 1)) {
            // Needs the car position from NaviLogic; without car info the array keeps its order.
            // The sort is in place and 0 is always returned.
            GCarInfo NaviPoi = NaviLogic.shareInstance().getCarInfo();
            if (NaviPoi != null) {
                GCoord Coord = NaviPoi.Coord;
                Arrays.sort(source, new ItemDistanceComparator(this, Coord));
            }
        }
        return 0;
    }
    
    /**
     * 获取中心点的国家区域码
     *
     * @param nCenterX 中心点经度
     * @param nCenterY 中心点纬度
     * @param outRegionCode 国家空间码
     * @return 返回错误代码，如果成功，返回 GD_ERR_OK
     */
    public GStatus getCountryAreaCode(
            int nCenterX,
            int nCenterY,
            GRegionCode[] outRegionCode) {
        return naviBL.GDBL_GetCountryAreaCode(
                nCenterX,
                nCenterY,
                outRegionCode);
    }
    
    /**
     * 判断行政区域是否有地图
     * @param codeStr
     * @return
     */
    public boolean hasAdareaData(int codeStr) {
        GAdareaInfoEx[] item = new GAdareaInfoEx[1];
        boolean hasMapData = false;
        // A failed engine call leaves the answer false; on success the flag is read from slot 0.
        GStatus status = naviBL.GDBL_GetAdareaInfoEx(codeStr, item);
        if (status == GStatus.GD_ERR_OK) {
            hasMapData = item[0].bHasData;
        }
        return hasMapData;
    }
    
    /**
     * 获得adcode的行政区信息
     * @param adcode
     * @return
     */
    public GAdareaInfoEx getAdareaTelEx(int adcode) {
        GAdareaInfoEx[] outAdInfoEx = new GAdareaInfoEx[1];
        // The engine status is ignored, so the caller gets whatever was written to slot 0, which
        // is null if the engine wrote nothing.
        naviBL.GDBL_GetAdareaInfoEx(adcode, outAdInfoEx);
        return outAdInfoEx[0];
    }
    
    /**
     * 获取POI类别列表
     * @param nCategoryId
     * @return
     */
    public GPoiCategoryList getPoiCategoryList(int nCategoryId) {
        GPoiCategoryList[] outCategoryList = new GPoiCategoryList[1];
        // As with getAdareaTelEx, the status is not checked and slot 0 is returned as is.
        naviBL.GDBL_GetPOICategoryList(nCategoryId, outCategoryList);
        return outCategoryList[0];
    }
    
    /*
     * 地址簿
     */
    
    /**
     * 保存搜索结果
     * @param pois
     * @return
     */
    public synchronized int saveRecords(ArrayList<PoiRecord> pois,
            String creator) {
        // A single +1 notice is posted when the store returns 1, however many records the list
        // held.
        int success = addressStore.recordPois(pois, creator);
        if (success == 1) {
            notifyAddressChanged(1);
        }
        
        return success;
    }
    
    /**
     * 添加搜索结果
     * @param poi
     * @return
     */
    public int addPoiRecord(PoiRecord poi, String creator) {
        // Listeners hear of the record only when the store returns exactly 1.
        int isSuccess = addressStore.recordPoi(poi, creator);
        if (isSuccess == 1) {
            notifyAddressChanged(1);
        }
        return isSuccess;
    }
    
    /**
     * 删除搜索结果
     * @param poi
     * @return
     */
    public boolean removeRecord(PoiRecord poi, String creator) {
        boolean isSuccess = false;
        
        // The store's boolean is the result; a successful delete posts -1.
        isSuccess = addressStore.deleteHistory(poi, creator);
        if (isSuccess) {
            notifyAddressChanged(-1);
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 清空搜索结果
     * @return
     */
    public boolean removeRecords(String creator) {
        boolean isSuccess = false;
        
        int successCount = -1;
        
        // As in removeSafePois, the count drops to 0 when the store reports no history, and a
        // positive count is posted negated.
        successCount = addressStore.countHistory(creator);
        if (!addressStore.hasHistory(creator)) {
            successCount = 0;
        }
        if (successCount > 0) {
            notifyAddressChanged(-successCount);
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /* 收藏夹供应方法 */
    
    /**
     * 检查收藏夹列表是否为空
     * 
     * @param creator 操作者
     * @return 检查结果
     */
    public synchronized boolean hasFavorites(String creator) {
        return categoryStore.hasFavorites(creator);
    }
    
    /**
     * 查询所有收藏夹数据
     * @param creator
     * @return
     */
    public ArrayList<PoiInfo> listFavorites(String creator) {
        return categoryStore.getPoiList(creator);
    }
    
    /**
     * 查询删除的收藏信息
     * @param creator
     * @return
     */
    public ArrayList<PoiInfo> listAllFavorites(String creator) {
        return categoryStore.getAllFavorites(creator);
    }
    
    /**
     * 获取家和公司
     * @param creator
     * @return
     */
    public PoiInfo findFavoriteTypeThree(String creator) {
        // A null creator becomes "" before the lookup, the same as in findFavorite, the comparison
        // methods and the two typed saves.
        if (null == creator) {
            creator = "";
        }
        return categoryStore.findTypeThree(creator);
    }
    
    /**
     * 获取自宅
     * @param creator
     * @return
     */
    public PoiInfo findFavorite(String creator) {
        if (null == creator) {
            creator = "";
        }
        return categoryStore.findTypeTwo(creator);
    }
    
    /**
     * 更新收藏信息
     * @param oldPoi
     * @param newPoi
     * @param creator
     * @return
     */
    public boolean updateFavorite(PoiInfo oldPoi,
                                  PoiInfo newPoi,
                                  String creator) {
        boolean isSuccess = false;
        
        isSuccess = categoryStore.updateFavorite(oldPoi, newPoi, creator);
        if (isSuccess) {
            notifyCategoryChanged(0);
            
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 判断收藏点是否存在
     * @param favorite
     * @param creator
     * @return
     */
    public boolean isSameFavorite(PoiInfo favorite, String creator) {
        boolean isSuccess = false;
        
        if (favorite == null) {
            return isSuccess;
        }
        
        if (null == creator) {
            creator = "";
        }
        // Only the type-two record is compared, by exact x and y, so favorite.Coord must be
        // non-null; a missing type-two record gives false.
        PoiInfo tempFavorite = categoryStore.findTypeTwo(creator);
        if (tempFavorite != null
                && favorite.Coord.x == tempFavorite.Coord.x
                && favorite.Coord.y == tempFavorite.Coord.y) {
            isSuccess = true;
        }
        return isSuccess;
    }
    
    
    /**
     * 判断收藏点是否与家和公司相同
     * @param favorite
     * @param creator
     *
     */
    public boolean isSameFavoriteTypeThree(PoiInfo favorite,
            String creator) {
        boolean isSuccess = false;
        
        if (favorite == null) {
            return isSuccess;
        }
        
        if (null == creator) {
            creator = "";
        }

        // Same exact coordinate test as isSameFavorite, but against the type-three record.
        PoiInfo tempFavorite = categoryStore.findTypeThree(creator);
        if (tempFavorite != null
                && favorite.Coord.x == tempFavorite.Coord.x
                && favorite.Coord.y == tempFavorite.Coord.y) {
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 添加收藏点
     * @param favorite
     * @param creator
     * @return
     */
    public int saveFavorite(PoiInfo favorite, String creator) {
        int isSuccess = 0;
        
        // At a count of 200000000 or more, -1 is returned without calling the store.
        int count = getFavoriteCount(creator);
        if (count >= 200000000) {
            isSuccess = -1;
        } else {
            isSuccess = categoryStore.saveFavorite(favorite, creator);
            if (isSuccess == 1) {
                notifyCategoryChanged(1);
            }
        }
        return isSuccess;
    }
    
    /**
     * 获取收藏点个数
     * @param creator
     * @return
     */
    public int getFavoriteCount(String creator) {
        return categoryStore.getFavoriteCount(creator);
    }
    
    /**
     * 删除收藏点
     * @param favorite
     * @param creator
     * @return
     */
    public boolean removeFavorite(PoiInfo favorite, String creator) {
        boolean isSuccess = false;
        if (favorite == null) {
            return isSuccess;
        }
        // Before removal the caller's object is reset to version 1 with an empty custom name; this
        // change stays on the object even if removal fails.
        if (favorite.version != 1) {
            favorite.version = 1;
            favorite.customName = "";
        }
        int successCount = -1;
        
        isSuccess = categoryStore.removeFavorite(favorite, creator);
        if (isSuccess) {
            // A successful removal always posts -1, whatever the favorite's version was.
            notifyCategoryChanged(successCount);
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 清空添加的家和公司数据
     * @param creator
     * @return
     */
    public boolean removeFavoriteTypeTwo(String creator) {
        return categoryStore.removeTypeTwo(creator);
    }
    
    /**
     * 清空家和公司
     * @param creator
     * @return
     */
    public boolean removeFavoriteTypeThree(String creator) {
        return categoryStore.removeTypeThree(creator);
    }
    
    
    /**
     * 清空收藏信息
     * @param creator
     * @return
     */
    public boolean removeFavorites(String creator,
                                   boolean deleteDeletedPoi) {
        boolean isSuccess = false;
        
        int successCount = -1;
        
        // The store is asked with the negated flag: with deleteDeletedPoi true, getCount receives
        // false.
        successCount = categoryStore.getCount(creator, !deleteDeletedPoi);
        if (!categoryStore.hasFavorites(creator)) {
            successCount = 0;
        }
        if (successCount > 0) {
            notifyCategoryChanged(-successCount);
            
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * 清空收藏夹内家和公司外数据
     * @param creator
     * @return
     */
    public boolean clearFavorites(String creator) {
        return categoryStore.clearFavorites(creator);
    }
    
    /**
     * 保存自宅和公司等信息
     * @param favorite
     * @param creator
     * @return
     */
    public boolean saveTypeTwo(PoiInfo favorite, String creator) {
        if (null == creator) {
            creator = "";
        }
        return categoryStore.saveAsTypeTwo(favorite, creator);
    }
    
    /**
     * 保存家和公司等信息
     * @param favorite
     * @param creator
     * @return
     */
    public boolean saveTypeThree(PoiInfo favorite, String creator) {
        if (null == creator) {
            creator = "";
        }
        return categoryStore.saveAsTypeThree(favorite, creator);
    }
    
    /* 地址簿方法  */
    
    /**
     * 获得地址簿列表
     * @param creator
     *
     */
    public ArrayList<PoiRecord> listPoiRecords(String creator) {
        return addressStore.getHistory(creator);
    }
    
    /**
     * 检查地址簿是否为空
     * @param creator
     */
    public synchronized boolean hasRecords(String creator) {
        return addressStore.hasHistory(creator);
    }
    
    /**
     * 清除地址簿
     * @param where
     * @return
     */
    public int deleteRecordsWhere(String where) {
        // Passes the text to the store's mergeHistory and returns its integer unchanged; no change
        // notice is posted.
        return addressStore.mergeHistory(where);
    }
    
    /**
     * 合并地址簿
     * @param creator
     * @return
     */
    public boolean mergeRecords(String creator) {
        return addressStore.mergeHistoryFrom(creator);
    }
    
    /**
     * 切换收藏状态: 已收藏则删除, 否则收藏
     * @param favorite
     * @param creator
     * @return true 状态已改变
     */
    public boolean changeFavoriteStatus(PoiInfo favorite, String creator) {
        // A favorite already present is removed; otherwise a save is tried and counts as a change
        // only when it returns 1, so reaching the limit (-1) gives false.
        if (isFavorite(favorite, creator)) {
            return removeFavorite(favorite, creator);
        }
        return saveFavorite(favorite, creator) == 1;
    }
    
    /**
     * 检查收藏点是否已收藏
     * @param favorite
     * @param creator
     * @return
     */
    public boolean isFavorite(PoiInfo favorite, String creator) {
        // A null favorite counts as not present, without asking the store.
        return favorite == null ? false : categoryStore.hasFavorite(favorite, creator);
    }
    
    /**
     * Each call makes a handler on the main looper and posts a task, so listeners run later on the
     * main thread, never inside the calling method; the argument is the signed change count.
     */
    private void notifyCategoryChanged(int result) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new QueryTask(this, result));
    }
    
    /**
     * Address-history changes use ReverseQueryTask, with the same signed count as the favorites
     * path.
     */
    private void notifyAddressChanged(int result) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ReverseQueryTask(this, result));
    }
    
    /**
     * Safety-entry changes use DetailQueryTask, again carrying the signed count.
     */
    private void notifySafeChanged(int result) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DetailQueryTask(this, result));
    }
    
    /**
     * 根据坐标查找最近的poi或者道路名称
     * @param Coord
     */
    public String getNearestRoadOrName(GCoord Coord) {
        // The result starts as a string resource, which is what the caller gets when NaviLogic has
        // no instance or the engine finds no nearby POI.
        String resultStr = Tool.getString(Tool.getTool().getApplicationContext(),
                2131165196);
        
        if (null != NaviLogic.shareInstance()) {
            // The nearest POI is fetched with a null first argument, and its distance to the
            // coordinate is measured through NaviLogic.
            NaviPoi Poi = naviBL.GDBL_FindNearestPOI(null, Coord);
            
            if (Poi != null) {
                String poiName = Poi.szName;
                int poiDistance =
                        NaviLogic.shareInstance().calDistance(Poi.Coord,
                        Coord);
                
                // -1 means no road was found; the test below requires roadDistance >= 0, so in
                // that case the POI name is used.
                int roadDistance = -1;
                GRoadInfo[] roadInfo = new GRoadInfo[1];
                // On success the road name is stored at once, but it is kept only if the road is
                // strictly closer: a road at 40 and a POI at 60 return the processed road name,
                // while equal distances return the POI name.
                if (GStatus.GD_ERR_OK == naviBL.GDBL_GetRoadInfoByCoord(
                        Coord, roadInfo)
                ) {
                    resultStr = roadInfo[0].szRoadName;
                    roadDistance = roadInfo[0].nDistance;
                }
                
                // 道路比POI更近时使用道路名称
                if (roadDistance >= 0 && roadDistance < poiDistance) {
                    resultStr = Tool.replaceRoadName(resultStr);
                } else {
                    resultStr = poiName;
                }
            }
        }
        
        return resultStr;
    }
    
    /**
     * 根据adcode 获取行政区名称
     * @param adcode
     * @param recordType
     * @return
     */
    public String getAdareaName(int adcode, int recordType) {
        // An empty string is returned when the engine leaves slot 0 null or recordType is not 0, 1
        // or 2.
        String adareaName = "";
        
        GAdareaInfoEx[] adareaInfo = new GAdareaInfoEx[1];
        naviBL.GDBL_GetAdareaInfoEx(adcode, adareaInfo);
        
        if (null != adareaInfo[0]) {
            // defaultLanguage is fixed to simplified Chinese, so only the else branch, which joins
            // names without separators, runs here.
            GLanguage language = defaultLanguage();
            if (language != GLanguage.GLANGUAGE_SIMPLE_CHINESE
                    && language != GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                if (recordType == 0) {
                    if (adareaInfo[0].szTownName != null
                            && adareaInfo[0].szTownName.length() != 0) {
                        adareaName =
                                adareaInfo[0].szTownName + ","
                                        + adareaInfo[0].szCityName + ","
                                        + adareaInfo[0].szProvName;
                    } else {
                        adareaName =
                                adareaInfo[0].szCityName + ","
                                        + adareaInfo[0].szProvName;
                    }
                } else if (recordType == 1) {
                    if (adareaInfo[0].szCityName != null
                            && adareaInfo[0].szCityName.length() != 0) {
                        adareaName =
                                adareaInfo[0].szCityName + ","
                                        + adareaInfo[0].szProvName;
                    } else {
                        adareaName = adareaInfo[0].szProvName;
                    }
                } else if (recordType == 2) {
                    if (adareaInfo[0].szTownName != null
                            && adareaInfo[0].szTownName.length() != 0) {
                        adareaName =
                                adareaInfo[0].szTownName + ","
                                        + adareaInfo[0].szCityName;
                    } else {
                        adareaName = adareaInfo[0].szCityName;
                    }
                }
            } else {
                // Type 0 gives province+city+town, type 1 province+city and type 2 city+town; the
                // other branch joins the same names with commas from smallest to largest and skips
                // an empty town or city.
                if (recordType == 0) {
                    adareaName =
                            adareaInfo[0].szProvName
                                    + adareaInfo[0].szCityName
                                    + adareaInfo[0].szTownName;
                    
                } else if (recordType == 1) {
                    adareaName =
                            adareaInfo[0].szProvName
                                    + adareaInfo[0].szCityName;
                } else if (recordType == 2) {
                    adareaName =
                            adareaInfo[0].szCityName
                                    + adareaInfo[0].szTownName;
                }
            }
            
        }
        
        return adareaName;
    }
    
    /**
     * 根据adcode获取城市名或省名
     * @param adcode
     * @return
     */
    public String getCityOrProvName(int adcode) {
        // The city name is preferred; when it is null or empty the province name is used, and ""
        // is returned when the engine returns no info.
        String szCityName = "";
        GAdareaInfoEx[] adareaInfo = new GAdareaInfoEx[1];
        naviBL.GDBL_GetAdareaInfoEx(adcode, adareaInfo);
        if (adareaInfo[0] != null) {
            if (adareaInfo[0].szCityName != null && adareaInfo[0].szCityName.length() != 0) {
                szCityName = adareaInfo[0].szCityName;
            } else {
                szCityName = adareaInfo[0].szProvName;
            }
        }
        return szCityName;
    }
    
    /**
     * 获得指定行政区下的所有下级行政区
     * @param adcode
     * @param isTotal  true-全量数据
     * @return
     */
    public GAdarea[] getAdareas(int adcode, boolean isTotal) {
        
        GAdareaList[] adareaList = new GAdareaList[1];
        
        // isTotal picks the whole-data flag; false asks only for areas whose data exists.
        GAdareaDataFlag adareaDataFlag = null;
        if (isTotal) {
            adareaDataFlag = GAdareaDataFlag.ADAREA_DATA_WHOLE;
        } else {
            adareaDataFlag = GAdareaDataFlag.ADAREA_DATA_EXIST;
        }
        
        GStatus resultCode =
                naviBL.GDBL_GetAdareaList(adareaDataFlag, adcode, adareaList,
                        GRegionCode.eREGION_CODE_CHN);
        GAdarea[] adareas = null;
        // Any status other than OK yields null, which findAdminCode and findAdminCodeLower check
        // for.
        if (GStatus.GD_ERR_OK == resultCode) {
            adareas = adareaList[0].pAdarea;
        }
        
        return adareas;
    }
    
    /**
     * 判断adcode是否不提示下载地图数据：getAdminCodes没有返回缺少数据的行政区时为0
     * @param adcode
     * @return
     */
    public boolean isExcludedAdminCode(int adcode) {
        // Only 0 is excluded, which per the doc is the value used when getAdminCodes returns no
        // area without data.
        return 0 == adcode;
    }
    
    /**
     * 判断返回的adcode是否有效
     * @param adcode
     * @return
     */
    public boolean isValidAdcode(int adcode) {
        // Any code whose decimal text starts with "7" is rejected, such as 710000 or 7; a negative
        // value starts with "-" and passes as long as it is not 0.
        return 0 != adcode
                && !("" + adcode).startsWith("7");
    }
    
    /**
      * 从行政区域全量数据中查找adcode
      * 规则：先按省级名称的前两个字匹配，再在其下级行政区中按名称的包含关系匹配
    * @param detailAddress
    * @return
    */
    public int findAdminCode(String detailAddress) {
        // -1 is returned for a null engine or address, for blank text, on an engine failure and
        // when a leftover part matches no child.
        int resultCode = -1;
        if (null == naviBL || null == detailAddress) {
            return resultCode;
        }
        detailAddress = detailAddress.trim();
        if (detailAddress.length() > 0) {
            // Adcode 0 with the whole-data flag fetches the full list of top-level areas.
            GAdareaList[] adareaList = new GAdareaList[1];
            GStatus status =
                    naviBL.GDBL_GetAdareaList(
                            GAdareaDataFlag.ADAREA_DATA_WHOLE,
                            0,
                            adareaList,
                            GRegionCode.eREGION_CODE_CHN);
            if (GStatus.GD_ERR_OK != status) {
                return resultCode;
            }
            
            // 按字符比较
            int matchAdCode = -1;
            String matchName = null;
            // The first area, in engine order, whose name's first two characters occur anywhere in
            // the address is taken; later areas are not looked at.
            for (int i = 0; i < adareaList[0].lNumberOfAdarea; ++i) {
                GAdarea area = adareaList[0].pAdarea[i];
                String name = area.szAdminName;
                if (name != null
                        && name.length() >= 2
                        && detailAddress.contains(
                        name.substring(0, 2))
                ) {
                    matchAdCode = area.lAdminCode;
                    matchName = name;
                    break;
                }
            }
            
            // No match leaves -1, which is returned here; any matched code below 10000 is also
            // returned directly without looking at children.
            if (matchAdCode < 10000) {
                return matchAdCode;
            }
            
            GAdarea[] children = this.getAdareas(matchAdCode, true);
            if (null == children) {
                return resultCode;
            }
            
            // The first occurrence of the full name, the name with its first 省 or 市 removed, or
            // its first two characters is deleted, then all ASCII and full-width commas. With an
            // area "AB省" and the address "AB省，CD市", the full name matches first and left becomes
            // "CD市".
            String left =
                    detailAddress.replaceFirst("("
                            + matchName
                            + ")|("
                            + matchName.replaceFirst("[省市]", "")
                            + ")|("
                            + matchName.substring(0, 2)
                            + ")", ""
                    )
                            .replaceAll("[,\uff0c]", "")
                            .trim();
            int childAdCode = matchAdCode;
            // The first child whose name has at least two characters and either contains left or
            // is contained in it wins; an empty left skips the loop and keeps the province code.
            if (left != null && left.length() > 0) {
                for (GAdarea child : children) {
                    String name = child.szAdminName;
                    if (name != null && name.length() >= 2) {
                        if (left.contains(name) || name.contains(left)) {
                            childAdCode = child.lAdminCode;
                            break;
                        }
                    }
                }
            }
            
            // The top-level code is returned when nothing is left or there are no children;
            // leftover text that matched none of the children gives -1.
            resultCode =
                    (childAdCode == matchAdCode && left.length() != 0 && 0 != children.length)
                            ? -1
                            : childAdCode;
        }
        
        return resultCode;
        
    }
    
    /**
     * 按小写名称的前五个字符匹配省级行政区，再在其下级行政区中按名称的包含关系匹配
     * @param address
     * @return
     */
    public int findAdminCodeLower(String address) {
        int resultCode = -1;
        
        if (null == address) {
            return resultCode;
        }
        // The address is lowercased so the matching below ignores case; the area names are
        // lowercased as well.
        address = address.trim().toLowerCase();
        if (address.length() > 0) {
            GAdareaList[] adareaList = new GAdareaList[1];
            GStatus status =
                    naviBL.GDBL_GetAdareaList(
                            GAdareaDataFlag.ADAREA_DATA_WHOLE,
                            0,
                            adareaList,
                            GRegionCode.eREGION_CODE_CHN);
            if (GStatus.GD_ERR_OK != status) {
                return resultCode;
            }
            
            // 按字符比较
            int matchAdCode = -1;
            String matchName = null;
            // Here the first five characters of the name are required to occur in the address;
            // names shorter than five characters are skipped.
            for (int i = 0; i < adareaList[0].lNumberOfAdarea; ++i) {
                GAdarea area = adareaList[0].pAdarea[i];
                String name = area.szAdminName.toLowerCase();
                if (name != null
                        && name.length() >= 5
                        && address.contains(name.substring(0, 5))) {
                    matchAdCode = area.lAdminCode;
                    matchName = name;
                    break;
                }
            }
            
            if (matchAdCode < 10000) {
                return matchAdCode;
            }
            
            GAdarea[] children = this.getAdareas(matchAdCode, true);
            if (null == children) {
                return resultCode;
            }
            
            // Only the full name or its five-character prefix is removed, then commas are stripped
            // and the rest trimmed, as in findAdminCode.
            String left =
                    address.replaceFirst("(" + matchName + ")|("
                            + matchName.substring(0, 5) + ")",
                            ""
                    ).replaceAll("[,\uff0c]", "").trim();
            int childAdCode = matchAdCode;
            if (left != null && left.length() > 0) {
                for (GAdarea child : children) {
                    String name = child.szAdminName.toLowerCase();
                    if (name != null && name.length() >= 2) {
                        if (left.contains(name) || name.contains(left)) {
                            childAdCode = child.lAdminCode;
                            break;
                        }
                    }
                }
            }
            
            // Same outcome rule as findAdminCode: leftover text with no matching child gives -1.
            resultCode =
                    (childAdCode == matchAdCode && left.length() != 0 && 0 != children.length)
                            ? -1
                            : childAdCode;
        }
        
        return resultCode;
    }
    
    
    public int findAdminCodeByLocale(String address, Locale locale) {
        // Simplified Chinese, traditional Chinese and zh_HK use two-character matching; every
        // other locale uses the lowercase five-character match.
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)
                || locale.equals(Locale.TRADITIONAL_CHINESE)
                || locale.toString().equals("zh_HK")
        ) {
            return this.findAdminCode(address);
        } else {
            return this.findAdminCodeLower(address);
        }
    }
    
    /**
     * 根据经纬度获取adcode
     * @param coord
     * @return 0 表示查询无结果
     */
    public int getAdminCode(GCoord coord) {
        // The first code the engine returned wins; an empty list gives 0, the documented no-result
        // value.
        List<Integer> codes = getAdminCodeList(coord);
        if (null != codes && codes.size() > 0) {
            return codes.get(0);
        }
        return 0;
    }
    
    /**
     * 判断坐标所在行政区是否有地图数据
     * @param coord
     * @return
     */
    public boolean hasMapData(GCoord coord) {
        boolean result = false;
        if (coord != null) {
            List<Integer> codes = getAdminCodeList(coord);
            Tool.LOG_D("autonavi70_hmi", "[PoiManager]isHasMapData size [" + codes.size()
                    + "] x:" + coord.x + ",y:" + coord.y);
            // Data is checked only when exactly one code comes back; none or several give false.
            // The list is never null, so size is safe here.
            if (codes.size() == 1) {
                result = hasAdareaData(codes.get(0).intValue());
            }
        }
        return result;
    }
    
    /**
     * 获取 AdminCodeList
     * @param coord
     * @return
     */
    public List<Integer> getAdminCodeList(GCoord coord) {
        GAdareaType adareaType = GAdareaType.ADAREA_TYPE_CITY ;
        GCoordTel coordTel = new GCoordTel(
                GCoordTelType.COORDTEL_TYPE_COORD.ordinal(),
                adareaType.nativeValue,
                coord,
                0
        );
        
        // The engine is given room for at most 20 codes and fills slots of the array.
        GAdminCode[] codes = new GAdminCode[20];
        
        naviBL.GDBL_GetAdminCode(coordTel, 20, codes);
        
        List<Integer> result = new ArrayList<Integer>();// adcode 集合
        
        // Empty slots are skipped, so the result keeps the engine's order with no nulls and may be
        // empty.
        for (int i = 0; i < codes.length; ++i) {
            if (codes[i] != null) {
                Tool.LOG_D("autonavi70_hmi", "[PoiManager]getAdmincode [" + i + "]:"
                        + codes[i].nAdCode);
                result.add(codes[i].nAdCode);
            }
        }
        
        return result;
    }
    
    /**
     * 根据经纬度获取无地图数据的行政区信息
     * @param coord
     */
    public List<AdminCodeInfo> getAdminCodes(GCoord coord) {
        GAdareaType adareaType = GAdareaType.ADAREA_TYPE_CITY ;
        GCoordTel coordTel = new GCoordTel(
                GCoordTelType.COORDTEL_TYPE_COORD.ordinal(),
                adareaType.nativeValue,
                coord,
                0
        );
        
        GAdminCode[] codes = new GAdminCode[20];
        
        naviBL.GDBL_GetAdminCode(coordTel, 20, codes);
        
        List<AdminCodeInfo> result = new ArrayList<AdminCodeInfo>();// adcode 集合
        
        for (int i = 0; i < codes.length; ++i) {
            // Null slots and codes of 0 or below are dropped before the data check.
            if (codes[i] == null || codes[i].nAdCode <= 0) {
                continue;
            }
            
            int adcode = codes[i].nAdCode;
            // Only areas lacking map data are listed, each marked disabled and named with the city
            // name or, failing that, the province name.
            if (!hasAdareaData(adcode)) {
                AdminCodeInfo adminCodeInfo = new AdminCodeInfo();
                adminCodeInfo.euRegionCode = codes[i].euRegionCode;
                adminCodeInfo.nAdCode = adcode;
                adminCodeInfo.enabled = false;
                adminCodeInfo.adminName = getCityOrProvName(adcode);
                result.add(adminCodeInfo);
            }
            
        }
        
        return result;
    }
    
    /**
     * 根据经纬度获取选中城市
     * @param lon
     * @param lat
     * @return
     */
    public int getAdminCodeAt(int lon, int lat) {
        GCoord coord = new GCoord(lon, lat);
        
        return getAdminCode(coord);
    }
    
    /**
     * 获取选中的行政区adcode
     * @return
     */
    public int getCurAdarea() {
        // Returns the cached value only; changes made in the engine by other means are not seen
        // here.
        return curAdarea;
    }
    
    /**
     * 设置选中的行政区，自动更新地图显示
     * @param adcode adcode
     */
    public void setCurAdarea(int adcode) {
        // The cache is updated before the engine call, so it holds the new code even if the engine
        // rejects it.
        this.curAdarea = adcode;
        naviBL.GDBL_SetCurAdarea(adcode);
    }
    
    public String getAdareaTel(int lon, int lat) {
        String result = "";
        
        // The area comes from getAdminCode, which uses 0 when nothing is found; "" is returned
        // unless the engine gives OK and a non-null info.
        int adcode = getAdminCodeAt(lon, lat);
        GAdareaInfoEx[] adareaInfoEx = new GAdareaInfoEx[1];
        GStatus status = naviBL.GDBL_GetAdareaInfoEx(adcode,
                adareaInfoEx);
        
        if (status == GStatus.GD_ERR_OK && null != adareaInfoEx[0]) {
            // As in isMunicipality the prefix is taken by integer division, so with nTel 755 an
            // ordinary area gives "0755", while an adcode such as 810003 (prefix 810000) gets "00"
            // followed by the number.
            int provAdcode = adcode / 10000 * 10000;
            
            // 台湾、香港、澳门为特例，其他的均为 "0" + 区号
            switch (provAdcode) {
                case 810000:
                case 820000:
                case 710000:
                    result = "00" + String.valueOf(adareaInfoEx[0].nTel);
                    break;
                default:
                    result = "0" + String.valueOf(adareaInfoEx[0].nTel);
                    break;
            }
        }
        return result;
    }
    
    @Override
    public void onEventOccured(EventSource source, Object extra) {
        // Events with no source or no extra data are dropped before the type check.
        if (source == null || extra == null) {
            return;
        }
        
        // Only route events count, and they post a 0 favorites notice, the same signal used for an
        // edit.
        if (source instanceof RouteObserver) {
            notifyCategoryChanged(0);
        }
    }
    
}
