/*
 * Drives Google Play purchases through the payment utilities against a local server whose paths
 * answer 200, 202 or 500. Outcomes are read from the script calls sent to the game and from the
 * JSON bodies posted to the server. Each test starts from a disposed utility, a started game and a
 * finish URL that answers 500, and reload switches that URL between steps. The billing client's
 * next flow answer is set before a purchase. A last test covers the service that starts the game
 * after a delay.
 */
package com.taltafen.jgirls.japan.utils.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestHost.scripts;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.taltafen.jgirls.japan.service.KillSelfService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import demo.MainActivity;
import support.LocalServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPaymentUtilsTest {
    /**
     * The prefix of every script the utilities send to the game; end adds the event name and a
     * message.
     */
    private static final String DISPATCH = "com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(";
    private static final String BEGIN = DISPATCH + "\"notice_server_begin_event\")";

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer().answer("/200", 200, new byte[0]).answer("/202", 202, new byte[0])
                .answer("/500", 500, new byte[0]);
        // Disposing first clears state that a previous test left in the static utilities; then the
        // game starts, and reload sets area 7, token tok and the finish URL.
        GooglePlayPaymentUtils.dispose();
        TestHost.startGame();
        finishAt("/500");
    }

    private void finishAt(String path) {
        GooglePlayPaymentUtils.reload(7, "tok", server.url(path));
    }

    private JSONObject posted(int i) throws Exception {
        return new JSONObject(server.posted.get(i));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String end(String message) {
        return DISPATCH + "\"notice_server_end_event\",\"" + message + "\")";
    }

    private static void awaitScript(String script) throws Exception {
        TestHost.await(() -> scripts().contains(script));
    }

    private void purchase(int answer, String sku) {
        BillingClient.answerNextFlowWith(answer);
        GooglePlayPaymentUtils.createGooglePlayPurchase(sku);
    }

    @Test
    public void unpaidAndCancelledFlowsTellTheGame() throws Exception {
        GooglePlayPaymentUtils.createGooglePlayPurchase("gem");
        // Without a flow answer set first, the purchase ends with code 3; a cancelled flow ends
        // with 4, and neither posts anything.
        awaitScript(end("3,"));
        purchase(BillingClient.BillingResponse.USER_CANCELED, "gem");
        awaitScript(end("4,"));
        assertTrue(server.posted.isEmpty());
    }

    @Test
    public void purchaseIsPostedAndConsumedOnlyWhenServerAccepts() throws Exception {
        purchase(BillingClient.BillingResponse.OK, "gem");
        // A 500 from the server ends with code 2 and no product, and the begin event is the script
        // sent just before it.
        awaitScript(end("2,"));
        assertEquals(BEGIN, scripts().get(scripts().size() - 2));
        JSONObject order = posted(0);
        assertEquals("tok", order.getString("token"));
        assertEquals(7, order.getInt("areaId"));
        assertFalse(order.getBoolean("isPrevious"));
        assertEquals("gem", new JSONObject(order.getString("purchaseData")).getString("productId"));
        assertTrue(order.has("dataSignature"));

        finishAt("/202");
        purchase(BillingClient.BillingResponse.OK, "sword");
        // A 202 ends with code 1 followed by the product id.
        awaitScript(end("1,sword"));
        assertEquals(2, server.posted.size());

        finishAt("/200");
        int scriptsBefore = scripts().size();
        // gem, turned down with 500, is still owned and is posted again, marked isPrevious; sword,
        // answered with 202, is not posted again.
        GooglePlayPaymentUtils.checkPreviousBillings();
        TestHost.await(() -> server.posted.size() == 3);
        assertTrue(posted(2).getBoolean("isPrevious"));
        assertEquals("gem", new JSONObject(posted(2).getString("purchaseData")).getString("productId"));
        Thread.sleep(200);
        TestHost.idle();
        // Resending a previous purchase sends no scripts to the game.
        assertEquals(scriptsBefore, scripts().size());

        // Once gem has been accepted with 200, a second check finds nothing to post.
        GooglePlayPaymentUtils.checkPreviousBillings();
        Thread.sleep(200);
        assertEquals(3, server.posted.size());
    }

    @Test
    public void itemAlreadyOwnedResendsOwnedPurchases() throws Exception {
        purchase(BillingClient.BillingResponse.OK, "gem");
        awaitScript(end("2,"));
        // An already-owned answer makes the utilities post the owned purchase again, marked
        // isPrevious.
        purchase(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, "gem");
        TestHost.await(() -> server.posted.size() == 2);
        assertTrue(posted(1).getBoolean("isPrevious"));
    }

    @Test
    public void disposedUtilsDoNothing() throws Exception {
        GooglePlayPaymentUtils.dispose();
        GooglePlayPaymentUtils.createGooglePlayPurchase("gem");
        Thread.sleep(100);
        TestHost.idle();
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void killSelfServiceStartsPackageAfterDelayAndStops() {
        Intent intent = new Intent().putExtra("PackageName", "com.hxzj.dy").putExtra("Delayed", 500L);
        ServiceController<KillSelfService> controller = Robolectric.buildService(KillSelfService.class, intent);
        KillSelfService service = controller.create().get();
        // The extras name the package to start and a delay of 500 ms; after 400 ms nothing has
        // started, and at 500 ms the game's activity has started and the service has stopped
        // itself.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(service).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
