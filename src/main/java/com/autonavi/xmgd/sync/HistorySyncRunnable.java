/*
 * Parses one history sync response and reports the outcome to the service's mainHandler. The parse
 * fills the service's shared editTimeoutHandler. On result code 0000 the process time is stored
 * for the user, the saved records are replaced, and message 3 is sent. Every other outcome sends
 * message 4.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class HistorySyncRunnable implements Runnable {
	private SyncService syncManager;
	private byte[] responseBytes;

	HistorySyncRunnable(SyncService syncService, byte[] data) {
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
			// Tool turns the bytes into a String, which is re-encoded with the platform default
			// charset. When message 3 arrives, SyncMessageHandler reads this handler's poiList and
			// processTime, so the handler must keep them until then.
			factory.newSAXParser().parse(new ByteArrayInputStream(Tool.getString(responseBytes).getBytes()), syncManager.editTimeoutHandler);
			if (syncManager.editTimeoutHandler.resultCode.equalsIgnoreCase("0000")) {
				long syncTime = Tool.fromStringToLongForTime(syncManager.editTimeoutHandler.processTime);
				// The key joins the user id with sync_history_time, so each user keeps their own
				// last-sync time.
				NaviApplication.cache_autonavi.edit().putLong((new StringBuilder()).append(SyncService.getUserId()).append("sync_history_time").toString(), syncTime).commit();
				// The records are removed first, then the parsed list is saved, so the stored
				// records match the response.
				PoiManager.getInstance().removeRecords(NaviApplication.userid);
				PoiManager.getInstance().saveRecords(syncManager.editTimeoutHandler.poiList, NaviApplication.userid);
				syncManager.mainHandler.sendEmptyMessage(3);
			} else if (syncManager.editTimeoutHandler.resultCode.equalsIgnoreCase("1008")) {
				// Listeners get the code only for 1008. Any other code, and every parse exception,
				// sends an empty string.
				syncManager.mainHandler.obtainMessage(4, syncManager.editTimeoutHandler.resultCode).sendToTarget();
			} else {
				syncManager.mainHandler.obtainMessage(4, "").sendToTarget();
			}
		} catch (ParserConfigurationException e) {
			syncManager.mainHandler.obtainMessage(4, "").sendToTarget();
		} catch (SAXException e) {
			syncManager.mainHandler.obtainMessage(4, "").sendToTarget();
		} catch (IOException e) {
			syncManager.mainHandler.obtainMessage(4, "").sendToTarget();
		}
	}
}
