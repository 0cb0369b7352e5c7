package com.autonavi.xm.navigation.engine.callback;

/**
 * 引擎语音播报回调. The engine calls it with the text to speak and the GSpeachText ordinal.
 */
public interface IGSoundCallback {
	void pSoundFun(String text, int eSpeachText);
}
