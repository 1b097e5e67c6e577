/*
 * Opens the caption dialogs of the text layouts, items 18 to 20, and checks that text, font and
 * colour come back to the caption and that a font scrolled into view can be picked. Each tap on a
 * caption runs on the main looper and then ShadowDialog.getLatestDialog returns the dialog it
 * opened. That is why each dialog is dismissed before the next caption is tapped.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTypeface;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Default screen of 360x640dp; the second test overrides it with a short screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class TextDialogTest {

    /** Item 18 of the three-photo group: tap the caption, type, pick font 3 and red, Done: the caption takes all three. */
    @Test
    public void captionTakesTextFontAndColourFromTheDialog() {
        CollageScreen screen = new CollageScreen(3);
        // Item 18 of group 3 maps to showFragment(3, 2, 5).
        Fragment f = screen.show(3, 18);
        TextView caption = (TextView) f.getView().findViewById(R.id.textview3_1);
        caption.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.text_enter)).setText("Hello");
        GridView fonts = (GridView) dialog.findViewById(R.id.gridView);
        // All eight font cells are laid out on this screen height.
        assertEquals(8, fonts.getChildCount());
        // Position 2 is the third cell, which is expected to load fonts/font3.ttf.
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        ((ColorPickerSeekBar) dialog.findViewById(R.id.picker123)).setProgress(255); // red on the strip
        // The preview mirrors the typed text before Done is pressed.
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.preview)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Done closes the dialog and copies the text, colour and typeface to the caption.
        assertFalse(dialog.isShowing());
        assertEquals("Hello", caption.getText().toString());
        assertEquals(Color.RED, caption.getCurrentTextColor());
        // Robolectric's typeface shadow records the asset path the font was created from.
        assertEquals("fonts/font3.ttf",
                ((ShadowTypeface) Shadow.extract(caption.getTypeface())).getFontDescription().getFamilyName());
    }

    /**
     * Items 18-20 of every group on a short screen, where the dialog's font grid shows one row: every
     * caption's dialog scrolled to the second row, and its second cell tapped, highlights that cell.
     */
    @Test
    @Config(qualifiers = "w640dp-h260dp")
    public void aFontScrolledIntoViewOnAShortScreenIsPicked() {
        for (int group = 1; group <= 9; group++) {
            CollageScreen screen = new CollageScreen(group);
            for (int item = 18; item <= 20; item++) {
                for (TextView caption : captions(screen.show(group, item).getView(), new ArrayList<TextView>())) {
                    caption.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    GridView fonts = (GridView) dialog.findViewById(R.id.gridView);
                    // Selecting the last font scrolls the grid; the idle gives the scroll time to
                    // settle.
                    fonts.setSelection(7);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    String where = "group " + group + " item " + item;
                    // The second row begins at position 4, so it is the only row visible.
                    assertEquals(where, 4, fonts.getFirstVisiblePosition());

                    // Child 1 of the visible row is the cell at position 5.
                    View cell = fonts.getChildAt(1);
                    fonts.performItemClick(cell, 5, 5);

                    // The tapped cell must take the highlight colour, even though it was scrolled
                    // in rather than laid out first.
                    assertEquals(where, caption.getResources().getColor(R.color.DeepSkyBlue),
                            ((ColorDrawable) cell.getBackground()).getColor());
                    // Dismissed so that the next caption's dialog becomes the latest one.
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Collects in depth-first order every TextView that has a click listener, the root included;
     * these are the captions that open the dialog.
     */
    private static List<TextView> captions(View view, List<TextView> found) {
        if (view instanceof TextView && view.hasOnClickListeners()) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) captions(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
