/*
 * Holds one last error message in a lazily created shared instance. Each setError replaces the
 * previous text. freeInstance drops the instance, so the next getInstance starts with an empty
 * message.
 */
package com.autonavi.xmgd.plugin;

/** 错误信息管理器 */
public class PluginErrorManager {
	
	private static PluginErrorManager instance = null;
	private StringBuilder message = new StringBuilder();
	
	public static synchronized PluginErrorManager getInstance(){
		if(instance == null){
			instance = new PluginErrorManager();
		}
		return instance;
	}
	
	public static void freeInstance(){
		instance = null;
	}
	
	/** 设置错误信息，覆盖之前的内容 */
	public void setError(String errorString){
		message.delete(0, message.length());
		message.append(errorString);
	}
	
	/** 设置带错误码的错误信息 */
	public void setError(int errorCode, String errorString){
		// For code 3 and text "missing", this stores "[3] missing".
		setError("[" + errorCode + "] " + errorString);
	}
	
	/** 获得错误信息 */
	public String getError(){
		return 	message.toString();
	}
	
	/** 清空错误信息 */
	public void clear(){
		message.delete(0, message.length());
	}
}
