package com.taltafen.jgirls.japan.utils.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestHost.scripts;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import demo.MainActivity;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPaymentUtilsTest {
    private static final String DISPATCH = "com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(";
    private static final String BEGIN = DISPATCH + "\"notice_server_begin_event\")";

    private HttpServer server;
    private final List<JSONObject> posted = new CopyOnWriteArrayList<JSONObject>();
    private volatile int status = 200;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/finish", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            try {
                posted.add(new JSONObject(body.toString("UTF-8")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        GooglePlayPaymentUtils.dispose();
        TestHost.withExternalStorage();
        TestHost.grantPermissions();
        Robolectric.setupActivity(MainActivity.class);
        GooglePlayPaymentUtils.reload(7, "tok", "http://127.0.0.1:" + server.getAddress().getPort() + "/finish");
    }

    @After
    public void stop() {
        server.stop(0);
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
        awaitScript(end("3,"));
        purchase(BillingClient.BillingResponse.USER_CANCELED, "gem");
        awaitScript(end("4,"));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void purchaseIsPostedAndConsumedOnlyWhenServerAccepts() throws Exception {
        status = 500;
        purchase(BillingClient.BillingResponse.OK, "gem");
        awaitScript(end("2,"));
        assertEquals(BEGIN, scripts().get(scripts().size() - 2));
        JSONObject order = posted.get(0);
        assertEquals("tok", order.getString("token"));
        assertEquals(7, order.getInt("areaId"));
        assertFalse(order.getBoolean("isPrevious"));
        assertEquals("gem", new JSONObject(order.getString("purchaseData")).getString("productId"));
        assertTrue(order.has("dataSignature"));

        status = 202;
        purchase(BillingClient.BillingResponse.OK, "sword");
        awaitScript(end("1,sword"));
        assertEquals(2, posted.size());

        status = 200;
        int scriptsBefore = scripts().size();
        GooglePlayPaymentUtils.checkPreviousBillings();
        TestHost.await(() -> posted.size() == 3);
        assertTrue(posted.get(2).getBoolean("isPrevious"));
        assertEquals("gem", new JSONObject(posted.get(2).getString("purchaseData")).getString("productId"));
        Thread.sleep(200);
        TestHost.idle();
        assertEquals(scriptsBefore, scripts().size());

        GooglePlayPaymentUtils.checkPreviousBillings();
        Thread.sleep(200);
        assertEquals(3, posted.size());
    }

    @Test
    public void itemAlreadyOwnedResendsOwnedPurchases() throws Exception {
        status = 500;
        purchase(BillingClient.BillingResponse.OK, "gem");
        awaitScript(end("2,"));
        purchase(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, "gem");
        TestHost.await(() -> posted.size() == 2);
        assertTrue(posted.get(1).getBoolean("isPrevious"));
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
        KillSelfService service = controller.create().startCommand(0, 1).get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(service).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
