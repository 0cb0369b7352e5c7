/*
 * Keeps the list of red dot markers, decides which ones should show, and draws or removes a dot
 * image next to views. getInstance(context) creates the single instance, which loads saved markers
 * from shared preferences, adds the driver record marker and registers a RedPointListener.
 * requestServer posts a request, and the reply comes back through that listener into
 * parseServerResponse, which rebuilds the list. Views call updateRedPoint for one marker or a
 * group sharing an id, markClicked hides a marker, and release unregisters the listener and saves
 * the list.
 */
package com.autonavi.xmgd.redpoint;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.jni70.R;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.observer.LocationObserver;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红点管理器
 * 
 */
public class RedPointManager {
    
    static final String       TAG                  = RedPointManager.class.getName();
    /**
     * Non-null once construction ends, since ensureDriverRecord creates it when loadPoints could
     * not; parseServerResponse replaces the whole list object.
     */
    private ArrayList<RedPoint> points;
    
    /** requestId */
    int[]                       requestIdHolder      = new int[1];
    private RedPointListener    listener             = new RedPointListener(this);
    
    /** 红点显示类型 */
    private static final String TYPE_LAYER           = "type_layer";                  // isAnyShown{0}
    private static final String TYPE_SERVICE          = "type_service";                 // isAnyShown{1,2}
    private static final String TYPE_SERVICE_MORE     = "type_service_more";            // isAnyShown{2}
    private static final String TYPE_PERSONAL          = "type_personal";                // isAnyShown{3}
    
    /**
     * Names that updateRedPoint treats as group queries rather than as marker names.
     */
    private static final String[] TYPE_NAMES           = { TYPE_LAYER, TYPE_SERVICE, TYPE_SERVICE_MORE, TYPE_PERSONAL, };
    
    /** 行车记录仪运行状况红点 */
    private static final String driver_record = "driver_record";
    /**
     * Markers kept across server refreshes even when the reply omits them.
     */
    private static final String[] DRIVER_RECORD_NAMES  = { driver_record, };
    private Context             context;
    
    /**
     * 构造
     *
     * @param context
     */
    private RedPointManager(Context context) {
        
        this.context = context;
        loadPoints(context);
        
        ensureDriverRecord();
        HttpService.getInstance().addListener(listener, REQ_TYPE_RED_POINT);
    }
    
    /**
     * 得到版本的红点
     *
     * @param rp
     * @param versionId
     * @param sign
     * @param redpointFlag
     * @return
     */
    private RedPoint fillPoint(RedPoint rp, String versionId, String sign, String redpointFlag) {
        
        // Maps the server type text to a group id: "0" gives 1, "1" gives 2, "2" gives 0, and any
        // other text gives 1. For type "1", sign "abc" and tag "1", the point gets update("abc",
        // 2, true); only the tag "1" turns showWhenNew on.
        int id = 1;
        
        if (!"0".equals(versionId)) {
            if ("1".equals(versionId)) {
                id = 2;
            }
            if ("2".equals(versionId)) {
                id = 0;         // 0-图层类型
            }
        } else {
            id = 1;
        }
        
        rp.update(sign, id, "1".equals(redpointFlag));
        return rp;
    }
    
    /**
     * 根据红点状态在View右上角添加或移除红点
     *
     * @param parent
     * @param v
     * @param tgtMarginRight
     * @param tgtMarginTop
     * @param redpointName
     */
    public void updateRedPoint(ViewGroup parent, 
    								View v, 
    								int tgtMarginRight, 
    								int tgtMarginTop, 
    								String redpointName) {
		// A name found in TYPE_NAMES takes the group result; any other name is looked up as one
		// marker, and an unknown name means no dot. Example: "type_service" lights if any marker
		// with id 1 or 2 shows, while "driver_record" checks that marker alone.
		boolean temp = false;
		boolean isRedPointManager = false;
		for (String typename : TYPE_NAMES) {
            if (typename.equals(redpointName)) {
            	isRedPointManager = true;
            	temp = isTypeShown(typename);
            }
        
        }
        temp = isRedPointManager ? temp : isShown(redpointName);

        if (temp) {
            addRedPointView(parent, v, tgtMarginRight, tgtMarginTop);
        } else {
            removeRedPointView(parent, v);
        }
    }
    
    /**
     * 得到实例
     *
     * @return
     */
    public static RedPointManager getInstance() {
        
        // Returns null before getInstance(context) has run and after release, so callers must
        // check.
        return instance;
    }
    
    /**
     * 得到实例
     *
     * @param context
     * @return
     */
    public static RedPointManager getInstance(Context context) {
        
        // The context only counts on first creation; later calls return the existing instance and
        // ignore it.
        if (instance == null) {
            instance = new RedPointManager(context);
        }
        return instance;
    }
    
    /**
     * 移除图标
     *
     */
    private void removeRedPointView(ViewGroup parent, 
    								View v) {
		// The dot is kept as the sibling right after v and is known by its tag. getChildAt gives
		// null past the end, so a v in the last slot is handled.
		int index = parent.indexOfChild(v);
        View rv = parent.getChildAt(index + 1);

        // 判断是否是red_point就移除
        if ((null != rv) && RED_POINT_TAG.equals(rv.getTag())) {
            parent.removeViewAt(index + 1);
        }
    }
    
    private void addRedPointView(ViewGroup parent, 
    								View v, 
    								int tgtMarginRight, 
    								int tgtMarginTop) {
		
        // Adds only when that slot is not already a tagged dot, so repeated updates do not stack
        // dots. The rules and margins place it at the parent's top right and take effect when the
        // parent is a RelativeLayout.
        int index = parent.indexOfChild(v);
        View rv = parent.getChildAt(index + 1);
        
        // 判断红点是否已经显示
        if ((null == rv) || !RED_POINT_TAG.equals(rv.getTag())) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.rightMargin = tgtMarginRight;
            lp.topMargin = tgtMarginTop;
            ImageView imgRedPotin = new ImageView(context);
            imgRedPotin.setImageResource(R.drawable.redpoint_icon);
            //标签
            imgRedPotin.setTag(RED_POINT_TAG);
            parent.addView(imgRedPotin, index + 1, lp);
        }
    }
    
    /**
     * 检查组里面是否有显示
     *
     * @param ids
     * @return
     */
    private boolean isAnyShown(int[] ids) {
        
        // Example: ids {1, 2} return true at the first shown marker with id 1 or 2; an empty or
        // missing list gives false.
        if (null != points && points.size() > 0) {
            for (RedPoint p : points) {
                for (int i : ids) {
                    if (p.show && p.id == i) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 关闭监听并保存红点信息
     */
    public static void release() {
        
        // savePoints is called only here, so changes since loading persist only through release.
        // Clearing instance makes the next getInstance(context) build a new manager that reloads
        // from preferences.
        if (instance != null) {
            HttpService.getInstance().removeListener(instance.listener);
            instance.savePoints();
        }
        instance = null;
    }
    
    /**
     * 加载信息
     */
    private void loadPoints(Context context) {
        
        // The stored value is a JSON array of strings, each made by serialize. A JSONException
        // stops the loop but keeps the markers already added; with no saved value the list stays
        // empty, and with no context it stays null.
        if (context != null) {
            if (points == null) {
                points = new ArrayList<RedPoint>();
            }
            
            String pointInfo = context.getSharedPreferences(RED_POINT_KEY, 0).getString(SAVE_POINT_NAME, null);
            if (pointInfo != null) {
                try {
                    JSONArray jInfo = new JSONArray(pointInfo);
                    int size = jInfo.length();
                    
                    for (int i = 0; i < size; i++) {
                        RedPoint rp = new RedPoint();
                        rp.parse(jInfo.getString(i));
                        points.add(rp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 类型字符串转换为组id
     *
     * @param type
     * @return
     */
    private int typeToInt(String type) {
        
        // Unknown type text maps to 0, the layer group; a null type throws NullPointerException.
        int id = 0;
        if (!type.equals(TYPE_LAYER)) {
            if (type.equals(TYPE_SERVICE)) {
                id = 1;
            } else if (type.equals(TYPE_SERVICE_MORE)) {
                id = 2;
            } else if (type.equals(TYPE_PERSONAL)) {
                id = 3;
            }
        }
        return id;
    }
    
    /** 红点SharedPerferences key */
    private static final String RED_POINT_KEY       = "autonavi_redpoint";
    
    /** 红点保存名 */
    private static final String SAVE_POINT_NAME     = "RedPointManager_List";
    
    /** 红点图标View的Tag */
    private static final String RED_POINT_TAG       = "red_point_tag";
    
    /** 单例 */
    private static RedPointManager instance               = null;
    
    /**
     * 红点请求的类型id
     */
    static final int REQ_TYPE_RED_POINT = 2014052416;
    
    /**
     * 查找名字
     *
     * @param name
     * @return
     */
    private RedPoint findPoint(String name) {
        
        // Returns the first match by name; a null name gives null.
        if ((name != null) && (points != null) && (points.size() > 0)) {
            for (RedPoint rp : points) {
                if (name.equals(rp.name)) {
                    return rp;
                }
            }
        }
        return null;
    }
    
    /**
     * 保存信息
     */
    private void savePoints() {
        
        // Null entries are skipped; commit writes the preferences before it returns.
        if (context != null && points != null) {
            int size = points.size();
            JSONArray jPoints = new JSONArray();
            for (int i = 0; i < size; i++) {
                if (points.get(i) != null)
                    jPoints.put(points.get(i).serialize());
            }
            context.getSharedPreferences(RED_POINT_KEY, 0).edit().putString(SAVE_POINT_NAME, jPoints.toString()).commit();
        }
    }
    
    /**
     * 红点显示
     *
     * @param name
     * @return
     */
    private boolean isShown(String name) {
        
        RedPoint rp = findPoint(name);
        if (rp != null) {
            return rp.show;
        }
        return false;
    }
    
    /**
     * 把行车记录仪的红点找到或者添加上去.
     */
    private void ensureDriverRecord() {
        
        // An existing marker keeps its clicked state. A new one joins group 3 with a fixed
        // non-null version, clicked false and showWhenNew true, so update shows it at once.
        RedPoint rp = findPoint(driver_record);
        if (rp == null) {
            if (points == null) {
                points = new ArrayList<RedPoint>();
            }
            
            rp = new RedPoint();
            rp.clicked = false;
            rp.name = driver_record;
            rp.id = 3;
            rp.update("zhe shi yi ge ben di qian ming", rp.id, true);
            points.add(rp);
        }
    }
    
    /**
     * 判断该类型的组里是否有红点显示
     *
     * @param type
     * @return
     */
    private boolean isTypeShown(String type) {
        
        boolean show = false;
        if (TYPE_LAYER.equals(type)) {
            show = isAnyShown(new int[] { 0 });
        } else if (TYPE_SERVICE.equals(type)) {
            show = isAnyShown(new int[] { 1, 2 });
        } else if (TYPE_SERVICE_MORE.equals(type)) {
            show = isAnyShown(new int[] { 2 });
        } else if (TYPE_PERSONAL.equals(type)) {
            show = isAnyShown(new int[] { 3 });
        }

        return show;
    }
    
    /**
     * 得到行车记录的红点.
     */
    private ArrayList<RedPoint> getDriverRecordPoints() {
        
        // Matches by name, so every marker with a listed name is returned, duplicates included.
        ArrayList<RedPoint> rps = new ArrayList<RedPoint>();
        if (points != null && points.size() > 0) {
            for (String name : DRIVER_RECORD_NAMES) {
                if (name != null) {
                    for (RedPoint rp : points) {
                        if (name.equals(rp.name)) {
                            rps.add(rp);
                        }
                    }
                }
            }
        }
        return rps;
    }
    
    /**
     * 解析服务器应答
     * 取得红点标记
     * @param rsp
     */
    final void parseServerResponse(String rsp) {
        
        try {
            // A missing key throws JSONException, which is caught at the end. If that happens
            // inside the loop, the old list is kept, but markers already passed to fillPoint have
            // been updated.
            JSONObject respObj = new JSONObject(rsp);
            JSONObject statusObj = (JSONObject) respObj.getJSONObject("response");
            
            // Only an rspcode of "0000" with a non-empty svccont changes state; any other reply
            // leaves the list as it is.
            if ((statusObj != null) && ("0000".equals(statusObj.getString("rspcode")))) {
            	
                JSONArray ipccontJosnArray = respObj.getJSONArray("svccont");
                int ipccount = ipccontJosnArray.length();
                if (ipccount > 0) {
                    ArrayList<RedPoint> newPoints = new ArrayList<RedPoint>();
                    for (int i = 0; i < ipccount; i++) {
                        JSONObject jIpcCont = (JSONObject) ipccontJosnArray.get(i);
                        if (jIpcCont != null) {
                            String servicesid = jIpcCont.getString("servicesid");
                            String versionId = jIpcCont.getString("type");
                            String sign = jIpcCont.getString("sign");
                            String redpointFlag = jIpcCont.getString("tag");
                            
                            // Reusing the existing object keeps its clicked flag and stored
                            // version, so update can tell a new sign from a repeated one.
                            RedPoint po = findPoint(servicesid);
                            if (po == null) {
                                RedPoint rp = new RedPoint();
                                rp.name = servicesid;
                                newPoints.add(fillPoint(rp, versionId, sign, redpointFlag));
                            } else {
                                newPoints.add(fillPoint(po, versionId, sign, redpointFlag));
                            }
                        }
                    }
                    
                    // 保留行车记录仪的红点
                    ArrayList<RedPoint> drivers = getDriverRecordPoints();
                    this.points = newPoints;
                    if ((null != drivers) && (drivers.size() > 0)) {
                        for (RedPoint rp : drivers) {
                            if (!this.points.contains(rp)) {
                                this.points.add(rp);
                            }
                        }
                    }
                    // Recreates the driver marker if neither the old list nor the reply had it.
                    ensureDriverRecord();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * cvc请求地图红点
     */
    private String buildRequestBody() {
        
        // adcode falls back to an empty string when NaviLogic or the car info is missing. A
        // JSONException from put leaves a partly filled body, which is still returned as text.
        JSONObject svcConobj;
        JSONObject requestBody = new JSONObject();
        
        try {
            requestBody.put("activitycode", "0001");
            requestBody.put("processtime", Tool.getStringTime());
            requestBody.put("protversion", "1");
            requestBody.put("language", "0");

            svcConobj = new JSONObject();
            svcConobj.put("osversion", Build.VERSION.SDK_INT);
            svcConobj.put("hostversion", Resource.getResource(context).mVersionCode);
            svcConobj.put("pluginxmlv", 1);
            
            if (NaviLogic.shareInstance() != null) {
            	
                GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
                if (carInfo != null) {
                	
                	// g坐标的adcode
                    svcConobj.put("adcode", PoiManager.getInstance().getAdminCode(carInfo.Coord));
                } else {
                    svcConobj.put("adcode", "");
                }
            } else {
                svcConobj.put("adcode", "");
            }
            requestBody.put("svccont", svcConobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        String reqStr = requestBody.toString();
        return reqStr;
    }
    
    /**
     * 清除红点
     *
     * @param name
     */
    public void markClicked(String name) {
        
        // Acts only on the first click of a known marker: it sets clicked, recomputes show and
        // asks observers to redraw. Unknown names and repeat clicks do nothing.
        RedPoint rp = findPoint(name);
        if (null != rp) {
            if (!rp.clicked) {
                rp.clicked = true;
                rp.refreshVisible();
                LocationObserver.getInstance().notifyListeners(null);     // 刷新map
            }
        }
    }
    
    /**
     * 设置红点的组别
     *
     * @param name
     * @param type
     */
    public void setType(String name, String type) {
        
        // The new group id lasts only until the next server reply, where fillPoint sets id from
        // the type field again; release saves it with the rest.
        RedPoint rp = findPoint(name);
        if (rp != null) {
            rp.id = typeToInt(type);
        }
    }
    
    /**
     * 获取验证信息
     *
     * @param s
     */
    public HashMap buildParams(String s) {
        
        // Header values sent with the request; s is the text passed to MD5.getSign for "sign".
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        params.put("os", "Android" + android.os.Build.VERSION.RELEASE);
        // 当前登陆账户
        params.put("userid", NaviApplication.userid);
        
        params.put("syscode", RouteConfig.defaultVersion);

        // imei号
        params.put("imei", Tool.getTool().getImei());
        params.put("apkversion", Resource.getResource(context).mVersionCode);
        params.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
        params.put("model", Tool.getModel());
        params.put("pid", 1);
        params.put("sign", MD5.getSign(s));
        // 分辨率
        params.put("resolution", Resource.getResource(context).mAssetsFolderName);
        Tool.LOG_I("xyz", "Resource.getResource().mAssetsFolderName = "
                + Resource.getResource(context).mAssetsFolderName);
        
        return params;
    }
    
    /**
     * 请求服务器验证地图红点信息
     *
     */
    public void requestServer() {
        
        // The text given to buildParams joins defaultVersion, SDK_INT and the version code, the
        // same values sent as syscode, osversion and hostversion.
        String reqStr = buildRequestBody();
        if (Tool.LOG) {
            Tool.LOG_I(TAG, "doRequest reqStr = " + reqStr);
        }
        
        HttpService.getInstance().sendPostWithHeaders(ServerUrls.activeFlagUrl, 
        											  reqStr.getBytes(), 
        											  requestIdHolder, 
        											  REQ_TYPE_RED_POINT, 
        											  10, 
        											  buildParams("" + RouteConfig.defaultVersion + Build.VERSION.SDK_INT
                + Resource.getResource(context).mVersionCode));
    }
}
