package com.autonavi.xmgd.callback;

/** 交通数据监听 */
public interface TmcListener {
	/** TMC状态发生变化 */
	void onTmcStateChanged(boolean running);
	
	/** 鉴权失败 */
	void onLoginFailed();
	
	/** 鉴权网络错误，参数为错误代码 */
	void onLoginNetError(int errorCode);

    /** TMC更新成功 */
	void onUpdateSuccess();
	
    /** TMC更新错误，网络错误，参数为错误代码 */
	void onUpdateNetError(int errorCode);
	
    /** TMC更新错误，更新失败 */
	void onUpdateFailed();
	
    /**
     * 选择城市未成功时回调
     * @param cityId 城市代码
     */
	void onCitySelected(int cityId);
}
