package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

/**
 * Fetches the city data list. Success posts message 12. Failures post message 10 with a code:
 * 10008 read, 10010 bad address, 10011 other I/O, 10015/10016, 10018 JSON, 10019 memory, 2xxxx
 * server code, 3xxxx HTTP status.
 */
class DataUpdateService$5
  implements Runnable
{
  final DataUpdateService this$0;
  final String val$reqContent;

  DataUpdateService$5(DataUpdateService service, String reqContent)
  {
    this.this$0 = service;
    this.val$reqContent = reqContent;
  }

  // Posts the request and reads the gzip-compressed city data list from the response.
  public void run()
  {
    BufferedOutputStream bufferedOutputStream = null;
    OutputStream outputStream = null;
    HttpURLConnection connection = null;
    URL url = null;
    try
    {
      if (GlobalCity.LOG)
        GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] url = " + this.this$0.mHttpurl);
      URL newUrl = new URL(this.this$0.mHttpurl);
      // url stays null when the address is malformed, so the exception log then receives null.
      url = newUrl;
      connection = (HttpURLConnection)url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setReadTimeout(10000);
      connection.setConnectTimeout(10000);
      connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
      // Every map entry becomes a request header. These headers must be set before
      // getOutputStream, because that call connects.
      Iterator iterator = GlobalCity.getHashMap(this.this$0.getApplicationContext(), this.this$0.mMapDataBaseDirPath, this.this$0.mAssetsPath, this.this$0.mApkVersion, this.this$0.mSyscode).entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
      }
      outputStream = connection.getOutputStream();
      bufferedOutputStream = new BufferedOutputStream(outputStream);
      bufferedOutputStream.write(this.val$reqContent.getBytes("UTF-8"));
      bufferedOutputStream.flush();
      int responseCode = connection.getResponseCode();
      if (responseCode == 200)
      {
        BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
        // The body is always unwrapped as gzip, whatever the Content-Encoding. A non-gzip body
        // throws here and is reported as 10011.
        GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try
        {
          while (true)
          {
            int read = gzipStream.read(buffer, 0, 1024);
            if (read == -1)
              break;
            byteStream.write(buffer, 0, read);
          }
        }
        catch (Exception readException)
        {
          // These streams are closed here because the outer finally closes only the output
          // streams.
          if (GlobalCity.shareInstance() != null)
            GlobalCity.shareInstance().saveDataUpdateLogException("DataList baos.write()", url, connection, readException);
          inputStream.close();
          byteStream.close();
          gzipStream.close();
          readException.printStackTrace();
          this.this$0.mMainHandler.obtainMessage(10, 10008, 0).sendToTarget();
          if (GlobalCity.LOG)
            GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run , conn.getInputStream() read Exception =" + readException);
          return;
        }
        inputStream.close();
        byteStream.flush();
        gzipStream.close();
        String str;
        try
        {
          str = new String(byteStream.toByteArray(), "UTF-8");
          // If the UTF-8 text looks like GBK, the same bytes are decoded again as GBK. An empty
          // body is kept as is.
          if ((str.length() > 0) && (Tool.isGBK(str)))
            str = new String(byteStream.toByteArray(), "GBK");
        }
        catch (OutOfMemoryError outOfMemoryError)
        {
          this.this$0.mMainHandler.obtainMessage(10, 10019, 0).sendToTarget();
          return;
        }
        finally
        {
          byteStream.close();
        }
        if (GlobalCity.LOG)
          GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] responseStr = " + str);
        this.this$0.mCityList.praseCityList(str);
        // rspcode is matched with contains, so any code containing 0000 counts as success. Only
        // then is the raw text saved to mDataListFile.
        if (this.this$0.mCityList.rspcode.contains("0000"))
        {
          FileUtils.writeFile(this.this$0.mDataListFile, str.getBytes());
          this.this$0.mMainHandler.sendEmptyMessage(12);
        }
        else if (this.this$0.mCityList.rspcode.contains("1007"))
        {
          this.this$0.mMainHandler.obtainMessage(10, 10015, 0).sendToTarget();
        }
        else if (this.this$0.mCityList.rspcode.contains("1008"))
        {
          this.this$0.mMainHandler.obtainMessage(10, 10016, 0).sendToTarget();
        }
        else
        {
          // A non-numeric rspcode leaves code at 0, which gives 20000. An rspcode of 1005 gives
          // 21005.
          int code = 0;
          try
          {
            code = Integer.valueOf(this.this$0.mCityList.rspcode).intValue();
          }
          catch (NumberFormatException numberFormatException)
          {
          }
          DataUpdateService.MainHandler handler = this.this$0.mMainHandler;
          int errorCode = code + 20000;
          handler.obtainMessage(10, errorCode, 0).sendToTarget();
        }
      }
      else
      {
        if (GlobalCity.shareInstance() != null)
          GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, new Exception("DataList getResponseCode() = " + responseCode));
        // The HTTP status is offset by 30000, so 404 becomes 30404.
        this.this$0.mMainHandler.obtainMessage(10, responseCode + 30000, 0).sendToTarget();
      }
    }
    catch (MalformedURLException malformedURLException)
    {
      if (GlobalCity.shareInstance() != null)
        GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, malformedURLException);
      malformedURLException.printStackTrace();
      this.this$0.mMainHandler.obtainMessage(10, 10010, 0).sendToTarget();
      if (GlobalCity.LOG)
        GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + malformedURLException);
    }
    catch (IOException ioException)
    {
      if (GlobalCity.shareInstance() != null)
        GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, ioException);
      ioException.printStackTrace();
      this.this$0.mMainHandler.obtainMessage(10, 10011, 0).sendToTarget();
      if (GlobalCity.LOG)
        GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + ioException);
    }
    catch (JSONException jsonException)
    {
      // This is thrown while parsing the list and is not written to the exception log.
      jsonException.printStackTrace();
      this.this$0.mMainHandler.obtainMessage(10, 10018, 0).sendToTarget();
    }
    finally
    {
      // The flag is cleared on every exit, including the early returns.
      this.this$0.mIsGettingCityList = false;
      if (outputStream != null)
        try
        {
          outputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      if (bufferedOutputStream != null)
        try
        {
          bufferedOutputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
    }
  }
}
