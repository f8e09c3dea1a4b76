/*
 * start runs FeedServer once per JVM and routes plain http requests made through java.net to it.
 * waitFor pumps the main looper while background threads work. finishStreams waits out the
 * download threads between tests. next and openMenu follow a started intent by building the target
 * activity with that intent.
 */
package com.dorsara.fireemsscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.dorsara.fireemsscanner.features.StreamingMediaPlayer;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import scannerfeeds.FeedServer;

/**
 * The host's part, for the start and the tests: the feed server stand-in reached through the JVM's
 * HTTP proxy setting, and media info for Robolectric's MediaPlayer (the device's part).
 */
final class AppHost {
    /**
     * Static, so one server serves every test class in the JVM.
     */
    private static FeedServer server;

    static void start() throws IOException {
        if (server == null) {
            server = FeedServer.start();
        }
        // These proxy properties send every plain http request made through java.net to this port,
        // whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Every data source reports a 60000 ms length and no preparation delay, so prepare and
        // start succeed at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    static void waitFor(BooleanSupplier condition) {
        // 1000 passes with 10 ms sleeps, so about ten seconds plus looper time before failing.
        for (int i = 0; i < 1000; i++) {
            // Runs pending posts first, so work that background threads handed to the main looper
            // is done before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Lets the streams that the test's players started run to their end, so that nothing they post
     * to the main looper lands in the next test.
     */
    static void finishStreams() {
        // Waits until no thread has a frame whose class name starts with StreamingMediaPlayer's,
        // which also covers its anonymous runnables, so every download thread has returned.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(StreamingMediaPlayer.class.getName())));
        // Runs whatever those threads posted last, such as a start or the avtiveYes update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the screen that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a tile on a new home screen and opens that menu. */
    static <T extends Activity> T openMenu(int tile, Class<T> menu) {
        // A new home screen each time, so every call also counts as an app launch for AppRater.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return next(home, menu);
    }
}
