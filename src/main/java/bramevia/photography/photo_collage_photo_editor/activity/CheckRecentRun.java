/*
 * Posts a reminder notification that opens MainActivity when the "enabled" flag in the "PrefsFile"
 * preferences is set and the stored "lastRun" time is more than three days old. onCreate does the
 * whole job in order: it checks, may notify, re-arms an RTC_WAKEUP alarm that starts this same
 * service three days later, and stops itself.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;

public class CheckRecentRun extends Service {
	private static Long ONE_DAY_MS = (24 * 60 * 60 * 1000L);
	private static Long ONE_MINUTE_MS = (60 * 1000L);
	/**
	 * Three days: 3 × 86,400,000 = 259,200,000 ms, used both as the staleness limit and as the
	 * alarm delay.
	 */
	private static long RECENT_THRESHOLD_MS = ONE_DAY_MS * 3;

	/**
	 * Fixed request code 131313 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
	 * this service, so repeated runs leave one scheduled check.
	 */
	public void scheduleNextRun() {
		// Run this check again once the threshold has passed
		PendingIntent pintent = PendingIntent.getService(
				this, 131313, new Intent(this, CheckRecentRun.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarm.set(
				AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ RECENT_THRESHOLD_MS, pintent);
	}

	public void showNotification() {
		Intent startActIntent = new Intent(this, MainActivity.class);

		PendingIntent pIntent = PendingIntent.getActivity(this, 131314,
				startActIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(CheckRecentRun.this)
				.setAutoCancel(true).setContentIntent(pIntent)
				.setContentTitle("Collage Photo Editor")
				.setContentText("New Photo Frames and Backgrounds added")
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.app_icon)

				.setWhen(System.currentTimeMillis()).getNotification();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.notify(131315, notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences share = getSharedPreferences("PrefsFile", 0);
		boolean enabled = share.getBoolean("enabled", true);
		// A missing lastRun defaults to Long.MAX_VALUE, which is never below the threshold time,
		// so nothing is shown until some run time has been stored.
		long last = share.getLong("lastRun", Long.MAX_VALUE);

		long current = System.currentTimeMillis();
		if (enabled && last < current - RECENT_THRESHOLD_MS)
			showNotification();
		scheduleNextRun();
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
