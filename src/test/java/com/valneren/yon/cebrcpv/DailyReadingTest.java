/*
 * These tests drive the daily reading portal in home's drawer, its plan picker, its day buttons
 * and date picker, and opening a reading. Expected readings are not written into the tests.
 * serverReadings asks the server's dailyread endpoint directly, formatting the date with the same
 * DateUtils call, and readings() pulls titles out of on-screen rows that match READING. A Calendar
 * is moved in step with every day change the test makes in the app, so both sides always ask for
 * the same day. Choosing a plan opens ReadPlanActivity; home is paused and stopped before it and
 * restarted and resumed after it, as on a real return, before the chosen plan's readings are
 * awaited.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DailyReading.ReadPlanActivity;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.utils.DateUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Http;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 9 job 3: daily reading, its days, its plans and its readings. */
public class DailyReadingTest extends AppTestBase {

    /** A reading row shows "Title N: verses". */
    private static final Pattern READING = Pattern.compile("(.+ \\d+): [\\d-]+");

    @Test
    public void portalShowsThePlansReadingsByDayAndOpensAReadingAtItsVerses() throws IOException {
        // The controller is kept so home can be paused and resumed around the plan screen.
        ActivityController<HomePageActivity> home = launchHome();
        View screen = home.get().getWindow().getDecorView();
        Calendar day = Calendar.getInstance();
        openDailyReading(home, day);

        // The plan row lists the enabled plans; the one chosen is shown with its readings.
        tap(Screen.withText(screen, "Through the books"));
        // Home goes to the background as the plan screen would put it there. The restart and
        // resume at 740 are what bring it back to show the chosen plan.
        home.pause().stop();
        ReadPlanActivity plans = next(ReadPlanActivity.class);
        View planScreen = plans.getWindow().getDecorView();
        // Only enabled plans are listed, and this one is expected to be absent.
        assertNull(Screen.withText(planScreen, "Verse of the day"));
        assertNotNull(Screen.withText(planScreen, "Through the books"));
        tap(Screen.withText(planScreen, "Short walks"));
        // Choosing a plan finishes the picker at once, with no confirm step.
        assertTrue(plans.isFinishing());
        home.restart().resume();
        // Plan "2" is the server id of "Short walks"; plan "1" is "Through the books".
        List<String> shortWalks = serverReadings("2", day);
        Looping.waitUntil("the chosen plan's readings", () -> Screen.withText(screen, "Short walks") != null
                && readings(screen).equals(shortWalks));
        assertNull(Screen.withText(screen, "Through the books"));

        // Next day, then two days back.
        TextView label = home.get().findViewById(R.id.today);
        home.get().findViewById(R.id.nextDay).performClick();
        // day is moved to match the click so the server is asked for the same date the app now
        // shows.
        day.add(Calendar.DAY_OF_MONTH, 1);
        List<String> tomorrow = serverReadings("2", day);
        Looping.waitUntil("tomorrow's readings", () -> readings(screen).equals(tomorrow));
        // The label uses month name and day with no year, e.g. "March 5" in the US locale.
        assertEquals(new SimpleDateFormat("MMMM d", Locale.US).format(day.getTime()), label.getText().toString());
        home.get().findViewById(R.id.prevDay).performClick();
        home.get().findViewById(R.id.prevDay).performClick();
        // Two clicks back from tomorrow land on yesterday, hence the net change of -2.
        day.add(Calendar.DAY_OF_MONTH, -2);
        List<String> yesterday = serverReadings("2", day);
        Looping.waitUntil("yesterday's readings", () -> readings(screen).equals(yesterday));
        assertEquals(new SimpleDateFormat("MMMM d", Locale.US).format(day.getTime()), label.getText().toString());

        // The date picker: January 1 is the plan's first day.
        label.performClick();
        Looping.settle(200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year shown is kept and only the month and day change. The expected answer for
        // January 1 is fixed at Gardens 1 rather than fetched.
        picker.updateDate(day.get(Calendar.YEAR), Calendar.JANUARY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.waitUntil("January 1's readings", () -> readings(screen).equals(List.of("Gardens 1")));
        assertEquals("January 1", label.getText().toString());

        // A reading opens its chapter at its verses.
        tap(Screen.withText(screen, "Gardens 1: 2-3"));
        // The row's text "Gardens 1: 2-3" names the verse range the chapter must open at.
        DetailContentActivity detail = next(DetailContentActivity.class);
        View detailScreen = detail.getWindow().getDecorView();
        Looping.waitUntil("the chapter", () -> Screen.texts(detailScreen).contains("Gardens 1"));
        List<String> texts = Screen.texts(detailScreen);
        assertTrue(texts.contains("2 She knelt by the beans and loosened the soil with her fingers."));
        assertTrue(texts.contains("3 Patience is the water that no cloud can bring; pour it out each morning."));
        // Verses outside 2-3 must be absent: "1 " and "4 " are the prefixes the verse texts carry.
        assertFalse(texts.stream().anyMatch(t -> t.startsWith("1 ") || t.startsWith("4 ")));
    }

    @Test
    public void aPlanChosenAfterMovingTheDayShowsThatDaysReadings() throws IOException {
        ActivityController<HomePageActivity> home = launchHome();
        View screen = home.get().getWindow().getDecorView();
        Calendar day = Calendar.getInstance();
        openDailyReading(home, day);
        // The app is still on today here; the Calendar moves first so the expected list is ready
        // before the click.
        day.add(Calendar.DAY_OF_MONTH, 1);
        List<String> tomorrow = serverReadings("1", day);
        home.get().findViewById(R.id.nextDay).performClick();
        Looping.waitUntil("tomorrow's readings", () -> readings(screen).equals(tomorrow));

        // Another plan: its readings of the day the date row still shows.
        tap(Screen.withText(screen, "Through the books"));
        home.pause().stop();
        tap(Screen.withText(next(ReadPlanActivity.class).getWindow().getDecorView(), "Short walks"));
        home.restart().resume();
        List<String> shortWalks = serverReadings("2", day);
        // After the plan change the screen must keep tomorrow, not fall back to today, as the
        // label check below confirms.
        Looping.waitUntil("the chosen plan's readings of that day", () -> Screen.withText(screen, "Short walks") != null
                && readings(screen).equals(shortWalks));
        assertEquals(new SimpleDateFormat("MMMM d", Locale.US).format(day.getTime()),
                ((TextView) home.get().findViewById(R.id.today)).getText().toString());
    }

    @Test
    public void aDatePickerOpenOnRotationClosesWithoutACrash() throws IOException {
        ActivityController<HomePageActivity> home = launchHome();
        openDailyReading(home, Calendar.getInstance());
        home.get().findViewById(R.id.today).performClick();
        Looping.settle(200);

        // The screen is rebuilt with the picker open: the picker has no day row to answer, so it closes.
        home.recreate();
        Looping.settle(200);
        // No picker fragment and no showing DatePickerDialog must remain after the rebuild.
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("datePicker"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DatePickerDialog && d.isShowing()));
    }

    @Test
    public void aVersionWithoutDailyReadingSaysSo() {
        HomePageActivity home = launch();
        // The server's version list as if it said dailyread 0 for this version's link.
        IRepository repository = Builder.getRepository();
        // Every version in a copy of the stored list is marked with dailyread 0 and saved back, so
        // whichever version is selected lacks daily reading.
        List<VersionModel> versions = new ArrayList<>(repository.getVersions());
        for (VersionModel version : versions) {
            version.setDailyread(0);
        }
        repository.saveVersions(versions);
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the daily reading portal", () -> home.findViewById(R.id.dailyreading_portal_layout) != null);
        home.findViewById(R.id.dailyreading_portal_layout).performClick();
        Looping.waitUntil("the not-supported row", () ->
                Screen.withText(screen, "Daily reading is not available for this Bible version.") != null);
        // This leaves time for any late reading request to land, so the empty check below does not
        // pass just because nothing had arrived yet.
        Looping.settle(1000);
        assertTrue(readings(screen).isEmpty());
        assertNull(Screen.withText(screen, "Through the books"));
    }

    /** The drawer's daily reading portal; waits for the first plan and the day's readings. */
    private void openDailyReading(ActivityController<HomePageActivity> home, Calendar day) throws IOException {
        View screen = home.get().getWindow().getDecorView();
        Looping.waitUntil("the daily reading portal", () -> home.get().findViewById(R.id.dailyreading_portal_layout) != null);
        home.get().findViewById(R.id.dailyreading_portal_layout).performClick();
        List<String> today = serverReadings("1", day);
        Looping.waitUntil("the plan and today's readings", () -> Screen.withText(screen, "Through the books") != null
                && readings(screen).equals(today));
    }

    /** The chapter titles of the server's readings of a plan on a day, as the app asks for them. */
    private List<String> serverReadings(String planId, Calendar day) throws IOException {
        // The month-day text is URL-encoded so any spaces or symbols the format produces stay
        // intact in the query string.
        String date = URLEncoder.encode(DateUtils.getMonthDay(day), StandardCharsets.UTF_8);
        // Each element of the JSON array holds its title at chapterObject.title.rendered.
        JsonArray answer = new JsonParser().parse(Http.get(server.baseUrl() + "dailyread/get.php?planid=" + planId
                + "&date=" + date)).getAsJsonArray();
        List<String> titles = new ArrayList<>();
        for (JsonElement reading : answer) {
            titles.add(reading.getAsJsonObject().getAsJsonObject("chapterObject").getAsJsonObject("title")
                    .get("rendered").getAsString());
        }
        return titles;
    }

    /** The chapter titles of the reading rows on screen. */
    private static List<String> readings(View screen) {
        List<String> titles = new ArrayList<>();
        for (String text : Screen.texts(screen)) {
            // matches needs the whole text to fit, so other texts are skipped. group(1) keeps the
            // title with its number, e.g. "Gardens 1: 2-3" gives "Gardens 1".
            Matcher m = READING.matcher(text);
            if (m.matches()) {
                titles.add(m.group(1));
            }
        }
        return titles;
    }

    private static void tap(View view) {
        // The text view may not carry the listener, so the loop climbs to the nearest ancestor
        // that does. The view must have one somewhere above it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
