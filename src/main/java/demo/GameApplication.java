/*
 * Game Application subclass that, after the base class setup, configures Umeng analytics and
 * Adjust attribution in sandbox mode, and installs MultiDex when the base context attaches.
 */
package demo;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.dorrivan.integrate.util.DYBApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class GameApplication extends DYBApplication {
	
	private static String UMengChannel = "hxzj";
	private static String UMengAppKey = "YOUR_UMENG_APP_KEY";
	private static String UMengPushSecret = "";
	private static int UMengDeviceType = UMConfigure.DEVICE_TYPE_PHONE;
	private static String AdjustAppToken = "YOUR_ADJ_KEY";
	
	@Override
	public void onCreate() {
		super.onCreate();		
        
		System.out.println("DemoApplication onCreate");
		
    	UMConfigure.setLogEnabled(false);
        // Runs after super.onCreate, so the proxy listener and crash handler are already in place;
        // logging is turned off before init is called.
        UMConfigure.init(this, UMengAppKey, UMengChannel, UMengDeviceType, UMengPushSecret);
        UMConfigure.setProcessEvent(true);
    	MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        Adjust.onCreate(new AdjustConfig(this, AdjustAppToken, AdjustConfig.ENVIRONMENT_SANDBOX));
     
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super.attachBaseContext, so the base class has already looked up and
		// created the proxy listener before MultiDex is installed.
		MultiDex.install(this);
		
	}
    
}
