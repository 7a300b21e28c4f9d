/*
 * Implements every ActivityLifecycleCallbacks method with an empty body, so a subclass overrides
 * only the events it reacts to.
 */
package org.renneza.serbian_trainer.data

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Empty lifecycle callbacks, so that a listener overrides only the events it needs.
 */
abstract class DefaultActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    /**
     * outState is declared non-null to match the platform signature, while savedInstanceState
     * above is nullable.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
