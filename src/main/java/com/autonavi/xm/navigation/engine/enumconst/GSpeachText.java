package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 播报文本类型. The engine passes the ordinal to IGSoundCallback.pSoundFun.
 */
public enum GSpeachText {
	GSPEACH_TEXT_AREA,
	GSPEACH_TEXT_GUIDE,
	GSPEACH_TEXT_GUIDE_END,
	GSPEACH_TEXT_GUIDE_INITIATIVE,
	GSPEACH_TEXT_GUIDE_REPEAT,
	GSPEACH_TEXT_SAFE,
	GSPEACH_TEXT_TMCEVENT,
	GSPEACH_TEXT_USERSAFE;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GSpeachText valueOf(int value) {
		for (GSpeachText e : GSpeachText.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
