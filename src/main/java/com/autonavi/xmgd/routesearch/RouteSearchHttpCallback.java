/*
 * Handles the outcome of the HTTP post sent by RouteSearchRequest and reports it to the owner's
 * listener. A successful body is decoded and parsed by RouteSearchXmlHandler. When the error code
 * is "0000" and at least one place came back, the places are delivered as an array through
 * onSearchByRouteResult. Failures, timeouts and cancellations report ERROR_REQUEST_FAILED. An
 * empty body, a non-success code, an empty result or a parse exception report ERROR_NO_DATA. The
 * owner's noDataReported flag, reset by each search, lets only the first onNoData of a request
 * reach the listener.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xmgd.download.PostCallback;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class RouteSearchHttpCallback implements PostCallback {
	private RouteSearchRequest owner;

	RouteSearchHttpCallback(RouteSearchRequest ow) {
		owner = ow;
	}

	@Override
	public void onFailure(String message) {

		// cancel() sets owner.listener to null, so a cancelled request reports nothing here.
		if (owner.listener != null && !owner.noDataReported) {
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev",
						"mListener.onNoData(ERROR_NO_DATA)5;");
			}
			owner.listener.onNoData(RouteSearchRequest.ERROR_REQUEST_FAILED);

			// 只回调一次
			owner.noDataReported = true;
		}
	}

	// 获得Http数据
	@Override
	public void onSuccess(byte[] aStream, int aBytes) {

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "aBytes = " + aBytes + "aStream.length = "
					+ aStream.length);
		}

		String responseStr;
		String routeStr1;

		if (aStream != null) {
			routeStr1 = null;
			try {
				routeStr1 = new String(aStream, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev", " aStream = " + routeStr1);
			}

			responseStr = null;
		} else {
			routeStr1 = null;
			responseStr = null;
		}

		responseStr = null;
		try {
			// The body is decoded as UTF-8 first. Below, it is decoded again as GBK when
			// Tool.isGBK returns true for the UTF-8 text.
			responseStr = new String(aStream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (routeStr1 != null && routeStr1.length() > 0) {
			if (Tool.isGBK(routeStr1)) {
				try {
					responseStr = new String(aStream, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev",
						"[HTTPService] responseStr = " + routeStr1);
			}

		}

		// The branch tests aBytes, the byte count given by the poster, not aStream. Zero goes
		// straight to ERROR_NO_DATA.
		if (aBytes != 0) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			boolean result = false;
			RouteSearchXmlHandler handler;
			try {
				SAXParser parser = factory.newSAXParser();
				handler = new RouteSearchXmlHandler(owner);
				// The chosen decoding is re-encoded with the platform default charset for the SAX
				// parser.
				byte[] xmlBytes = responseStr.getBytes();

				parser.parse(new ByteArrayInputStream(xmlBytes), handler);
				// equalsIgnoreCase throws on a null errorCode, and the catch below turns that into
				// ERROR_NO_DATA.
				result = handler.errorCode.equalsIgnoreCase("0000");
				// errorcode = 0000 时为成功
				if (result) {
					ArrayList<NaviPoi> pois = handler.places;
					int len = pois.size();

					if (len != 0) {
						// The list is copied in order into an array because the listener takes
						// NaviPoi[].
						NaviPoi[] results = new NaviPoi[pois.size()];
						for (int i = 0; i < pois.size(); i++) {
							NaviPoi model = (NaviPoi) pois.get(i);
							results[i] = model;

						}
						if (owner.listener != null) {
							// Delivering results leaves noDataReported untouched.
							owner.listener.onSearchByRouteResult(results);
						}
					} else {
						if (owner.listener != null && !owner.noDataReported) {
							if (Tool.LOG) {
								Tool.LOG_D("autonavi.dev",
										"mListener.onNoData(ERROR_NO_DATA)1;");
							}
							owner.listener
									.onNoData(RouteSearchRequest.ERROR_NO_DATA);

							owner.noDataReported = true;
						}

					}
				} else {
					if (owner.listener != null && !owner.noDataReported) {
						if (Tool.LOG) {
							Tool.LOG_D("autonavi.dev",
									"mListener.onNoData(ERROR_NO_DATA)2;");
						}
						owner.listener
								.onNoData(RouteSearchRequest.ERROR_NO_DATA);

						owner.noDataReported = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (owner.listener != null && !owner.noDataReported) {
					if (Tool.LOG) {
						Tool.LOG_D("autonavi.dev",
								"mListener.onNoData(ERROR_NO_DATA)3;");
					}

					owner.listener.onNoData(RouteSearchRequest.ERROR_NO_DATA);

					owner.noDataReported = true;
				}
			}
		} else {

			if (owner.listener != null && !owner.noDataReported) {
				if (Tool.LOG) {
					Tool.LOG_D("autonavi.dev",
							"mListener.onNoData(ERROR_NO_DATA)4;");
				}
				owner.listener.onNoData(RouteSearchRequest.ERROR_NO_DATA);

				owner.noDataReported = true;
			}

		}

	}

	/**
	 * A timeout is reported like a failure, with ERROR_REQUEST_FAILED, and obeys the same
	 * once-only flag.
	 */
	@Override
	public void onTimeout(String message) {

		if (owner.listener != null && !owner.noDataReported) {
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev", "mListener.onNoData(ERROR_NO_DATA)6;");
			}
			owner.listener.onNoData(RouteSearchRequest.ERROR_REQUEST_FAILED);

			owner.noDataReported = true;
		}
	}

	@Override
	public void onCancel(String message) {
		// A cancellation notice is reported as ERROR_REQUEST_FAILED, but only while a listener is
		// still set.
		if (owner.listener != null && !owner.noDataReported) {
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev", "mListener.onNoData(ERROR_NO_DATA)7;");
			}
			owner.listener.onNoData(RouteSearchRequest.ERROR_REQUEST_FAILED);

			owner.noDataReported = true;
		}
	}
}
