/*
 * Checks that the chapter screen's three first-run tips appear on the first open, in order and one
 * at a time, and that a second open shows none. idle advances the main looper's clock, so the
 * tips' scheduled delays run at exact, repeatable times. tip looks for a MaterialShowcaseView
 * among the decor view's direct children, and touch sends one down-and-up gesture to dismiss it.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.Lists;
import testsupport.Looping;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** Issue 8 job 11: the first-run tips of the chapter screen. */
@Config(qualifiers = "w400dp-h1600dp")
public class ShowcaseTest extends AppTestBase {

    @Test
    public void tipsShowOnTheFirstOpenOnly() {
        HomePageActivity home = launch();
        View homeScreen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(homeScreen, R.id.txttitle, "Gardens 2") != null);
        Lists.row(homeScreen, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();

        // The first tip comes 500 ms after the screen opens (plus the sequence's 100 ms); each touch
        // dismisses one and the next follows.
        idle(400);
        // At 400 ms the first tip, due at about 600 ms, has not appeared yet.
        assertNull(tip(decor));
        // This brings the clock to 700 ms, past the first tip's 600 ms.
        idle(300);
        String[] tips = {"Set a sleep timer to stop the audio.", "Add this chapter to your favorites.",
                "Mark this chapter as read or unread."};
        for (String text : tips) {
            MaterialShowcaseView tip = tip(decor);
            assertEquals(text, ((TextView) tip.getChildAt(0)).getText().toString());
            touch(tip);
            assertNull(tip(decor));
            // After each dismissal, 200 ms is enough for the next tip in the sequence to be shown.
            idle(200);
        }
        assertNull(tip(decor));

        // A second open shows none.
        detail.findViewById(R.id.ivBackBtn).performClick();
        Lists.row(homeScreen, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity again = next(DetailContentActivity.class);
        // 2000 ms is far past the 600 ms at which a first tip would show, so the null below means
        // the tips are not shown again.
        idle(2000);
        assertNull(tip((ViewGroup) again.getWindow().getDecorView()));
    }

    /** The tip shown over the screen, or null. */
    private static MaterialShowcaseView tip(ViewGroup decor) {
        // Only direct children of the decor view are searched, where the tip view is attached over
        // the screen.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view) {
        // Both events share the same down time, so the view treats them as one tap, with the up
        // coming 50 ms later at the same point.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
