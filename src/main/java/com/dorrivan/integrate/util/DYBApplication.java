/*
 * Application base class that loads an optional proxy listener named in manifest metadata and
 * forwards attach, create and configuration-change callbacks to it. attachBaseContext runs before
 * onCreate, so the listener is built there and is already set when onCreate registers this
 * application with the SDK, starts lifecycle tracking, installs the crash handler and calls
 * onProxyCreate. Uncaught exceptions are logged through writeErrorLog and then passed to the
 * handler that was the default before.
 */
package com.dorrivan.integrate.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DYBApplication extends Application{
	private static final String PROXY_NAME = "DYB_APPLICATION_PROXY_NAME";

	private IApplicationListener listener;

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Chains to the handler captured in onCreate; if there was none, the exception is only logged
	 * here.
	 */
	Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			writeErrorLog(ex);
			if (defaultHandler != null)
				defaultHandler.uncaughtException(thread, ex);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SDKDYB.getInstance().setApplication(this);
		LifecycleCallbacks.init(this);
		// Uncaught exceptions are logged and then handed on to the earlier default handler, which
		// ends the process.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);
		if (listener != null)
			listener.onProxyCreate();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		listener = initProxyApplication();
		if (listener != null)
			listener.onProxyAttachBaseContext(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null)
			listener.onProxyConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Instantiates the named class through its no-arg constructor; on any exception, such as an
	 * unknown name or a class not implementing IApplicationListener, it prints the trace and falls
	 * back to the current field, which is null on the call from attachBaseContext.
	 */
	private IApplicationListener initProxyApplication() {
		String proxyAppName = DeviceUtil.getMetaData(this, PROXY_NAME);
		IApplicationListener listener;
		try {
			Class<?> clazz = Class.forName(proxyAppName);
			listener = (IApplicationListener) clazz.newInstance();
		} catch (Exception e) {
			System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
			e.printStackTrace();
			System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
			listener = this.listener;
		}
		return listener;
	}

	/**
	 * Renders the stack trace into memory through a PrintStream and logs it at error level under
	 * the shared tag; if rendering fails, info stays null.
	 */
	protected void writeErrorLog(Throwable ex) {
    	String info = null;
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            info = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try {
        		if (printStream != null)
        			printStream.close();
        		if (baos != null)
        			baos.close();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }

        Log.e(ConstantUtil.TAG,"App Crash Info ： ");
        Log.e(ConstantUtil.TAG,info);
    }
}
