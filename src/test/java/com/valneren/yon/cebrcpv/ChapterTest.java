package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.Lists;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 8 job 5: reading a chapter. */
@Config(qualifiers = "w400dp-h1600dp")
public class ChapterTest extends AppTestBase {

    @Test
    public void chapterShowsItsTextRelatedChaptersNextChapterAndShareRow() {
        // Gardens 1 has audio, so its audio bar with the next-chapter button shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/chapter.wav"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        View home = launch().getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(home, R.id.txttitle, "Gardens 1") != null);
        Lists.row(home, R.id.txttitle, "Gardens 1").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        View screen = detail.getWindow().getDecorView();
        TextView title = detail.findViewById(R.id.tvTitle);

        // Headings and verses, then the related list: the older chapters of the book, newest first.
        // It shows on the first open too, when the list arrives before the chapter (the mend in setupPost).
        Looping.waitUntil("the related chapters", () -> !Lists.texts(screen, R.id.related_title).isEmpty());
        assertEquals("Gardens 1", title.getText().toString());
        List<String> texts = Screen.texts(screen);
        assertTrue(texts.contains("The First Rows"));
        assertTrue(texts.contains("2 She knelt by the beans and loosened the soil with her fingers."));
        assertTrue(texts.contains("The Evening Walk"));
        assertEquals(List.of("Gardens 2", "Gardens 3"), Lists.texts(screen, R.id.related_title));

        // The next chapter is the first related one; it opens in place.
        detail.findViewById(R.id.nextChapter).performClick();
        Looping.waitUntil("the next chapter", () -> title.getText().toString().equals("Gardens 2")
                && Lists.texts(screen, R.id.related_title).equals(List.of("Gardens 3")));
        assertTrue(Screen.texts(screen).contains("1 In the cold months the seeds slept in clay jars on the high shelf."));

        // A related chapter opens in place too.
        Lists.row(screen, R.id.related_title, "Gardens 3").performClick();
        Looping.waitUntil("the related chapter and its share row", () -> title.getText().toString().equals("Gardens 3")
                && screen.findViewById(R.id.imgFacbook) != null);
        assertTrue(Screen.texts(screen).contains("1 A new well was dug at the bottom of the orchard."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Each share button opens its network's share page for the app's store link.
        String store = "https://play.google.com/store/apps/details?id=" + detail.getPackageName();
        String[] hosts = {"www.facebook.com", "twitter.com", "pinterest.com", "www.linkedin.com", "plus.google.com"};
        int[] buttons = {R.id.imgFacbook, R.id.imgTwitter, R.id.imgPin, R.id.imgLinkded, R.id.imgGoogle};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, share.getAction());
            assertEquals(hosts[i], share.getData().getHost());
            assertTrue(share.getDataString(), share.getDataString().endsWith("=" + store));
        }
    }
}
