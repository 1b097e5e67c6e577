package bramevia.photography.photo_collage_photo_editor.pipphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity;


/**
 * Picture-in-picture editor opened by SingleImagePicker with the photo in CollageState.bitmapSlotA
 * (null when the decode failed). The photo is shown inside a frame over a background made from the
 * same photo, scaled far down so it looks blurred, and darkened. Save writes the picture to
 * CollagePhotoEditor/saved images, keeps it in CollageState.bitmapSlotL and its path under "gtgt" in
 * the default preferences, and opens PhotoShare, which reads both.
 */
public class PipActivity12 extends AppCompatActivity {
    RelativeLayout pipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_activity);
        pipLayout = (RelativeLayout) findViewById(R.id.pip_layout);
        Bitmap photo = CollageState.bitmapSlotA;
        if (photo != null) {
            ((ImageView) findViewById(R.id.pip_photo)).setImageBitmap(photo);
            ImageView background = (ImageView) findViewById(R.id.pip_background);
            background.setImageBitmap(Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 16), Math.max(1, photo.getHeight() / 16), true));
            background.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    private void savePicture() {
        CollageState.bitmapSlotL = Bitmap.createBitmap(pipLayout.getWidth(), pipLayout.getHeight(), Bitmap.Config.ARGB_8888);
        pipLayout.draw(new Canvas(CollageState.bitmapSlotL));
        if (!PhotoFrameActivity.saveBitmap(this, CollageState.bitmapSlotL)) {
            Toast.makeText(getApplicationContext(), "Could not save the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(getApplicationContext(), PhotoShare.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
