/*
 * Receives the HTTP outcome of a park-info request made by ParkInfoRequest and turns it into calls
 * on the owner's callback. It acts only on events tagged with listener id 686868. Exceptions,
 * timeouts and cancellations all report onRequestNoDate. A finished response is parsed with
 * PoiDetailXmlHandler: an error code of "0000" sends the parsed list to onCallBack, and any other
 * code or a parse failure reports no data. Each callback is skipped when owner.callback is null at
 * the time of the event.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class HttpResponseHandler implements HttpListener {

	private ParkInfoRequest owner;

	HttpResponseHandler(ParkInfoRequest aOwner) {
		owner = aOwner;
	}

	public void onHttpException(Exception e, int httpId, int listenerId, String errorCode) {
		if (listenerId == 686868) {
			if (owner.callback != null)  {
				owner.callback.onRequestNoDate();
			}
		}
	}

	/**
	 * Progress events are ignored, so the callback hears only the final outcome.
	 */
	public void onHttpRequestByteReceived(int byteCount, int httpId, int listenerId) {
	}

	public void onHttpRequestFinish(byte[] data, int length, int httpId, int listenerId) {

		if (Tool.LOG) {
			try {
				Tool.LOG_D("autonavi.dev", "onHttpRequestFinish = "
						+ new String(data, "GBK"));
			} catch (UnsupportedEncodingException aE) {
				aE.printStackTrace();
			}
		}

		if (listenerId == 686868) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			PoiDetailXmlHandler handler;
			try {
				SAXParser parser = factory.newSAXParser();
				handler = new PoiDetailXmlHandler(owner);
				// The converted text is re-encoded with the platform default charset before it is
				// handed to the SAX parser.
				byte xmlBytes[] = Tool.getString(data).getBytes();
				parser.parse(new ByteArrayInputStream(xmlBytes), handler);
				if (handler.errorCode.equals("0000")) {
					if (owner.callback != null) { 
						owner.callback.onCallBack(handler.pois);
					}
				} else {
					if (owner.callback != null) { 
						owner.callback.onRequestNoDate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (owner.callback != null) { 
					owner.callback.onRequestNoDate();
				}
			}

		}
	}

	public void onHttpTaskCanceled(byte[] result, int length, int httpId, int listenerId) {
		if (listenerId == 686868) {
			if (owner.callback != null) {
				owner.callback.onRequestNoDate();
			}
		}
	}

	public void onHttpTimeOut(String errorCode, int httpId, int listenerId) {
		if (listenerId == 686868) {
			if (owner.callback != null) {
				owner.callback.onRequestNoDate();
			}
		}
	}
}
