/*
 * Robolectric tests of the t_scanner_home player against AppHost's server. They cover the labels
 * and clock, stream playback through the play button, an unserved feed, volume, favourites,
 * sharing, leaving, no network and the interstitial counters. Most tests open the player as a user
 * would, from menu 1; others build it straight from an intent. Each test ends by draining the
 * download threads.
 */
package com.dorsara.fireemsscanner;

import static com.dorsara.fireemsscanner.AppHost.next;
import static com.dorsara.fireemsscanner.AppHost.openMenu;
import static com.dorsara.fireemsscanner.AppHost.waitFor;
import static com.dorsara.fireemsscanner.MenusTest.loadedGrid;
import static com.dorsara.fireemsscanner.MenusTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finishStreams();
    }

    /** Opens the player on a feed of menu 1, as a user taps it. */
    static t_scanner_home openFeed(int position) {
        // Going through menu 1 gives the player the server's extras, url included.
        t_menu_1 menu = openMenu(R.id.menu1, t_menu_1.class);
        loadedGrid(menu).performItemClick(null, position, 0);
        return next(menu, t_scanner_home.class);
    }

    static int background(View view) {
        // The resource the view's background was created from, which is how the tests read the
        // button icons.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int totalKb(Activity player) {
        // Strips every non-digit from the Total label: "Total   : 46 KB" gives 46.
        return Integer.parseInt(text(player, R.id.Total_Status).replaceAll("\\D", ""));
    }

    @Test
    public void playerShowsTheFeedCountsAndPlaysItsStream() {
        t_scanner_home player = openFeed(0);
        assertEquals("Ohio(OH) / Dayton", text(player, R.id.statecity));
        assertEquals("Dayton Fire Dispatch", text(player, R.id.feed));
        // Advances the main looper's clock by 2 s; the time label counts the seconds since the
        // player opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Time    : 00:00:02", text(player, R.id.time));

        Button play = player.findViewById(R.id.play_button);
        waitFor(() -> background(play) == R.drawable.ic_scanner_pause);
        // 46 KB is the final total for feed 101, so the whole stream has been downloaded.
        waitFor(() -> totalKb(player) == 46);
        assertTrue(t_scanner_home.avtiveYes);

        // The first tap pauses and shows the play icon.
        play.performClick();
        assertEquals(R.drawable.ic_scanner_play, background(play));
        // play again streams anew: nothing of the new stream plays yet
        play.performClick();
        // The third tap comes before the new stream has 16 KB, so it shows the not-playing icon
        // and the onlinenotscan toast.
        play.performClick();
        assertEquals(R.drawable.ic_scanner_play_not, background(play));
        assertEquals(app.getString(R.string.onlinenotscan), toastText());
        // The pause icon returns once the new stream starts.
        waitFor(() -> background(play) == R.drawable.ic_scanner_pause);
    }

    @Test
    public void feedThatIsNotServedPlaysNothingAndHomeAndBackStillLeave() {
        // Feed 999 is not served, so the download fails and the only effect is that avtiveYes is
        // set.
        Intent intent = new Intent(app, t_scanner_home.class).putExtra("fav", 11).putExtra("id", 999)
                .putExtra("url", "http://www.scanner-feeds.example/scanner/fireems/feed/999.wav");
        ActivityController<t_scanner_home> screen = Robolectric.buildActivity(t_scanner_home.class, intent).setup();
        t_scanner_home player = screen.get();
        waitFor(() -> t_scanner_home.avtiveYes);
        Button play = player.findViewById(R.id.play_button);
        assertEquals(R.drawable.ic_scanner_play_not, background(play));
        // The icon stays play_not and the total stays 0.
        assertEquals(0, totalKb(player));
        player.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // imageView1 leads back to t_menu_1 because fav is 11.
        player.findViewById(R.id.imageView1).performClick();
        assertEquals(t_menu_1.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // the clock stops with the screen
        screen.pause().stop().destroy();
        String time = text(player, R.id.time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(time, text(player, R.id.time));
    }

    @Test
    public void seekBarAndVolumeKeysSetTheMusicVolume() {
        t_scanner_home player = openFeed(1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = player.findViewById(R.id.sbVolume);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Progress is used as the music volume. The label shows it as a whole percentage of max:
        // with a max of 15, 5 gives (int) 33.3 = 33.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: " + (int) (5f / max * 100f) + " %", text(player, R.id.textView6));

        // Volume up raises the bar and the stream volume by one step together, from 5 to 6.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, volume.getProgress());
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: " + (int) (6f / max * 100f) + " %", text(player, R.id.textView6));
    }

    @Test
    public void favouriteToggleIsKeptForTheNextOpening() {
        t_scanner_home player = openFeed(2);
        player.findViewById(R.id.fav_button).performClick();
        assertEquals(R.drawable.ic_favorite_yes, background(player.findViewById(R.id.fav_button)));
        assertEquals(app.getString(R.string.favotiteadd), toastText());

        // A new player for the same feed reads the stored favourite state.
        player = openFeed(2);
        assertEquals(R.drawable.ic_favorite_yes, background(player.findViewById(R.id.fav_button)));
        player.findViewById(R.id.fav_button).performClick();
        assertEquals(R.drawable.ic_favorite_no, background(player.findViewById(R.id.fav_button)));
        assertEquals(app.getString(R.string.favotitedel), toastText());

        player = openFeed(2);
        assertEquals(R.drawable.ic_favorite_no, background(player.findViewById(R.id.fav_button)));
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        t_scanner_home player = openFeed(0);
        player.findViewById(R.id.share_menu).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.shareBodyText), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeOpensTheHomeScreenAndBackTheMenuTheFeedCameFrom() {
        t_menu_2 menu = openMenu(R.id.menu2, t_menu_2.class);
        loadedGrid(menu).performItemClick(null, 0, 0);
        t_scanner_home player = next(menu, t_scanner_home.class);
        // avtiveYes decides whether the player may be left, so the test waits for it before
        // pressing home and back.
        waitFor(() -> t_scanner_home.avtiveYes);

        player.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Back is sent as a down and up pair. The player starts t_menu_2 because the feed came
        // from there with fav 22.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(t_menu_2.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkThePlayerShowsTheErrorPage() {
        // With no active network, the player shows only a text view with the nointernet string, so
        // play_button does not exist.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = t_menu_1.feedIntent(Robolectric.buildActivity(t_menu_1.class).get(), 11, 101, "Dayton Fire Dispatch",
                "Dayton", "Ohio", "OH");
        t_scanner_home player = Robolectric.buildActivity(t_scanner_home.class, intent).setup().get();
        assertNull(player.findViewById(R.id.play_button));
        // A volume key press on that error page must still run without the player's views.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(app.getString(R.string.nointernet),
                ((TextView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void everyThirdFeedOpenedLoadsAnInterstitialAlternatingTheAdUnits() {
        // The counters are static and outlive each test, so they are reset to a known start.
        MainActivity.geccount = 1;
        MainActivity.gecvideo = 0;
        // Traced from geccount 1 and gecvideo 0: openings 1 and 2 raise the count to 2 and 3.
        // Opening 3 resets it to 1 and switches the unit to 1, openings 4 and 5 raise it again,
        // and opening 6 resets it and switches the unit back to 0.
        int[] expectedCount = {2, 3, 1, 2, 3, 1};
        int[] expectedUnit = {0, 0, 1, 1, 1, 0};
        for (int i = 0; i < 6; i++) {
            Intent intent = t_menu_1.feedIntent(Robolectric.buildActivity(t_menu_1.class).get(), 11, 101,
                    "Dayton Fire Dispatch", "Dayton", "Ohio", "OH").putExtra("url", "http://www.scanner-feeds.example/scanner/fireems/feed/101.wav");
            Robolectric.buildActivity(t_scanner_home.class, intent).setup();
            // Runs what the opening posted before the counters are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expectedCount[i], MainActivity.geccount);
            assertEquals(expectedUnit[i], MainActivity.gecvideo);
        }
    }
}
