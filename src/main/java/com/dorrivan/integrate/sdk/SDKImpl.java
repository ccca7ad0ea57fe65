/*
 * Maps the integrate SDK calls onto the Dorrevik SDK. initSDK(activity, config) reads the merchant
 * and app settings and starts Dorrevik's initialization. When that completes, it stores the
 * Dorrevik instance, sets isInited, and configures the instance through the one-argument initSDK.
 * That configuration includes a lifecycle adapter registered with SDKDYB, which passes activity
 * events on to Dorrevik. Login, payment and logout results are reported through SDKHelper. A
 * successful login is handed to UserManager as a JSON string.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;
import com.dorrevik.ResultListener;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.ConstantUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the integrate SDK calls onto Dorrevik. Apart from login, the public calls use
 * mDorrevikInstance directly, so initialization must have completed first.
 */
public class SDKImpl {
    /**
     * Null until the init callback gets an instance from Dorrevik.getInstance().
     */
    private Dorrevik mDorrevikInstance;
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static SDKImpl mInstance;
    private String merchantId;
    private String appId;
    /**
     * Always "1": parseSDKParams sets it as a constant rather than reading it from the config.
     */
    private String serverSeqNum;
    private String appKey;
    private boolean isInited;

    public static SDKImpl getInstance() {
        if (mInstance == null) {
            mInstance = new SDKImpl();
        }
        return mInstance;
    }


    /**
     * Config values are parsed first because initDorrevik reads them from the fields.
     */
    public void initSDK(final Activity activity, SDKConfigData params) {
        parseSDKParams(params);
        // The outcome arrives later in onInitComplete; this method itself reports nothing.
        Dorrevik.initDorrevik(activity, merchantId, appId, serverSeqNum, appKey, new InitListener() {
                    public void onInitComplete() {
                        // isInited becomes true only when Dorrevik returned an instance; login
                        // checks this flag.
                        mDorrevikInstance = Dorrevik.getInstance();
                        if (mDorrevikInstance != null) {
                            isInited = true;
                            // Calls the one-argument overload, which configures the instance and
                            // registers the lifecycle forwarding. This happens only after a
                            // non-null instance is stored, because that overload dereferences
                            // mDorrevikInstance without a check.
                            initSDK(activity);
                            SDKHelper.initSuccess();
                        } else {
                            isInited = false;
                            SDKHelper.initFail();
                        }
                    }
                }
        );

    }


    /**
     * Must run before Dorrevik.initDorrevik, which receives these four fields as arguments.
     */
    private void parseSDKParams(SDKConfigData params) {
        merchantId = params.getValue("MERCHANT_ID");
        appId = params.getValue("APP_ID");
        serverSeqNum = "1";
        appKey = params.getValue("APP_KEY");
    }

    public void initSDK(final Activity activity) {
        // Both settings are applied once per successful init, before any login dialog is opened.
        mDorrevikInstance.showDorrevikIconAfterLogined(true);
        mDorrevikInstance.setInitLocation(4);
        mDorrevikInstance.setLogoutListener(new LogoutListener() {// 设置注销监听
            @Override
            public void onLogoutSuccess() {
                // Logout success is reported through SDKHelper.onLogout. The error callback below
                // reports nothing.
                SDKHelper.onLogout();
            }

            @Override
            public void onLogoutError(String message) {
            }
        });
        // Each override calls super and then passes the event to Dorrevik, using the activity
        // captured at init time rather than one given with the event. The null checks cover events
        // that arrive while mDorrevikInstance is null.
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {

                    @Override
                    public void onResume() {
                        super.onResume();
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.resume(activity);
                        }
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.pause();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onStart(activity);
                        }
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onStop(activity);
                        }
                    }

                    @Override
                    public void onRestart() {
                        super.onRestart();
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onRestart(activity);
                        }
                    }

                    @Override
                    public void onNewIntent(Intent intent) {
                        super.onNewIntent(intent);
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onNewIntent(activity, intent);
                        }
                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        super.onActivityResult(requestCode, resultCode, data);
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onActivityResult(activity, requestCode, resultCode, data);
                        }
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        if (mDorrevikInstance != null) {
                            // destroy() is called on Dorrevik's instance, while the field stays
                            // set, so a later event would still reach the same object.
                            mDorrevikInstance.destroy();
                        }
                    }

                    @Override
                    public void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        if (mDorrevikInstance != null) {
                            mDorrevikInstance.onCreate(activity);
                        }
                    }

                    // Back presses are not passed on to Dorrevik.
                    @Override
                    public void onBackPressed() {
                        super.onBackPressed();
                    }

                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        super.onConfigurationChanged(newConfig);
                        if (mDorrevikInstance != null) {
                            // Unlike most other forwards, this one passes no activity, only the
                            // new configuration.
                            mDorrevikInstance.onConfigurationChanged(newConfig);
                        }
                    }

                }
        );
    }

    /**
     * Before init has succeeded, the call returns without opening a dialog and without any
     * callback.
     */
    public void login(final Activity activity) {
        if (isInited) {
            mDorrevikInstance.openLoginDialog(activity, new CallbackListener<LoginInfo>() {
                @Override
                public void callback(int status, LoginInfo data) {
                    // 2000 成功, 2001 失败, 2002 取消
                    if (status == 2000 && data != null) {
                        String umid = data.getUmid();
                        String token = data.getToken();
                        onSDKLoginSuccess(activity, umid, token);
                    } else if (status == 2001 && data != null) {
                        SDKHelper.loginFail();
                    } else if (status == 2002) {
                        SDKHelper.loginCancel();
                    }
                }
            });
        }
    }

    /**
     * Builds, for example, {"umid":"u1","token":"t1"}. If put throws a JSONException, the error is
     * only printed and UserManager.login is not called.
     */
    private void onSDKLoginSuccess(final Activity activity, String uid, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("umid", uid);
            jsonObject.put("token", token);
            UserManager.getInstance().login(jsonObject.toString(), activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pay(final Activity activity, PayParams data) {
        String productName = data.getProductName();
        String body = data.getProductDesc();
        String transNo = data.getOrderId();
        // Both transNo and ext carry the CP order id. The value passed as cpSign is the order's
        // rExInfo.
        String ext = data.getOrderId();
        String zoneId = data.getServerId();
        String zoneName = data.getServerName();
        String roleId = data.getRoleId();
        String roleName = data.getRoleName();
        String productId = data.getProductId();
        String cpSign = data.getrExInfo();
        // Money is parsed from its text, so "6" becomes 6.0f. Text that is not a number throws
        // NumberFormatException before the dialog opens.
        float money = Float.parseFloat(data.getMoney());
        mDorrevikInstance.openPaymentDialog(activity, money, productId, productName, body, transNo, ext,
                zoneId, zoneName, roleId, roleName, cpSign,
                new CallbackListener<String>() {
                    public void callback(int status, String data) {
                        // 支付返回代码 2000 表示支付成功
                        if (status == 2000) {
                            // Success is reported with null, so no transaction id is passed on
                            // from here.
                            SDKHelper.paySuccess(null);
                            // 支付返回代码 2001 表示支付失败
                        } else if (status == 2001) {
                            SDKHelper.payFail();
                            // 支付返回代码 2002 表示取消支付
                        } else if (status == 2002) {
                            SDKHelper.payCancel();
                        }
                    }
                });
    }


    public void setData(final Activity activity, final SubmitExtraDataParams params) {
        String zoneId = params.getServerId();
        String zoneName = params.getServerName();
        String roleId = params.getRoleId();
        String roleName = params.getRoleName();
        // Both times are the same fixed constant for every submission, not values taken from
        // params.
        long roleCTime = 1480747870001L;
        long roleLevelMTime = 1480747870001L;
        String roleLevel = params.getRoleLevel();
        // 1 进入游戏, 2 创建角色, 3 升级
        int eventType = 1;
        // Any submit type other than these three keeps the default eventType of 1. EXIT, for
        // example, is sent as 1.
        switch (params.getSubmitType()) {
            case ConstantUtil.ENTER_GAME:
                eventType = 1;
                break;
            case ConstantUtil.CREATE_ROLE:
                eventType = 2;
                break;
            case ConstantUtil.LEVEL_UP:
                eventType = 3;
                break;
        }
        mDorrevikInstance.submitGameRoleData(zoneId, zoneName, roleId, roleName,
                roleCTime, roleLevelMTime, roleLevel, eventType, new ResultListener() {

                    // The submission result is received here but not acted on, so no success or
                    // failure is reported from this method.
                    @Override
                    public void onResult(Object obj) {

                    }
                });
    }


    public void exit(final Activity activity) {
        mDorrevikInstance.openExitDialog(activity, new CallbackListener<String>() {
            public void callback(int resultCode, String data) {
                // Only result 2000 ends the process; any other result leaves the game running.
                if (2000 == resultCode) {
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Posts the toast to the UI thread, and does nothing when activity is null.
     */
    private void showToast(final Activity activity, final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Makes the same Dorrevik logout call as logout(); no new login is started from here.
     */
    public void switchAccount(Activity context) {
        mDorrevikInstance.logout(context);
    }

    public void logout(Activity context) {
        mDorrevikInstance.logout(context);
    }
}
