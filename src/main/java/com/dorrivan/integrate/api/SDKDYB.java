/*
 * Process-wide holder for the Application and the channel's ActivityListenerAdapter, reached
 * through getInstance. ComponentFactory reads getApplication to build its SDKConfigData, so
 * setApplication has to run before the ad and share components are initialised, or they end up
 * with no adapter. The lifecycle methods are what DYBSDK's static lifecycle calls pass through to,
 * and each drops the event while no callback is set.
 */
package com.dorrivan.integrate.api;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;

/**
 * Holds the application and forwards the game activity's lifecycle to the channel's activity
 * callback. Every call does nothing until a callback is set.
 */
public class SDKDYB {
	private static SDKDYB instance;
	private Application application;
	/**
	 * Replaced, not added to, by setActivityCallback: only the last adapter set receives events,
	 * and setting null stops forwarding again.
	 */
	private ActivityListenerAdapter activityCallback;

	public static SDKDYB getInstance() {
		if (instance == null) {
			instance = new SDKDYB();
		}
		return instance;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	public void setActivityCallback(ActivityListenerAdapter activityCallback) {
		this.activityCallback = activityCallback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (activityCallback != null)
			activityCallback.onCreate(savedInstanceState);
	}

	public void onStart() {
		if (activityCallback != null)
			activityCallback.onStart();
	}

	public void onResume() {
		if (activityCallback != null)
			activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null)
			activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null)
			activityCallback.onStop();
	}

	public void onRestart() {
		if (activityCallback != null)
			activityCallback.onRestart();
	}

	public void onDestroy() {
		if (activityCallback != null)
			activityCallback.onDestroy();
	}

	public void onBackPressed() {
		if (activityCallback != null)
			activityCallback.onBackPressed();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null)
			activityCallback.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null)
			activityCallback.onActivityResult(requestCode, resultCode, data);
	}
}
