/*
 * Replays a long press and a full drag on slot 1 of every multi-photo layout, then checks that the
 * photos in slots 1 and 2 swapped places. drag builds DragEvents reflectively, and deliver pushes
 * each one through the view root, as a real window would, so the fragment's own listeners handle
 * them. The events must go in the order started, location, drop, ended, as the platform sends
 * them.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * A fixed SDK and screen, so that the hidden methods reached by reflection exist and each layout
 * has a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class DragSwapTest {

    /** A DragEvent as the window delivers it (DragEvent has no public factory, so the hidden obtain is used). */
    private static DragEvent drag(int action, float x, float y, Object localState) throws Exception {
        // Picks the obtain overload with the most parameters, and fills each parameter by its
        // type.
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterTypes().length > obtain.getParameterTypes().length)) {
                obtain = m;
            }
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        // The first int takes the action and later ints take 0. The first float takes x, the
        // second takes y and later floats take 0. Booleans are false, Object parameters get the
        // local state, and any other type is left null.
        int ints = 0, floats = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) args[i] = ints++ == 0 ? action : 0;
            else if (types[i] == float.class) args[i] = floats == 0 ? x : floats == 1 ? y : 0f;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == Object.class) args[i] = localState;
            // The float counter is advanced after the branch, because the branch reads it to
            // choose between x, y and 0.
            if (types[i] == float.class) floats++;
        }
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, args);
    }

    /** Hands the event to the window, as the window manager does (ViewRootImpl.dispatchDragEvent, hidden). */
    private static void deliver(View inWindow, int action, float x, float y, Object localState) throws Exception {
        // Goes through the view's ViewRootImpl so that the event reaches the whole window tree,
        // not just one view.
        Method getRoot = View.class.getDeclaredMethod("getViewRootImpl");
        getRoot.setAccessible(true);
        Object viewRoot = getRoot.invoke(inWindow);
        Method dispatch = viewRoot.getClass().getDeclaredMethod("dispatchDragEvent", DragEvent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(viewRoot, drag(action, x, y, localState));
        // Idles so that anything the drag handlers posted runs before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if the slot holds no BitmapDrawable, which makes a slot left empty fail loudly.
     */
    private static Object bitmapOf(View slot) {
        return ((BitmapDrawable) ((ImageView) slot).getDrawable()).getBitmap();
    }

    /**
     * In every multi-photo layout: long press slot 1, drag it over slot 2's corner (it lights up),
     * drop: the two photos trade places, and when the drag ends slot 1 is cropped afresh.
     */
    @Test
    public void slotDroppedOnAnotherSlotsCornerSwapsTheTwoPhotos() throws Exception {
        // Starts at group 2 because a swap needs at least two photos.
        for (int group = 2; group <= 9; group++) {
            CollageScreen screen = new CollageScreen(group);
            for (int item = 1; item <= 20; item++) {
                String at = "group " + group + " item " + item;
                Fragment f = screen.show(group, item);
                ImageView first = (ImageView) CollageScreen.slot(f, 1);
                View second = CollageScreen.slot(f, 2);
                View target = CollageScreen.corner(f, 2);

                long t = SystemClock.uptimeMillis();
                // A finger goes down at (5, 5) in slot 1's own coordinates.
                first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                // Idles 100 ms past the long-press timeout so that the pending long-press callback
                // fires.
                ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
                assertEquals(at, HapticFeedbackConstants.LONG_PRESS, shadowOf(first).lastHapticFeedbackPerformed());
                // After the long press the slot is expected in MATRIX mode, ready to be dragged.
                assertEquals(at, ImageView.ScaleType.MATRIX, first.getScaleType());
                int[] c = new int[2];
                target.getLocationInWindow(c);
                // The centre of corner 2 in window coordinates, which is the frame the delivered
                // DragEvents use.
                float x = c[0] + target.getWidth() / 2f, y = c[1] + target.getHeight() / 2f;
                // The local state is the dragged view, so the receiving side can tell which slot
                // the drag came from.
                deliver(first, DragEvent.ACTION_DRAG_STARTED, 0, 0, first);
                deliver(first, DragEvent.ACTION_DRAG_LOCATION, x, y, first);
                // A non-null background on the corner shows it is lit while the drag is over it.
                assertNotNull(at + " corner 2 lit", target.getBackground());
                deliver(first, DragEvent.ACTION_DROP, x, y, first);
                deliver(first, DragEvent.ACTION_DRAG_ENDED, 0, 0, first);

                // Identity checks: slot 1 now holds photo 2 and slot 2 holds photo 1.
                assertSame(at, screen.photos[1], bitmapOf(first));
                assertSame(at, screen.photos[0], bitmapOf(second));
                // Ending the drag must return slot 1 to CENTER_CROP.
                assertEquals(at, ImageView.ScaleType.CENTER_CROP, first.getScaleType());
            }
        }
    }
}
