package bramevia.photography.photo_collage_photo_editor.Grids_Page;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.CustomProgressBar;
import bramevia.photography.photo_collage_photo_editor.group1.Item1Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item2Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item3Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item4Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item5Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item6Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item7Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item8Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item9Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item10Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item11Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item12Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item13Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item14Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item15Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item16Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item17Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item18Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item19Fragment;
import bramevia.photography.photo_collage_photo_editor.group1.Item20Fragment;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;

import java.io.File;

/**
 * Hosts the grid page. It shows one of up to 180 fragments in fragment_layout: 9 groups of 20
 * items. It also holds the static state that onBackPressed resets on the way out.
 */
public class HomeActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener,
        DashSpinner.SpinnerListener {


    /**
     * Static, so it outlives this activity in the process. onBackPressed puts it back to 1.0 so
     * the next visit starts unzoomed.
     */
    public static float zoomFactor = 1.0F;
    /**
     * Static flag cleared by onBackPressed before finish, so a later visit does not inherit it.
     */
    public static boolean isEditing = false;

    /**
     * Static view reference. onBackPressed reads it in panel mode, so it must be set before that
     * mode can be reached.
     */
    public static RelativeLayout overlayLayout;

    /**
     * Animation run on overlayLayout when the panel is closed by a back press.
     */
    public static Animation overlayAnimation;

    /**
     * Every transaction in showFragment starts from this. It must be non-null before showFragment
     * is called, or the first beginTransaction throws. Being static, one value is shared by every
     * instance of this activity.
     */
    static FragmentManager fragmentManager;

    int pendingIndex;
    /**
     * Mode codes compared against currentMode. They only need to differ from each other and from
     * 0, because 0 is the "no mode" value onBackPressed writes.
     */
    private int modeMain = 1, modePanel = 4, modeTools = 5, modeStart = 23, modeCrop = 24;
    /**
     * Filter and text are grouped with tools and crop in onBackPressed: in those modes a back
     * press leaves the title's visibility alone.
     */
    private int modeFilter = 26, modeText = 13;
    private RelativeLayout panelLayout;
    TextView titleView;
    /**
     * Static, so its value survives this activity and is shared by all instances. onBackPressed
     * branches on it before deciding whether to finish.
     */
    public static int currentMode;

    /**
     * May be null. onBackPressed checks for null and for isShowing before dismissing it.
     */
    public static CustomProgressBar progressView;
    public static Context appContext;

    private Animation panelAnimation;
    /**
     * Starts and ends with a slash because backgroundExists places it between the storage root and
     * the file name. For example, root "/storage/x" and name "7" give
     * "/storage/x/CollagePhotoEditor/.backgrounds/7.png".
     */
    private String backgroundDir = "/CollagePhotoEditor/.backgrounds/";
    public boolean enabledFlag = true, visibleFlag = true;
    public static boolean isActive;


    // Puts the fragment of the given group and position into fragment_layout, tagged "<group>f<index>".
    public void showFragment(int bgs, int bg, int transparency) {

        // bgs picks the package, from group1 here to group9 below. A bgs outside 1 to 9 matches no
        // branch, and the call commits nothing.
        if (bgs == 1) {
            // Within a group, the item number is transparency * 3 + bg + 1. With transparency 0,
            // bg 0 to 2 give items 1 to 3.
            if (transparency == 0) {
                if (bg == 0) {

                    // A new fragment instance is created on every call. Showing the same item
                    // twice replaces it with a fresh one rather than reusing the old one.
                    Fragment fragment = new Item1Fragment();
                    // Each branch opens its own transaction. Only one branch can match for a given
                    // call, so at most one commit happens per call.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace removes whatever fragment is currently in fragment_layout, so only
                    // one of these items is attached there at a time.
                    fragmentTransaction.replace(R.id.fragment_layout, fragment, "1f1");
                    // commit() schedules the transaction on the main thread instead of running it
                    // at once. A lookup by tag straight after this call may not find the fragment
                    // yet. Committing after the activity has saved its state throws
                    // IllegalStateException.
                    fragmentTransaction.commit();
                } else if (bg == 1) {
                    Fragment fragment2 = new Item2Fragment();
                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                    fragmentTransaction2.replace(R.id.fragment_layout, fragment2, "1f2");
                    fragmentTransaction2.commit();
                } else if (bg == 2) {
                    Fragment fragment3 = new Item3Fragment();
                    FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
                    fragmentTransaction3.replace(R.id.fragment_layout, fragment3, "1f3");
                    fragmentTransaction3.commit();
                }
            }
            // Separate ifs rather than else-if. Since transparency holds a single value, only one
            // of these blocks runs. transparency 1 gives items 4 to 6 (1 * 3 + 0 + 1 = 4).
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment4 = new Item4Fragment();
                    FragmentTransaction fragmentTransaction4 = fragmentManager.beginTransaction();
                    fragmentTransaction4.replace(R.id.fragment_layout, fragment4, "1f4");
                    fragmentTransaction4.commit();
                } else if (bg == 1) {
                    Fragment fragment5 = new Item5Fragment();
                    FragmentTransaction fragmentTransaction5 = fragmentManager.beginTransaction();
                    fragmentTransaction5.replace(R.id.fragment_layout, fragment5, "1f5");
                    fragmentTransaction5.commit();
                } else if (bg == 2) {
                    Fragment fragment6 = new Item6Fragment();
                    FragmentTransaction fragmentTransaction6 = fragmentManager.beginTransaction();
                    fragmentTransaction6.replace(R.id.fragment_layout, fragment6, "1f6");
                    fragmentTransaction6.commit();
                }
            }
            // transparency 2 gives items 7 to 9. For bg 1: 2 * 3 + 1 + 1 = 8.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment7 = new Item7Fragment();
                    FragmentTransaction fragmentTransaction7 = fragmentManager.beginTransaction();
                    fragmentTransaction7.replace(R.id.fragment_layout, fragment7, "1f7");
                    fragmentTransaction7.commit();
                } else if (bg == 1) {
                    Fragment pageFragment = new Item8Fragment();
                    FragmentTransaction fragmentTransaction8 = fragmentManager.beginTransaction();
                    fragmentTransaction8.replace(R.id.fragment_layout, pageFragment, "1f8");
                    fragmentTransaction8.commit();
                } else if (bg == 2) {
                    Fragment fragment8 = new Item9Fragment();
                    FragmentTransaction fragmentTransaction9 = fragmentManager.beginTransaction();
                    fragmentTransaction9.replace(R.id.fragment_layout, fragment8, "1f9");
                    fragmentTransaction9.commit();
                }
            }
            // transparency 3 gives items 10 to 12. For bg 1: 3 * 3 + 1 + 1 = 11, which is
            // Item11Fragment.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment9 = new Item10Fragment();
                    FragmentTransaction fragmentTransaction10 = fragmentManager.beginTransaction();
                    fragmentTransaction10.replace(R.id.fragment_layout, fragment9, "1f10");
                    fragmentTransaction10.commit();
                } else if (bg == 1) {
                    Fragment fragment10 = new Item11Fragment();
                    FragmentTransaction fragmentTransaction11 = fragmentManager.beginTransaction();
                    fragmentTransaction11.replace(R.id.fragment_layout, fragment10, "1f11");
                    fragmentTransaction11.commit();
                } else if (bg == 2) {
                    Fragment fragment11 = new Item12Fragment();
                    FragmentTransaction fragmentTransaction12 = fragmentManager.beginTransaction();
                    fragmentTransaction12.replace(R.id.fragment_layout, fragment11, "1f12");
                    fragmentTransaction12.commit();
                }
            }
            // transparency 4 gives items 13 to 15. For bg 0: 4 * 3 + 0 + 1 = 13.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment nextFragment = new Item13Fragment();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.fragment_layout, nextFragment, "1f12");
                    beginTransaction.commit();
                } else if (bg == 1) {
                    Fragment fragment12 = new Item14Fragment();
                    FragmentTransaction fragmentTransaction13 = fragmentManager.beginTransaction();
                    fragmentTransaction13.replace(R.id.fragment_layout, fragment12, "1f14");
                    fragmentTransaction13.commit();
                } else if (bg == 2) {
                    Fragment fragment13 = new Item15Fragment();
                    FragmentTransaction fragmentTransaction14 = fragmentManager.beginTransaction();
                    fragmentTransaction14.replace(R.id.fragment_layout, fragment13, "1f15");
                    fragmentTransaction14.commit();
                }
            }
            // transparency 5 gives items 16 to 18.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment14 = new Item16Fragment();
                    FragmentTransaction fragmentTransaction15 = fragmentManager.beginTransaction();
                    fragmentTransaction15.replace(R.id.fragment_layout, fragment14, "1f16");
                    fragmentTransaction15.commit();
                } else if (bg == 1) {
                    Fragment fragment15 = new Item17Fragment();
                    FragmentTransaction fragmentTransaction16 = fragmentManager.beginTransaction();
                    fragmentTransaction16.replace(R.id.fragment_layout, fragment15, "1f17");
                    fragmentTransaction16.commit();
                } else if (bg == 2) {
                    Fragment fragment16 = new Item18Fragment();
                    FragmentTransaction fragmentTransaction17 = fragmentManager.beginTransaction();
                    fragmentTransaction17.replace(R.id.fragment_layout, fragment16, "1f18");
                    fragmentTransaction17.commit();
                }
            }
            // transparency 6 has only two items, 19 and 20. bg 2 would give 6 * 3 + 2 + 1 = 21,
            // which has no branch, so nothing is committed. Any transparency above 6 or below 0
            // also commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment17 = new Item19Fragment();
                    FragmentTransaction fragmentTransaction18 = fragmentManager.beginTransaction();
                    fragmentTransaction18.replace(R.id.fragment_layout, fragment17, "1f19");
                    fragmentTransaction18.commit();
                } else if (bg == 1) {
                    Fragment fragment18 = new Item20Fragment();
                    FragmentTransaction fragmentTransaction19 = fragmentManager.beginTransaction();
                    fragmentTransaction19.replace(R.id.fragment_layout, fragment18, "1f20");
                    fragmentTransaction19.commit();
                }
            }

        }
        // Group 2 uses the same transparency/bg layout as group 1. Tags take the form "2f<item>".
        if (bgs == 2) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified because the group1 classes with the same simple names are
                    // the ones imported. A bare Item1Fragment here would build the group 1
                    // fragment.
                    Fragment fragment19 = new bramevia.photography.photo_collage_photo_editor.group2.Item1Fragment();
                    FragmentTransaction fragmentTransaction20 = fragmentManager.beginTransaction();
                    fragmentTransaction20.replace(R.id.fragment_layout, fragment19, "2f1");
                    fragmentTransaction20.commit();
                } else if (bg == 1) {
                    Fragment fragment20 = new bramevia.photography.photo_collage_photo_editor.group2.Item2Fragment();
                    FragmentTransaction fragmentTransaction21 = fragmentManager.beginTransaction();
                    fragmentTransaction21.replace(R.id.fragment_layout, fragment20, "2f2");
                    fragmentTransaction21.commit();
                } else if (bg == 2) {
                    Fragment fragment21 = new bramevia.photography.photo_collage_photo_editor.group2.Item3Fragment();
                    FragmentTransaction fragmentTransaction22 = fragmentManager.beginTransaction();
                    fragmentTransaction22.replace(R.id.fragment_layout, fragment21, "2f3");
                    fragmentTransaction22.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 2.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment22 = new bramevia.photography.photo_collage_photo_editor.group2.Item4Fragment();
                    FragmentTransaction fragmentTransaction23 = fragmentManager.beginTransaction();
                    fragmentTransaction23.replace(R.id.fragment_layout, fragment22, "2f4");
                    fragmentTransaction23.commit();
                } else if (bg == 1) {
                    Fragment fragment23 = new bramevia.photography.photo_collage_photo_editor.group2.Item5Fragment();
                    FragmentTransaction fragmentTransaction24 = fragmentManager.beginTransaction();
                    fragmentTransaction24.replace(R.id.fragment_layout, fragment23, "2f5");
                    fragmentTransaction24.commit();
                } else if (bg == 2) {
                    Fragment fragment24 = new bramevia.photography.photo_collage_photo_editor.group2.Item6Fragment();
                    FragmentTransaction fragmentTransaction25 = fragmentManager.beginTransaction();
                    fragmentTransaction25.replace(R.id.fragment_layout, fragment24, "2f6");
                    fragmentTransaction25.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 2.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment25 = new bramevia.photography.photo_collage_photo_editor.group2.Item7Fragment();
                    FragmentTransaction fragmentTransaction26 = fragmentManager.beginTransaction();
                    fragmentTransaction26.replace(R.id.fragment_layout, fragment25, "2f7");
                    fragmentTransaction26.commit();
                } else if (bg == 1) {
                    Fragment fragment26 = new bramevia.photography.photo_collage_photo_editor.group2.Item8Fragment();
                    FragmentTransaction fragmentTransaction27 = fragmentManager.beginTransaction();
                    fragmentTransaction27.replace(R.id.fragment_layout, fragment26, "2f8");
                    fragmentTransaction27.commit();
                } else if (bg == 2) {
                    Fragment fragment27 = new bramevia.photography.photo_collage_photo_editor.group2.Item9Fragment();
                    FragmentTransaction fragmentTransaction28 = fragmentManager.beginTransaction();
                    fragmentTransaction28.replace(R.id.fragment_layout, fragment27, "2f9");
                    fragmentTransaction28.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 2.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment28 = new bramevia.photography.photo_collage_photo_editor.group2.Item10Fragment();
                    FragmentTransaction fragmentTransaction29 = fragmentManager.beginTransaction();
                    fragmentTransaction29.replace(R.id.fragment_layout, fragment28, "2f10");
                    fragmentTransaction29.commit();
                } else if (bg == 1) {
                    Fragment fragment29 = new bramevia.photography.photo_collage_photo_editor.group2.Item11Fragment();
                    FragmentTransaction fragmentTransaction30 = fragmentManager.beginTransaction();
                    fragmentTransaction30.replace(R.id.fragment_layout, fragment29, "2f11");
                    fragmentTransaction30.commit();
                } else if (bg == 2) {
                    Fragment fragment30 = new bramevia.photography.photo_collage_photo_editor.group2.Item12Fragment();
                    FragmentTransaction fragmentTransaction31 = fragmentManager.beginTransaction();
                    fragmentTransaction31.replace(R.id.fragment_layout, fragment30, "2f12");
                    fragmentTransaction31.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 2.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment31 = new bramevia.photography.photo_collage_photo_editor.group2.Item13Fragment();
                    FragmentTransaction fragmentTransaction32 = fragmentManager.beginTransaction();
                    fragmentTransaction32.replace(R.id.fragment_layout, fragment31, "2f13");
                    fragmentTransaction32.commit();
                } else if (bg == 1) {
                    Fragment fragment32 = new bramevia.photography.photo_collage_photo_editor.group2.Item14Fragment();
                    FragmentTransaction fragmentTransaction33 = fragmentManager.beginTransaction();
                    fragmentTransaction33.replace(R.id.fragment_layout, fragment32, "2f14");
                    fragmentTransaction33.commit();
                } else if (bg == 2) {
                    Fragment fragment33 = new bramevia.photography.photo_collage_photo_editor.group2.Item15Fragment();
                    FragmentTransaction fragmentTransaction34 = fragmentManager.beginTransaction();
                    fragmentTransaction34.replace(R.id.fragment_layout, fragment33, "2f15");
                    fragmentTransaction34.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 2.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment34 = new bramevia.photography.photo_collage_photo_editor.group2.Item16Fragment();
                    FragmentTransaction fragmentTransaction35 = fragmentManager.beginTransaction();
                    fragmentTransaction35.replace(R.id.fragment_layout, fragment34, "2f16");
                    fragmentTransaction35.commit();
                } else if (bg == 1) {
                    Fragment fragment35 = new bramevia.photography.photo_collage_photo_editor.group2.Item17Fragment();
                    FragmentTransaction fragmentTransaction36 = fragmentManager.beginTransaction();
                    fragmentTransaction36.replace(R.id.fragment_layout, fragment35, "2f17");
                    fragmentTransaction36.commit();
                } else if (bg == 2) {
                    Fragment fragment36 = new bramevia.photography.photo_collage_photo_editor.group2.Item18Fragment();
                    FragmentTransaction fragmentTransaction37 = fragmentManager.beginTransaction();
                    fragmentTransaction37.replace(R.id.fragment_layout, fragment36, "2f18");
                    fragmentTransaction37.commit();
                }
            }
            // Only bg 0 and 1 (items 19 and 20) exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment37 = new bramevia.photography.photo_collage_photo_editor.group2.Item19Fragment();
                    FragmentTransaction fragmentTransaction38 = fragmentManager.beginTransaction();
                    fragmentTransaction38.replace(R.id.fragment_layout, fragment37, "2f19");
                    fragmentTransaction38.commit();
                } else if (bg == 1) {
                    Fragment fragment38 = new bramevia.photography.photo_collage_photo_editor.group2.Item20Fragment();
                    FragmentTransaction fragmentTransaction39 = fragmentManager.beginTransaction();
                    fragmentTransaction39.replace(R.id.fragment_layout, fragment38, "2f20");
                    fragmentTransaction39.commit();
                }
            }

        }


        // Group 3, with the same layout. Tags take the form "3f<item>".
        if (bgs == 3) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group3 class is used instead of the imported group1
                    // class of the same name.
                    Fragment fragment39 = new bramevia.photography.photo_collage_photo_editor.group3.Item1Fragment();
                    FragmentTransaction fragmentTransaction40 = fragmentManager.beginTransaction();
                    fragmentTransaction40.replace(R.id.fragment_layout, fragment39, "3f1");
                    fragmentTransaction40.commit();
                } else if (bg == 1) {
                    Fragment fragment40 = new bramevia.photography.photo_collage_photo_editor.group3.Item2Fragment();
                    FragmentTransaction fragmentTransaction41 = fragmentManager.beginTransaction();
                    fragmentTransaction41.replace(R.id.fragment_layout, fragment40, "3f2");
                    fragmentTransaction41.commit();
                } else if (bg == 2) {
                    Fragment fragment41 = new bramevia.photography.photo_collage_photo_editor.group3.Item3Fragment();
                    FragmentTransaction fragmentTransaction42 = fragmentManager.beginTransaction();
                    fragmentTransaction42.replace(R.id.fragment_layout, fragment41, "3f3");
                    fragmentTransaction42.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 3.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment42 = new bramevia.photography.photo_collage_photo_editor.group3.Item4Fragment();
                    FragmentTransaction fragmentTransaction43 = fragmentManager.beginTransaction();
                    fragmentTransaction43.replace(R.id.fragment_layout, fragment42, "3f4");
                    fragmentTransaction43.commit();
                } else if (bg == 1) {
                    Fragment fragment43 = new bramevia.photography.photo_collage_photo_editor.group3.Item5Fragment();
                    FragmentTransaction fragmentTransaction44 = fragmentManager.beginTransaction();
                    fragmentTransaction44.replace(R.id.fragment_layout, fragment43, "3f5");
                    fragmentTransaction44.commit();
                } else if (bg == 2) {
                    Fragment fragment44 = new bramevia.photography.photo_collage_photo_editor.group3.Item6Fragment();
                    FragmentTransaction fragmentTransaction45 = fragmentManager.beginTransaction();
                    fragmentTransaction45.replace(R.id.fragment_layout, fragment44, "3f6");
                    fragmentTransaction45.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 3.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment45 = new bramevia.photography.photo_collage_photo_editor.group3.Item7Fragment();
                    FragmentTransaction fragmentTransaction46 = fragmentManager.beginTransaction();
                    fragmentTransaction46.replace(R.id.fragment_layout, fragment45, "3f7");
                    fragmentTransaction46.commit();
                } else if (bg == 1) {
                    Fragment fragment46 = new bramevia.photography.photo_collage_photo_editor.group3.Item8Fragment();
                    FragmentTransaction fragmentTransaction47 = fragmentManager.beginTransaction();
                    fragmentTransaction47.replace(R.id.fragment_layout, fragment46, "3f8");
                    fragmentTransaction47.commit();
                } else if (bg == 2) {
                    Fragment fragment47 = new bramevia.photography.photo_collage_photo_editor.group3.Item9Fragment();
                    FragmentTransaction fragmentTransaction48 = fragmentManager.beginTransaction();
                    fragmentTransaction48.replace(R.id.fragment_layout, fragment47, "3f9");
                    fragmentTransaction48.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 3.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment48 = new bramevia.photography.photo_collage_photo_editor.group3.Item10Fragment();
                    FragmentTransaction fragmentTransaction49 = fragmentManager.beginTransaction();
                    fragmentTransaction49.replace(R.id.fragment_layout, fragment48, "3f10");
                    fragmentTransaction49.commit();
                } else if (bg == 1) {
                    Fragment fragment49 = new bramevia.photography.photo_collage_photo_editor.group3.Item11Fragment();
                    FragmentTransaction fragmentTransaction50 = fragmentManager.beginTransaction();
                    fragmentTransaction50.replace(R.id.fragment_layout, fragment49, "3f11");
                    fragmentTransaction50.commit();
                } else if (bg == 2) {
                    Fragment fragment50 = new bramevia.photography.photo_collage_photo_editor.group3.Item12Fragment();
                    FragmentTransaction fragmentTransaction51 = fragmentManager.beginTransaction();
                    fragmentTransaction51.replace(R.id.fragment_layout, fragment50, "3f12");
                    fragmentTransaction51.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 3.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment51 = new bramevia.photography.photo_collage_photo_editor.group3.Item13Fragment();
                    FragmentTransaction fragmentTransaction52 = fragmentManager.beginTransaction();
                    fragmentTransaction52.replace(R.id.fragment_layout, fragment51, "3f13");
                    fragmentTransaction52.commit();
                } else if (bg == 1) {
                    Fragment fragment52 = new bramevia.photography.photo_collage_photo_editor.group3.Item14Fragment();
                    FragmentTransaction fragmentTransaction53 = fragmentManager.beginTransaction();
                    fragmentTransaction53.replace(R.id.fragment_layout, fragment52, "3f14");
                    fragmentTransaction53.commit();
                } else if (bg == 2) {
                    Fragment fragment53 = new bramevia.photography.photo_collage_photo_editor.group3.Item15Fragment();
                    FragmentTransaction fragmentTransaction54 = fragmentManager.beginTransaction();
                    fragmentTransaction54.replace(R.id.fragment_layout, fragment53, "3f15");
                    fragmentTransaction54.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 3.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment54 = new bramevia.photography.photo_collage_photo_editor.group3.Item16Fragment();
                    FragmentTransaction fragmentTransaction55 = fragmentManager.beginTransaction();
                    fragmentTransaction55.replace(R.id.fragment_layout, fragment54, "3f16");
                    fragmentTransaction55.commit();
                } else if (bg == 1) {
                    Fragment fragment55 = new bramevia.photography.photo_collage_photo_editor.group3.Item17Fragment();
                    FragmentTransaction fragmentTransaction56 = fragmentManager.beginTransaction();
                    fragmentTransaction56.replace(R.id.fragment_layout, fragment55, "3f17");
                    fragmentTransaction56.commit();
                } else if (bg == 2) {
                    Fragment fragment56 = new bramevia.photography.photo_collage_photo_editor.group3.Item18Fragment();
                    FragmentTransaction fragmentTransaction57 = fragmentManager.beginTransaction();
                    fragmentTransaction57.replace(R.id.fragment_layout, fragment56, "3f18");
                    fragmentTransaction57.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment57 = new bramevia.photography.photo_collage_photo_editor.group3.Item19Fragment();
                    FragmentTransaction fragmentTransaction58 = fragmentManager.beginTransaction();
                    fragmentTransaction58.replace(R.id.fragment_layout, fragment57, "3f19");
                    fragmentTransaction58.commit();
                } else if (bg == 1) {
                    Fragment fragment58 = new bramevia.photography.photo_collage_photo_editor.group3.Item20Fragment();
                    FragmentTransaction fragmentTransaction59 = fragmentManager.beginTransaction();
                    fragmentTransaction59.replace(R.id.fragment_layout, fragment58, "3f20");
                    fragmentTransaction59.commit();
                }
            }
        }
        // Group 4, with the same layout. Tags take the form "4f<item>".
        if (bgs == 4) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group4 class is used instead of the imported group1
                    // class.
                    Fragment fragment59 = new bramevia.photography.photo_collage_photo_editor.group4.Item1Fragment();
                    FragmentTransaction fragmentTransaction60 = fragmentManager.beginTransaction();
                    fragmentTransaction60.replace(R.id.fragment_layout, fragment59, "4f1");
                    fragmentTransaction60.commit();
                } else if (bg == 1) {
                    Fragment fragment60 = new bramevia.photography.photo_collage_photo_editor.group4.Item2Fragment();
                    FragmentTransaction fragmentTransaction61 = fragmentManager.beginTransaction();
                    fragmentTransaction61.replace(R.id.fragment_layout, fragment60, "4f2");
                    fragmentTransaction61.commit();
                } else if (bg == 2) {
                    Fragment fragment61 = new bramevia.photography.photo_collage_photo_editor.group4.Item3Fragment();
                    FragmentTransaction fragmentTransaction62 = fragmentManager.beginTransaction();
                    fragmentTransaction62.replace(R.id.fragment_layout, fragment61, "4f3");
                    fragmentTransaction62.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 4.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment62 = new bramevia.photography.photo_collage_photo_editor.group4.Item4Fragment();
                    FragmentTransaction fragmentTransaction63 = fragmentManager.beginTransaction();
                    fragmentTransaction63.replace(R.id.fragment_layout, fragment62, "4f4");
                    fragmentTransaction63.commit();
                } else if (bg == 1) {
                    Fragment fragment63 = new bramevia.photography.photo_collage_photo_editor.group4.Item5Fragment();
                    FragmentTransaction fragmentTransaction64 = fragmentManager.beginTransaction();
                    fragmentTransaction64.replace(R.id.fragment_layout, fragment63, "4f5");
                    fragmentTransaction64.commit();
                } else if (bg == 2) {
                    Fragment fragment64 = new bramevia.photography.photo_collage_photo_editor.group4.Item6Fragment();
                    FragmentTransaction fragmentTransaction65 = fragmentManager.beginTransaction();
                    fragmentTransaction65.replace(R.id.fragment_layout, fragment64, "4f6");
                    fragmentTransaction65.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 4.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment65 = new bramevia.photography.photo_collage_photo_editor.group4.Item7Fragment();
                    FragmentTransaction fragmentTransaction66 = fragmentManager.beginTransaction();
                    fragmentTransaction66.replace(R.id.fragment_layout, fragment65, "4f7");
                    fragmentTransaction66.commit();
                } else if (bg == 1) {
                    Fragment fragment66 = new bramevia.photography.photo_collage_photo_editor.group4.Item8Fragment();
                    FragmentTransaction fragmentTransaction67 = fragmentManager.beginTransaction();
                    fragmentTransaction67.replace(R.id.fragment_layout, fragment66, "4f8");
                    fragmentTransaction67.commit();
                } else if (bg == 2) {
                    Fragment fragment67 = new bramevia.photography.photo_collage_photo_editor.group4.Item9Fragment();
                    FragmentTransaction fragmentTransaction68 = fragmentManager.beginTransaction();
                    fragmentTransaction68.replace(R.id.fragment_layout, fragment67, "4f9");
                    fragmentTransaction68.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 4.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment68 = new bramevia.photography.photo_collage_photo_editor.group4.Item10Fragment();
                    FragmentTransaction fragmentTransaction69 = fragmentManager.beginTransaction();
                    fragmentTransaction69.replace(R.id.fragment_layout, fragment68, "4f10");
                    fragmentTransaction69.commit();
                } else if (bg == 1) {
                    Fragment fragment69 = new bramevia.photography.photo_collage_photo_editor.group4.Item11Fragment();
                    FragmentTransaction fragmentTransaction70 = fragmentManager.beginTransaction();
                    fragmentTransaction70.replace(R.id.fragment_layout, fragment69, "4f11");
                    fragmentTransaction70.commit();
                } else if (bg == 2) {
                    Fragment fragment70 = new bramevia.photography.photo_collage_photo_editor.group4.Item12Fragment();
                    FragmentTransaction fragmentTransaction71 = fragmentManager.beginTransaction();
                    fragmentTransaction71.replace(R.id.fragment_layout, fragment70, "4f12");
                    fragmentTransaction71.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 4.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment71 = new bramevia.photography.photo_collage_photo_editor.group4.Item13Fragment();
                    FragmentTransaction fragmentTransaction72 = fragmentManager.beginTransaction();
                    fragmentTransaction72.replace(R.id.fragment_layout, fragment71, "4f13");
                    fragmentTransaction72.commit();
                } else if (bg == 1) {
                    Fragment fragment72 = new bramevia.photography.photo_collage_photo_editor.group4.Item14Fragment();
                    FragmentTransaction fragmentTransaction73 = fragmentManager.beginTransaction();
                    fragmentTransaction73.replace(R.id.fragment_layout, fragment72, "4f14");
                    fragmentTransaction73.commit();
                } else if (bg == 2) {
                    Fragment fragment73 = new bramevia.photography.photo_collage_photo_editor.group4.Item15Fragment();
                    FragmentTransaction fragmentTransaction74 = fragmentManager.beginTransaction();
                    fragmentTransaction74.replace(R.id.fragment_layout, fragment73, "4f15");
                    fragmentTransaction74.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 4.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment74 = new bramevia.photography.photo_collage_photo_editor.group4.Item16Fragment();
                    FragmentTransaction fragmentTransaction75 = fragmentManager.beginTransaction();
                    fragmentTransaction75.replace(R.id.fragment_layout, fragment74, "4f16");
                    fragmentTransaction75.commit();
                } else if (bg == 1) {
                    Fragment fragment75 = new bramevia.photography.photo_collage_photo_editor.group4.Item17Fragment();
                    FragmentTransaction fragmentTransaction76 = fragmentManager.beginTransaction();
                    fragmentTransaction76.replace(R.id.fragment_layout, fragment75, "4f17");
                    fragmentTransaction76.commit();
                } else if (bg == 2) {
                    Fragment fragment76 = new bramevia.photography.photo_collage_photo_editor.group4.Item18Fragment();
                    FragmentTransaction fragmentTransaction77 = fragmentManager.beginTransaction();
                    fragmentTransaction77.replace(R.id.fragment_layout, fragment76, "4f18");
                    fragmentTransaction77.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment77 = new bramevia.photography.photo_collage_photo_editor.group4.Item19Fragment();
                    FragmentTransaction fragmentTransaction78 = fragmentManager.beginTransaction();
                    fragmentTransaction78.replace(R.id.fragment_layout, fragment77, "4f19");
                    fragmentTransaction78.commit();
                } else if (bg == 1) {
                    Fragment fragment78 = new bramevia.photography.photo_collage_photo_editor.group4.Item20Fragment();
                    FragmentTransaction fragmentTransaction79 = fragmentManager.beginTransaction();
                    fragmentTransaction79.replace(R.id.fragment_layout, fragment78, "4f20");
                    fragmentTransaction79.commit();
                }
            }
        }
        // Group 5, with the same layout. Tags take the form "5f<item>".
        if (bgs == 5) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group5 class is used instead of the imported group1
                    // class.
                    Fragment fragment79 = new bramevia.photography.photo_collage_photo_editor.group5.Item1Fragment();
                    FragmentTransaction fragmentTransaction80 = fragmentManager.beginTransaction();
                    fragmentTransaction80.replace(R.id.fragment_layout, fragment79, "5f1");
                    fragmentTransaction80.commit();
                } else if (bg == 1) {
                    Fragment fragment80 = new bramevia.photography.photo_collage_photo_editor.group5.Item2Fragment();
                    FragmentTransaction fragmentTransaction81 = fragmentManager.beginTransaction();
                    fragmentTransaction81.replace(R.id.fragment_layout, fragment80, "5f2");
                    fragmentTransaction81.commit();
                } else if (bg == 2) {
                    Fragment fragment81 = new bramevia.photography.photo_collage_photo_editor.group5.Item3Fragment();
                    FragmentTransaction fragmentTransaction82 = fragmentManager.beginTransaction();
                    fragmentTransaction82.replace(R.id.fragment_layout, fragment81, "5f3");
                    fragmentTransaction82.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 5.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment82 = new bramevia.photography.photo_collage_photo_editor.group5.Item4Fragment();
                    FragmentTransaction fragmentTransaction83 = fragmentManager.beginTransaction();
                    fragmentTransaction83.replace(R.id.fragment_layout, fragment82, "5f4");
                    fragmentTransaction83.commit();
                } else if (bg == 1) {
                    Fragment fragment83 = new bramevia.photography.photo_collage_photo_editor.group5.Item5Fragment();
                    FragmentTransaction fragmentTransaction84 = fragmentManager.beginTransaction();
                    fragmentTransaction84.replace(R.id.fragment_layout, fragment83, "5f5");
                    fragmentTransaction84.commit();
                } else if (bg == 2) {
                    Fragment fragment84 = new bramevia.photography.photo_collage_photo_editor.group5.Item6Fragment();
                    FragmentTransaction fragmentTransaction85 = fragmentManager.beginTransaction();
                    fragmentTransaction85.replace(R.id.fragment_layout, fragment84, "5f6");
                    fragmentTransaction85.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 5.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment85 = new bramevia.photography.photo_collage_photo_editor.group5.Item7Fragment();
                    FragmentTransaction fragmentTransaction86 = fragmentManager.beginTransaction();
                    fragmentTransaction86.replace(R.id.fragment_layout, fragment85, "5f7");
                    fragmentTransaction86.commit();
                } else if (bg == 1) {
                    Fragment fragment86 = new bramevia.photography.photo_collage_photo_editor.group5.Item8Fragment();
                    FragmentTransaction fragmentTransaction87 = fragmentManager.beginTransaction();
                    fragmentTransaction87.replace(R.id.fragment_layout, fragment86, "5f8");
                    fragmentTransaction87.commit();
                } else if (bg == 2) {
                    Fragment fragment87 = new bramevia.photography.photo_collage_photo_editor.group5.Item9Fragment();
                    FragmentTransaction fragmentTransaction88 = fragmentManager.beginTransaction();
                    fragmentTransaction88.replace(R.id.fragment_layout, fragment87, "5f9");
                    fragmentTransaction88.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 5.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment88 = new bramevia.photography.photo_collage_photo_editor.group5.Item10Fragment();
                    FragmentTransaction fragmentTransaction89 = fragmentManager.beginTransaction();
                    fragmentTransaction89.replace(R.id.fragment_layout, fragment88, "5f10");
                    fragmentTransaction89.commit();
                } else if (bg == 1) {
                    Fragment fragment89 = new bramevia.photography.photo_collage_photo_editor.group5.Item11Fragment();
                    FragmentTransaction fragmentTransaction90 = fragmentManager.beginTransaction();
                    fragmentTransaction90.replace(R.id.fragment_layout, fragment89, "5f11");
                    fragmentTransaction90.commit();
                } else if (bg == 2) {
                    Fragment fragment90 = new bramevia.photography.photo_collage_photo_editor.group5.Item12Fragment();
                    FragmentTransaction fragmentTransaction91 = fragmentManager.beginTransaction();
                    fragmentTransaction91.replace(R.id.fragment_layout, fragment90, "5f12");
                    fragmentTransaction91.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 5.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment91 = new bramevia.photography.photo_collage_photo_editor.group5.Item13Fragment();
                    FragmentTransaction fragmentTransaction92 = fragmentManager.beginTransaction();
                    fragmentTransaction92.replace(R.id.fragment_layout, fragment91, "5f13");
                    fragmentTransaction92.commit();
                } else if (bg == 1) {
                    Fragment fragment92 = new bramevia.photography.photo_collage_photo_editor.group5.Item14Fragment();
                    FragmentTransaction fragmentTransaction93 = fragmentManager.beginTransaction();
                    fragmentTransaction93.replace(R.id.fragment_layout, fragment92, "5f14");
                    fragmentTransaction93.commit();
                } else if (bg == 2) {
                    Fragment fragment93 = new bramevia.photography.photo_collage_photo_editor.group5.Item15Fragment();
                    FragmentTransaction fragmentTransaction94 = fragmentManager.beginTransaction();
                    fragmentTransaction94.replace(R.id.fragment_layout, fragment93, "5f15");
                    fragmentTransaction94.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 5.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment94 = new bramevia.photography.photo_collage_photo_editor.group5.Item16Fragment();
                    FragmentTransaction fragmentTransaction95 = fragmentManager.beginTransaction();
                    fragmentTransaction95.replace(R.id.fragment_layout, fragment94, "5f16");
                    fragmentTransaction95.commit();
                } else if (bg == 1) {
                    Fragment fragment95 = new bramevia.photography.photo_collage_photo_editor.group5.Item17Fragment();
                    FragmentTransaction fragmentTransaction96 = fragmentManager.beginTransaction();
                    fragmentTransaction96.replace(R.id.fragment_layout, fragment95, "5f17");
                    fragmentTransaction96.commit();
                } else if (bg == 2) {
                    Fragment fragment96 = new bramevia.photography.photo_collage_photo_editor.group5.Item18Fragment();
                    FragmentTransaction fragmentTransaction97 = fragmentManager.beginTransaction();
                    fragmentTransaction97.replace(R.id.fragment_layout, fragment96, "5f18");
                    fragmentTransaction97.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment97 = new bramevia.photography.photo_collage_photo_editor.group5.Item19Fragment();
                    FragmentTransaction fragmentTransaction98 = fragmentManager.beginTransaction();
                    fragmentTransaction98.replace(R.id.fragment_layout, fragment97, "5f19");
                    fragmentTransaction98.commit();
                } else if (bg == 1) {
                    Fragment fragment98 = new bramevia.photography.photo_collage_photo_editor.group5.Item20Fragment();
                    FragmentTransaction fragmentTransaction99 = fragmentManager.beginTransaction();
                    fragmentTransaction99.replace(R.id.fragment_layout, fragment98, "5f20");
                    fragmentTransaction99.commit();
                }
            }
        }
        // Group 6, with the same layout. Tags take the form "6f<item>".
        if (bgs == 6) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group6 class is used instead of the imported group1
                    // class.
                    Fragment fragment99 = new bramevia.photography.photo_collage_photo_editor.group6.Item1Fragment();
                    FragmentTransaction fragmentTransaction100 = fragmentManager.beginTransaction();
                    fragmentTransaction100.replace(R.id.fragment_layout, fragment99, "6f1");
                    fragmentTransaction100.commit();
                } else if (bg == 1) {
                    Fragment fragment100 = new bramevia.photography.photo_collage_photo_editor.group6.Item2Fragment();
                    FragmentTransaction fragmentTransaction101 = fragmentManager.beginTransaction();
                    fragmentTransaction101.replace(R.id.fragment_layout, fragment100, "6f2");
                    fragmentTransaction101.commit();
                } else if (bg == 2) {
                    Fragment fragment101 = new bramevia.photography.photo_collage_photo_editor.group6.Item3Fragment();
                    FragmentTransaction fragmentTransaction102 = fragmentManager.beginTransaction();
                    fragmentTransaction102.replace(R.id.fragment_layout, fragment101, "6f3");
                    fragmentTransaction102.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 6.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment102 = new bramevia.photography.photo_collage_photo_editor.group6.Item4Fragment();
                    FragmentTransaction fragmentTransaction103 = fragmentManager.beginTransaction();
                    fragmentTransaction103.replace(R.id.fragment_layout, fragment102, "6f4");
                    fragmentTransaction103.commit();
                } else if (bg == 1) {
                    Fragment fragment103 = new bramevia.photography.photo_collage_photo_editor.group6.Item5Fragment();
                    FragmentTransaction fragmentTransaction104 = fragmentManager.beginTransaction();
                    fragmentTransaction104.replace(R.id.fragment_layout, fragment103, "6f5");
                    fragmentTransaction104.commit();
                } else if (bg == 2) {
                    Fragment fragment104 = new bramevia.photography.photo_collage_photo_editor.group6.Item6Fragment();
                    FragmentTransaction fragmentTransaction105 = fragmentManager.beginTransaction();
                    fragmentTransaction105.replace(R.id.fragment_layout, fragment104, "6f6");
                    fragmentTransaction105.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 6.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment105 = new bramevia.photography.photo_collage_photo_editor.group6.Item7Fragment();
                    FragmentTransaction fragmentTransaction106 = fragmentManager.beginTransaction();
                    fragmentTransaction106.replace(R.id.fragment_layout, fragment105, "6f7");
                    fragmentTransaction106.commit();
                } else if (bg == 1) {
                    Fragment fragment106 = new bramevia.photography.photo_collage_photo_editor.group6.Item8Fragment();
                    FragmentTransaction fragmentTransaction107 = fragmentManager.beginTransaction();
                    fragmentTransaction107.replace(R.id.fragment_layout, fragment106, "6f8");
                    fragmentTransaction107.commit();
                } else if (bg == 2) {
                    Fragment fragment107 = new bramevia.photography.photo_collage_photo_editor.group6.Item9Fragment();
                    FragmentTransaction fragmentTransaction108 = fragmentManager.beginTransaction();
                    fragmentTransaction108.replace(R.id.fragment_layout, fragment107, "6f9");
                    fragmentTransaction108.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 6.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment108 = new bramevia.photography.photo_collage_photo_editor.group6.Item10Fragment();
                    FragmentTransaction fragmentTransaction109 = fragmentManager.beginTransaction();
                    fragmentTransaction109.replace(R.id.fragment_layout, fragment108, "6f10");
                    fragmentTransaction109.commit();
                } else if (bg == 1) {
                    Fragment fragment109 = new bramevia.photography.photo_collage_photo_editor.group6.Item11Fragment();
                    FragmentTransaction fragmentTransaction110 = fragmentManager.beginTransaction();
                    fragmentTransaction110.replace(R.id.fragment_layout, fragment109, "6f11");
                    fragmentTransaction110.commit();
                } else if (bg == 2) {
                    Fragment fragment110 = new bramevia.photography.photo_collage_photo_editor.group6.Item12Fragment();
                    FragmentTransaction fragmentTransaction111 = fragmentManager.beginTransaction();
                    fragmentTransaction111.replace(R.id.fragment_layout, fragment110, "6f12");
                    fragmentTransaction111.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 6.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment111 = new bramevia.photography.photo_collage_photo_editor.group6.Item13Fragment();
                    FragmentTransaction fragmentTransaction112 = fragmentManager.beginTransaction();
                    fragmentTransaction112.replace(R.id.fragment_layout, fragment111, "6f13");
                    fragmentTransaction112.commit();
                } else if (bg == 1) {
                    Fragment fragment112 = new bramevia.photography.photo_collage_photo_editor.group6.Item14Fragment();
                    FragmentTransaction fragmentTransaction113 = fragmentManager.beginTransaction();
                    fragmentTransaction113.replace(R.id.fragment_layout, fragment112, "6f14");
                    fragmentTransaction113.commit();
                } else if (bg == 2) {
                    Fragment fragment113 = new bramevia.photography.photo_collage_photo_editor.group6.Item15Fragment();
                    FragmentTransaction fragmentTransaction114 = fragmentManager.beginTransaction();
                    fragmentTransaction114.replace(R.id.fragment_layout, fragment113, "6f15");
                    fragmentTransaction114.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 6.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment114 = new bramevia.photography.photo_collage_photo_editor.group6.Item16Fragment();
                    FragmentTransaction fragmentTransaction115 = fragmentManager.beginTransaction();
                    fragmentTransaction115.replace(R.id.fragment_layout, fragment114, "6f16");
                    fragmentTransaction115.commit();
                } else if (bg == 1) {
                    Fragment fragment115 = new bramevia.photography.photo_collage_photo_editor.group6.Item17Fragment();
                    FragmentTransaction fragmentTransaction116 = fragmentManager.beginTransaction();
                    fragmentTransaction116.replace(R.id.fragment_layout, fragment115, "6f17");
                    fragmentTransaction116.commit();
                } else if (bg == 2) {
                    Fragment fragment116 = new bramevia.photography.photo_collage_photo_editor.group6.Item18Fragment();
                    FragmentTransaction fragmentTransaction117 = fragmentManager.beginTransaction();
                    fragmentTransaction117.replace(R.id.fragment_layout, fragment116, "6f18");
                    fragmentTransaction117.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment117 = new bramevia.photography.photo_collage_photo_editor.group6.Item19Fragment();
                    FragmentTransaction fragmentTransaction118 = fragmentManager.beginTransaction();
                    fragmentTransaction118.replace(R.id.fragment_layout, fragment117, "6f19");
                    fragmentTransaction118.commit();
                } else if (bg == 1) {
                    Fragment fragment118 = new bramevia.photography.photo_collage_photo_editor.group6.Item20Fragment();
                    FragmentTransaction fragmentTransaction119 = fragmentManager.beginTransaction();
                    fragmentTransaction119.replace(R.id.fragment_layout, fragment118, "6f20");
                    fragmentTransaction119.commit();
                }
            }
        }
        // Group 7, with the same layout. Tags take the form "7f<item>".
        if (bgs == 7) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group7 class is used instead of the imported group1
                    // class.
                    Fragment fragment119 = new bramevia.photography.photo_collage_photo_editor.group7.Item1Fragment();
                    FragmentTransaction fragmentTransaction120 = fragmentManager.beginTransaction();
                    fragmentTransaction120.replace(R.id.fragment_layout, fragment119, "7f1");
                    fragmentTransaction120.commit();
                } else if (bg == 1) {
                    Fragment fragment120 = new bramevia.photography.photo_collage_photo_editor.group7.Item2Fragment();
                    FragmentTransaction fragmentTransaction121 = fragmentManager.beginTransaction();
                    fragmentTransaction121.replace(R.id.fragment_layout, fragment120, "7f2");
                    fragmentTransaction121.commit();
                } else if (bg == 2) {
                    Fragment fragment121 = new bramevia.photography.photo_collage_photo_editor.group7.Item3Fragment();
                    FragmentTransaction fragmentTransaction122 = fragmentManager.beginTransaction();
                    fragmentTransaction122.replace(R.id.fragment_layout, fragment121, "7f3");
                    fragmentTransaction122.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 7.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment122 = new bramevia.photography.photo_collage_photo_editor.group7.Item4Fragment();
                    FragmentTransaction fragmentTransaction123 = fragmentManager.beginTransaction();
                    fragmentTransaction123.replace(R.id.fragment_layout, fragment122, "7f4");
                    fragmentTransaction123.commit();
                } else if (bg == 1) {
                    Fragment fragment123 = new bramevia.photography.photo_collage_photo_editor.group7.Item5Fragment();
                    FragmentTransaction fragmentTransaction124 = fragmentManager.beginTransaction();
                    fragmentTransaction124.replace(R.id.fragment_layout, fragment123, "7f5");
                    fragmentTransaction124.commit();
                } else if (bg == 2) {
                    Fragment fragment124 = new bramevia.photography.photo_collage_photo_editor.group7.Item6Fragment();
                    FragmentTransaction fragmentTransaction125 = fragmentManager.beginTransaction();
                    fragmentTransaction125.replace(R.id.fragment_layout, fragment124, "7f6");
                    fragmentTransaction125.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 7.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment125 = new bramevia.photography.photo_collage_photo_editor.group7.Item7Fragment();
                    FragmentTransaction fragmentTransaction126 = fragmentManager.beginTransaction();
                    fragmentTransaction126.replace(R.id.fragment_layout, fragment125, "7f7");
                    fragmentTransaction126.commit();
                } else if (bg == 1) {
                    Fragment fragment126 = new bramevia.photography.photo_collage_photo_editor.group7.Item8Fragment();
                    FragmentTransaction fragmentTransaction127 = fragmentManager.beginTransaction();
                    fragmentTransaction127.replace(R.id.fragment_layout, fragment126, "7f8");
                    fragmentTransaction127.commit();
                } else if (bg == 2) {
                    Fragment fragment127 = new bramevia.photography.photo_collage_photo_editor.group7.Item9Fragment();
                    FragmentTransaction fragmentTransaction128 = fragmentManager.beginTransaction();
                    fragmentTransaction128.replace(R.id.fragment_layout, fragment127, "7f9");
                    fragmentTransaction128.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 7.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment128 = new bramevia.photography.photo_collage_photo_editor.group7.Item10Fragment();
                    FragmentTransaction fragmentTransaction129 = fragmentManager.beginTransaction();
                    fragmentTransaction129.replace(R.id.fragment_layout, fragment128, "7f10");
                    fragmentTransaction129.commit();
                } else if (bg == 1) {
                    Fragment fragment129 = new bramevia.photography.photo_collage_photo_editor.group7.Item11Fragment();
                    FragmentTransaction fragmentTransaction130 = fragmentManager.beginTransaction();
                    fragmentTransaction130.replace(R.id.fragment_layout, fragment129, "7f11");
                    fragmentTransaction130.commit();
                } else if (bg == 2) {
                    Fragment fragment130 = new bramevia.photography.photo_collage_photo_editor.group7.Item12Fragment();
                    FragmentTransaction fragmentTransaction131 = fragmentManager.beginTransaction();
                    fragmentTransaction131.replace(R.id.fragment_layout, fragment130, "7f12");
                    fragmentTransaction131.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 7.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment131 = new bramevia.photography.photo_collage_photo_editor.group7.Item13Fragment();
                    FragmentTransaction fragmentTransaction132 = fragmentManager.beginTransaction();
                    fragmentTransaction132.replace(R.id.fragment_layout, fragment131, "7f13");
                    fragmentTransaction132.commit();
                } else if (bg == 1) {
                    Fragment fragment132 = new bramevia.photography.photo_collage_photo_editor.group7.Item14Fragment();
                    FragmentTransaction fragmentTransaction133 = fragmentManager.beginTransaction();
                    fragmentTransaction133.replace(R.id.fragment_layout, fragment132, "7f14");
                    fragmentTransaction133.commit();
                } else if (bg == 2) {
                    Fragment fragment133 = new bramevia.photography.photo_collage_photo_editor.group7.Item15Fragment();
                    FragmentTransaction fragmentTransaction134 = fragmentManager.beginTransaction();
                    fragmentTransaction134.replace(R.id.fragment_layout, fragment133, "7f15");
                    fragmentTransaction134.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 7.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment134 = new bramevia.photography.photo_collage_photo_editor.group7.Item16Fragment();
                    FragmentTransaction fragmentTransaction135 = fragmentManager.beginTransaction();
                    fragmentTransaction135.replace(R.id.fragment_layout, fragment134, "7f16");
                    fragmentTransaction135.commit();
                } else if (bg == 1) {
                    Fragment fragment135 = new bramevia.photography.photo_collage_photo_editor.group7.Item17Fragment();
                    FragmentTransaction fragmentTransaction136 = fragmentManager.beginTransaction();
                    fragmentTransaction136.replace(R.id.fragment_layout, fragment135, "7f17");
                    fragmentTransaction136.commit();
                } else if (bg == 2) {
                    Fragment fragment136 = new bramevia.photography.photo_collage_photo_editor.group7.Item18Fragment();
                    FragmentTransaction fragmentTransaction137 = fragmentManager.beginTransaction();
                    fragmentTransaction137.replace(R.id.fragment_layout, fragment136, "7f18");
                    fragmentTransaction137.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment137 = new bramevia.photography.photo_collage_photo_editor.group7.Item19Fragment();
                    FragmentTransaction fragmentTransaction138 = fragmentManager.beginTransaction();
                    fragmentTransaction138.replace(R.id.fragment_layout, fragment137, "7f19");
                    fragmentTransaction138.commit();
                } else if (bg == 1) {
                    Fragment fragment138 = new bramevia.photography.photo_collage_photo_editor.group7.Item20Fragment();
                    FragmentTransaction fragmentTransaction139 = fragmentManager.beginTransaction();
                    fragmentTransaction139.replace(R.id.fragment_layout, fragment138, "7f20");
                    fragmentTransaction139.commit();
                }
            }
        }
        // Group 8, with the same layout. Tags take the form "8f<item>".
        if (bgs == 8) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group8 class is used instead of the imported group1
                    // class.
                    Fragment fragment139 = new bramevia.photography.photo_collage_photo_editor.group8.Item1Fragment();
                    FragmentTransaction fragmentTransaction140 = fragmentManager.beginTransaction();
                    fragmentTransaction140.replace(R.id.fragment_layout, fragment139, "8f1");
                    fragmentTransaction140.commit();
                } else if (bg == 1) {
                    Fragment fragment140 = new bramevia.photography.photo_collage_photo_editor.group8.Item2Fragment();
                    FragmentTransaction fragmentTransaction141 = fragmentManager.beginTransaction();
                    fragmentTransaction141.replace(R.id.fragment_layout, fragment140, "8f2");
                    fragmentTransaction141.commit();
                } else if (bg == 2) {
                    Fragment fragment141 = new bramevia.photography.photo_collage_photo_editor.group8.Item3Fragment();
                    FragmentTransaction fragmentTransaction142 = fragmentManager.beginTransaction();
                    fragmentTransaction142.replace(R.id.fragment_layout, fragment141, "8f3");
                    fragmentTransaction142.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 8.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment142 = new bramevia.photography.photo_collage_photo_editor.group8.Item4Fragment();
                    FragmentTransaction fragmentTransaction143 = fragmentManager.beginTransaction();
                    fragmentTransaction143.replace(R.id.fragment_layout, fragment142, "8f4");
                    fragmentTransaction143.commit();
                } else if (bg == 1) {
                    Fragment fragment143 = new bramevia.photography.photo_collage_photo_editor.group8.Item5Fragment();
                    FragmentTransaction fragmentTransaction144 = fragmentManager.beginTransaction();
                    fragmentTransaction144.replace(R.id.fragment_layout, fragment143, "8f5");
                    fragmentTransaction144.commit();
                } else if (bg == 2) {
                    Fragment fragment144 = new bramevia.photography.photo_collage_photo_editor.group8.Item6Fragment();
                    FragmentTransaction fragmentTransaction145 = fragmentManager.beginTransaction();
                    fragmentTransaction145.replace(R.id.fragment_layout, fragment144, "8f6");
                    fragmentTransaction145.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 8.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment145 = new bramevia.photography.photo_collage_photo_editor.group8.Item7Fragment();
                    FragmentTransaction fragmentTransaction146 = fragmentManager.beginTransaction();
                    fragmentTransaction146.replace(R.id.fragment_layout, fragment145, "8f7");
                    fragmentTransaction146.commit();
                } else if (bg == 1) {
                    Fragment fragment146 = new bramevia.photography.photo_collage_photo_editor.group8.Item8Fragment();
                    FragmentTransaction fragmentTransaction147 = fragmentManager.beginTransaction();
                    fragmentTransaction147.replace(R.id.fragment_layout, fragment146, "8f8");
                    fragmentTransaction147.commit();
                } else if (bg == 2) {
                    Fragment fragment147 = new bramevia.photography.photo_collage_photo_editor.group8.Item9Fragment();
                    FragmentTransaction fragmentTransaction148 = fragmentManager.beginTransaction();
                    fragmentTransaction148.replace(R.id.fragment_layout, fragment147, "8f9");
                    fragmentTransaction148.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 8.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment148 = new bramevia.photography.photo_collage_photo_editor.group8.Item10Fragment();
                    FragmentTransaction fragmentTransaction149 = fragmentManager.beginTransaction();
                    fragmentTransaction149.replace(R.id.fragment_layout, fragment148, "8f10");
                    fragmentTransaction149.commit();
                } else if (bg == 1) {
                    Fragment fragment149 = new bramevia.photography.photo_collage_photo_editor.group8.Item11Fragment();
                    FragmentTransaction fragmentTransaction150 = fragmentManager.beginTransaction();
                    fragmentTransaction150.replace(R.id.fragment_layout, fragment149, "8f11");
                    fragmentTransaction150.commit();
                } else if (bg == 2) {
                    Fragment fragment150 = new bramevia.photography.photo_collage_photo_editor.group8.Item12Fragment();
                    FragmentTransaction fragmentTransaction151 = fragmentManager.beginTransaction();
                    fragmentTransaction151.replace(R.id.fragment_layout, fragment150, "8f12");
                    fragmentTransaction151.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 8.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment151 = new bramevia.photography.photo_collage_photo_editor.group8.Item13Fragment();
                    FragmentTransaction fragmentTransaction152 = fragmentManager.beginTransaction();
                    fragmentTransaction152.replace(R.id.fragment_layout, fragment151, "8f13");
                    fragmentTransaction152.commit();
                } else if (bg == 1) {
                    Fragment fragment152 = new bramevia.photography.photo_collage_photo_editor.group8.Item14Fragment();
                    FragmentTransaction fragmentTransaction153 = fragmentManager.beginTransaction();
                    fragmentTransaction153.replace(R.id.fragment_layout, fragment152, "8f14");
                    fragmentTransaction153.commit();
                } else if (bg == 2) {
                    Fragment fragment153 = new bramevia.photography.photo_collage_photo_editor.group8.Item15Fragment();
                    FragmentTransaction fragmentTransaction154 = fragmentManager.beginTransaction();
                    fragmentTransaction154.replace(R.id.fragment_layout, fragment153, "8f15");
                    fragmentTransaction154.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 8.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment154 = new bramevia.photography.photo_collage_photo_editor.group8.Item16Fragment();
                    FragmentTransaction fragmentTransaction155 = fragmentManager.beginTransaction();
                    fragmentTransaction155.replace(R.id.fragment_layout, fragment154, "8f16");
                    fragmentTransaction155.commit();
                } else if (bg == 1) {
                    Fragment fragment155 = new bramevia.photography.photo_collage_photo_editor.group8.Item17Fragment();
                    FragmentTransaction fragmentTransaction156 = fragmentManager.beginTransaction();
                    fragmentTransaction156.replace(R.id.fragment_layout, fragment155, "8f17");
                    fragmentTransaction156.commit();
                } else if (bg == 2) {
                    Fragment fragment156 = new bramevia.photography.photo_collage_photo_editor.group8.Item18Fragment();
                    FragmentTransaction fragmentTransaction157 = fragmentManager.beginTransaction();
                    fragmentTransaction157.replace(R.id.fragment_layout, fragment156, "8f18");
                    fragmentTransaction157.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment157 = new bramevia.photography.photo_collage_photo_editor.group8.Item19Fragment();
                    FragmentTransaction fragmentTransaction158 = fragmentManager.beginTransaction();
                    fragmentTransaction158.replace(R.id.fragment_layout, fragment157, "8f19");
                    fragmentTransaction158.commit();
                } else if (bg == 1) {
                    Fragment fragment158 = new bramevia.photography.photo_collage_photo_editor.group8.Item20Fragment();
                    FragmentTransaction fragmentTransaction159 = fragmentManager.beginTransaction();
                    fragmentTransaction159.replace(R.id.fragment_layout, fragment158, "8f20");
                    fragmentTransaction159.commit();
                }
            }
        }
        // Group 9 is the last group handled. A bgs of 10 or more falls through every check, and
        // the method returns without a transaction.
        if (bgs == 9) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group9 class is used instead of the imported group1
                    // class.
                    Fragment fragment159 = new bramevia.photography.photo_collage_photo_editor.group9.Item1Fragment();
                    FragmentTransaction fragmentTransaction160 = fragmentManager.beginTransaction();
                    fragmentTransaction160.replace(R.id.fragment_layout, fragment159, "9f1");
                    fragmentTransaction160.commit();
                } else if (bg == 1) {
                    Fragment fragment160 = new bramevia.photography.photo_collage_photo_editor.group9.Item2Fragment();
                    FragmentTransaction fragmentTransaction161 = fragmentManager.beginTransaction();
                    fragmentTransaction161.replace(R.id.fragment_layout, fragment160, "9f2");
                    fragmentTransaction161.commit();
                } else if (bg == 2) {
                    Fragment fragment161 = new bramevia.photography.photo_collage_photo_editor.group9.Item3Fragment();
                    FragmentTransaction fragmentTransaction162 = fragmentManager.beginTransaction();
                    fragmentTransaction162.replace(R.id.fragment_layout, fragment161, "9f3");
                    fragmentTransaction162.commit();
                }
            }
            // transparency 1 gives items 4 to 6 of group 9.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment162 = new bramevia.photography.photo_collage_photo_editor.group9.Item4Fragment();
                    FragmentTransaction fragmentTransaction163 = fragmentManager.beginTransaction();
                    fragmentTransaction163.replace(R.id.fragment_layout, fragment162, "9f4");
                    fragmentTransaction163.commit();
                } else if (bg == 1) {
                    Fragment fragment163 = new bramevia.photography.photo_collage_photo_editor.group9.Item5Fragment();
                    FragmentTransaction fragmentTransaction164 = fragmentManager.beginTransaction();
                    fragmentTransaction164.replace(R.id.fragment_layout, fragment163, "9f5");
                    fragmentTransaction164.commit();
                } else if (bg == 2) {
                    Fragment fragment164 = new bramevia.photography.photo_collage_photo_editor.group9.Item6Fragment();
                    FragmentTransaction fragmentTransaction165 = fragmentManager.beginTransaction();
                    fragmentTransaction165.replace(R.id.fragment_layout, fragment164, "9f6");
                    fragmentTransaction165.commit();
                }
            }
            // transparency 2 gives items 7 to 9 of group 9.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment165 = new bramevia.photography.photo_collage_photo_editor.group9.Item7Fragment();
                    FragmentTransaction fragmentTransaction166 = fragmentManager.beginTransaction();
                    fragmentTransaction166.replace(R.id.fragment_layout, fragment165, "9f7");
                    fragmentTransaction166.commit();
                } else if (bg == 1) {
                    Fragment fragment166 = new bramevia.photography.photo_collage_photo_editor.group9.Item8Fragment();
                    FragmentTransaction fragmentTransaction167 = fragmentManager.beginTransaction();
                    fragmentTransaction167.replace(R.id.fragment_layout, fragment166, "9f8");
                    fragmentTransaction167.commit();
                } else if (bg == 2) {
                    Fragment fragment167 = new bramevia.photography.photo_collage_photo_editor.group9.Item9Fragment();
                    FragmentTransaction fragmentTransaction168 = fragmentManager.beginTransaction();
                    fragmentTransaction168.replace(R.id.fragment_layout, fragment167, "9f9");
                    fragmentTransaction168.commit();
                }
            }
            // transparency 3 gives items 10 to 12 of group 9.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment168 = new bramevia.photography.photo_collage_photo_editor.group9.Item10Fragment();
                    FragmentTransaction fragmentTransaction169 = fragmentManager.beginTransaction();
                    fragmentTransaction169.replace(R.id.fragment_layout, fragment168, "9f10");
                    fragmentTransaction169.commit();
                } else if (bg == 1) {
                    Fragment fragment169 = new bramevia.photography.photo_collage_photo_editor.group9.Item11Fragment();
                    FragmentTransaction fragmentTransaction170 = fragmentManager.beginTransaction();
                    fragmentTransaction170.replace(R.id.fragment_layout, fragment169, "9f11");
                    fragmentTransaction170.commit();
                } else if (bg == 2) {
                    Fragment fragment170 = new bramevia.photography.photo_collage_photo_editor.group9.Item12Fragment();
                    FragmentTransaction fragmentTransaction171 = fragmentManager.beginTransaction();
                    fragmentTransaction171.replace(R.id.fragment_layout, fragment170, "9f12");
                    fragmentTransaction171.commit();
                }
            }
            // transparency 4 gives items 13 to 15 of group 9.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment171 = new bramevia.photography.photo_collage_photo_editor.group9.Item13Fragment();
                    FragmentTransaction fragmentTransaction172 = fragmentManager.beginTransaction();
                    fragmentTransaction172.replace(R.id.fragment_layout, fragment171, "9f13");
                    fragmentTransaction172.commit();
                } else if (bg == 1) {
                    Fragment fragment172 = new bramevia.photography.photo_collage_photo_editor.group9.Item14Fragment();
                    FragmentTransaction fragmentTransaction173 = fragmentManager.beginTransaction();
                    fragmentTransaction173.replace(R.id.fragment_layout, fragment172, "9f14");
                    fragmentTransaction173.commit();
                } else if (bg == 2) {
                    Fragment fragment173 = new bramevia.photography.photo_collage_photo_editor.group9.Item15Fragment();
                    FragmentTransaction fragmentTransaction174 = fragmentManager.beginTransaction();
                    fragmentTransaction174.replace(R.id.fragment_layout, fragment173, "9f15");
                    fragmentTransaction174.commit();
                }
            }
            // transparency 5 gives items 16 to 18 of group 9. For bg 2: 5 * 3 + 2 + 1 = 18.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment174 = new bramevia.photography.photo_collage_photo_editor.group9.Item16Fragment();
                    FragmentTransaction fragmentTransaction175 = fragmentManager.beginTransaction();
                    fragmentTransaction175.replace(R.id.fragment_layout, fragment174, "9f16");
                    fragmentTransaction175.commit();
                } else if (bg == 1) {
                    Fragment fragment175 = new bramevia.photography.photo_collage_photo_editor.group9.Item17Fragment();
                    FragmentTransaction fragmentTransaction176 = fragmentManager.beginTransaction();
                    fragmentTransaction176.replace(R.id.fragment_layout, fragment175, "9f17");
                    fragmentTransaction176.commit();
                } else if (bg == 2) {
                    Fragment fragment176 = new bramevia.photography.photo_collage_photo_editor.group9.Item18Fragment();
                    FragmentTransaction fragmentTransaction177 = fragmentManager.beginTransaction();
                    fragmentTransaction177.replace(R.id.fragment_layout, fragment176, "9f18");
                    fragmentTransaction177.commit();
                }
            }
            // Only items 19 and 20 exist for transparency 6. bg 2 commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment177 = new bramevia.photography.photo_collage_photo_editor.group9.Item19Fragment();
                    FragmentTransaction fragmentTransaction178 = fragmentManager.beginTransaction();
                    fragmentTransaction178.replace(R.id.fragment_layout, fragment177, "9f19");
                    fragmentTransaction178.commit();
                } else if (bg == 1) {
                    Fragment fragment178 = new bramevia.photography.photo_collage_photo_editor.group9.Item20Fragment();
                    FragmentTransaction fragmentTransaction179 = fragmentManager.beginTransaction();
                    fragmentTransaction179.replace(R.id.fragment_layout, fragment178, "9f20");
                    fragmentTransaction179.commit();
                }
            }
        }
    }

    /**
     * Reports whether a PNG named str is in the backgrounds folder under external storage. It only
     * checks existence and does not open or read the file. The caller passes the name without
     * ".png", since the extension is added here.
     */
    public boolean backgroundExists(String str) {
        // Plain string concatenation, so str must not start with a slash or contain the extension.
        // For example, "12" becomes "<storage root>/CollagePhotoEditor/.backgrounds/12.png". The
        // result is false whenever that file is absent.
        return new File(Environment.getExternalStorageDirectory().toString()+backgroundDir+str+".png").exists();
    }


    /**
     * Required by Animation.AnimationListener. Ending an animation triggers no action here.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }


    /**
     * Required by Animation.AnimationListener. Repeats trigger no action.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    /**
     * Required by Animation.AnimationListener. Starting an animation triggers no action.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Every result delivered to this activity is ignored, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * A back press in panel mode closes the panel and keeps the activity open. From any other mode
     * it resets the shared static state and finishes. Starting in panel mode, it takes two presses
     * to leave: the first sets currentMode to 0, the second finishes.
     */
    @Override
    public void onBackPressed() {

        // In main mode (1) or start mode (23), this skips every view change and goes straight to
        // the reset and finish below.
        if (!(currentMode == modeMain || currentMode == modeStart)) {
            if (currentMode == modePanel) {
                // The progress view may never have been created or may already be closed.
                // Dismissing only when present and showing avoids acting on a null or hidden
                // dialog.
                if (progressView != null && progressView.isShowing()) {
                    progressView.dismiss();
                }
                // Made visible before its animation starts, so the animation runs on a view that
                // is drawn.
                overlayLayout.setVisibility(View.VISIBLE);
                overlayLayout.startAnimation(overlayAnimation);
                panelLayout.setAnimation(panelAnimation);
                panelLayout.setVisibility(View.INVISIBLE);
                // 0 matches none of the mode codes. The next back press therefore takes the title
                // branch below and then finishes.
                currentMode = 0;
                // Returning here keeps the activity open and leaves GridState and zoom untouched.
                return;
            } else if (!(currentMode == modeTools || currentMode == modeFilter || currentMode == modeText || currentMode == modeCrop)) {
                // Reached for any mode other than main, start, panel, tools, filter, text or crop,
                // including 0 after a panel close. In those four editing modes the title keeps
                // whatever visibility it had.
                titleView.setVisibility(View.VISIBLE);
            }
        }

        // GridState values are static and live beyond this activity. Resetting them here means the
        // next visit starts from defaults instead of the last session's values.
        GridState.mode = 0;

        isEditing = false;
        // Defaults restored on exit: border 9 and corner 10.
        GridState.borderSize = 9;
        GridState.cornerSize = 10;
        GridState.selectedItem = null;
        // -1 marks "nothing selected" and goes together with the null selectedItem above. Both
        // must be cleared, or the selection would survive the exit.
        GridState.selectedPosition = -1;


        // Static on ZoomableRelativeLayout and shared with anything else using it. It is restored
        // to 20 so a change made during this session does not carry over.
        ZoomableRelativeLayout.maxZoom = 20f;
        zoomFactor = 1.0f;

        // The resets above run before finish() so that any screen opened next sees default values.
        finish();
        // Must directly follow finish() for the fade pair to replace the default exit transition.
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }


}
