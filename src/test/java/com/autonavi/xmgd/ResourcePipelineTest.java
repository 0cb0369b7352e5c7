/*
 * Checks that the literal resource ids used in app code equal the ids in the generated R classes
 * and resolve at run time: a string through both R classes, an integer, a layout, and an array
 * shared by GR and the app's R.
 */
package com.autonavi.xmgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource APK that aapt builds keeps the numbers that the code hard-codes, and they resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void hardCodedIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // MapLogicImpl$PluginBroadCastReceiver reads 0x7f0701f6, NaviSettings 2131230720, Map 2130903110.
        assertEquals(com.autonavi.xmgd.navigator.R.string.text_nomapdata, 0x7f0701f6);
        assertEquals(context.getString(com.autonavi.xmgd.navigator.tob.R.string.text_nomapdata), context.getString(0x7f0701f6));
        assertEquals(com.autonavi.xmgd.navigator.tob.R.integer.map_icon_size, 2131230720);
        assertNotNull(context.getResources().getLayout(2130903110));
        // GR and R must give the same id for this array, or code reading one would get a different
        // resource.
        assertEquals(com.autonavi.xmgd.navigator.GR.array.navi_show_zoomed_nl, com.autonavi.xmgd.R.array.navi_show_zoomed_nl);
    }
}
