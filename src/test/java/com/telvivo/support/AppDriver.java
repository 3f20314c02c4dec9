/*
 * Runs the app through Robolectric as a user and the system would. fresh() resets static state
 * that outlives a test and returns a new server; launch() keeps the launcher's controller so
 * login() and backToLauncher() can pause and resume it; follow() and next() turn intents the app
 * recorded into started screens. Most actions end by running the main looper through StandInServer
 * until server calls and posted work are done, so assertions see a settled screen.
 */
package com.telvivo.support;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.event.BaseDispatchEventBus;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.stubs.shopserver.ShopServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: a fresh server and a logged-out app, screens started from the
 * intents the app sends, taps and typing.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** A fresh stand-in server and a logged-out app; returns the server. */
    public static ShopServer fresh() throws Exception {
        // Cleared so a login() in this test never pauses or resumes a launcher left by an earlier
        // test.
        launcher = null;
        // A new default bus: the screens of earlier tests stay on the old one and load nothing on this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static instance null, the next EventBus.getDefault() builds a new bus;
        // subscribers and sticky events of earlier tests stay on the old one.
        bus.set(null, null);
        ShopServer server = StandInServer.start();
        // The account cache, the IM session and these static flags outlive a test in the same JVM,
        // so each is reset before the app is touched.
        AccountUtil.getInstance().clearUserCache();
        EMClient.getInstance().logout(true, null);
        BaseDispatchEventBus.isLogout = false;
        NavigationActivity.ExitHelp.setExit(false);
        return server;
    }

    /**
     * Null until launch() runs in the current test; backToLauncher() needs it set, login() works
     * either way.
     */
    private static ActivityController<NavigationActivity> launcher;

    /** The launcher, started as a phone starts it, once its first screen has settled. */
    public static NavigationActivity launch() throws Exception {
        launcher = Robolectric.buildActivity(NavigationActivity.class).setup();
        StandInServer.settle();
        return launcher.get();
    }

    /** Starts the screen that the activity asked for last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from) throws Exception {
        // Prefers the intents recorded on from and falls back to the application's;
        // getNextStartedActivity removes the intent it returns, so one request never starts two
        // screens. With nothing recorded, or an intent without a component, this fails with a
        // NullPointerException.
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The cast is unchecked: a caller expecting the wrong activity type fails only where it
        // uses the result.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        StandInServer.settle();
        return activity;
    }

    /** Starts the screen that the app asked for last from a context that is not a screen. */
    public static <A extends Activity> A next() throws Exception {
        return follow(null);
    }

    /** Runs the app until the activity (or the application) has asked for a new screen, e.g. after a server answer. */
    public static void awaitStart(Activity from) throws Exception {
        // Only peeks, so the intent stays recorded for the follow() that usually comes next.
        StandInServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    public static void tap(View view) throws Exception {
        view.performClick();
        StandInServer.settle();
    }

    /** What the system does once a screen has finished: pauses, stops and destroys it. */
    public static void close(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** Taps where the view is, as a finger would: the view, or the first clickable view holding it, gets the click. */
    public static void touch(View view) throws Exception {
        // Stops at the first clickable view, or at the topmost view when none is clickable, since
        // its parent is then not a View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Runs the screen for about the given time drawing its frames, so scrolls and animations end as on a phone. */
    public static void frames(Activity activity, long millis) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, since Bitmap.createBitmap rejects a zero size, which a screen has
        // before its first layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + millis;
        // One frame per round, then about 20 ms of looper and real time; frames(a, 100) draws
        // about five frames.
        while (System.currentTimeMillis() < end) {
            root.draw(canvas);
            StandInServer.idleFor(20);
        }
    }

    /**
     * Sets the text directly, without key events; the id must name an EditText on that screen.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen with the seeded user; the launcher, if any, pauses meanwhile. */
    public static void login() throws Exception {
        // Pausing the launcher mirrors a screen opened above it; it is resumed and settled once
        // login has finished.
        if (launcher != null) {
            launcher.pause();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginModuleActivity.class).putExtra("type", 0);
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class, intent).setup().get();
        type(login, R.id.login_phone, "13800138000");
        type(login, R.id.login_pwd, "123456");
        tap(login.findViewById(R.id.btn_submit_login));
        // Success is taken to be the login screen finishing itself; if it never does, as with a
        // rejected password, this fails after ten seconds.
        StandInServer.idleUntil(() -> login.isFinishing());
        if (launcher != null) {
            launcher.resume();
            StandInServer.settle();
        }
    }

    /** The launcher comes back to the front, as when the screens above it have closed. */
    public static void backToLauncher() throws Exception {
        launcher.pause().resume();
        StandInServer.settle();
    }

    /** Hands the result of a screen that finished to the screen that started it, as the system does. */
    public static void answer(Activity caller, Activity finished) throws Exception {
        // Robolectric looks up the request code by the intent that started finished, so finished
        // must come from an intent that caller started for a result.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        StandInServer.settle();
    }

    /** Taps the view with the given id in the dialog shown last. */
    public static void tapInDialog(int id) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Runs a call of the app's APIService as the app does; returns the answer, or fails with its error. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Call<T> call) throws Exception {
        // Holds the first answer, a Response or a Throwable; Retrofit may deliver the callback
        // through the main looper, which is why idleUntil, not a plain wait, runs until it
        // arrives.
        final List<Object> done = new ArrayList<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                done.add(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                done.add(t);
            }
        });
        StandInServer.idleUntil(() -> !done.isEmpty());
        // Only onFailure throws here: an HTTP error status still reaches onResponse, where body()
        // is null, so a 500 answer returns null.
        if (done.get(0) instanceof Throwable) {
            throw new AssertionError(((Throwable) done.get(0)).getMessage());
        }
        return ((Response<T>) done.get(0)).body();
    }
}
