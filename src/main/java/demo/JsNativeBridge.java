/*
 * Gives the game's script layer static entry points into native Android code, and sends results
 * back by building JavaScript call strings that it passes to ConchJNI.RunJS. Most methods work
 * through the activity returned by MainActivity.getMainActivity(), so that activity must exist
 * when they run. The static url field is shared state: thirdPartLogin, showNaver and the browser
 * fallbacks write it before asking MainActivity to show its web view screen. The
 * @JavascriptInterface instance methods are callbacks for that page, and
 * onThirdPartLoginCompleteHandler relays the login result and then closes WebActivity. Tracking
 * calls go to Adjust and UMGameAgent, and the support screen goes to ELvaChatServiceSdk.
 */
package demo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.umeng.analytics.game.UMGameAgent;

import demo.utils.AdvertisingIdClient;
import demo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import layaair.game.browser.ConchJNI;
import layaair.game.conch.LayaConch5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsNativeBridge {
	
	/**
	 * Log tag used by doAndroidLogin and callUMengMethod.
	 */
	private static final String TAG = "JGIRLS";

	/**
	 * 第三方登录 网页地址
	 */
	public static String url = "";
	
	// 获取唯一值
	public static void getUniqueId() {
		// Nothing is returned to the caller; the id reaches the script side as a single-quoted
		// string argument to the loading mediator's handler.
		String uniqueId = DeviceUtils.getUniqueId(MainActivity.getMainActivity().getApplicationContext());
		System.out.println("uniqueId : " + uniqueId);
		ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGetUniqueIdCompleteHandler('" + uniqueId + "')");
	}

	// 跳转到内置第三方登录网页
	public static void thirdPartLogin(String url) {
		// The address is stored before the screen switch so the web view screen can read it from
		// this static field.
		JsNativeBridge.url = url;
		MainActivity.getMainActivity().showWebViewActivity();
	}

	// 调用系统浏览器打开网址，没有可用浏览器时使用内置网页
	public static void loadUrlBySystem(String url) {
		Uri uri = Uri.parse(url);  
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setData(uri);  
		// resolveActivity returns null when no installed app handles ACTION_VIEW for this URI; the
		// address then opens in the in-app web view through thirdPartLogin, which also overwrites
		// url.
		if (intent.resolveActivity(MainActivity.getMainActivity().getPackageManager()) != null) {  
			MainActivity.getMainActivity().startActivity(intent);  
		}else{
			thirdPartLogin(url);
		}
	}

	// 根据 包名 打开谷歌商店
	public static void openStoreByPackageName(String packageName) {
		// The market scheme targets the store app directly.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);  
		if (intent.resolveActivity(MainActivity.getMainActivity().getPackageManager()) != null) {
			MainActivity.getMainActivity().startActivity(intent);
			// The game exits only on this branch, after the store app has been launched; both web
			// fallbacks below leave the game running.
			LayaConch5.GetInstance().game_plugin_exitGame();
		} else {
			// The same intent is reused with the https store page, so a browser can handle it when
			// no store app is installed.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			if (intent.resolveActivity(MainActivity.getMainActivity().getPackageManager()) != null) {
				MainActivity.getMainActivity().startActivity(intent);
			}else{
				// With neither handler present, the store page opens in the in-app web view.
				thirdPartLogin("https://play.google.com/store/apps/details?id=" + packageName);
			}
		}
	}

	/**
	 * This method and the logout, account-switch, payment and role methods below each pass their
	 * argument unchanged to the MainActivity method with a matching name and return nothing.
	 */
	public static void doAndroidLogin() {
		Log.i(TAG,"登陆融合SDK---");
        MainActivity.getMainActivity().dybLogin();
    }
    
    public static void dybLogout(){
    	MainActivity.getMainActivity().dybLogout();
    }
    
    public static void switchAccount(){
    	MainActivity.getMainActivity().switchAccount();
    }

    public static void doAndroidPayment(String goodsInfo) {
        MainActivity.getMainActivity().dybPay(goodsInfo);
    }
    
    public static void doAndroidentry(String status) {
        MainActivity.getMainActivity().entry(status);
    }
    
    public static void doAndroidlevelup(String level) {
        MainActivity.getMainActivity().levelup(level);
    }
    
    public static void doAndroidcreate(String rolename) {
        MainActivity.getMainActivity().create(rolename);
    }
    
    public static void doAndroidexitGame(String rolename) {
         MainActivity.getMainActivity().exitGame(rolename);
    }
	
	/**
	 * 发送玩家信息
	 * @param roleId 
	 * @param user_data
	 */
	public void sendPlayerData(int roleId,String user_data){
		// Unlike its neighbours, this is an instance method, so callers need a JsNativeBridge
		// object rather than a static call.
		MainActivity.getMainActivity().dybSetPlayerData(roleId,user_data);
	}

	// 提示再次点击返回将退出游戏
	public static void showToastInfo(String url) {
		// The toast uses the application context, so it does not depend on the activity's window,
		// and the message text is fixed.
		Toast.makeText(MainActivity.getMainActivity().getApplicationContext(), "다시 뒤로가기 클릭하면 게임 종료", Toast.LENGTH_LONG).show();
	}
	
	public static void showNaver(String naverUrl){
		// Follows the same flow as thirdPartLogin: it sets the shared url and then shows the web
		// view screen.
		JsNativeBridge.url = naverUrl;
		MainActivity.getMainActivity().showWebViewActivity();
	}

	/**
	 * 第三方登录完成后调用此函数，反馈登录结果
	 * @param resultStr 参数是字符串化的JSON对象
	 */
	@JavascriptInterface
	public void onThirdPartLoginCompleteHandler(String resultStr) {

		System.out.println("resultStr : " + resultStr);
		// escapeJsString stops quotes, backslashes and line breaks in the result from ending the
		// single-quoted JS literal early.
		ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onThirdPartLoginCompleteHandler('" + escapeJsString(resultStr) + "')");

		// After relaying, this closes the web view screen, which relies on
		// WebActivity.getWebActivity() still returning the open activity.
		WebActivity.getWebActivity().finish();
	}

	// 转义为单引号JS字符串字面量的内容
	private static String escapeJsString(String str) {
		// String.valueOf turns null into the text null instead of throwing. Backslashes are
		// doubled first; if quotes were escaped first, the backslash added before each quote would
		// then be doubled and leave the quote bare. Example: it's becomes it\'s.
		return String.valueOf(str).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 测试方法，只打印日志
	 * 
	 * @param loginBack
	 */
	@JavascriptInterface
	public void hello(String loginBack) {
		System.out.println("JS调用了Android的hello方法");
	}

	@JavascriptInterface
	public void testResult(String str) {
		System.out.println(str);
	}
	
	public static void trackEvent(String eventToken){
		// Sends a bare event with no revenue or parameters attached.
		Adjust.trackEvent(new AdjustEvent(eventToken));
	}
	
	public static void trackPayEvent(String data){
		// data is token,amount,currency. For example, abc,4.99,USD tracks event abc with revenue
		// 4.99 in USD. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
		// non-numeric amount throws NumberFormatException; neither is caught here.
		String[] s=data.split(",");
		AdjustEvent event=new AdjustEvent(s[0]);
		event.setRevenue(Double.parseDouble(s[1]), s[2]);
		Adjust.trackEvent(event);
	};

	/**
	 * 获取当前版本的版本号
	 * @return
	 */
	public static int getVersionCode() {
		// The value stays 0 if the package lookup fails, so callers get 0 rather than an
		// exception.
		int versionCode = 0;
		PackageManager pm = MainActivity.getMainActivity().getApplicationContext().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(MainActivity.getMainActivity().getApplicationContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public static long getCurrentMemorySize() {
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		// The cast to long happens before the multiply so two int values cannot overflow. For
		// example, 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes, which
		// is beyond the int range.
		long size = (long) statfs.getBlockSize() * statfs.getAvailableBlocks();  
		return size;
	}

	// 得到ROM存储的总空间
	public static long getTotalMemorySize() {
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		// Uses the same block arithmetic as getCurrentMemorySize, but over all blocks, so it gives
		// capacity instead of free space.
		long totalSize = (long) statfs.getBlockSize() * statfs.getBlockCount();
		return totalSize;
	}

	// 得到SD存储的总空间
	private static long getSDTotalSize() {
		// Measures the primary external storage directory rather than the data partition.
		StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long totalSize = (long) statfs.getBlockSize() * statfs.getBlockCount();
		return totalSize;
	}
	
	private static long getSDAvailableSize() {
		StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long availableSize = (long) statfs.getBlockSize() * statfs.getAvailableBlocks();
		return availableSize;
	}
	
	/**
	 * 得到Native信息
	 */
	public static void getAppNativeInfo() {
		int appVersionCode = getVersionCode(); //Native版本号
		long currentMemorySize = getCurrentMemorySize(); //Data目录下剩余存储空间
		long totalMemorySize = getTotalMemorySize();//Data存储空间
		long totalSpace = getSDTotalSize(); //SD存储总空间
		long freeSpace = getSDAvailableSize();//SD存储剩余空间

		// All five values go out as one JSON object. With these fixed keys and integer values, put
		// is not expected to throw, so the empty catch should not run.
		JSONObject appNativeInfo = new JSONObject();
		try {
			appNativeInfo.put("appVersionCode", appVersionCode);
			appNativeInfo.put("totalMemorySize", totalMemorySize);
			appNativeInfo.put("currentMemorySize", currentMemorySize);
			appNativeInfo.put("totalSpace", totalSpace);
			appNativeInfo.put("freeSpace", freeSpace);
		} catch (JSONException e) {}

		String resultJSONStr = appNativeInfo.toString();

		System.out.println(resultJSONStr);

		// The JSON text holds only double-quoted keys and numbers, so it contains no single quote
		// that could end the literal.
		ConchJNI.RunJS("com.gamepark.casino.delegate.DefaultPlatformDelegate.getAppNativeInfoHandler('" + resultJSONStr + "')");
	}

	public static void restartApp(){
		// FLAG_ACTIVITY_NEW_TASK is needed to start MainActivity anew, and the current process is
		// killed right after, so static state here, including url, is lost.
		Intent mStartActivity = new Intent(MainActivity.getMainActivity(), MainActivity.class);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainActivity.getMainActivity().startActivity(mStartActivity);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void showCustomService(String data){
		// data must hold at least three comma-separated values, which become the first three
		// showElva arguments; the fourth argument is always "1".
		String[] s=data.split(",");
		HashMap<String, Object> extra_map = new HashMap<String, Object>();
		// The tags are fixed rather than taken from data, and they are nested under elva-tags
		// inside the map stored as elva-custom-metadata.
		ArrayList<String> metadata_map_values = new ArrayList<String>();
		metadata_map_values.add("pay1");
		metadata_map_values.add("s1");
		metadata_map_values.add("vip2");
		extra_map.put("elva-tags", metadata_map_values);

		HashMap<String, Object> custom_metadata = new HashMap<String, Object>();
		custom_metadata.put("elva-custom-metadata", extra_map);
		ELvaChatServiceSdk.showElva(s[0],s[1],s[2], "1", custom_metadata);
	}
	
	public static void getIdentifier() {
		// The lookup runs on a new single-thread executor, so the caller returns at once, and the
		// executor's thread ends after it. The JS handler is called on both paths, with an empty
		// string if the lookup throws.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String adid = "";
				try {
					adid = AdvertisingIdClient.getGoogleAdId(MainActivity.getMainActivity().getApplicationContext());
					System.out.print("getIdentifier adid: " + adid);
					ConchJNI.RunJS("com.gamepark.casino.functions.loading.service.LoadingService.getIdentifierCompleteHandler('" + adid + "')");
				} catch (Exception e) {
					e.printStackTrace();
					ConchJNI.RunJS("com.gamepark.casino.functions.loading.service.LoadingService.getIdentifierCompleteHandler('" + adid + "')");
				}
			}
		});
		executor.shutdown();
    }
	
	public static void callUMengMethod(final String jsParams){
		Log.i(TAG, "Umlog: callUMengMethod: " + jsParams);
		// Parsing and the UMGameAgent call run on the UI thread, so the calling thread returns at
		// once without any result.
		MainActivity.getMainActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try{
					// The expected shape is an object with method, params, paramsMap and
					// paramsList. Only method is required; getString throws if it is missing, and
					// the catch below swallows that.
					JSONObject jsonObject = new JSONObject(jsParams);
					String method = jsonObject.getString("method");
					JSONArray params = jsonObject.optJSONArray("params");
					JSONObject paramsMap = jsonObject.optJSONObject("paramsMap");
					JSONArray paramsList = jsonObject.optJSONArray("paramsList");
					
					//存放数组String
					ArrayList<String> keys = new ArrayList<String>();
					//主要用于接收key和value
					HashMap<String, String> events = new HashMap<String, String>();
					//接收List
					List<String> arrList = new ArrayList<String>();
					// params values are kept as strings in order, and each branch parses its
					// numeric arguments itself.
					if(params != null){
						for(int i=0; i<params.length(); i++){
							String verb = params.getString(i);
							keys.add(verb);
						}
					}
					
					if(paramsMap != null){
						Iterator<String> iterator = paramsMap.keys();
						while(iterator.hasNext()){
							String key = iterator.next();
							// getString converts non-string JSON values to text, so events holds
							// only string values.
							events.put(key, paramsMap.getString(key));
						}
					}
					
					if(paramsList != null){
						for(int i=0; i<paramsList.length(); i++){
							String verb = paramsList.getString(i);
							arrList.add(verb);
						}
					}
					
					if("onProfileSignIn".equals(method)){
						// Sign-in uses keys.get(1) as the user id, skipping index 0, with
						// MainActivity's subChannel as the provider.
						UMGameAgent.onProfileSignIn(MainActivity.getMainActivity().subChannel, keys.get(1));
					}else if ("onProfileSignOff".equals(method)){
						UMGameAgent.onProfileSignOff();
					}else if ("startLevel".equals(method)){
						UMGameAgent.startLevel(keys.get(0));
					}else if ("finishLevel".equals(method)){
						UMGameAgent.finishLevel(keys.get(0));
					}else if ("failLevel".equals(method)){
						UMGameAgent.failLevel(keys.get(0));
					}else if ("buy".equals(method)){
						//item, amount, price
						UMGameAgent.buy(keys.get(0), Integer.valueOf(keys.get(1)), Double.valueOf(keys.get(2)));
					}else if ("pay".equals(method)){
						//cash, coin, coinType
						UMGameAgent.pay(Double.valueOf(keys.get(0)), Double.valueOf(keys.get(1)), Integer.valueOf(keys.get(2)));
					}else if ("exchange".equals(method)){
						//cash, coinType, coin, virtualCurrencyplugin, orderId
						UMGameAgent.exchange(Double.valueOf(keys.get(0)), keys.get(1), Double.valueOf(keys.get(2)), Integer.valueOf(keys.get(3)), keys.get(4));
					}else if ("use".equals(method)){
						//item, amount, price
						UMGameAgent.use(keys.get(0), Integer.valueOf(keys.get(1)), Double.valueOf(keys.get(2)));
					}else if ("bonus".equals(method)){
						//coin, trigger
						UMGameAgent.bonus(Double.valueOf(keys.get(0)), Integer.valueOf(keys.get(1)));
					}else if ("bonusItem".equals(method)){
						//item, amount, price, trigger
						UMGameAgent.bonus(keys.get(0), Integer.valueOf(keys.get(1)), Double.valueOf(keys.get(2)), Integer.valueOf(keys.get(3)));
					}else if ("setPlayerLevel".equals(method)){
						//level
						UMGameAgent.setPlayerLevel(Integer.valueOf(keys.get(0)));
					}else if ("onEvent".equals(method)){
						//eventId, paramsMap集合
						UMGameAgent.onEvent(MainActivity.getMainActivity(), keys.get(0), events);
					}else if ("onEventValue".equals(method)){
						// For example, method onEventValue with params ["e1","30"] and paramsMap
						// {"k":"v"} calls onEventValue with id e1, the map {k=v} and value 30.
						UMGameAgent.onEventValue(MainActivity.getMainActivity(), keys.get(0), events, Integer.valueOf(keys.get(1)));
					}else if ("setFirstLaunchEvent".equals(method)){
						// Only this branch reads paramsList, and a method name that matches no
						// branch does nothing.
						UMGameAgent.setFirstLaunchEvent(MainActivity.getMainActivity(), arrList);
					}
					
				}catch (Exception e){
					// Any parse error, missing index or NumberFormatException ends here and is
					// only printed; nothing is reported back to JS.
					e.printStackTrace();
				}
			}
		});
	}
}
