package com.lorvono.clean.speed.booster.pro;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

// to keep track of all activities of app
public class MainApplication extends Application {

    private Tracker mTracker;
    public MainApplication() {
    }

    /**
     * Builds and configures the tracker only once, and only when tracking is allowed. Otherwise
     * callers get null and must check for it.
     */
    synchronized public Tracker getDefaultTracker(boolean isTrackingallowed) {
        if (mTracker == null && isTrackingallowed) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Queued hits are sent in batches every 120 seconds.
            analytics.setLocalDispatchPeriod(120);

            mTracker = analytics.newTracker("UA-00000000-0");
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);
            mTracker.enableExceptionReporting(true);

        }
        if (isTrackingallowed) {
            return mTracker;
        } else
            return null;

    }

}
