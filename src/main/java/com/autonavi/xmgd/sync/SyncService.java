/*
 * Builds XML upload requests for four data kinds (PoiInfo lists, PoiRecord lists, UserSafePoi
 * lists and RouteRecord lists), posts them through the shared HttpService and routes the HTTP
 * callbacks back to one listener list per kind. Each kind has its own slot in requestIds (0 to 3
 * in that order), its own syncing flag and its own listener list. An upload method stores the
 * request id in its slot and sets the flag only when the post was sent. The HttpListener callbacks
 * match the incoming request id against the slots in order: finished responses go to a new worker
 * thread, and exceptions and timeouts become notify calls. The first three kinds post to
 * syncDataUrl and are told apart by the list type attribute; RouteRecord data goes to
 * historyRoadUrl with extra request headers.
 */
package com.autonavi.xmgd.sync;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.routerecord.RouteRecord;
import com.autonavi.xmgd.user.GUserSafeMaping;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 同步服务业务类
 * 
 */
public class SyncService implements HttpListener {

    /**
     * 实例
     */
    private static SyncService instance = null;

    /**
     * http回传码
     */
    private int requestCode = 9005;

    /**
     * http请求ID
     */
    private int[] requestIds = new int[4];

    /**
     * 列表同步器
     */
    private FavoriteSyncFacade listUploader = new FavoriteSyncFacade(this);

    /**
     * 编辑同步器
     */
    private DspSyncFacade editUploader = new DspSyncFacade(this);
    
    /**
     * 电子眼同步器
     */
    private SafeCameraSyncFacade recordUploader = new SafeCameraSyncFacade(this);
    
    /**
     * 常用信息同步器
     */
    private PageActionBridge roadUploader = new PageActionBridge(this);

    /**
     * 列表是否正在同步
     */
    private boolean listSyncing = false;

    /**
     * 列表同步监听器
     */
    private ArrayList<FavoriteSyncListener> listListeners;

    /**
     * 列表同步处理器
     */
    PoiXmlHandler listTimeoutHandler = new PoiXmlHandler(this);
 
    /**
     * 编辑是否正在同步
     */
    private boolean editSyncing = false;

    /**
     * 编辑同步监听器
     */
    private ArrayList<DspSyncListener> editListeners;

    /**
     * 编辑同步处理器
     */
    PoiListXmlHandler editTimeoutHandler = new PoiListXmlHandler(this);
    
    /**
     * 电子眼是否正在同步
     */
    private boolean recordSyncing = false;

    /**
     * 电子眼同步监听器
     */
    private ArrayList<SafeCameraSyncListener> dataListeners;

    /**
     * 电子眼同步处理器
     */
    SafeCameraXmlHandler recordTimeoutHandler = new SafeCameraXmlHandler(this);
    
    /**
     * 常用信息是否正在同步
     */
    private boolean roadSyncing = false;

    /**
     * 常用信息同步监听器
     */
    private ArrayList<RouteSyncListener> roadListeners;

    /**
     * 常用信息同步处理器
     */
    RoadXmlHandler roadTimeoutHandler = new RoadXmlHandler(this);

    /**
     * Handler
     */
    SyncMessageHandler mainHandler = new SyncMessageHandler(this, Looper
            .getMainLooper());

    /**
     * 获取同步服务业务类实例
     * 
     * @return 返回同步服务业务类实例
     */
    public static SyncService getInstance() {
        // The instance is created lazily on the first call, and later calls return the same
        // object. The HttpService registration in the constructor therefore happens once when all
        // callers go through here.
        if (null == instance) {
            instance = new SyncService();
        }

        // Callers receive the shared instance, so every upload, cancel and listener call acts on
        // one requestIds array and one set of syncing flags.
        return instance;
    }

    /**
     * constructor
     */
    public SyncService() {
        // Field initializers run after super() and before the rest of this body. The four facades,
        // the four xml handlers and mainHandler therefore receive this while the listener lists
        // are still null. Registering with HttpService under requestCode is what routes the on*
        // callbacks below to this object.
        super();

        // 向http添加监听器
        HttpService.getInstance().addListener(this, requestCode);

        // 初始化集合
        listListeners = new ArrayList<FavoriteSyncListener>();
        // All four lists start empty, so a notify call that runs before any listener is added only
        // clears its flag.
        editListeners = new ArrayList<DspSyncListener>();
        dataListeners = new ArrayList<SafeCameraSyncListener>();
        roadListeners = new ArrayList<RouteSyncListener>();
    }

    /**
     * 列表收藏同步成功，回调函数
     *
     * @param favoriteList     同步列表数据
     * @param exceptionList   异常列表数据
     */
    void notifyListSuccess(ArrayList<PoiInfo> favoriteList, String exceptionList) {
        // The flag is cleared before any listener runs, so isListSyncing already returns false
        // inside the callbacks and a listener may start a new upload from there.
        listSyncing = false;
        if (null != listListeners && listListeners.size() > 0) {
            // Listeners must not add or remove list listeners during this loop, because a for-each
            // over an ArrayList throws ConcurrentModificationException when the list changes
            // underneath it.
            for (FavoriteSyncListener listener : listListeners) {
                // 通知所有监听器，同步成功
                listener.onSyncSucceeded2(favoriteList, exceptionList);
            }
        }
    }

    /**
     * 列表收藏同步失败，回调函数
     * 
     * @param reason
     *            失败原因
     */
    void notifyListFailure(String reason) {
        // onHttpException reaches this method with the HTTP response phrase as the reason. The
        // flag is cleared even when no listener is registered.
        listSyncing = false;
        if (null != listListeners && listListeners.size() > 0) {
            for (FavoriteSyncListener listener : listListeners) {
                // 通知所有监听器，同步失败
                listener.onSyncFailed3(reason);
            }
        }

    }

    /**
     * 列表收藏同步超时，回调函数
     */
    private void notifyListTimeout() {
        // Only onHttpTimeOut calls this method. Listeners get onSyncFinished3, which carries no
        // reason or data, so they cannot tell a timeout from other finishes by arguments alone.
        listSyncing = false;
        if (null != listListeners && listListeners.size() > 0) {
            for (FavoriteSyncListener listener : listListeners) {
                // 通知所有监听器，同步超时
                listener.onSyncFinished3();
            }
        }
    }

    /**
     * 编辑收藏同步成功，回调函数
     *
     * @param uploadList     同步列表数据
     * @param exceptionList   异常列表数据
     */
     void notifyEditSuccess(ArrayList<PoiRecord> uploadList, String exceptionList) {
        // Mirrors notifyListSuccess for slot 1. The flag drops first, then every edit listener
        // receives the uploaded records and the exception list string unchanged.
        editSyncing = false;
        if (null != editListeners && editListeners.size() > 0) {
            for (DspSyncListener listener : editListeners) {
                // 通知所有监听器，同步成功
                listener.onSyncSucceeded(uploadList, exceptionList);
            }
        }
    }

    /**
     * 编辑收藏同步失败，回调函数
     * 
     * @param reason
     *            失败原因
     */
    void notifyEditFailure(String reason) {
        // Reached from onHttpException when the id matches slot 1. The response phrase is passed
        // on as the reason.
        editSyncing = false;
        if (null != editListeners && editListeners.size() > 0) {
            for (DspSyncListener listener : editListeners) {
                // 通知所有监听器，同步失败
                listener.onSyncFailed2(reason);
            }
        }

    }

    /**
     * 编辑收藏同步超时，回调函数
     */
    private void notifyEditTimeout() {
        // Timeout path for slot 1, called from onHttpTimeOut. It clears editSyncing and then calls
        // onSyncFinished2 on each listener.
        editSyncing = false;
        if (null != editListeners && editListeners.size() > 0) {
            for (DspSyncListener listener : editListeners) {
                // 通知所有监听器，同步超时
                listener.onSyncFinished2();
            }
        }
    }

    /**
     * 电子眼同步成功，回调函数
     *
     * @param updatedList     同步列表数据
     * @param exceptionIds   异常列表数据
     */
    void notifyRecordSuccess(ArrayList<UserSafePoi> updatedList, String exceptionIds) {
        // Success path for slot 2. The list and the exception id string are handed to every
        // listener as they were received.
        recordSyncing = false;
        if (null != dataListeners && dataListeners.size() > 0) {
            for (SafeCameraSyncListener listener : dataListeners) {
                // 通知所有监听器，同步成功
                listener.onSyncSucceeded3(updatedList, exceptionIds);
            }
        }
    }

    /**
     * 电子眼同步失败，回调函数
     * 
     * @param reason
     *            失败原因
     */
    void notifyRecordFailure(String reason) {
        // Failure path for slot 2. recordSyncing is cleared so a retry through uploadRecordData
        // can set it again.
        recordSyncing = false;
        if (null != dataListeners && dataListeners.size() > 0) {
            for (SafeCameraSyncListener listener : dataListeners) {
                // 通知所有监听器，同步失败
                listener.onSyncFailed4(reason);
            }
        }
    }

    /**
     * 电子眼同步超时，回调函数
     */
    private void notifyRecordTimeout() {
        // Timeout path for slot 2. It is private because only onHttpTimeOut, inside this class,
        // triggers it.
        recordSyncing = false;
        if (null != dataListeners && dataListeners.size() > 0) {
            for (SafeCameraSyncListener listener : dataListeners) {
                // 通知所有监听器，同步超时
                listener.onSyncFinished4();
            }
        }
    }

    /**
     * 常用信息同步结果，回调函数
     * 
     * @param code
     *            结果码
     * @param updatedList
     *            已更新列表
     * @param exceptionIds
     *            未更新列表
     */
     void notifyRoadResult(int code, ArrayList<RouteRecord> updatedList, String exceptionIds) {
        // Unlike the other three kinds, the route kind reports one result call that carries a
        // code, instead of separate success calls. The flag is still cleared before the listeners
        // run.
        roadSyncing = false;
        if (null != roadListeners && roadListeners.size() > 0) {
            for (RouteSyncListener listener : roadListeners) {
                // 通知所有监听器，同步结果
                listener.onDataReceived(code, updatedList, exceptionIds);
            }
        }
    }

    /**
     * 常用信息同步失败，回调函数
     * 
     * @param reason
     *            失败原因
     */
    void notifyRoadFailure(String reason) {
        // Failure path for slot 3, reached from onHttpException with the response phrase.
        roadSyncing = false;
        if (null != roadListeners && roadListeners.size() > 0) {
            for (RouteSyncListener listener : roadListeners) {
                // 通知所有监听器，常用信息同步失败
                listener.onSyncFailed(reason);
            }
        }
    }

    /**
     * 常用信息同步超时，回调函数
     */
    private void notifyRoadTimeout() {
        // Timeout path for slot 3. Listeners get onSyncFinished with no arguments.
        roadSyncing = false;
        if (null != roadListeners && roadListeners.size() > 0) {
            for (RouteSyncListener listener : roadListeners) {
                // 通知所有监听器，同步超时
                listener.onSyncFinished();
            }
        }
    }

    /**
     * 添加列表收藏同步监听器
     * 
     * @param listener
     *            参数 列表收藏同步监听器
     */
    void addListListener(FavoriteSyncListener listener) {
        // A null listener is ignored. Duplicates are not checked, so a listener added twice is
        // notified twice per event.
        if (null != listener) {
            this.listListeners.add(listener);
        }
    }

    /**
     * 移除列表收藏同步监听器
     * 
     * @param listener
     *            参数 列表收藏同步监听器
     */
    void removeListListener(FavoriteSyncListener listener) {
        // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
        // must be removed twice.
        if (null != listener) {
            this.listListeners.remove(listener);
        }
    }

    /**
     * 添加编辑收藏同步监听器
     * 
     * @param listener
     *            参数 编辑收藏同步监听器
     */
    void addEditListener(DspSyncListener listener) {
        // Same rules as addListListener: null is ignored and duplicates are kept.
        if (null != listener) {
            this.editListeners.add(listener);
        }
    }

    /**
     * 移除编辑收藏同步监听器
     * 
     * @param listener
     *            参数 编辑收藏同步监听器
     */
    void removeEditListener(DspSyncListener listener) {
        if (null != listener) {
            this.editListeners.remove(listener);
        }
    }

    /**
     * 添加电子眼同步监听器
     * 
     * @param listener
     *            参数 电子眼同步监听器
     */
    void addDataListener(SafeCameraSyncListener listener) {
        // Null is skipped and duplicates are allowed, as in the other add methods.
        if (null != listener) {
            this.dataListeners.add(listener);
        }
    }

    /**
     * 移除电子眼同步监听器
     * 
     * @param listener
     *            参数 电子眼同步监听器
     */
    void removeDataListener(SafeCameraSyncListener listener) {
        // Removes one matching entry only, as in the other remove methods.
        if (null != listener) {
            this.dataListeners.remove(listener);
        }
    }

    /**
     * 添加常用信息监听器
     * 
     * @param listener
     *            常用信息监听器
     */
    void addRoadListener(RouteSyncListener listener) {
        // Same null and duplicate handling as the other add methods.
        if (null != listener) {
            this.roadListeners.add(listener);
        }
    }

    /**
     * 移除常用信息监听器
     * 
     * @param listener
     *            参数 常用信息上传监听器
     */
    void removeRoadListener(RouteSyncListener listener) {
        if (null != listener) {
            this.roadListeners.remove(listener);
        }
    }

    /**
     * 列表收藏同步回传函数
     * 
     * @param result
     *            回传信息
     */
    private void processListResponse(byte[] result) {
        // Each response gets its own new thread, so parsing does not run on the thread that
        // delivered the HTTP callback. Two quick responses produce two concurrent threads.
        new Thread(new FavoriteSyncRunnable(this, result)).start();
    }

    /**
     * 日志输出前隐藏sessionid
     * 
     * @param xml
     *            要输出的XML
     * @return 隐藏sessionid后的XML
     */
    private static String hideSessionId(String xml) {
        // The session id is read at call time from the static field, so the mask always uses the
        // current session.
        String sessionId = NaviApplication.sessionid;
        // With no session id set there is nothing to mask, and the XML is returned unchanged.
        if (null == sessionId || sessionId.length() == 0) {
            return xml;
        }
        // Every occurrence is replaced. For a session id "abc", the text
        // <sessionid>abc</sessionid> becomes <sessionid>***</sessionid>.
        return xml.replace(sessionId, "***");
    }

    /**
     * 列表收藏数据上传
     * 
     * @param myFavorites
     *            收藏列表
     * @return Http 请求是否发送出去
     */
    boolean uploadListData(ArrayList<PoiInfo> myFavorites) {
        String requestContent = null;
        boolean result = false;

        // The slot is reset before building, so a failed build leaves -1 there instead of the id
        // of an earlier request that could still match a late callback.
        requestIds[0] = -1;
        requestContent = buildListXml(myFavorites);
        // A null result means the XML builder threw. No request is sent, false is returned and
        // listSyncing is left as it was.
        if (null == requestContent) {
            // XML构建失败
        } else {
            // One-element out array; sendPost writes the new request id into element 0.
            int[] idArray = new int[1];
            // 打印xml
            if (Tool.LOG) {
                // The body contains the session id, so it is masked before it reaches the log.
                Tool.LOG_I("autonavi70_hmi", "[SyncService] " + hideSessionId(requestContent));
            }
            // Sending with requestCode makes HttpService deliver the callbacks for this request to
            // this listener. The last argument, 60, is passed through unchanged.
            result = HttpService.getInstance().sendPost(
                    ServerUrls.syncDataUrl, requestContent.getBytes(),
                    idArray, requestCode,
                    60);
            // The id is stored whether or not the send succeeded, because the callbacks and
            // cancelListUpload both read it from slot 0.
            requestIds[0] = idArray[0];
            // The flag is set only after a confirmed send. A failed send returns false and leaves
            // the flag as it was.
            if (result) {
                // Http请求已经成功发送出去，发送方同步中标志设为true
                listSyncing = true;
            }
        }
        return result;
    }

    /**
     * 列表收藏数据上传，构建XML
     * 
     * @param myFavorites
     *            收藏夹信息列表
     * @return 构建XML，如果为null则表示构建失败
     */
    private String buildListXml(ArrayList<PoiInfo> myFavorites) {
        String resultXML = null;
        // Builds a fresh serializer and writer per call, so concurrent builds do not share output.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            // Writes an XML declaration with UTF-8 encoding and standalone set to true, before the
            // opg root element.
            serializer.startDocument("UTF-8", true);
            // The opg root holds a head part (activitycode, protversion, processtime, actioncode)
            // and a svccont body. The same head layout is used by buildEditXml and buildRecordXml.
            serializer.startTag("", "opg");
            // Start---------Head节点信息
            serializer.startTag("", "activitycode");
            serializer.text("0001");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "protversion");
            serializer.text("2");
            serializer.endTag("", "protversion");

            serializer.startTag("", "processtime");
            // processtime is taken fresh on every build, so two builds of the same list differ in
            // this element.
            serializer.text(Tool.getStringTime());
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            // End------------Head节点信息
            serializer.startTag("", "svccont");
            // -----------Body节点信息
            serializer.startTag("", "imei");
            serializer.text(Tool.getTool().getImei());
            serializer.endTag("", "imei");

            serializer.startTag("", "userid");
            serializer.text(NaviApplication.userid);
            serializer.endTag("", "userid");

            serializer.startTag("", "sessionid");
            serializer.text(NaviApplication.sessionid);
            serializer.endTag("", "sessionid");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(RouteConfig.defaultVersion));
            serializer.endTag("", "syscode");


            serializer.startTag("", "list");
            // type="0" marks this payload as the PoiInfo list. The edit and record builders use
            // "1" and "2" for the same endpoint.
            serializer.attribute("", "type", "0");
            // A null list is treated as empty and produces an empty list element rather than a
            // failure.
            int listSize = 0; // 列表长度
            if (myFavorites != null) {
                listSize = myFavorites.size();
            }
            for (int i = 0; i < listSize; i++) {
                // 列表中单项不为null
                if (myFavorites.get(i) != null) {
                    serializer.startTag("", "poi");

                    serializer.startTag("", "id");
                    // The id element carries the item's remark field, while the remark element
                    // further down carries the JSON built from language and region names.
                    serializer.text(myFavorites.get(i).remark);
                    serializer.endTag("", "id");

                    serializer.startTag("", "x");
                    serializer.text(String.valueOf(myFavorites.get(i).Coord.x));
                    serializer.endTag("", "x");

                    serializer.startTag("", "y");
                    serializer.text(String.valueOf(myFavorites.get(i).Coord.y));
                    serializer.endTag("", "y");

                    serializer.startTag("", "name");
                    serializer.text(myFavorites.get(i).szName);
                    serializer.endTag("", "name");

                    serializer.startTag("", "address");
                    serializer.text(myFavorites.get(i).szAddr);
                    serializer.endTag("", "address");

                    serializer.startTag("", "tel");
                    serializer.text(myFavorites.get(i).szTel);
                    serializer.endTag("", "tel");

                    serializer.startTag("", "adcode");
                    serializer.text(String.valueOf(myFavorites.get(i).lAdminCode));
                    serializer.endTag("", "adcode");

                    // edogtype and v are always written empty for this kind; buildRecordXml is the
                    // builder that fills them.
                    serializer.startTag("", "edogtype");
                    serializer.text("");
                    serializer.endTag("", "edogtype");

                    serializer.startTag("", "v");
                    serializer.text("");
                    serializer.endTag("", "v");

                    serializer.startTag("", "opr");
                    // opr is the item's source value, written in decimal.
                    serializer.text(String.valueOf(myFavorites.get(i).source));
                    serializer.endTag("", "opr");

                    serializer.startTag("", "oprtime");
                    serializer.text(myFavorites.get(i).timeStamp);
                    serializer.endTag("", "oprtime");
                    // 收藏子类型
                    serializer.startTag("", "subtype");
                    // subtype is written from the item's version field. buildEditXml has no
                    // matching element.
                    serializer.text(String.valueOf(myFavorites.get(i).version));
                    serializer.endTag("", "subtype");
                    
                    // The remark JSON holds mLanguage plus pname, cname and dname.
                    JSONObject jsonObject = new JSONObject();
                    // mLanguage is the enum ordinal as a string, or "" when no language is set. A
                    // language with ordinal 2 gives "mLanguage":"2".
                    if(myFavorites.get(i).language != null){
                        jsonObject.put("mLanguage", String.valueOf(myFavorites.get(i).language.ordinal()));
                    }
                    else{
                        jsonObject.put("mLanguage", "");
                    }

                    // With org.json, putting a null value removes the key, so a null provName,
                    // cityName or townName leaves that key out of the JSON instead of failing.
                    jsonObject.put("pname", myFavorites.get(i).provName);
                    jsonObject.put("cname", myFavorites.get(i).cityName);
                    jsonObject.put("dname", myFavorites.get(i).townName);
                    String remark = jsonObject.toString();
                    
                    serializer.startTag("", "remark");
                    serializer.text(remark); // JSON
                    serializer.endTag("", "remark");
                    
                    serializer.endTag("", "poi");
                }
            }
            serializer.endTag("", "list");
            // -----------Body节点
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();
            // resultXML is assigned only after endDocument completes, so any exception earlier in
            // the try leaves it null.
            resultXML = stringWriter.toString();
        } catch (Exception e) {
        }

        // The catch block discards the exception. Callers see only the null result and treat it as
        // a build failure.
        return resultXML;
    }

    /**
     * 编辑收藏同步回传函数
     * 
     * @param result
     *            回传信息
     */
    private void processEditResponse(byte[] result) {
        // Same threading as processListResponse: one new thread per response, given this service
        // and the raw bytes.
        new Thread(new HistorySyncRunnable(this, result)).start();
    }

    /**
     * 编辑收藏数据上传
     * 
     * @param editedList
     *            收藏列表
     * @return Http请求是否发送出去
     */
    boolean uploadEditData(ArrayList<PoiRecord> editedList) {
        String requestContent = null;
        boolean result = false;

        // Slot 1 is reset before building, for the same reason as in uploadListData.
        requestIds[1] = -1;
        // A null result means the build threw. Nothing is sent and false is returned.
        requestContent = buildEditXml(editedList);
        if (null == requestContent) {
            // XML构建失败
        } else {
            int[] idArray = new int[1];
            // 打印xml
            if (Tool.LOG) {
                // Masked the same way as the list upload, because this body also carries the
                // session id.
                Tool.LOG_I("autonavi70_hmi", "[SyncService] " + hideSessionId(requestContent));
            }
            result = HttpService.getInstance().sendPost(
                    ServerUrls.syncDataUrl, requestContent.getBytes(),
                    idArray, requestCode,
                    60);
            // Slot 1 takes the new id whether or not the send succeeded.
            requestIds[1] = idArray[0];
            if (result) {
                // Http请求已经成功发送出去，发送方同步中标志设为true
                editSyncing = true;
            }
        }
        return result;
    }

    /**
     * 编辑收藏数据上传，构建XML
     * 
     * @param editedList
     *            编辑收藏列表
     * @return 构建XML，如果为null则表示构建失败
     */private String buildEditXml(ArrayList<PoiRecord> editedList) {
         // Same head and body as buildListXml, except that the list type is "1" and each poi has
         // no subtype element.
         String resultXML = null;
         XmlSerializer serializer = Xml.newSerializer();
         StringWriter stringWriter = new StringWriter();
         try {
             serializer.setOutput(stringWriter);
             serializer.startDocument("UTF-8", true);
             serializer.startTag("", "opg");
             // Start---------Head节点信息
             serializer.startTag("", "activitycode");
             serializer.text("0001");
             serializer.endTag("", "activitycode");

             serializer.startTag("", "protversion");
             serializer.text("2");
             serializer.endTag("", "protversion");

             serializer.startTag("", "processtime");
             serializer.text(Tool.getStringTime());
             serializer.endTag("", "processtime");

             serializer.startTag("", "actioncode");
             serializer.text("0");
             serializer.endTag("", "actioncode");
             // End------------Head节点信息
             serializer.startTag("", "svccont");
             // -----------Body节点信息
             serializer.startTag("", "imei");
             serializer.text(Tool.getTool().getImei());
             serializer.endTag("", "imei");

             serializer.startTag("", "userid");
             serializer.text(NaviApplication.userid);
             serializer.endTag("", "userid");

             serializer.startTag("", "sessionid");
             serializer.text(NaviApplication.sessionid);
             serializer.endTag("", "sessionid");

             serializer.startTag("", "syscode");
             serializer.text(String.valueOf(RouteConfig.defaultVersion));
             serializer.endTag("", "syscode");

             serializer.startTag("", "list");
             // type="1" tells this PoiRecord payload apart from the other two kinds posted to
             // syncDataUrl.
             serializer.attribute("", "type", "1");
             int listSize = 0; // 列表长度
             if (editedList != null) {
                 listSize = editedList.size();
             }
             // As in the list builder, a null list gives zero iterations and null entries are
             // skipped.
             for (int i = 0; i < listSize; i++) {
                 // 列表中单项不为null
                 if (editedList.get(i) != null) {
                     serializer.startTag("", "poi");

                     serializer.startTag("", "id");
                     serializer.text(editedList.get(i).remark);
                     serializer.endTag("", "id");

                     serializer.startTag("", "x");
                     serializer.text(String.valueOf(editedList.get(i).Coord.x));
                     serializer.endTag("", "x");

                     serializer.startTag("", "y");
                     serializer.text(String.valueOf(editedList.get(i).Coord.y));
                     serializer.endTag("", "y");

                     serializer.startTag("", "name");
                     serializer.text(editedList.get(i).szName);
                     serializer.endTag("", "name");

                     serializer.startTag("", "address");
                     serializer.text(editedList.get(i).szAddr);
                     serializer.endTag("", "address");

                     serializer.startTag("", "tel");
                     serializer.text(editedList.get(i).szTel);
                     serializer.endTag("", "tel");

                     serializer.startTag("", "adcode");
                     serializer.text(String.valueOf(editedList.get(i).lAdminCode));
                     serializer.endTag("", "adcode");

                     serializer.startTag("", "edogtype");
                     serializer.text("");
                     serializer.endTag("", "edogtype");

                     serializer.startTag("", "v");
                     serializer.text("");
                     serializer.endTag("", "v");

                     serializer.startTag("", "opr");
                     serializer.text(String.valueOf(editedList.get(i).source));
                     serializer.endTag("", "opr");

                     serializer.startTag("", "oprtime");
                     serializer.text(editedList.get(i).timeStamp);
                     serializer.endTag("", "oprtime");

                     // Same remark JSON rules as the list builder: the language ordinal or "", and
                     // region keys dropped when their value is null.
                     JSONObject jsonObject = new JSONObject();
                     if(editedList.get(i).language != null){
                         jsonObject.put("mLanguage", String.valueOf(editedList.get(i).language.ordinal()));
                     }
                     else{
                         jsonObject.put("mLanguage", "");
                     }

                     jsonObject.put("pname", editedList.get(i).provName);
                     jsonObject.put("cname", editedList.get(i).cityName);
                     jsonObject.put("dname", editedList.get(i).townName);
                     String remark = jsonObject.toString();
                     
                     serializer.startTag("", "remark");
                     serializer.text(remark); // JSON
                     serializer.endTag("", "remark");
                     
                     serializer.endTag("", "poi");
                 }
             }
             serializer.endTag("", "list");
             // -----------Body节点
             serializer.endTag("", "svccont");
             serializer.endTag("", "opg");
             serializer.endDocument();
             // The XML string is taken only after a complete build. Any exception above leaves
             // null.
             resultXML = stringWriter.toString();
         } catch (Exception e) {
         }

         return resultXML;
     }

    /**
     * 电子眼同步回传函数
     * 
     * @param result
     *            回传信息
     */
    private void processRecordResponse(byte[] result) {
        // Same threading pattern for slot 2 responses.
        new Thread(new DspSyncRunnable(this, result)).start();
    }

    /**
     * 电子眼数据上传
     * 
     * @param updatedList
     *            电子眼列表
     * @return Http请求是否发送出去
     */
    boolean uploadRecordData(ArrayList<UserSafePoi> updatedList) {
        String requestContent = null;
        boolean result = false;

        // Slot 2 is reset before building, so a failed build cannot leave an older id there.
        requestIds[2] = -1;
        requestContent = buildRecordXml(updatedList);
        if (null == requestContent) {
            // XML构建失败
        } else {
            int[] idArray = new int[1];
            // 打印xml
            if (Tool.LOG) {
                // The record body also carries the session id, so it is masked before logging.
                Tool.LOG_I("autonavi70_hmi", "[SyncService] " + hideSessionId(requestContent));
            }
            result = HttpService.getInstance().sendPost(
                    ServerUrls.syncDataUrl, requestContent.getBytes(),
                    idArray, requestCode,
                    60);
            // The id goes into slot 2 even when the send failed.
            requestIds[2] = idArray[0];
            if (result) {
                // Http请求已经成功发送出去，发送方同步中标志设为true
                recordSyncing = true;
            }
        }
        return result;
    }

    /**
     * Gets the userid.
     * 
     * @return 返回userid
     */
    public static String getUserId() {
        // Null, empty and whitespace-only user ids all map to "-1". A non-blank id is returned
        // untrimmed, so " 42 " comes back as " 42 ".
        String userid = NaviApplication.userid;
        if (null == userid || userid.trim().equals("")) {
            userid = "-1";
        }
        return userid;
    }

    /**
     * 电子眼上传，构建XML
     * 
     * @param updatedList
     *            电子眼列表
     * @return 构建XML，如果为null则表示构建失败
     */
    private String buildRecordXml(ArrayList<UserSafePoi> updatedList) {
        // Same envelope as the list and edit builders, with list type "2". The poi fields are
        // drawn from UserSafePoi and its poiId.
        String resultXML = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "opg");
            // Start---------Head节点信息
            serializer.startTag("", "activitycode");
            serializer.text("0001");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "protversion");
            serializer.text("2");
            serializer.endTag("", "protversion");

            serializer.startTag("", "processtime");
            serializer.text(Tool.getStringTime());
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            // End------------Head节点信息
            serializer.startTag("", "svccont");
            // -----------Body节点信息
            serializer.startTag("", "imei");
            serializer.text(Tool.getTool().getImei());
            serializer.endTag("", "imei");

            serializer.startTag("", "userid");
            serializer.text(NaviApplication.userid);
            serializer.endTag("", "userid");

            serializer.startTag("", "sessionid");
            serializer.text(NaviApplication.sessionid);
            serializer.endTag("", "sessionid");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(RouteConfig.defaultVersion));
            serializer.endTag("", "syscode");

            serializer.startTag("", "list");
            // type="2" marks the UserSafePoi payload on the shared endpoint.
            serializer.attribute("", "type", "2");
            int listSize = 0;
            if (updatedList != null) {
                listSize = updatedList.size();
            }
            for (int i = 0; i < listSize; i++) {
                // Null entries are skipped, and a null list gives an empty list element.
                if (updatedList.get(i) != null) {
                    serializer.startTag("", "poi");
                    
                    serializer.startTag("", "id");
                    // The id element is filled from operateTime.
                    serializer.text(updatedList.get(i).operateTime);
                    serializer.endTag("", "id");
                    
                    serializer.startTag("", "x");
                    // Coordinates, name and admin code come from the nested poiId, while address
                    // comes from the UserSafePoi itself.
                    serializer.text(String.valueOf(updatedList.get(i).poiId.coord.x));
                    serializer.endTag("", "x");

                    serializer.startTag("", "y");
                    serializer.text(String.valueOf(updatedList.get(i).poiId.coord.y));
                    serializer.endTag("", "y");

                    serializer.startTag("", "name");
                    serializer.text(updatedList.get(i).poiId.szName);
                    serializer.endTag("", "name");

                    serializer.startTag("", "address");
                    serializer.text(updatedList.get(i).address);
                    serializer.endTag("", "address");

                    serializer.startTag("", "tel");
                    // tel is always empty for this kind.
                    serializer.text("");
                    serializer.endTag("", "tel");

                    serializer.startTag("", "adcode");
                    serializer.text(String.valueOf(updatedList.get(i).poiId.lAdminCode));
                    serializer.endTag("", "adcode");

                    serializer.startTag("", "edogtype");
                    // edogtype is the local eCategory converted by
                    // GUserSafeMaping.mapingFromLocalToServer. Appending "" turns the returned
                    // value into text.
                    serializer.text(GUserSafeMaping.mapingFromLocalToServer(updatedList.get(i).poiId.eCategory)+"");
                    serializer.endTag("", "edogtype");

                    serializer.startTag("", "v");
                    // v is written from poiId.nSpeed.
                    serializer.text(String.valueOf(updatedList.get(i).poiId.nSpeed));
                    serializer.endTag("", "v");

                    serializer.startTag("", "opr");
                    serializer.text(String.valueOf(updatedList.get(i).operate));
                    serializer.endTag("", "opr");

                    serializer.startTag("", "oprtime");
                    // oprtime is written from the provinceName field, while the pname key in the
                    // remark JSON uses provinceName2.
                    serializer.text(updatedList.get(i).provinceName);
                    serializer.endTag("", "oprtime");
                    
                    // Same mLanguage rule as the other builders: the ordinal as a string, or ""
                    // when language is null.
                    JSONObject jsonObject = new JSONObject();
                    if(updatedList.get(i).language != null){
                        jsonObject.put("mLanguage", String.valueOf(updatedList.get(i).language.ordinal()));
                    }
                    else{
                        jsonObject.put("mLanguage", "");
                    }

                    // Region keys come from provinceName2, cityName and districtName, and are
                    // dropped from the JSON when their value is null.
                    jsonObject.put("pname", updatedList.get(i).provinceName2);
                    jsonObject.put("cname", updatedList.get(i).cityName);
                    jsonObject.put("dname", updatedList.get(i).districtName);
                    String remark = jsonObject.toString();
                    
                    serializer.startTag("", "remark");
                    serializer.text(remark); 
                    serializer.endTag("", "remark");
                    
                    serializer.endTag("", "poi");
                }
            }
            serializer.endTag("", "list");
            // -----------Body节点
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();
            resultXML = stringWriter.toString();
        } catch (Exception e) {
        }

        return resultXML;
    }

    /**
     * 常用信息上传回传函数
     * 
     * @param result
     *            回传信息
     */
    private void processRoadResponse(byte[] result) {
        // Route responses are also parsed on a new thread each.
        new Thread(new RouteSyncRunnable(this, result)).start();
    }

    /**
     * 常用信息上传数据
     * 
     * @param list
     *            需要上传的常用信息
     * @param context
     *            上下文
     * @return 指示此请求是否发送出去
     */
    boolean uploadRoadData(ArrayList<RouteRecord> list, Context context) {
        String requestContent = null;
        boolean result = false;

        // Slot 3 is reset first, so a failed build leaves -1 there.
        requestIds[3] = -1;
        requestContent = buildRoadXml(list);

        // A null XML means the builder threw. No request is made and false is returned.
        if (null == requestContent) {
            // XML构建失败
        } else {
            int[] idArray = new int[1];
            // 打印xml
            if (Tool.LOG) {
                // Logged as built. The route XML has no sessionid element, because the session id
                // travels in the request headers.
                Tool.LOG_I("autonavi70_hmi", "[SyncService] " + requestContent);
            }
            // This kind uses sendPostWithHeaders to historyRoadUrl. The header map from
            // buildParams carries the identity fields that the other kinds put in the XML body.
            result = HttpService
                    .getInstance()
                    .sendPostWithHeaders(
                            ServerUrls.historyRoadUrl,      
                            requestContent.getBytes(),
                            idArray,
                            requestCode,
                            60,
                                    buildParams(RouteConfig.defaultVersion + NaviApplication.userid,
                                    context));

            // Slot 3 is stored regardless of the send result, matching the other upload methods.
            requestIds[3] = idArray[0];
            // Http请求已经成功发送出去，发送方同步中标志设为true
            if (result) {
                // roadSyncing is set only for a sent request.
                roadSyncing = true;
            }
        }

        return result;
    }

    /**
     * 常用信息上传，构建XML
     * 
     * @param list
     *            需要上传的常用信息列表
     * @return 构建的XML，如果为null表示构建失败
     */
    private String buildRoadXml(ArrayList<RouteRecord> list) {
        // Builds the route upload: a shorter head and a list of road elements whose point data is
        // stored as JSON in a CDATA section.
        String resultXML = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();

        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "opg");
            // Start---------Head节点信息
            serializer.startTag("", "activitycode");
            serializer.text("0001");
            serializer.endTag("", "activitycode");

            // This head has no protversion element and adds a version element with "0".
            serializer.startTag("", "processtime");
            serializer.text(Tool.getStringTime());
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");

            serializer.startTag("", "version");
            serializer.text("0");
            serializer.endTag("", "version");
            // End------------Head节点信息
            serializer.startTag("", "svccont");
            // -----------Body节点信息
            int listSize = 0;
            // A null list gives listSize 0 and an empty list element.
            if (list != null) {
                listSize = list.size();
            }

            serializer.startTag("", "list");
            // The size attribute counts every entry, nulls included. A list of 3 with one null
            // gives size="3" but only two road elements.
            serializer.attribute("", "size", String.valueOf(listSize));

            for (int i = 0; i < listSize; i++) {
                if (list.get(i) != null) {
                    // Each non-null RouteRecord becomes one road element with id, oprtime,
                    // oprtype, routetype, name and content.
                    serializer.startTag("", "road");

                    serializer.startTag("", "id");
                    serializer.text(list.get(i).getRecordId());
                    serializer.endTag("", "id");

                    serializer.startTag("", "oprtime");
                    serializer.text(list.get(i).getOperateTime());
                    serializer.endTag("", "oprtime");

                    serializer.startTag("", "oprtype");
                    serializer.text(String.valueOf(list.get(i).getOperate()));
                    serializer.endTag("", "oprtype");

                    serializer.startTag("", "routetype");
                    // routetype is written from getRule().
                    serializer.text(String.valueOf(list.get(i).getRule()));
                    serializer.endTag("", "routetype");

                    serializer.startTag("", "name");
                    // name is always written empty.
                    serializer.text("");
                    serializer.endTag("", "name");

                    serializer.startTag("", "content");

                    // jsonArr stays empty when getPoints() returns null or an empty array, giving
                    // "poilist":[].
                    JSONArray jsonArr = new JSONArray();
                    NaviPoi[] points = list.get(i).getPoints();
                    if (null != points) {
                        int pointsLen = points.length;
                        if (pointsLen > 0) {
                            for (int j = 0; j < pointsLen; j++) {
                                // Null points are skipped, so the poilist can be shorter than the
                                // points array.
                                if (null != points[j]) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", points[j].szName);
                                    jsonObject.put("x", points[j].Coord.x);
                                    jsonObject.put("y", points[j].Coord.y);
                                    // A zero navigation longitude is written as 0 rather than as a
                                    // difference. With Coord.x 1000, lNaviLon 1005 gives offest_x
                                    // 5, while lNaviLon 0 gives 0 instead of -1000.
                                    if(points[j].lNaviLon == 0){
                                        jsonObject.put("offest_x", points[j].lNaviLon);
                                    }else{
                                        jsonObject.put("offest_x", points[j].lNaviLon - points[j].Coord.x);
                                    }
                                    // Same rule for latitude: 0 stays 0, and any other value
                                    // becomes lNaviLat minus Coord.y.
                                    if(points[j].lNaviLat == 0){
                                        jsonObject.put("offest_y", points[j].lNaviLat);
                                    }else{
                                        jsonObject.put("offest_y", points[j].lNaviLat - points[j].Coord.y);
                                    }
                                    jsonArr.put(jsonObject);
                                }

                            }
                        }
                    }

                    // The point array is wrapped as {"poilist":[...]} before it is written.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("poilist", jsonArr);
                    String json = jsonObject1.toString();

                    // Written as CDATA, so the JSON quotes and brackets appear unescaped inside
                    // the content element.
                    serializer.cdsect(json);

                    serializer.endTag("", "content");
                    serializer.endTag("", "road");
                }
            }
            serializer.endTag("", "list");
            // -----------Body节点
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();

            resultXML = stringWriter.toString();
        } catch (Exception e) {

        }

        // Null when any serializer or JSON step threw, because the catch block keeps only that
        // outcome.
        return resultXML;
    }

    /**
     * 构建http请求参数
     * 
     * @param requestContent
     *            用于计算签名的字符串
     * @param context
     *            上下文
     * @return HashMap 构造出的请求参数表
     */
    private HashMap buildParams(String requestContent, Context context) {
        // The map becomes the request headers for the route upload. It carries the device, user,
        // app version, map version, signature and session id.
        HashMap headParams = new HashMap();
        // The os value is "Android" followed by the release string, for example "Android9" when
        // Build.VERSION.RELEASE is "9".
        headParams.put("os", "Android" + Build.VERSION.RELEASE);
        headParams.put("userid", NaviApplication.userid);
        headParams.put("syscode", RouteConfig.defaultVersion);
        headParams.put("imei", Tool.getTool().getImei());
        headParams.put("apkversion",
                Resource.getResource(context).mVersionCode);
        // The map version is read from the data directory under NaviApplication.NAVIDATA.
        headParams.put("mapversion", StaticNaviBL
                .getInstance().getMapVersionWithoutV(
                        NaviApplication.NAVIDATA + "data/"));
        headParams.put("model", Tool.getModel());
        // The signature covers the string the caller passes in. uploadRoadData passes syscode
        // followed by userid, not the XML body.
        headParams.put("sign", MD5.getSign(requestContent));
        headParams.put("sid", NaviApplication.sessionid);
        return headParams;
    }
    
    /**
     * 取消列表上传
     */
    void cancelListUpload() {
        // Cancels whatever id slot 0 holds, which is -1 after a failed build. onHttpTaskCanceled
        // does nothing, so listSyncing is not cleared by this call.
        HttpService.getInstance().cancelRequest(requestIds[0]);
    }

    /**
     * 判断列表同步是否执行中
     * 
     * @return 如果还在同步中则返回true，否则返回false
     */
    boolean isListSyncing() {
        // True from a successful send until a success, failure or timeout notification for slot 0.
        return listSyncing;
    }

    /**
     * 取消编辑上传
     */
    void cancelEditUpload() {
        // Cancels the id held in slot 1. The editSyncing flag is not touched here.
        HttpService.getInstance().cancelRequest(requestIds[1]);
    }

    /**
     * 判断编辑同步是否执行中
     * 
     * @return 如果还在同步中则返回true，否则返回false
     */
    boolean isEditSyncing() {
        // True from a sent edit upload until its success, failure or timeout notification.
        return editSyncing;
    }

    /**
     * 取消电子眼上传
     */
    void cancelRecordUpload() {
        // Cancels the id held in slot 2. The recordSyncing flag is not touched here.
        HttpService.getInstance().cancelRequest(requestIds[2]);
    }

    /**
     * 判断电子眼同步是否正在执行
     * 
     * @return 如果还在同步中则返回true，否则返回false
     */
    boolean isRecordSyncing() {
        // True from a sent record upload until its success, failure or timeout notification.
        return recordSyncing;
    }

    /**
     * 取消常用信息上传
     */
    void cancelRoadUpload() {
        // Cancels the id held in slot 3. The roadSyncing flag is not touched here.
        HttpService.getInstance().cancelRequest(requestIds[3]);

    }

    /**
     * 判断常用信息同步是否正在执行
     * 
     * @return 如果还在同步中则返回true，否则返回false
     */
    boolean isRoadSyncing() {
        // True from a sent route upload until its result, failure or timeout notification.
        return roadSyncing;
    }

    /**
     * 获取列表收藏夹上传类
     * 
     * @return the listUploader.
     */
    public FavoriteSyncFacade getListUploader() {
        // Returns the facade created during field initialization, which was constructed with this
        // service.
        return listUploader;
    }

    /**
     * 获取编辑收藏夹上传类
     * 
     * @return the editUploader.
     */
    public DspSyncFacade getEditUploader() {
        return editUploader;
    }

    /**
     * 获取电子眼上传类
     * 
     * @return the recordUploader.
     */
    public SafeCameraSyncFacade getRecordUploader() {
        return recordUploader;
    }

    /**
     * 获取常用信息上传类
     * 
     * @return the roadUploader.
     */
    public PageActionBridge getRoadUploader() {
        return roadUploader;
    }

    /**
     * Checks slots 0 to 3 in order and passes resPhrase as the failure reason. An id that matches
     * no slot is dropped without a notification.
     */
    @Override
    public void onHttpException(Exception e, int requestId,
            int resCode, String resPhrase) {
        if (requestId == requestIds[0]) {
            notifyListFailure(resPhrase);
        } else if (requestId == requestIds[1]) {
            notifyEditFailure(resPhrase);
        } else if (requestId == requestIds[2]) {
            notifyRecordFailure(resPhrase);
        } else if (requestId == requestIds[3]) {
            notifyRoadFailure(resPhrase);
        }
    }

    /**
     * Progress callbacks are ignored, so listeners receive no progress updates.
     */
    @Override
    public void onHttpRequestByteReceived(int contentLength,
            int downloadedLength, int requestId) {
        // 这里做为同步服务，Http底层回传的多余回调函数，不做处理
    }

    /**
     * The response bytes go to the process method of the matching slot without any status check
     * here. resCode and reason are not read.
     */
    @Override
    public void onHttpRequestFinish(byte[] result, int resCode,
            int requestId, int reason) {
        if (requestId == requestIds[0]) {
            processListResponse(result);
        } else if (requestId == requestIds[1]) {
            processEditResponse(result);
        } else if (requestId == requestIds[2]) {
            processRecordResponse(result);
        } else if (requestId == requestIds[3]) {
            processRoadResponse(result);
        }
    }

    /**
     * Cancellation events are ignored, so no notification fires and the matching syncing flag
     * keeps its value.
     */
    @Override
    public void onHttpTaskCanceled(byte[] result, int resCode,
            int requestId, int reason) {
        // 这里做为同步服务，Http底层回传的多余回调函数，不做处理
    }

    /**
     * A timeout for a known slot clears that kind's flag and calls its listeners' finished
     * callback. An unmatched id is ignored.
     */
    @Override
    public void onHttpTimeOut(String url, int requestId, int resCode) {
        if (requestId == requestIds[0]) {
            notifyListTimeout();
        } else if (requestId == requestIds[1]) {
            notifyEditTimeout();
        } else if (requestId == requestIds[2]) {
            notifyRecordTimeout();
        } else if (requestId == requestIds[3]) {
            notifyRoadTimeout();
        }
    }

}
