/*
 * Runs HTTP requests for the update module on a fixed pool of ten threads. Each request occupies
 * one of ten slots, and the slot's id, type, state, size, flag, URL, body and params sit at the
 * same index of parallel arrays. sendRequest claims a FINISH slot, takes an id from a static
 * counter and submits an HttpRequestTask. dispatchMessage is fed by ServiceHandler on the main
 * looper and routes result messages by code. Its completion, timeout, cancel and exception
 * handlers free the slot, notify the listener registered for the request's flag, then call
 * runNextPending, which starts a READY slot once none is processing.
 */
package com.autonavi.xmgd.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.utility.Tool;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Slot states held in HttpService's int arrays: READY (0) is waiting, PROCESSING (1) has been
 * submitted, FINISH (2) is free for reuse. MAX_REQUESTS sizes every slot array and the thread
 * pool.
 */
final class RequestConstants {
	static final byte REQ_TYPE_GET = 0;
	static final byte REQ_TYPE_POST = 1;
	static final byte REQ_TYPE_POST_PARAM = 2;
	static final byte REQ_STATE_FINISH = 2;
	static final byte REQ_STATE_READY = 0;
	static final byte REQ_STATE_PROCESSING = 1;
	static final int MAX_REQUESTS = 10;
	
	RequestConstants() {}
}

/**
 * 网络请求处理<br>
 *
 */
public final class HttpService{
	
	// 活动请求总数
	private int activeCount;

	// 已注册的回调列表
	private final ArrayList<PendingRequest> pendingRequests;

	// 生成的请求id
	private final int[] requestIds;

	// 请求类型
	private final int[] requestTypes;

	// 请求状态 ，等待中 /处理中 / 完成
	private final int[] requestStates;
	
	// 请求主体的长度
	private final int[] requestSizes;

	// 请求标识，区分请求的意义
	private final int[] requestFlags;

	// 请求的url
	private final String[] requestUrls;

	// 请求的body
	private final byte[][] requestBodies;

	/**
	 * Extra parameter map sent with a POST_PARAM request; entry i belongs to the slot at index i
	 * of the other arrays.
	 */
	private final HashMap[] requestParams;
	// 线程池
	private ExecutorService executor;
	// 请求计数
	private static int requestCounter = 0;

	/**
	 * Bound to the main looper, so dispatchMessage and every listener callback it makes run on
	 * that looper's thread.
	 */
	Handler mainHandler;
	private static HttpService instance = null;
	/**
	 * Future of the most recent submission; each submit also stores it in futuresById under its
	 * request id.
	 */
	private Future<?> lastFuture;
	/**
	 * Request id to Future; dispatchMessage drops the entry after any message for that id.
	 */
	private final HashMap<Integer, Future<?>> futuresById;

	/**
	 * Lazily creates the shared instance on first call; the constructor also builds the thread
	 * pool and the main-looper handler.
	 */
	public static HttpService getInstance() {
		if (HttpService.instance == null) {
			HttpService.instance = new HttpService();
		}
		return HttpService.instance;
	}

	private HttpService() {
		activeCount = 0;

		pendingRequests = new ArrayList<PendingRequest>();

		requestIds = new int[RequestConstants.MAX_REQUESTS];
		requestTypes = new int[RequestConstants.MAX_REQUESTS];
		requestStates = new int[RequestConstants.MAX_REQUESTS];
		requestSizes = new int[RequestConstants.MAX_REQUESTS];
		requestFlags = new int[RequestConstants.MAX_REQUESTS];
		requestUrls = new String[RequestConstants.MAX_REQUESTS];
		requestBodies = new byte[RequestConstants.MAX_REQUESTS][];
		requestParams = new HashMap[RequestConstants.MAX_REQUESTS];
		
		futuresById = new HashMap<Integer, Future<?>>();
		executor = null;

		init();
	}

	/**
	 * Every slot starts as FINISH so that sendRequest sees all ten as free.
	 */
	private void init() {
		executor = Executors.newFixedThreadPool(RequestConstants.MAX_REQUESTS);
		for (int i = 0; i < RequestConstants.MAX_REQUESTS; i++) {
			requestStates[i] = RequestConstants.REQ_STATE_FINISH;
		}
		activeCount = 0;
		mainHandler = new ServiceHandler(this, Looper.getMainLooper());
	}

	/**
	 * Compares listeners by reference and removes only the first matching registration; returns
	 * false when none matches.
	 */
	public boolean removeCallback(HttpListener callback_) {
		Iterator<PendingRequest> iter_tmp = pendingRequests.iterator();
		while (iter_tmp.hasNext()) {
			if (iter_tmp.next().callback == callback_) {
				iter_tmp.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Refuses a second registration with the same listener and id. findCallback later compares
	 * this id with the request flag, and it returns only the first listener found for a flag.
	 */
	public boolean addCallback(HttpListener callback_, int requestId_) {
		Iterator<PendingRequest> iter_tmp = pendingRequests.iterator();
		while (iter_tmp.hasNext()) {
			PendingRequest request_tmp = iter_tmp.next();
			
				if (request_tmp.callback == callback_
						&& request_tmp.requestId == requestId_) {
					return false;
				}
		}
		PendingRequest pendingRequest = new PendingRequest(this);
		pendingRequest.requestId = requestId_;
		pendingRequest.callback = callback_;
		pendingRequests.add(pendingRequest);
		return true;
	}
	/**
	 * 发起网络请求<br>
	 */
    public boolean sendRequest(String url, byte[] requestStr,
    		int[] requestID_ref, int requestFlag,
			int requestTotalBytes,HashMap ExParams) {
    	
    	if (Tool.LOG)
		{
    		Tool.LOG_I("app70_hmi", "[HTTPService] url = " + url);
		}
    	if (Tool.LOG)
		{
    		Tool.LOG_I("app70_hmi", "[HTTPService] requestStr = " + new String(requestStr));
		}
		// Finds the lowest FINISH slot; i ends as -1 when all ten are busy, and the method then
		// returns false without queuing anything.
		int i = 0;
		while (true) {
			if (i >= 10) {
				i = -1;
				break;
			}
			if (requestStates[i] == RequestConstants.REQ_STATE_FINISH) {
				break;
			}
			i++;
		}

		if (i >= 0) {
			// The slot is claimed as READY before anything else. The new id goes into
			// requestID_ref[0] so the caller can match later callbacks, and ids rise across all
			// calls (0, 1, 2, ...).
			requestStates[i] = RequestConstants.REQ_STATE_READY;
			requestID_ref[0] = requestCounter++;
			requestIds[i] = requestID_ref[0];
			requestSizes[i] = requestTotalBytes;
			requestFlags[i] = requestFlag;
			// Every request made here is typed POST_PARAM, so runNextPending resubmits it together
			// with its params.
			requestTypes[i] = RequestConstants.REQ_TYPE_POST_PARAM;
			requestUrls[i] = url;
			requestBodies[i] = requestStr;
			activeCount++;
			requestParams[i] = ExParams;
			
			// Submits at once only while fewer than ten are active. With nine running, the tenth
			// call makes activeCount 10 and the slot stays READY until runNextPending starts it.
			// The method returns true in both cases.
			if (activeCount < 10) {
				requestStates[i] = RequestConstants.REQ_STATE_PROCESSING;
				submitPostRequestWithParams(url, requestStr, requestID_ref[0],
						requestFlag, requestTotalBytes,ExParams);
			}
			return true;
		}
		return false;
	}


	/**
	 * Wraps the request in an HttpRequestTask on the pool and records its Future under the request
	 * id; always returns true.
	 */
	private boolean submitPostRequestWithParams(String url, byte[] requestStr,
			int requestId_, int requestFlag_, int requestTotalBytes_,HashMap ExParams) {
		this.lastFuture = this.executor
				.submit(new HttpRequestTask(this, url, requestStr, requestId_,
						requestFlag_, requestTotalBytes_,ExParams));
		this.futuresById.put(requestId_, this.lastFuture);
		return true;
	}
	
	private boolean submitPostRequest(String url, byte[] requestStr,
			int requestId_, int requestFlag_, int requestTotalBytes_) {
		this.lastFuture = this.executor
				.submit(new HttpRequestTask(this, url, requestStr, requestId_,
						requestFlag_, requestTotalBytes_));
		this.futuresById.put(requestId_, this.lastFuture);
		return true;
	}

	/**
	 * GET variant, built without a body.
	 */
	private boolean submitGetRequest(String url, int requestId_,
			int requestFlag_, int requestTotalBytes_) {
		try {
			this.lastFuture = this.executor.submit(new HttpRequestTask(this,
					url, requestId_, requestFlag_, requestTotalBytes_));
		} catch (RejectedExecutionException e) {
		}
		this.futuresById.put(requestId_, this.lastFuture);
		return true;
	}

	// 代理检查
	final Proxy getProxy() {
		// Builds an HTTP proxy at the system default host and port only when the active network's
		// type name is MOBILE and a default host is set; otherwise returns null.
		Proxy result = null;
		Context context = Tool.getTool().getApplicationContext();
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
					&& (android.net.Proxy.getDefaultHost() != null)) {
				result = new Proxy(
						java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy
								.getDefaultHost(), android.net.Proxy
								.getDefaultPort()));
			}
		}
		if (result != null) {
			return result;
		}
		return null;
	}

	/**
	 * Linear search that compares each stored id with the flag passed in and returns the first
	 * listener found, or null.
	 */
	private HttpListener findCallback(int requestFlag) {
		for (PendingRequest request : this.pendingRequests) {
			if (request.requestId == requestFlag) {
				return request.callback;
			}
		}
		return null;
	}

	/**
	 * Finds the slot by request id. If no slot holds that id, activeCount and the states are left
	 * alone and only runNextPending runs. Otherwise the slot is freed before the listener is
	 * called, so a listener that calls sendRequest from the callback can reuse it.
	 */
	private void onRequestException(Exception exception_, int reqId_,
			int reqFlag_, String taskId) {
		int i = 0;
		while (true) {
			if (i >= 10) {
				runNextPending();
				return;
			}
			if (reqId_ == requestIds[i]) {
				break;
			}
			i++;
		}

		activeCount--;
		requestStates[i] = RequestConstants.REQ_STATE_FINISH;
		HttpListener callback_ = findCallback(reqFlag_);
		if (callback_ != null) {
			callback_.onHttpException(exception_, reqId_, reqFlag_,taskId);
		}
		runNextPending();
	}

	/**
	 * Releases the slot like onRequestException, then reports the exception text through
	 * onHttpTimeOut.
	 */
	private void onRequestTimeout(SocketTimeoutException exception_,
			int reqId_, int reqFlag_) {
		int i = 0;
		while (true) {
			if (i >= 10) {
				runNextPending();
				return;
			}
			if (reqId_ == requestIds[i]) {
				break;
			}
			i++;
		}

		activeCount--;
		requestStates[i] = RequestConstants.REQ_STATE_FINISH;
		HttpListener callback_ = findCallback(reqFlag_);
		if (callback_ != null) {
			exception_.printStackTrace();
			callback_.onHttpTimeOut(exception_.toString(), reqId_, reqFlag_);
		}
		runNextPending();
	}

	/**
	 * Releases the slot like onRequestException, then passes whatever bytes were read to
	 * onHttpTaskCanceled.
	 */
	private void onRequestCanceled(byte[] data_, int len_, int reqId_,
			int reqFlag_) {
		int i = 0;
		while (true) {
			if (i >= 10) {
				runNextPending();
				return;
			}
			if (reqId_ == requestIds[i]) {
				break;
			}
			i++;
		}

		activeCount--;
		requestStates[i] = RequestConstants.REQ_STATE_FINISH;
		HttpListener callback_ = findCallback(reqFlag_);
		if (callback_ != null) {
			callback_.onHttpTaskCanceled(data_, len_, reqId_, reqFlag_);
		}
		runNextPending();
	}

	/**
	 * Releases the slot like onRequestException, then delivers the response bytes and length to
	 * onHttpRequestFinish.
	 */
	private void onRequestFinished(byte[] data_, int len_, int reqId_,
			int reqFlag_) {
		int i = 0;
		while (true) {
			if (i >= 10) {
				runNextPending();
				return;
			}
			if (reqId_ == requestIds[i]) {
				break;
			}
			i++;
		}
		activeCount--;
		requestStates[i] = RequestConstants.REQ_STATE_FINISH;
		HttpListener callback_ = findCallback(reqFlag_);
		if (callback_ != null) {
			callback_.onHttpRequestFinish(data_, len_, reqId_, reqFlag_);
		}
		runNextPending();
	}

	/**
	 * Progress only: the slot stays PROCESSING and activeCount is unchanged. An id held by no slot
	 * is ignored and nothing new is started.
	 */
	private void onBytesReceived(int bytes_, int reqId_, int reqFlag_) {
		int i = 0;
		while (true) {
			if (i >= 10) {
				return;
			}
			if (reqId_ == requestIds[i]) {
				HttpListener listener = findCallback(reqFlag_);
				if (listener != null) {
					listener.onHttpRequestByteReceived(bytes_, reqId_, reqFlag_);
				}
				return;
			}
			i++;
		}
	}

	// 无处理中的请求时，启动第一个等待中的请求
	private void runNextPending() {
		// Nothing starts while any slot is still processing. Otherwise the lowest READY slot of
		// type GET, POST or POST_PARAM is submitted.
		int i = 0;
		while (true) {
			if (i >= 10) {
				break;
			}
			if (requestStates[i] == RequestConstants.REQ_STATE_PROCESSING) {
				return;
			}
			i++;
		}

		// The lowest-index READY slot wins. Example: with slots 2 and 5 READY, slot 2 starts and
		// slot 5 waits until slot 2's result frees the turn.
		int j = 0;
		while (true) {
			if (j >= 10) {
				j = -1;
				break;
			}
			if (requestStates[j] == RequestConstants.REQ_STATE_READY) {
				break;
			}
			j++;
		}

		// The chosen slot is marked PROCESSING before submission, so further calls return early
		// until its result arrives.
		if (j >= 0) {
			if (requestTypes[j] == RequestConstants.REQ_TYPE_GET) {
				requestStates[j] = RequestConstants.REQ_STATE_PROCESSING;
				submitGetRequest(requestUrls[j], requestIds[j],
						requestFlags[j], requestSizes[j]);
			} else if (requestTypes[j] == RequestConstants.REQ_TYPE_POST) {
				requestStates[j] = RequestConstants.REQ_STATE_PROCESSING;
				submitPostRequest(requestUrls[j], requestBodies[j],
						requestIds[j], requestFlags[j], requestSizes[j]);
			} else if (requestTypes[j] == RequestConstants.REQ_TYPE_POST_PARAM) {
				requestStates[j] = RequestConstants.REQ_STATE_PROCESSING;
				submitPostRequestWithParams(requestUrls[j], requestBodies[j],
						requestIds[j], requestFlags[j], requestSizes[j],
						requestParams[j]);
			}
		}
		return;
	}

	/**
	 * Routes by msg.what, with arg1 as the request id and arg2 as the flag. Codes 1 (finished) and
	 * 8 (canceled) carry an HttpResponse, 2 carries the received byte count as an Integer, 4
	 * carries a SocketTimeoutException, and 3, 5, 6 and 7 carry an Exception reported with an
	 * empty task id.
	 */
	void dispatchMessage(Message msg) {
		int reqId = msg.arg1;
		switch (msg.what) {
		case 1:
			HttpResponse retn_ = (HttpResponse) msg.obj;
			onRequestFinished(retn_.data, retn_.length ,msg.arg1 , msg.arg2);
			break;
		case 2:
			int bytesReceived = (Integer) msg.obj;
			onBytesReceived(bytesReceived, msg.arg1, msg.arg2);
			break;
		case 3:
			onRequestException((Exception) msg.obj, msg.arg1, msg.arg2,
					"");
			break;
		case 4:
			onRequestTimeout((SocketTimeoutException) msg.obj, msg.arg1, msg.arg2);
			break;
		case 5:
			onRequestException((Exception) msg.obj, msg.arg1, msg.arg2,
					"");
			break;
		case 6:
			onRequestException((Exception) msg.obj, msg.arg1, msg.arg2,
			"");
			break;
		case 7:
			onRequestException((Exception) msg.obj, msg.arg1, msg.arg2,
			"");
			break;
		case 8:
			HttpResponse retn = (HttpResponse) msg.obj;
			onRequestCanceled(retn.data, retn.length ,msg.arg1 , msg.arg2);
			break;
		default:
			break;
		}
		// Runs for every code, including progress code 2 and unknown codes.
		futuresById.remove(reqId);
	}

	
}
