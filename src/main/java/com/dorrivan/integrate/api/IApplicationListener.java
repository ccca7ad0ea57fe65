package com.dorrivan.integrate.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A proxy application that DYBApplication creates from the DYB_APPLICATION_PROXY_NAME meta-data
 * and forwards its own events to.
 */
public interface IApplicationListener {
	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);
}
