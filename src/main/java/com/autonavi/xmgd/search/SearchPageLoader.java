/*
 * Pages search results around a center point from the search service, keeping one shared loader
 * per accepted search type. A caller resets the query with keyword, range, center and category,
 * then refresh sends the first request and cancel asks for the next page. Replies for this
 * loader's session are parsed with AroundXmlHandler, and the new POIs are appended to results
 * before every listener receives the whole list. The requested flag links the calls: refresh sets
 * it, reset and clear clear it, and onResult ignores replies while it is false. releaseAll
 * unregisters every loader and empties the shared cache.
 */
package com.autonavi.xmgd.search;

import android.util.Xml;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * 搜索结果分页加载器
 */
public class SearchPageLoader implements HttpListener, 
	ResultLoader<PoiItem>, Serializable {
	/**
	 * Loaders keyed by searchType. obtain adds to it; release and releaseAll remove from it.
	 */
	private static final ArrayList<SearchPageLoader> instances = new ArrayList<SearchPageLoader>();
	
	private static int maxCount = 500;

	private String keyword, range, centerX, centerY, category;

	private int pageSize = 10;

	private ArrayList<PoiItem> results = new ArrayList<PoiItem>();

	// 分页加载标识
	private boolean loading = false;

	// 下次要加载的页码
	private int pageNo = 1;

	private int totalCount = 0;

	/**
	 * One-element array handed to sendPost. onHttpRequestFinish parses a reply only when requestNo
	 * equals its slot.
	 */
	private int[] requestIdHolder = new int[1];

	private boolean requested = false;

	private int searchType;
	
	@Override
	public int getCount() {
		// Stays 0 until a reply with items arrives, then holds the server total capped at
		// maxCount: 1234 becomes 500.
		return totalCount;
	}
	
	private GLanguage language;
	
	// 请求的会话ID
	private int sessionId = 0;

	// 数据监听者
	private ArrayList<ResultLoadListener<PoiItem>> listeners = new ArrayList<ResultLoadListener<PoiItem>>();
	@Override
	public void addListener(ResultLoadListener<PoiItem> listener) {
		// No duplicate check is made, so a listener added twice is notified twice per event.
		listeners.add(listener);
	}
	
	public SearchPageLoader(int searchType) {
		this.searchType = searchType;
		// The search type doubles as the id registered with HttpService and matched in the
		// callbacks.
		this.sessionId  = this.searchType;
		HttpService.getInstance().addListener(this, sessionId);
	}
	
	/**
	 * Only the two accepted types get a loader. The first call creates and caches it, later calls
	 * return the same instance, and any other type yields null.
	 */
	public static SearchPageLoader obtain(int searchType) {
		if (searchType == 17051
				|| searchType == 17052) {
			int size = instances.size();
			for (int i = 0; i < size; i++) {
				if (instances.get(i).searchType == searchType) {
					return instances.get(i);
				}
			}

			SearchPageLoader loader = new SearchPageLoader(searchType);
			instances.add(loader);
			return loader;
		}
		return null;
	}
	
	/**
	 * This overload leaves language as previously set. Neither overload cancels a request already
	 * sent.
	 */
	public void reset(String keyword, String range, String centerX,
		String centerY, String category, int pageSize) {
		this.keyword = keyword;
		this.range = range;
		this.centerX = centerX;
		this.centerY = centerY;
		this.category = category;
		this.pageSize = pageSize;
		results.clear();
		requested = false;
		loading = false;
		pageNo = 1;
		totalCount = 0;
	}
	
	public void reset(String keyword, String range, String centerX,
		String centerY, String category, GLanguage language) {
		this.keyword = keyword;
		this.range = range;
		this.centerX = centerX;
		this.centerY = centerY;
		this.category = category;
		this.pageSize = 10;
		this.language = language;
		results.clear();
		requested = false;
		loading = false;
		pageNo = 1;
		totalCount = 0;
	}
	
	public void notifyListeners(ArrayList<PoiItem> results, boolean success, String errorCode) {
		for (int i = 0; i < listeners.size(); i++) {
			ResultLoadListener<PoiItem> listener = (ResultLoadListener<PoiItem>) listeners.get(i);
			if (listeners != null) {
				listener.dataLoaded(results, success, errorCode);
			}
		}
	}
	
	/**
	 * Success notifications always carry "[-1]" whatever code the reply had, and they pass the
	 * accumulated list including earlier pages.
	 */
	public void onResult(boolean success, ArrayList<PoiItem> results, String errorCode) {
		if (requested) {
			loading = false;
			if (success) {
				if (results != null) {
					this.results.addAll(results);
				}
				notifyListeners(this.results, true, "[-1]");
			} else {
				notifyListeners(this.results, false, errorCode);
			}
		}
	}
	
	@Override
	public int getCurrentIndex() {
		return results.size();
	}
	
	@Override
	public void removeListener(ResultLoadListener<PoiItem> listener) {
		int pos = listeners.indexOf(listener);
		if (pos >= 0) {
			listeners.remove(pos);
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refresh() {
		// A request goes out only when nothing is cached and no load is running. Otherwise
		// listeners are sent the cached results again.
		if (results.isEmpty() && !loading) {
			loading = true;
			requested = true;
			// The first request is page pageNo with 20 items; later pages use size 10. After
			// success pageNo is 2, so cancel asks for page 3, items 21 to 30.
			String requestXml = buildRequestXml(keyword, range, centerX, centerY, 20, pageNo, category, language);
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[NetAroundDataLoaderHandler]  "+ requestXml);
			}
			HttpService.getInstance().sendPost(ServerUrls.serviceSearchUrl,
					requestXml.getBytes(), requestIdHolder, sessionId, pageSize);
		} else {
			notifyListeners(results, true, "[-1]");
		}
	}
	
	@Override
	public void cancel() {
		// Sends the next-page request only after refresh has run since the last reset or clear.
		if (requested) {
			loading = true;
			String requestXml = buildRequestXml(keyword, range, centerX, centerY, 10, pageNo + 1, category, language);
			
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[NetAroundDataLoaderHandler]  "+ requestXml);
			}
			HttpService.getInstance().sendPost(ServerUrls.serviceSearchUrl,
					requestXml.getBytes(), requestIdHolder, sessionId, pageSize);
		}
	}
	
	@Override
	public boolean isLoading() {
		return loading;
	}

	/**
	 * Does not cancel the HTTP request. A late reply is not added to results, because onResult
	 * checks requested.
	 */
	public void clear() {
		results.clear();
		requested = false;
		loading   = false;
		pageNo    = 1;
		totalCount = 0;
		language = null;
	}
	
	/**
	 * Lets a listener that registered late get the cached list. Nothing is sent when no results
	 * are loaded.
	 */
	public void notifyIfLoaded() {
		if (!results.isEmpty()) {
			notifyListeners(results, true, "[-1]");
		}
	}

	/**
	 * 分页加载网络请求返回
	 */
	@Override
	public void onHttpException(Exception e, int type, int requestNo,
			String url) {
		if (requestNo == sessionId) {
			// The url is passed on as the error code; a null url becomes "null".
			onResult(false, null, "" + url);
		}
	}

	/**
	 * 分页加载网络请求返回
	 */
	@Override
	public void onHttpRequestByteReceived(int progress, int type, int requestNo) {
	}

	/**
	 * 分页加载网络请求返回
	 */
	@Override
	public void onHttpRequestFinish(byte responseData[], int type,
			int requestNo, int status) {
		String data = Tool.getString(responseData);
		if (data != null) {
			data = data.replaceAll("\n", "");
		}

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[NetAroundDataLoaderHandler]  " + data);
		}

		// Only a reply whose status is the session id and whose requestNo matches
		// requestIdHolder[0] is parsed. Any other reply just clears loading.
		if (status == sessionId && requestIdHolder != null
				&& requestIdHolder[0] == requestNo) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// 禁止解析外部实体
			try {
				// A parser that does not support either feature throws here. That is ignored, and
				// parsing continues with the factory's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			try {
				SAXParser parser = factory.newSAXParser();
				AroundXmlHandler handler = new AroundXmlHandler(this);
				parser.parse(new InputSource(new StringReader(data)),
						handler);
				// A code other than "0000" reports failure with an empty code. Otherwise the reply
				// is a page of items or an empty success.
				if (!handler.errorCode.equalsIgnoreCase("0000")) {//url请求异常 
					onResult(false, null, "");
				} else if (handler.poiList != null
						&& handler.poiList.size() > 0) {
					// The page number advances only when items arrived, so an empty reply leaves
					// the next page unchanged.
					pageNo++;
					totalCount = handler.count > maxCount ? maxCount
							: handler.count;
					onResult(true, handler.poiList, handler.errorCode);
				} else {//请求正常，没有结果 
					onResult(true, null, "[-1]");
				}

			} catch (Exception e) {
				e.printStackTrace();
				onResult(false, null, "");
			}
		} else {
			this.loading = false;
		}
	}

	/**
	 * 分页加载网络请求返回
	 */
	@Override
	public void onHttpTaskCanceled(byte[] taskinfo, int type, int loadId,
			int status) {
	}

	/**
	 * 分页加载网络请求返回
	 */
	@Override
	public void onHttpTimeOut(String url, int type, int requestNo) {
		if (requestNo == sessionId) {
			onResult(false, null, "");
		}
	}

	// 释放
	private void release() {
		listeners.clear();
		HttpService.getInstance().removeListener(this);
		int size  = instances.size();
		for (int i = 0; i < size; i++) {
			if (instances.get(i).searchType == searchType) {
				instances.remove(i);
				return;
			}
		}
	}
	
	public static void releaseAll()
	{
		if (instances != null) {
			int size = instances.size();
			// Walks backwards because each release removes its loader from instances.
			for (int i = size - 1; i >= 0; i--) {
				SearchPageLoader loader = instances.get(i);
				loader.release();
			}
			instances.clear();
		}
	}
	
	/**
	 * Builds the nearby-search request. Keyword and category go into CDATA sections, so characters
	 * such as < and & are written unescaped, while the other values are written as text. Any
	 * exception is printed and an empty string is returned.
	 */
	private String buildRequestXml(String keyword, String range, String centerX,
		String centerY, int size, int page, String category, GLanguage language) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String data = "";
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "og");
			xmlSerializer.startTag("", "servcode");
			xmlSerializer.text("0006");
			xmlSerializer.endTag("", "servcode");

			xmlSerializer.startTag("", "search");
			xmlSerializer.cdsect(keyword);
			xmlSerializer.endTag("", "search");

			xmlSerializer.startTag("", "adcodesrc");
			xmlSerializer.text(String.valueOf(1));
			xmlSerializer.endTag("", "adcodesrc");

			xmlSerializer.startTag("", "cx");
			xmlSerializer.text(centerX);
			xmlSerializer.endTag("", "cx");

			xmlSerializer.startTag("", "cy");
			xmlSerializer.text(centerY);
			xmlSerializer.endTag("", "cy");

			xmlSerializer.startTag("", "category");
			xmlSerializer.cdsect(category);
			xmlSerializer.endTag("", "category");

			xmlSerializer.startTag("", "size");
			xmlSerializer.text("" + size);
			xmlSerializer.endTag("", "size");

			xmlSerializer.startTag("", "page");
			xmlSerializer.text("" + page);
			xmlSerializer.endTag("", "page");

			xmlSerializer.startTag("", "range");
			xmlSerializer.text(range);
			xmlSerializer.endTag("", "range");

			xmlSerializer.startTag("", "imei");
			xmlSerializer.text(Tool.getTool().getImei());
			xmlSerializer.endTag("", "imei");
			
			xmlSerializer.startTag("", "syscode");
			xmlSerializer.text(String.valueOf(RouteConfig.defaultVersion));
			xmlSerializer.endTag("", "syscode");
			
			int lang = 0;  //1是英文
			
			// Null or any non-English language is sent as 0.
			if(language != null && language == GLanguage.GLANGUAGE_ENGLISH) {
				lang = 1;
			}
			
			xmlSerializer.startTag("", "language");
			xmlSerializer.text(String.valueOf(lang));
			xmlSerializer.endTag("", "language");
			
			xmlSerializer.startTag("", "sign");
			// The sign joins version, center x, center y, category and keyword in that order; a
			// null value contributes the text "null".
			xmlSerializer.text(MD5.getSign(String
					.valueOf(RouteConfig.defaultVersion) + centerX + centerY
					+ category + keyword));
			xmlSerializer.endTag("", "sign");
			
			boolean mapModel = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
			int mapmodel = 0;  //0是大陆,1是台湾
			
			if (mapModel) {
				mapmodel = 1;
			}
			
			xmlSerializer.startTag("", "model");
			xmlSerializer.text(String.valueOf(mapmodel));
			xmlSerializer.endTag("", "model");
			
			xmlSerializer.endTag("", "og");
			xmlSerializer.endDocument();

			data = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
}
