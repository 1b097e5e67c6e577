/*
 * Covers the Size tab's border, corner and zoom sliders, the Big and Small collage sizes, and
 * hiding and restoring the tool strip. Effects are read from statics, layout params and drawn
 * pixels. The border check draws the collage into a bitmap and measures the run of pixels between
 * two photos. That relies on each picked photo having its own solid colour from
 * GridFlow.PHOTO_COLOURS.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The "Size" tab (border, corner, zoom), the two collage sizes and hiding the tool strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollageToolsTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
        // freshProcess does not reset the corner radius, so it is zeroed here before each test.
        ZoomableRelativeLayout.cornerValue = 0;
    }

    @Test
    public void theSizeTabZoomsAndRoundsTheCollage() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        int width = home.getResources().getDisplayMetrics().widthPixels;

        Device.tap(home.findViewById(R.id.bg_size));
        assertEquals(View.VISIBLE, home.findViewById(R.id.seekbars_layout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.frames_view).getVisibility());
        SeekBar border = (SeekBar) home.findViewById(R.id.seekBar_size);
        // The border slider's maximum is a tenth of the screen width, 36 on a 360-pixel-wide
        // display, and it starts at the default border 9.
        assertEquals(width / 10, border.getMax());
        assertEquals(9, border.getProgress());

        ((SeekBar) home.findViewById(R.id.seekBar_zoom)).setProgress(100);
        // Progress 100 on the zoom slider gives scale 0.5, set both in the static and on the zoom
        // container's scaleX.
        assertEquals(0.5f, HomeActivity.zoomScale, 0.001f);
        assertEquals(0.5f, home.findViewById(R.id.zoming).getScaleX(), 0.001f);

        ((SeekBar) home.findViewById(R.id.seekBar_corner)).setProgress(30);
        assertEquals(30f, ZoomableRelativeLayout.cornerValue, 0.001f);
        Device.snapshot(home, "grids/tools-zoom-corner");
    }

    @Test
    public void theBorderSliderWidensTheGapBetweenThePhotos() throws Exception {
        GridFlow.pickPhotos(4);
        HomeActivity home = GridFlow.open(4);
        Device.tap(home.findViewById(R.id.bg_size));
        int before = gapBetweenTheTopPhotos(home);

        ((SeekBar) home.findViewById(R.id.seekBar_size)).setProgress(32);
        // A short run lets the posted relayout finish before the collage is drawn again.
        Device.runFor(100);
        assertEquals(32, CollageState.maxCount);
        // The gap grows by two pixels per border step, so raising the border from 9 to 32 adds 2 ×
        // 23 = 46 pixels.
        assertEquals(before + 2 * (32 - 9), gapBetweenTheTopPhotos(home));
    }

    @Test
    public void aPhotoTouchedBeforeTheBorderChangeStillPansAfterIt() throws Exception {
        GridFlow.pickPhotos(4);
        HomeActivity home = GridFlow.open(4);
        // The photo is touched before the border change so the drag below shows that touch
        // handling survives the relayout.
        Device.tap(home.findViewById(R.id.image_division2_firstframe_1));
        Device.tap(home.findViewById(R.id.bg_size));
        ((SeekBar) home.findViewById(R.id.seekBar_size)).setProgress(32);
        Device.runFor(100);

        ImageView photo = (ImageView) home.findViewById(R.id.image_division2_firstframe_1);
        Matrix before = new Matrix(photo.getImageMatrix());
        // A drag of 60 pixels left and up inside the photo must change its image matrix.
        Device.drag(photo, 100, 100, 40, 40);
        assertNotEquals(before, photo.getImageMatrix());
    }

    /** On the picture of the collage: the pixels between the first photo and the one to its right. */
    private static int gapBetweenTheTopPhotos(HomeActivity home) {
        View collage = home.findViewById(R.id.image_layout);
        Bitmap picture = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(picture));
        // A row a quarter down crosses the top photos of the four-photo layout. The scan skips to
        // the first photo's colour, then past its run, then on to the third photo's colour; the
        // count in between is the gap.
        int y = picture.getHeight() / 4;
        int x = 0;
        // These loops have no bound: if a colour is missing from the row, getPixel throws once x
        // reaches the bitmap width.
        while (picture.getPixel(x, y) != GridFlow.PHOTO_COLOURS[0]) {
            x++;
        }
        while (picture.getPixel(x, y) == GridFlow.PHOTO_COLOURS[0]) {
            x++;
        }
        int end = x;
        while (picture.getPixel(x, y) != GridFlow.PHOTO_COLOURS[2]) {
            x++;
        }
        return x - end;
    }

    @Test
    public void bigSizeAndHidingTheStripResizeTheCollage() throws Exception {
        GridFlow.pickPhotos(4);
        HomeActivity home = GridFlow.open(4);
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = home.getResources().getDisplayMetrics().heightPixels;
        View collage = home.findViewById(R.id.image_layout);

        home.findViewById(R.id.big).performClick();
        RelativeLayout.LayoutParams big = (RelativeLayout.LayoutParams) collage.getLayoutParams();
        // Big size sets margins from the screen size: width / 7.27 and height / 40, so a 360 by
        // 640 pixel screen gives 49 and 16.
        assertEquals((int) (width / 7.27f), big.leftMargin);
        assertEquals((int) (height / 40f), big.bottomMargin);

        home.findViewById(R.id.close).performClick();
        // The strip hides with an animation. Twenty 50 ms steps let it finish, and a picture is
        // written at each step so the frames can be looked at.
        for (int i = 0; i < 20; i++) {
            Device.runFor(50);
            Device.snapshot(home, "grids/tools-hiding");
        }
        View strip = home.findViewById(R.id.background_scroll);
        assertEquals(View.GONE, strip.getVisibility());
        // With the strip gone, the bottom margin becomes height / 8 (80 on a 640-pixel screen),
        // and the layout_visible button appears to bring the strip back.
        assertEquals((int) (height / 8f), ((RelativeLayout.LayoutParams) collage.getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_visible).getVisibility());

        home.findViewById(R.id.layout_visible).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Showing the strip again restores Big's bottom margin of height / 40.
        assertEquals((int) (height / 40f), ((RelativeLayout.LayoutParams) collage.getLayoutParams()).bottomMargin);

        home.findViewById(R.id.small).performClick();
        // Small size uses a left margin of width / 26.6, which is 13 on a 360-pixel screen.
        assertEquals((int) (width / 26.6f), ((RelativeLayout.LayoutParams) collage.getLayoutParams()).leftMargin);
    }
}
