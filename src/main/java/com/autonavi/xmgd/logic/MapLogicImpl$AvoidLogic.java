package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.download.AvoidDownloader;
import com.autonavi.xmgd.routesearch.UpdateChecker;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Avoid route
 */
public class MapLogicImpl$AvoidLogic {
	/**
	 * 避让路线提醒相关
	 */
	//避让数据路径
	public String AVOID_ROUTE_LOAD_PATH;
	//避让存储路径
	public String AVOID_ROUTE_PATH;

	private UpdateChecker mAvoidRoute;
	private MapLogicImpl$AvoidLogic$AvoidListener mAvoidListener;
	boolean isGettingAvoid = false;// 是否在获取避让中
	private boolean isChectedAvoidVersion = false;// 是否已检查避让版本

	final MapLogicImpl mapLogic;

	public MapLogicImpl$AvoidLogic(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
		AVOID_ROUTE_LOAD_PATH = NaviApplication.NAVIDATA+"avoiddownload";
		// The trailing "/" matters: setAvoidPathToEngine appends a file name straight onto this
		// path.
		AVOID_ROUTE_PATH = NaviApplication.NAVIDATA+"avoidinfo/";
	}

	/**
	 * Returns the largest leading number of the third "_" field over all avoid files, e.g.
	 * "avoidinfo_12_305.dat" gives "305". Returns null when no file qualifies or the largest value
	 * is 0.
	 */
	public String getAvoidVersion(){

		String version = null;
		List<String> listVersion = new ArrayList<String>();
		List<String[]> lists = parseVersion();
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "listName.size() = " + lists.size());
		}
		if(lists.size()>=1){
			int maxVersion;
			try {
				// The third field must contain "." for substring to get a valid end index.
				maxVersion = Integer.parseInt(lists.get(0)[2].substring(0, lists.get(0)[2].indexOf(".")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				maxVersion = 0;
			}
			for(int i=1;i<lists.size();i++){
				int current;
				try {
					current = Integer.parseInt(lists.get(i)[2].substring(0, lists.get(0)[2].indexOf(".")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					current = 0;
				}
				if(current > maxVersion){
					maxVersion = current;
				}
			}

			version = maxVersion == 0 ? null : maxVersion+"";

		}
		return version;
	}

	/**
	 * Same scan as getAvoidVersion, but returns the split name of the winning file. Ties keep the
	 * earlier entry in listing order. Returns null when no file qualifies.
	 */
	public String[] getAvoidVersionArray(){
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "[getAvoidVersionArray]");
		}
		List<String> listVersion = new ArrayList<String>();
		String[] listName = null;
		List<String[]> lists = parseVersion();
		if(lists.size()>=1){

			int maxVersion;
			try {
				maxVersion = Integer.parseInt(lists.get(0)[2].substring(0, lists.get(0)[2].indexOf(".")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				maxVersion = 0;
			}
			int max = 0;
			for(int i=1;i<lists.size();i++){
				int current;
				try {
					current = Integer.parseInt(lists.get(i)[2].substring(0, lists.get(0)[2].indexOf(".")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					current = 0;
				}
				if(current > maxVersion){
					maxVersion = current;
					max = i;
				}
			}
			listName = lists.get(max);

		}else{
			listName = null;
		}
		return listName;
	}

	/**
	 * Never returns null. A missing folder or an unreadable listing gives an empty list. Names
	 * with fewer than three "_" parts are dropped. Order follows File.list, which has no set
	 * order.
	 */
	private List<String[]> parseVersion(){
		List<String[]> listName = new ArrayList<String[]>();

		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "AVOID_ROUTE_PATH = " + AVOID_ROUTE_PATH);
			
		}
		File file = new File(AVOID_ROUTE_PATH);
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "file.exists() = " + file.exists());
		}
		if(file.exists()){
			String nameList[] = file.list();
			if(nameList!=null){
				for(int i=0;i < nameList.length;i++){
					if(nameList[i]!=null){
						String[] temp = nameList[i].split("_");
						if(temp !=null && temp.length >= 3){
							listName.add(temp);
						}
					}
				}
			}
		}

		return listName;
	}

	public boolean isChectedAvoidVersion() {
		return isChectedAvoidVersion;
	}

	public void setChectedAvoidVersion(boolean isChectedAvoidVersion) {
		this.isChectedAvoidVersion = isChectedAvoidVersion;
	}

	public boolean isGettingAvoid() {
		return isGettingAvoid;
	}

	public void setGettingAvoid(boolean isGettingAvoid) {
		this.isGettingAvoid = isGettingAvoid;
	}

	/**
	 * Does nothing when offline. The checker and listener are created once and reused on later
	 * calls.
	 */
	public void requestTheLatest(){
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "[isTheLatest]");
		}
		if(!Tool.getTool().isConnectInternet(mapLogic.mAppContext)){
			return;
		}
		this.isGettingAvoid = true;
		if(null == mAvoidRoute){
			mAvoidRoute = new UpdateChecker();
		}
		if(mAvoidListener == null){
			mAvoidListener = new MapLogicImpl$AvoidLogic$AvoidListener(this);
		}
		mAvoidRoute.setCallback(mAvoidListener);

		mAvoidRoute.requestUpdate(mapLogic.mContext);
	}

	public void destory(){
		if(mAvoidRoute != null){
			// Clear the callback before release so no result reaches the listener after release.
			mAvoidRoute.clearCallback();
			mAvoidRoute.release();
		}

		AvoidDownloader.release();
	}

	
    MapLogicImpl$AvoidLogic$DataDownLoadListener mDataDownLoadListener;

	/**
	 * 把避让文件路径传给引擎
	 */
	public void setAvoidPathToEngine(){
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "[setAvoidPathToEngine]");
		}
		String[] list = this.getAvoidVersionArray();
		if(list != null){
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "[setAvoidPathToEngine] = " + AVOID_ROUTE_PATH + "avoidinfo_" + list[1] + "_" + list[2]);
			}
			
			// The name is rebuilt from fields 1 and 2 only. "avoidinfo_12_305.dat" maps back to
			// itself, but "x_12_305_a" becomes "avoidinfo_12_305".
			mapLogic.mNaviLogic.updateCloudAvoidInfo(AVOID_ROUTE_PATH + "avoidinfo_" + list[1] + "_" + list[2]);
		}
		
	}
}
