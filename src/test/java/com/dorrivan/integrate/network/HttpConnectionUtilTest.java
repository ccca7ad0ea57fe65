/*
 * Exercises synchronous and asynchronous HTTP calls against a local server. Each callback is
 * recorded as its data plus the caller's custom object, so the expected list also shows which
 * calls produce a callback at all.
 */
package com.dorrivan.integrate.network;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionUtilTest {
    private LocalServer server;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void serve() throws Exception {
        // The /ok body spans two lines, so a reply of "ab" shows that the lines are joined without
        // their line break.
        server = new LocalServer().answer("/ok", 200, "a\nb".getBytes(StandardCharsets.UTF_8))
                .answer("/missing", 404, "no".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stop() {
        server.stop();
    }

    private final HttpConnectionUtil.HttpConnectionCallback callback = new HttpConnectionUtil.HttpConnectionCallback() {
        @Override
        public void onComplete(String data, Object custom) {
            // Each completion is recorded as data|custom and each fault as "fault", so one list
            // shows both order and payload.
            calls.add(data + "|" + custom);
        }

        @Override
        public void onFault() {
            calls.add("fault");
        }
    };

    @Test
    public void getAndPostDeliverBodyOnlyFor200() throws Exception {
        HttpConnectionUtil.syncConnect(server.url("/ok"), null, HttpConnectionUtil.HttpMethod.GET, "c1", callback);
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        // A non-ASCII value checks that the form is URL-encoded as UTF-8; the LinkedHashMap keeps
        // name before n.
        form.put("name", "中文");
        form.put("n", 5);
        HttpConnectionUtil.syncConnect(server.url("/ok"), form, HttpConnectionUtil.HttpMethod.POST, "c2", callback);
        HttpConnectionUtil.syncConnect(server.url("/missing"), null, HttpConnectionUtil.HttpMethod.GET, "c3", callback);
        // The list has only two entries: the 404 call produced neither a completion nor a fault.
        assertEquals("[ab|c1, name=%E4%B8%AD%E6%96%87&n=5|c2]", calls.toString());
    }

    @Test
    public void asyncConnectToUnreachableAddressReportsFault() throws Exception {
        // Binding port 0 picks a free port, and closing it right away leaves an address nothing
        // listens on, so the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        final CountDownLatch done = new CountDownLatch(1);
        HttpConnectionUtil.asyncConnect("http://127.0.0.1:" + port + "/", null, HttpConnectionUtil.HttpMethod.GET, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onComplete(String data, Object custom) {
                    }

                    @Override
                    public void onFault() {
                        done.countDown();
                    }
                });
        // The fault callback must arrive within ten seconds.
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
    }
}
