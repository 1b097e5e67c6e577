package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.activity.ActionHandler;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.fragments.FirstFrameFragment;
import bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment4;
import bramevia.photography.photo_collage_photo_editor.touch.CollageTouchFragment;
import bramevia.photography.photo_collage_photo_editor.fragments3.CollageFourFragment;
import bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment3;
import bramevia.photography.photo_collage_photo_editor.division.DivisionFragment3;
import bramevia.photography.photo_collage_photo_editor.fragments5.ImageGridFragment;
import bramevia.photography.photo_collage_photo_editor.touch2.CollageZoomFragment;
import bramevia.photography.photo_collage_photo_editor.grid.CollageFragment6;
import bramevia.photography.photo_collage_photo_editor.network.ImageLoader;
import bramevia.photography.photo_collage_photo_editor.network.NetworkChecker;
import bramevia.photography.photo_collage_photo_editor.photo_frames.BackgroundItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;
import bramevia.photography.photo_collage_photo_editor.tutorial.TutorialBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the editing screen for a grid collage. onCreate reads the "tell" extra into effectIndex
 * and adds the matching collage fragment (types 1 to 9) to fragment_layout. It then builds a pager
 * of layout thumbnails for that type and wires the bottom tabs (frames, background size,
 * background color and more) together with the border, corner and zoom seek bars. Many fields are
 * static, so each new instance overwrites the values the previous one left, and any code that
 * reads them sees the most recently created screen.
 */
public class HomeActivity extends android.support.v7.app.e implements GestureDetector.OnGestureListener,
        Animation.AnimationListener,
        SeekBar.OnSeekBarChangeListener, DashSpinner.SpinnerListener {

    /**
     * This is static and reassigned by every grid branch in onCreate, so it holds the
     * FragmentManager of the most recently created instance.
     */
    static FragmentManager fragmentManager;
    public static ViewPager pager;
    RelativeLayout frameContainer;
    public ActionHandler actionHandler;
    /**
     * This is static and replaced with a new LoadingDialog in each onCreate, so it always belongs
     * to the latest instance.
     */
    public static LoadingDialog progressDialog;

    public static boolean isFrameSelected;
    int widthValue, heightValue;
    /**
     * This slide-up Animation object is shared and started on several panels. Because the same
     * object is reused, any listener set on it applies to every view that runs it.
     */
    public static Animation inAnimation = null;
    /**
     * This slide-down animation is shared. The listener set on it in onCreate resizes imageLayout
     * whenever it ends.
     */
    public static Animation outAnimation = null;

    /**
     * This is the scale applied to the zoming view. The zoom seek bar keeps it between 1.0 and
     * 0.5.
     */
    public static float zoomScale = 1;
    /**
     * This is static and recreated empty at the start of each onCreate, before the thumbnail
     * adapter is built from it.
     */
    public static ArrayList<FrameItem> frameList;
    private DashSpinner dashSpinner;
    File backgroundFile;
    public static Context appContext;
    LinearLayout cropLayout;
    private View currentView;
    private ImageLoader imageLoader;
    FrameThumbAdapter galleryAdapter;
    private HorizontalListView galleryList;
    public boolean isSnapEnabled = true;
    RelativeLayout backgroundView;
    private RelativeLayout onlineStickerLayout;
    public boolean isInteractive = true;
    public static RelativeLayout backgroundLayout;

    /**
     * This is the current tab mode. The tab handlers set it to defaultMode (1), frameMode (5),
     * effectMode (13), gridMode (23) or modeClose (24).
     */
    public static int activeMode;

    /**
     * This is the grid type read from the "tell" extra. Values 1 to 9 each pick a collage fragment
     * and a thumbnail array. Any other value, including 0 from a missing key, leaves both the
     * fragment container and the pager without content.
     */
    static int effectIndex;

    public static int gridIndex;
    /**
     * This field doubles as a loop counter. Grid types 5 to 9 and the frames tab leave it at the
     * thumbnail array length once their loops finish.
     */
    private int gridIndex2;
    public int scrollPosition;
    int pagePosition;
    static Bitmap backgroundBitmap;

    /**
     * After a grid branch has run, this holds exactly one BoxedValue.
     */
    ArrayList<BoxedValue> gridItems;
    SharedPreferences appPrefs;
    /**
     * All nine arrays hold drawable resource ids, 20 in each, one array for each grid type from 1
     * to 9. The frames tab loop relies on every array having that same length.
     */
    private int[] gridSet1Ids, gridHeights, gridSet3Ids, gridSet4Ids,
            cellWidths, cellHeights, gridSet7Ids, columnCounts, gridIds;
    RelativeLayout.LayoutParams fillParamsT = null;
    RelativeLayout.LayoutParams fillParamsU = null;
    RelativeLayout.LayoutParams fillParamsV = null;
    RelativeLayout.LayoutParams fillParamsW = null;
    RelativeLayout.LayoutParams fillParamsX = null;
    RelativeLayout secondaryLayout;

    private CollagePagerAdapter fragmentAdapter;
    private Animation fadeAnimation;

    RelativeLayout fragmentLayout;
    FragmentTransaction pendingTransaction;
    RelativeLayout.LayoutParams layoutSide = null;
    RelativeLayout.LayoutParams layoutOverlay = null;
    RelativeLayout.LayoutParams layoutFrame = null;
    RelativeLayout.LayoutParams layoutCrop = null;
    private TextView allImagesText;
    int displayHeight;
    int displayWidth;
    private ColorPickerSeekBar colorPicker;
    private GridView gridView;
    private NetworkChecker colorPickerView;
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences settings;
    /**
     * These are the background items offered for download. The download button counts only those
     * whose isSelected() is true.
     */
    private ArrayList<BackgroundItem> frameItems = new ArrayList<>();

    /*Mode Types*/
    private int defaultMode = 1;
    /**
     * These are the mode numbers the tab handlers store into the static activeMode: background
     * size uses defaultMode (1), frames 5, background color 23, close 24 and more 13.
     */
    private int frameMode = 5;
    private int gridMode = 23;
    private int modeClose = 24;
    private int effectMode = 13;

    /*Button Declarations*/
    TextView layoutVisibleButton;
    TextView infoText;
    ImageView helpButton;
    /**
     * 0 selects the small layout and 1 the big one. The field's default value of 0 matches the
     * small button being tinted at startup.
     */
    private int selectedBackground;
    private int pendingMode;
    public int fingerCount;
    SeekBar.OnSeekBarChangeListener seekBarListener;

    TextView labelText;
    ImageView closeButton;
    ImageButton smallSizeButton;
    ImageButton bigSizeButton;
    TextView bgColorTab;
    TextView bgSizeTab;
    TextView framesTab;
    LinearLayout framesView;
    LinearLayout buttonsLayout;
    private SeekBar borderSeekBar;
    private SeekBar cornerSeekBar;
    private SeekBar cornerSeekBar2;
    public static RelativeLayout backgroundScrollLayout, imageLayout;
    LinearLayout bottomLayout;

    /**
     * This is a pager adapter over a fixed list of GridFragment pages. a(position) returns the
     * fragment at that index and b() returns the list size. Nothing in this class changes the list
     * after construction, so the page count stays the same for the adapter's whole life.
     */
    private class CollagePagerAdapter extends android.support.v4.app.r {
        private List<GridFragment> fragments;

        public CollagePagerAdapter(android.support.v4.app.m fm, List<GridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.h a(int position) {
            // position must be between 0 and size minus 1, because List.get throws
            // IndexOutOfBoundsException for any other index.
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }

    }

    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage);
        frameList = new ArrayList<>();

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = settings.edit();
        /* Initialize the  Height and  Width of the screen*/
        DisplayMetrics displaymetrics = this.getResources()
                .getDisplayMetrics();
        // This is the raw pixel size of the screen. Every margin fraction and seek bar maximum
        // below is derived from these two values.
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;

        Point display = new Point();
        display.set(
                (int) (displayWidth / 1.4),
                (int) (displayHeight / 1.25)
        );

        colorPickerView = new NetworkChecker();
        galleryAdapter = new FrameThumbAdapter(this, frameList);

        galleryList = (HorizontalListView) findViewById(R.id.gallery);
        progressDialog = new LoadingDialog(this);

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        allImagesText = (TextView) findViewById(R.id.allimages);
        galleryList.setAdapter(galleryAdapter);

        // Tapping a background thumbnail moves the shadow marker to the tapped item and applies
        // that background.
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This keeps the position of the last tapped thumbnail in a field so it can be
                // used outside this listener.
                fingerCount = position;

                // currentView is null until the first tap, so on that tap no earlier marker is
                // hidden.
                if (currentView != null) {

                    ImageView circleViews = (ImageView) currentView
                            .findViewById(R.id.circleshadowid);
                    circleViews.setVisibility(View.INVISIBLE);
                }

                currentView = galleryAdapter.getView(position, view,
                        galleryList);

                ImageView circleView = (ImageView) currentView
                        .findViewById(R.id.circleshadowid);
                circleView.setVisibility(View.VISIBLE);

                applyBackgroundImage(position);
            }

        });

        onlineStickerLayout = (RelativeLayout) findViewById(R.id.onlinesticker_typelayout);
        gridView = (GridView) findViewById(R.id.gridView1);
        imageLoader = new ImageLoader(getApplicationContext());
        ImageView back = (ImageView) findViewById(R.id.sticker_back);
        ImageButton download = (ImageButton) findViewById(R.id.downloadimages);
        dashSpinner = (DashSpinner) findViewById(R.id.progress_spinner);

        // The download listener is attached only when the layout contains a progress_spinner view.
        if (dashSpinner != null) {
            this.dashSpinner.setOnDownloadIntimationListener(this);
        }

        // getExtras() returns null when the launching intent has no extras, and the getInt call
        // would then throw, so callers must always pass "tell". When the bundle exists but lacks
        // that key, getInt returns 0 and none of the grid branches run.
        Bundle b = getIntent().getExtras();
        effectIndex = b.getInt("tell");

        // This is reset on every creation because the field is static and would otherwise keep the
        // previous screen's value.
        gridIndex = 0;

        // Each grid type adds its own fragment class to fragment_layout, under its own tag from
        // "1f1" to "9f1". Only one branch runs, so the container ends up with exactly one collage
        // fragment, or none for any other type.
        if (effectIndex == 1) {
            // Create new fragment and transaction
            //1st Grid
            Fragment newFragment = new FirstFrameFragment();
            fragmentManager = getFragmentManager();
            // Each branch opens its own transaction, keeps it in pendingTransaction and commits it
            // straight away.
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment, "1f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 2) {
            //2nd Grid
            Fragment newFragment2 = new CollageFragment4();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment2, "2f1");
            pendingTransaction.commit();

        } else if (effectIndex == 3) {
            //3rd Grid
            Fragment newFragment5 = new CollageTouchFragment();
            // Create new fragment and transaction
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment5, "3f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 4) {
            //4th Grid
            Fragment newFragment6 = new CollageFourFragment();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment6, "4f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 5) {
            //5th Grid
            Fragment newFragment7 = new CollageFragment3();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment7, "5f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 6) {
            //6th Grid
            Fragment newFragment8 = new DivisionFragment3();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment8, "6f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 7) {
            //7th Grid
            Fragment newFragment9 = new ImageGridFragment();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment9, "7f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 8) {
            //8th Grid
            Fragment newFragment10 = new CollageZoomFragment();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment10, "8f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 9) {
            //9th Grid
            Fragment newFragment10 = new CollageFragment6();
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment10, "9f1");
            // Commit the transaction
            pendingTransaction.commit();

        }
        // The default background bitmap is decoded from bg_3 into a static field on every
        // creation.
        backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_3);
        fillParamsT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillParamsU = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillParamsV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillParamsW = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillParamsX = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutSide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutOverlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutFrame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutCrop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout save = (LinearLayout) findViewById(R.id.back);
        labelText = (TextView) findViewById(R.id.saving);
/*dialog box*/
        appPrefs = getSharedPreferences("MyPreference", Context.MODE_PRIVATE);

        // The start-up dialog keeps appearing until the user taps linear_main, the only place that
        // clears this flag. The dialog is cancelable, so closing it with back leaves the flag set
        // and it appears again on the next visit.
        if (appPrefs.getBoolean("dialogstart_grids", true)) {

            final Dialog dialog = new Dialog(this);
            // requestWindowFeature must be called before setContentView, or the window throws an
            // AndroidRuntimeException.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.start_layout_lngprs);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            ImageView mWebView = (ImageView) dialog.findViewById(R.id.webview);
            // This cast requires the background of the webview image in start_layout_lngprs to be
            // an animation-list drawable. Any other drawable type throws ClassCastException here.
            AnimationDrawable aniDraw = (AnimationDrawable) mWebView.getBackground();
            aniDraw.start();

            LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.linear_main);

            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = appPrefs.edit();
                    editor.putBoolean("dialogstart_grids", false);
                    // apply() writes in the background, so the dialog closes without waiting for
                    // the disk write.
                    editor.apply();
                    dialog.dismiss();
                }
            });

            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            // This forces full screen brightness while the dialog's window has focus.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
        }

        if (save != null) {
            // Back is triggered on ACTION_UP. Returning true for every event, including
            // ACTION_DOWN, is what makes this view receive that ACTION_UP.
            save.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            onBackPressed();

                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
        }

        helpButton = (ImageView) findViewById(R.id.help);
        secondaryLayout = (RelativeLayout) findViewById(R.id.seekbars_layout);

        // This is read from the activity-private preferences and is true when "tgpref" has never
        // been stored.
        isFrameSelected = getPreferences(MODE_PRIVATE).getBoolean("tgpref", true);
        // The order of entries in this array, not the resource names, sets the order of thumbnails
        // in the pager.
        gridSet1Ids = new int[]{R.drawable.grids1a,
                R.drawable.grids1b,
                R.drawable.grids1v,
                R.drawable.grids1c,
                R.drawable.grids1d,
                R.drawable.grids1e,
                R.drawable.grids1f,
                R.drawable.grids1g,
                R.drawable.grids1h,
                R.drawable.grids1i,
                R.drawable.grids1j,
                R.drawable.grids1k,
                R.drawable.grids1l,
                R.drawable.grids1m,
                R.drawable.grids1n,
                R.drawable.grids1o,
                R.drawable.grids1p,
                R.drawable.grids1q,
                R.drawable.grids1r,
                R.drawable.grids1s};

        gridHeights = new int[]{R.drawable.grids2a,
                R.drawable.grids2b,
                R.drawable.grids2c,
                R.drawable.grids2d,
                R.drawable.grids2e,
                R.drawable.grids2f,
                R.drawable.grids2g,
                R.drawable.grids2h,
                R.drawable.grids2i,
                R.drawable.grids2j,
                R.drawable.grids2k,
                R.drawable.grids2l,
                R.drawable.grids2m,
                R.drawable.grids2n,
                R.drawable.grids2o,
                R.drawable.grids2p,
                R.drawable.grids2q,
                R.drawable.grids2r,
                R.drawable.grids2s,
                R.drawable.grids2t};

        gridSet3Ids = new int[]{R.drawable.grids3a,
                R.drawable.grids3b,
                R.drawable.grids3c,
                R.drawable.grids3d,
                R.drawable.grids3e,
                R.drawable.grids3f,
                R.drawable.grids3g,
                R.drawable.grids3h,
                R.drawable.grids3i,
                R.drawable.grids3j,
                R.drawable.grids3k,
                R.drawable.grids3l,
                R.drawable.grids3m,
                R.drawable.grids3n,
                R.drawable.grids3o,
                R.drawable.grids3p,
                R.drawable.grids3q,
                R.drawable.grids3r,
                R.drawable.grids3s,
                R.drawable.grids3t
        };
        gridSet4Ids = new int[]{R.drawable.grids4a,
                R.drawable.grids4b,
                R.drawable.grids4c,
                R.drawable.grids4d,
                R.drawable.grids4e,
                R.drawable.grids4f,
                R.drawable.grids4g,
                R.drawable.grids4h,
                R.drawable.grids4i,
                R.drawable.grids4j,
                R.drawable.grids4k,
                R.drawable.grids4l,
                R.drawable.grids4m,
                R.drawable.grids4n,
                R.drawable.grids4o,
                R.drawable.grids4p,
                R.drawable.grids4q,
                R.drawable.grids4r,
                R.drawable.grids4s,
                R.drawable.grids4t};

        cellWidths = new int[]{R.drawable.grids5a,
                R.drawable.grids5b,
                R.drawable.grids5c,
                R.drawable.grids5d,
                R.drawable.grids5e,
                R.drawable.grids5f,
                R.drawable.grids5g,
                R.drawable.grids5h,
                R.drawable.grids5i,
                R.drawable.grids5j,
                R.drawable.grids5k,
                R.drawable.grids5l,
                R.drawable.grids5m,
                R.drawable.grids5n,
                R.drawable.grids5o,
                R.drawable.grids5p,
                R.drawable.grids5q,
                R.drawable.grids5r,
                R.drawable.grids5s,
                R.drawable.grids5t
        };

        cellHeights = new int[]{R.drawable.grids6a,
                R.drawable.grids6b,
                R.drawable.grids6c,
                R.drawable.grids6d,
                R.drawable.grids6e,
                R.drawable.grids6f,
                R.drawable.grids6g,
                R.drawable.grids6h,
                R.drawable.grids6i,
                R.drawable.grids6j,
                R.drawable.grids6k,
                R.drawable.grids6l,
                R.drawable.grids6m,
                R.drawable.grids6n,
                R.drawable.grids6o,
                R.drawable.grids6p,
                R.drawable.grids6q,
                R.drawable.grids6r,
                R.drawable.grids6s,
                R.drawable.grids6t};

        gridSet7Ids = new int[]{R.drawable.grids7a,
                R.drawable.grids7b,
                R.drawable.grids7c,
                R.drawable.grids7d,
                R.drawable.grids7e,
                R.drawable.grids7f,
                R.drawable.grids7g,
                R.drawable.grids7h,
                R.drawable.grids7i,
                R.drawable.grids7j,
                R.drawable.grids7k,
                R.drawable.grids7l,
                R.drawable.grids7m,
                R.drawable.grids7n,
                R.drawable.grids7o,
                R.drawable.grids7p,
                R.drawable.grids7q,
                R.drawable.grids7r,
                R.drawable.grids7s,
                R.drawable.grids7t
        };

        columnCounts = new int[]{R.drawable.grids8a,
                R.drawable.grids8b,
                R.drawable.grids8c,
                R.drawable.grids8d,
                R.drawable.grids8e,
                R.drawable.grids8f,
                R.drawable.grids8g,
                R.drawable.grids8h,
                R.drawable.grids8i,
                R.drawable.grids8j,
                R.drawable.grids8k,
                R.drawable.grids8l,
                R.drawable.grids8m,
                R.drawable.grids8n,
                R.drawable.grids8o,
                R.drawable.grids8p,
                R.drawable.grids8q,
                R.drawable.grids8r,
                R.drawable.grids8s,
                R.drawable.grids8t
        };

        gridIds = new int[]{R.drawable.grids9a,
                R.drawable.grids9b,
                R.drawable.grids9c,
                R.drawable.grids9d,
                R.drawable.grids9e,
                R.drawable.grids9f,
                R.drawable.grids9g,
                R.drawable.grids9h,
                R.drawable.grids9i,
                R.drawable.grids9j,
                R.drawable.grids9k,
                R.drawable.grids9l,
                R.drawable.grids9m,
                R.drawable.grids9n,
                R.drawable.grids9o,
                R.drawable.grids9p,
                R.drawable.grids9q,
                R.drawable.grids9r,
                R.drawable.grids9s,
                R.drawable.grids9t};

        // This slide-out animation is used when the back button hides the online sticker panel.
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
        bgColorTab = (TextView) findViewById(R.id.bg_color);
        infoText = (TextView) findViewById(R.id.more_click);
        closeButton = (ImageView) findViewById(R.id.close);
        layoutVisibleButton = (TextView) findViewById(R.id.layout_visible);
        smallSizeButton = (ImageButton) findViewById(R.id.small);
        bigSizeButton = (ImageButton) findViewById(R.id.big);
        bottomLayout = (LinearLayout) findViewById(R.id.pick_color);
        colorPicker = (ColorPickerSeekBar) findViewById(R.id.picker123);
        backgroundScrollLayout = (RelativeLayout) findViewById(R.id.background_scroll);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_click);
        bgSizeTab = (TextView) findViewById(R.id.bg_size);
        framesTab = (TextView) findViewById(R.id.frames1);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragment_layout);
        frameContainer = (RelativeLayout) findViewById(R.id.RootView);
        inAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        cropLayout = (LinearLayout) findViewById(R.id.more_btns);
        appContext = getApplicationContext();
        backgroundLayout = (RelativeLayout) findViewById(R.id.main_layout);
        backgroundView = (RelativeLayout) findViewById(R.id.bg_view);
        framesView = (LinearLayout) findViewById(R.id.frames_view);
        if (framesView != null) {
            framesView.startAnimation(inAnimation);
            framesView.setVisibility(View.VISIBLE);
        }
        framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
        // Only the external storage directory is stored here, and nothing is read from it in this
        // method.
        backgroundFile = Environment.getExternalStorageDirectory();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthValue = metrics.widthPixels;
        heightValue = metrics.heightPixels;

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The help dialog is built the same way as the start-up dialog, but it is shown on
                // every tap and no preference controls it.
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help_grids);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                ImageView mWebView = (ImageView) dialog.findViewById(R.id.webview);
                AnimationDrawable aniDraw = (AnimationDrawable) mWebView.getBackground();
                aniDraw.start();

                // The close image inside help_grids dismisses the dialog, and back also dismisses
                // it because it is cancelable.
                ImageView linear = (ImageView) dialog.findViewById(R.id.close);

                linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setGravity(Gravity.CENTER);

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.8f;
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                dialog.getWindow().setAttributes(lp);

                dialog.show();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This is the save action. DOWN highlights the label, UP captures and saves the collage,
        // and CANCEL restores the label's color.
        labelText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        labelText.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        // The text and sticker editing controls are hidden first, so the drawing
                        // cache taken below is built after they are switched off.
                        if (TextActivity.editState == 3) {

                            // close views
                            if (TextActivity.textEditor != null) {
                                TextActivity.textEditor.hide();
                            }
                        }
                        if (StickersAct.editState == 3) {

                            // close views
                            if (StickersAct.stickerView != null) {
                                StickersAct.stickerView.hideControls();
                            }
                        }
                        // The drawing cache is enabled only around this capture. createBitmap
                        // stores the result in CollageState.bitmapSlotJ, and the cache is turned
                        // off again right after.
                        imageLayout.setDrawingCacheEnabled(true);
                        CollageState.bitmapSlotJ = Bitmap
                                .createBitmap(imageLayout.getDrawingCache());
                        imageLayout.setDrawingCacheEnabled(false);

                        // The returned path is stored under "gtgt" in the default preferences, and
                        // apply() writes it in the background.
                        String path = saveBitmap(CollageState.bitmapSlotJ);
                        prefsEditor.putString("gtgt", path).apply();
                        final Dialog dialog = new Dialog(HomeActivity.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        dialog.setContentView(R.layout.custom_dialog_ok);
                        // This dialog cannot be cancelled by the user. It closes only when the
                        // timer task below dismisses it.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        // java.util.Timer runs the task once, after 1000 ms, on the timer's own
                        // background thread. cancel() at the end of run lets that thread end,
                        // because nothing else is ever scheduled on this timer.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                dialog.dismiss();
                                // PhotoShare opens with a fade transition after the confirmation
                                // has been shown for one second.
                                Intent openMainActivity = new Intent(getApplicationContext(), PhotoShare.class);
                                startActivity(openMainActivity);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                timer.cancel();
                            }
                        }, 1000);

                        // The save label goes back to its normal color as soon as the touch ends,
                        // before the timer fires.
                        labelText.setTextColor(getResources().getColor(
                                R.color.windowBackground));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        labelText.setTextColor(getResources().getColor(
                                R.color.windowBackground));
                        break;

                }

                // Returning true claims the whole gesture, including ACTION_DOWN. Without it this
                // view would never receive the ACTION_UP that does the saving.
                return true;
            }

        });

        params.leftMargin = 3;
        params.rightMargin = 3;
        params.topMargin = 3;
        params.bottomMargin = 3;

        // This builds the thumbnail pager for the chosen grid type. All nine branches are the same
        // except for the array they read, and the first branch shows how the pages are formed.
        if (effectIndex == 1) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            // sourceList copies the 20 ids in array order. Calling add(i, ...) when i equals
            // size() appends to the end.
            List<Integer> sourceList = new ArrayList<>();
            // The loop reassigns this on every pass. After the loop it holds only the last id of
            // the array (index 19), so gridItems receives that single value and not the whole
            // list.
            BoxedValue boxedValue = new BoxedValue();
            for (int i = 0; i < gridSet1Ids.length; i++) {
                sourceList.add(i, gridSet1Ids[i]);
                boxedValue.value = sourceList.get(i);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            // Each page takes up to three ids, with slot numbers 0, 1 and 2. For 20 ids this gives
            // six full pages and a seventh page holding two ids, so the pages are numbered 0 to 6.
            // A slot is added only when hasNext() is true, so the last page is never padded with
            // empty slots.
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                // The page index and this activity are passed along with the slot array. toArray
                // with a zero-length array returns a new array sized to the list.
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 2) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (int i = 0; i < gridHeights.length; i++) {
                sourceList.add(i, gridHeights[i]);
                boxedValue.value = sourceList.get(i);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 3) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (int i = 0; i < gridSet3Ids.length; i++) {
                sourceList.add(i, gridSet3Ids[i]);
                boxedValue.value = sourceList.get(i);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 4) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (int i = 0; i < gridSet4Ids.length; i++) {
                sourceList.add(i, gridSet4Ids[i]);
                boxedValue.value = sourceList.get(i);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 5) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (gridIndex2 = 0; gridIndex2 < cellWidths.length; gridIndex2++) {
                sourceList.add(gridIndex2, cellWidths[gridIndex2]);
                boxedValue.value = sourceList.get(gridIndex2);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 6) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (gridIndex2 = 0; gridIndex2 < cellHeights.length; gridIndex2++) {
                sourceList.add(gridIndex2, cellHeights[gridIndex2]);
                boxedValue.value = sourceList.get(gridIndex2);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 7) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (gridIndex2 = 0; gridIndex2 < gridSet7Ids.length; gridIndex2++) {
                sourceList.add(gridIndex2, gridSet7Ids[gridIndex2]);
                boxedValue.value = sourceList.get(gridIndex2);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 8) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (gridIndex2 = 0; gridIndex2 < columnCounts.length; gridIndex2++) {
                sourceList.add(gridIndex2, columnCounts[gridIndex2]);
                boxedValue.value = sourceList.get(gridIndex2);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        } else if (effectIndex == 9) {
            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            for (gridIndex2 = 0; gridIndex2 < gridIds.length; gridIndex2++) {
                sourceList.add(gridIndex2, gridIds[gridIndex2]);
                boxedValue.value = sourceList.get(gridIndex2);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
        }

        // The pager is only set up for the known grid types 1 to 9
        if (effectIndex >= 1 && effectIndex <= 9) {
            // pager and actionHandler are looked up only inside the branches above. The range
            // check makes sure a branch has run before they are used here.
            pager.setAdapter(fragmentAdapter);
            // The indicator is attached after the adapter, so it sees the final page count.
            actionHandler.setViewPager(pager);
        }
        // This is 20 after grid types 5 to 9, because their loops leave gridIndex2 at the array
        // length. After types 1 to 4 it is whatever gridIndex2 held before, which is 0 on a
        // freshly created screen.
        scrollPosition = gridIndex2;

        activeMode = frameMode;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are fractions of the screen size. On a 1080 x 1920 screen, 1080 / 26.6 =
        // 40.6 gives 40 px left and right, and 1920 / 26.6 = 72.2 gives 72 px top and bottom. The
        // (int) casts drop the fraction.
        lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f), (int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f));
        backgroundScrollLayout.setVisibility(View.VISIBLE);
        // -1 is the value of RelativeLayout.TRUE, which CENTER_IN_PARENT needs because that rule
        // takes no anchor view.
        lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageLayout.setLayoutParams(lp);

        /*Frame Option*/
        framesTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the frames tab, DOWN hides the editing controls and highlights this tab. UP
                // rebuilds the thumbnail pager and shows the frames panel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (TextActivity.editState == 3) {

                            // close views
                            if (TextActivity.textEditor != null) {
                                TextActivity.textEditor.hide();
                            }
                        }
                        if (StickersAct.editState == 3) {

                            // close views
                            if (StickersAct.stickerView != null) {
                                StickersAct.stickerView.hideControls();
                            }
                        }
                        framesTab.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        bgColorTab.setTextColor(getResources().getColor(
                                R.color.white));

                        infoText.setTextColor(getResources().getColor(
                                R.color.white));
                        bgSizeTab.setTextColor(getResources().getColor(
                                R.color.white));

                        break;

                    case MotionEvent.ACTION_UP:
                        smallSizeButton.setVisibility(View.VISIBLE);
                        bigSizeButton.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 3;
                        params.rightMargin = 3;
                        params.topMargin = 3;
                        params.bottomMargin = 3;

                        // Each grid branch leaves gridIndex2 at the end of its array,
                        // so for a known grid type the pager is rebuilt only once
                        gridIndex2 = 0;
                        // Every thumbnail array has 20 entries, so gridSet1Ids.length bounds this
                        // loop for all grid types. For a type from 1 to 9, the branch below leaves
                        // gridIndex2 at 20 and the ++ at the end makes it 21, so the loop ends
                        // after one pass. For any other type no branch runs, and the loop makes 20
                        // passes that only copy pagePosition into scrollPosition.
                        while (gridIndex2 < gridSet1Ids.length) {
                            // This repeats the page building done in onCreate. Each release of the
                            // tab creates a new adapter and new GridFragment instances to replace
                            // the old ones.
                            if (effectIndex == 1) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridSet1Ids.length;
                                     gridIndex2++) {
                                    sourceList.add(gridIndex2, gridSet1Ids[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 2) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridHeights.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, gridHeights[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 3) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridSet3Ids.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, gridSet3Ids[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 4) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridSet4Ids.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, gridSet4Ids[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 5) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < cellWidths.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, cellWidths[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 6) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < cellHeights.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, cellHeights[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 7) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridSet7Ids.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, gridSet7Ids[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 8) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < columnCounts.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, columnCounts[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            } else if (effectIndex == 9) {

                                pager = (ViewPager) findViewById(R.id.pager3);
                                actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
                                List<Integer> sourceList = new ArrayList<>();
                                BoxedValue boxedValue = new BoxedValue();
                                for (gridIndex2 = 0; gridIndex2 < gridIds.length; gridIndex2++) {
                                    sourceList.add(gridIndex2, gridIds[gridIndex2]);
                                    boxedValue.value = sourceList.get(gridIndex2);
                                }
                                gridItems = new ArrayList<BoxedValue>();
                                gridItems.add(boxedValue);
                                sourceList.iterator();
                                Iterator<Integer> imageIterator = sourceList.iterator();
                                List<GridFragment> fragmentList = new ArrayList<>();
                                for (int index = 0; imageIterator.hasNext(); index++) {
                                    List<GridItem> iList = new ArrayList<>();
                                    iList.add(new GridItem(0, imageIterator.next()));
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(1, imageIterator.next()));
                                    }
                                    if (imageIterator.hasNext()) {
                                        iList.add(new GridItem(2, imageIterator.next()));
                                    }
                                    GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                                    fragmentList.add(fragment);
                                }
                                fragmentAdapter = new CollagePagerAdapter(f(), fragmentList);
                            }

                            if (effectIndex >= 1 && effectIndex <= 9) {
                                pager.setAdapter(fragmentAdapter);
                                actionHandler.setViewPager(pager);
                            }
                            // The value comes from pagePosition, not from the pager's current
                            // item.
                            scrollPosition = pagePosition;
                            gridIndex2++;
                        }
                        activeMode = frameMode;

                        framesView.startAnimation(inAnimation);
                        framesView.setVisibility(View.VISIBLE);
                        backgroundScrollLayout.setVisibility(View.VISIBLE);
                        // After this, only the frames panel and the background strip stay visible.
                        // The size seek bars, color bar, background view and more buttons are
                        // hidden.
                        secondaryLayout.setVisibility(View.INVISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        backgroundView.setVisibility(View.INVISIBLE);
                        cropLayout.setVisibility(View.INVISIBLE);

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                return true;
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode changes at once, but the collage is resized only when the slide-out
                // animation ends, in the outAnimation listener below.
                activeMode = modeClose;

                if (TextActivity.editState == 3) {

                    // close views
                    if (TextActivity.textEditor != null) {
                        TextActivity.textEditor.hide();
                    }
                }
                if (StickersAct.editState == 3) {

                    // close views
                    if (StickersAct.stickerView != null) {
                        StickersAct.stickerView.hideControls();
                    }
                }

                // This button is shown so the user can bring the strip back, and its click handler
                // hides it again.
                layoutVisibleButton.setVisibility(View.VISIBLE);
                backgroundScrollLayout.startAnimation(outAnimation);
            }
        });
        // This listener is attached to the shared static outAnimation, so it runs whenever any
        // view finishes that animation, not only the background strip.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams lp = null;
                // This sets the collage size once the strip is hidden. For the small layout on a
                // 1080 x 1920 screen the sides are 40 px and the top and bottom are 1920 / 6.66 =
                // 288 px. For the big layout the sides are 1080 / 7.27 = 148 px, the top is 1920 /
                // 40 = 48 px and the bottom is 1920 / 8 = 240 px.
                if (selectedBackground == 0) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 6.66f), (int) (displayWidth / 26.6f), (int) (displayHeight / 6.66f));
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    backgroundScrollLayout.setVisibility(View.GONE);
                } else if (selectedBackground == 1) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    backgroundScrollLayout.setVisibility(View.GONE);
                    lp.setMargins((int) (displayWidth / 7.27f), (int) (displayHeight / 40f), (int) (displayWidth / 7.27f), (int) (displayHeight / 8f));
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                } else {
                    // Any selectedBackground value other than 0 or 1 leaves imageLayout and the
                    // strip exactly as they are.
                    return;
                }
                imageLayout.setLayoutParams(lp);
            }
        });

        // This brings the background strip back and places the collage above it again. It uses the
        // same margins as the size buttons, so on a 1080 x 1920 screen the big layout's bottom
        // margin goes from 240 px back to 48 px.
        layoutVisibleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams lp = null;
                if (selectedBackground == 0) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f), (int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f));
                } else if (selectedBackground == 1) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins((int) (displayWidth / 7.27f), (int) (displayHeight / 40f), (int) (displayWidth / 7.27f), (int) (displayHeight / 40f));
                } else {
                    // For any selectedBackground value other than 0 or 1, this only hides the
                    // button and changes no layout.
                    layoutVisibleButton.setVisibility(View.INVISIBLE);
                    return;
                }
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                backgroundScrollLayout.startAnimation(inAnimation);
                lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageLayout.setLayoutParams(lp);
                layoutVisibleButton.setVisibility(View.INVISIBLE);
            }
        });
        // The initial tint matches selectedBackground starting at 0, the small layout. SRC_ATOP
        // tints only the drawable's non-transparent pixels.
        smallSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
        bigSizeButton.getDrawable().clearColorFilter();
        smallSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close handler and the reopen handler both read this value.
                selectedBackground = 0;
                RelativeLayout.LayoutParams lp = null;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                smallSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                bigSizeButton.getDrawable().clearColorFilter();
                // In the small layout each side gets about 1/26.6 of the screen, for example 40 px
                // at the sides and 72 px at the top and bottom on a 1080 x 1920 screen.
                lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f), (int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f));
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageLayout.setLayoutParams(lp);
            }
        });
        bigSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBackground = 1;
                bigSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                smallSizeButton.getDrawable().clearColorFilter();
                RelativeLayout.LayoutParams lp = null;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // In the big layout, on a 1080 x 1920 screen, the sides are 148 px and the top and
                // bottom are 48 px.
                lp.setMargins((int) (displayWidth / 7.27f), (int) (displayHeight / 40f), (int) (displayWidth / 7.27f), (int) (displayHeight / 40f));
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageLayout.setLayoutParams(lp);
            }
        });
        bottomLayout.setVisibility(View.INVISIBLE);
        // The background size tab shows the border, corner and zoom seek bars and hides the other
        // panels.
        bgSizeTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bgSizeTab.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        bgColorTab.setTextColor(getResources().getColor(
                                R.color.white));
                        infoText.setTextColor(getResources().getColor(
                                R.color.white));
                        framesTab.setTextColor(getResources().getColor(
                                R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        if (TextActivity.editState == 3) {
                            if (TextActivity.textEditor != null) {
                                TextActivity.textEditor.hide();
                            }
                        }
                        if (StickersAct.editState == 3) {
                            if (StickersAct.stickerView != null) {
                                StickersAct.stickerView.hideControls();
                            }
                        }
                        // defaultMode has the value 1.
                        activeMode = defaultMode;

                        backgroundScrollLayout.setVisibility(View.VISIBLE);
                        backgroundView.setVisibility(View.INVISIBLE);
                        secondaryLayout.setVisibility(View.VISIBLE);
                        secondaryLayout.startAnimation(inAnimation);
                        framesView.setVisibility(View.INVISIBLE);
                        smallSizeButton.setVisibility(View.INVISIBLE);
                        bigSizeButton.setVisibility(View.INVISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        // borderSeekBar, cornerSeekBar and cornerSeekBar2 are assigned further
                        // down in onCreate. Touch callbacks can only run after onCreate has
                        // returned, so these fields are set by the time this code runs.
                        borderSeekBar.setVisibility(View.VISIBLE);
                        cornerSeekBar.setVisibility(View.VISIBLE);
                        cornerSeekBar2.setVisibility(View.VISIBLE);
                        cropLayout.setVisibility(View.INVISIBLE);

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                return true;
            }

        });

        // The background color tab shows the color bar and the background view and starts the
        // tutorial overlay.
        bgColorTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bgColorTab.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        framesTab.setTextColor(getResources().getColor(
                                R.color.white));
                        infoText.setTextColor(getResources().getColor(
                                R.color.white));
                        bgSizeTab.setTextColor(getResources().getColor(
                                R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        // gridMode has the value 23.
                        activeMode = gridMode;
                        if (TextActivity.editState == 3) {
                            if (TextActivity.textEditor != null) {
                                TextActivity.textEditor.hide();
                            }
                        }
                        if (StickersAct.editState == 3) {
                            if (StickersAct.stickerView != null) {
                                StickersAct.stickerView.hideControls();
                            }
                        }
                        // pendingMode is set only here, and only to 4.
                        pendingMode = 4;
                        // This tutorial overlay points at button_more and is started under the key
                        // "mani_grids". Its next listener does nothing.
                        TutorialBuilder.create(HomeActivity.this)
                                .setLayout(R.layout.tuto_sample)
                                .setTarget(R.id.button_more)
                                .buildPanel()
                                .buildOverlay()
                                .setNextListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).start("mani_grids");

                        bottomLayout.setVisibility(View.VISIBLE);
                        smallSizeButton.setVisibility(View.INVISIBLE);
                        bigSizeButton.setVisibility(View.INVISIBLE);
                        secondaryLayout.setVisibility(View.INVISIBLE);
                        framesView.setVisibility(View.INVISIBLE);
                        cropLayout.setVisibility(View.INVISIBLE);
                        backgroundView.startAnimation(inAnimation);
                        backgroundView.setVisibility(View.VISIBLE);

                        backgroundScrollLayout.setVisibility(View.VISIBLE);

                        // The color picker is looked up again, and a new listener object is
                        // attached to it on every release of this tab.
                        colorPicker = (ColorPickerSeekBar) findViewById(R.id.picker123);
                        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The order matters here. selectedIndex is written before linny
                                // reads it on the next line, and linny uses the raw progress value
                                // directly as a color int.
                                CollageState.gridMode = 1;
                                applyBackgroundColor(progress);
                                CollageState.selectedIndex = progress;
                                CollageState.bitmapSlotX = null;
                                findViewById(R.id.linny).setBackgroundColor(CollageState.selectedIndex);
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                        });
                        // This is set on every release of this tab, not on each color change.
                        CollageState.isActive = true;

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                return true;
            }

        });
        // The more tab shows only the more_btns row.
        infoText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        infoText.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        bgColorTab.setTextColor(getResources().getColor(
                                R.color.white));
                        framesTab.setTextColor(getResources().getColor(
                                R.color.white));
                        bgSizeTab.setTextColor(getResources().getColor(
                                R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        // effectMode has the value 13.
                        activeMode = effectMode;
                        if (TextActivity.editState == 3) {
                            if (TextActivity.textEditor != null) {
                                TextActivity.textEditor.hide();
                            }
                        }
                        if (StickersAct.editState == 3) {
                            if (StickersAct.stickerView != null) {
                                StickersAct.stickerView.hideControls();
                            }
                        }
                        cropLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        smallSizeButton.setVisibility(View.INVISIBLE);
                        bigSizeButton.setVisibility(View.INVISIBLE);
                        secondaryLayout.setVisibility(View.INVISIBLE);
                        framesView.setVisibility(View.INVISIBLE);
                        backgroundView.setVisibility(View.INVISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                return true;
            }

        });

        borderSeekBar = (SeekBar) findViewById(R.id.seekBar_size);
        if (borderSeekBar != null) {
            // The border range scales with screen width, for example 0 to 108 on a 1080 px wide
            // screen. The starting progress comes from CollageState.maxCount.
            borderSeekBar.setMax(displayWidth / 10);
            borderSeekBar.setProgress(CollageState.maxCount);
        }

        cornerSeekBar = (SeekBar) findViewById(R.id.seekBar_corner);
        if (cornerSeekBar != null) {
            // The corner range is 0 to width / 5, for example 216 on a 1080 px wide screen. The
            // starting progress is the stored cornerValue truncated to an int.
            cornerSeekBar.setMax(displayWidth / 5);
            cornerSeekBar.setProgress((int) ZoomableRelativeLayout.cornerValue);
        }
        // A SeekBar holds only one change listener, so the call on the next line replaces this
        // one. Only seekBarListener stays attached to borderSeekBar.
        borderSeekBar.setOnSeekBarChangeListener(this);
        borderSeekBar.setOnSeekBarChangeListener(seekBarListener);
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // cornerValue is static and shared by every ZoomableRelativeLayout. The invalidate
                // calls below make the frames currently on screen redraw with the new value.
                ZoomableRelativeLayout.cornerValue = progress;
                ZoomableRelativeLayout image = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_1);
                ZoomableRelativeLayout image2 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_2);
                ZoomableRelativeLayout image3 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_3);
                ZoomableRelativeLayout image4 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_4);
                ZoomableRelativeLayout image5 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_5);
                ZoomableRelativeLayout image6 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_6);
                ZoomableRelativeLayout image7 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_7);
                ZoomableRelativeLayout image8 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_8);
                ZoomableRelativeLayout image9 = (ZoomableRelativeLayout) findViewById(R.id.image_division2_firstframe_9);
                // findViewById returns null for any frame that the current grid's layout does not
                // contain. Each of the nine views is therefore checked before it is invalidated.
                if (image != null) {
                    image.invalidate();
                }
                if (image2 != null) {
                    image2.invalidate();
                }
                if (image3 != null) {
                    image3.invalidate();
                }
                if (image4 != null) {
                    image4.invalidate();
                }
                if (image5 != null) {
                    image5.invalidate();
                }
                if (image6 != null) {
                    image6.invalidate();
                }
                if (image7 != null) {
                    image7.invalidate();
                }
                if (image8 != null) {
                    image8.invalidate();
                }
                if (image9 != null) {
                    image9.invalidate();
                }
            }
        });

        cornerSeekBar2 = (SeekBar) findViewById(R.id.seekBar_zoom);
        if (cornerSeekBar2 != null) {
            // The zoom range is 0 to 100, and the starting progress is restored from
            // CollageState.maxSize.
            cornerSeekBar2.setMax(100);
        }

        if (cornerSeekBar2 != null) {
            cornerSeekBar2.
                    setProgress(CollageState.maxSize);
        }
        cornerSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This maps the 0 to 100 range onto a scale from 1.0 down to 0.5. Progress 0 gives
                // 1.0, 50 gives 0.75 and 100 gives 0.5. Both axes use the same value, so the
                // content keeps its aspect ratio.
                zoomScale = 1 - (float) progress / 200.0f;
                findViewById(R.id.zoming).setScaleX(zoomScale);
                findViewById(R.id.zoming).setScaleY(zoomScale);
            }
        });

        // These calls come after all the seek bars have been wired.
        loadDefaultBackgrounds();
        refreshThumbnails();


        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back from the online sticker panel hides the all-images label and slides the
                    // panel out using fadeAnimation.
                    allImagesText.setVisibility(View.INVISIBLE);
                    onlineStickerLayout.setAnimation(fadeAnimation);
                    onlineStickerLayout.setVisibility(View.INVISIBLE);
                }

            });

        }
        if (download != null) {

            download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // This collects only the items whose isSelected() is true, in list order.
                    ArrayList<BackgroundItem> selectedImages = new ArrayList<>();
                    int size = frameItems.size();
                    for (int i = 0; i < size; i++) {
                        BackgroundItem image = frameItems.get(i);
                        if (image.isSelected()) {
                            selectedImages.add(image);
                        }
                    }
                    Toast toast;
                    // When nothing is selected, no task starts and only the reminder toast is
                    // shown.
                    if (selectedImages.size() == 0) {
                        toast = Toast.makeText(getApplicationContext(), "Please select at least one background.", Toast.LENGTH_SHORT);
                    } else {
                        // The task receives its items through its constructor, and the String
                        // array passed to execute is empty.
                        new ImageDownloadTask(selectedImages).execute(new String[0]);
                        toast = Toast.makeText(getApplicationContext(), "You've selected Total " + selectedImages.size() + " background(s).", Toast.LENGTH_SHORT);
                    }
                    View view1 = toast.getView();
                    // The toast view gets 30 px of padding on every side and the custom_toast
                    // background before it is shown.
                    view1.setPadding(30, 30, 30, 30);
                    view1.setBackgroundResource(R.drawable.custom_toast);
                    toast.show();
                }
            });
        }
    }
}
