/*
 * A single Robolectric test drives a startup run: it starts StandInServer, builds
 * NavigationActivity through its full lifecycle, waits on the decor view, then prints its texts
 * and saves a PNG of it. It asserts nothing.
 */
package com.telvivo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the stand-in shop server on 127.0.0.1, then the app in Robolectric as a phone starts
 * it (MyApplication, then the launcher NavigationActivity). Once the home tab has loaded from the
 * server it prints what the screen shows and saves target/start/home.png. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // A currency sign on screen is taken as the mark that home data from the server has been
        // bound; the extra 2000 ms that follows lets images and later layout passes finish.
        StandInServer.idleUntil(() -> Screens.shows(screen, "￥"));
        StandInServer.idleFor(2000);
        System.out.println("== The home tab shows:");
        for (String text : Screens.texts(screen)) {
            System.out.println(text);
        }
        // The bitmap takes the decor view's laid-out size, 360x640 dp at xxhdpi from the config,
        // so 1080x1920 pixels, and NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start/home.png");
        // mkdirs creates target/start if absent, and try-with-resources closes the stream even
        // when compress throws.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());
    }
}
