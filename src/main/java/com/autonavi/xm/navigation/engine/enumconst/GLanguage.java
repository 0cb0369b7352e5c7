package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 语言. Crosses by ordinal, and the ordinal is also what the app stores for a language.
 */
public enum GLanguage {
	GLANGUAGE_SIMPLE_CHINESE,
	GLANGUAGE_TRADITIONAL_CHINESE,
	GLANGUAGE_ENGLISH;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GLanguage valueOf(int value) {
		for (GLanguage e : GLanguage.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
