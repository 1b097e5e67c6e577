/*
 * Builds the grid-editor state that the fragment tests start from. The constructor fills the nine
 * static CollageState bitmap fields, clears the FlagState flags and launches HomeActivity with
 * "tell" set to the photo count. After that, show picks a chooser item through showFragment and
 * returns the fragment placed in the editor's container. slot and corner look up the k-th photo
 * view or drop-target view inside that fragment, so every test reads the same ids whatever the
 * layout.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;

/**
 * The grid editor as the photo picker leaves it: N photos in CollageState, HomeActivity started
 * with "tell" = N, and a layout picked from the chooser (HomeActivity.showFragment).
 */
class CollageScreen {
    /** (group, item) → fragment class, package relative to the app's package. */
    static final String[][] CLASSES = {
            {"fragments.FirstFrameFragment", "fragments.SecondFrameZoomFragment", "fragments.ThirdFrameFragment", "fragments.ForthFrameZoomFragment", "fragments.PhotoFrameFragmentAlt", "fragments.ZoomPanFragment", "fragments.SeventhFrameFragment", "fragments.ZoomableImageFragment", "fragments.NinthFrameZoomFragment", "fragments.TenthFrameFragment", "fragments.PhotoFrameFragment", "fragments.ZoomPanPhotoFragment", "fragments.ZoomPanFrameFragment", "fragments.FourthFrameZoomFragment", "fragments.FifthFrameFragment", "fragments.ZoomPanFragmentAlt", "fragments.SeventeenthFrameFragment", "fragments.TextEditFragment", "fragments.TextEditorFragment", "fragments.TextEditFragment2"},
            {"fragments2.CollageFragment4", "fragments2.SecondGridFragment", "fragments2.CollageFragment6", "fragments2.CollageFrameFragment2", "fragments2.CollageFragment2", "fragments2.DoublePhotoFragment", "fragments2.DualImageFragment", "fragments2.CollageFragment", "fragments2.CollageEditFragment", "fragments2.Double10Fragment", "fragments2.CollageFrameFragment", "fragments2.CollageFragment7", "fragments2.CollageEditorFragment", "fragments2.ImageDivisionFragment", "fragments2.CollageFragment3", "fragments2.CollageFragment5", "fragments2.DualImageFragment2", "fragments2.TextEditFragment", "fragments2.TextEditFragment2", "fragments2.TextEditFragment3"},
            {"touch.CollageTouchFragment", "touch.TripleImageFragment", "touch.TripleCollageFragment5", "touch.Triple4Fragment", "touch.TripleFrameFragment3", "touch.TripleFrameFragment4", "touch.DivisionFragment", "touch.TripleDivisionFragment2", "touch.Triple9Fragment", "touch.TripleDivisionFragment", "touch.TripleCollageFragment", "touch.CollageZoomFragment", "touch.Triple13Fragment", "touch.TripleCollageFragment3", "touch.TripleFrameFragment", "touch.TripleCollageFragment4", "touch.TripleFrameFragment2", "touch.TextFragment", "touch.TextEditFragment", "touch.TextEditorFragment"},
            {"fragments3.CollageFourFragment", "fragments3.FourDivisionFragment", "fragments3.CollageFragment4", "fragments3.FourFrameFragment", "fragments3.CollageFragment6", "fragments3.CollageFragment7", "fragments3.CollageFragment8", "fragments3.FourFrameFragment2", "fragments3.ImageCollageFragment", "fragments3.FourGridFragment", "fragments3.CollageFragment", "fragments3.CollageFragment2", "fragments3.CollageFragment3", "fragments3.FourCollageFragment", "fragments3.DivisionFragment", "fragments3.FourGridFragment2", "fragments3.CollageGridFragment", "fragments3.CollageEditFragment", "fragments3.PhotoEditFragment", "fragments3.TextCollageFragment"},
            {"fragments4.CollageFragment3", "fragments4.CollageFragment5", "fragments4.CollageFragment6", "fragments4.CollageFragment7", "fragments4.CollageEditorFragment", "fragments4.CollageFragment8", "fragments4.CollageFragment9", "fragments4.CollageFragment10", "fragments4.TouchCollageFragment2", "fragments4.TouchCollageFragment", "fragments4.ImageEditFragment", "fragments4.ImageGridFragment", "fragments.Five13Fragment", "fragments4.ImageGridFragment2", "fragments4.CollageFragment", "fragments4.DivisionFragment2", "fragments4.CollageGridFragment", "fragments4.TextEditFragment", "fragments4.CollageFragment2", "fragments4.CollageFragment4"},
            {"division.DivisionFragment3", "division.DivisionFragment4", "division.GridFragment", "division.CollageFragment3", "division.ImageGridFragment", "division.CollageFragment4", "division.CollageFragment5", "division.DivisionCollageFragment", "division.ImageCollageFragment", "division.ImageDivisionFragment", "division.CollageFragment", "division.DivisionFragment", "division.CollageFrameFragment", "division.SixFrameCollageFragment", "division.CollageFragment2", "division.CollageGridFragment", "division.ImageDivisionFragment2", "division.DivisionFragment2", "division.TextEditFragment", "division.SixFrameCollageFragment2"},
            {"fragments5.ImageGridFragment", "fragments5.SevenFrameCollageFragment", "fragments5.CollageFragment6", "fragments5.CollageFragment7", "fragments5.CollageFragment8", "fragments5.ImageDivisionFragment2", "fragments5.CollageGridFragment", "fragments5.GridFragment", "fragments5.GridFragment2", "fragments5.CollageEditorFragment", "fragments5.CollageFragment", "fragments5.CollageTouchFragment", "fragments5.ImageDivisionFragment", "fragments5.CollageSlotFragment", "fragments5.CollageFragment2", "fragments5.CollageFragment3", "fragments5.PhotoGridFragment", "fragments5.CollageFragment4", "fragments5.CollageEditFragment", "fragments5.CollageFragment5"},
            {"touch2.CollageZoomFragment", "touch2.EightGridFragment", "touch2.CollageFragment6", "touch2.EightFrameFragment", "touch2.EightFrameFragment2", "touch2.CollageFragment8", "touch2.CollageFragment9", "touch2.GridTouchFragment", "touch2.CollageFragment10", "touch2.ImageGridFragment", "touch2.GridCollageFragment", "touch2.CollageFragment", "touch2.PhotoEditFragment", "touch2.DivisionFragment", "touch2.CollageFragment2", "touch2.CollageFragment3", "touch2.CollageFragment4", "touch2.TextEditFragment", "touch2.CollageEditFragment", "touch2.CollageFragment5"},
            {"grid.CollageFragment6", "grid.CollageFragment7", "grid.NineGridFragment2", "grid.GridFragment6", "grid.NineGridFragment3", "grid.PhotoGridFragment", "grid.NineGridFragment4", "grid.GridFragment4", "grid.GridFragment5", "grid.GridFragment", "grid.NineGridFragment", "grid.CollageFragment", "grid.CollageFragment2", "grid.CollageEditorFragment", "grid.CollageFragment3", "grid.CollageFragment4", "grid.GridFragment2", "grid.CollageEditFragment", "grid.CollageFragment5", "grid.CollageGridFragment"},
    };
    /**
     * Ids of photo slots 1 to 9, indexed by k - 1; every layout uses these same ids for its
     * photos.
     */
    static final int[] SLOTS = {R.id.image_division2_firstframe_1, R.id.image_division2_firstframe_2,
            R.id.image_division2_firstframe_3, R.id.image_division2_firstframe_4, R.id.image_division2_firstframe_5,
            R.id.image_division2_firstframe_6, R.id.image_division2_firstframe_7, R.id.image_division2_firstframe_8,
            R.id.image_division2_firstframe_9};
    /**
     * Ids of the drop-target corners matching each slot, also indexed by k - 1.
     */
    static final int[] CORNERS = {R.id.image_division2_secondframe_corner, R.id.image_division2_secondframe_corner1,
            R.id.image_division2_secondframe_corner2, R.id.image_division2_secondframe_corner3,
            R.id.image_division2_secondframe_corner4, R.id.image_division2_secondframe_corner5,
            R.id.image_division2_secondframe_corner6, R.id.image_division2_secondframe_corner7,
            R.id.image_division2_secondframe_corner8};

    /**
     * The bitmaps handed to CollageState, kept so that tests can compare slot contents by
     * identity; entries at n and beyond stay null.
     */
    final Bitmap[] photos = new Bitmap[9];
    final HomeActivity activity;

    /** Picks N photos (one solid colour each) and opens the editor for them. */
    CollageScreen(int n) {
        // One distinct colour per photo, so that the nine bitmaps also differ in content.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
                Color.GRAY, Color.BLACK, Color.WHITE};
        // For n = 3, entries 0 to 2 become 40x30 solid red, green and blue, and entries 3 to 8 are
        // null.
        for (int i = 0; i < 9; i++) {
            photos[i] = i < n ? Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888) : null;
            if (photos[i] != null) photos[i].eraseColor(colours[i]);
        }
        // All nine static fields are written on every construction, including the nulls. This
        // stops photos left over from an earlier screen in the same JVM from filling extra slots.
        CollageState.bitmapSlotA = photos[0];
        CollageState.bitmapSlotBLower = photos[1];
        CollageState.bitmapSlotC = photos[2];
        CollageState.bitmapSlotD = photos[3];
        CollageState.bitmapSlotE = photos[4];
        CollageState.bitmapSlotF = photos[5];
        CollageState.bitmapSlotG = photos[6];
        CollageState.bitmapSlotH = photos[7];
        CollageState.bitmapSlotI = photos[8];
        // Every flag is cleared so that each screen starts from the same flag state.
        FlagState.flagA = FlagState.flagB = FlagState.flagC = FlagState.flagD = FlagState.flagE = false;
        // "tell" carries the photo count, as the picker passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tell", n);
        // setup() takes the activity through create, start and resume so that fragments can be
        // shown.
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs work that startup posted to the main looper before any test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item 1..20 of the group in the chooser, as its click does: showFragment(group, position % 3, position / 3). */
    Fragment show(int group, int item) {
        // Converts the 1-based item to a zero-based position and then into a column and a row:
        // item 1 gives (0, 0), item 5 gives (1, 1) and item 20 gives (1, 6).
        activity.showFragment(group, (item - 1) % 3, (item - 1) / 3);
        // The fragment transaction is queued until the looper runs, so it idles before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is read back from the container, so the result is whichever fragment
        // showFragment put there.
        return activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /**
     * k is 1-based, from 1 to 9. The result is null when the layout has no such slot, and k = 10
     * throws.
     */
    static View slot(Fragment f, int k) {
        return f.getView().findViewById(SLOTS[k - 1]);
    }

    /**
     * Same indexing as slot, giving the drop-target view paired with slot k.
     */
    static View corner(Fragment f, int k) {
        return f.getView().findViewById(CORNERS[k - 1]);
    }
}
