/*
 * Plays the images selected in New_Gallery as an automatic slideshow. onCreate reads New_Gallery's
 * static selectedPositions and files, decodes each selected file into its own ImageView in
 * selection order, adds them to a ViewFlipper and starts it. The selections must still be set when
 * this activity is created.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import bramevia.photography.photo_collage_photo_editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Slide_show extends Activity
{
    ViewFlipper flipper;

    ImageView currentImage;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show);

        flipper=(ViewFlipper)findViewById(R.id.myflipper);


    for(int i=0;i<New_Gallery.selectedPositions.size();i++)
    {
        currentImage = new ImageView(getApplicationContext());

        Bitmap bitmap;
        bitmap = decodeSampledBitmap(New_Gallery.files[New_Gallery.selectedPositions.get(i)]);
        currentImage.setImageBitmap(bitmap);

        flipper.addView(currentImage);


    }
    flipper.setAutoStart(true);
    // Each image stays on screen for 2000 ms before the flipper moves on to the next one.
    flipper.setFlipInterval(2000);
    flipper.startFlipping();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Uses the same two-pass decode as the gallery, but with a 150-pixel floor. A 1000x800 image
     * stops at scale 4 and decodes to about 250x200. Returns null if the file cannot be opened.
     */
    private Bitmap decodeSampledBitmap(File f)
    {
        try
        {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(f);
            try { BitmapFactory.decodeStream(boundsIn, null, o); } finally { closeQuietly(boundsIn); }

            int scale = 1;
            while (o.outWidth / scale / 2 >= 150
                    && o.outHeight / scale / 2 >= 150)
                scale *= 2;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream decodeIn = new FileInputStream(f);
            try { return BitmapFactory.decodeStream(decodeIn, null, o2); } finally { closeQuietly(decodeIn); }
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
    }

    private static void closeQuietly(FileInputStream in)
    {
        try { in.close(); } catch (IOException ignored) { }
    }



}
