/*
 * Receives outcome codes from DownloadThread and SplashManager on the handler's looper thread and
 * logs each one. For a successful download it also makes the manager persist the new info and
 * remove other cached files. Every message, including codes not listed, ends with
 * SplashManager.destroy. So the first outcome reported for a request ends that manager instance.
 */
package com.autonavi.xmgd.splash;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

class SplashHandler extends Handler{
    /**
     * Codes 1 to 5 are sent by DownloadThread.run.
     */
    public static final int splash_download_success = 1;
    public static final int splash_download_fail = 2;
    public static final int splash_download_write_fail = 3;
    public static final int splash_download_url_null = 4;
    public static final int splash_download_create_dir_fail = 5;
    
    /**
     * Codes 6 to 8 are sent by SplashManager.parseResponse and onHttpRequestFinish.
     */
    public static final int splash_prase_rspcode_error = 6;
    public static final int splash_prase_no_need_download = 7;
    public static final int splash_prase_exception = 8;
    
    private SplashManager manager;
    
    SplashHandler(SplashManager aManager)
    {
        manager = aManager;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what){
        case splash_download_success:
            // applyInfo is called only here, so preferences change only after the image file has
            // been written.
            manager.applyInfo();
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_download_success");
            }
            break;
        case splash_download_fail:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_download_fail");
            }
            break;
        case splash_download_write_fail:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_download_write_fail");
            }
            break;
        case splash_download_url_null:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_download_url_null");
            }
            break;
        case splash_download_create_dir_fail:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_download_create_dir_fail");
            }
            break;
        case splash_prase_rspcode_error:
            // Only this code carries a payload: parseResponse passes the rspcode string as obj.
            String rspcode = (String) msg.obj;
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_prase_rspcode_error : " + rspcode);
            }
            break;
        case splash_prase_no_need_download:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_prase_no_need_download");
            }
            break;
        case splash_prase_exception:
            if(Tool.LOG){
                Tool.LOG_I("autonavi70_hmi","[SplashManage] splash_prase_exception");
            }
            break;
        }
        
        // There is no default case, so an unknown code skips logging but still reaches this
        // destroy.
        SplashManager.destroy();
    }

}
