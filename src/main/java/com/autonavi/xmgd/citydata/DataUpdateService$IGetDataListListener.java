package com.autonavi.xmgd.citydata;

import java.util.ArrayList;

public interface DataUpdateService$IGetDataListListener {
	/**
	 * Error codes for onError. They share the 10000 range with IFileDownloadListener, where 10019
	 * also appears.
	 */
	public final static int ERROR_EXCEPTION1 = 10008;
	public final static int ERROR_EXCEPTION3 = 10010;
	public final static int ERROR_EXCEPTION4 = 10011;
	public final static int ERROR_EXCEPTION5 = 10012;
	public final static int ERROR_EXCEPTION6 = 10013;
	public final static int ERROR_EXCEPTION7 = 10014;
	public final static int ERROR_NETERROR = 30000;
	public final static int ERROR_PARAMETER = 10015;
	public final static int ERROR_NOEXISTDATA = 10016;
	public final static int ERROR_IOEXCEPTION = 10018;
	public final static int ERROR_OUTOFMEMORY = 10019;
	public final static int ERROR_MAX = 40000;
	public final static int ERROR_SERVICEEXCEPTION = 20000;
	
	
    /**
     * Called on every registered listener each time a list arrives.
     */
    public void onGetDataList(ArrayList<DataItem> result);
    
    public void onError(int error);
}
