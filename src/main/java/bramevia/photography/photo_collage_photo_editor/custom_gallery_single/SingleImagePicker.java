/*
 * Screen that hosts GalleryView and turns a picked image into the input for the next editing
 * screen. onCreate builds the layout, the shared loading dialog and the gallery, and passes itself
 * as the gallery's listener. A pick stores the path and starts LoadImageTask. That task shows the
 * dialog, decodes a size-limited bitmap into CollageState.bitmapSlotA on a worker thread, launches
 * PipActivity12 and dismisses the dialog when it finishes. Static fields carry the chosen URI, a
 * result code and the dialog across instances.
 */
package bramevia.photography.photo_collage_photo_editor.custom_gallery_single;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.pipphoto.PipActivity12;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SingleImagePicker extends AppCompatActivity implements OnImageSelectedListener {
    private GalleryView galleryView;
    /**
     * Static so other screens can read the last pick; the raw path is parsed as it is, so the URI
     * has no file scheme.
     */
    public static Uri selectedUri;
    /**
     * Reset to 0 in onCreate; onResume finishes the activity whenever it holds -1.
     */
    public static int imageResult;
    /**
     * Shared dialog used by LoadImageTask; onCreate points it at this instance's dialog, which
     * ownProgressDialog also keeps.
     */
    public static LoadingDialog progressDialog;
    private LoadingDialog ownProgressDialog;
    String imagePath;

    public class LoadImageTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Runs on the worker thread: waits two seconds, decodes the picked image into
         * CollageState.bitmapSlotA and starts PipActivity12 with a fade; any exception stops the
         * launch without a message.
         */
        protected Void loadInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                CollageState.bitmapSlotA = decodeScaledBitmap(imagePath);
                Intent i = new Intent(getApplicationContext(), PipActivity12.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } catch (Exception e2) {
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute and dismisses whatever dialog the static
         * field holds at that moment.
         */
        protected void dismissProgress(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Relies on onCreate having set progressDialog before any image could be picked.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissProgress(result);
        }
    }

    @Override
    public void onImageSelected(String path) {
        // imagePath has to be set before the task starts, because the worker thread reads it.
        this.imagePath = path;
        selectedUri = Uri.parse(path);
        new LoadImageTask().execute(new Void[0]);
    }

    /**
     * Returns a bitmap of at most about maxSize pixels, or null on IOException. The first pass
     * reads only the bounds, and the stream is reopened because that pass consumes it.
     */
    private Bitmap decodeScaledBitmap(String path) {
        Uri uri = pathToUri(path);
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, o);
            if (input != null) {
                input.close();
            }
            double origSize = (double) (o.outWidth * o.outHeight);
            double maxSize = 1.2E6d;
            int sampleSize = 1;
            // smallest sample size whose subsampled pixel count fits into maxSize
            while (true) {
                if ((origSize * (1.0d / Math.pow((double) sampleSize, 2.0d))) <= maxSize) {
                    break;
                }
                sampleSize++;
            }
            input = getContentResolver().openInputStream(uri);
            Bitmap b;
            // Stepping back to the last sample size that still exceeded maxSize keeps the decoded
            // bitmap larger than the target, so the following scale only shrinks it. Example:
            // 4000x3000 (12,000,000 px) stops the loop at 4, and the decode requests 3.
            if (sampleSize > 1) {
                sampleSize--;
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = sampleSize;
                b = BitmapFactory.decodeStream(input, null, o2);
                int bHeight = b.getHeight();
                int bWidth = b.getWidth();
                // scale down to maxSize pixels, keeping the aspect ratio
                double newHeight = Math.sqrt(maxSize / (((double) bWidth) / ((double) bHeight)));
                // For a 4:3 bitmap, newHeight = sqrt(1,200,000 × 0.75) ≈ 948.7 and the width ≈
                // 1264.9, giving a 1264x948 bitmap of about 1.2 million pixels.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) ((newHeight / ((double) bHeight)) * ((double) bWidth)), (int) newHeight, true);
                b.recycle();
                b = scaledBitmap;
                System.gc();
            } else {
                // Images already within maxSize pixels are decoded at full size.
                b = BitmapFactory.decodeStream(input);
            }
            if (input != null) {
                input.close();
            }
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    private Uri pathToUri(String path) {
        // A file URI lets the content resolver open the path as a plain file.
        return Uri.fromFile(new File(path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        initViews();
        setTitle("Pick an Image");
        // The static field and the instance field get the same dialog, which is what the
        // comparison in onDestroy relies on.
        progressDialog = ownProgressDialog = new LoadingDialog(this);
        this.galleryView = new GalleryView((LinearLayout) findViewById(R.id.layoutGalleryPhoto), this);
        imageResult = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 finishes the activity directly, skipping onBackPressed and its transition;
        // every other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed for its fade transition and then still falls through to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setContentView(R.layout.gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(14);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading dialog when the activity leaves the foreground; LoadImageTask's
        // dismiss later acts on the same dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already hold the field; only this instance's dialog is released.
        if (progressDialog == ownProgressDialog) {
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }

    @Override
    protected void onResume() {
        // Clears the gallery's checked paths on every return to this screen before the result
        // check.
        this.galleryView.clearChecked();
        if (imageResult == -1) {
            finish();
        }
        super.onResume();
    }
}
