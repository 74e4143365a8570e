/*
 * Drives one search from the home toolbar through to a chapter opening. The test opens the search
 * bar from the menu, types a word and sends a single Enter press. It then drains the started
 * intents and keeps those aimed at SearchActivity, checking that there is exactly one, that it
 * carries the word, and that the bar is hidden. Next it builds that SearchActivity from the
 * captured intent and reads the result titles in order. Finally it taps one result and checks the
 * repository's selected book and chapter ids.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Search.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import testsupport.Looping;
import testsupport.Screen;

/** Job 3: search from the home screen of cebrcpv. */
@Config(qualifiers = "w400dp-h1600dp")
public class SearchTest extends AppTestBase {

    @Test
    public void oneEnterSearchesOnceAndListsTheChaptersHoldingTheWord() {
        HomePageActivity home = launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The menu is filled in after launch, so the test waits for the item to exist before
        // performing its action; performing it earlier would find nothing to run.
        Looping.waitUntil("the search menu item", () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        View searchView = home.findViewById(R.id.searchView);
        assertEquals(View.VISIBLE, searchView.getVisibility());

        EditText field = searchView.findViewById(R.id.ed_search_text);
        field.setText("water");
        // One press of Enter: key down, then key up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Looping.settle(300);
        List<Intent> searches = new ArrayList<>();
        // Drains every recorded start rather than reading only the next one, so a second search
        // fired by the key-up would be counted; starts of other activities are skipped by the
        // class-name check.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (SearchActivity.class.getName().equals(started.getComponent().getClassName())) {
                searches.add(started);
            }
        }
        // Exactly one is required because both key down and key up were sent, and a listener that
        // reacts to each would show up here as two.
        assertEquals(1, searches.size());
        assertEquals("water", searches.get(0).getStringExtra("world"));
        assertEquals(View.GONE, searchView.getVisibility());

        // Under Robolectric the start is only recorded, so the test builds the activity from that
        // intent itself to run the search.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searches.get(0)).setup().get();
        RecyclerView list = search.findViewById(R.id.rvevnments);
        Looping.waitUntil("the search results", () -> list.getAdapter() != null);
        Looping.settle(300);
        List<String> titles = new ArrayList<>();
        // Reads only the rows the list has laid out; the 1600dp-tall qualifier leaves room for all
        // four.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txttitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Gardens 1", "Gardens 3", "Rivers 1", "Rivers 3"), titles);

        // withText returns the title view, and rowOf climbs to the row the adapter bound, which is
        // the view that takes the click.
        rowOf(Screen.withText(list, "Rivers 3")).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(DetailContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", Builder.getRepository().getSelectedBookId());
        assertEquals("1210", Builder.getRepository().getSelectedChapterId());
    }

    /**
     * Climbs parents until it reaches a direct child of a RecyclerView; the view must lie inside
     * one, or the climb fails at the top of the tree instead of returning null.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
