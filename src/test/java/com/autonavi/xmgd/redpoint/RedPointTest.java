/*
 * Checks red-dot flags on buttons through RedPointManager, on data from a DataRig booted in a
 * temporary folder. A dot is shown by adding a view beside the button in its parent, so each check
 * counts the bar's children: 2 means a dot, 1 means none. markClicked clears one flag, and
 * releasing and re-creating the manager shows the cleared state is kept while another type's flag
 * stays shown.
 */
package com.autonavi.xmgd.redpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.citydata.DataRig;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** [35] Red dots: flags from the server shown on their buttons, cleared when clicked, and still cleared after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceHost.class)
public class RedPointTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DataRig rig;

    @Before
    public void boot() throws Exception {
        rig = DataRig.boot(tmp.getRoot());
    }

    @After
    public void shutdown() {
        // Released so that each test's getInstance call builds a new manager.
        RedPointManager.release();
        rig.shutdown();
    }

    @Test
    public void flagShownOnItsButtonThenClearedByAClick() {
        RelativeLayout bar = new RelativeLayout(rig.app);
        View layerButton = new View(rig.app);
        bar.addView(layerButton);
        // What the navigation logic does when the map starts.
        RedPointManager.getInstance(rig.app);
        RedPointManager.getInstance().requestServer();
        // The server's flags arrive asynchronously, so updateRedPoint is repeated until the dot
        // shows or the 10000 limit given to waitFor runs out; repeated calls must not stack extra
        // views, or the count would pass 2.
        assertTrue("layer dot shown", rig.waitFor(() -> {
            RedPointManager.getInstance().updateRedPoint(bar, layerButton, 0, 0, "type_layer");
            return bar.getChildCount() == 2;
        }, 10000));

        // What the layer list does when the new layer is opened.
        RedPointManager.getInstance().markClicked("com.autonavi.layer.weather");
        RedPointManager.getInstance().updateRedPoint(bar, layerButton, 0, 0, "type_layer");
        // After the weather layer is marked clicked, the same call leaves only the button in the
        // bar.
        assertEquals(1, bar.getChildCount());

        RedPointManager.release();
        // The context form of getInstance re-creates the manager after release; the no-argument
        // form is only used once it exists.
        RedPointManager.getInstance(rig.app);
        RedPointManager.getInstance().updateRedPoint(bar, layerButton, 0, 0, "type_layer");
        assertEquals("still cleared after a restart", 1, bar.getChildCount());
        RedPointManager.getInstance().updateRedPoint(bar, layerButton, 0, 0, "type_service");
        assertEquals("the service flag is still new", 2, bar.getChildCount());
    }
}
