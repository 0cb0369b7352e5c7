/*
 * Checks the lookups from numbers back to enum constants: GStatus by native code, with null for an
 * unknown code and GD_ERR_FAILED for 0, and other enums by ordinal or by native value.
 */
package com.autonavi.xm.navigation.engine.enumconst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GStatusTest {

	@Test
	public void statusComesBackFromItsCodeAndUnknownCodesGiveNull() {
		assertEquals(GStatus.GD_ERR_OP_END, GStatus.valueOf(GStatus.GD_ERR_OP_END.nativeValue));
		assertNull(GStatus.valueOf(-1));
		// 0, what an absent engine library answers, is a failure.
		assertEquals(GStatus.GD_ERR_FAILED, GStatus.valueOf(0));
	}

	@Test
	public void enumsComeBackByOrdinalOrByNativeValue() {
		// GJourneyPointType looks up by ordinal, so 8 is past its end; GSafeCategory looks up by
		// native value, so its own ordinal does not find it.
		assertEquals(GJourneyPointType.GJOURNEY_GOAL, GJourneyPointType.valueOf(6));
		assertNull(GJourneyPointType.valueOf(8));
		assertEquals(GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA, GSafeCategory.valueOf(28));
		assertNull(GSafeCategory.valueOf(GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA.ordinal()));
	}
}
