/*
 * Owns the single ShopServer, points the app's base and image URLs at it, and gives tests three
 * ways to run Robolectric's main looper: for a span of time, until a condition holds, or until no
 * HTTP call is in flight and the looper is idle.
 */
package com.telvivo.support;

import android.os.Looper;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.stubs.shopserver.ShopServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stand-in shop server, started once on a free loopback port, and waits
 * on the main looper as a phone's would run.
 */
public final class StandInServer {
    private static ShopServer server;

    private StandInServer() {
    }

    /** A fresh server, seeded anew, so each test starts from the seed data. */
    public static synchronized ShopServer start() {
        // The previous server stops first, so no test reads data that another test wrote.
        if (server != null) {
            server.stop();
        }
        server = ShopServer.start(0);
        F.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        F.BASE_IMAGE_URL = F.BASE_URL;
        return server;
    }

    /** Runs the main looper for about the given time, as a phone's runs while the user waits. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper's clock and runs due work, while the sleep lets real
            // threads, such as OkHttp's and the server's, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no call to the server is in flight and nothing is due on it, for at most ten seconds. */
    public static void settle() throws Exception {
        Field client = ServiceUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        // Reads the app's static OkHttp client by reflection; calls its dispatcher has queued and
        // calls it is running both count as in flight.
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper runs before each check, so even a condition that already holds costs one
            // 20 ms slice; the deadline is checked after, giving the condition a last try.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
