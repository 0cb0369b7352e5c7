/*
 * Parses one favorites sync response and reports the outcome to the service's mainHandler. The
 * parse fills the service's shared listTimeoutHandler. On result code 0000 the process time is
 * stored for the user, the stored favorites are replaced, and message 1 is sent. Every other
 * outcome sends message 2.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class FavoriteSyncRunnable implements Runnable {
	private SyncService syncManager;
	private byte[] responseBytes;

	FavoriteSyncRunnable(SyncService syncService, byte[] data) {
		syncManager = syncService;
		responseBytes = data;
	}

	public void run() {
		javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // the handlers match on localName
		// keep external entities of the server response from being resolved
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not know these features
		}
		try {
			// The bytes go through Tool to a String and are re-encoded with the platform default
			// charset. The parsed result code, time and list stay in the shared handler's fields
			// after this call returns.
			factory.newSAXParser().parse(new ByteArrayInputStream(Tool.getString(responseBytes).getBytes()), syncManager.listTimeoutHandler);
			if (syncManager.listTimeoutHandler.resultCode.equalsIgnoreCase("0000")) {
				long syncTime = Tool.fromStringToLongForTime(syncManager.listTimeoutHandler.processTime);
				// The key joins the user id with sync_favorite_time, so each user keeps their own
				// last-sync time.
				NaviApplication.cache_autonavi.edit().putLong((new StringBuilder()).append(SyncService.getUserId()).append("sync_favorite_time").toString(), syncTime).commit();
				// Message 1 makes SyncMessageHandler reload favorites from PoiManager. Clearing
				// and saving must therefore finish before the message is sent, and they do.
				PoiManager.getInstance().clearFavorites(NaviApplication.userid);
				PoiManager.getInstance().saveFavorites(syncManager.listTimeoutHandler.poiList, NaviApplication.userid);
				syncManager.mainHandler.sendEmptyMessage(1);
			} else if (syncManager.listTimeoutHandler.resultCode.equalsIgnoreCase("1008")) {
				// Listeners get the code only for 1008. Any other code, and every parse exception,
				// sends an empty string.
				syncManager.mainHandler.obtainMessage(2, syncManager.listTimeoutHandler.resultCode).sendToTarget();
			} else {
				syncManager.mainHandler.obtainMessage(2, "").sendToTarget();
			}
		} catch (ParserConfigurationException e) {
			syncManager.mainHandler.obtainMessage(2, "").sendToTarget();
		} catch (SAXException e) {
			syncManager.mainHandler.obtainMessage(2, "").sendToTarget();
		} catch (IOException e) {
			syncManager.mainHandler.obtainMessage(2, "").sendToTarget();
		}
	}
}
