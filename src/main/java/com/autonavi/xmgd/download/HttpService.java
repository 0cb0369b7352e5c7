/*
 * Queues HTTP requests as DataListener tasks on a ten-thread pool and reports their results to
 * registered listeners on the main looper. Up to ten requests sit in fixed slots kept as parallel
 * arrays, and each slot is in state 0 (queued), 1 (running) or 2 (free). sendPost or
 * sendPostWithHeaders claims a free slot and submits its task at once unless pendingCount has
 * reached ten. Tasks report through messages on handler, and dispatchMessage maps each message's
 * what to a notify method. That method frees the slot, calls the listener found by listenerId and
 * then runs dispatchPending to start a queued slot.
 */
package com.autonavi.xmgd.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
import java.util.concurrent.TimeUnit;

public final class HttpService {
	/**
	 * Built lazily by getInstance and reset to null by shutdown, so the next getInstance builds a
	 * fresh pool and fresh slots.
	 */
	private static HttpService sInstance = null;
	/**
	 * Static, so ids keep rising across instances: the first request gets 0, the next 1, and so
	 * on.
	 */
	private static int sRequestCounter = 0;

	private final ArrayList<ListenerEntry> listeners = new ArrayList<ListenerEntry>();
	/**
	 * Parallel ten-slot arrays, in which index i of each array describes the same request.
	 */
	private final int[] requestIds = new int[10];
	private final int[] requestTypes = new int[10];
	/**
	 * Holds 0 for queued, 1 for running and 2 for free; init starts every slot at 2.
	 */
	private final int[] requestStates = new int[10];
	private final int[] listenerIds = new int[10];
	private final int[] requestParams = new int[10];
	private final String[] urls = new String[10];
	private final byte[][] bodies = new byte[10][];
	/**
	 * Counts slots in state 0 or 1. Each send call raises it, and every notify method and
	 * cancelRequest lower it.
	 */
	private int pendingCount = 0;
	private final HashMap[] headersList = new HashMap[10];

	/**
	 * Ids whose handler messages are dropped until a final (non-progress) one arrives. The list is
	 * created on the first cancel.
	 */
	private ArrayList<Integer> cancelledIds;
	/**
	 * Task handles keyed by httpId, so cancelRequest can interrupt a running task; an entry is
	 * dropped when a final message for its id arrives.
	 */
	private final HashMap<Integer, Future<?>> futures = new HashMap<Integer, Future<?>>();
	private Future<?> lastFuture;
	/**
	 * init binds it to the main looper, so messages posted here reach dispatchMessage on the main
	 * thread.
	 */
	Handler handler;
	private ExecutorService executor = null;

	private HttpService() {
		init();
	}

	public static HttpService getInstance() {
		if (sInstance == null) {
			sInstance = new HttpService();
		}
		return sInstance;
	}

	private void dispatchByteReceived(final int byteCount, final int httpid,
			final int listenerId) {
		// Progress is reported only for ids still held by some slot, and it leaves the slot's
		// state unchanged.
		for (int i = 0; i < requestIds.length; ++i) {
			if (httpid == requestIds[i]) {
				HttpListener listener = findListener(listenerId);
				if (listener != null) {
					listener.onHttpRequestByteReceived(byteCount, httpid,
							listenerId);
				}
				return;
			}
		}
	}

	/**
	 * Runs on the handler's looper, so every listener callback arrives there. Messages for a
	 * cancelled id are dropped, and that id is forgotten at its first non-progress message.
	 */
	void dispatchMessage(Message message) {
		// For every message kind, arg1 carries the httpId and arg2 carries the listenerId.
		int id = message.arg1;
		if (cancelledIds != null) {
			int index = cancelledIds.indexOf(id);
			if (index >= 0) {
				// Progress (what 2) for a cancelled id keeps the id in the list, so later progress
				// is dropped too; any other kind ends the task and removes the id.
				if (message.what != 2)
					cancelledIds.remove(index);
				return;
			}
		}

		switch (message.what) {
		case 1: // finished
			// obj is a RequestPayload holding the response bytes and their length.
			RequestPayload payload = (RequestPayload) message.obj;
			notifyRequestFinish(payload.data, payload.length, message.arg1,
					message.arg2);
			break;
		case 2: // bytes received
			// obj is the boxed byte count.
			dispatchByteReceived((Integer) message.obj, message.arg1,
					message.arg2);
			break;
		case 3: // exception
			notifyException((Exception) message.obj, message.arg1, message.arg2,
					"");
			break;
		case 4: { // timeout
			notifyTimeOut((SocketTimeoutException) message.obj, message.arg1,
					message.arg2);
			break;
		}
		// Kinds 5, 6 and 7 are reported exactly like kind 3, as an exception with an empty error
		// code.
		case 5:
			notifyException((Exception) message.obj, message.arg1, message.arg2,
					"");
			break;
		case 6:
			notifyException((Exception) message.obj, message.arg1, message.arg2,
					"");
			break;
		case 7:
			notifyException((Exception) message.obj, message.arg1, message.arg2,
					"");
			break;
		case 8: // canceled
			RequestPayload cancelPayload = (RequestPayload) message.obj;
			notifyTaskCanceled(cancelPayload.data, cancelPayload.length,
					message.arg1, message.arg2);
		}
		// Every kind except progress is final for the task, so its Future is no longer needed.
		if (message.what != 2)
			futures.remove(Integer.valueOf(id));
	}

	private void notifyException(Exception e, int httpId, int listenerId,
			String sErrorCode) {
		// Frees the first slot holding httpId. If no slot holds it, the count is left alone, but
		// dispatchPending still runs.
		for (int i = 0; i < requestIds.length; ++i) {
			if (httpId == requestIds[i]) {
				pendingCount--;
				requestStates[i] = 2;
				HttpListener listener = findListener(listenerId);
				// When no listener is registered under listenerId, the slot is still freed and
				// only the callback is skipped.
				if (listener != null) {
					listener.onHttpException(e, httpId, listenerId, sErrorCode);
				}
				break;
			}
		}
		dispatchPending();
	}

	private void notifyTimeOut(SocketTimeoutException e, int httpId,
			int listenerId) {
		for (int i = 0; i < requestIds.length; ++i) {
			if (httpId == requestIds[i]) {
				pendingCount--;
				requestStates[i] = 2;
				HttpListener listener = findListener(listenerId);
				if (listener != null) {
					e.printStackTrace();
					// The listener receives the exception's text as its error code.
					listener.onHttpTimeOut(e.toString(), httpId, listenerId);
				}
				break;
			}
		}
		dispatchPending();
	}

	private void notifyRequestFinish(byte[] data, int length, int httpId,
			int listenerId) {
		for (int i = 0; i < requestIds.length; ++i) {
			if (httpId == requestIds[i]) {
				pendingCount--;
				requestStates[i] = 2;
				HttpListener listener = findListener(listenerId);
				if (listener != null) {
					listener.onHttpRequestFinish(data, length, httpId,
							listenerId);
				}
				break;
			}
		}
		dispatchPending();
	}

	private boolean submitGet(final String urlstring, final int httpId,
			final int perNumber, final int listenerId) {

		try {
			lastFuture = executor.submit(new DataListener(this, urlstring, httpId,
					perNumber, listenerId));
		} catch (RejectedExecutionException e) {

		}
		futures.put(Integer.valueOf(httpId), lastFuture);
		return true;
	}

	private boolean submitPost(String url, byte[] body, int httpId,
			int perNumber, int listenerId) {
		// The task gets this service and the slot's values, and its Future is stored under httpId
		// so that cancelRequest can reach it.
		lastFuture = executor.submit(new DataListener(this, url, body, httpId,
				perNumber, listenerId));
		futures.put(Integer.valueOf(httpId), lastFuture);
		return true;
	}

	private boolean submitPostWithHeaders(String url, byte[] body, int httpId,
			int perNumber, int listenerId, HashMap headers) {
		// Same as submitPost, except that the header map also travels with the task.
		lastFuture = executor.submit(new DataListener(this, url, body, httpId,
				perNumber, listenerId, headers));
		futures.put(Integer.valueOf(httpId), lastFuture);
		return true;
	}

	private HttpListener findListener(int listenerId) {
		// Returns the first entry registered under listenerId, or null when there is none.
		for (final ListenerEntry entry : listeners) {
			if (entry.listenerId == listenerId) {
				return entry.listener;
			}
		}
		return null;
	}

	private void notifyTaskCanceled(byte[] result, int length, int httpId,
			int listenerId) {
		for (int i = 0; i < requestIds.length; ++i) {
			if (httpId == requestIds[i]) {
				pendingCount--;
				requestStates[i] = 2;
				HttpListener listener = findListener(listenerId);
				if (listener != null) {
					listener.onHttpTaskCanceled(result, length, httpId,
							listenerId);
				}
				break;
			}
		}
		dispatchPending();
	}

	public static boolean isCreated() {
		return sInstance != null;
	}

	/**
	 * Returns an HTTP proxy only when the active network's type name is MOBILE and the platform
	 * reports a default proxy host, using the platform's default port. Otherwise it returns null,
	 * including when Tool has no context.
	 */
	final Proxy getProxy() {
		Context context = Tool.getTool().getApplicationContext();
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			if (activeNetwork != null
					&& activeNetwork.getTypeName().equalsIgnoreCase("MOBILE")) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				if (proxyHost != null) {
					int port = android.net.Proxy.getDefaultPort();
					return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							proxyHost, port));
				}
			}
		}
		return null;
	}

	private void init() {
		// Ten threads match the ten slots, so every running slot can have its own thread.
		this.executor = Executors.newFixedThreadPool(10);
		for (int i = 0; i < requestStates.length; ++i) {
			requestStates[i] = 2;
		}
		pendingCount = 0;
		handler = new HttpHandler(this, Looper.getMainLooper());
	}

	private void shutdown() {
		try {
			// shutdownNow interrupts running tasks. The wait is capped at 500 ms, and an interrupt
			// during the wait is only logged.
			executor.shutdownNow();
			executor.awaitTermination(500, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi", "HttpService free awaitTermination"
						+ e.toString());
			}
		}
		// Cleared even if tasks are still running, so the next getInstance builds a new service
		// with all slots free.
		sInstance = null;
	}

	private void dispatchPending() {
		// only start a queued request when none is running
		for (int i = 0; i < 10; ++i) {
			if (requestStates[i] == 1) {
				return;
			}
		}

		// Starts only the lowest-index queued slot. For example, with slot 3 queued and every
		// other slot free, slot 3 becomes state 1 and is submitted by the path for its
		// requestTypes value.
		for (int i = 0; i < requestIds.length; ++i) {
			if (requestStates[i] == 0) {
				if (requestTypes[i] == 0) {
					requestStates[i] = 1;
					submitGet(urls[i], requestIds[i], requestParams[i],
							listenerIds[i]);
					return;
				}
				if (requestTypes[i] == 1) {
					requestStates[i] = 1;
					submitPost(urls[i], bodies[i], requestIds[i],
							requestParams[i], listenerIds[i]);
				}
				if (requestTypes[i] == 2) {
					requestStates[i] = 1;
					submitPostWithHeaders(urls[i], bodies[i], requestIds[i],
							requestParams[i], listenerIds[i], headersList[i]);
				}
				return;
			}
		}
	}

	/**
	 * Only slots that are not yet free are cancelled. The running task is interrupted and its
	 * messages are ignored.
	 */
	public void cancelRequest(int httpId) {
		// Frees the slot at once without calling dispatchPending, so a queued slot waits for the
		// next final message.
		for (int i = 0; i < requestIds.length; ++i) {
			if ((httpId == requestIds[i]) && (requestStates[i] != 2)) {
				if (cancelledIds == null) {
					cancelledIds = new ArrayList<Integer>();
				}

				// cancel(true) interrupts the worker if the task has started. A queued slot was
				// never submitted, so it has no Future here.
				Future<?> future = futures.remove(Integer.valueOf(httpId));
				if (future != null)
					future.cancel(true);

				// Recording the id makes dispatchMessage drop the task's later messages, including
				// kind 8, so the listener hears nothing more about this id.
				cancelledIds.add(httpId);
				pendingCount--;
				requestStates[i] = 2;
				break;
			}
		}
	}

	/**
	 * Removes only the first entry holding this listener, whatever its id, so a listener added
	 * under several ids needs one call per id.
	 */
	public boolean removeListener(HttpListener listener) {
		Iterator<ListenerEntry> iter = listeners.iterator();
		while (iter.hasNext()) {
			final ListenerEntry entry = iter.next();
			if (entry.listener == listener) {
				iter.remove();

				return true;
			}
		}

		return false;
	}

	public boolean addListener(HttpListener listener, int listenerId) {
		// A duplicate means the same listener object under the same id; the same listener under
		// another id is added as a new entry.
		for (final ListenerEntry entry : listeners) {
			if ((entry.listener == listener)
					&& (entry.listenerId == listenerId)) {
				return false;
			}
		}
		ListenerEntry newEntry = new ListenerEntry(this);
		newEntry.listenerId = listenerId;
		newEntry.listener = listener;
		listeners.add(newEntry);
		return true;
	}

	/**
	 * httpId is an out-parameter whose element 0 receives the new id, so its length must be at
	 * least 1. Returns false when all ten slots are busy.
	 */
	public boolean sendPost(String url, byte[] body, int[] httpId,
			int perNumber, int listenerId) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[HTTPService] url = " + url);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[HTTPService] requestStr = "
					+ new String(body));
		}
		for (int i = 0; i < 10; ++i) {
			// Takes the first free slot, searching up from index 0.
			if (requestStates[i] != 2) {
				continue;
			}
			requestStates[i] = 0;
			httpId[0] = sRequestCounter++;
			requestIds[i] = httpId[0];
			listenerIds[i] = listenerId;
			requestParams[i] = perNumber;
			requestTypes[i] = 1;
			urls[i] = url;

			bodies[i] = body;

			++pendingCount;
			// If nine slots are already pending, this request makes ten, so it stays queued in
			// state 0, true is returned, and dispatchPending starts it later.
			if (pendingCount < 10) {
				requestStates[i] = 1;
				return submitPost(url, body, httpId[0], perNumber, listenerId);
			}

			return true;
		}

		return false;
	}

	/**
	 * Works like sendPost, but marks the slot as type 2 and stores headers in it, so a queued
	 * request still has them when dispatchPending submits it.
	 */
	public boolean sendPostWithHeaders(String url, byte[] body, int[] httpId,
			int perNumber, int listenerId, HashMap headers) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[HTTPService] url = " + url);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[HTTPService] requestStr = "
					+ new String(body));
		}
		for (int i = 0; i < 10; ++i) {
			if (requestStates[i] != 2) {
				continue;
			}
			requestStates[i] = 0;

			httpId[0] = sRequestCounter++;
			requestIds[i] = httpId[0];
			listenerIds[i] = listenerId;
			requestParams[i] = perNumber;
			requestTypes[i] = 2;
			urls[i] = url;

			bodies[i] = body;

			++pendingCount;

			headersList[i] = headers;

			if (pendingCount < 10) {
				requestStates[i] = 1;
				return submitPostWithHeaders(url, body, httpId[0], perNumber,
						listenerId, headers);
			}

			return true;
		}

		return false;
	}

	/**
	 * Shuts the pool down and forgets the singleton, so later work needs a fresh getInstance.
	 */
	public void destroy() {
		shutdown();
	}
}
