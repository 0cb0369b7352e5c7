/*
 * Callback contract for one city data download, each call carrying the city's admin code, plus
 * integer codes that onPrepared receives as its status and onError as its error code.
 */
package com.autonavi.xmgd.citydata;

interface DownloadInterface {
	static final int PREPARE_RESULT_UNDEFINED = -1;
	static final int PREPARE_RESULT_CREATE_SUCCESS = 0;
	static final int PREPARE_RESULT_CREATE_EXCEPTION = 1;
	static final int PREPARE_RESULT_TIMEOUT = 2;
	static final int PREPARE_RESULT_RESPONSE_ERROR = 3;
	static final int PREPARE_RESULT_RESUME_SUCCESS = 4;

	static final int DOWNLOAD_IOEXCEPTION = 17;
	static final int ERROR_CODE_NETERROR = 6;
	static final int DOWNLOAD_NOSPACE_EXCEPTION = 22;
	
	void onCompletion(int adminCode,int statusCode);
	void onPrepared(int adminCode,int statusCode);
	void onProgressUpdate(int adminCode, int progress);
	void onError(int adminCode,int errorCode);
	void onStarted(int adminCode);
	void onStopped(int adminCode);
}
