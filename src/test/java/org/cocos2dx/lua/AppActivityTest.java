/*
 * Starts AppActivity under Robolectric and checks two things: the engine helper holds this
 * activity, and manifest meta-data can be read through SDKUtil.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsAndServesTheLuaBridge() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        assertSame(activity, Cocos2dxHelper.getActivity());
        assertEquals("yxryez_wanme", SDKUtil.getMetaDataByKey("fq_app_id"));
        // Prints the started component, so the test output shows which activity came up.
        System.out.println("AppActivity started: " + activity.getComponentName().flattenToShortString());
    }
}
