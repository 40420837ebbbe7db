/*
 * Checks that getDefaultTracker returns null when passed false and leaves mTracker unset. Passing
 * true builds a tracker and returns the same instance on the next call.
 */
package com.lorvono.clean.speed.booster.pro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void trackerOnlyWhenAllowedAndBuiltOnce() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNull(app.getDefaultTracker(false));
        // Reflection shows that the call with false built nothing.
        assertNull(ReflectionHelpers.getField(app, "mTracker"));
        Tracker tracker = app.getDefaultTracker(true);
        assertNotNull(tracker);
        assertSame(tracker, app.getDefaultTracker(true));
    }
}
