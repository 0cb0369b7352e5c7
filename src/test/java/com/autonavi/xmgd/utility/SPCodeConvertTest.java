/*
 * Checks that WorldToSPCode and SPCodeToWorld round-trip integer world coordinates through a
 * 12-character code, that decoding ignores case, and that input of the wrong form throws
 * IllegalArgumentException.
 */
package com.autonavi.xmgd.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SPCodeConvertTest {
    @Test
    public void codeRoundTrips() {
        String code = SPCodeConvert.WorldToSPCode(116397428, 39909230);
        // The code always has 12 characters for these inputs.
        assertEquals(12, code.length());
        assertArrayEquals(new int[] { 116397428, 39909230 }, SPCodeConvert.SPCodeToWorld(code));
        assertArrayEquals("lower case reads the same", new int[] { 116397428, 39909230 },
                SPCodeConvert.SPCodeToWorld(code.toLowerCase()));
        // The lowest corner, -180000000 and -90000000, survives the round trip, so the range
        // includes its lower ends.
        assertArrayEquals(new int[] { -180000000, -90000000 },
                SPCodeConvert.SPCodeToWorld(SPCodeConvert.WorldToSPCode(-180000000, -90000000)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void badCodeIsRejected() {
        // Five characters instead of twelve must throw, not decode.
        SPCodeConvert.SPCodeToWorld("12345");
    }
}
