/*
 * Builds the intro screen and checks that its pager has two pages with one dot each, and that
 * clicking the first page leaves the activity open while clicking the last page finishes it.
 */
package com.zalbezo.maoquan.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zalbezo.maoquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.Rule;
import org.junit.rules.TestRule;
import com.zalbezo.maoquan.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void J15_introShowsTwoPagesAndTheLastPageCloses() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_loading);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.ll_countview);
        // The dot row has one child per page, so both counts are 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());

        pager.getChildAt(0).performClick();
        assertFalse("the first page does not close the intro", activity.isFinishing());

        // The page changes without a smooth scroll, and idling the main looper lets the change and
        // its listeners run before the second page is clicked.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
