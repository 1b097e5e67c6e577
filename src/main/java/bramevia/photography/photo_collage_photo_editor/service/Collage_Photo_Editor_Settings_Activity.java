package bramevia.photography.photo_collage_photo_editor.service;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import bramevia.photography.photo_collage_photo_editor.R;

/**
 * Settings screen of the live wallpaper (named in xml/wallpaper.xml): effect on/off, sprite kind, balloon colours,
 * sprite count and double tap, stored in the default preferences that Collage_Photo_Editor_Service listens to.
 */
public class Collage_Photo_Editor_Settings_Activity extends PreferenceActivity {
    /** Sprites of each kind the wallpaper keeps; the service keeps it in step with the "bubblenumber" setting. */
    public static int spriteCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpaper_settings);
    }
}
