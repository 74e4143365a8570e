/*
 * Checks the daily quote notification from end to end, using Robolectric shadows to read scheduled
 * alarms, posted notifications and started activities. Launching home must schedule a wakeup alarm
 * whose broadcast reaches NotificationReceiver. Firing that alarm must post a notification built
 * from one of the test server's quotes. Tapping the notification must start HomePageActivity.
 * Because the quote is picked at random, serverQuoteTitles fetches the server's quote pages over
 * HTTP to work out which titles are acceptable for the text that was shown.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.notification.NotificationReceiver;
import com.valneren.yon.cebrcpv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import testsupport.Http;
import testsupport.Looping;

/** Issue 9 job 4: the daily quote notification. */
public class NotificationTest extends AppTestBase {

    /**
     * One day in milliseconds, 86,400,000, which is how far ahead the alarm is expected to be set.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void homeSetsTheAlarmWhoseReceiverPostsARandomQuoteThatOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The clock is read before and after launch so the trigger time can be checked against a
        // window rather than an exact value.
        long before = System.currentTimeMillis();
        launch();
        long after = System.currentTimeMillis();

        // Home arms one exact alarm for a day later, aimed at the app's receiver.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Accepts a trigger from one second short of a day after the start up to a day after
        // launch returned; with before = 0 and after = 200, the range is 86,399,000 to 86,400,200.
        assertTrue(alarm.getTriggerAtMs() >= before + DAY - 1000 && alarm.getTriggerAtMs() <= after + DAY);
        // The alarm's PendingIntent must be a broadcast, so firing it reaches a receiver rather
        // than an activity.
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

        // When it fires, the receiver posts one of the server's quotes: "user - book" over its text.
        alarm.operation.send();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The receiver may post after send() returns, so the test polls until exactly one
        // notification exists.
        Looping.waitUntil("the notification", () -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The failure message carries title and text, and any quote whose cleaned text matches
        // passes, since the receiver picks at random.
        assertTrue(title + " / " + text, serverQuoteTitles(text).contains(title));
        // The notification must be posted on the channel with the id "10001".
        assertEquals("10001", notification.getChannelId());

        // Its tap opens home.
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        tap.send();
        // next() takes the activity the tap started and fails the test if it is not
        // HomePageActivity.
        next(HomePageActivity.class);
    }

    /** The notification titles the server's quotes with this text call for. */
    private List<String> serverQuoteTitles(String text) throws Exception {
        List<String> titles = new ArrayList<>();
        // Scans pages 1 and 2 of the server's list and keeps every quote whose text matches, so
        // duplicate texts give several acceptable titles and no match gives an empty list.
        for (int page = 1; page <= 2; page++) {
            for (JsonElement e : new JsonParser().parse(Http.get(server.baseUrl() + "quotes/list.php?page=" + page)).getAsJsonArray()) {
                JsonObject quote = e.getAsJsonObject();
                // The app shows the text with its entities replaced ("&#8217;" as "'").
                if (AppUtils.replaceSpecialCharacter(quote.get("quote_text").getAsString()).equals(text)) {
                    String user = quote.get("username").getAsString();
                    String book = quote.get("book").getAsString();
                    // An empty username gives the book alone; username "" with book "Gardens 1"
                    // gives "Gardens 1", otherwise the title is "user - book".
                    titles.add(user.isEmpty() ? book : user + " - " + book);
                }
            }
        }
        return titles;
    }
}
