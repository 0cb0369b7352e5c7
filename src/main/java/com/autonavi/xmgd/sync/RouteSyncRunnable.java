/*
 * Parses one route sync response and reports the outcome to the service's mainHandler. The parse
 * fills the service's shared roadTimeoutHandler. On result code 0000 the process time is stored
 * for the user, routes are merged into RouteCache only when the sync type is 1, and message 7 is
 * sent. Every other outcome sends message 8.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

class RouteSyncRunnable implements Runnable {
	private SyncService syncManager;
	private byte[] responseBytes;

	RouteSyncRunnable(SyncService syncService, byte[] data)
	{
		syncManager = syncService;
		responseBytes = data;
	}

	public void run()
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // the handlers match on localName
		// keep external entities of the server response from being resolved
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not know these features
		}
		try {
			// Tool turns the bytes into a String, which is re-encoded with the platform default
			// charset. For message 7, SyncMessageHandler later reads syncType, routeList and
			// processTime from this handler.
			factory.newSAXParser().parse(new ByteArrayInputStream(Tool.getString(responseBytes).getBytes()), syncManager.roadTimeoutHandler);
			if (syncManager.roadTimeoutHandler.resultCode.equalsIgnoreCase("0000")) {
				long syncTime = Tool.fromStringToLongForTime(syncManager.roadTimeoutHandler.processTime);
				// The key joins the user id with sync_route_time, so each user keeps their own
				// last-sync time.
				NaviApplication.cache_autonavi.edit().putLong((new StringBuilder()).append(SyncService.getUserId()).append("sync_route_time").toString(), syncTime).commit();
				// For any sync type other than 1, only the timestamp is stored. No route reaches
				// RouteCache, but message 7 is still sent.
				if (syncManager.roadTimeoutHandler.syncType == 1) {
					RouteCache.getInstance().hasStoredRecords();
					RouteCache.getInstance().mergeUserRoutes(syncManager.roadTimeoutHandler.routeList);
				}
				syncManager.mainHandler.sendEmptyMessage(7);
			} else if (syncManager.roadTimeoutHandler.resultCode.equalsIgnoreCase("1008")) {
				// Listeners get the code only for 1008. Any other code, and every parse exception,
				// sends an empty string.
				syncManager.mainHandler.obtainMessage(8, syncManager.roadTimeoutHandler.resultCode).sendToTarget();
			} else {
				syncManager.mainHandler.obtainMessage(8, "").sendToTarget();
			}
		} catch (ParserConfigurationException e) {
			syncManager.mainHandler.obtainMessage(8, "").sendToTarget();
		} catch (SAXException e) {
			syncManager.mainHandler.obtainMessage(8, "").sendToTarget();
		} catch (IOException e) {
			syncManager.mainHandler.obtainMessage(8, "").sendToTarget();
		}
	}
}
