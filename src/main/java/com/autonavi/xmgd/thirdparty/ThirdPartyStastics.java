/*
 * Sends usage and error statistics to the Umeng analytics agent (MobclickAgent) for the navigation
 * app. Static helpers turn app values into fixed event ids and forward them, mostly through the
 * onEvent overloads, which use the application context from Tool. The values covered are route
 * rules, map layer ids, search type codes, setting choices and plugin package names. A lazily
 * created singleton also keeps per-route state: calRealDistance adds up driven distance from
 * location fixes, addRecaculateTime counts reroutes, and doRouteFinishStatistics reports both as
 * bucketed events and resets them. destroy drops the singleton, so the next getInstance starts
 * again from zero counts.
 */
package com.autonavi.xmgd.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class ThirdPartyStastics
{
    /**
     * Shared instance holding the per-route counters; it is null until getInstance is first called
     * and null again after destroy.
     */
    private static ThirdPartyStastics instance = null;
    
    /**
     * 导航距离
     */
    private long naviDistance = 0;
    
    /**
     * 重新计算次数
     */
    private int recaculateTime = 0;
    
    /**
     * Last fix accepted into the distance sum. Each segment is measured from it, so it moves only
     * when a segment is added, and it is cleared after the distance is reported.
     */
    private Location lastLocation;

    /**
     * Returns the shared instance, creating a fresh one with zero distance and a zero reroute
     * count if none exists or destroy was called.
     */
    public static ThirdPartyStastics getInstance()
    {
        if(instance == null)
            instance = new ThirdPartyStastics();
        
        return instance;
    }
    
    /**
     * Only clears the static reference. doRouteFinishStatistics checks this field, so calling it
     * on a reference obtained earlier then reports nothing.
     */
    public static void destroy()
    {
        instance = null;
    }
    
    /**
     * Forwards the activity lifecycle to MobclickAgent, which uses resume and pause calls to
     * measure sessions.
     */
    public static void onResume(Context context) 
    {
        MobclickAgent.onResume(context);
    }
    
    public static void onPause(Context context) 
    {
        MobclickAgent.onPause(context);
    }
    
    public static void SetDebug(boolean enable)
    {
        MobclickAgent.setDebugMode(enable);
    }
    
    /**
     * Reports a bare event id; the log line is written only when Tool.LOG is on.
     */
    public static void onEvent(String obj) 
    {
        MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), obj);
        if(Tool.LOG)
        	Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent id:" + obj);
    }
    
    /**
     * str is sent as the event's label, so one id is split by value, for example a layer event
     * labelled "显示" or "隐藏".
     */
    public static void onEvent(String obj, String str) 
    {
        MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), obj, str);
        if(Tool.LOG)
        	Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent event:"  + str + " id:" + obj);
    }
    
    /**
     * Passes the attribute map straight to the agent and, unlike the other overloads, writes no
     * log line.
     */
    public static void onEvent(String obj, HashMap<String,String> map) 
    {
        MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), obj, map);
    }
    
    /**
     * Wraps one key/value pair in a new map, so the event carries a single attribute; for example
     * the key is a layer title and the value is "显示".
     */
    public static void onEvent(String obj, String key, String value) 
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        if(Tool.LOG)
        	Tool.LOG_I("autonavi70_hmi", "[Stastics] onEvent event:"  + map.toString() + " id:" + obj);
        MobclickAgent.onEvent(Tool.getTool().getApplicationContext(), obj, map);
    }
    
    public static void reportError(String error) 
    {
        // A null message is ignored and nothing is sent.
        if (error != null)
        {
            MobclickAgent.reportError(Tool.getTool().getApplicationContext(), error);
            
            if(Tool.LOG)
            	Tool.LOG_I("autonavi70_hmi", "[Stastics] reportError:" + error);
        }
    }
    
    public static void reportError(Throwable error) 
    {
        // Same null rule as the String variant; the Throwable itself goes to the agent and only
        // its toString is logged.
        if (error != null)
        {
            MobclickAgent.reportError(Tool.getTool().getApplicationContext(), error);
            if(Tool.LOG)
            	Tool.LOG_I("autonavi70_hmi", "[Stastics] reportError:" + error.toString());
        }
    }
    
    //======添加统计点start======
    /**
     * 路由规则统计
     * @param rule：路由规则
     */
    public static void routeRuleStatistics(int rule)
    {
        String id = "";
        // An empty id means the rule is unknown, so any value other than 0, 1 or 2 sends nothing.
        switch(rule)
        {
        case 0:
            id = "Overview_Recommend";
            break;

        case 1:
            id = "Overview_Other1";
            break;

        case 2:
            id = "Overview_Other2";
            break;

        default:
            break;
        }
        
        if(id != "")
            onEvent(id);
    }
    
    /**
     * 自定义图层是否显示统计
     * @param item:自定义图层item
     * @param check：自定义图层是否显示
     */
    @SuppressWarnings("static-access")
    public static void mapLayerCheckStatistics(MapLayerItem item, boolean check)
    {
        if(item == null)
            return;
        
        // Label sent with the event: "显示" when the layer is switched on, "隐藏" when it is switched
        // off.
        String check_stastics = "显示";
        
        if(!check)
            check_stastics = "隐藏";
        
        // A layer with no plugin wrapper is built in and is identified by mLocalLayerId. Any other
        // layer comes from a plugin and is identified by its title.
        if(item.mLayerPlugin == null)
        {//本地图层
            
            String id = "";
            // Ids 0 to 7 each map to one event, but the cases are not in numeric order, so check
            // the whole switch before adding one. Any other id sends nothing.
            switch(item.mLocalLayerId)
            {
            case 0:
                id = "Layer_Favorite";
                break;

            case 1:
                id = "Layer_Gas";
                break;

            case 7:
                id = "Layer_Hospital";
                break;

            case 2:
                id = "Layer_Parking";
                break;

            case 4:
                id = "Layer_Room";
                break;

            case 5:
                id = "Layer_Recreation";
                break;

            case 3:
                id = "Layer_Food";
                break;

            case 6:
                id = "Layer_Scenic";
                break;

            default:
                break;
            }

            if(id != "")
            {
                if(Tool.LOG)
                	Tool.LOG_I("autonavi70_hmi","[Stastics] 本地图层");
                // For example, id 1 switched off gives the event Layer_Gas with the label "隐藏".
                onEvent(id, check_stastics);
            }

        }
        else
        {//download图层
            
            String title = "";
            // Without an inner plugin the title stays empty, and the method returns below without
            // reporting.
            if(item.mLayerPlugin.plugin != null)
                title = item.mLayerPlugin.plugin.getTitle(Locale.SIMPLIFIED_CHINESE);//图层名称
            
            if(title.equalsIgnoreCase(""))
                return;
            
            String id = "Layer_Network";
            // All plugin layers share one event id. The layer title is the attribute key and the
            // show/hide word is its value, so each layer is counted separately.
            onEvent(id, title, check_stastics);
        }
    }
    
    /**
     * 周边搜索类型分类统计
     * @param type：搜索类型
     */
    public static void aroundSearchTypeStatistics(int type)
    {
        String id = "";
        // Codes must match a case exactly; any other code falls to default and nothing is sent.
        switch(type)
        {
        case 16777216:
            id = "Nearby_Gas";
            break;
            
        case 50331648:
            id = "Nearby_Restaurant";
            break;

        case 251658240:
            id = "Nearby_Government";
            break;

        case 100663296:
            id = "Nearby_Mall";
            break;

        case 33554432:
            id = "Nearby_Parking";
            break;

        case 234881024:
            id = "Nearby_Corporate";
            break;

        case 117440512:
            id = "Nearby_Automotive_Services";
            break;

        case 67108864:
            id = "Nearby_Hotel";
            break;

        case 134217728:
            id = "Nearby_Living_Services";
            break;

        case 218103808:
            id = "Nearby_Building";
            break;

        case 184549376:
            id = "Nearby_Financial";
            break;

        case 83886080:
            id = "Nearby_Scenery";
            break;

        case 150994944:
            id = "Nearby_Transport";
            break;

        case 201326592:
            id = "Nearby_Hospital_Pharmacy";
            break;

        case 167772160:
            id = "Nearby_Entertainment";
            break;

        default:
            id = "";
            break;
        }
        
        if(id != "")
            onEvent(id);
    }
    
    /**
     * 沿途搜索类型分类统计
     * @param type：搜索类型
     */
    public static void alongRouteSearchStatistics(int type)
    {
        String id = "";
        
        // Follows the same pattern: five exact codes map to events and any other code reports
        // nothing.
        switch(type)
        {
        case 10000:
            id = "Along_Route_Gas_Stations";
            break;

        case 40000:
            id = "Along_Route_Catering";
            break;

        case 150400:
            id = "Along_Route_Toilets";
            break;

        case 70000:
            id = "Along_Route_scenic_spots";
            break;

        case 50000:
            id = "Along_Route_hotel";
            break;

        default:
            id = "";
            break;
        }
        
        if(id != "")
            onEvent(id);
    }
    
    /**
     * 导航设置统计
     * @param type：设置类型
     * @param value：设置的值(被选中时的index);
     */
    public static void naviSettingStatistics(int type, int value)
    {
        String id = "";
        
        // 字符串数组资源，-1 表示不统计
        int idx = 2131099657;
        
        // Each branch picks an event id and, for some types, its own string-array resource. Types
        // without their own array keep the default set above. An unrecognised type keeps the empty
        // id, gets idx -1 and sends no event.
        if(type == NaviSettings.FONT_SIZE)
        {
            id = "Setting_Font";
            idx = 2131099650;
        }
        else if(type == NaviSettings.DAY_NIGHT_MODE)
        {
            id = "Setting_Day_Night";
            idx = 2131099654;
        }
        else if(type == NaviSettings.ZOOM_VIEW)
            id = "Setting_Automatic_Scaling";
        else if(type == NaviSettings.MAP_VIEW_MODE)
            id = "Setting_Voice";
        else if(type == NaviSettings.PROMPT_OPTION)
        {
            id = "Setting_Voice_Frequency";
            idx = 2131099658;

        }
        else if(type == NaviSettings.VOICE_PROMPT)
        {
            id = "Setting_Voice_Category";
            idx = 2131099655;
            // Voice prompt choices are read one element further into the array; for example,
            // selected index 0 reads element 1.
            value = value + 1;

        }
        else if(type == NaviSettings.SAFETY_INFO)
            id = "Setting_EDog";
        else if(type == NaviSettings.LANE_GUIDE)
        {
            id = "Setting_Backlight";
            idx = 2131099659;
        }
        else if(type == NaviSettings.ROUTE_PASS)
            id = "Setting_Compass";
        else if(type == NaviSettings.MAP_CONTENT)
            id = "Setting_Block_Diagram";
        else if(type == NaviSettings.FOOTPOINT_STYLE)
            id = "Setting_Welcome_Message";
        else if(type == NaviSettings.SCREEN_ORIENTATION)
            id = "Setting_push";
        else
            idx = -1;
        
        try
        {

            // value indexes the chosen string array, and the element's text becomes the event
            // label. An index outside the array throws; the catch below only logs it, so no event
            // is sent.
            if(id != "" && idx != -1)
            {
                String name = Tool.getTool().getApplicationContext().getResources().getStringArray(idx)[value];
                
                onEvent(id, name);
                if(Tool.LOG)
                	Tool.LOG_I("autonavi70_hmi", "[Stastics] naviSettingStatistics send success, event：" + id + " value:" + name);
            }
            
        }
        catch(Exception ex)
        {
            if(Tool.LOG)
            	Tool.LOG_E("autonavi70_hmi", "[Stastics] naviSettingStatistics Exception");
        }
    }
    
    /**
     * 皮肤使用统计
     * @param str：包名
     */
    public static void skinUseStatistics(String str)
    {
        // A null package name is dropped; otherwise the name itself is the label.
        if(str != null)
            onEvent("Skin_USE", str);
    }
    
    /**
     * 皮肤（安装、卸载）统计
     * @param pkg：包名
     * @param install
     */
    public static void skinStatistics(String pkg, int install)
    {
        PluginWrapper wrapper = null;
        // A missing plugin manager or an unknown package ends the method without reporting.
        PluginManager pm = PluginManager.shareInstance();
        if(pm != null)
            wrapper = pm.queryPluginWithPackageName(pkg);
        else
            return;
        
        if(wrapper == null)
            return;
        
        // The title is taken in simplified Chinese, so the label is the same whatever the device
        // locale.
        String title = wrapper.getTitle(Locale.SIMPLIFIED_CHINESE);//皮肤名称
        
        String id = null;
        
        // 0 means install and 1 means uninstall. Any other value leaves id null, so nothing is
        // sent.
        switch(install)
        {
        case 0:
            id = "Skin_Install";
            break;
            
        case 1:
            id = "Skin_Uninstall";
            break;
            
        }
        
        if(title != null && id != null)
        {
            onEvent(id, title);
        }
    }
    
    /**
     * 车主语音、监控使用统计
     * @param str：包名
     */
    public static void carOwnerUseStatistics(String str)
    {
        // Follows the same rule as skinUseStatistics: null is ignored and the package name is the
        // label.
        if(str != null)
            onEvent("CarOwner_Plugin_USE", str);
    }
    
    /**
     * 车主语音、监控（安装、卸载、升级）统计
     * @param pkg:包名
     * @param install
     */
    public static void carOwnerPluginStatistics(String pkg, int install)
    {
        PluginWrapper wrapper = null;
        PluginManager pm = PluginManager.shareInstance();
        if(pm != null)
            wrapper = pm.queryPluginWithPackageName(pkg);
        else
            return;
        
        if(wrapper == null)
            return;
        
        String title = wrapper.getTitle(Locale.SIMPLIFIED_CHINESE);//插件名称
        
        String id = null;
        
        // Adds 2 for upgrade to the install and uninstall codes; any other value reports nothing.
        switch(install)
        {
        case 0:
            id = "CarOwner_Plugin_Install";
            break;
            
        case 1:
            id = "CarOwner_Plugin_UnInstall";
            break;
        case 2:
            id = "CarOwner_Plugin_Upgrade";
            break;
        }
        
        if(title != null && id != null)
            onEvent(id, title);
    }
    
    public static void internationalStatistics(Context ctx)
    {
        SharedPreferences pref = ctx.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
        boolean isTwMode = pref.getBoolean(
                "in_taiwan_mode", false);
    }
    
    //======添加统计点end======
    
    //======导航距离统计start======
    
    /**
     * 导航距离统计
     */
    private void naviDisStatistics()
    {

        // A route with no accepted distance sends nothing, and lastLocation is kept in that case.
        if(naviDistance == 0)
        {
            if(Tool.LOG)
            	Tool.LOG_I("autonavi70_hmi", "[Stastics] naviDisStatistics naviDistance == 0");
            return;
        }

        String id = "";
        
        // Buckets by metres using strict greater-than. For example, 45000 gives
        // Navi_Distance_31KM_60KM, exactly 10000 gives Below_10KM, and 101000 itself falls into
        // 61KM_100KM.
        if(naviDistance > 200000)
            id = "Navi_Distance_Above_200KM";
        else if(naviDistance > 101000)
            id = "Navi_Distance_101KM_200KM";
        else if(naviDistance > 61000)
            id = "Navi_Distance_61KM_100KM";
        else if(naviDistance > 31000)
            id = "Navi_Distance_31KM_60KM";
        else if(naviDistance > 10000)
            id = "Navi_Distance_10KM_30KM";
        else
            id = "Navi_Distance_Below_10KM";
        
        if(id != "")
        {
            onEvent(id);
            if(Tool.LOG)
            	Tool.LOG_I("autonavi70_hmi", "[Stastics] naviDisStatistics id:" + id + "naviDistance:" + naviDistance);
            // The reset after reporting makes the next route count from zero and from a new first
            // fix.
            naviDistance = 0;
            lastLocation = null;
        }
    }
    
    /**
     * 累加上次记录点到此点之间的距离
     */
    public void calRealDistance(Location loc)
    {
        // loc must be non-null. Stationary fixes are skipped entirely, so the first moving fix
        // becomes the starting point.
        if(loc.getSpeed() == 0)
            return;
        if(lastLocation == null)
        {
            lastLocation = loc;
        }
        else
        {
            // A fix rejected by shouldRecord does not move lastLocation, so the gap grows until a
            // later fix is far enough apart in time.
            if(shouldRecord(loc.getSpeed(), loc.getTime()))
            {
                // The distance from the last accepted fix is added, logged as metres, and this fix
                // becomes the new starting point.
                naviDistance = naviDistance + Tool.calAccuracyDistance(lastLocation.getLatitude(), lastLocation.getLongitude(), loc.getLatitude(), loc.getLongitude());
                lastLocation = loc;
                Tool.LOG_I("autonavi70_hmi", "[Stastics] calRealDistance naviDistance:"+naviDistance+"M");
            }
        }
        
    }
    
    //是否需要记录此点
    private boolean shouldRecord(float speed, long time)
    {
        boolean ret = false;
        long delt = 0;

        if(speed != 0)
        {
            // Milliseconds become whole seconds by truncation, so a 2900 ms gap counts as 2. abs
            // also accepts fixes that arrive out of time order.
            delt = Math.abs(time - lastLocation.getTime()) / 1000;
        }
        else
        {
            return false;
        }
        
        // A gap under one second is never recorded, and a gap of 4 s or more always is. A shorter
        // gap needs a higher speed on either the new or the last fix, in m/s as Location.getSpeed
        // reports: at least 16 for 3 s, 30 for 2 s and 60 for 1 s. For example, a 2 s gap with
        // speeds 20 and 35 is recorded because the last fix reached 30.
        if(delt != 0)
        {
            if(delt >= 4)
            {
                ret = true;
            }
            else if(delt == 3)
            {
                if(speed >= 16 || lastLocation.getSpeed() >= 16)
                    ret = true;
            }
            else if(delt == 2)
            {
                if(speed >= 30 || lastLocation.getSpeed() >= 30)
                    ret = true;
            }
            else if(delt == 1)
            {
                if(speed >= 60 || lastLocation.getSpeed() >= 60)
                    ret = true;
            }
        }
        
        return ret;
    }
    
    //======导航距离统计end======
    
    //======重新计算统计start======
    
    /**
     * 增加重新计算次数统计
     */
    public void addRecaculateTime()
    {
        // Counts reroutes on the current route until reCaculateStatistics reports and clears the
        // count.
        this.recaculateTime++;
        if(Tool.LOG)
        	Tool.LOG_I("autonavi70_hmi", "[Stastics] recaculateTimeAdd :" + recaculateTime);
    }
    
    /**
     * 重新计算路径统计
     */
    public void reCaculateStatistics()
    {
        String id = "";
        
        // Buckets are 0, 1–2, 3, 4, 5, 6–9 and 10 or more; for example, 7 gives 6_9_ReCaculate. A
        // negative count returns without sending or resetting.
        if(this.recaculateTime > 9)
            id = "Above_10_ReCaculate";
        else if(this.recaculateTime > 5)
            id = "6_9_ReCaculate";
        else if(this.recaculateTime == 5)
            id = "5_ReCaculate";
        else if(this.recaculateTime == 4)
            id = "4_ReCaculate";
        else if(this.recaculateTime == 3)
            id = "3_ReCaculate";
        else if(this.recaculateTime > 0)
            id = "1_2_ReCaculate";
        else if(this.recaculateTime == 0)
            id = "0_ReCaculate";
        else
            return;

        if(id != "")
        {
            onEvent(id);
            if(Tool.LOG)
            	Tool.LOG_I("autonavi70_hmi", "[Stastics] reCaculateStatistics id:" + id + "recaculateTime:" + recaculateTime);
            recaculateTime = 0;
        }
    }
    
    //======重新计算统计end======
    
    /**
     * 路线完成统计
     */
    public void doRouteFinishStatistics()
    {
        // Returns without reporting once the singleton has been destroyed, even when called on a
        // live reference.
        if(instance == null)
            return;
        
        // Distance is reported before reroutes; each method resets only its own counter, so the
        // two reports are independent.
        naviDisStatistics();
        
        reCaculateStatistics();
        
    }
}
