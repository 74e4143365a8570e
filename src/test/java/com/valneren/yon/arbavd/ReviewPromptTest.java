/*
 * Checks that the in-app rate dialog appears on the 15th recorded launch, that its positive button
 * opens the store page, and that the 16th launch adds no new dialog. The launch count lives in the
 * repository from Builder.getRepository(), so the test seeds 14 increments and lets launch() add
 * the 15th. newProcess() separates the two launches. openChapter brings each launch to a loaded
 * chapter screen, and rateDialogs picks the rate dialogs out of every dialog shown so far by their
 * message text.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Looping;
import testsupport.Screen;

/** Job 12: the review prompt of arbavd at the launch counts the code names. */
@Config(qualifiers = "w400dp-h1600dp")
public class ReviewPromptTest extends AppTestBase {

    /**
     * The chapter's first verse; seeing this exact text means the chapter screen finished loading.
     */
    private static final String VERSE = "1 In the cold months the seeds slept in clay jars on the high shelf.";

    @Test
    public void rateDialogAtLaunch15OpensTheStoreAndNotAtLaunch16() {
        // 14 earlier launches are stored; this launch is the 15th.
        for (int i = 0; i < 14; i++) {
            // 14 stored launches plus the one made by launch() gives the count of 15 asserted
            // below.
            Builder.getRepository().increaseAppLaunchCount();
        }
        DetailContentActivity chapter = openChapter(launch());
        assertEquals(15, Builder.getRepository().getAppLaunchCount());
        // The store stand-in declines the review flow, so the app's own dialog asks.
        Looping.waitUntil("the rate dialog", () -> rateDialogs().size() == 1);
        AlertDialog rate = rateDialogs().get(0);
        assertEquals("Rate application", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.settle(100);
        // No store app is installed, so the store's web page opens.
        Intent store = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is built from the running package name, so it holds under any
        // application id.
        assertEquals("https://play.google.com/store/apps/details?id=" + chapter.getPackageName(), store.getDataString());

        newProcess();
        openChapter(launch());
        assertEquals(16, Builder.getRepository().getAppLaunchCount());
        // This gives a dialog time to appear if one were scheduled. Exactly one match means the
        // only rate dialog is still the one from the 15th launch.
        Looping.settle(1000);
        assertEquals(1, rateDialogs().size());
    }

    /** Taps the chapter row "Gardens 2" on home and waits until the chapter screen shows its text. */
    private DetailContentActivity openChapter(HomePageActivity home) {
        RecyclerView rows = home.findViewById(R.id.mainRecycler);
        // Waiting for the third row means the rows up to Gardens 2 are bound before the loop below
        // scans them.
        Looping.waitUntil("the chapters", () -> Screen.withText(rows, "Gardens 3") != null);
        // The loop does not stop at the first match; it relies on only one visible row having the
        // title Gardens 2.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.txttitle);
            if (title != null && "Gardens 2".contentEquals(title.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        DetailContentActivity chapter = next(DetailContentActivity.class);
        View screen = chapter.getWindow().getDecorView();
        Looping.waitUntil("the chapter text", () -> Screen.texts(screen).contains(VERSE));
        return chapter;
    }

    /**
     * Dialogs without a message view are skipped before the cast, and the rest must match the
     * prompt's text exactly.
     */
    private static List<AlertDialog> rateDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.findViewById(android.R.id.message) != null
                    && "Please, rate the app at Playstore".contentEquals(
                            ((TextView) dialog.findViewById(android.R.id.message)).getText())) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }
}
