package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.Looping;
import testsupport.Screen;

/** Issue 8 job 10: the audio bar of a chapter that has audio. */
// Tall enough for home to lay out its chapter rows.
@Config(qualifiers = "w400dp-h1300dp")
public class AudioTest extends AppTestBase {

    private final List<MediaPlayer> players = new ArrayList<>();

    @Test
    public void audioBarPlaysSeeksRepeatsSleepsAndPlaysAllOnward() {
        // The server's chapter.wav lasts 1.5 s; the shadow player plays it for that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/chapter.wav"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HomePageActivity home = launch();
        View homeScreen = home.getWindow().getDecorView();
        // The chapter row follows the recommended page of the same chapter.
        Looping.waitUntil("the home chapters", () -> Collections.frequency(Screen.texts(homeScreen), "Gardens 1") == 2);
        tap(lastWithText(homeScreen, "Gardens 1"));
        DetailContentActivity detail = next(DetailContentActivity.class);
        View playPause = detail.findViewById(R.id.playPauseAudio);
        SeekBar seekBar = detail.findViewById(R.id.seekBar);
        View repeat = detail.findViewById(R.id.repeatMode);
        View timer = detail.findViewById(R.id.timerButton);
        TextView timerText = detail.findViewById(R.id.timerText);
        TextView title = detail.findViewById(R.id.tvTitle);
        Looping.waitUntil("the audio bar", () -> playPause.getVisibility() == View.VISIBLE
                && seekBar.getWidth() > 0 && !players.isEmpty());
        assertEquals(R.drawable.ic_play_arrow, background(playPause));
        assertEquals(R.drawable.ic_no_repeat, background(repeat));

        // Play, then pause.
        playPause.performClick();
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, background(playPause));
        idle(700);
        assertTrue(seekBar.getProgress() > 0);
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, background(playPause));

        // Dragging the seek bar to three quarters seeks the player there.
        touch(seekBar, seekBar.getWidth() * 3 / 4);
        idle(200);
        int sought = player.getCurrentPosition();
        assertTrue("sought to " + sought, sought > 750 && sought < 1500);

        // +10 s stops at the end, -10 s at the start.
        detail.findViewById(R.id.forward10).performClick();
        idle(200);
        assertEquals(1500, seekBar.getProgress());
        assertEquals(1500, player.getCurrentPosition());
        detail.findViewById(R.id.backward10).performClick();
        idle(200);
        assertEquals(0, seekBar.getProgress());
        assertEquals(0, player.getCurrentPosition());

        // Repeat: none -> play all -> repeat one -> none.
        repeat.performClick();
        assertEquals(R.drawable.ic_playall, background(repeat));
        assertEquals("Auto-play next chapter enabled", ShadowToast.getTextOfLatestToast());
        repeat.performClick();
        assertEquals(R.drawable.ic_repeat_one_blue, background(repeat));
        assertEquals("Repeat one enabled", ShadowToast.getTextOfLatestToast());
        // In repeat one, the end of the audio plays it again.
        playPause.performClick();
        idle(1600);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 500);
        playPause.performClick();
        int toasts = ShadowToast.shownToastCount();
        repeat.performClick();
        assertEquals(R.drawable.ic_no_repeat, background(repeat));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Cancelling the sleep timer dialog leaves the player paused and no timer set.
        timer.performClick();
        idle(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePickerDialog);
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertFalse(picker.isShowing());
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play_arrow, background(playPause));
        assertEquals(R.drawable.ic_timer, background(timer));
        assertEquals(View.GONE, timerText.getVisibility());

        // Choosing a time two minutes ahead shows it, plays all, and starts playback.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        timer.performClick();
        idle(200);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(View.VISIBLE, timerText.getVisibility());
        assertEquals(new SimpleDateFormat("h:mm aa", Locale.US).format(at.getTime()), timerText.getText().toString());
        assertEquals(R.drawable.ic_timer_blue, background(timer));
        assertEquals(R.drawable.ic_playall, background(repeat));
        assertTrue(player().isPlaying());

        // Once the timer's time has passed, playback pauses and the timer goes off.
        Builder.getRepository().saveTimerDate(new Date(System.currentTimeMillis() - 1000));
        idle(700);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play_arrow, background(playPause));
        assertEquals(R.drawable.ic_timer, background(timer));
        assertEquals(View.GONE, timerText.getVisibility());

        // In play all, the end of the audio opens the next (older) chapter, which has no audio.
        assertEquals("Gardens 1", title.getText().toString());
        playPause.performClick();
        Looping.waitUntil("the next chapter", () -> title.getText().toString().equals("Gardens 2"));
        assertNotEquals(View.VISIBLE, playPause.getVisibility());
    }

    @Test
    public void aCancelledSleepTimerKeepsTheRepeatModeAndStaysClosedOnReturn() {
        ActivityController<DetailContentActivity> controller = openGardens1();
        DetailContentActivity detail = controller.get();
        detail.findViewById(R.id.timerButton).performClick();
        idle(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertEquals(R.drawable.ic_no_repeat, background(detail.findViewById(R.id.repeatMode)));
        assertEquals(0, Builder.getRepository().getRepeatState());

        // Away from the chapter screen and back: the picker stays closed.
        controller.pause().stop();
        controller.restart().resume();
        idle(200);
        assertFalse(picker.isShowing());
    }

    @Test
    public void aSleepTimerPickerOpenOnRotationStillSetsTheTimer() {
        ActivityController<DetailContentActivity> controller = openGardens1();
        controller.get().findViewById(R.id.timerButton).performClick();
        idle(200);

        // The screen is rebuilt with the picker open; the rebuilt picker sets the timer.
        controller.recreate();
        idle(200);
        DetailContentActivity detail = controller.get();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(timePicker.isShowing());
        timePicker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        TextView timerText = detail.findViewById(R.id.timerText);
        assertEquals(View.VISIBLE, timerText.getVisibility());
        assertEquals(new SimpleDateFormat("h:mm aa", Locale.US).format(at.getTime()), timerText.getText().toString());
    }

    @Test
    public void theChapterScreenReleasesEachPlayerItReplacesAndTheLastWhenItCloses() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<DetailContentActivity> controller = openGardens1();
        Looping.waitUntil("the chapter's player", () -> !players.isEmpty());
        MediaPlayer first = player();

        // Back to the chapter: its player is made again, and the one it replaces is released.
        controller.pause().stop();
        controller.restart().resume();
        Looping.waitUntil("a new player", () -> player() != first);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
    }

    /** Opens Gardens 1, which has audio, from home and waits for its audio bar. */
    private ActivityController<DetailContentActivity> openGardens1() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/chapter.wav"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        View homeScreen = launch().getWindow().getDecorView();
        Looping.waitUntil("the home chapters", () -> Collections.frequency(Screen.texts(homeScreen), "Gardens 1") == 2);
        tap(lastWithText(homeScreen, "Gardens 1"));
        ActivityController<DetailContentActivity> controller = started(DetailContentActivity.class);
        Looping.waitUntil("the audio bar", () -> controller.get().findViewById(R.id.playPauseAudio).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Runs the main looper for exactly this much of the clock the shadow player plays by. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A touch down and up at x on the seek bar, as a finger tap. */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The last visible text view showing text (home lists a chapter in the pager before its row). */
    private static TextView lastWithText(View root, String text) {
        TextView found = null;
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found = (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView inner = lastWithText(group.getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }
}
