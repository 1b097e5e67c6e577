/*
 * Exercises four pieces shared by the editors under Robolectric on SDK 35: the two-finger
 * detector's scale, angle and focus, selecting overlays by touch, the colour strip seek bar, and
 * corner rounding of slot views. Each test builds its views on a new empty activity from screen(),
 * drives them with synthetic events from Device.fingers or with direct calls, and checks the
 * results. The tests share only the static ZoomableRelativeLayout.cornerValue, which the last test
 * sets and then restores in a finally block so that later tests see the old value.
 */
package bramevia.photography.photo_collage_photo_editor.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedGestureTest {

    /**
     * Builds and sets up a plain Activity with an empty RelativeLayout as its content, so views
     * get a real context and a parent that dispatches touches; each call makes a new activity.
     */
    private static RelativeLayout screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        return layout;
    }

    @Test
    public void pinchGivesScaleFactorAngleAndFocusFromTwoFingers() {
        final List<float[]> seen = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag, since a captured local
        // must be effectively final.
        final boolean[] ended = {false};
        // The listener shape every user of the detector has: baseline in onScaleBegin, false from onScale.
        MultiTouchDetector detector = new MultiTouchDetector(new MultiTouchDetector.MultiTouchListener() {
            // Holds the span vector from the start of the gesture; every angle is measured against
            // it, so onScaleBegin must set it before the first onScale.
            final AngleTracker start = new AngleTracker();

            @Override
            public boolean onScaleBegin(View v, MultiTouchDetector d) {
                start.set(d.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View v, MultiTouchDetector d) {
                seen.add(new float[]{d.getScaleFactor(), AngleTracker.getAngle(start, d.getCurrentSpanVector()),
                        d.getFocusX(), d.getFocusY()});
                return false;
            }

            @Override
            public void onScaleEnd(View v, MultiTouchDetector d) {
                ended[0] = true;
            }
        });
        View view = new View(screen().getContext());
        // One finger alone is reported as handled, but no gesture is in progress until a second
        // pointer arrives.
        assertTrue(detector.onTouchEvent(view, Device.fingers(MotionEvent.ACTION_DOWN, 100, 100)));
        assertFalse(detector.isInProgress());
        // The second finger lands 100 px right of the first, which starts the gesture, so
        // onScaleBegin records the span vector (100, 0).
        detector.onTouchEvent(view, Device.fingers(Device.SECOND_DOWN, 100, 100, 200, 100));
        assertTrue(detector.isInProgress());
        // The second finger swings from right of the first to 200 px below it: span 100 -> 200, turned 90° clockwise.
        detector.onTouchEvent(view, Device.fingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // The second finger moves to (50,100), giving span vector (-50,0): length 50 against the
        // baseline 100 gives 0.5, and the focus is the midpoint (75,100).
        detector.onTouchEvent(view, Device.fingers(MotionEvent.ACTION_MOVE, 100, 100, 50, 100));
        // First move: the focus is the midpoint of (100,100) and (100,300), which is (100,200).
        assertArrayEquals(new float[]{2f, 90f, 100f, 200f}, seen.get(0));
        // onScale returned false, so the next factor is still against the starting span; left of the first finger is 180°.
        assertArrayEquals(new float[]{0.5f, 180f, 75f, 100f}, seen.get(1));
        // Lifting the second finger ends the gesture and is expected to call onScaleEnd.
        detector.onTouchEvent(view, Device.fingers(Device.SECOND_UP, 100, 100, 50, 100));
        assertFalse(detector.isInProgress());
        assertTrue(ended[0]);
    }

    /**
     * Compares float arrays within 0.001, so rounding in the factor and angle maths does not fail
     * the test.
     */
    private static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 1e-3f);
    }

    /**
     * True only when all three handle views, found by tag inside the overlay, are VISIBLE.
     */
    private static boolean handlesShown(View overlay) {
        return overlay.findViewWithTag("iv_border").getVisibility() == View.VISIBLE
                && overlay.findViewWithTag("iv_scale").getVisibility() == View.VISIBLE
                && overlay.findViewWithTag("iv_delete").getVisibility() == View.VISIBLE;
    }

    /**
     * Checks GONE rather than just not VISIBLE, so a handle left INVISIBLE fails the check.
     */
    private static boolean handlesHidden(View overlay) {
        return overlay.findViewWithTag("iv_border").getVisibility() == View.GONE
                && overlay.findViewWithTag("iv_scale").getVisibility() == View.GONE
                && overlay.findViewWithTag("iv_delete").getVisibility() == View.GONE;
    }

    @Test
    public void touchingAStickerSelectsItAndDeselectHidesEveryOverlay() {
        RelativeLayout layout = screen();
        // These activities are built but not set up; they only supply contexts for the overlays.
        StickersAct stickers = Robolectric.buildActivity(StickersAct.class).get();
        TextActivity texts = Robolectric.buildActivity(TextActivity.class).get();
        // As StickersAct and TextActivity build them over HomeActivity.imageLayout.
        LayerContainer stickerEditor = new LayerContainer(stickers, layout);
        LayerContainer homeContainer = new LayerContainer(texts, layout);
        StickerView first = new StickerView(stickers, stickerEditor);
        StickerView second = new StickerView(stickers, stickerEditor);
        OverlayView text = new OverlayView(texts, homeContainer);
        // Every overlay is 350x350 at the layout's top-left, so all three cover the touch point
        // (100,100); text is added last and starts on top.
        for (View overlay : new View[]{first, second, text}) {
            layout.addView(overlay, new RelativeLayout.LayoutParams(350, 350));
        }
        // Only second gets the touch listener; the assertions below expect the touch to select it,
        // hide the other overlays' handles and raise it.
        second.setOnTouchListener(new HomeTouchListener(second));
        // Runs the main-looper work queued while the views were added, before the touch is sent.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        layout.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(handlesShown(second));
        assertTrue(handlesHidden(first));
        assertTrue(handlesHidden(text));
        // The last child is drawn on top, so the selected sticker is expected to be moved above
        // the text overlay that was added after it.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) == second);

        // Before saving, HomeActivity hides every overlay's handles.
        homeContainer.deselect();
        // Deselect on the home container also hides the handles of second, which was built with
        // the sticker container.
        assertTrue(handlesHidden(second));
    }

    @Test
    public void seekBarProgressPicksColourAlongTheStrip() {
        RelativeLayout layout = screen();
        ColorPickerSeekBar picker = new ColorPickerSeekBar(layout.getContext(), null);
        final List<Integer> colours = new ArrayList<>();
        picker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                colours.add(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 255 is expected to give pure red and 306 rgb(255,51,0), so each step past 255 raises
        // green by one; the maximum gives white and 0 gives black.
        picker.setProgress(255);
        picker.setProgress(255 + 51);
        picker.setProgress(picker.getMax());
        picker.setProgress(0);
        // The listener records one colour per setProgress call in call order, so indexes 0 to 3
        // match the four calls above.
        assertEquals(Color.RED, (int) colours.get(0));
        assertEquals(Color.rgb(255, 51, 0), (int) colours.get(1));
        assertEquals(Color.WHITE, (int) colours.get(2));
        assertEquals(Color.BLACK, (int) colours.get(3));
    }

    /**
     * Native graphics mode makes draw() rasterise real pixels into the bitmap, so corner pixels
     * can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slotsDrawWithCornersRoundedByCornerValue() {
        ZoomableRelativeLayout slot = new ZoomableRelativeLayout(screen().getContext(), null);
        slot.setImageDrawable(new ColorDrawable(Color.RED));
        slot.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // Measured and laid out by hand at 100x100, because the slot is never attached to a
        // window.
        slot.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slot.layout(0, 0, 100, 100);
        // cornerValue is static and shared by every slot; restoring it in finally keeps other
        // tests unaffected even when an assertion fails.
        float saved = ZoomableRelativeLayout.cornerValue;
        try {
            ZoomableRelativeLayout.cornerValue = 30;
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            slot.draw(new Canvas(bitmap));
            // With radius 30, pixel (1,1) lies outside the rounded corner and stays transparent,
            // while the centre and the top-edge midpoint (50,1) lie inside the shape and are drawn
            // red.
            assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
            assertEquals(Color.RED, bitmap.getPixel(50, 50));
            assertEquals(Color.RED, bitmap.getPixel(50, 1));
        } finally {
            ZoomableRelativeLayout.cornerValue = saved;
        }
    }
}
