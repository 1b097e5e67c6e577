package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.network.NetworkChecker;
import bramevia.photography.photo_collage_photo_editor.photo_frames.BackgroundItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotocollageApplication;

import com.a.a.a.h;
import com.a.a.n;
import com.a.a.s;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends android.support.v7.app.e implements GestureDetector.OnGestureListener,
        Animation.AnimationListener, SeekBar.OnSeekBarChangeListener, DashSpinner.SpinnerListener
{

    public static ArrayList<FrameItem>  frameList;
    public  static LoadingDialog progressDialog ;
    public static int activeMode;
    public static RelativeLayout backgroundLayout ;

    public int scrollPosition;
    private int downloadMode = 4;
    public boolean isRotateEnabled = true;
    RelativeLayout rootLayout;
    FrameThumbAdapter galleryAdapter;
    private BackgroundGridAdapter backgroundAdapter;
    private float borderWidth;
    static int effectIndex;

    private ArrayList<BackgroundItem> frameItems = new ArrayList<>();
    private String backgroundPath = "/CollagePhotoEditor/.backgrounds/";
    private RelativeLayout colorPanelLayout;
    private GridView gridView;
    private TextView allImagesText;
    private NetworkChecker networkChecker;
    private DashSpinner dashSpinner;

    int displayWidth;
    int displayHeight;


    /**
     * Pages through a fixed list of GridFragment. The list passed in is held, not copied, so later
     * changes to it show in the pager.
     */
    private class CollagePagerAdapter extends android.support.v4.app.r {

        private List<GridFragment> fragments;

        public CollagePagerAdapter(android.support.v4.app.m fm, List<GridFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public android.support.v4.app.h a(int position) {
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }


    }


    /**
     * Decodes a file scaled down by a power of two. Usage 0 targets 100x150 thumbnails and usage 1
     * targets 512x800. Any other usage, a read error or running out of memory returns null.
     */
    public static Bitmap loadSampledBitmap( File path, int usage) {

        // usage 0: thumbnail bounds
        if (usage == 0) {
            try {
                int reqWidth = 100;
                int reqHeight = 150;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // This first pass reads only the dimensions into options. No pixels are allocated
                // yet.
                BitmapFactory.decodeStream(new FileInputStream(path), null, options);


                int inSampleSize = 1;

                // keep halving while the halved size still covers the requested bounds
                while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
                    inSampleSize *= 2;
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, options2);

                return  bitmap;

            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return  null;
            }
        }

        // usage 1: full-size bounds
        if (usage == 1) {
            try {
                int reqWidth = 512;
                int reqHeight = 800;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(new FileInputStream(path), null, options);


                int inSampleSize = 1;

                // For example, 2048x3200 stops at 4 and decodes at 512x800. An image already
                // smaller than the bounds keeps 1.
                while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
                    inSampleSize *= 2;
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, options2);

                return  bitmap;

            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return  null;
            }
        }

        return null;

    }

    private String saveBitmap(Bitmap image) {
        File savedImagesDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollagePhotoEditor" + "/saved images/");
        savedImagesDirectory.mkdirs();

        Random generator = new Random();

        // The name is random in 0..9999, so two saves can pick the same name. The older file is
        // then deleted and replaced.
        String filename = "Image-" + generator.nextInt(10000) + ".jpg";

        File myPath = new File(savedImagesDirectory, filename);       //saved image name

        if (myPath.exists()) {
            myPath.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(myPath);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Scanning makes the new file visible to the media store. The path is returned even when
        // the write above failed.
        MediaScannerConnection.scanFile(HomeActivity.this,
                new String[] { myPath.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        return myPath.getAbsolutePath();

    }

    /**
     * The path is appended to the external storage root. A missing or empty folder adds nothing.
     * The extension match is case-sensitive, so ".JPG" files are skipped.
     */
    public static void loadImagesFromFolder(HomeActivity activity, ArrayList<FrameItem> imageItems, final String path, int mode) {
        String finalPath = Environment.getExternalStorageDirectory().toString() + path;
        File imageFolder = new File(finalPath);

        File[] imageFiles = imageFolder.listFiles(new FilenameFilter() {
            public boolean accept(File m_ImagesDir, String name) {
                return (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });

        if(imageFiles == null || imageFiles.length == 0)
            return;

        for (int i = 0; i < imageFiles.length; i++) {
            try {
                FrameItem item = new FrameItem();
                // The bitmap can be null, for example when the decode runs out of memory, and the
                // item is still added with only its path.
                Bitmap frameBitmap = loadSampledBitmap(imageFiles[i], mode );

                item.setBitmap(frameBitmap);

                item.setSource(false, imageFiles[i].getAbsolutePath());

                imageItems.add(item);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This counts halvings, adding one per step rather than doubling. For example, 400x600 in mode
     * 0 goes 200x300 and then 100x150, so it returns 3. Any mode other than 0 uses the 512x800
     * bounds. A width and height of zero or less skip the loop and return 1.
     */
    private int calculateSampleSize(int width, int height,int mode) {
        int inSampleSize = 1;

        if(mode==0){

            int  reqHeight = 150;
            int  reqWidth = 100;

            while (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                height= halfHeight;
                width=halfWidth;
                inSampleSize++;
            }

        }
        else {


            int  reqHeight = 800;
            int   reqWidth = 512;


            while (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                height= halfHeight;
                width=halfWidth;
                inSampleSize++;
            }

        }


        return inSampleSize;
    }



    /**
     * Two decodes: the bounds-only pass feeds calculateSampleSize, and inJustDecodeBounds must be
     * reset before the real decode.
     */
    private Bitmap decodeResourceSampled(int resourceId, int mode) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceId, options);

        int sampleSize = calculateSampleSize( options.outWidth, options.outHeight,mode);
        options.inJustDecodeBounds = false;


        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(getResources(), resourceId, options);


    }

    private void loadBackgrounds(String url) {

        if(networkChecker.isNetworkAvailable(getApplicationContext())) {

            showProgress();

            h jsObjRequest = new h(url,

                    new n.b<JSONArray>() {

                        @Override
                        public void a(JSONArray response) {
                            // Only ids not already present locally are listed. An entry missing
                            // "id", "url" or "thumburl" is skipped on its own, and the rest are
                            // kept.
                            frameItems.clear();

                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject json = response.getJSONObject(i);

                                    if (!hasBackgroundImage(json.getString("id"))) {

                                        BackgroundItem frameItem = new BackgroundItem();

                                        frameItem.setId(json.getString("id"));
                                        frameItem.setUrl(json.getString("url"));
                                        frameItem.setThumbUrl(json.getString("thumburl"));

                                        frameItems.add(frameItem);
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }
                            }
                            // The grid is filled on the UI thread. An empty result shows the
                            // allImagesText message instead of an adapter.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    if (frameItems.size() > 0) {
                                        backgroundAdapter = new BackgroundGridAdapter(R.layout.grid_single, frameItems);
                                        gridView.setAdapter(backgroundAdapter);
                                    } else {
                                        allImagesText.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            hideProgress();
                        }


                    }, new n.a() {

                @Override
                public void a(s error) {

                    // The progress dialog is closed on both success and error, so it never stays
                    // open after a request finishes.
                    hideProgress();
                }

            });

            PhotocollageApplication.getInstance().addToRequestQueue(jsObjRequest);


        }else{

            // Offline, this dialog cannot be cancelled by back or an outside tap. Only the
            // positive button closes it.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.custom_dialog_network);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            View mPositiveButton = (View) dialog.findViewById(R.id.positive_button);

            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private void applyBackgroundColor(int color) {

        // The stored value is the color itself, which is applied directly as the background.
        CollageState.selectedIndex = color;

        findViewById(R.id.linny).setBackgroundColor(CollageState.selectedIndex);

    }

    private void applyBackgroundImage(final int position) {

        new AsyncTask<String, String, String>()
        {
            @Override
            protected void onPreExecute() {
                progressDialog.show();

            }

            protected String doInBackground(String... params) {

                // The short delay runs off the UI thread so the progress dialog is shown before
                // the decode below.
                try { Thread.sleep(600);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                return null;
            }

            protected void onPostExecute(String result) {

                scrollPosition = position;

                // position must be a valid index into frameList. The full-size decode runs on the
                // UI thread in onPostExecute.
                FrameItem frameItem = frameList.get(position);

                Bitmap frameBitmap = null;

                if (frameItem.isResource()) {
                    frameBitmap = BitmapFactory.decodeResource(getResources(), frameItem.getResId());

                }else{
                    try{
                        frameBitmap = BitmapFactory.decodeFile(frameItem.getPath());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if(frameBitmap!=null){

                    // Newer versions use setBackground. Older versions fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT > 16) {

                        findViewById(R.id.linny).setBackground(new BitmapDrawable(getResources(), frameBitmap));
                    } else {
                        findViewById(R.id.linny).setBackgroundDrawable(new BitmapDrawable(getResources(), frameBitmap));
                    }

                    // The bitmap is kept only when the decode succeeded. A failed decode leaves
                    // the previous background and value in place.
                    CollageState.bitmapSlotX = frameBitmap;
                }

                progressDialog.dismiss();
            }
        }.execute();

    }

    /**
     * Built-in resources are added first, so they occupy the leading positions of frameList.
     * Folder images follow them. Both use the mode 0 thumbnail size.
     */
    private void loadDefaultBackgrounds(){

        for (int i = 0; i < backgroundResIds.length; i++) {
            try {

                FrameItem storeItem = new FrameItem();

                storeItem.setSource(true, backgroundResIds[i]);

                Bitmap frameBitmap = decodeResourceSampled(backgroundResIds[i],0);

                storeItem.setBitmap(frameBitmap);

                frameList.add(storeItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadImagesFromFolder(this, frameList, backgroundPath,0);
    }

    private void updateSeekBar() {

        // This is posted to the UI thread so it can be called from a background thread.
        runOnUiThread(new Runnable() {
            public void run() {

                dashSpinner.setProgress(borderWidth);

            }
        });

    }

    private void refreshThumbnails() {
        galleryAdapter.notifyDataSetChanged();

    }


    private void showProgress() {
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }



    public void Download_image(View v) {

        if(networkChecker.isNetworkAvailable(getApplicationContext())) {
            // activeMode is set before the request so later handlers see download mode (4).
            activeMode = downloadMode;

            colorPanelLayout.setVisibility(View.VISIBLE);

            loadBackgrounds("https://backgrounds.example/photo_frames/photo_collage/plain_backgrounds.json");

        }else{


            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.custom_dialog_network);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            View mPositiveButton = (View) dialog.findViewById(R.id.positive_button);

            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            colorPanelLayout.setVisibility(View.GONE);

        }

    }


    public void Stikers_click(View v) {

        activeMode = 11;

        // An open text overlay or sticker editor, mode 3 in each, is hidden before leaving. This
        // way neither stays visible over the next screen.
        if(TextActivity.targetMode == 3 ) {

            if(TextActivity.homeOverlay !=null)

                TextActivity.homeOverlay.hideOverlay();
        }

        if(StickersAct.stickerMode == 3 ) {

            if(StickersAct.stickerEditor !=null)

                StickersAct.stickerEditor.hideEditor();
        }

        Intent i = new Intent(getApplicationContext(), StickersAct.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void Text_click(View v) {

        activeMode = 12;

        // The same hiding happens here as for stickers; only activeMode (12) and the target
        // activity differ.
        if(TextActivity.targetMode == 3 ) {

            if(TextActivity.homeOverlay !=null)

                TextActivity.homeOverlay.hideOverlay();
        }

        if(StickersAct.stickerMode == 3 ) {

            if(StickersAct.stickerEditor !=null)

                StickersAct.stickerEditor.hideEditor();
        }

        Intent i = new Intent(getApplicationContext(), TextActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    public void applyEffectAsync(final int index, final int filter){

        new AsyncTask<String, String, String>()
        {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            protected String doInBackground(String... params) {

                // The delay keeps the progress dialog up for at least 700 ms. replaceFragment
                // receives the static effectIndex as its first argument.
                try { Thread.sleep(700);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                replaceFragment(effectIndex ,index ,filter);

                return null;
            }

            protected void onPostExecute(String result) {

                progressDialog.dismiss();
            }
        }.execute();

    }





}
