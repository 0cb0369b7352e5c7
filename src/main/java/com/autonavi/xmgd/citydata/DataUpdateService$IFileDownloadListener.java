package com.autonavi.xmgd.citydata;

/**
 * Per-task callbacks keyed by download task id. onPrepared takes a PREPARE_RESULT_* value, and
 * onError takes one of the error codes below.
 */
public interface DataUpdateService$IFileDownloadListener {
	final static int PREPARE_RESULT_CREATE_SUCCESS = 10000;
	final static int PREPARE_RESULT_CREATE_EXCEPTION = 10001;
	final static int PREPARE_RESULT_TIMEOUT = 10002;
	final static int PREPARE_RESULT_RESPONSE_ERROR = 10003;
	final static int PREPARE_RESULT_RESUME_SUCCESS = 10004;
	/**
	 * Values are not contiguous. 10008–10018 are used by IGetDataListListener.
	 */
	final static int ERROR_CODE_EXCEPTION = 10007;
	final static int ERROR_CODE_NOSPACE_EXCEPTION = 10020;
	/**
	 * Equal to IGetDataListListener.ERROR_OUTOFMEMORY (10019), so read a code only against the
	 * interface that delivered it.
	 */
	final static int ERROR_CODE_ZIP_EXCEPTION = 10019;
	final static int ERROR_CODE_ZIP_IOEXCEPTION = 10021;
	final static int DOWNLOAD_IOEXCEPTION = 10017;

	// 下载空间不足
	final static int ERROR_DOWNLOAD_NOSPACE = 10022;

	// MD5异常
	final static int ERROR_MD5_EXCEPTION = 10023;
	// MD5不一致
	final static int ERROR_MD5_DIFFERENT = 10024;

	// 更新异常
	final static int ERROR_UPDATE_EXCEPTION = 10025;

	/**
	 * 准备事件
	 * 
	 * @param id
	 * @param result
	 */
	public void onPrepared(int id, int result);

	/**
	 * 开始事件
	 * 
	 * @param id
	 */
	public void onStarted(int id);

	/**
	 * 停止事件
	 * 
	 * @param id
	 */
	public void onStopped(int id);

	/**
	 * 进度事件
	 * 
	 * @param id
	 * @param progress
	 */
	public void onProgressUpdate(int id, int progress);

	/**
	 * 错误事件
	 * 
	 * @param id
	 * @param errorCode
	 */
	public void onError(int id, int errorCode);

	/**
	 * 完成事件
	 * 
	 * @param id
	 */
	public void onCompletion(int id);

}
