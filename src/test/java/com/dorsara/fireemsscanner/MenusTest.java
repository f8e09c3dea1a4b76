/*
 * Robolectric tests of the home tiles, the three menus and the rate prompt. Menu tests wait for
 * the grid's adapter, which appears only once the list request has returned. They then check the
 * cells and the intents that clicks start. Rate tests launch MainActivity repeatedly and move
 * AppRater's stored first launch time back to make days pass.
 */
package com.dorsara.fireemsscanner;

import static com.dorsara.fireemsscanner.AppHost.next;
import static com.dorsara.fireemsscanner.AppHost.openMenu;
import static com.dorsara.fireemsscanner.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsara.fireemsscanner.features.FavoriSessionManager;
import com.dorsara.fireemsscanner.features.HelperFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Drains the download threads so that their posts do not run during a later test.
        AppHost.finishStreams();
    }

    static GridView loadedGrid(android.app.Activity menu) {
        GridView grid = menu.findViewById(R.id.gridview);
        // The adapter is set only in showFeeds, so its presence means the list has arrived.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    static String toastText() {
        // The toast's view uses the app's own layout, so its text is found by R.id.text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void homeTilesOpenTheThreeMenus() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click is checked straight after it, since each getNextStartedActivity call takes
        // the next start.
        home.findViewById(R.id.menu1).performClick();
        assertEquals(t_menu_1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.menu2).performClick();
        assertEquals(t_menu_2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.menu3).performClick();
        assertEquals(t_menu_3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menu1ListsTheServersFeedsAndOpensThePlayerWithTheFeed() {
        t_menu_1 menu = openMenu(R.id.menu1, t_menu_1.class);
        GridView grid = loadedGrid(menu);
        // the cancelled feed is not listed
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Dayton Fire Dispatch", ((TextView) cell.findViewById(R.id.title1)).getText().toString());
        assertEquals("Ohio / Dayton", ((TextView) cell.findViewById(R.id.title2)).getText().toString());

        // Clicks through the grid so that the menu's listener runs for position 0.
        grid.performItemClick(cell, 0, 0);
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(t_scanner_home.class.getName(), player.getComponent().getClassName());
        // 11 comes from t_menu_1. id, count, names and url come from the first feed the server
        // lists.
        assertEquals(11, player.getIntExtra("fav", 0));
        assertEquals(101, player.getIntExtra("id", 0));
        assertEquals(42, player.getIntExtra("count", 0));
        assertEquals("Dayton Fire Dispatch", player.getStringExtra("name"));
        assertEquals("Dayton", player.getStringExtra("cityname"));
        assertEquals("Ohio", player.getStringExtra("statename"));
        assertEquals("OH", player.getStringExtra("statecode"));
        assertEquals("http://www.scanner-feeds.example/scanner/fireems/feed/101.wav", player.getStringExtra("url"));
    }

    @Test
    public void menu2SearchNarrowsTheGridAndOpeningAFeedClearsIt() {
        t_menu_2 menu = openMenu(R.id.menu2, t_menu_2.class);
        GridView grid = loadedGrid(menu);
        assertEquals(4, grid.getAdapter().getCount());

        // Each setText goes through the watcher to the filter: "EMS" leaves 2 cells, and clearing
        // the text restores all 4.
        t_menu_2.searchEditText.setText("EMS");
        assertEquals(2, grid.getAdapter().getCount());
        t_menu_2.searchEditText.setText("");
        assertEquals(4, grid.getAdapter().getCount());

        t_menu_2.searchEditText.setText("Dallas");
        assertEquals(1, grid.getAdapter().getCount());
        // Position 0 is the only match. The player's id 202 shows that the click opened the
        // filtered feed.
        grid.performItemClick(null, 0, 0);
        t_scanner_home player = next(menu, t_scanner_home.class);
        assertEquals(22, player.fav.intValue());
        assertEquals(202, player.id.intValue());
        // After a feed is opened, the search box is empty and the grid is full again.
        assertEquals("", t_menu_2.searchEditText.getText().toString());
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void favouriteIsListedOnceInMenu3AndPlaysTheUrlTheServerGives() {
        t_menu_1 menu1 = openMenu(R.id.menu1, t_menu_1.class);
        loadedGrid(menu1).performItemClick(null, 0, 0);
        // Tapping the heart stores feed 101 as a favourite.
        next(menu1, t_scanner_home.class).findViewById(R.id.fav_button).performClick();

        // Menu 3 is opened twice. The second still lists one entry, so reloading favourites does
        // not duplicate it.
        openMenu(R.id.menu3, t_menu_3.class);
        t_menu_3 menu3 = openMenu(R.id.menu3, t_menu_3.class);
        GridView grid = menu3.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(menu3).getNextStartedActivity();
        assertEquals(33, intent.getIntExtra("fav", 0));
        // Favourites carry no url. The player fetches it by id, and the wait below ends when
        // player.url is set.
        assertNull(intent.getStringExtra("url"));
        t_scanner_home player = Robolectric.buildActivity(t_scanner_home.class, intent).setup().get();
        waitFor(() -> player.url != null);
        assertEquals("http://www.scanner-feeds.example/scanner/fireems/feed/101.wav", player.url);
        Button play = player.findViewById(R.id.play_button);
        // The pause icon appears only once the stream has started playing.
        waitFor(() -> shadowOf(play.getBackground()).getCreatedFromResId() == R.drawable.ic_scanner_pause);
    }

    @Test
    public void cancelledFavouriteShowsTheDeletedToast() {
        // Stores feed 301 as a favourite without opening it from a menu. Opening it from menu 3
        // must end in the deleted toast.
        new FavoriSessionManager(RuntimeEnvironment.getApplication())
                .AddFavori(HelperFunc.AddFav(null, 301, "Boise Fire Tactical", "Boise", "Idaho", "ID"));
        t_menu_3 menu3 = openMenu(R.id.menu3, t_menu_3.class);
        ((GridView) menu3.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        next(menu3, t_scanner_home.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deletedfavplease), toastText());
    }

    static Button rateButton(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        // the message holds "rate" too, so the button is the match that is a Button
        return (Button) found.stream().filter(view -> view instanceof Button).findFirst().get();
    }

    static Dialog launch() {
        // Reset so that getLatestDialog can only return a dialog shown by this launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null when this launch showed no prompt, or the prompt is already closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void daysPass(int days) {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Moves the stored first launch back by whole days: 3 days is 3*24*60*60*1000 = 259200000
        // ms. 24L keeps the product in long arithmetic.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void ratePromptComesOnTheFifthLaunchAfterThreeDaysUnlessPutOffOrRefused() {
        // Launch 1 records the first launch time and shows nothing.
        assertNull(launch());
        daysPass(3);
        // Launches 2 to 4 come after three days but before the fifth launch, so there is still no
        // prompt.
        for (int i = 2; i <= 4; i++) {
            assertNull(launch());
        }
        // The fifth launch shows the prompt. "Later" puts it off.
        rateButton(launch(), R.string.rate_remind_later).performClick();

        // Later: ten more launches and five more days
        for (int i = 6; i <= 15; i++) {
            assertNull(launch());
        }
        daysPass(5);
        // "Never" ends the prompt for good: a year and five more launches bring nothing.
        rateButton(launch(), R.string.rate_never).performClick();

        daysPass(365);
        for (int i = 0; i < 5; i++) {
            assertNull(launch());
        }
    }

    @Test
    public void rateWithoutAStoreAppClosesThePromptAndPutsItOff() {
        launch();
        daysPass(3);
        for (int i = 2; i <= 4; i++) {
            launch();
        }
        // From here on, startActivity throws when no activity handles the intent, as on a phone
        // with no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog prompt = launch();
        rateButton(prompt, R.string.rate_positive).performClick();
        // The prompt closes even though no store could be opened.
        assertFalse(prompt.isShowing());
        daysPass(100);
        // 100 days later a launch shows nothing, as after "Later".
        assertNull(launch());
    }
}
