/*
 * Checks that the check service posts a reminder only when the stored last run is old enough,
 * re-arms its alarm in both cases, and that the home-screen widget opens the main menu. runCheck
 * writes the preferences the service reads and then creates the service. The tests then read the
 * results back from the shadow notification and alarm managers. The preferences must be written
 * before the service is created, because creation alone is what runs the check.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.CheckRecentRun;
import bramevia.photography.photo_collage_photo_editor.activity.WatchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The "not used for 3 days" reminder and the home-screen widget, both of which lead back to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndWidgetTest {

    /**
     * One day in milliseconds. It is a long so that sums such as start + 3 * DAY stay in long
     * arithmetic next to currentTimeMillis.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Stores a last run LAST_RUN_AGO ms before now, with the enabled flag set, in "PrefsFile",
     * then creates CheckRecentRun and returns the notification manager to inspect. commit() writes
     * synchronously, so the values are in place when create() runs.
     */
    private static NotificationManager runCheck(long lastRunAgo) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putLong("lastRun", System.currentTimeMillis() - lastRunAgo).putBoolean("enabled", true).commit();
        // Only create() is driven, with no start command, so the test relies on the check
        // happening during creation.
        Robolectric.buildService(CheckRecentRun.class).create();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aLastRunOverThreeDaysOldBringsTheReminderThatOpensTheMainMenu() throws Exception {
        // Captured before the service runs, so any alarm the service sets three days after its own
        // "now" must trigger at or after start + 3 * DAY.
        long start = System.currentTimeMillis();
        // Four days is past the three-day limit, so a reminder is expected.
        NotificationManager notifications = runCheck(4 * DAY);
        // The reminder is looked up by the id it is posted under; the lookup gives null if nothing
        // was posted.
        Notification reminder = shadowOf(notifications).getNotification(131315);
        assertEquals("Collage Photo Editor", shadowOf(reminder).getContentTitle().toString());
        assertEquals("New Photo Frames and Backgrounds added", shadowOf(reminder).getContentText().toString());

        // getSavedIntent unwraps the PendingIntent to the Intent it will start when the reminder
        // is tapped.
        Intent opened = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        // A lower bound only, since the exact trigger time depends on when the service read the
        // clock.
        assertTrue(next.getTriggerAtMs() >= start + 3 * DAY);
    }

    @Test
    public void aRecentRunBringsNoReminderButTheCheckIsReArmed() {
        // Two days is inside the limit: no notification, yet an alarm must still be pending so
        // that the check runs again.
        NotificationManager notifications = runCheck(2 * DAY);
        assertNull(shadowOf(notifications).getNotification(131315));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
    }

    @Test
    public void tappingTheWidgetOpensTheMainMenu() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget instantiates WatchWidget, runs its update and inflates R.layout.widget with
        // the RemoteViews the provider set.
        int id = shadowOf(widgets).createWidget(WatchWidget.class, R.layout.widget);
        View widget = shadowOf(widgets).getViewFor(id);
        // The click fires the PendingIntent bound to the image, which starts an activity on the
        // application.
        widget.findViewById(R.id.image).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
