/*
 * Hosts the game engine in a fullscreen activity and connects it to the DYBSDK login, payment and
 * role-data calls. onCreate requests phone-state and storage permissions on Android 6.0 and later,
 * and only then calls init. init sets up DYBSDK, the analytics and payment helpers, and the
 * expansion-file path, and then calls initEngine, which makes the engine plugin's view the
 * content. Public methods such as dybLogin, switchAccount, dybPay and dybSetPlayerData wrap DYBSDK
 * calls, gated by the shared isLogined flag, and pass login results back to the game script
 * through ConchJNI.RunJS. Lifecycle events go to DYBSDK, and also to the engine once isLoad is
 * set.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.util.ConstantUtil;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.taltafen.jgirls.japan.utils.googleplay.GooglePlayPaymentUtils;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

/**
 * Single activity that owns the engine plugin; the static mainActivity gives static code a way to
 * reach an instance.
 */
public class MainActivity extends Activity {

    public static final int SHARE_REQUEST_CODE = 10001;
    public static final int FACEBOOK_LOGIN_REQUEST_CODE = 10000;
    /**
     * Used by checkApkUpdate as the request code when it opens the wireless settings screen
     * through settingNetwork.
     */
    public static final int AR_CHECK_UPDATE = 1;

    /**
     * Assigned in the constructor, so it always refers to the most recently constructed instance.
     */
    private static MainActivity mainActivity = null;
    /**
     * init sets this to the expansion file's full path when that file exists, and to the empty
     * string when it does not.
     */
    public static String mainExpantionPath = "";
    private static final String TAG = "JGIRLS";


    /**
     * The framework constructs activities, so each new instance replaces the static reference.
     */
    public MainActivity() {
        mainActivity = this;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    private int RC_SIGN_IN = 3600;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;


    public String linkUrl;
    public int loginSource;
    /**
     * Empty until dybLogin succeeds and stores the LoginResult's sub-channel; switchAccount does
     * not update it.
     */
    public String subChannel = "";

    /**
     * Kept because init may run later, after the permission round trip, and must still pass the
     * creation bundle to DYBSDK.onCreate.
     */
    public Bundle m_savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "MainActivity--------！");

        m_savedInstanceState = savedInstanceState;
        // The title feature must be requested before any content view is set; initEngine calls
        // setContentView later, so this order must hold.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From Android 6.0 on, dangerous permissions are granted at runtime, so init waits for
        // doCheckPermissions; on older versions they are granted at install and init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needPermissions = new ArrayList<String>();
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            doCheckPermissions();
        } else {
            init();
        }
    }

    /**
     * Steps run in a fixed order: DYBSDK init and its onCreate first, then the switch listener and
     * other SDKs, then the expansion-path lookup, and initEngine last, after mainExpantionPath is
     * set.
     */
    public void init() {

        // The callbacks only record the outcome in isInited; init's later steps do not wait for or
        // check it.
        DYBSDK.initSDK(this, new GameInitCallBack() {
            public void initSuccess() {
                isInited = true;
                Log.i(TAG, "DYBSDK初始化成功--------！");
                System.out.print("DYBSDK初始化成功！");
            }
            public void initFail() {
                isInited = false;
                System.out.print("DYBSDK初始化失败！");
            }
        });
        DYBSDK.onCreate(m_savedInstanceState);
        // When the SDK switches accounts, the game script is told to exit and a new dybLogin
        // starts; that login's callbacks report the new account to the script.
        DYBSDK.switchListener(MainActivity.this, new SDKSwitchCallBack() {
            public void doSwitch() {
                System.out.print("DYBSDK切换账号！");
                ConchJNI.RunJS("com.gamepark.casino.delegate.DefaultPlatformDelegate.exitGame()");
                dybLogin();
            }
        });
        UMGameAgent.init(this);
        GooglePlayPaymentUtils.init(this);

        // getObbDir may not exist yet; a SecurityException from mkdirs is printed and ignored, and
        // the existence check below then finds no file.
        File dir = getObbDir();
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (SecurityException e) {
                System.out.println("wuwuwu");
            }
        }
        getApplicationContext().getResources().getAssets().toString();
        // Expansion file: <obbDir>/main.<versionCode>.<package>.obb
        String fileName = "main." + JsNativeBridge.getVersionCode() + "." + "com.example.h5game" + ".obb";
        // With a version code of 12, this looks for <obbDir>/main.12.com.example.h5game.obb.
        File f = new File(dir.getPath() + "/" + fileName);
        if (f.exists()) {
            mainExpantionPath = f.getPath();
        } else {
            mainExpantionPath = "";
        }

        initEngine();



    }

    /**
     * Null until onCreate fills it on Android 6.0 and later; doCheckPermissions narrows it to
     * missing permissions, and onRequestPermissionsResult removes the ones denied for good.
     */
    public static List<String> needPermissions = null;
    /**
     * Every permission request is sent with this code, and onRequestPermissionsResult reacts only
     * to this value.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 2;
    private static final int REQUEST_INTERNET = 3;

    /**
     * Narrows needPermissions to the ones still not granted and requests those. init runs only
     * when none remain, and every permission result re-runs this check once the permissions
     * denied for good are dropped.
     */
    private void doCheckPermissions() {

        if (needPermissions != null && needPermissions.size() > 0) {

            // checkSelfPermission runs again on every pass, so permissions granted in the last
            // dialog drop out of the list here.
            List<String> checkednewPermissions = new ArrayList<String>();
            for (int i = 0; i < needPermissions.size(); i++) {
                String permission = needPermissions.get(i);
                int p = ContextCompat.checkSelfPermission(this, permission);
                Log.i(TAG, "检测权限:" + permission + " = " + p);
                if (p != PackageManager.PERMISSION_GRANTED) {
                    checkednewPermissions.add(permission);
                }
            }

            needPermissions = checkednewPermissions;

            if (needPermissions != null && needPermissions.size() > 0) {
                String[] pers = new String[needPermissions.size()];
                ActivityCompat.requestPermissions(this, needPermissions.toArray(pers), REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);



        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // A permission denied with "never ask again" is answered at once, so it is not asked
            // for again.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    needPermissions.remove(permissions[i]);
                }
            }
            // A permission denied without "never ask again" stays in the list and is requested
            // again. Example: if phone state is granted, write storage is denied once, and read
            // storage is denied for good, the next pass asks only for write storage.
            doCheckPermissions();

        }


    }


    /**
     * Holds the result of the latest DYBSDK init callback.
     */
    private boolean isInited;

    /**
     * Set when dybLogin succeeds and cleared by logout; while it is false, switchAccount, dybPay
     * and dybSetPlayerData return immediately.
     */
    private boolean isLogined;



    /**
     * On success, the token and AdvChannel are packed into a JSON object and passed, inside single
     * quotes, to the script's login-complete handler; on failure, the script's cancel handler is
     * called instead.
     */
    public void dybLogin() {
        DYBSDK.login(this, "", new GameLoginCallBack() {
            public void loginSuccess(LoginResult result) {
                isLogined = true;
                Log.i(TAG, "登陆成功！！！");
                Log.i(TAG, "登陆成功返回的信息！！");
                System.out.print("-------------------------------------------------");
                JSONObject data = new JSONObject();
                data.put("token", result.getToken());
                data.put("channel", result.getAdvChannel());
                ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.doAndroidLoginCompleteHandler('"+data.toString() +"')");
                subChannel = result.getSubChannel();

            }

            public void loginFail() {
                ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.doAndroidLoginBySDKCancel()");
            }
        });
    }

    /**
     * Reports the new account to the script the same way dybLogin does, but leaves subChannel and
     * isLogined unchanged.
     */
    public void switchAccount() {
        if (!isLogined) return;
        DYBSDK.switchAccount(MainActivity.this, new GameLoginCallBack() {
            public void loginSuccess(LoginResult result) {
                Log.i(TAG, "切换账号成功！！");
                Log.i(TAG, "token = " + result.getToken());
                JSONObject data = new JSONObject();
                data.put("token", result.getToken());
                data.put("channel", result.getAdvChannel());
                ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.doAndroidLoginCompleteHandler('"+data.toString() +"')");
            }
            public void loginFail() {
                ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.doAndroidLoginBySDKCancel()");
            }
        });

    }

    /**
     * isLogined is cleared only when the SDK calls onLogout, so pay and role-data calls still go
     * through until that callback runs.
     */
    public void dybLogout() {
        DYBSDK.logout(this, new GameLogoutCallback() {
            public void onLogout() {
                isLogined = false;
                Log.i(TAG, "退出成功！！！");
            }
        });
    }

    /**
     * Expects a JSON object holding every key read below; a missing key makes get return null, and
     * toString then throws before any payment starts. Values are passed on as strings, so a money
     * value of 6 becomes "6". The exchange rate is fixed at "10" and the count at 1, whatever the
     * input says.
     */
    public void dybPay(String json) {
        if (!isLogined) return;
        Map<String, Object> data = JSONObject.parseObject(json);
        final PayParams param = new PayParams();
        param.setOrderId(data.get("orderId").toString());
        param.setServerId(data.get("serverId").toString());
        param.setServerName(data.get("serverName").toString());
        param.setRoleId(data.get("roleId").toString());
        param.setRoleLevel(data.get("roleLevel").toString());
        param.setRoleName(data.get("roleName").toString());
        param.setExchangeRate("10");
        param.setRoleVIPLevel(data.get("roleVIPLevel").toString());
        param.setRoleParty(data.get("roleParty").toString());
        param.setMoney(data.get("money").toString());
        param.setProductDesc(data.get("productDesc").toString());
        param.setCount(1);

        param.setProductName(data.get("productName").toString());
        param.setRoleBalance(data.get("roleBalance").toString());
        param.setProductId(data.get("productId").toString());

        // startPay is posted to the main looper, so it runs on the UI thread even when dybPay is
        // called from another thread.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DYBSDK.startPay(MainActivity.this, param, new GameNewPayCallBack() {

                    @Override
                    public void paySuccess() {
                        Log.i(TAG, "支付成功！！！");
                    }

                    @Override
                    public void payFail() {
                        Log.i(TAG, "支付失败！！！");
                    }

                    @Override
                    public void payCancel() {
                        Log.i(TAG, "取消支付！！！");
                    }

                    @Override
                    public void payTransactionId(String transactionId) {

                    }
                });
            }
        });
    }

    /**
     * entry, levelup, create and exitGame differ only in the ConstantUtil submit type they pass to
     * dybSetPlayerData.
     */
    public void entry(String data) {
        dybSetPlayerData(ConstantUtil.ENTER_GAME, data);
    }

    public void levelup(String data) {
        dybSetPlayerData(ConstantUtil.LEVEL_UP, data);
    }

    public void create(String data) {
        dybSetPlayerData(ConstantUtil.CREATE_ROLE, data);
    }

    public void exitGame(String data) {
        dybSetPlayerData(ConstantUtil.EXIT, data);
    }

    /**
     * Sends the same role fields as dybPay, with roleParty sent as the society field. parseObject
     * runs outside the try, so malformed JSON throws to the caller; a missing key inside the try
     * is caught, and then nothing is sent.
     */
    public void dybSetPlayerData(final int type, String data) {
        if (!isLogined) return;
        Map<String, Object> mapData = JSONObject.parseObject(data);
        try {
            SubmitExtraDataParams params = new SubmitExtraDataParams();
            params.setServerId(mapData.get("serverId").toString());
            params.setServerName(mapData.get("serverName").toString());
            params.setRoleId(mapData.get("roleId").toString());
            params.setRoleLevel(mapData.get("roleLevel").toString());
            params.setRoleName(mapData.get("roleName").toString());
            params.setRoleVIPLevel(mapData.get("roleVIPLevel").toString());
            params.setSociety(mapData.get("roleParty").toString());
            params.setRoleBalance(mapData.get("roleBalance").toString());
            params.setSubmitType(type);
            DYBSDK.setData(this, params, new GameSetDataBack() {
                @Override
                public void setDataSuccess() {
                    // Both callbacks branch on the submit type but take no action in any branch.
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                        case 4:
                        case 5:
                            break;
                    }

                }

                @Override
                public void setDataFail() {
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                        case 4:
                        case 5:
                            break;
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Splits on newlines and keeps each line whose first '=' comes after position 0; the key is
     * the text before it, and the value is the rest, including any later '=' signs. Example:
     * "a=1\nb=x=y\n=z\nc" gives {a=1, b=x=y}. "=z" is skipped because p is 0, and "c" because p is
     * -1. A repeated key keeps its last value, and no text is trimmed.
     */
    public static Map<String, String> parseJLString(String str) {
        Map<String, String> ret = new HashMap<String, String>();
        String[] strs = str.split("\n");
        int p = 0;
        for (int i = 0; i < strs.length; i++) {
            p = strs[i].indexOf("=");


            if (p > 0) {
                ret.put(strs[i].substring(0, p), strs[i].substring(p + 1));
            }
        }
        return ret;
    }


    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Keeps the screen on while the game runs. The proxy and options are set before
     * game_plugin_init(3), and the view is fetched only after init.
     */
    public void initEngine() {
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://h5game.example/GameClient/index_googleplay.html");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        // Lets the lifecycle methods skip the plugin until it exists, for example when onPause
        // fires while the permission dialog is showing before init has run.
        isLoad = true;
    }


    boolean isLoad = false;
    boolean isExit = false;

    /**
     * Returns true without any check when the config's m_bCheckNetwork is off; otherwise returns
     * true only if an active network exists and is both available and connected.
     */
    public boolean isOpenNetwork(Context context) {
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected());
    }


    /**
     * The positive button opens the wireless settings screen for a result with p_nType as the
     * request code, and the negative button finishes the activity. Both buttons cast context to
     * Activity. Touching outside the dialog does not dismiss it.
     */
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Above API level 10 the public settings action is used; older releases get
                    // the settings component named explicitly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                        intent.setAction(Intent.ACTION_VIEW);
                    }

                    ((Activity) context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DYBSDK.onNewIntent(intent);

    }

    /**
     * Calls back 1 when IsHandleUpdateAPK is missing or "0"; otherwise AutoUpdateAPK supplies the
     * value. With no network, no callback is made and the settings dialog is shown instead.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            String isHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if (!"0".equals(isHandleUpdateAPK)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer integer) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(integer);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }

        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * Loads /assets/config.ini from the classpath into the shared config first, because the check
     * reads IsHandleUpdateAPK and m_bCheckNetwork from it. A result of 1 starts the engine; any
     * other value finishes the activity.
     */
    public void checkApkUpdate(Context context) {
        InputStream in = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(in);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                if (integer == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Lifecycle events are passed on to DYBSDK; DYBSDK.onCreate is the exception, called from init
     * rather than from onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DYBSDK.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume also go to UMGameAgent, and to the engine only after initEngine has
        // run.
        if (isLoad) mPlugin.game_plugin_onPause();
        DYBSDK.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) mPlugin.game_plugin_onResume();
        DYBSDK.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DYBSDK.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DYBSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is destroyed only if initEngine ran; DYBSDK is notified either way.
        if (isLoad) mPlugin.game_plugin_onDestory();
        DYBSDK.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DYBSDK.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and handed to the DYBSDK exit flow; the process ends with
        // System.exit(0) only when the SDK reports didExit, and cancelExit leaves the game
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DYBSDK.exit(this, new GameExitCallBack() {
                public void didExit() {
                    System.exit(0);
                }

                public void cancelExit() {
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showWebViewActivity() {
        Intent intent = new Intent(this, WebActivity.class);
        startActivity(intent);
    }

    /**
     * Registers a callback that only prints a line when ELvaChatServiceSdk reports that it has
     * initialized.
     */
    public void setInitCallback(){
        ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {
            @Override
            public void onInitialized() {
                System.out.println("AIHelp elva Initialization Done!");
            }
        });
    }
}
