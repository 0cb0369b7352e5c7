/*
 * Runs one HTTP request on a worker thread and reports how it goes as Android messages to the
 * handler of the owning HttpService. The constructors fix the method (1 for GET, 2 for POST with a
 * body, 3 for POST with a body and extra headers) and convert the timeout from seconds to
 * milliseconds; run then picks doGet or doPost. Both paths read the response in chunks into a
 * growing buffer and send code 2 with the running byte count after each chunk. A request then ends
 * with code 1 and a RequestPayload on success, 8 with what was read if the thread was interrupted,
 * or 3 to 7 on failure. Every message carries requestCode as arg1 and tag as arg2, and the
 * connection is disconnected in a finally block.
 */
package com.autonavi.xmgd.download;

import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

class DataListener implements Runnable {
    private final String url;
    private final int requestCode;
    /**
     * 1 means GET, 2 means POST and 3 means POST with headers; run only tests for 1.
     */
    private final int method;
    /**
     * Null for GET; doPost reads its length, so a null body on a POST ends in code 3 through the
     * generic catch.
     */
    private byte[] body;
    /**
     * Holds the constructors' flag argument and is sent back as arg2 of every message.
     */
    private final int tag;
    /**
     * In milliseconds; zero or less leaves the connection's default timeouts in place.
     */
    private final int timeout;
    /**
     * Only the seven-argument constructor sets it; keys and values are sent using their toString.
     */
    private HashMap headers;
    /**
     * Its handler receives every progress and result message.
     */
    private HttpService service;

    /**
     * Sends a GET and sends exactly one of the codes 1, 3 to 8 as the end message, after zero or
     * more code 2 progress messages.
     */
    private void doGet() {
        HttpURLConnection urlConnection = null;

        try {
            service.getProxy();
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setDoInput(true);
            // Both timeouts are applied before connect, since they must be set before the
            // connection opens.
            if (timeout > 0) {
                urlConnection.setReadTimeout(timeout);
                urlConnection.setConnectTimeout(timeout);
            }
            urlConnection.connect();

            // 获取响应码
            urlConnection.getResponseCode();

            // For an HTTP error status, getInputStream throws an IOException, so the request ends
            // with code 7 rather than 1.
            InputStream inputStream = urlConnection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // 1024 is only the starting capacity; the buffer grows as chunks are appended.
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            byte[] buffNew = new byte[1024];
            int bufLen;
            int totalSize = 0;
            boolean isInterrupt = false;

            Exception exception = null;
            //读取消息体

            try {
                // read returns -1 at end of stream, which ends the loop.
                while ((bufLen = bis.read(buffNew)) > 0) {
                    // Thread.interrupted clears the flag as it checks it. The check comes after a
                    // read, so the chunk just read is dropped: with three 1024-byte chunks kept,
                    // the payload holds 3072 bytes.
                    if (Thread.interrupted()) {
                        isInterrupt = true;
                        if (Tool.LOG) {
                            Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
                        }
                        break;
                    }

                    totalSize = totalSize + bufLen;
                    baf.append(buffNew, 0, bufLen);
                    // The count is cumulative, e.g. chunks of 1024 and 476 bytes give 1024, then
                    // 1500.
                    Message downloadingMsg = service.handler.obtainMessage(
                            2,
                            this.requestCode,
                            tag,
                            Integer.valueOf(totalSize));
                    service.handler.sendMessage(downloadingMsg);
                }
            } catch (Exception e) {
                exception = e;
            }
            // A read error inside the loop is not rethrown. After the code 3 message, the request
            // ends and no code 1 is sent.
            if (exception != null) {
                Message downloadErrMsg = service.handler.obtainMessage(
                        3,
                        this.requestCode,
                        tag,
                        exception);
                service.handler.sendMessage(downloadErrMsg);
                // Returning still runs the finally block, which disconnects.
                return;
            }

            //关闭流
            bis.close();

            //向主线程发送数据
            RequestPayload rb = new RequestPayload(service, baf.buffer(), totalSize);

            // rb gets the buffer's backing array, which can be longer than the data, so totalSize
            // gives the real length. For 1500 bytes the array has grown from 1024 to 2048 while
            // the length stays 1500.
            if (isInterrupt) {
                Message downloadStopMsg = service.handler.obtainMessage(
                        8,
                        this.requestCode,
                        tag,
                        rb);
                service.handler.sendMessage(downloadStopMsg);
            } else {
                //正常下载
                Message downloadedMsg = service.handler.obtainMessage(
                        1,
                        this.requestCode,
                        tag,
                        rb);
                service.handler.sendMessage(downloadedMsg);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // This catch comes before IOException, the superclass, so timeouts get code 4 and not
            // 7.
            Message downloadTimeoutErrMsg = service.handler.obtainMessage(
                    4,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(downloadTimeoutErrMsg);
        } catch (MalformedURLException e) {
            // Thrown by new URL for a string it cannot parse; urlConnection is still null then.
            Message downloadUrlErrMsg = service.handler.obtainMessage(
                    5,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(downloadUrlErrMsg);
        } catch (ProtocolException e) {
            // Reports protocol errors such as an unsupported request method as code 6.
            Message downloadProtocolErrMsg = service.handler.obtainMessage(
                    6,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(downloadProtocolErrMsg);
        } catch (IOException e) {
            // Any other I/O failure, e.g. a refused connection or an HTTP error status, gives code
            // 7.
            Message downloadNetErrMsg = service.handler.obtainMessage(
                    7,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(downloadNetErrMsg);
        } catch (Exception e) {
            // Anything else, such as a RuntimeException, is reported as code 3.
            Message downloadErrMsg = service.handler.obtainMessage(
                    3,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(downloadErrMsg);
        } finally {
            // Null when the URL could not be parsed or opened, so there is nothing to disconnect.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the body as a POST with optional extra headers and decodes the response as text before
     * it is passed on. It uses the same message codes as doGet.
     */
    private void doPost() {
        String responseStr = null;
        RequestPayload postResult = null;
        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            service.getProxy();
            URL u = new URL(url);

            conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            // Set before the header loop, so a Content-Length entry in headers replaces this
            // value.
            conn.setRequestProperty("Content-Length", Integer.toString(this.body.length));
            // 请求消息头
            if (headers != null) {
                // A null key or value makes toString throw, which ends the request with code 3.
                Iterator iter = headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = entry.getKey().toString();
                    String val = entry.getValue().toString();
                    conn.setRequestProperty(key, val);
                }
            }

            // Timeouts must be set before getOutputStream, which opens the connection; the connect
            // call after it then has no further effect.
            if (timeout > 0) {
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
            }
            os = conn.getOutputStream();
            bos = new BufferedOutputStream(os);
            conn.connect();
            byte[] bytes = this.body;
            // The whole body is written and flushed before the response code is read.
            bos.write(this.body);
            bos.flush();
            // 获取响应码
            conn.getResponseCode();

            bis = new BufferedInputStream(conn.getInputStream());
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            int bufLen = 0;
            int totalSize = 0;
            boolean isInterrupt = false;
            // Reads in 2048-byte chunks, twice the size used by doGet.
            byte[] buff = new byte[2048];

            try {
                //读取消息体
                while ((bufLen = bis.read(buff)) > 0) {
                    // As in doGet, the chunk read just before the interrupt is seen is not kept.
                    if (Thread.interrupted()) {
                        if (Tool.LOG) {
                            Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
                        }
                        isInterrupt = true;
                        break;
                    }

                    totalSize = totalSize + bufLen;
                    baf.append(buff, 0, bufLen);
                    Message downloadingMsg = service.handler.obtainMessage(
                            2,
                            this.requestCode,
                            tag,
                            Integer.valueOf(totalSize));
                    service.handler.sendMessage(downloadingMsg);
                }

            } catch (Exception e) {
                // Read errors are logged and reported as code 3; the finally block still closes
                // the streams and disconnects.
                if (Tool.LOG) {
                    Tool.LOG_I("autonavi70_hmi", "[HTTPService] " + e.toString());
                }
                Message downloadErrMsg = service.handler.obtainMessage(
                        3,
                        this.requestCode,
                        tag,
                        e);
                service.handler.sendMessage(downloadErrMsg);
                // After a read error, the request ends with the code 3 message.
                isInterrupt = false;
                return;
            }

            bis.close();

            // The response is decoded as UTF-8, switched to GBK if Tool.isGBK says so, and always
            // re-encoded as GBK. The payload length is that of the GBK bytes, which can differ from
            // totalSize. For example, a character that takes 3 bytes in UTF-8 takes 2 in GBK.
            responseStr = new String(baf.toByteArray(), "UTF-8");

            // An empty response gives an empty payload, as the handler reads the payload of code 1
            // and 8.
            postResult = new RequestPayload(service, new byte[0], 0);
            if (responseStr.length() > 0) {
                if (Tool.isGBK(responseStr)) {
                    responseStr = new String(baf.toByteArray(), "GBK");
                }
                if (Tool.LOG) {
                    Tool.LOG_I("autonavi70_hmi", "[HTTPService] responseStr = " + responseStr);
                }
                byte[] b = responseStr.getBytes("GBK");

                postResult = new RequestPayload(service, b, b.length);
            }
            // An interrupted read still goes through the same decoding, so code 8 carries the text
            // read up to that point.
            if (isInterrupt) {
                Message postNetStopMsg = service.handler.obtainMessage(
                        8,
                        this.requestCode,
                        tag,
                        postResult);
                service.handler.sendMessage(postNetStopMsg);
            } else {
                Message postSuccessMsg = service.handler.obtainMessage(
                        1,
                        this.requestCode,
                        tag,
                        postResult);
                service.handler.sendMessage(postSuccessMsg);
            }
        } catch (SocketTimeoutException e) {
            // The exceptions map to the same codes as in doGet: 4 timeout, 5 bad URL, 6 protocol,
            // 7 other I/O, 3 anything else.
            Message postTimeoutErrMsg = service.handler.obtainMessage(
                    4,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(postTimeoutErrMsg);
        } catch (MalformedURLException e) {
            Message postUrlErrMsg = service.handler.obtainMessage(
                    5,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(postUrlErrMsg);
        } catch (ProtocolException e) {
            Message postProtocoErrlgMsg = service.handler.obtainMessage(
                    6,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(postProtocoErrlgMsg);
        } catch (IOException e) {
            Message postNetErrMsg = service.handler.obtainMessage(
                    7,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(postNetErrMsg);
        } catch (Exception e) {
            Message postErrMsg = service.handler.obtainMessage(
                    3,
                    this.requestCode,
                    tag,
                    e);
            service.handler.sendMessage(postErrMsg);
        } finally {
            // A failure while closing is only printed and does not change the message already
            // sent.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Builds a GET. The timeout is in seconds, e.g. 30 becomes 30000 ms, and values above 2147483
     * overflow the int.
     */
    DataListener(HttpService s, String url, int requestCode, int flag, int timeout) {
        this.service = s;
        this.body = null;

        this.url = url;
        this.requestCode = requestCode;
        this.method = 1;
        this.tag = flag;
        this.timeout = (timeout * 1000);
    }

    /**
     * Builds a plain POST; headers stays null, so doPost skips the header loop.
     */
    DataListener(HttpService s, String url, byte[] body, int requestCode, int flag, int timeout) {
        this.service = s;
        this.body = null;

        this.url = url;
        this.requestCode = requestCode;
        this.method = 2;
        this.body = body;
        this.tag = flag;
        this.timeout = (timeout * 1000);
    }

    /**
     * Builds a POST that also sends each entry of hs as a request header; the map is kept by
     * reference.
     */
    DataListener(HttpService s, String url, byte[] body, int requestCode, int flag, int timeout, HashMap hs) {
        this.service = s;
        this.body = null;

        this.url = url;
        this.requestCode = requestCode;
        this.method = 3;
        this.body = body;
        this.tag = flag;
        this.timeout = (timeout * 1000);
        this.headers = hs;
    }

    /**
     * Methods 2 and 3 both go to doPost and differ only in whether headers is set.
     */
    @Override
    public void run() {
        // 1 = GET, anything else is a POST
        if (this.method == 1) {
            doGet();
        } else {
            doPost();
        }
    }
}
