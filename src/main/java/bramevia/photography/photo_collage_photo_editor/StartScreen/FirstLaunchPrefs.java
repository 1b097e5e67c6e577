/*
 * Keeps one boolean, whether this is still the first launch, in the "welcome" preferences file;
 * reads return true until setFirstTimeLaunch stores a value, and each write is committed
 * synchronously through the shared editor.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {

    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Zero is Context.MODE_PRIVATE, so only this app can read the file.
     */
    int privateMode = 0;

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        String PREF_NAME = "welcome";
        sharedPreferences = this.context.getSharedPreferences(PREF_NAME, privateMode);
        editor =sharedPreferences.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        String IF_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
        editor.putBoolean(IF_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        String IF_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
        return sharedPreferences.getBoolean(IF_FIRST_TIME_LAUNCH, true);
    }
}
