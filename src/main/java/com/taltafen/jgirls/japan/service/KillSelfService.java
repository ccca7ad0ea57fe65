/*
 * Waits for a delay given in the start intent, then starts the launch activity of the named
 * package and stops itself; nothing binds to it.
 */
package com.taltafen.jgirls.japan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService extends Service{
	
	private static long stopDelayed = 1000;
	private String packageName;
	private Handler handler = new Handler();
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reads the delay in milliseconds from the "Delayed" extra, 1000 when absent; the field is
		// static, so the latest start sets it for the whole class.
		stopDelayed = intent.getLongExtra("Delayed", 1000);
		packageName = intent.getStringExtra("PackageName");
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(intent);
				stopSelf();
			}
		}, stopDelayed);
		
		// A restart after the process is killed delivers the same intent again, never a null one.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
