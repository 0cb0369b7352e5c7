/*
 * Keeps the list of map layers a user can switch on or off and applies each switch to the map.
 * Eight built-in layers come first in the list: favourites, plus seven POI kinds whose visibility
 * is a bit in the engine's POI priority parameter. One entry per loaded layer plugin follows them.
 * refreshLayers rebuilds that list, and setItemChecked is the single path that shows or hides a
 * layer and tells the UI callback. Plugin results and map layer service events are posted to a
 * main-looper handler before they touch the shared item list, the favourites last drawn or the
 * update map. The object is a singleton made by createInstance; onCreate must run before the list
 * is used, and finish saves the check states, unloads the plugins and drops the instance.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapPoiPriority;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.controls.PluginEntry;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiText;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.SettingsObserver;
import com.autonavi.xmgd.maplayer.LayerEventListener;
import com.autonavi.xmgd.maplayer.LayerType;
import com.autonavi.xmgd.maplayer.LayerUpdateInfo;
import com.autonavi.xmgd.maplayer.MapLayerBinder;
import com.autonavi.xmgd.maplayer.MapLayerService;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapLayerLogicImpl extends LogicImpl implements EventSourceListener, IMapLayerLogic {

    /**
     * Sole instance, set by createInstance and cleared by finish and, on a user destroy, by
     * onDestory; shareInstance returns it as it stands, so it is null before createInstance and
     * after those calls.
     */
    private static IMapLayerLogic instance = null;
    private static final String TAG = MapLayerLogicImpl.class.getName();
    /**
     * UI receiver of all layer notifications; it is null between finish and the next onCreate, so
     * every use checks it first.
     */
    IMapLayerLogicCallBack mLogicCallback;
    /**
     * Eight local items with ids 0 to 7 in that order, then one item per loaded plugin; rebuilt by
     * refreshLayers, which onCreate calls only on the first start. Most methods iterate it without
     * a null check, so they need onCreate to have run.
     */
    ArrayList<MapLayerItem> mMapLayerItems = null;
    private INaviLogic mNaviLogic;
    /**
     * 第三方图层的图标序号从BITMAPCACHE_CURRENT_MAX之后开始
     */
    private int mCurrentBitmapIndex = MapIconCategory.BITMAPCACHE_CURRENT_MAX.id;
    /**
     * Picture drawn for every favourite point; loaded once in onCreate.
     */
    Bitmap mMapFavoriteIcon = null;
    /**
     * Favourite points currently drawn, kept so the next update can hand them to onDataChanged or
     * onRemove as the old set; null when none are drawn.
     */
    ArrayList<NaviPoi> lastFavoritePoi = null;
    /**
     * Item whose update doForceUpdate installs; set by saveForceUpdate and never cleared here.
     */
    MapLayerItem updateItem;
    private List<PluginEntry> mLayerPlugin = null;
    /**
     * Service binder stored by connectService; doForceUpdate skips the forced update while it is
     * null.
     */
    private MapLayerBinder mMapLayerBinder = null;
    /**
     * Created once and reused so that disconnectService unregisters the same listener that
     * connectService registered.
     */
    private LayerEventListener mCallback = null;
    /**
     * Makes onCreate's one-time setup (list build, settings listener, navi logic, favourite icon)
     * run only on the first call for this instance.
     */
    private boolean isFirstStart = true;
    /**
     * Makes connectService ask the service for the layer list only on the first connection; later
     * reconnects just register the listener again.
     */
    private boolean isFirstReq = true;
    /**
     * 更新标记
     */
    HashMap<String, LayerUpdateInfo> mUpdateHashMap = new HashMap<String, LayerUpdateInfo>();
    /**
     * 第三方图层最大数量
     */
    private static final int MAX_PLUGINLAYER_NUM = 1;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread in posting order;
     * plugin and service callbacks go through it before touching the item list or the UI.
     */
    Handler listenerHandler = new Handler(Looper.getMainLooper());
    // 本地图层的id用0-7表示
    private static final int INDEX_INCREMENT = 100;
    /**
     * Each constant is the POI priority bit mask that one local layer toggles; showLocalLayer and
     * hideLocalLayer use them for ids 1 to 7 in declaration order.
     */
    private static final int GAS_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_GAS.nativeValue;
    private static final int PARKING_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_PARKING.nativeValue;
    private static final int CATERING_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_CATERING.nativeValue;
    private static final int HOTEL_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_HOTEL.nativeValue;
    /**
     * The entertainment layer ORs four priorities together, so one switch shows or hides all four
     * POI kinds at once.
     */
    private static final int ENTERTAINMENT_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_HALL.nativeValue
            | GMapPoiPriority.GMAP_POI_PRIORITY_GOLF.nativeValue | GMapPoiPriority.GMAP_POI_PRIORITY_KTV.nativeValue
            | GMapPoiPriority.GMAP_POI_PRIORITY_CINEMA.nativeValue;
    private static final int SIGHT_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_SCENIC_SPOTS.nativeValue;
    private static final int HOSPITAL_VALUE = GMapPoiPriority.GMAP_POI_PRIORITY_HOSPITAL.nativeValue;

    /**
     * Private so that instances come only from createInstance.
     */
    private MapLayerLogicImpl() {
    }

    /**
     * 根据传入的优先级值来设置优先级
     *
     * @param isShow 为true时按位或上value，否则按位与上value
     * @param value  优先级值
     */
    private void changePriorityValue(boolean isShow, int value) {
        // A one-element array serves as the out parameter of getIntParam; the 0 stays if the call
        // does not write into it.
        Integer[] priority = new Integer[1];
        priority[0] = 0;
        NaviSettings.getInstance().getIntParam(GParam.G_MAP_POI_PRIORITY, priority);
        if (isShow) {
            priority[0] = priority[0] | value;
        } else {
            // Callers pass a mask to AND with, not the bits to clear: hideLocalLayer sends 0xffff
            // minus the layer value. For example, with current priority 0x0007 and a layer value
            // of 0x0002 the mask is 0xfffd and the result 0x0005; bits above the low 16 are
            // cleared as well.
            priority[0] = priority[0] & value;
        }

        GStatus status = NaviSettings.getInstance().setNaviParam(GParam.G_MAP_POI_PRIORITY, priority[0]);
        // The config is written to storage only when the engine accepted the new value, so a
        // rejected value is not persisted.
        if (status == GStatus.GD_ERR_OK) {
            NaviSettings.getInstance().saveConfig();
        }
    }

    /**
     * Returns the existing instance when there is one, so repeated calls share one state until
     * finish clears it.
     */
    public static IMapLayerLogic createInstance() {
        if (instance == null) {
            instance = new MapLayerLogicImpl();
        }

        return instance;
    }

    /**
     * 第三方图层请求
     *
     * @param tempItem 图层项
     */
    private void doRequest(MapLayerItem tempItem) {
        // Local items have no plugin entry, so only plugin items send a request.
        if (tempItem.mLayerPlugin != null) {
            ILayerPlugin layer = (ILayerPlugin) tempItem.mLayerPlugin.plugin.mPlugin;
            // The request carries the current map centre; when no centre is known getReqBundle
            // returns null and nothing is sent, so the layer keeps what it last drew.
            Bundle param = getReqBundle();
            if (param != null) {
                // The callback holds the item so the result is drawn for this layer, and dropped
                // if the layer has been unchecked by then.
                layer.useLayer(new MapLayerLogicImpl.LayerUseCallback(MapLayerLogicImpl.this, tempItem), param);
            }
        }
    }

    /**
     * 填充本地图层
     */
    private void fillLocalLayer() {
        // Without a list there is nowhere to add items; refreshLayers always creates it first.
        if (mMapLayerItems == null) {
            return;
        }

        // 收藏夹
        MapLayerItem gasItem = new MapLayerItem();
        // Id 0 is the favourites layer; showLocalLayer and hideLocalLayer treat it apart from ids
        // 1 to 7, which map to POI priority bits.
        gasItem.mIsLocalLayer = true;
        gasItem.mLocalLayerId = 0;
        // mEnable says whether the service offers this layer at all, and mCheck whether the user
        // last had it on; both come from MapLayerService.
        gasItem.mEnable = MapLayerService.isLayerVisible(gasItem.mLocalLayerId);
        gasItem.mNameResId = R.string.maplayers_favorites;
        boolean isShow = MapLayerService.isLayerChecked(0);
        if (isShow) {
            gasItem.mCheck = true;
        } else {
            gasItem.mCheck = false;
        }

        // 加油站
        MapLayerItem gasStationItem = new MapLayerItem();
        gasStationItem.mIsLocalLayer = true;
        gasStationItem.mLocalLayerId = 1;
        gasStationItem.mEnable = MapLayerService.isLayerVisible(gasStationItem.mLocalLayerId);
        gasStationItem.mNameResId = R.string.maplayers_gas_station;
        isShow = MapLayerService.isLayerChecked(1);
        if (isShow) {
            gasStationItem.mCheck = true;
        } else {
            gasStationItem.mCheck = false;
        }

        // 停车场
        MapLayerItem parkItem = new MapLayerItem();
        parkItem.mIsLocalLayer = true;
        parkItem.mLocalLayerId = 2;
        parkItem.mEnable = MapLayerService.isLayerVisible(parkItem.mLocalLayerId);
        parkItem.mNameResId = R.string.maplayers_parking;
        isShow = MapLayerService.isLayerChecked(2);
        if (isShow) {
            parkItem.mCheck = true;
        } else {
            parkItem.mCheck = false;
        }

        // 餐饮
        MapLayerItem FoodItem = new MapLayerItem();
        FoodItem.mIsLocalLayer = true;
        FoodItem.mLocalLayerId = 3;
        FoodItem.mEnable = MapLayerService.isLayerVisible(FoodItem.mLocalLayerId);
        FoodItem.mNameResId = R.string.maplayers_food;
        isShow = MapLayerService.isLayerChecked(3);
        if (isShow) {
            FoodItem.mCheck = true;
        } else {
            FoodItem.mCheck = false;
        }

        // 宾馆
        MapLayerItem HotelItem = new MapLayerItem();
        HotelItem.mIsLocalLayer = true;
        HotelItem.mLocalLayerId = 4;
        HotelItem.mEnable = MapLayerService.isLayerVisible(HotelItem.mLocalLayerId);
        HotelItem.mNameResId = R.string.maplayers_hotel;
        isShow = MapLayerService.isLayerChecked(4);
        if (isShow) {
            HotelItem.mCheck = true;
        } else {
            HotelItem.mCheck = false;
        }

        // 娱乐
        MapLayerItem EntertainmentItem = new MapLayerItem();
        EntertainmentItem.mIsLocalLayer = true;
        EntertainmentItem.mLocalLayerId = 5;
        EntertainmentItem.mEnable = MapLayerService.isLayerVisible(EntertainmentItem.mLocalLayerId);
        EntertainmentItem.mNameResId = R.string.maplayers_entertainment;
        isShow = MapLayerService.isLayerChecked(5);
        if (isShow) {
            EntertainmentItem.mCheck = true;
        } else {
            EntertainmentItem.mCheck = false;
        }

        // 风景名胜
        MapLayerItem SightItem = new MapLayerItem();
        SightItem.mIsLocalLayer = true;
        SightItem.mLocalLayerId = 6;
        SightItem.mEnable = MapLayerService.isLayerVisible(SightItem.mLocalLayerId);
        SightItem.mNameResId = R.string.maplayers_spots;
        isShow = MapLayerService.isLayerChecked(6);
        if (isShow) {
            SightItem.mCheck = true;
        } else {
            SightItem.mCheck = false;
        }

        // 医院
        MapLayerItem HospitalItem = new MapLayerItem();
        HospitalItem.mIsLocalLayer = true;
        HospitalItem.mLocalLayerId = 7;
        HospitalItem.mEnable = MapLayerService.isLayerVisible(HospitalItem.mLocalLayerId);
        HospitalItem.mNameResId = R.string.maplayers_hospital;
        isShow = MapLayerService.isLayerChecked(7);
        if (isShow) {
            HospitalItem.mCheck = true;
        } else {
            HospitalItem.mCheck = false;
        }

        // Added in id order so each local item sits at the index equal to its id, ahead of all
        // plugin items.
        mMapLayerItems.add(gasItem);
        mMapLayerItems.add(gasStationItem);
        mMapLayerItems.add(parkItem);
        mMapLayerItems.add(FoodItem);
        mMapLayerItems.add(HotelItem);
        mMapLayerItems.add(EntertainmentItem);
        mMapLayerItems.add(SightItem);
        mMapLayerItems.add(HospitalItem);

    }

    /**
     * 填充第三方图层
     */
    private void fillPluginLayer() {
        // With no loaded plugins the list holds local items only.
        if (mLayerPlugin == null || mLayerPlugin.size() <= 0) {
            return;
        }

        if (mMapLayerItems == null) {
            return;
        }

        boolean isShow;
        for (PluginEntry plugin : mLayerPlugin) {
            MapLayerItem item = new MapLayerItem();
            // Plugin items are always enabled; only local items can be disabled by the service.
            item.mEnable = true;
            item.mIsLocalLayer = false;
            item.mLayerPlugin = plugin;

            // The saved check state is keyed by the plugin's package name, the same key
            // saveItemCheckStatus writes.
            isShow = MapLayerService.isPluginChecked(plugin.plugin.getPackageName());
            if (isShow) {
                item.mCheck = true;
            } else {
                item.mCheck = false;
            }
            // 每个第三方图层的图标序号递增INDEX_INCREMENT
            mCurrentBitmapIndex += INDEX_INCREMENT;
            item.mCategoryID = mCurrentBitmapIndex;
            mMapLayerItems.add(item);
        }
    }

    /**
     * 把获取到的Bundle转化成NaviPoi
     */
    final ArrayList<NaviPoi> fillUIPoiList(List<Bundle> bundle_poilist, int categoryID, String tag) {
        // Builds one flagged NaviPoi per bundle, in the bundles' order.
        ArrayList<NaviPoi> poiList = new ArrayList<NaviPoi>();
        {
            for (Bundle bundle : bundle_poilist) {
                NaviPoi item = new NaviPoi();
                item.szName = bundle.getString("name");
                item.szAddr = bundle.getString("address");
                item.szTel = bundle.getString("telephone");
                // Missing lon or lat keys give 0.
                item.Coord.x = bundle.getInt("lon", 0);
                item.Coord.y = bundle.getInt("lat", 0);
                // The entrance is stored as an offset from the POI and narrowed to short: lon 1000
                // with enter_lon 1250 gives 250, while an offset beyond the short range wraps.
                item.lNaviLon = (short) (bundle.getInt("enter_lon", 0) - item.Coord.x);
                item.lNaviLat = (short) (bundle.getInt("enter_lat", 0) - item.Coord.y);
                item.lAdminCode = bundle.getInt("admincode", 0);
                // icon_index picks an icon inside the plugin's block: with categoryID 1100 and
                // icon_index 2 the id is 1102, the same id LayerUseCallback pairs with icons[2].
                item.lCategoryID = bundle.getInt("icon_index", 0) + categoryID;
                item.flagged = true;
                String deepTitle = bundle.getString("deep_title");
                String deepContent = bundle.getString("deep_content");
                String deepOrigin = bundle.getString("deep_origin");
                String deepTime = bundle.getString("deep_time");
                Bundle[] deepOperas = (Bundle[]) bundle.getParcelableArray("deep_operas");
                // Rank records what a tip can offer: 3 with operations and a deep title, 2 with
                // operations only, 1 with no operations. Only items with operations get the tag
                // that getTipContent later uses to find their plugin.
                if (deepOperas != null) {
                    Bundle extras = new Bundle();
                    // 有用户操作
                    if (deepTitle != null) {
                        // 有深度信息
                        item.rank = 3;
                        extras.putString("deep_display_title", deepTitle);
                        extras.putString("deep_display_content", deepContent);
                        extras.putString("deep_display_origin", deepOrigin);
                        extras.putString("deep_display_time", deepTime);
                    } else {
                        item.rank = 2;
                    }
                    // The operations are kept in extras so getTipContent can find the one of
                    // opera_type 0.
                    extras.putParcelableArray("deep_operas", deepOperas);
                    item.extras = extras;
                    item.tag = tag;
                } else {
                    // 无用户操作
                    item.rank = 1;
                    // The deep strings are copied even when null, so readers of extras get null
                    // for any missing one.
                    Bundle extras = new Bundle();
                    extras.putString("deep_display_title", deepTitle);
                    extras.putString("deep_display_content", deepContent);
                    extras.putString("deep_display_origin", deepOrigin);
                    extras.putString("deep_display_time", deepTime);
                    item.extras = extras;
                }
                poiList.add(item);
            }
        }
        return poiList;
    }

    /**
     * 根据包名获取接入的第三方图层
     *
     * @param pkgName 包名
     */
    private ILayerPlugin getLayer(String pkgName) {
        // Returns null for an empty name, no plugins, or no loaded plugin with that package.
        if (pkgName == null || pkgName.length() <= 0 || mLayerPlugin == null || mLayerPlugin.size() <= 0) {
            return null;
        }

        for (PluginEntry entry : mLayerPlugin) {
            // Null entries and null wrappers are skipped and do not end the search.
            if (entry == null) {
                continue;
            }
            PluginWrapper wrapper = entry.plugin;
            if (wrapper == null) {
                continue;
            }
            if (pkgName.equals(wrapper.getPackageName())) {
                if (wrapper.mPlugin != null) {
                    return (ILayerPlugin) wrapper.mPlugin;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when no navi logic is set or the map centre is unknown; otherwise a bundle with
     * the centre coordinates, its admin code, road name and area name.
     */
    private Bundle getReqBundle() {
        Bundle returnBundle = null;
        if (mNaviLogic != null) {
            returnBundle = new Bundle();
            GMapCenterInfo mapCenterInfo = mNaviLogic.getMapCenterInfo();
            if (mapCenterInfo != null) {
                int admincode = mNaviLogic.getMapCenterAdmincode();
                String roadName = mapCenterInfo.szRoadName;
                // The area name is looked up from the centre's admin code through PoiManager.
                String areaName = PoiManager.getInstance().getAdareaName(admincode, 0);
                returnBundle.putInt("map_lon", mapCenterInfo.CenterCoord.x);
                returnBundle.putInt("map_lat", mapCenterInfo.CenterCoord.y);
                returnBundle.putInt("map_admincode", admincode);
                returnBundle.putString("map_roadname", roadName);
                returnBundle.putString("map_areaname", areaName);
            } else {
                returnBundle = null;
            }
        }

        return returnBundle;
    }

    /**
     * Mirrors showLocalLayer: id 0 removes the drawn favourites, and ids 1 to 7 clear their
     * priority bits by passing 0xffff minus the layer value as an AND mask; other ids do nothing.
     */
    private void hideLocalLayer(int localid) {
        switch (localid) {
            case 0:
                hideFavorite();
                break;

            case 1:
                changePriorityValue(false, 0xffff - GAS_VALUE);
                break;

            case 2:
                changePriorityValue(false, 0xffff - PARKING_VALUE);
                break;

            case 3:
                changePriorityValue(false, 0xffff - CATERING_VALUE);
                break;

            case 4:
                changePriorityValue(false, 0xffff - HOTEL_VALUE);
                break;

            case 5:
                changePriorityValue(false, 0xffff - ENTERTAINMENT_VALUE);
                break;

            case 6:
                changePriorityValue(false, 0xffff - SIGHT_VALUE);
                break;

            case 7:
                changePriorityValue(false, 0xffff - HOSPITAL_VALUE);
                break;

            default:
                break;
        }
    }

    /**
     * Stops the plugin's layer and asks the UI to remove the POIs that layer last drew; local
     * items are ignored.
     */
    private void hidePluginLayer(MapLayerItem mapLayerItem) {
        if (mapLayerItem.mLayerPlugin != null) {
            ILayerPlugin layer = (ILayerPlugin) mapLayerItem.mLayerPlugin.plugin.mPlugin;
            layer.unuseLayer();

            if (mLogicCallback != null) {
                // mPoiList is left on the item, so when the layer is shown again LayerUseCallback
                // treats it as the old set.
                mLogicCallback.onRemove(mapLayerItem.mPoiList);
            }
        }
    }

    /**
     * 初始化地图图层的状态（打开/关闭）
     */
    private void initMaplayers() {
        // Applies each saved state again through setItemChecked; disabled layers are switched off
        // even if they were checked, which also clears their mCheck.
        for (MapLayerItem item : mMapLayerItems) {
            if (item.mEnable) {
                setItemChecked(item, item.mCheck);
            } else {
                setItemChecked(item, false);
            }
        }
    }

    /**
     * 初始化地图图层的状态（打开）
     */
    final void initPluginMaplayers() {
        // Switches on only the plugin items that are checked, leaving local layers and unchecked
        // plugins untouched; used after plugin layers were reloaded.
        for (MapLayerItem item : mMapLayerItems) {
            if (!item.mIsLocalLayer) {
                if (item.mCheck) {
                    setItemChecked(item, item.mCheck);
                }
            }
        }
    }

    /**
     * Rebuilds mLayerPlugin from PluginManager; when no manager exists the previous entries are
     * kept.
     */
    private void queryPluginLayer() {
        if (mLayerPlugin == null) {
            mLayerPlugin = new ArrayList<PluginEntry>();
        }
        if (PluginManager.shareInstance() != null) {
            mLayerPlugin.clear();
            List<PluginWrapper> layerPlugins = PluginManager.shareInstance().queryPlugin(
                    ILayerPlugin.class.getName());
            if (layerPlugins != null) {
                int iSize = layerPlugins.size();
                for (int i = 0; i < iSize; i++) {
                    PluginWrapper plugin = layerPlugins.get(i);
                    // Each plugin is loaded against the application context. A returned type of 0
                    // leaves it out; any other type is stored with the entry so finish can unload
                    // it with that type.
                    int type = plugin.load(Tool.getTool().getApplicationContext(), null);
                    if (type != 0) {
                        PluginEntry entry = new PluginEntry(type, plugin);
                        mLayerPlugin.add(entry);
                    }
                }
            }
        }
    }

    /**
     * 刷新地址数据
     */
    final void refreshLayers() {
        // The old items are dropped, plugins are queried before the items are filled, and local
        // items are added before plugin items so ids 0 to 7 match indexes.
        if (mMapLayerItems == null) {
            mMapLayerItems = new ArrayList<MapLayerItem>();
        }
        mMapLayerItems.clear();
        queryPluginLayer();
        fillLocalLayer();
        fillPluginLayer();
    }

    /**
     * Applies a service change to a local layer's availability. Disabling also unchecks and hides
     * it; enabling only makes it selectable again and does not switch it back on.
     */
    final void refreshLocalLayers(int localId, boolean isShow) {
        for (MapLayerItem item : mMapLayerItems) {
            if (item.mIsLocalLayer) {
                if (localId == item.mLocalLayerId) {
                    item.mEnable = isShow;
                    if (!isShow) {
                        item.mCheck = false;
                        setItemChecked(item, false);
                    }
                }
            }
        }
    }

    /**
     * 移除第三方地图图层
     */
    final void removePluginMaplayers() {
        // Hides every checked plugin layer; setItemChecked also clears mCheck, so the states must
        // be saved before this call if they are to survive a reload.
        for (MapLayerItem item : mMapLayerItems) {
            if (!item.mIsLocalLayer) {
                if (item.mCheck) {
                    setItemChecked(item, false);
                }
            }
        }
    }

    /**
     * Persists each item's state; an empty or missing list saves nothing.
     */
    final void saveAllCheckStatus() {
        if (mMapLayerItems != null && mMapLayerItems.size() > 0) {
            for (MapLayerItem item : mMapLayerItems) {
                saveItemCheckStatus(item);
            }
        }
    }

    private void saveItemCheckStatus(MapLayerItem tempItem) {
        if (!tempItem.mEnable) { // 如果图层禁用，则把其状态置为false
            tempItem.mCheck = false;
        }

        if (tempItem.mIsLocalLayer) {
            // Local states are keyed by id and plugin states by package name, the same keys
            // fillLocalLayer and fillPluginLayer read back.
            MapLayerService.setLayerChecked(tempItem.mLocalLayerId, tempItem.mCheck);
        } else {
            MapLayerService.setPluginChecked(tempItem.mLayerPlugin.plugin.getPackageName(), tempItem.mCheck);
        }
    }

    /**
     * Returns the current instance without creating one; null before createInstance or after
     * finish.
     */
    public static IMapLayerLogic shareInstance() {
        return instance;
    }

    /**
     * Reads the user's favourites now but leaves the drawing to the main-thread handler. A null
     * list erases what was drawn; otherwise the copy() result of each favourite is flagged and
     * given the favourite icon id.
     */
    private void showFavorite() {
        Tool.LOG_I(TAG, "showFavorite");
        ArrayList<PoiInfo> poiList = PoiManager.getInstance().listFavorites(NaviApplication.userid);
        // 收藏夹为空
        if (poiList == null) {
            FavoriteEmptyTask task = new FavoriteEmptyTask(this);
            listenerHandler.post(task);
        } else {
            // 根据收藏夹数据显示收藏点
            ArrayList<NaviPoi> daoList = new ArrayList<NaviPoi>();
            for (int i = 0; i < poiList.size(); i++) {
                NaviPoi poi = ((NaviPoi) poiList.get(i)).copy();
                poi.flagged = true;
                poi.lCategoryID = MapIconCategory.FAVORITE.id;
                daoList.add(poi);
            }
            FavoriteShowTask task = new FavoriteShowTask(this, daoList);
            listenerHandler.post(task);
        }
    }

    /**
     * Id 0 draws the favourites; ids 1 to 7 OR their priority bits into the engine parameter;
     * other ids do nothing.
     */
    private void showLocalLayer(int localid) {
        switch (localid) {
            case 0:
                showFavorite();
                break;

            case 1:
                changePriorityValue(true, GAS_VALUE);
                break;

            case 2:
                changePriorityValue(true, PARKING_VALUE);
                break;

            case 3:
                changePriorityValue(true, CATERING_VALUE);
                break;

            case 4:
                changePriorityValue(true, HOTEL_VALUE);
                break;

            case 5:
                changePriorityValue(true, ENTERTAINMENT_VALUE);
                break;

            case 6:
                changePriorityValue(true, SIGHT_VALUE);
                break;

            case 7:
                changePriorityValue(true, HOSPITAL_VALUE);
                break;

            default:
                break;
        }
    }

    /**
     * Showing a plugin layer is just a fresh request around the map centre; the POIs arrive later
     * in LayerUseCallback.
     */
    private void showPluginLayer(MapLayerItem tempItem) {
        doRequest(tempItem);
    }

    @Override
    public void connectService(IBinder binder) {
        // The listener is built once, so later reconnects and disconnectService use the same
        // object.
        if (mCallback == null) {
            mCallback = new MapLayerLogicImpl.MapLayerBinderCallback(MapLayerLogicImpl.this);
        }
        // The cast expects the binder of the map layer service; a null binder registers nothing.
        mMapLayerBinder = (MapLayerBinder) binder;
        if (mMapLayerBinder != null) {
            mMapLayerBinder.registerCallback(mCallback);

            if (isFirstReq) {
                mMapLayerBinder.requestLayers();
                isFirstReq = false;
            }
        }
    }

    @Override
    public void disconnectService() {
        // Does nothing when no service was connected.
        if (mMapLayerBinder != null) {
            mMapLayerBinder.unregisterCallback(mCallback);
        }
    }

    @Override
    public void doAutoRequest(boolean isDoRequest) {
        // Sends a new request for each checked plugin layer on every call; checked local layers
        // are applied again only when isDoRequest is true. Unchecked items are never touched.
        for (MapLayerItem tempItem : mMapLayerItems) {
            if (tempItem.mCheck) {
                if (!tempItem.mIsLocalLayer) {
                    doRequest(tempItem);
                } else {
                    if (isDoRequest) {
                        setItemChecked(tempItem, true);
                    }
                }
            }
        }
    }

    @Override
    public void doForceUpdate() {
        // 主动更新标记
        if (updateItem != null) {
            // Needs saveForceUpdate first; a local item or a missing binder makes this do nothing.
            if (!updateItem.mIsLocalLayer) {
                if (mMapLayerBinder != null) {
                    if (updateItem.mLayerPlugin != null) {
                        if (updateItem.mLayerPlugin.plugin != null) {
                            PluginWrapper plugin = updateItem.mLayerPlugin.plugin;
                            if (plugin != null) {
                                updateItem.mUpdateNeed = false;
                                String pkg = plugin.getPackageName();
                                // The update info comes from the map that onRequestFinish fills,
                                // and is removed once handed to the service.
                                LayerUpdateInfo layerUpdateInfo = mUpdateHashMap.get(pkg);
                                mMapLayerBinder.forceUpdate(layerUpdateInfo);
                                mUpdateHashMap.remove(pkg);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish(Context appContext) {
        // Dropping the callback first means nothing after this point reaches the UI, including
        // tasks already posted to the handler, which all check it.
        mLogicCallback = null;
        SettingsObserver.getInstance().removeListener(this);
        saveAllCheckStatus();
        if (mLayerPlugin != null && mLayerPlugin.size() > 0) {
            for (PluginEntry plugin : mLayerPlugin) {
                // Each plugin is unloaded with the type its load returned.
                plugin.plugin.unload(plugin.pluginType);
            }
        }
        super.finish(appContext);
        // After this shareInstance returns null and createInstance builds a fresh object with
        // empty state.
        instance = null;
    }

    @Override
    public void reset() {
        // The layers keep their checked states and data across a simulated navigation.
    }

    @Override
    public ArrayList<MapLayerItem> getAllLayerItems() {
        return mMapLayerItems;
    }

    @Override
    public ViewMode getCurrentViewMode() {
        // Defaults to north when no navi logic or view info is available; any engine mode other
        // than north, car or 3D is reported as AR.
        ViewMode mode = ViewMode.MapLayer_VM_NORTH;
        if (mNaviLogic != null) {
            GMapViewInfo viewInfo = mNaviLogic.GetMapViewInfo();
            if (viewInfo != null) {
                if (viewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_NORTH) {
                    mode = ViewMode.MapLayer_VM_NORTH;
                } else if (viewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_CAR) {
                    mode = ViewMode.MapLayer_VM_CAR;
                } else if (viewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_3D) {
                    mode = ViewMode.MapLayer_VM_3D;
                } else {
                    mode = ViewMode.MapLayer_VM_AR;
                }
            }
        }

        return mode;
    }

    @Override
    public ArrayList<MapLayerItem> getEnableLayerItems() {
        // Returns a new list of the enabled items in list order; the items themselves are shared,
        // so changes to them show in mMapLayerItems.
        ArrayList<MapLayerItem> mItems = new ArrayList<IMapLayerLogic.MapLayerItem>();
        for (MapLayerItem tempItem : mMapLayerItems) {
            if (tempItem.mEnable) {
                mItems.add(tempItem);
            }

        }
        return mItems;
    }

    @Override
    public ArrayList<PoiText> getPoiDeeps(String tag, Bundle param) {
        // tag is a plugin package name, as fillUIPoiList stores it in NaviPoi.tag.
        ILayerPlugin layer = getLayer(tag);
        Bundle bundleResult = layer.executeOpera(param);
        if (bundleResult != null) {
            // Each result bundle becomes a PoiText whose fields take other meanings: address holds
            // the title, phone the content, province the origin, city the time and title the
            // picture URL. A missing result list gives null, not an empty list.
            Parcelable[] parcelables = bundleResult.getParcelableArray("opera_result_list");
            if (parcelables != null) {
                Bundle[] bundles = (Bundle[]) parcelables;
                ArrayList<PoiText> textLists = new ArrayList<PoiText>();
                for (Bundle bundle : bundles) {
                    PoiText text = new PoiText();
                    text.address = bundle.getString("opera_result_title");
                    text.phone = bundle.getString("opera_result_content");
                    text.province = bundle.getString("opera_result_origin");
                    text.city = bundle.getString("opera_result_time");
                    text.title = bundle.getString("opera_result_picurl");
                    textLists.add(text);
                }

                return textLists;
            }
        }
        return null;
    }

    /**
     * POI of the last getTipContent call, kept so the UI can match the tip result delivered later
     * to its POI through getTipPoi.
     */
    private NaviPoi getContentPoi = null;

    @Override
    public void getTipContent(NaviPoi poi) {
        // The POI is remembered even when no request follows.
        getContentPoi = poi;
        String pkg = null;
        Bundle param = null;
        Bundle extras = poi.extras;
        String content = extras.getString("deep_display_content");
        // A POI that already has deep content needs no request; otherwise the first operation of
        // opera_type 0 is used, with the POI's tag naming the plugin. Only POIs from fillUIPoiList
        // that carried operations have both.
        if (content == null) {
            Bundle[] operas = (Bundle[]) extras.getParcelableArray("deep_operas");
            if (operas != null) {
                for (Bundle opera : operas) {
                    if (opera.getInt("opera_type", -1) == 0) {
                        pkg = poi.tag;
                        param = opera;
                        break;
                    }
                }
            }
        }
        if (pkg != null && param != null) {
            ILayerPlugin layer = getLayer(pkg);
            // The result arrives later through LayerOperaCallback as onGetTipContentResult.
            layer.startOpera(new MapLayerLogicImpl.LayerOperaCallback(MapLayerLogicImpl.this), param);
        }
    }

    @Override
    public NaviPoi getTipPoi() {
        return getContentPoi;
    }

    @Override
    public void goNextViewMode() {
        // Cycles north to car to 3D and back to north; in AR mode nothing changes.
        ViewMode mode = getCurrentViewMode();
        if (mode == ViewMode.MapLayer_VM_NORTH) {
            setCurrentViewMode(ViewMode.MapLayer_VM_CAR);
        } else if (mode == ViewMode.MapLayer_VM_CAR) {
            setCurrentViewMode(ViewMode.MapLayer_VM_3D);
        } else if (mode == ViewMode.MapLayer_VM_3D) {
            setCurrentViewMode(ViewMode.MapLayer_VM_NORTH);
        }
    }

    /**
     * 隐藏收藏的图层
     */
    public void hideFavorite() {
        // Removes the drawn favourites and records the layer as unchecked in MapLayerService, so
        // the SettingsObserver path in onEventOccured stops redrawing them.
        if (mLogicCallback != null) {
            mLogicCallback.onRemove(lastFavoritePoi);
        }
        lastFavoritePoi = null;
        MapLayerService.setLayerChecked(0, false);
    }

    @Override
    public void onCreate(Application appContext, ILogicCallback callback) {
        // The one-time block builds the items before initMaplayers needs them and registers for
        // favourite changes.
        super.onCreate(appContext, callback);
        if (isFirstStart) {
            refreshLayers();
            SettingsObserver.getInstance().addListener(this);
            mNaviLogic = NaviLogic.shareInstance();
            mMapFavoriteIcon = Tool.loadImage(mApplication, R.drawable.maplayer_favorites);
            isFirstStart = false;
        }
        // initMaplayers runs before the new callback is stored, so its check and uncheck
        // notifications go to the callback set before, or to none on the first start.
        initMaplayers();
        mLogicCallback = (IMapLayerLogicCallBack) callback;
    }

    @Override
    public void onDestory(Context appContext) {
        // Takes the drawn favourites off the map; the instance survives unless the destroy came
        // from the user, so shareInstance keeps returning it otherwise.
        if (lastFavoritePoi != null) {
            if (Tool.LOG)
                Tool.LOG_E("rzc.autonavi70_hmi", "[MapLayerLogicImpl] onDestory: lastFavoritePoi != null  ");
            if (mLogicCallback != null) {
                mLogicCallback.onRemove(lastFavoritePoi);
            }
            lastFavoritePoi = null;
        }

        if (super.isUserDestory()) {
            instance = null;
        }
    }

    @Override
    public void onEventOccured(EventSource eventSource, Object param) {
        // 收藏夹观察者回调
        if (eventSource instanceof SettingsObserver) {
            Tool.LOG_I(TAG, "onEventOccured");
            // Reacts only while the favourites layer is checked in MapLayerService, and only to
            // EventData of type 0, whose payload is read as an Integer count.
            if (MapLayerService.isLayerChecked(0)) {
                Tool.LOG_I(TAG, "isFavoriteShown");
                if (param instanceof EventData) {
                    EventData eventData = (EventData) param;
                    if (eventData.type == 0) {
                        int num = (Integer) eventData.payload;
                        // 根据收藏夹数据显示收藏点
                        ArrayList<PoiInfo> poiList = PoiManager.getInstance().listFavorites(NaviApplication.userid);
                        // 移除之前显示的收藏点
                        if (poiList == null) {
                            if (mLogicCallback != null) {
                                // An empty favourite list still goes through onDataChanged, with
                                // the old points and a null new list.
                                mLogicCallback.onDataChanged(lastFavoritePoi, null, mMapFavoriteIcon, num);
                            }
                            lastFavoritePoi = null;
                        } else {
                            ArrayList<NaviPoi> daoList = new ArrayList<NaviPoi>();
                            for (int i = 0; i < poiList.size(); i++) {
                                NaviPoi poi = ((NaviPoi) poiList.get(i)).copy();
                                poi.lCategoryID = MapIconCategory.FAVORITE.id;
                                poi.flagged = true;
                                daoList.add(poi);
                            }
                            if (mLogicCallback != null) {
                                // The old list and the new copies are passed together so the UI
                                // can swap them in one step; num from the event is passed on
                                // unchanged.
                                mLogicCallback.onDataChanged(lastFavoritePoi, daoList, mMapFavoriteIcon, num);
                            }
                            lastFavoritePoi = daoList;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean reachMaxPluginNum() {
        // Counts checked plugin items; with MAX_PLUGINLAYER_NUM at 1, one checked plugin already
        // makes this true. Local layers never count.
        boolean ret = false;
        int size = MAX_PLUGINLAYER_NUM;
        int realSize = 0;

        for (MapLayerItem item : mMapLayerItems) {
            if (!item.mIsLocalLayer) {
                if (item.mCheck) {
                    realSize++;
                }
            }
        }

        if (realSize >= size) {
            ret = true;
        }

        return ret;
    }

    @Override
    public void saveForceUpdate(MapLayerItem item) {
        // Only stores the item; doForceUpdate acts on it later.
        updateItem = item;
    }

    @Override
    public void setCurrentViewMode(ViewMode mode) {
        // mNaviLogic must be set, which onCreate does on first start. North and car are set
        // directly; 3D passes minimum pitch minus current pitch, so pitch 40 with minimum 10 gives
        // -30; any other mode starts AR by a broadcast to the navigator package that also reaches
        // stopped packages. The UI is told of the requested mode in every case.
        if (mode == ViewMode.MapLayer_VM_NORTH) {
            mNaviLogic.getMapOperator().setMapViewMode(GMapViewMode.GMAPVIEW_MODE_NORTH, false);
        } else if (mode == ViewMode.MapLayer_VM_CAR) {
            mNaviLogic.getMapOperator().setMapViewMode(GMapViewMode.GMAPVIEW_MODE_CAR, false);
        } else if (mode == ViewMode.MapLayer_VM_3D) {
            GMapViewInfo viewInfo = mNaviLogic.GetMapViewInfo();
            mNaviLogic.getMapOperator().adjustMapElevation(viewInfo.fMinPitchAngle - viewInfo.fPitchAngle);
        } else {
            Intent intent = new Intent("com.autonavi.xmgd.plugin.action.ar.start");
            intent.setPackage("com.autonavi.xmgd.navigator.tob");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mAppContext.sendBroadcast(intent);
        }
        if (mLogicCallback != null) {
            mLogicCallback.onViewModeCheck(mode);
        }
    }

    /**
     * 同时操作复选框和地图图层的打开和关闭
     */
    @Override
    public void setItemChecked(MapLayerItem tempItem, boolean isChecked) {
        // mCheck is set before the layer is shown or hidden, because LayerUseCallback drops
        // results for unchecked items and saveAllCheckStatus persists mCheck.
        if (tempItem.mIsLocalLayer) { // 本地图层
            if (isChecked) {
                tempItem.mCheck = true;
                showLocalLayer(tempItem.mLocalLayerId);
            } else {
                tempItem.mCheck = false;
                hideLocalLayer(tempItem.mLocalLayerId);
            }

        } else { // 第三方图层
            if (isChecked) {
                tempItem.mCheck = true;
                showPluginLayer(tempItem);
            } else {
                tempItem.mCheck = false;
                hidePluginLayer(tempItem);
            }

        }

        // The UI hears about each call, even when the state did not change.
        if (mLogicCallback != null) {
            if (isChecked) {
                mLogicCallback.onMapLayerItemCheck(tempItem);
            } else {
                mLogicCallback.onMapLayerItemUnCheck(tempItem);
            }

        }
    }

    /**
     * Receives the POIs a plugin layer found around the map centre and draws them in place of the
     * ones it drew before. icons[i] is the picture of the POIs whose icon_index is i.
     */
    static class LayerUseCallback implements ILayerPlugin.ILayerUseCallback {
        final MapLayerLogicImpl logic;
        final MapLayerItem item;

        LayerUseCallback(MapLayerLogicImpl logic, MapLayerItem item) {
            this.logic = logic;
            this.item = item;
        }

        @Override
        public void onLayerResult(final List<Bundle> pois, final Bitmap[] icons) {
            // The result is posted to the main-looper handler, so the item and the UI are touched
            // on the main thread, in order with other posted tasks.
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A layer unchecked while its request ran draws nothing.
                    if (!item.mCheck || pois == null) {
                        return;
                    }
                    ArrayList<NaviPoi> poiList = logic.fillUIPoiList(pois, item.mCategoryID,
                            item.mLayerPlugin.plugin.getPackageName());
                    // layers alternates icon id and bitmap: with mCategoryID 1100 and two icons it
                    // is [1100, icons[0], 1101, icons[1]]. No icons gives an empty array.
                    int count = icons == null ? 0 : icons.length;
                    Object[] layers = new Object[count * 2];
                    for (int i = 0; i < count; i++) {
                        layers[i * 2] = item.mCategoryID + i;
                        layers[i * 2 + 1] = icons[i];
                    }
                    // The new list replaces the old one on the item; the first result for an item
                    // goes to onAdd, later ones to onDataChanged with the previous set.
                    ArrayList<NaviPoi> oldList = item.mPoiList;
                    item.mPoiList = poiList;
                    if (logic.mLogicCallback != null) {
                        if (oldList != null) {
                            logic.mLogicCallback.onDataChanged(oldList, poiList, layers);
                        } else {
                            logic.mLogicCallback.onAdd(poiList, layers);
                        }
                    }
                }
            });
        }

        @Override
        public void onLayerError(final String error) {
            // Errors are also forwarded on the main thread.
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Receives the tip text a plugin built for the POI of getTipContent.
     */
    static class LayerOperaCallback implements ILayerPlugin.ILayerOperaCallback {
        final MapLayerLogicImpl logic;

        LayerOperaCallback(MapLayerLogicImpl logic) {
            this.logic = logic;
        }

        @Override
        public void onOperaResult(final String content) {
            // Posted like layer results; the UI can pair the text with the POI from getTipPoi.
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onGetTipContentResult(content);
                    }
                }
            });
        }

        @Override
        public void onOperaError(final String error) {
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Listens to the map layer service: local layers switched on or off, plugin layers installed
     * or removed, and the update list (plugins with a newer version get mUpdateNeed).
     */
    static class MapLayerBinderCallback implements LayerEventListener {
        final MapLayerLogicImpl logic;

        MapLayerBinderCallback(MapLayerLogicImpl logic) {
            this.logic = logic;
        }

        @Override
        public void onDowloadFinish(LayerUpdateInfo update, int result) {
            // A successful download is followed by onPluginLayerEnablChanged, which reloads the
            // plugin layers.
        }

        @Override
        public void onLocalLayerEnablChanged(final int idx, final boolean enabled) {
            // The list change and the UI refresh run on the main thread after the service call
            // returns.
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    logic.refreshLocalLayers(idx, enabled);
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onMapLayerItemChanged();
                    }
                }
            });
        }

        @Override
        public void onPluginLayerEnablChanged(String packageName, boolean enabled) {
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The shown states are saved before the plugin layers are taken off, so the
                    // reloaded layers come back as they were.
                    logic.saveAllCheckStatus();
                    logic.removePluginMaplayers();
                    // Rebuilding drops the old items, queries the plugins again and reads the
                    // saved states; initPluginMaplayers then sends a request for each checked
                    // plugin layer.
                    logic.refreshLayers();
                    logic.initPluginMaplayers();
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onMapLayerItemChanged();
                    }
                }
            });
        }

        @Override
        public void onRequestError(final String error, String msg) {
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onError(error);
                    }
                }
            });
        }

        @Override
        public void onRequestFinish(final ArrayList<LayerUpdateInfo> result) {
            logic.listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only entries marked updatable and carrying a package are used; a plugin is
                    // matched by package name ignoring case, but the map key is the item's own
                    // package name, which doForceUpdate reads.
                    if (result == null) {
                        return;
                    }
                    for (LayerUpdateInfo info : result) {
                        if (info == null || info.packageName == null || info.status != LayerType.STATUS_UPDATABLE) {
                            continue;
                        }
                        // The map entries outlive refreshLayers, but mUpdateNeed lives on the
                        // items and is lost when they are rebuilt.
                        for (MapLayerItem item : logic.mMapLayerItems) {
                            if (!item.mIsLocalLayer && item.mLayerPlugin != null
                                    && info.packageName.equalsIgnoreCase(item.mLayerPlugin.plugin.getPackageName())) {
                                item.mUpdateNeed = true;
                                logic.mUpdateHashMap.put(item.mLayerPlugin.plugin.getPackageName(), info);
                            }
                        }
                    }
                    // The UI is told once after all entries, so it can show the update markers.
                    if (logic.mLogicCallback != null) {
                        logic.mLogicCallback.onMapLayerItemChanged();
                    }
                }
            });
        }
    }

    /**
     * Takes the favourites last drawn off the map (the favourite list is empty).
     */
    static class FavoriteEmptyTask implements Runnable {
        final MapLayerLogicImpl logic;

        FavoriteEmptyTask(MapLayerLogicImpl logic) {
            this.logic = logic;
        }

        @Override
        public void run() {
            // Runs on the main handler; onRemove is called only when something was drawn.
            if (logic.lastFavoritePoi != null && logic.mLogicCallback != null) {
                logic.mLogicCallback.onRemove(logic.lastFavoritePoi);
            }
            logic.lastFavoritePoi = null;
        }
    }

    /**
     * Draws the favourites with the favourite icon, in place of the ones drawn before.
     */
    static class FavoriteShowTask implements Runnable {
        final MapLayerLogicImpl logic;
        final ArrayList<NaviPoi> daoList;

        FavoriteShowTask(MapLayerLogicImpl logic, ArrayList<NaviPoi> daoList) {
            this.logic = logic;
            this.daoList = daoList;
        }

        @Override
        public void run() {
            // With no callback the list is still recorded as drawn. The last onDataChanged
            // argument here is the ordinal of the current view mode, where onEventOccured passes
            // the event's number.
            if (logic.mLogicCallback != null) {
                if (logic.lastFavoritePoi != null) {
                    logic.mLogicCallback.onDataChanged(logic.lastFavoritePoi, daoList,
                            logic.mMapFavoriteIcon, logic.getCurrentViewMode().ordinal());
                } else {
                    // The first favourite set is added with the icon alone, without a view mode
                    // argument.
                    logic.mLogicCallback.onAdd(daoList, logic.mMapFavoriteIcon);
                }
            }
            logic.lastFavoritePoi = daoList;
        }
    }
}
