/*
 * Follows one chapter through favouriting against the test server. The favourite button's
 * background drawable and the toast show its state. The drawer's Favorites list shows the chapter,
 * opening it from there keeps it marked, and unmarking it empties the list. Backgrounds are
 * compared by the drawable resource the shadow records them as created from, not by pixels.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Lists;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 8 job 7: favourites. */
@Config(qualifiers = "w400dp-h1600dp")
public class FavoriteTest extends AppTestBase {

    @Test
    public void chapterIsAddedListedOpenedAndRemoved() {
        HomePageActivity home = launch();
        View homeScreen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(homeScreen, R.id.txttitle, "Gardens 2") != null);
        Lists.row(homeScreen, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        View favorite = detail.findViewById(R.id.favoriteButton);
        TextView title = detail.findViewById(R.id.tvTitle);
        Looping.waitUntil("the chapter", () -> title.getText().toString().equals("Gardens 2"));
        // Unmarked uses R.drawable.favorite and marked uses favorite_blue. Each tap flips the
        // state and shows the matching toast.
        assertEquals(R.drawable.favorite, background(favorite));
        favorite.performClick();
        assertEquals("Marked as favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_blue, background(favorite));
        // Back returns to the home activity, which is still open, so its drawer rows can be tapped
        // directly.
        detail.findViewById(R.id.ivBackBtn).performClick();

        // The drawer's Favorites lists it; a tap opens it (the whole chapter).
        RecyclerView favorites = openFavorites(home);
        assertEquals(List.of("Gardens 2"), Lists.texts(favorites, R.id.txttitle));
        Lists.row(favorites, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity again = next(DetailContentActivity.class);
        View screen = again.getWindow().getDecorView();
        View favoriteAgain = again.findViewById(R.id.favoriteButton);
        // The text "Seeds in Winter" is part of Gardens 2's body, so seeing it shows the whole
        // chapter has loaded, not just its title.
        Looping.waitUntil("the favourite chapter", () -> Screen.withText(screen, "Seeds in Winter") != null);
        assertEquals(R.drawable.favorite_blue, background(favoriteAgain));

        // Tapped again, it is no favourite any more and leaves the list.
        favoriteAgain.performClick();
        assertEquals("Marked as not favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite, background(favoriteAgain));
        again.findViewById(R.id.ivBackBtn).performClick();
        // Home is tapped before Favorites again, so the list is reached from the home screen, as
        // on the first visit.
        home.findViewById(R.id.ll_home).performClick();
        assertEquals(0, openFavorites(home).getAdapter().getItemCount());
    }

    /** The drawer's Favorites; returns the shown list. */
    private static RecyclerView openFavorites(HomePageActivity home) {
        home.findViewById(R.id.ll_fav_menu).performClick();
        Looping.waitUntil("the favourites", () -> home.findViewById(R.id.favoriteRecycler) != null);
        // Gives the list time to be filled after its view appears, before the rows are read.
        Looping.settle(300);
        return home.findViewById(R.id.favoriteRecycler);
    }

    private static int background(View view) {
        // The shadow's created-from resource id identifies which drawable resource was set as the
        // background.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
