/*
 * Shows a photo-picking screen. onCreate reads the "multi_selection" flag and the "max" limit from
 * the launching intent, then hands the gallery layout, horizontal list and bottom strip to an
 * ImageGalleryPicker, which runs the gallery. The static fields exitStatus and progressHelper are
 * shared with other code: onCreate resets the first and fills the second with this screen's
 * dialog. onResume clears the picker's selection and closes the screen when exitStatus is -1.
 */
package bramevia.photography.photo_collage_photo_editor.custom_galry_multiple;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.hlistview.widget.HListView;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Shared across instances: onCreate sets it to 0, and onResume finishes the screen whenever it
     * reads -1.
     */
    public static int exitStatus;
    /**
     * Static handle to the most recently created screen's LoadingDialog; ownProgressHelper keeps
     * this instance's copy so onDestroy can tell whether the handle is still its own.
     */
    public static LoadingDialog progressHelper;
    private LoadingDialog ownProgressHelper;

    public static int photoCount;
    private ImageGalleryPicker galleryPicker;
    private TextView counterText;
    private TextView infoText;

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * This method used to update Selection photo count
     */
    public void updateSelectionCount(int size) {
        // Sizes 0 and 1 use the singular wording, so 1 gives "1 Photo is selected." and 3 gives "3
        // Photos are selected.".
        counterText.setText(size <= 1 ? String.valueOf(size) + " Photo is selected." : String.valueOf(size) + " Photos are selected.");
    }

    @Override
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the layout and the toolbar
     */
    private void initViews() {
        setContentView(R.layout.grid_collage_gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(14);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        initViews();
        HListView listView = (HListView) findViewById(R.id.hListView1);
        LinearLayout gallery_main = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
        LinearLayout bottom = (LinearLayout) findViewById(R.id.scollBottom);

        infoText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
        counterText = (TextView) findViewById(R.id.textview_photo_counter);
        progressHelper = ownProgressHelper = new LoadingDialog(GalleryActivity.this);

        boolean mIsMultiSelect = getIntent().getBooleanExtra("multi_selection", false);
        // The limit is 9 when the caller passes no "max" extra, and only a limit of exactly 10
        // changes the info label.
        int photoLimitNumber = getIntent().getIntExtra("max", 9);
        if (photoLimitNumber == 10) {
            infoText.setText("max limit");
        }
        // Initialize a CustomGalley and initiate all Gallery function.
        galleryPicker = new ImageGalleryPicker(this, gallery_main, listView, bottom, photoLimitNumber);
        galleryPicker.onVisibilityChanged(mIsMultiSelect);
        // The reset comes after the picker is built, so a -1 left by an earlier run is cleared
        // before the first onResume check.
        exitStatus = 0;
    }

    @Override
    public void onDestroy() {
        // A newer instance may already hold the field; only this instance's dialog is released.
        if (progressHelper == ownProgressHelper) {
            progressHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key closes the screen and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home arrow takes the same path as the Back button, then still goes on to the
            // superclass, whose result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, and always before
        // exitStatus is checked.
        galleryPicker.clearSelection();
        if (exitStatus == -1) {
            finish();
        }
        super.onResume();
    }
}
