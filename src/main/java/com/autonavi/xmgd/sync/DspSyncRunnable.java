/*
 * Parses one sync response and reports the outcome to the service's mainHandler. The parse fills
 * the service's shared recordTimeoutHandler. On result code 0000 the process time is stored for
 * the user, the safe POIs are replaced, and message 5 is sent. Every other outcome sends message
 * 6.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class DspSyncRunnable implements Runnable {
	private SyncService syncManager;
	private byte[] responseBytes;

	DspSyncRunnable(SyncService syncService, byte[] data) {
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
			// charset before parsing. SyncMessageHandler reads this handler's poiList and
			// processTime when message 5 arrives, so the handler must not be parsed again before
			// then.
			factory.newSAXParser().parse(new ByteArrayInputStream(Tool.getString(responseBytes).getBytes()), syncManager.recordTimeoutHandler);
			if (syncManager.recordTimeoutHandler.resultCode.equalsIgnoreCase("0000")) {
				long syncTime = Tool.fromStringToLongForTime(syncManager.recordTimeoutHandler.processTime);
				// The key is the user id followed by sync_dsp_time, which keeps a separate
				// timestamp for each user.
				NaviApplication.cache_autonavi.edit().putLong((new StringBuilder()).append(SyncService.getUserId()).append("sync_dsp_time").toString(), syncTime).commit();
				// The old list is cleared before the new one is added, so the stored list ends up
				// matching the server's list.
				PoiManager.getInstance().clearSafePois(NaviApplication.userid);
				PoiManager.getInstance().addSafePois(syncManager.recordTimeoutHandler.poiList, NaviApplication.userid);
				syncManager.mainHandler.sendEmptyMessage(5);
			} else if (syncManager.recordTimeoutHandler.resultCode.equalsIgnoreCase("1008")) {
				// Only code 1008 is passed on to listeners. Other codes and parse errors give an
				// empty string.
				syncManager.mainHandler.obtainMessage(6, syncManager.recordTimeoutHandler.resultCode).sendToTarget();
			} else {
				syncManager.mainHandler.obtainMessage(6, "").sendToTarget();
			}
		} catch (ParserConfigurationException e) {
			syncManager.mainHandler.obtainMessage(6, "").sendToTarget();
		} catch (SAXException e) {
			syncManager.mainHandler.obtainMessage(6, "").sendToTarget();
		} catch (IOException e) {
			syncManager.mainHandler.obtainMessage(6, "").sendToTarget();
		}
	}
}
