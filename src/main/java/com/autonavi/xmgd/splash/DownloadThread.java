/*
 * Downloads the splash image for one SplashInfo on a background thread and writes it into the
 * manager's splash directory, using the info's version as the file name. run drives the flow: URL
 * check, then downloadImage (an HTTP GET that returns the body or null), then directory creation,
 * then a check that the version resolves to a direct child of that directory, then Tool.writeFile.
 * Each branch of run ends by sending one SplashHandler code to manager.handler. The handler logs
 * it and destroys the manager.
 */
package com.autonavi.xmgd.splash;

import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread
{

    /**
     * Supplies splashDir and handler; both are read only from run.
     */
    private SplashManager manager;
    private SplashInfo info;
    
    public DownloadThread(SplashManager aManager, SplashInfo aInfo)
    {
        manager = aManager;
        info = aInfo;
    }
    
    /**
     * Returns the body only for HTTP 200. Any other status code, a malformed URL, an I/O error or
     * a read failure leaves data null, which run reports as splash_download_fail. Both timeouts
     * are 5 * 1000 = 5000 ms.
     */
    private byte[] downloadImage(String aImageUrl)
    {
        URL url;
        byte[] data = null;
        try {
            url = new URL(aImageUrl);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                int responseCode = conn.getResponseCode();
                if (Tool.LOG) {
                    Tool.LOG_I("autonavi70_hmi", "[SplashManage] getImage responseCode："
                            + responseCode);
                }
                if (responseCode == 200) {
                    InputStream inputStream = conn.getInputStream();
                    try{
                        data = readStream(inputStream);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    finally{
                        try{
                            inputStream.close();
                        }
                        catch(IOException e){
                            e.printStackTrace();
                        }
                    }
                   
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on IOException, so the connection is released either way.
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * True only if aName resolves to an entry directly inside aDir. For a dir of /x, "a.png"
     * canonicalises to /x/a.png, whose parent equals /x, so the result is true. "../a.png"
     * resolves to a parent above /x, so the result is false. A null name, an empty name or a
     * canonicalisation IOException also yields false.
     */
    private boolean isFileInDir(File aDir, String aName)
    {
        if (aName == null || aName.length() == 0) {
            return false;
        }
        try {
            File parent = new File(aDir, aName).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(aDir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
     * streams. The whole image ends up in one array, so memory grows with the response size.
     */
    public byte[] readStream(InputStream inStream) throws IOException{
         ByteArrayOutputStream bops = new ByteArrayOutputStream();
         byte[] data = new byte[1024];
         int len;
         while ((len = inStream.read(data)) != -1) {
             bops.write(data, 0, len);
         }
         bops.close();
         inStream.close();
         return bops.toByteArray();
    }
    
    
    @Override
    public void run()
    {
        // A null or empty URL skips the network and reports splash_download_url_null.
        if (info.url != null && info.url.length() > 0) {
            byte[] datas = downloadImage(info.url);
            if (datas != null) {
                File dir = new File(manager.splashDir);
                if (!dir.exists()){
                    // The mkdirs result is ignored; the exists check below decides whether
                    // creation worked.
                    dir.mkdirs();
                }
                if (dir.exists()) {
                    // Plain concatenation works because splashDir already ends with a separator. A
                    // name rejected by isFileInDir is reported as a write failure, the same as a
                    // failed write. Only success leads the handler to call applyInfo.
                    if (isFileInDir(dir, info.version)
                            && Tool.writeFile(manager.splashDir + info.version, datas, datas.length, false)) {
                        manager.handler.sendEmptyMessage(SplashHandler.splash_download_success);
                    } else {
                        manager.handler.sendEmptyMessage(SplashHandler.splash_download_write_fail);
                    }
                } else {
                    manager.handler.sendEmptyMessage(SplashHandler.splash_download_create_dir_fail);
                }
            } else {
                manager.handler.sendEmptyMessage(SplashHandler.splash_download_fail);
            }
        } else {
            manager.handler.sendEmptyMessage(SplashHandler.splash_download_url_null);
        }
    }
    
}
