/*
 * As activity lifecycle callbacks it acts on resumes alone: each resumed activity's simple class
 * name goes to AppLogger.startPageLog. Returning to an activity that was already shown logs a
 * fresh page start, and every other callback here is empty.
 */
package crashlog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.crashlog.AppLogger;

/**
 * Logs a page start for each activity that comes to the front.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final AppLogger logger;

    public LifecycleTracker(AppLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The simple name carries no package, so two activities with the same class name in
        // different packages log under the same page name.
        logger.startPageLog(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
