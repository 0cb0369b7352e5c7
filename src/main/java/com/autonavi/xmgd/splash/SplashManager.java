/*
 * Manages the cached splash image. The constructor compares the stored version, its end time and
 * the image file, and discards stale data. requestSplash then posts the current version to the
 * server. The HttpListener callbacks parse the JSON reply; a non-empty svccont becomes a
 * SplashInfo that a DownloadThread fetches. Failures either call destroy directly or send a code
 * to SplashHandler, which destroys after logging. Preferences are rewritten only through
 * applyInfo, after the image is saved. getInstance after destroy builds a fresh manager.
 */
package com.autonavi.xmgd.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开机动画管理
 */
public class SplashManager implements HttpListener
{
    /**
     * Ends with File.separator, so image paths are built as splashDir + version.
     */
    String splashDir;
    private Context context;
    private SharedPreferences preferences;
    /**
     * One-element array handed to sendPostWithHeaders. onHttpRequestFinish accepts a reply only
     * when its request id equals requestId[0] and its listener id is 3444.
     */
    private final int[] requestId = new int[1];
    private SplashInfo info;
    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs the
     * manager.
     */
    Handler handler = new SplashHandler(this);
    
    private static SplashManager instance = null;

    private SplashManager(Context aContext){
        context = aContext;
        // The same 3444 is passed in requestSplash and checked in onHttpRequestFinish to pick out
        // this manager's replies.
        HttpService.getInstance().addListener(this, 3444);
        
        preferences = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        splashDir = context.getFilesDir().getAbsolutePath() + File.separator + "autonaviSplash" + File.separator;
        String version = preferences.getString("version", "");
        
        // There are three startup cases. With no stored version, the files are deleted. With a
        // stored version past its end time, both files and preferences are cleared. With a valid
        // version but a missing image, preferences are cleared, so the next request sends an empty
        // version.
        if("".equalsIgnoreCase(version)){
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] sp no exist, delete pic");
            }
            deleteAllFiles();
        }else{
            if(isOutOfDate(version)){
                if(Tool.LOG){
                    Tool.LOG_I("autonavi70_hmi","[SplashManage] pic out of date, delete all");
                }
                deleteAllFiles();
                clearPreferences();
            }else{
                if(!splashPicExists(version)){
                    if(Tool.LOG){
                        Tool.LOG_I("autonavi70_hmi","[SplashManage] pic no exist, delete sp");
                    }
                    clearPreferences();
                }
            }
        }
    
    }
    /**
     * 
     * @param aContext 初始化
     * @return
     */
    public static SplashManager getInstance(Context aContext){
        // aContext is used only on first creation; later calls return the existing instance until
        // destroy sets it back to null.
        if( instance == null ){
            instance = new SplashManager(aContext);
        }
        return instance;
    }
    
    /**
     * 销毁
     */
    public static void destroy()
    {
        // Removes the HttpService listener and drops the singleton. A second call finds instance
        // null and does nothing.
        if( instance != null )
        {
           instance.unregisterListener();
           instance = null;
           if(Tool.LOG)
           {
               Tool.LOG_I("autonavi70_hmi", "[SplashManage] destroy success" );
           }
        }
    }
    
    /**
     * 解析返回消息
     * @param aResponse
     * @return
     * @throws JSONException
     */
    private boolean parseResponse(byte[] aResponse) throws JSONException
    {
        boolean ret = false;
        // Expects {"response":{"rspcode":...},"svccont":{...}}; a missing key throws
        // JSONException, which onHttpRequestFinish turns into splash_prase_exception. The method
        // returns true only when rspcode equals 0000 ignoring case and svccont is non-empty. In
        // that case all four fields must be present.
        JSONObject jsonResult = new JSONObject(Tool.getUTF8String(aResponse));
        String rspcode = jsonResult.getJSONObject("response").getString("rspcode");
        if ("0000".equalsIgnoreCase(rspcode)) 
        {
            JSONObject svccont = jsonResult.getJSONObject("svccont");
            // An empty svccont is reported as no download needed and returns false, leaving info
            // unchanged.
            if(svccont.length() == 0){
                handler.sendEmptyMessage(SplashHandler.splash_prase_no_need_download); 
            }
            else{
                info = new SplashInfo();
                info.version = svccont.getString("version" );
                info.url = svccont.getString("url" );
                info.startTime = svccont.getString("starttime");
                info.endTime = svccont.getString("endtime" );
                
                ret = true;
            }
        }
        else
        {
            handler.obtainMessage(SplashHandler.splash_prase_rspcode_error, rspcode).sendToTarget(); 
        }        
        return ret;
    }       
   
    /**
     * 去处其它不相关的文件
     * @param aName
     */
    private void deleteOtherFiles(String aName)
    {
        // Keeps only the entry whose name equals aName ignoring case. After a download, only the
        // new version's image remains.
        File splashFile = new File(splashDir);
        if (splashFile.exists() && splashFile.listFiles()!=null) {
            for (File file : splashFile.listFiles()) {
                String name = aName;
                if (!name.equalsIgnoreCase(file.getName())) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * 去除网络监听器
     */
    private void unregisterListener()
    {
        HttpService.getInstance().removeListener(this);
    }
    
    /**
     * 判断图片存不存在
     * @param aVersion 版本
     * @return
     */
    private boolean splashPicExists(String aVersion){
        return new File(splashDir + aVersion).exists();
    }
    
    /**
     * 删除所有文件
     */
    private void deleteAllFiles(){
        // Removes only direct entries of the splash directory; the directory itself is kept.
        File splashFile = new File(splashDir);
        if (splashFile.exists() && splashFile.listFiles()!=null) {
            File[] list = splashFile.listFiles();
            for(File file : list){
                file.delete();
            }
        }
    }
    
    /**
     * 判断图片是否过期
     * @param aVersion
     * @return
     */
    private boolean isOutOfDate(String aVersion){
        // The end time comes from preferences, not from aVersion. The image counts as expired once
        // the current epoch milliseconds exceed the converted end time.
        long currentTime = System.currentTimeMillis();
        long endTime = 0;
        String endSTime = preferences.getString("endtime", "");
        if(endSTime != null){
            endTime = Tool.fromStringToLongForTime(endSTime);
        }
        return currentTime > endTime;
    }
    
    /**
     * Does nothing while info is null, that is, before a successful parse.
     */
    final void applyInfo(){
        if(info != null){
            info.save(preferences);
            deleteOtherFiles(info.version);
        }
    }
    
    private void clearPreferences(){
        preferences.edit().clear().commit();
    }
    /**
     * These headers go as the last argument of sendPostWithHeaders. sign is MD5.getSign over
     * syscode + version + resolution folder, the string requestSplash builds.
     */
    public HashMap buildParams(final String signString){        
        HashMap params =  new HashMap();
        params.put("os", "Android" + android.os.Build.VERSION.RELEASE);
        params.put("userid", NaviApplication.userid);
        params.put("syscode", RouteConfig.defaultVersion);// 版本号
        params.put("imei", Tool.getTool().getImei(context));
        params.put("apkversion", Resource.getResource(context).mVersionCode);
        params.put("model", Tool.getModel());
        params.put("pid", 1);
        params.put("sign", MD5.getSign(signString));
        params.put("resolution", Resource.getResource(context).mAssetsFolderName);
        params.put("sid", NaviApplication.sessionid);
        if(Tool.LOG){
            // 只记录参数名，不记录会话与设备标识
            Tool.LOG_I("autonavi70_hmi","[SplashManage] getHashMap:" + params.keySet().toString());
        }
        return params;
    }
    
    public boolean requestSplash()
    {
        // Sends the stored version, or an empty string when none is cached.
        String version = preferences.getString("version", "");
        StringBuilder signString = new StringBuilder();
        JSONObject requeJsonObject = null;

        try
        {
            requeJsonObject = new JSONObject();
            requeJsonObject.put("activitycode", "0001");
            requeJsonObject.put("processtime", Tool.getStringTime());
            requeJsonObject.put("actioncode", 0);
            requeJsonObject.put("language", ""+Tool.getSystemLanguage(context).ordinal());
            requeJsonObject.put("protversion", "0");
                
            JSONObject svccontJo = new JSONObject();
            svccontJo.put("version", version);
            requeJsonObject.put("svccont", svccontJo);
        } catch (JSONException e) { }
                
        String requeString = requeJsonObject.toString();
        signString.append(RouteConfig.defaultVersion).append(version).append(Resource.getResource(context).mAssetsFolderName);
                
        final String aURL = ServerUrls.flashUrl;
        
        if(Tool.LOG){
            Tool.LOG_I("autonavi70_hmi","[SplashManage] requestSplash url:" + aURL);
            Tool.LOG_I("autonavi70_hmi","[SplashManage] requeString:" + requeString);
        }
        
        // Returns HttpService's result. The reply later arrives through onHttpRequestFinish or one
        // of the failure callbacks.
        return HttpService.getInstance().sendPostWithHeaders(aURL, requeString.getBytes(), requestId, 3444, 5, buildParams(signString.toString()));
    }
    
    @Override
    public void onHttpException(Exception aException, int aRequestId, int aListenerId, String aErrorStr)
    {
        if(Tool.LOG)
        {
            Tool.LOG_I("autonavi70_hmi","[SplashManage] onHttpException error:" + aException + " aRequestId:" + aRequestId + " listenerId:" + aListenerId + " errorStr:" + aErrorStr);
        }
        // Network errors end the cycle directly, without a handler message, so files and
        // preferences stay unchanged.
        destroy(); 
    }

    @Override
    public void onHttpRequestByteReceived(int aByte, int aRequestId, int aTotalByte)
    {
        // 不关注该消息
        
    }

    @Override
    public void onHttpRequestFinish(byte[] aResponse, int aCode, int aRequestId, int aListenerId)
    {
        String infoString;
        // Replies for other listener ids or older request ids are ignored. infoString is used only
        // for logging; parsing works on the raw bytes.
        if ((aListenerId == 3444) && (aRequestId == requestId[0])) {
            infoString = Tool.getString(aResponse);
            if (infoString != null) {
                infoString = infoString.replaceAll("\n", "");
            }
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] onHttpRequestFinish:" + infoString);
            }
            
            try {
                // A false result has already posted a handler message, which leads to destroy. A
                // true result starts the download thread, whose result message does the same.
                if (parseResponse(aResponse)) {
                    if(info != null){
                        DownloadThread downloadThread = new DownloadThread(this, info);
                        downloadThread.start();
                    }else{
                        if(Tool.LOG){
                            Tool.LOG_I("autonavi70_hmi","[SplashManage] info == null , Impossible things");
                        }
                    }
                }
            } catch (JSONException e) {
               // Covers malformed JSON and missing keys; the handler logs the code, then destroys
               // the manager.
               handler.sendEmptyMessage(SplashHandler.splash_prase_exception); 
            }

        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] aResponse, int aCode, int aRequestId, int aListenerId)
    {
        if(Tool.LOG)
        {
            Tool.LOG_I("autonavi70_hmi","[SplashManage] onHttpException aRequestId:" + aRequestId + " listenerId:" + aListenerId);
        }
        // A cancelled request is handled like an exception: log, then destroy.
        destroy();
    }
    
    @Override
    public void onHttpTimeOut(String errorString, int aRequestId, int aListenerId)
    {
        if(Tool.LOG)
        {
            Tool.LOG_I("autonavi70_hmi","[SplashManage] onHttpTimeOut error:" + errorString + " aRequestId:" + aRequestId + " listenerId:" + aListenerId);
        }
        // A timeout also destroys at once, leaving the cached image and preferences as they were.
        destroy();
    }

}
