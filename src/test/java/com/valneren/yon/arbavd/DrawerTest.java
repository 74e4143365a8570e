/*
 * Checks that each drawer row puts its screen into fl_container and that Home brings back the very
 * fragment shown at launch. It then checks that the share row starts a chooser around a plain-text
 * send of the store link. Every row tap goes through tapRow. tapRow opens the drawer from the
 * toolbar icon, taps the row, and drives the drawer's slide with computeScroll until the drawer
 * has closed.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DailyReading.DailyReadingFragment;
import com.valneren.yon.arbavd.Favorite.FavoriteFragment;
import com.valneren.yon.arbavd.Highlight.HighlightFragment;
import com.valneren.yon.arbavd.Home.AllBookFragment;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Home.MainFragment;
import com.valneren.yon.arbavd.Quotes.QuoteFragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import testsupport.Looping;

/** Job 2: the side drawer of arbavd. */
public class DrawerTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreensAndShareSendsTheStoreLink() {
        HomePageActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
        assertTrue(shown(home) instanceof MainFragment);
        // The instance is kept so the Home row can be shown to return this same object, not a new
        // MainFragment.
        Fragment main = shown(home);

        assertTrue(tapRow(home, drawer, R.id.ll_daily_reading) instanceof DailyReadingFragment);
        assertTrue(tapRow(home, drawer, R.id.ll_quote_menu) instanceof QuoteFragment);
        assertTrue(tapRow(home, drawer, R.id.ll_fav_menu) instanceof FavoriteFragment);
        assertTrue(tapRow(home, drawer, R.id.ll_allbooks) instanceof AllBookFragment);
        assertTrue(tapRow(home, drawer, R.id.ll_highlight_menu) instanceof HighlightFragment);
        // Home goes back to the home screen already on the back stack.
        assertEquals(main, tapRow(home, drawer, R.id.ll_home));
        // Being resumed shows the fragment is back in front, not just held on the back stack.
        assertTrue(main.isResumed());

        openDrawer(home, drawer);
        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the drawer with the toolbar's menu icon, taps the row and returns what fl_container then shows. */
    private static Fragment tapRow(HomePageActivity home, DrawerLayout drawer, int row) {
        openDrawer(home, drawer);
        home.findViewById(row).performClick();
        // Lets the row's click work run before the drawer is driven closed and fl_container is
        // read.
        Looping.settle(300);
        slide(drawer, "the drawer to close", () -> !drawer.isDrawerVisible(GravityCompat.START));
        Fragment shown = shown(home);
        // Each screen a row opens must be resumed, not merely added.
        assertTrue(shown.isResumed());
        return shown;
    }

    private static void openDrawer(HomePageActivity home, DrawerLayout drawer) {
        // ivBackBtn serves as the toolbar's menu icon here and opens the drawer.
        home.findViewById(R.id.ivBackBtn).performClick();
        slide(drawer, "the drawer to open", () -> drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide, which a drawn frame would advance, until the condition holds. */
    private static void slide(DrawerLayout drawer, String what, BooleanSupplier condition) {
        Looping.waitUntil(what, () -> {
            // Each poll advances the slide by one step. Without this call the drawer's state would
            // not change between checks and the wait would never end.
            drawer.computeScroll();
            return condition.getAsBoolean();
        });
    }

    private static Fragment shown(HomePageActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
