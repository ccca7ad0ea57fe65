/*
 * Carries in-app purchases from the billing library to a game server and reports progress to
 * JavaScript. One static instance holds the billing client, the activity and the server settings.
 * init must run first, and reload supplies the area id, token and finish URL that finishPurchase
 * sends. Each purchase is posted to the server on a worker thread and is consumed once the server
 * answers 200 or 202. Begin and end events go to script through BillingListener.
 */
package com.taltafen.jgirls.japan.utils.googleplay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONObject;

public class GooglePlayPaymentUtils 
{
	public static final String TEST_PURCHASE_TOKEN = "Me6n3KhEpGYw6O4xe+ODHNBZU3VJKt0o0hc7KCFZ9ISI+rnTnnyIXDvrB6hr06wwSVOOTz04+ZQeBUr3VK+rb2n5KLE5iZLoT0YGMz2RQusYq53r0tMkdtI9FrHxJfRTNB7CgDS19hm9WTy056LqK9GgjG8vHbu8tc9nrGj+KoQ=";
	
	/**
	 * Result codes passed as the first field of the end event. OK comes only after a new purchase
	 * is consumed. USER_CANCEL and GOOGLE_PLAY_SERVICE_ERROR come from onPurchasesUpdated, and
	 * SERVER_ERROR comes when the finish post fails.
	 */
	public static final int RESULT_CODE_OK = 1;
	public static final int RESULT_CODE_SERVER_ERROR = 2;
	public static final int RESULT_CODE_GOOGLE_PLAY_SERVICE_ERROR = 3;
	public static final int RESULT_CODE_USER_CANCEL = 4;
	
	private static final String AS_EVENT_NAME_NOTICE_SERVER_BEGIN = "notice_server_begin_event";
	private static final String AS_EVENT_NAME_NOTICE_SERVER_END = "notice_server_end_event";
	
	private static final String ORDER_FINISH_KEY_TOKEN = "token";
	private static final String ORDER_FINISH_KEY_DATA = "purchaseData";
	private static final String ORDER_FINISH_KEY_SIGNATURE = "dataSignature";
	private static final String ORDER_FINISH_KEY_IS_PREVIOUS = "isPrevious";
	private static final String ORDER_FINISH_KEY_AREA_ID = "areaId";
	
	private static GooglePlayPaymentUtils instance;
	private BillingClient billingClient;
	private BillingListener billingListener;
	private Activity activity;
	private int areaId;
	private String token;
	private String finishUrl;
	
	/**
	 * Creates the instance only once; later calls keep the first activity until dispose clears it.
	 */
	public static void init(Activity activity)
	{
		if(instance == null)
		{
			instance = new GooglePlayPaymentUtils(activity);
		}
	}
	
	private GooglePlayPaymentUtils(Activity activity)
	{
		this.activity = activity;
		init();
	}
	
	/**
	 * Must run before a purchase finishes. If finishUrl is still null, new URL throws inside
	 * finishPurchase, code stays 0 and a server error is reported. Does nothing before init.
	 */
	public static void reload(int areaId,String token,String finishUrl)
	{
		if(instance != null)
		{
			instance.areaId = areaId;
			instance.token = token;
			instance.finishUrl = finishUrl;
		}
	}
	
	public static void checkPreviousBillings()
	{
		if(instance != null)
		{
			instance.consumePreviousItem();
		}
	}
	
	/**
	 * Ends the billing connection and drops the instance, so every static entry point does nothing
	 * until init runs again.
	 */
	public static void dispose()
	{
		if(instance != null)
		{
			instance.billingClient.endConnection();
			instance = null;
		}
	}
	
	public static void createGooglePlayPurchase(String sku)
	{
		GooglePlayPaymentUtils utils = instance;
		if(utils != null)
		{
			Log.i("payment", "creating purchase");
			BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
					.setSku(sku)
					.setType(BillingClient.SkuType.INAPP);
			// Only the launch result is checked here; the outcome of the purchase arrives later in
			// onPurchasesUpdated.
			int result = utils.billingClient.launchBillingFlow(utils.activity, builder.build());
			Log.i("payment", "launchBillingFlow :" + result);
			// ITEM_ALREADY_OWNED takes the same path as in onPurchasesUpdated: owned purchases are
			// sent to the server again.
			if(result == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
			{
				utils.consumePreviousItem();
			}
		}
	}
	
	/**
	 * Queries owned in-app purchases off the main thread and posts each one with isPrevious true.
	 * No begin event and no OK event are sent for them, though a failed post still sends
	 * SERVER_ERROR.
	 */
	private void consumePreviousItem()
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
				if(result.getResponseCode() == BillingClient.BillingResponse.OK)
				{
					for(Purchase purchase:result.getPurchasesList())
					{
						finishPurchase(purchase,areaId,true);
					}
				}
			}
		}).start();
	}
	
	private void init()
	{
		billingListener = new BillingListener() 
		{
			@Override
			public void OnNoticeServerEnd(final int resultCode,final String extendMessage)
			{
				Log.i("noticeServer", "end");
				// The payload joins code and message with a comma. For example, a consumed
				// purchase of sku gem_100 gives "1,gem_100", and a failed post gives "2,".
				ConchJNI.RunJS(String.format("com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(\"%s\",\"%s\")", 
						AS_EVENT_NAME_NOTICE_SERVER_END,
						resultCode+","+extendMessage));
			}
			
			@Override
			public void OnNoticeServerBegin() 
			{
				Log.i("noticeServer", "begin");
				ConchJNI.RunJS(String.format("com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(\"%s\")", 
						AS_EVENT_NAME_NOTICE_SERVER_BEGIN));
			}
		};
		
		billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() 
		{
			@Override
			public void onPurchasesUpdated(int responseCode,List<Purchase> purchases) 
			{
				Log.i("payment", "responseCode = "+responseCode);
				if (responseCode == BillingClient.BillingResponse.OK && purchases != null) 
				{
					// Only the first purchase in the list is finished. The server post runs on a
					// new thread because finishPurchase blocks on network I/O.
					final Purchase purchase = purchases.get(0);
					new Thread(new Runnable() 
					{
						@Override
						public void run() {
							finishPurchase(purchase,areaId,false);
						}
					}).start();
					
				}else if(responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
				{
					consumePreviousItem();
				}else if(responseCode == BillingClient.BillingResponse.USER_CANCELED)
				{
					billingListener.OnNoticeServerEnd(RESULT_CODE_USER_CANCEL, "");
				}else
				{	
					billingListener.OnNoticeServerEnd(RESULT_CODE_GOOGLE_PLAY_SERVICE_ERROR, "");
				}
			}
		}).build();
		
		// Start setup. This is asynchronous and the specified listener will be called
		// once setup completes.
		// It also starts to report all the new purchases through onPurchasesUpdated() callback.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) 
			{
				Log.i("payment", "billing client setup");
			}
			
			@Override
			public void onBillingServiceDisconnected() 
			{
				Log.i("payment", "billing client disconnected");
			}
		});
	}
	
	/**
	 * Blocks on the network, so callers run it off the main thread; the listener callbacks it
	 * triggers also run on that worker thread.
	 */
	private void finishPurchase(final Purchase purchase,int areaId,final boolean isPrevious)
	{
		if(!isPrevious)
		{
			billingListener.OnNoticeServerBegin();
		}
		
		HttpURLConnection conn = null;
		OutputStream out = null;
		// Stays 0 when any step throws (a bad URL, a timeout after 5000 ms, a JSON error), which
		// falls through to the server error branch.
		int code = 0;
		try 
		{
			URL url = new URL(finishUrl);
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("accept", "application/json");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = conn.getOutputStream();
			JSONObject json = new JSONObject();
			json.put(ORDER_FINISH_KEY_TOKEN, token);
			json.put(ORDER_FINISH_KEY_DATA, purchase.getOriginalJson());
			json.put(ORDER_FINISH_KEY_SIGNATURE, purchase.getSignature());
			json.put(ORDER_FINISH_KEY_IS_PREVIOUS, isPrevious);
			json.put(ORDER_FINISH_KEY_AREA_ID, areaId);
			out.write(json.toString().getBytes("utf8"));
			code = conn.getResponseCode();
			out.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Only 200 and 202 count as accepted. A 500 answer or a thrown exception (code 0) reports
		// RESULT_CODE_SERVER_ERROR and leaves the purchase unconsumed, so checkPreviousBillings
		// can send it again.
		if(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_ACCEPTED)
		{
			consumeGooglePlayItem(purchase,isPrevious);
		}else
		{
			billingListener.OnNoticeServerEnd(RESULT_CODE_SERVER_ERROR, "");
		}
		
	}
	
	private void consumeGooglePlayItem(final Purchase purchase,final boolean isPrevious)
	{
		ConsumeResponseListener consumeListener = new ConsumeResponseListener() 
		{
			@Override 
			public void onConsumeResponse(int responseCode, String purchaseToken) 
			{
				// Previous purchases are consumed without an event. For a new purchase, the
				// success event carries the sku once consumeAsync answers, whatever its response
				// code.
				if(!isPrevious)
				{
					billingListener.OnNoticeServerEnd(RESULT_CODE_OK,purchase.getSku());	
				}
			}
		};
		
		billingClient.consumeAsync(purchase.getPurchaseToken(), consumeListener);
	}
	
	public static interface BillingListener
	{
		void OnNoticeServerBegin();
		void OnNoticeServerEnd(int resultCode,String extendMessage);
	}
}
