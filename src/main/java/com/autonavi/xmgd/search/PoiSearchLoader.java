/*
 * Pages keyword search results from the search service, keeping one shared loader per accepted
 * handler id in a static list. A caller resets the query, then refresh sends the first request and
 * cancel asks for following pages. Each HTTP callback is matched to this loader's id, the XML
 * reply is parsed, and new POIs are appended to results before every registered listener is told.
 * The loading and requesting flags carry state between these calls: refresh starts only when
 * nothing is loaded or running, and onResult does nothing while requesting is false. releaseAll
 * unregisters every loader and empties the cache.
 */
package com.autonavi.xmgd.search;

import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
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
 * 搜索模糊查询分页加载器
 */
public class PoiSearchLoader implements HttpListener, ResultLoader<PoiItem>, Serializable {

	/**
	 * Loaders keyed by handlerId. obtain adds to it; release and releaseAll remove from it.
	 */
	private static final ArrayList<PoiSearchLoader> instances = new ArrayList<PoiSearchLoader>();
	
	/**
	 * Caps the server-reported total: a reported 1234 is stored as 500.
	 */
	private static int maxCount = 500;
	
	private int pageSize = 10;

	// 缓存的查询结果
	private ArrayList<PoiItem> results = new ArrayList<PoiItem>();

	// 加载标识
	private boolean loading = false;

	// 下次要加载的页码
	private int pageNo = 1;

	private int totalCount = 0;
	
	private String keyword = "";
	
	private int cityCode = 0;
	
	private int searchType = 0;
	
	/**
	 * One-element array handed to sendPost. cancelRequest cancels the number in its slot, and
	 * onHttpRequestFinish parses a reply only when requestNo equals it.
	 */
	private int[] requestIdHolder = new int[1];
	
	/**
	 * True from refresh until reset or clear. onResult ignores replies while it is false, and
	 * cancel sends nothing.
	 */
	private boolean requesting = false;
	
	// 实例的处理器ID
	private int handlerId;
	
	/**
	 * Equal to handlerId. It is the key registered with HttpService and is used to filter
	 * exceptions, timeouts and finished replies.
	 */
	private int requestId = 0;
	
	private GLanguage language;
	
	private boolean suggestion = false;
	
	@Override
	public int getCount() {
		// Before a total is known, the count is just the number of items loaded so far.
		return totalCount == 0 ? results.size() : totalCount;
	}

	// 数据监听者
	private ArrayList<ResultLoadListener<PoiItem>> listeners = new ArrayList<ResultLoadListener<PoiItem>>();
	@Override
	public void addListener(ResultLoadListener<PoiItem> listener) {
		// Duplicate registrations are ignored, so each listener is notified once per event.
		if (listeners.indexOf(listener) == -1) {
			listeners.add(listener);
		}
	}

	public PoiSearchLoader(int handlerId) {
		this.handlerId = handlerId;
		this.requestId = handlerId;
		HttpService.getInstance().addListener(this, requestId);
	}
	
	/**
	 * Returns the cached loader for one of the five accepted ids, creating and caching it on first
	 * use. Any other id yields null.
	 */
	public static PoiSearchLoader obtain(int handlerId) {
		if (handlerId == 17001
				|| handlerId == 17002
				|| handlerId == 17003
				|| handlerId == 17004
				|| handlerId == 17005)
		{
			int size = instances.size();
			for (int i = 0; i < size; i++) {
				if (instances.get(i).handlerId == handlerId) {
					return instances.get(i);
				}
			}

			PoiSearchLoader loader = new PoiSearchLoader(handlerId);
			instances.add(loader);
			return loader;
		}
		return null;
	}
	
	public void notifyCitySearchResults(ArrayList<SearchResultItem> results) {
		for (int i = 0; i < listeners.size(); i++) {
			ResultLoadListener<PoiItem> listener = (ResultLoadListener<PoiItem>) listeners.get(i);
			if (listeners != null) {
				listener.citySearchResult(results);
			}
		}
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
	 * 重置
	 */
	public void reset(String keyword, int cityCode, int searchType, int pageSize, boolean suggestion, GLanguage language) {
		// Starts a new query by clearing loaded results and resetting paging to page 1. It does
		// not cancel a request already sent.
		this.keyword = keyword;
		this.cityCode = cityCode;
		this.searchType = searchType;
		this.pageSize = pageSize;
		this.language = language;
		results.clear();
		requesting = false;
		loading = false;
		pageNo = 1;
		totalCount = 0;
		this.suggestion = suggestion;
	}
	
	/**
	 * Same as the other reset, with the page size fixed at 10.
	 */
	public void reset(String keyword, int cityCode, int searchType, boolean suggestion, GLanguage language) {
		this.keyword = keyword;
		this.cityCode = cityCode;
		this.searchType = searchType;
		this.pageSize = 10;
		this.language = language;
		results.clear();
		requesting = false;
		loading = false;
		pageNo = 1;
		totalCount = 0;
		this.suggestion = suggestion;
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
		// listeners are sent the cached results again with "[-1]".
		if (results.isEmpty() && !loading) {
			loading = true;
			requesting = true;
			// The first request asks for 20 items on page pageNo, which equals two pages of the
			// 10-item size that cancel uses.
			String requestXml = buildRequestXml(keyword, String.valueOf(cityCode), 20, pageNo);
			HttpService.getInstance().sendPost(ServerUrls.serviceSearchUrl,
					requestXml.getBytes(), requestIdHolder, requestId, pageSize);
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[NetPoiDataLoaderHandler] startSearch = "+ requestXml);
			}
		} else {
			notifyListeners(results, true, "[-1]");
		}
	}
	
	/**
	 * 请求下一页
	 */
	@Override
	public void cancel() {
		// Fetches the next page in 10-item pages. After the first 20-item request succeeds pageNo
		// is 2, so this asks for page 3, items 21 to 30; that success makes pageNo 3, and the next
		// call asks for page 4.
		if (requesting) {
			loading = true;
			String requestXml = buildRequestXml(keyword, String.valueOf(cityCode), 10, pageNo + 1);
			HttpService.getInstance().sendPost(ServerUrls.serviceSearchUrl,
				requestXml.getBytes(), requestIdHolder, requestId, pageSize);			
		}
	}
	
	/**
	 * 是否正在刷新
	 */
	@Override
	public boolean isLoading() {
		return loading;
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// Cancels the last sent request through HttpService, then returns paging to its initial
		// state and also clears suggestion and language.
		cancelRequest();
		totalCount = 0;
		pageNo = 1;
		results.clear();
		requesting = false;
		loading = false;
		suggestion = false;
		language = null;
	}

	public void cancelRequest() {
		loading = false;
		// Cancels by the number held in requestIdHolder[0].
		HttpService.getInstance().cancelRequest(requestIdHolder[0]);
	}
	
	/**
	 * Appends new items to the accumulated results and passes the whole list, not just the new
	 * page, to listeners.
	 */
	private void onResult(boolean success, ArrayList<PoiItem> loadedPoiItems,String errorCode) {
		if (requesting) {
			loading = false;
			if (success) {
				if (loadedPoiItems != null) {
					results.addAll(loadedPoiItems);
				}
				notifyListeners(results, true, errorCode);
			} else {
				notifyListeners(results, false, errorCode);
			}
		}
	}
	
	/**
	 * 网络异常处理
	 */
	@Override
	public void onHttpException(Exception exception, int type, int requestNo, String message) {
		if (requestNo == requestId) {
			// A null message becomes the text "null" through string concatenation.
			onResult(false, null, "" + message);
		}
	}

	/**
	 * 不需要处理
	 */
	@Override
	public void onHttpRequestByteReceived(int completedLen, int type, int requestNo) {
	}

	/**
	 * 解析结果
	 */
	@Override
	public void onHttpRequestFinish(byte[] data, int type, int requestNo, int status) {
		String text = Tool.getString(data);
		if (text != null) {
			// Line feeds are stripped before parsing, so the parsed text values contain none.
			text = text.replaceAll("\n", "");
		}

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[NetPoiDataLoaderHandler] onHttpRequestFinish = "+ text);
		}

		// Only a reply whose status is this loader's id and whose requestNo matches
		// requestIdHolder[0] is parsed. Any other reply just clears loading.
		if (status == requestId && requestIdHolder != null && requestIdHolder[0] == requestNo) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// 禁止解析外部实体
			try {
				// A parser that does not support either feature throws here. That is ignored, and
				// parsing goes on with the factory's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			try {
				SAXParser parser = factory.newSAXParser();
				PoiXmlHandler handler = new PoiXmlHandler(this);
				// A null body reaches StringReader as null, which throws NullPointerException and
				// ends in the failure branch below.
				parser.parse(new InputSource(new StringReader(text)), handler);
				// A code other than "0000" reports failure with an empty code. Otherwise the
				// branches try POIs, then city suggestions, then an empty success, in that order.
				if (!handler.errorCode.equalsIgnoreCase("0000")) {//url请求异常 
					onResult(false, null, "");
				} else if (handler.pois != null && handler.pois.size() > 0) {
					// The page number advances only when items arrived, so an empty reply leaves
					// the next page unchanged.
					pageNo++;
					totalCount = handler.resultCount > maxCount ? maxCount : handler.resultCount;
					onResult(true, handler.pois, handler.errorCode);
				} 
				else 
				if (handler.citySuggestions != null && handler.citySuggestions.size() > 0) {
					// City suggestions bypass onResult: results stay as they are, and listeners
					// receive the suggestions through citySearchResult.
					loading = false;
					notifyCitySearchResults(handler.citySuggestions);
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

	@Override
	public void onHttpTaskCanceled(byte[] taskinfo, int type, int loadId, int status) {
	}

	@Override
	public void onHttpTimeOut(String requestUrl, int type, int requestNo) {
		if (requestNo == requestId) {
			onResult(false, null, "");
		}
	}
	
	// 释放
	private void release() {
		listeners.clear();
		HttpService.getInstance().removeListener(this);
		int size  = instances.size();
		for (int i = 0; i < size; i++) {
			if (instances.get(i).handlerId == handlerId) {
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
				PoiSearchLoader loader = (PoiSearchLoader) instances.get(i);
				loader.release();
			}
			instances.clear();
		}
	}
	
	/**
	 * Serializes the request with a pull serializer. Any exception is printed and an empty string
	 * is returned, and that empty string is then sent as the body.
	 */
	private String buildRequestXml(String keyword,String strAdcode,int iNum,int iPage) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String data = "";
		
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "og");
			xmlSerializer.startTag("", "servcode");
			xmlSerializer.text("0005");
			xmlSerializer.endTag("", "servcode");

			xmlSerializer.startTag("", "search");
			// The null keyword is replaced before both the search text and the sign, so the sign
			// joins the version with an empty keyword instead of "null".
			if (keyword == null) {
				keyword = "";
			}
			xmlSerializer.text(keyword);
			xmlSerializer.endTag("", "search");

			xmlSerializer.startTag("", "adcodesrc");
			xmlSerializer.text(String.valueOf(1));
			xmlSerializer.endTag("", "adcodesrc");

			xmlSerializer.startTag("", "mapv");
			xmlSerializer.text(StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
			xmlSerializer.endTag("", "mapv");
			
			// A city code of 0 is sent as 100000.
			if (strAdcode != null && strAdcode.equalsIgnoreCase("0")) {
				strAdcode = String.valueOf(100000);
			}
			
			xmlSerializer.startTag("", "adcode");
			xmlSerializer.text(strAdcode);
			xmlSerializer.endTag("", "adcode");

			xmlSerializer.startTag("", "size");
			xmlSerializer.text("" + iNum);
			xmlSerializer.endTag("", "size");

			xmlSerializer.startTag("", "page");
			xmlSerializer.text("" + iPage);
			xmlSerializer.endTag("", "page");

			xmlSerializer.startTag("", "imei");
			xmlSerializer.text(Tool.getTool().getImei());
			xmlSerializer.endTag("", "imei");
			
			xmlSerializer.startTag("", "syscode");
			xmlSerializer.text(String.valueOf(RouteConfig.defaultVersion));
			xmlSerializer.endTag("", "syscode");
			
			xmlSerializer.startTag("", "sign");
			// The sign covers only the version and the keyword; no other request field is part of
			// it.
			xmlSerializer.text(MD5.getSign(String
					.valueOf(RouteConfig.defaultVersion)
					+ keyword));
			xmlSerializer.endTag("", "sign");

			xmlSerializer.startTag("", "searchtype");
			xmlSerializer.text(String.valueOf(searchType));
			xmlSerializer.endTag("", "searchtype");
			
			int lang = 0;  //1是英文
			// Null or any non-English language is sent as 0.
			if(language != null && language == GLanguage.GLANGUAGE_ENGLISH) {
				lang = 1;
			}
			
			xmlSerializer.startTag("", "language");
			xmlSerializer.text(String.valueOf(lang));
			xmlSerializer.endTag("", "language");
			
			boolean mapModel = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
			int mapmodel = 0;  //0是大陆,1是台湾
			if (mapModel) {
				mapmodel = 1;
			}
			xmlSerializer.startTag("", "model");
			xmlSerializer.text(String.valueOf(mapmodel));
			xmlSerializer.endTag("", "model");
			
			xmlSerializer.startTag("", "suggestion");
			if(suggestion) {
				xmlSerializer.text("true");
			} else {
				xmlSerializer.text("false");
			}
			xmlSerializer.endTag("", "suggestion");
			
			xmlSerializer.endTag("", "og");
			xmlSerializer.endDocument();

			data = writer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
