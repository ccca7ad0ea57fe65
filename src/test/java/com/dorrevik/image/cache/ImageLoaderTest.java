/*
 * Checks an image loader against a local HTTP server that serves one 40x20 PNG and one path that
 * answers 404, with an image cache backed by a plain map that the tests fill by hand. Each
 * caller's listener is a Recorder, whose event strings make the order and content of callbacks
 * easy to compare. The tests cover one shared fetch for callers asking for the same URL and size,
 * cache keys that include size and scale type, cancelling, fetch failure, and the rule that get
 * runs on the main thread.
 */
package com.dorrevik.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.dorrevik.net.http.RequestError;
import com.dorrevik.net.http.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import support.LocalServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private LocalServer server;
    private ImageLoader loader;
    /**
     * Entries put here are what the loader's cache lookups return; the cache adapter below only
     * reads this map, and its flush does nothing.
     */
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /**
     * Records what the loader hands one caller: "immediate", a bitmap's size and config, or "error".
     */
    private static class Recorder implements ImageLoader.ImageListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = response.getBitmap();
            // An event reads "immediate null" for a placeholder answer given before any fetch, or
            // "20x10 RGB_565" for a decoded bitmap delivered later.
            events.add((isImmediate ? "immediate " : "") + (bitmap == null ? "null"
                    : bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig()));
        }

        @Override
        public void onErrorResponse(RequestError error) {
            events.add("error");
        }
    }

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x20 image has a 2:1 ratio, so a 20x20 CENTER_INSIDE request should come back
        // as 20x10.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server = new LocalServer().answer("/a.png", 200, png.toByteArray()).answer("/gone.png", 404, new byte[1]);
        loader = new ImageLoader(new RequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void flush() {
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void awaitEvents(final Recorder recorder, final int count) throws Exception {
        // Polls through TestHost.await until the recorder holds at least count events.
        TestHost.await(() -> recorder.events.size() >= count);
    }

    @Test
    public void sameUrlAndSizeShareOneFetchAndGetScaledBitmap() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        loader.get(server.url("/a.png"), first, 20, 20, ScaleType.CENTER_INSIDE);
        loader.get(server.url("/a.png"), second, 20, 20, ScaleType.CENTER_INSIDE);
        // Straight after get, before the shared fetch finishes, only the immediate empty answer
        // has reached the first listener.
        assertEquals("[immediate null]", first.events.toString());
        awaitEvents(second, 2);
        assertEquals("[immediate null, 20x10 RGB_565]", first.events.toString());
        assertEquals(first.events, second.events);
        // Two gets for the same URL, size and scale type reached the server once.
        assertEquals(1, server.requests.get());
    }

    @Test
    public void cachedBitmapAnswersOnlyItsOwnUrlAndSize() throws Exception {
        // The key puts width, height and the scale type's ordinal before the URL, so this entry
        // matches only a 0x0 FIT_XY request for a.png.
        cache.put("#W0#H0#S" + ScaleType.FIT_XY.ordinal() + server.url("/a.png"),
                Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        Recorder other = new Recorder();
        loader.get(server.url("/a.png"), other, 20, 20, ScaleType.FIT_XY);
        Recorder cached = new Recorder();
        loader.get(server.url("/a.png"), cached, 0, 0, ScaleType.FIT_XY);
        assertEquals("[immediate null]", other.events.toString());
        assertEquals("[immediate 3x3 ARGB_8888]", cached.events.toString());
        awaitEvents(other, 2);
        assertEquals(1, server.requests.get());
    }

    @Test
    public void cancelledContainerGetsNothingAndLastCancelStopsRequest() throws Exception {
        Recorder kept = new Recorder();
        Recorder cancelled = new Recorder();
        loader.get(server.url("/a.png"), kept, 0, 0, ScaleType.FIT_XY);
        // Cancelling the second container while the first still waits must leave the shared fetch
        // running for the first one.
        loader.get(server.url("/a.png"), cancelled, 0, 0, ScaleType.FIT_XY).cancelRequest();
        awaitEvents(kept, 2);
        assertEquals("40x20 RGB_565", kept.events.get(1));
        assertEquals(1, cancelled.events.size());

        Recorder alone = new Recorder();
        loader.get(server.url("/a.png"), alone, 10, 10, ScaleType.FIT_XY).cancelRequest();
        // With the only listener cancelled, the pause and idle give a late response time to
        // arrive; the recorder must still hold only its immediate event.
        Thread.sleep(300);
        TestHost.idle();
        assertEquals(1, alone.events.size());
    }

    @Test
    public void failedFetchReachesErrorListener() throws Exception {
        Recorder recorder = new Recorder();
        loader.get(server.url("/gone.png"), recorder, 0, 0, ScaleType.CENTER_INSIDE);
        awaitEvents(recorder, 2);
        assertEquals("error", recorder.events.get(1));
    }

    @Test
    public void getOffMainThreadThrows() throws Exception {
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        final CountDownLatch done = new CountDownLatch(1);
        new Thread(() -> {
            try {
                loader.get(server.url("/a.png"), new Recorder(), 0, 0, ScaleType.CENTER_INSIDE);
            } catch (Throwable e) {
                thrown.set(e);
            }
            done.countDown();
        }).start();
        done.await();
        // A get from a worker thread must throw IllegalStateException, which is caught there and
        // handed back through the reference.
        assertTrue(thrown.get() instanceof IllegalStateException);
    }
}
