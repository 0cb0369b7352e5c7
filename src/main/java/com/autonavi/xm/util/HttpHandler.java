/*
 * Runs HTTP GET and POST requests, each on a new thread, and reports the outcome through one
 * Callback. All four public send and post methods call performRequest, which starts an HttpRunner.
 * The runner opens the connection, writes any POST body and checks the status. It then passes
 * either the buffered stream or the UTF-8 decoded body to onResponse, or calls onResponseFail or
 * onError instead. Callbacks run on the worker thread and carry the requestCode given at
 * submission. The callback field is read at delivery time, so replacing it affects requests
 * already running.
 */
package com.autonavi.xm.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网络请求类
 */

public class HttpHandler {

    /**
     * Negative codes reach onError for failures to connect, send or read, while HTTP statuses
     * other than 200 go to onResponseFailed instead.
     */
    public static final int ERROR_ILLEGAL_URL = -1;
    public static final int ERROR_TIME_OUT = -2;
    public static final int ERROR_NETWORK_EXCEPTION = -3;
    /**
     * STREAM hands the open buffered stream to the callback, and STRING reads the whole body
     * first; any other value gets no response callback at all.
     */
    public static final int RESPONSE_TYPE_STREAM = 0;
    public static final int RESPONSE_TYPE_STRING = 1;
    private static final String REQUEST_METHOD_GET = "GET";
    private static final String REQUEST_METHOD_POST = "POST";
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * Used for both the connect timeout and the read timeout, so a stalled phase waits up to 20
     * seconds before onError gets ERROR_TIME_OUT.
     */
    private static final int DEFAULT_TIME_OUT_MILLIS = 20 * 1000;
    private static final boolean isTest = false;
    /**
     * May be null; each on* method checks it, and results are then dropped.
     */
    private Callback mCallback;

    /**
     * Without a callback, requests still run but their results are discarded unless setCallback is
     * called before delivery.
     */
    public HttpHandler() {
        this(null);
    }

    public HttpHandler(Callback callback) {
        setCallback(callback);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 开始请求
     */
    private void performRequest(String method, int responseType, String urlStr, String requestContent, int requestCode) {
        // Starts a new unpooled thread for each call and returns at once; the result arrives later
        // on that thread.
        Thread t = new Thread(new HttpRunner(this, method, responseType, urlStr, requestContent, requestCode));
        t.start();
    }

    /**
     * 触发onError回调方法
     *
     * @param requestCode 请求id
     * @param err         错误类型
     */
    protected void onError(int requestCode, int err) {
        // err is one of the negative ERROR_ codes above.
        if (mCallback != null) {
            mCallback.onError(requestCode, err);
        }
    }

    /**
     * 触发onResponse回调方法
     *
     * @param requestCode 请求id
     * @param stream      回调数据
     * @throws java.io.IOException
     */
    protected void onResponse(int requestCode, InputStream stream) throws IOException {
        // The runner closes this stream right after the callback returns, so the callback must
        // read it fully here. An IOException the callback throws comes back through onError as
        // ERROR_NETWORK_EXCEPTION.
        if (mCallback != null) {
            mCallback.onResponse(requestCode, stream);
        }
    }

    /**
     * 触发onResponse回调方法
     *
     * @param requestCode 请求id
     * @param result      返回结果
     */
    protected void onResponse(int requestCode, String result) {
        if (mCallback != null) {
            mCallback.onResponse(requestCode, result);
        }
    }

    /**
     * 触发onResponseFailed回调方法
     *
     * @param requestCode 请求id
     * @param code        错误类型
     */
    protected void onResponseFail(int requestCode, int code) {
        // code is the HTTP status as returned, for example 404.
        if (mCallback != null) {
            mCallback.onResponseFailed(requestCode, code);
        }
    }

    /**
     * 发起POST请求
     *
     * @param urlStr       请求的url
     * @param requestCode  请求id
     * @param responseType 数据返回的数据类型
     */
    public void postRequest(int responseType, String urlStr, String requestContent, int requestCode) {
        // requestContent is sent as the UTF-8 encoded request body.
        performRequest(REQUEST_METHOD_POST, responseType, urlStr, requestContent, requestCode);
    }

    /**
     * 发起POST请求
     *
     * @param urlStr      请求的url
     * @param requestCode 请求id
     */
    public void postRequest(String urlStr, String requestContent, int requestCode) {
        // Shorthand for STREAM delivery.
        performRequest(REQUEST_METHOD_POST, RESPONSE_TYPE_STREAM, urlStr, requestContent, requestCode);
    }

    /**
     * 发起 GET请求
     *
     * @param urlStr       请求的url
     * @param requestCode  请求id
     * @param responseType 数据返回的数据类型
     */
    public void sendRequest(int responseType, String urlStr, int requestCode) {
        // GET sends no body, so the null content is never read.
        performRequest(REQUEST_METHOD_GET, responseType, urlStr, null, requestCode);
    }

    /**
     * 发起 GET请求
     *
     * @param urlStr      请求的url
     * @param requestCode 请求id
     */
    public void sendRequest(String urlStr, int requestCode) {
        performRequest(REQUEST_METHOD_GET, RESPONSE_TYPE_STREAM, urlStr, null, requestCode);
    }

    /**
     * 回调接口
     */
    public interface Callback {
        void onError(int requestCode, int errType);
        void onResponse(int requestCode, InputStream in) throws IOException;
        void onResponse(int requestCode, String responseString);
        void onResponseFailed(int requestCode, int errCode);
    }

    /**
     * Holds everything one request needs, so the thread touches the handler only to deliver
     * callbacks.
     */
    static class HttpRunner implements Runnable {
        final HttpHandler owner;
        private final String mUrlStr;
        private final String mRequestMethod;
        private final int mResponseType;
        private final int mRequestCode;
        private final String mRequestContent;
        /**
         * Starts true and is cleared only by cancel. Every callback is gated on it, so a cancelled
         * request ends without any callback.
         */
        private boolean mIsRunning;

        public HttpRunner(HttpHandler owner, String requestMethod, int responseType, String urlStr, String requestContent, int requestCode) {
            this.owner = owner;
            mRequestMethod = requestMethod;
            mResponseType = responseType;
            mUrlStr = urlStr;
            mRequestContent = requestContent;
            mRequestCode = requestCode;
            mIsRunning = true;
        }

        /**
         * Does not interrupt the connection; it only suppresses later callbacks and ends the
         * STRING read loop at its next check.
         */
        public void cancel() {
            mIsRunning = false;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream in = null;
            BufferedInputStream bis = null;
            try {
                URL url = new URL(mUrlStr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Output must be enabled before getOutputStream, or HttpURLConnection refuses to
                // hand out the body stream.
                connection.setDoOutput(mRequestMethod.equals(REQUEST_METHOD_POST));
                connection.setRequestMethod(mRequestMethod);
                connection.setReadTimeout(DEFAULT_TIME_OUT_MILLIS);
                connection.setConnectTimeout(DEFAULT_TIME_OUT_MILLIS);
                if (mRequestMethod.equals(REQUEST_METHOD_POST)) {
                    // The body is written before getResponseCode, which completes the request and
                    // waits for the status line.
                    OutputStream os = connection.getOutputStream();
                    BufferedOutputStream bos = new BufferedOutputStream(os);
                    bos.write(mRequestContent.getBytes(DEFAULT_ENCODING));
                    bos.flush();
                    bos.close();
                    os.close();
                }
                int responseCode = connection.getResponseCode();
                // A cancel during connect or upload drops the result without any callback.
                if (!mIsRunning) {
                    return;
                }
                // Any status other than 200, including other 2xx codes such as 204, goes to
                // onResponseFail without the body being read.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (mIsRunning) {
                        owner.onResponseFail(mRequestCode, responseCode);
                    }
                    return;
                }
                in = connection.getInputStream();
                bis = new BufferedInputStream(in);
                // Delivery is synchronous; once onResponse returns, the finally block closes bis.
                if (mResponseType == RESPONSE_TYPE_STREAM) {
                    if (mIsRunning) {
                        owner.onResponse(mRequestCode, bis);
                    }
                } else if (mResponseType == RESPONSE_TYPE_STRING) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int offset;
                    // Reads 1024-byte chunks until read returns -1 or 0, or until cancel clears
                    // the flag; a body cut short by cancel is not delivered, because the same flag
                    // gates the callback.
                    while (mIsRunning) {
                        offset = bis.read(buffer);
                        if (offset > 0) {
                            baos.write(buffer, 0, offset);
                        } else {
                            break;
                        }
                    }
                    baos.flush();
                    // Decodes the whole body at once, so a multi-byte UTF-8 character split across
                    // two reads stays intact.
                    String result = new String(baos.toByteArray(), DEFAULT_ENCODING);
                    baos.close();
                    if (mIsRunning) {
                        owner.onResponse(mRequestCode, result);
                    }
                }
            } catch (MalformedURLException e) {
                // Logging depends on the Logger flag, but the callback below fires either way.
                if (Logger.IS_LOG_TMC) {
                    Log.e("HttpHandler", "解析MalformedURLException 异常：" + mRequestCode, e);
                }
                if (mIsRunning) {
                    owner.onError(mRequestCode, ERROR_ILLEGAL_URL);
                }
            } catch (SocketTimeoutException e) {
                if (Logger.IS_LOG_TMC) {
                    Log.e("HttpHandler", "解析SocketTimeoutException 异常：" + mRequestCode, e);
                }
                if (mIsRunning) {
                    owner.onError(mRequestCode, ERROR_TIME_OUT);
                }
            } catch (IOException e) {
                if (Logger.IS_LOG_TMC) {
                    Log.e("HttpHandler", "解析IOException 异常：" + mRequestCode, e);
                }
                if (mIsRunning) {
                    owner.onError(mRequestCode, ERROR_NETWORK_EXCEPTION);
                }
            } catch (Exception e) {
                // Also catches runtime failures, such as a null POST body or an unchecked
                // exception thrown by a callback, and reports them as network errors.
                if (Logger.IS_LOG_TMC) {
                    Log.e("HttpHandler", "解析异常：" + mRequestCode, e);
                }
                if (mIsRunning) {
                    owner.onError(mRequestCode, ERROR_NETWORK_EXCEPTION);
                }
            } finally {
                // Failures while closing are reported through onError too, so a request that
                // already got onResponse can also get an onError afterwards.
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (MalformedURLException e) {
                    if (Logger.IS_LOG_TMC) {
                        Log.e("HttpHandler", "解析MalformedURLException 异常：" + mRequestCode, e);
                    }
                    if (mIsRunning) {
                        owner.onError(mRequestCode, ERROR_ILLEGAL_URL);
                    }
                } catch (SocketTimeoutException e) {
                    if (Logger.IS_LOG_TMC) {
                        Log.e("HttpHandler", "解析SocketTimeoutException 异常：" + mRequestCode, e);
                    }
                    if (mIsRunning) {
                        owner.onError(mRequestCode, ERROR_TIME_OUT);
                    }
                } catch (IOException e) {
                    if (Logger.IS_LOG_TMC) {
                        Log.e("HttpHandler", "解析IOException 异常：" + mRequestCode, e);
                    }
                    if (mIsRunning) {
                        owner.onError(mRequestCode, ERROR_NETWORK_EXCEPTION);
                    }
                } catch (Exception e) {
                    if (Logger.IS_LOG_TMC) {
                        Log.e("HttpHandler", "解析异常：" + mRequestCode, e);
                    }
                    if (mIsRunning) {
                        owner.onError(mRequestCode, ERROR_NETWORK_EXCEPTION);
                    }
                }
                // 关闭流失败时也要断开连接
                if (connection != null) {
                    // Runs on every path, including the early returns for cancel and for a non-200
                    // status, since those still pass through finally.
                    connection.disconnect();
                }
            }
        }
    }
}
