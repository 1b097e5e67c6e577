/*
 * Checks the layout chooser of the grid editor when it holds three photos. It checks how many
 * pages the chooser has and that tapping a thumbnail swaps the collage fragment for the chosen
 * layout while every picked photo stays on screen. It also checks that an editor rebuilt by
 * recreate holds a single layout and a chooser that still works. Each test runs after
 * GridFlow.freshProcess and GridFlow.hintSeen and picks layouts through the choose helper.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The layout chooser under the collage: 20 thumbnails per photo count, three per page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LayoutChooserTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    /** Pages the chooser to PAGE and taps its thumbnail at POSITION (0..2). */
    private static void choose(HomeActivity home, int page, int position) throws Exception {
        // Chooser pages are found by the "android:switcher:<pager id>:<page>" tag that
        // FragmentPagerAdapter gives its fragments, so the page is made current and given time to
        // attach first; POSITION is the child index inside that page's GridView.
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager3);
        pager.setCurrentItem(page, false);
        Device.runFor(50);
        GridFragment chooserPage = (GridFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager3 + ":" + page);
        GridView thumbnails = (GridView) chooserPage.getView().findViewById(R.id.gridView3);
        View cell = thumbnails.getChildAt(position);
        thumbnails.performItemClick(cell, position, position);
        Device.runFor(1200);
    }

    @Test
    public void aTappedThumbnailReplacesTheLayout() throws Exception {
        List<Bitmap> picked = GridFlow.pickPhotos(3);
        HomeActivity home = GridFlow.open(3);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager3);
        // Twenty layouts at three per page need seven pages (20 / 3, rounded up).
        assertEquals(7, pager.getAdapter().getCount());

        // Page 2, cell 2 is the ninth thumbnail (2 * 3 + 2 + 1), tagged "3f9"; the first layout,
        // "3f1", must be gone.
        choose(home, 2, 2);

        Fragment shown = home.getFragmentManager().findFragmentByTag("3f9");
        assertNotNull(shown);
        assertEquals(bramevia.photography.photo_collage_photo_editor.touch.Triple9Fragment.class, shown.getClass());
        assertNull(home.getFragmentManager().findFragmentByTag("3f1"));
        List<Bitmap> onScreen = GridFlow.shownBitmaps(home.findViewById(R.id.fragment_layout));
        for (Bitmap photo : picked) {
            assertTrue(onScreen.contains(photo));
        }
        Device.snapshot(home, "grids/chooser-3-9");
    }

    @Test
    public void aRecreatedEditorKeepsOneLayoutAndAWorkingChooser() throws Exception {
        GridFlow.pickPhotos(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tell", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible().recreate().get();
        Device.runFor(100);
        // Exactly one child is expected, so the recreated activity must not stack a second layout
        // on the restored one.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_layout)).getChildCount());

        // Page 0, cell 1 is the second thumbnail (0 * 3 + 1 + 1), tagged "3f2".
        choose(home, 0, 1);
        assertNotNull(home.getFragmentManager().findFragmentByTag("3f2"));
    }
}
