/*
 * Tests the game's start path: the runtime permission request and how denial is handled, the crash
 * handler the application installs, lifecycle forwarding to the engine, channel SDK and analytics,
 * the network check before an APK update, config text parsing and the chat init callback. Log
 * lines from tagged loggers and Robolectric shadows show what reached each component.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestHost.idle;
import static support.TestHost.logs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Before
    public void device() {
        // Prepares external storage through TestHost before each test.
        TestHost.withExternalStorage();
    }

    @Test
    public void deniedPermissionsAreAskedAgainAndInitRunsOnceGranted() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Three permissions are requested at start, and the engine does not start until they are
        // answered.
        assertEquals(3, request.requestedPermissions.length);
        assertTrue(logs("LayaEngine").isEmpty());

        for (String permission : request.requestedPermissions) {
            shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // With a rationale to show, the denial is followed by a second request, so the
        // READ_PHONE_STATE check is logged twice and the engine still waits.
        TestHost.answerPermissions(game, false);
        assertEquals(2, Collections.frequency(logs("JGIRLS"), "检测权限:android.permission.READ_PHONE_STATE = -1"));
        assertTrue(logs("LayaEngine").isEmpty());

        // Granting them starts the engine exactly once.
        TestHost.answerPermissions(game, true);
        assertEquals(1, logs("LayaEngine").size());
        assertNotNull(game.findViewById(android.R.id.content));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgainAndInitRuns() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        // Without a rationale the denial counts as final: the check is logged once and the engine
        // starts anyway.
        TestHost.answerPermissions(game, false);
        assertEquals(1, Collections.frequency(logs("JGIRLS"), "检测权限:android.permission.READ_PHONE_STATE = -1"));
        assertEquals(1, logs("LayaEngine").size());
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() {
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        // Application onCreate installs a handler that logs the crash header and the stack trace
        // under DYB_SDK, then passes the throwable to the handler that was the default before it.
        RuntimeEnvironment.getApplication().onCreate();
        IllegalStateException boom = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals("App Crash Info ： ", logs("DYB_SDK").get(0));
        assertTrue(logs("DYB_SDK").get(1).startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(boom, handedOn[0]);
    }

    @Test
    public void lifecycleReachesEngineSdkAndAnalytics() {
        TestHost.grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Goes through pause, stop, restart, resume, a new intent, pause, stop and destroy after
        // setup.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertEquals("[init {localize=false, gameUrl=https://h5game.example/GameClient/index_googleplay.html}, resume,"
                + " pause, resume, pause, destroy]", logs("LayaEngine").toString());
        // The first Dorrevik line is skipped, and the rest mirror each lifecycle call in order.
        assertEquals("[onCreate, onStart, resume, pause, onStop, onRestart, onStart, resume, onNewIntent, pause,"
                + " onStop, destroy]", logs("Dorrevik").subList(1, logs("Dorrevik").size()).toString());
        // The analytics agent sees only init, resume and pause.
        assertEquals("[init, onResume, onPause, onResume, onPause]", logs("UMGameAgent").toString());
    }

    private static int engineStarts() {
        int starts = 0;
        for (String line : logs("LayaEngine")) {
            // Counts only lines starting with init, one for each engine start.
            starts += line.startsWith("init") ? 1 : 0;
        }
        return starts;
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否对网络进行设置?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void apkUpdateCheckStartsEngineWithNetworkElseOffersSettings() {
        MainActivity game = TestHost.startGame();
        game.checkApkUpdate(game);
        // With a network present, the check starts the engine a second time.
        assertEquals(2, engineStarts());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check asks whether to open network settings; yes opens
        // wireless settings for a result and keeps the game open, no finishes it, and neither
        // answer starts the engine.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        game.checkApkUpdate(game);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        assertFalse(game.isFinishing());

        game.checkApkUpdate(game);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        assertEquals(2, engineStarts());
    }

    @Test
    public void parseJLStringSplitsOnFirstEqualsAndSkipsKeylessLines() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "b=c");
        expected.put("k", "2");
        // Splits each line on its first '=' and drops lines with no '=' or an empty key; the later
        // k replaces the earlier one.
        assertEquals(expected, MainActivity.parseJLString("a=b=c\n=x\nnothing\nk=1\nk=2"));
    }

    @Test
    public void initCallbackIsCalledOnceChatIsReady() throws Exception {
        MainActivity game = TestHost.startGame();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            game.setInitCallback();
        } finally {
            // System.out is restored in finally, so a failure cannot leave it captured.
            System.setOut(console);
        }
        assertEquals("AIHelp elva Initialization Done!", out.toString("UTF-8").trim());
    }
}
