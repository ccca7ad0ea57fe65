/*
 * Base class a channel extends to receive the game activity's lifecycle events; SDKDYB holds one
 * instance and forwards to it, so a channel overrides only the events it cares about.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity events SDKDYB forwards to a channel; each does nothing unless overridden.
 */
public class ActivityListenerAdapter {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
