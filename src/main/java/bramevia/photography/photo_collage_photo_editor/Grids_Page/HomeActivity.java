package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.ActionHandler;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.loader.ImageCache;
import bramevia.photography.photo_collage_photo_editor.loader.ImageLoader;
import bramevia.photography.photo_collage_photo_editor.photo_frames.BackgroundItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends android.support.v7.app.e
        implements GestureDetector.OnGestureListener, Animation.AnimationListener,
        SeekBar.OnSeekBarChangeListener, DashSpinner.SpinnerListener {

    // Pages the grid fragments in the view pager
    private class CollagePagerAdapter extends android.support.v4.app.r {
        private List<GridFragment> fragments;

        public CollagePagerAdapter(android.support.v4.app.m fragmentManager, List<GridFragment> fragments) {
            super(fragmentManager);
            // Keeps the caller's list by reference, so later changes to that list change what the
            // pager sees. A null list fails only on the first lookup or count.
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.h a(int position) {
            // Position must lie in 0 to size minus one; anything outside makes the list throw
            // IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int b() {
            // The page count tracks the list size, so an empty list yields zero pages.
            return fragments.size();
        }
    }

    /**
     * Static fields hold one value shared by every HomeActivity instance, and that value survives
     * the activity being recreated.
     */
    public static RelativeLayout imageLayout;
    public static RelativeLayout backgroundLayout;
    public static Animation inAnimation;
    public static Animation outAnimation;
    public static int selectedGrid;
    static FragmentManager fragmentManager;
    public static ViewPager pager;
    /**
     * Starts at 1.0, which leaves a value unchanged when multiplied by it.
     */
    public static float zoomScale = 1.0F;
    static int selectedIndex;
    public static float brushScale = 1.0F;
    public static int activeMode;
    static Bitmap selectedBitmap;
    public static boolean isFrameSelected;
    public static boolean isLoading;
    public static ArrayList<FrameItem> frameList;
    public static LoadingDialog progressDialog;
    /**
     * Starts at -1, below any valid zero-based position.
     */
    static int lastPosition = -1;
    public static Context appContext;
    public static boolean isEditing;
    public static RelativeLayout backgroundScrollLayout;
    TextView labelText;
    TextView infoText;
    ImageView closeButton;
    ImageButton smallSizeButton;
    ImageButton bigSizeButton;
    LinearLayout buttonsLayout;
    LinearLayout bottomLayout;
    LinearLayout cropLayout;
    RelativeLayout backgroundView;
    public int touchMode;
    FragmentTransaction fragmentTransaction;
    RelativeLayout frameContainer;
    RelativeLayout centerLayout;
    ArrayList<GridItem> gridItems;
    int gridCount;
    private SeekBar borderSeekBar;
    private SeekBar cornerSeekBar;
    private SeekBar cornerSeekBar2;
    private SharedPreferences.Editor prefsEditor;
    private int[] gridResources1;
    private int[] gridResources2;
    private int[] gridResources3;
    private int[] gridResources4;
    private int[] gridResources5;
    private int[] gridResources6;
    private int[] gridResources7;
    private int[] gridResources8;
    private int[] gridResources9;
    public int imageCount;
    RelativeLayout secondaryLayout;
    TextView allImagesText;
    int heightValue;
    int widthValue;
    File outputFile;
    ItemGridAdapter itemAdapter;
    LinearLayout colorLayout;
    TextView bgColorTab;
    ImageView helpButton;
    SharedPreferences appPrefs;
    public ActionHandler actionHandler;
    private int selectedBackground;
    private ImageLoader imageLoader;
    private RelativeLayout colorPanelLayout;
    private ImageCache imageCache;
    private HomeActivity.BackgroundGridAdapter backgroundAdapter;
    private GridView gridView;
    private DashSpinner dashSpinner;
    private float borderWidth;
    private Animation fadeAnimation;
    private HorizontalListView effectList;
    private ColorPickerSeekBar colorPicker;
    private CollagePagerAdapter fragmentAdapter;
    private int displayWidth;
    private View overlayView;
    private TextView bgSizeTab;
    int screenWidth;
    int screenHeight;
    SharedPreferences settings;
    TextView framesTab;
    TextView layoutVisibleButton;
    public boolean isSnapEnabled = true;
    public boolean isRotateEnabled = true;
    public boolean isInteractive = true;
    /**
     * Scale limits. The range is 0.1 to 2.0 and only holds while minScale stays at or below
     * maxScale.
     */
    public float minScale = 0.1F;
    public float maxScale = 2.0F;
    private int downloadMode = 1;
    private int frameMode = 4;
    private int videoMode = 5;
    private int modeEdit = 23;
    private int modeCrop = 24;
    private int modeClose = 26;
    private int defaultPosition = 13;
    /**
     * These layout params stay null until assigned, so each must be set before it is read.
     */
    RelativeLayout.LayoutParams topParams = null;
    RelativeLayout.LayoutParams bottomParams = null;
    RelativeLayout.LayoutParams leftParams = null;
    RelativeLayout.LayoutParams rightParams = null;
    RelativeLayout.LayoutParams centerParams = null;
    RelativeLayout.LayoutParams sideParams = null;
    RelativeLayout.LayoutParams overlayParams = null;
    RelativeLayout.LayoutParams frameParams = null;
    RelativeLayout.LayoutParams cropParams = null;
    RelativeLayout.LayoutParams stickerParams = null;
    private String backgroundPath = "/CollagePhotoEditor/.backgrounds/";
    private ArrayList<BackgroundItem> frameItems = new ArrayList<>();
    /**
     * Fifteen drawables, so valid indexes run from 0 to 14.
     */
    private Integer[] backgroundResIds = {R.drawable.bg_1, R.drawable.bg_2,
            R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6,
            R.drawable.bg_7, R.drawable.bg_8,
            R.drawable.bg_9, R.drawable.bg_10,
            R.drawable.bg_11, R.drawable.bg_12,
            R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15};
    private int currentPage = 1;
    private boolean isAnimating = true;
    public int scrollPosition = 0;
    /**
     * Being final with no initializer, this must be assigned exactly once in every constructor, or
     * the class will not compile.
     */
    public final String cacheDirName;
    private int displayHeight;
    public int pickedColor;
    SeekBar.OnSeekBarChangeListener seekBarListener;
}
