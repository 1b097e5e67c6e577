/*
 * Home-screen widget whose image opens MainActivity when tapped; onUpdate builds one RemoteViews
 * and applies it to every widget id it receives.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;

public class WatchWidget extends AppWidgetProvider
{
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget);

        Intent i = new Intent(context,MainActivity.class);
        // The request code and flags are both zero, so each update creates or reuses the same
        // PendingIntent for this intent.
        PendingIntent p = PendingIntent.getActivity(context, 0, i, 0);
        v.setOnClickPendingIntent(R.id.image, p);
        appWidgetManager.updateAppWidget(appWidgetIds, v);
    }

}
