/*
 * Runs the game's SDK flows against a scripted channel: login and account switch through a
 * confirmation dialog, payment answers, logout, role data and the back-key exit dialog. Results
 * are read from the scripts sent to the game's engine and from tagged log lines. Dorrevik holds
 * static state such as the payment answer, so that answer is reset after each test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestHost.idle;
import static support.TestHost.logs;
import static support.TestHost.scripts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrevik.Dorrevik;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import support.TestHost;

/**
 * The game's SDK jobs, driven through JsNativeBridge as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Role and order payloads as the game's script passes them, written with single-quoted keys
     * and string values.
     */
    private static final String ROLE = "{serverId:'1',serverName:'s1',roleId:'r1',roleLevel:'5',roleName:'n',"
            + "roleVIPLevel:'0',roleParty:'p',roleBalance:'10'}";
    private static final String ORDER = "{orderId:'o1',serverId:'1',serverName:'s1',roleId:'r1',roleLevel:'5',"
            + "roleName:'n',roleVIPLevel:'0',roleParty:'p',money:'4.99',productDesc:'d',productName:'gem',"
            + "roleBalance:'10',productId:'gem1'}";

    private MainActivity game;

    @Before
    public void start() {
        game = TestHost.startGame();
    }

    @After
    public void unpaid() {
        // Puts the static payment answer back to FAIL, so that one test's choice does not carry
        // over into the next.
        Dorrevik.answerPaymentsWith(Dorrevik.FAIL);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    private static JSONObject loginResult(String script) throws Exception {
        String prefix = "LoadingMediator.doAndroidLoginCompleteHandler('";
        assertTrue(script, script.contains(prefix));
        // The JSON sits between the prefix and the closing quote and parenthesis, which is why two
        // characters are cut from the end.
        return new JSONObject(script.substring(script.indexOf(prefix) + prefix.length(), script.length() - 2));
    }

    /**
     * Starts a login, confirms its dialog and returns the token the game was sent.
     */
    private String login() throws Exception {
        JsNativeBridge.doAndroidLogin();
        answer(DialogInterface.BUTTON_POSITIVE);
        return loginResult(lastScript()).getString("token");
    }

    @Test
    public void startReachesInitSuccess() {
        assertTrue(logs("JGIRLS").contains("DYBSDK初始化成功--------！"));
    }

    @Test
    public void initFailsWithoutAppKeyAndLoginThenDoesNothing() {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        // Removing APP_KEY from the manifest metadata and starting the game again makes init fail:
        // no instance exists, and a later login opens no dialog.
        metaData.remove("APP_KEY");
        game = Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, Dorrevik.getInstance());
        JsNativeBridge.doAndroidLogin();
        assertEquals(null, dialog());
    }

    @Test
    public void loginSendsTokenAndChannelCancelSendsCancel() throws Exception {
        String token = login();
        assertFalse(token.isEmpty());
        assertEquals("googleplay", loginResult(lastScript()).getString("channel"));
        assertEquals("hxzj", game.subChannel);

        JsNativeBridge.doAndroidLogin();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button sends the cancel handler instead of a login result.
        assertTrue(lastScript().endsWith("LoadingMediator.doAndroidLoginBySDKCancel()"));
    }

    @Test
    public void switchAccountLogsInAfreshOnlyAfterLogin() throws Exception {
        JsNativeBridge.switchAccount();
        // Before any login, switching account shows no dialog.
        assertEquals(null, dialog());

        String first = login();
        JsNativeBridge.switchAccount();
        answer(DialogInterface.BUTTON_POSITIVE);
        String second = loginResult(lastScript()).getString("token");
        assertNotEquals(first, second);
    }

    @Test
    public void paymentReachesChannelAndReportsItsAnswer() throws Exception {
        login();
        int[] answers = {Dorrevik.FAIL, Dorrevik.SUCCESS, Dorrevik.CANCEL};
        String[] reports = {"支付失败！！！", "支付成功！！！", "取消支付！！！"};
        for (int i = 0; i < answers.length; i++) {
            // Each payment answer maps to its own last game log line; the channel log records the
            // order id, product id and money from ORDER.
            Dorrevik.answerPaymentsWith(answers[i]);
            JsNativeBridge.doAndroidPayment(ORDER);
            idle();
            List<String> game = logs("JGIRLS");
            assertEquals(reports[i], game.get(game.size() - 1));
        }
        assertTrue(logs("Dorrevik").contains("payment o1 gem1 4.99 answered 2000"));
    }

    @Test
    public void logoutStopsPayments() throws Exception {
        login();
        JsNativeBridge.dybLogout();
        assertTrue(logs("JGIRLS").contains("退出成功！！！"));
        JsNativeBridge.doAndroidPayment(ORDER);
        idle();
        // After logout, no failure report appears for the payment.
        assertFalse(logs("JGIRLS").contains("支付失败！！！"));
    }

    @Test
    public void roleDataReachesChannelWithItsEventType() throws Exception {
        login();
        JsNativeBridge.doAndroidentry(ROLE);
        JsNativeBridge.doAndroidlevelup(ROLE);
        JsNativeBridge.doAndroidcreate(ROLE);
        JsNativeBridge.doAndroidexitGame(ROLE);
        List<Integer> types = new ArrayList<Integer>();
        for (Bundle data : Dorrevik.getInstance().getSubmittedRoleData()) {
            types.add(data.getInt("eventType"));
            assertEquals("r1", data.getString("roleId"));
        }
        // Entry and exit submit type 1, create type 2 and level-up type 3, each with the role id
        // from ROLE.
        assertEquals("[1, 3, 2, 1]", types.toString());
    }

    @Test
    public void channelLogoutMakesGameExitAndLogInAgain() throws Exception {
        String first = login();
        Dorrevik.getInstance().logout(game);
        // A logout from the channel side sends the exitGame script and opens a new login dialog,
        // whose token differs from the first.
        assertTrue(scripts().contains("com.gamepark.casino.delegate.DefaultPlatformDelegate.exitGame()"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(first, loginResult(lastScript()).getString("token"));
    }

    @Test
    public void backKeyOpensExitDialogAndCancelKeepsGame() {
        // The back key is consumed and opens a dialog; its negative button closes the dialog
        // without finishing the activity.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog().isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(game.isFinishing());
    }
}
