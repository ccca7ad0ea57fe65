/*
 * Tracks the most recently resumed activity for code that has no activity reference, such as
 * SDKHelper.onLogout reopening login after an account switch. Until init has registered it and an
 * activity has resumed, getCurrentActivity returns null.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the resumed activity, which the SDK opens its dialogs on when no caller hands one in.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private static Activity currentActivity;

	public static void init(Application application) {
		application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Clears only when the destroyed activity is the tracked one, so destroying a background
		// activity keeps the foreground one.
		if (currentActivity == activity)
			currentActivity = null;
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
}
