/*
 * Robolectric tests of the launch screen's two branches. On a first start, the guide pager appears
 * after a delay, and its last page opens the welcome screen and clears the first-start flag. On a
 * later start with no saved token, the app goes straight to the welcome screen.
 */
package com.cy.ychat.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void firstStartShowsGuideWhoseLastPageLeadsToWelcome() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp_banner);
        // Right after setup the guide is hidden, because its delayed step has not run yet.
        assertEquals(View.GONE, pager.getVisibility());

        // Advancing the main looper's clock by 1.5 s runs the delayed step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // only the last page reacts to a tap
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the last page also records that the first start is over.
        assertFalse(AppManager.getInstance().isFirstStartApp(activity));
    }

    @Test
    public void laterStartWithoutTokenGoesToWelcome() {
        // Clearing the first-start flag leads the same delayed step to the later-start branch,
        // which with no token chooses welcome.
        AppManager.getInstance().setFirstStartApp(org.robolectric.RuntimeEnvironment.getApplication(), false);
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
