/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: a
 * session error with the SDK's numeric code. Only the members that the app calls are here.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public SpeechError(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getPlainDescription(boolean withCode) {
		String text;
		switch (code) {
		case 20001:
			text = "无有效的网络连接";
			break;
		case 20002:
			text = "网络连接超时";
			break;
		case 20003:
			text = "网络连接发生异常";
			break;
		case 20004:
			text = "无有效的结果";
			break;
		case 20005:
			text = "无匹配结果";
			break;
		case 20006:
			text = "录音失败";
			break;
		case 20008:
			text = "未检测到语音";
			break;
		default:
			text = "识别出错";
			break;
		}
		return withCode ? text + "(错误码:" + code + ")" : text;
	}
}
