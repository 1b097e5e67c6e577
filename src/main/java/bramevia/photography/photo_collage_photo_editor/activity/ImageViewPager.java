/*
 * Lists the saved-images folder once, in onCreate, and sorts it newest first by modification time.
 * Each file is served as a full-screen page. A page index points straight into the sorted array,
 * so a "position" extra only matches the intended image if the caller uses the same newest-first
 * order.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.network.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Full-screen viewer of the saved images (the "saved images" folder, newest first, as the
 * galleries list them), swiped one by one. It opens at the extra "position" (an index into that
 * order); callers without it (PhotoShare, "from") open at the newest image, the one just saved.
 */
public class ImageViewPager extends AppCompatActivity {

    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);

        File folder = new File(Environment.getExternalStorageDirectory(), "/CollagePhotoEditor/saved images/");
        // A missing folder gives an empty array, so the pager has no pages.
        files = folder.isDirectory() ? folder.listFiles() : new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Descending order: for times 200 and 100, the file at 200 comes first.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });

        final ImageLoader imageLoader = new ImageLoader(this);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView for each page. destroyItem removes it again, so only the pages
                // the pager keeps alive hold views.
                ImageView image = new ImageView(ImageViewPager.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageLoader.displayImage(files[position].getAbsolutePath(), image, true);
                container.addView(image);
                return image;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra this is 0, the newest file.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
