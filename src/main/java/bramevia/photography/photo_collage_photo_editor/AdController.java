package bramevia.photography.photo_collage_photo_editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user leaves the screen with a system key: the home key gives
 * onStopRequested, the recent-apps key gives onExitRequested. The system announces both with the
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcast and a "reason" extra.
 */
public class AdController {

    public interface AdListener {
        void onStopRequested();

        void onExitRequested();
    }

    private final Context context;
    private AdListener adListener;

    public AdController(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Registers on the application context, so the receiver outlives the screen that started it;
     * the screen's own listener decides whether a report still matters.
     */
    public void start() {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (adListener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    adListener.onStopRequested();
                } else if (reason.equals("recentapps")) {
                    adListener.onExitRequested();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
