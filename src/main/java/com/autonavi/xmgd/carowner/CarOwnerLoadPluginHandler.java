/*
 * Fetches the car-owner plugin list from the owner service page by page, keeps every item received
 * and tells registered observers. A request is an XML document POSTed through HttpService under
 * the listener id ID_LISTENER. The reply arrives in onHttpRequestFinish and is parsed with SAX
 * into items and a response code. resultAvailable then adds the items to mValues, starts an icon
 * load for each and notifies every observer with the whole list. mLoading, mCurPage and mMaxItems
 * are shared across calls until removeAll resets them. getInstance registers the single instance
 * with HttpService, and destroy detaches it.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class CarOwnerLoadPluginHandler implements
		IPluginLoaderHandler<CarOwnerPluginItem>,
		HttpListener, Serializable {
	private static final long serialVersionUID = 1L;
	// 每页最大请求条数
	private final static int MAX_SIZE_PER_PAGE = 10;

	// 请求超时时间
	private int mTimeOut = 10;

	/** 请求的服务ID列表 */
	private ArrayList<String> mServiceidList;
	/**
	 * 已经获取到的item
	 */
	ArrayList<CarOwnerPluginItem> mValues = new ArrayList<CarOwnerPluginItem>();

	/**
	 * 正在加载数据标志
	 */
	private boolean mLoading = false;

	/**
	 * 当前请求的页
	 */
	private int mCurPage = 1;
	/**
	 * Total reported by the server's count element; 0 means unknown, and getMaxItems then reports
	 * the number of items held.
	 */
	private int mMaxItems = 0;

	/**
	 * 建立连接ID
	 */
	private int mRequestId[] = new int[1];

	// 设置请求的监听器
	private static final int ID_LISTENER = 4268;

	/**
	 * 插件图标图片加载
	 */
	private LoadingPicture.ILoadingPictureListener mLoadingPictureListener = new LoadingPicture.ILoadingPictureListener() {
		// Each finished icon load re-sends the full list so observers can redraw with the new
		// icon.
		@Override
		public void loadFinish(String serviceId, byte[] bitmap) {
			// The rspcode passed here is "[-1]", the same value used for cached re-notifications.
			notifyObservers(mValues, true, "[-1]");
		}
	};

	private static CarOwnerLoadPluginHandler mInstance = null;
	private Context mContext;

	/**
	 * Lazily created. The context from the first call is kept, and later calls ignore their
	 * argument.
	 */
	public static CarOwnerLoadPluginHandler getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CarOwnerLoadPluginHandler(context);
		}

		return mInstance;
	}

	/**
	 * Clears observers and detaches from HttpService; the next getInstance builds a fresh instance
	 * with empty list and paging state.
	 */
	public static void destroy() {
		if (mInstance != null) {
			mInstance.onDestroy();
			mInstance = null;
		}
	}

	private CarOwnerLoadPluginHandler(Context context) {
		mContext = context;

		// Registering under ID_LISTENER is what routes HttpService callbacks here; each callback
		// checks taskId against the same id.
		HttpService.getInstance().addListener(this, ID_LISTENER);
	}

	/**
	 * Observers are dropped here, so they must register again with any new instance.
	 */
	private void onDestroy() {
		observers.clear();

		HttpService.getInstance().removeListener(this);
	}

	/**
	 * 解析车主插件服务赖信息
	 */
	private final ParseAllServiceHandler mParseAllServiceHandler = new ParseAllServiceHandler();

	/**
	 * 请求插件信息
	 */
	private boolean requestMoreList(int page, int size) {
		// Builds the request XML and POSTs it. Returns false if serialization throws, otherwise
		// the result of sendPostWithHeaders. For example, startSearch on a fresh instance sends
		// page 1 with size 20.
		final String xmlHeader = "opg";
		final String ActivityCode = "0005";
		final String actionCode = "0";
		final String protversion = "2";

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter write = new StringWriter();
		try {
			serializer.setOutput(write);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", xmlHeader);

			serializer.startTag("", "activitycode");
			serializer.text(ActivityCode);
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text(actionCode);
			serializer.endTag("", "actioncode");

			serializer.startTag("", "protversion");
			serializer.text(protversion);
			serializer.endTag("", "protversion");

			serializer.startTag("", "language");
			serializer.text(Tool.getSystemLanguage(mContext).ordinal() + "");
			serializer.endTag("", "language");

			serializer.startTag("", "svccont");

			// 设置定位坐标
			if (NaviLogic.shareInstance() != null) {
				// Without a NaviLogic instance no adcode, x or y element is written. Without a car
				// position they are written empty, and without PoiManager only adcode is empty.
				GCarInfo curCar = NaviLogic.shareInstance().getCarInfo();
				if (null != curCar) {
					int longitude = curCar.Coord.x;
					int latitude = curCar.Coord.y;

					serializer.startTag("", "adcode");
					if (null != PoiManager.getInstance()) {
						long adcode = PoiManager.getInstance().getAdminCode(
								curCar.Coord);
						serializer.text(String.valueOf(adcode));
					}

					serializer.endTag("", "adcode");
					serializer.startTag("", "x");
					serializer.text(String.valueOf(longitude));
					serializer.endTag("", "x");
					serializer.startTag("", "y");
					serializer.text(String.valueOf(latitude));
					serializer.endTag("", "y");
				} else {
					serializer.startTag("", "adcode");
					serializer.text("");
					serializer.endTag("", "adcode");

					serializer.startTag("", "x");
					serializer.text("");
					serializer.endTag("", "x");
					serializer.startTag("", "y");
					serializer.text("");
					serializer.endTag("", "y");
				}
			}

			serializer.startTag("", "service");
			// A null or empty id list still writes an empty service element.
			if (null != mServiceidList && mServiceidList.size() > 0) {
				int curSize = mServiceidList.size();
				for (int i = 0; i < curSize; i++) {
					serializer.startTag("", "item");
					serializer.startTag("", "serviceid");
					serializer.text(mServiceidList.get(i));
					serializer.endTag("", "serviceid");
					serializer.endTag("", "item");
				}
			}
			serializer.endTag("", "service");

			serializer.startTag("", "osversion");
			serializer.text(String.valueOf(Build.VERSION.SDK_INT));
			serializer.endTag("", "osversion");

			serializer.startTag("", "hostversion");
			serializer.text(String.valueOf(Resource
					.getResource(mContext).mVersionCode));
			serializer.endTag("", "hostversion");

			serializer.startTag("", "pluginxmlv");
			serializer.text(String.valueOf(PluginManager
					.shareInstance().getPluginXmlVersionCode()));
			serializer.endTag("", "pluginxmlv");

			serializer.startTag("", "page");
			serializer.text(String.valueOf(page));
			serializer.endTag("", "page");

			serializer.startTag("", "size");
			serializer.text(String.valueOf(size));
			serializer.endTag("", "size");

			serializer.endTag("", "svccont");
			serializer.endTag("", xmlHeader);
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		String xmlString = write.toString();

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[CarOwnerLoadPluginHandler] = "
					+ xmlString);
		}

		String url = ServerUrls.ownerServiceUrl;
		// mRequestId, a one-element array, goes with the request; element 0 is later compared with
		// eventId and used by cancelRequest. The header map is built from the route-config
		// version, SDK level and host version code joined as one string.
		boolean success = HttpService.getInstance().sendPostWithHeaders(url,
				xmlString.getBytes(), mRequestId, ID_LISTENER, mTimeOut,
				Global_CarOwner.getHashMap(
						String.valueOf(RouteConfig.defaultVersion)
								+ String.valueOf(Build.VERSION.SDK_INT)
								+ String.valueOf(Resource
										.getResource(mContext).mVersionCode),
						mContext));

		return success;
	}

	/**
	 * 获得所有插件的信息
	 * 
	 */
	private class ParseAllServiceHandler extends DefaultHandler {
		/**
		 * Collects list items plus the rspcode and count values from one response;
		 * onHttpRequestFinish creates a new instance per reply, so nothing carries over between
		 * pages.
		 */
		CarOwnerPluginItem mPluginItem;
		// 解析到的所有可用的插件items
		ArrayList<CarOwnerPluginItem> mListItem = new ArrayList<CarOwnerPluginItem>();
		private String expectingElement;
		private final StringBuilder text = new StringBuilder();
		public String rspcode;
		public int count;

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			// The text buffer is reset at every start tag, so text from one element never runs
			// into the next.
			text.setLength(0);
			// rspcode and count are set only at the opg root; a reply without it leaves rspcode
			// null, the later equalsIgnoreCase throws, and the catch reports failure.
			if (name.equalsIgnoreCase("opg")) {
				rspcode = "";
				count = 0;
			} else if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
				// The item is added to the list as soon as it opens, so fields filled later still
				// land in the listed object.
				mPluginItem = new CarOwnerPluginItem();
				mListItem.add(mPluginItem);
			} else if (name.equalsIgnoreCase(ModelList.NodeServiceid)) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeTitle_zw))) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeTitle_ft))) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeTitle_yw))) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeVendor_zw))) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeVendor_ft))) {
				expectingElement = name;
			} else if ((name.equalsIgnoreCase(ModelList.NodeVendor_yw))) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeUrl)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeLogoUrl)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeVersionName)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeVersionCode)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeSize)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase(ModelList.NodeForm)) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase("rspcode")) {
				expectingElement = name;
			} else if (name.equalsIgnoreCase("count")) {
				expectingElement = name;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);

			// Text is ignored outside an expected element, and item fields are ignored before the
			// first item opens; rspcode and count need no item.
			if (expectingElement == null || (mPluginItem == null && !expectingElement.equals("rspcode") && !expectingElement
					.equals("count"))) {
				return;
			}

			// A text may come in several chunks (around entities such as &amp;); the field gets the
			// whole text read so far.
			text.append(ch, start, length);
			String value = text.toString();
			if (expectingElement.equals(ModelList.NodeServiceid)) {
				mPluginItem.serviceid = value;
			} else if (expectingElement.equals(ModelList.NodeTitle_zw)) {
				mPluginItem.title_zw = value;
			} else if (expectingElement.equals(ModelList.NodeTitle_ft)) {
				mPluginItem.title_ft = value;
			} else if (expectingElement.equals(ModelList.NodeTitle_yw)) {
				mPluginItem.title_yw = value;
			} else if (expectingElement.equals(ModelList.NodeVendor_zw)) {
				mPluginItem.vendor_zw = value;
			} else if (expectingElement.equals(ModelList.NodeVendor_ft)) {
				mPluginItem.vendor_ft = value;
			} else if (expectingElement.equals(ModelList.NodeVendor_yw)) {
				mPluginItem.vendor_yw = value;
			} else if (expectingElement.equals(ModelList.NodeUrl)) {
				mPluginItem.url = value;
			} else if (expectingElement.equals(ModelList.NodeLogoUrl)) {
				mPluginItem.iconurl = value;
			} else if (expectingElement.equals(ModelList.NodeVersionCode)) {
				// A non-numeric version, size or count becomes 0 rather than failing the parse.
				try {
					mPluginItem.versionCode = Integer.parseInt(value);
				} catch (Exception e) {
					mPluginItem.versionCode = 0;
				}
			} else if (expectingElement.equals(ModelList.NodeVersionName)) {
				mPluginItem.versionName = value;
			} else if (expectingElement.equals(ModelList.NodeSize)) {
				try {
					mPluginItem.size = Integer.parseInt(value);
				} catch (Exception e) {
					mPluginItem.size = 0;
				}
			} else if (expectingElement.equals(ModelList.NodeForm)) {
				try {
					// Form text must match a PluginForm constant name exactly; anything else
					// becomes UNKNOWN.
					mPluginItem.form = PluginWrapper.PluginForm.valueOf(value);
				} catch (IllegalArgumentException e) {
					mPluginItem.form = PluginWrapper.PluginForm.UNKNOWN;
				}
			} else if (expectingElement.equals("rspcode")) {
				rspcode = value;
			} else if (expectingElement.equals("count")) {
				try {
					count = Integer.parseInt(value);
				} catch (Exception e) {
					count = 0;
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);

			// Clearing this stops whitespace between tags from overwriting the last field read.
			expectingElement = null;
		}
	}

	@Override
	public void startSearch(ArrayList<String> serviceidList) {
		// The id list is kept even when no request is sent; a new list reaches the server only
		// after removeAll has emptied mValues.
		mServiceidList = serviceidList;

		// With data already held or a request running, observers get the cached list again and no
		// request is made.
		if (!mValues.isEmpty() || mLoading) {
			notifyObservers(mValues, true, "[-1]");
			return;
		}

		mLoading = true;
		// The first page asks for 20 items, while later pages use MAX_SIZE_PER_PAGE; on a failed
		// send mLoading is cleared so a new search can start.
		if (!requestMoreList(mCurPage, 20)) {
			mLoading = false;
		}
	}

	@Override
	public void getNext() {
		mLoading = true;

		// Asks for the page after mCurPage; mCurPage itself changes only when a reply with items
		// arrives.
		if (!requestMoreList(mCurPage + 1, MAX_SIZE_PER_PAGE)) {
			mLoading = false;
		}
	}

	public void getValues() {
		if (!mValues.isEmpty()) {
			notifyObservers(mValues, true, "[-1]");
		}
	}

	@Override
	public boolean isLoading() {
		return mLoading;
	}

	@Override
	public int getMaxItems() {
		// For example, with 10 items held and no count yet, 10 is returned; after a reply with
		// count 35, 35 is returned.
		return mMaxItems == 0 ? mValues.size() : mMaxItems;
	}

	@Override
	public int getCurItems() {
		return mValues.size();
	}

	public void cancelRequest() {
		mLoading = false;
		// Cancels the request this handler has running (its id is kept in mRequestId[0]).
		HttpService.getInstance().cancelRequest(mRequestId[0]);
	}

	@Override
	public void removeAll() {
		// Cancels first so a late reply cannot add items to the cleared list, then resets paging
		// to page 1.
		cancelRequest();

		mMaxItems = 0;
		mCurPage = 1;
		mValues.clear();
		mLoading = false;
	}

	ArrayList<IPluginLoadedCallback<CarOwnerPluginItem>> observers = new ArrayList<IPluginLoadedCallback<CarOwnerPluginItem>>();

	/**
	 * 设置对数据加载结果监听的对象
	 */
	@Override
	public void registerObserver(IPluginLoadedCallback<CarOwnerPluginItem> callback) {

		// Duplicate registrations are ignored, so each observer is called at most once per
		// notification.
		if (observers.indexOf(callback) == -1) {
			observers.add(callback);
		}
	}

	/**
	 * 移除对数据加载结果监听的对象
	 */
	@Override
	public void removeObserver(IPluginLoadedCallback<CarOwnerPluginItem> callback) {
		int index = observers.indexOf(callback);
		if (index >= 0) {
			observers.remove(index);
		}
	}

	@Override
	public void onHttpException(Exception e, int eventId, int taskId,
			String httpUrl) {
		if (taskId == ID_LISTENER) {
			// The URL becomes the rspcode; a null URL turns into the string "null".
			resultAvailable(false, null, "" + httpUrl);
		}
	}

	@Override
	public void onHttpRequestByteReceived(int count, int total, int taskId) {
	}

	@Override
	public void onHttpRequestFinish(byte[] receivedData, int httpCode,
			int eventId, int taskId) {

		// Newlines are removed from the whole reply before it is parsed.
		String strData = Tool.getString(receivedData);
		if (null != strData) {
			strData = strData.replaceAll("\n", "");
		}

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi",
					"[CarOwnerLoadPluginHandler] onHttpRequestFinish = "
							+ strData);
		}

		// Replies for another listener id or an older request are dropped, but mLoading is still
		// cleared.
		if (taskId != ID_LISTENER || null == mRequestId
				|| mRequestId[0] != eventId) {
			mLoading = false;
			return;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 禁止解析外部实体
		try {
			// External entities are disabled; if the parser rejects a feature, the error is only
			// printed and parsing goes on.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SAXParser parse = factory.newSAXParser();
			ParseAllServiceHandler handler = new ParseAllServiceHandler();

			parse.parse(
					new ByteArrayInputStream(strData.getBytes()),
					handler);

			// Any code other than "0000" is reported as failure, and the list and page are left
			// unchanged.
			if (!handler.rspcode.equalsIgnoreCase("0000")) {
				resultAvailable(false, null, "");
				return;
			}

			// An empty page counts as success with no new items; mCurPage and mMaxItems are not
			// updated.
			if ((null == handler.mListItem || handler.mListItem.size() <= 0)) {
				resultAvailable(true, null, "[-1]");
				return;
			}

			// The page advances only after a reply with at least one item.
			mCurPage++;
			mMaxItems = handler.count;

			resultAvailable(true, handler.mListItem, handler.rspcode);
		} catch (Exception e) {
			e.printStackTrace();
			resultAvailable(false, null, "");
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] receivedData, int count, int total,
			int taskId) {
	}

	@Override
	public void onHttpTimeOut(String httpUrl, int eventId, int taskId) {
		if (taskId == ID_LISTENER) {
			resultAvailable(false, null, "");
		}
	}

	/**
	 * 获取到数据的回调
	 */
	private void resultAvailable(boolean success,
			ArrayList<CarOwnerPluginItem> values, String rspcode) {
		// Cleared before observers run, so an observer can call getNext from its callback.
		mLoading = false;

		if (success) {
			if (null != values) {
				// One icon loader per new item; each completion re-notifies through
				// mLoadingPictureListener.
				for (CarOwnerPluginItem item : values) {
					new LoadingPicture(item.serviceid, item.iconurl,
							mLoadingPictureListener).start();
				}
				mValues.addAll(values);
			}

			// Observers always get the accumulated mValues, not only this page; on failure they
			// get the current list with success false.
			notifyObservers(mValues, true, rspcode);
		} else {
			notifyObservers(mValues, false, rspcode);
		}
	}

	@Override
	public void notifyObservers(
			ArrayList<CarOwnerPluginItem> list, boolean success, String rspcode) {
		// Walks by index over the live list and calls dataLoaded on each observer in registration
		// order.
		for (int i = 0; i < observers.size(); i++) {
			IPluginLoadedCallback<CarOwnerPluginItem> pluginLoadedCallback = observers
					.get(i);
			if (observers != null) {
				pluginLoadedCallback.dataLoaded(list, success, rspcode);
			}
		}
	}
}
