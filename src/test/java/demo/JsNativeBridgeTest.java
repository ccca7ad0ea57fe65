/*
 * Calls the bridge's static methods and checks what they produce: scripts sent to the game,
 * started activities, toasts, tagged log lines and shadow state. Several tests give the package
 * manager handlers for an intent, which steers each call between a browser, a market app and the
 * in-app WebActivity. openWebActivity builds the WebActivity from the next started intent so that
 * its WebView can be inspected.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestHost.idle;
import static support.TestHost.logs;
import static support.TestHost.scripts;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import support.TestHost;

/**
 * The static calls the game's script makes, called as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class JsNativeBridgeTest {
    private MainActivity game;

    @Before
    public void start() {
        game = TestHost.startGame();
    }

    private String lastScript() {
        // Throws if no script has been sent yet.
        return scripts().get(scripts().size() - 1);
    }

    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Lets an app of the given package handle the intent.
     */
    private void installHandler(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        packages.addResolveInfoForIntent(intent, info);
    }

    private WebView openWebActivity(String url) {
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Takes the first child of the content view as the WebView.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page must run with JavaScript turned on.
        assertTrue(view.getSettings().getJavaScriptEnabled());
        return view;
    }

    @Test
    public void getUniqueIdSendsAndroidId() {
        // The fixed ANDROID_ID comes back verbatim inside the unique-id handler call.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JsNativeBridge.getUniqueId();
        assertEquals("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGetUniqueIdCompleteHandler('a1b2c3')",
                lastScript());
    }

    @Test
    public void thirdPartLoginPageSendsEscapedResultAndCloses() {
        // showNaver opens the given URL in WebActivity.
        JsNativeBridge.showNaver("https://naver.example/cafe");
        openWebActivity("https://naver.example/cafe");

        JsNativeBridge.thirdPartLogin("https://login.example/");
        WebView view = openWebActivity("https://login.example/");
        // The page reaches the bridge through the JavaScript interface named JsNativeBridge.
        JsNativeBridge page = (JsNativeBridge) shadowOf(view).getJavascriptInterface("JsNativeBridge");
        // The result holds a single quote, two backslashes and a trailing newline.
        page.onThirdPartLoginCompleteHandler("{\"name\":\"it's\\\\\"}\n");
        // In the script the quote gets a backslash before it, each backslash is doubled so two
        // become four, and the newline turns into backslash n, which keeps the text inside the
        // single-quoted argument; the login page then finishes.
        assertEquals("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onThirdPartLoginCompleteHandler("
                + "'{\"name\":\"it\\'s\\\\\\\\\"}\\n')", lastScript());
        assertTrue(WebActivity.getWebActivity().isFinishing());
    }

    @Test
    public void loadUrlBySystemUsesBrowserElseWebActivity() {
        // With nothing to handle a VIEW intent for the URL, the page opens in WebActivity; once a
        // browser handles it, a plain VIEW intent with the URL is started instead.
        JsNativeBridge.loadUrlBySystem("https://news.example/");
        openWebActivity("https://news.example/");

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/"));
        installHandler(view, "com.browser");
        JsNativeBridge.loadUrlBySystem("https://news.example/");
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.example/", started.getDataString());
    }

    @Test
    public void openStoreUsesMarketAppElseWebStoreElseWebActivity() {
        String web = "https://play.google.com/store/apps/details?id=com.other";
        // The store is tried in order: a market app first, then a web handler for the Play Store
        // page, then WebActivity with that page.
        JsNativeBridge.openStoreByPackageName("com.other");
        openWebActivity(web);

        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "com.browser");
        JsNativeBridge.openStoreByPackageName("com.other");
        assertEquals(web, nextStarted().getDataString());
        assertTrue(logs("LayaConch5").isEmpty());

        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.other")), "com.market");
        JsNativeBridge.openStoreByPackageName("com.other");
        assertEquals("market://details?id=com.other", nextStarted().getDataString());
        // Only the market-app path logs exitGame to the engine.
        assertEquals(Collections.singletonList("exitGame"), logs("LayaConch5"));
    }

    @Test
    public void showToastInfoShowsExitHint() {
        // Even with an empty argument, the fixed exit hint is shown.
        JsNativeBridge.showToastInfo("");
        assertEquals("다시 뒤로가기 클릭하면 게임 종료", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsReachStartedAdjust() throws Exception {
        // Normal permissions are granted at install, before the application starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        app.onCreate();
        // Both events must be tracked by the Adjust instance started in onCreate, with no
        // not-initialized warning in its log.
        JsNativeBridge.trackEvent("abc123");
        // The pay event argument is a comma-separated token, amount and currency.
        JsNativeBridge.trackPayEvent("tok456,4.99,USD");
        TestHost.await(() -> logs("Adjust").toString().contains("Event tracked"));
        assertFalse(logs("Adjust").toString().contains("not initialized, can't perform trackEvent"));
    }

    @Test
    public void appNativeInfoSendsVersionAndSizes() throws Exception {
        JsNativeBridge.getAppNativeInfo();
        String prefix = "com.gamepark.casino.delegate.DefaultPlatformDelegate.getAppNativeInfoHandler('";
        assertTrue(lastScript().startsWith(prefix));
        // The JSON lies between the prefix and the closing quote and parenthesis.
        JSONObject info = new JSONObject(lastScript().substring(prefix.length(), lastScript().length() - 2));
        assertEquals(1, info.getInt("appVersionCode"));
        // The total memory field equals what getTotalMemorySize returns.
        assertEquals(JsNativeBridge.getTotalMemorySize(), info.getLong("totalMemorySize"));
        assertTrue(info.has("currentMemorySize") && info.has("totalSpace") && info.has("freeSpace"));
    }

    @Test
    public void restartAppStartsGameInNewTask() {
        JsNativeBridge.restartApp();
        Intent started = nextStarted();
        assertEquals(new ComponentName(game, MainActivity.class), started.getComponent());
        // The game restarts in a new task, and the current process is killed.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void customServiceShowsChat() {
        JsNativeBridge.showCustomService("name,uid7,server3");
        // The comma-separated argument gives name, user id and server; the expected line also
        // carries a fixed 1 and the tag metadata.
        assertEquals("showElva name uid7 server3 1 {elva-custom-metadata={elva-tags=[pay1, s1, vip2]}}",
                logs("ELva").get(0));
    }

    @Test
    public void identifierIsAlwaysAnswered() throws Exception {
        JsNativeBridge.getIdentifier();
        // The handler is called even when the id is empty.
        TestHost.await(() -> scripts().contains(
                "com.gamepark.casino.functions.loading.service.LoadingService.getIdentifierCompleteHandler('')"));
    }

    @Test
    public void umengMethodsReachGameAgent() {
        // Each row pairs a call in the script's JSON form with the agent log line it should
        // produce, and null means the call must log nothing. Numbers show how params are typed:
        // pay prints 6 and 60 as 6.0 and 60.0 but keeps the source as 1.
        String[][] calls = {
                {"{method:'onProfileSignIn',params:['x','u1']}", "onProfileSignIn hxzj u1"},
                {"{method:'onProfileSignOff'}", "onProfileSignOff"},
                {"{method:'startLevel',params:['l1']}", "startLevel l1"},
                {"{method:'finishLevel',params:['l1']}", "finishLevel l1"},
                {"{method:'failLevel',params:['l1']}", "failLevel l1"},
                {"{method:'buy',params:['i',2,1.5]}", "buy i 2 1.5"},
                {"{method:'pay',params:[6,60,1]}", "pay 6.0 60.0 1"},
                {"{method:'exchange',params:[6,'usd',60,1,'o1']}", "exchange 6.0 usd 60.0 1 o1"},
                {"{method:'use',params:['i',2,1.5]}", "use i 2 1.5"},
                {"{method:'bonus',params:[5,1]}", "bonus 5.0 1"},
                {"{method:'bonusItem',params:['i',2,1.5,1]}", "bonus i 2 1.5 1"},
                {"{method:'setPlayerLevel',params:[9]}", "setPlayerLevel 9"},
                {"{method:'onEvent',params:['e1'],paramsMap:{k:'v'}}", "onEvent e1 {k=v}"},
                {"{method:'onEventValue',params:['e1',3],paramsMap:{k:'v'}}", "onEventValue e1 {k=v} 3"},
                {"{method:'setFirstLaunchEvent',paramsList:['a','b']}", "setFirstLaunchEvent [a, b]"},
                {"{method:'unknown',params:['x']}", null}};
        // onProfileSignIn takes its provider from subChannel rather than from its first param,
        // which is why "hxzj" appears in the expected line.
        game.subChannel = "hxzj";
        for (String[] call : calls) {
            int before = logs("UMGameAgent").size();
            JsNativeBridge.callUMengMethod(call[0]);
            // Lets queued work finish before the agent log is read.
            idle();
            if (call[1] == null) {
                assertEquals(before, logs("UMGameAgent").size());
            } else {
                assertEquals(call[1], logs("UMGameAgent").get(logs("UMGameAgent").size() - 1));
            }
        }
    }
}
