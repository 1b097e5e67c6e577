/*
 * Runs the collage editing screen. onCreate reads the grid type from the intent's "tell" extra,
 * puts that type's first layout into fragment_layout and builds a pager of its 20 layout
 * thumbnails, three per page. showFragment swaps in the layout for a given group, page and
 * position. Tab touches switch the bottom panel and record the choice in the static activeMode,
 * which onBackPressed reads to decide between closing a panel and leaving. Backgrounds come from
 * bundled drawables, from image files in a storage folder and from a fetched JSON list that
 * DownloadFilesTask saves into that folder. Saving captures imageLayout as a JPEG and opens
 * PhotoShare.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;
import bramevia.photography.photo_collage_photo_editor.photo_frames.BackgroundItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameBitmapLoader;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotocollageApplication;
import bramevia.photography.photo_collage_photo_editor.tutorial.TutorialBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the editor screen and its static state. Of the interfaces it implements, only the seek bar
 * one does real work here: onProgressChanged serves the border slider, which onCreate attaches to
 * this object. The gesture callbacks return false and the animation callbacks are empty. When a
 * progress spinner is found in the layout, onCreate also registers this object with it.
 */
public class HomeActivity extends AppCompatActivity implements GestureDetector.OnGestureListener,
        Animation.AnimationListener,
        SeekBar.OnSeekBarChangeListener, DashSpinner.SpinnerListener {

    /**
     * Platform (android.app) fragment manager that owns fragment_layout. The restored-state path
     * and every onCreate path that adds a layout assign it. showFragment and onProgressChanged use
     * it for their replace transactions. Because the field is static, it holds the manager from
     * whichever instance assigned it last.
     */
    static FragmentManager fragmentManager;
    /**
     * Looked up in onCreate and again on each release of the frames tab. Because it is static, it
     * refers to the pager from the latest lookup.
     */
    public static ViewPager pager;
    RelativeLayout frameContainer;
    public ActionHandler actionHandler;
    /**
     * Shared loading dialog. The AsyncTasks and the network fetch show it, and onPause and
     * onBackPressed dismiss it. Because it is static, a newer instance of this activity overwrites
     * it with its own dialog.
     */
    public static LoadingDialog progressDialog;
    /**
     * This instance's own dialog. onDestroy uses it to tell whether the static field still points
     * to this instance's dialog.
     */
    private LoadingDialog ownProgressDialog;

    /**
     * Read in onCreate from this activity's private preferences under "tgpref". It defaults to
     * true when nothing has been stored.
     */
    public static boolean isFrameSelected;
    int widthValue, heightValue;
    /**
     * Slide-up animation started whenever a panel or the bottom bar is shown. Both animations are
     * loaded again in each onCreate, and because the fields are static every instance shares the
     * objects assigned last.
     */
    public static Animation inAnimation = null;
    /**
     * Slide-down animation started by the close button. onCreate attaches a listener to it that
     * resizes imageLayout when the slide ends. An Animation holds a single listener, so the
     * listener from the latest onCreate is the one that runs.
     */
    public static Animation outAnimation = null;

    /**
     * This is the scale applied to the zoming view. The zoom seek bar keeps it between 1.0 and
     * 0.5.
     * Static, so it outlives this activity in the process. onBackPressed puts it back to 1.0 so
     * the next visit starts unzoomed.
     */
    public static float zoomScale = 1;
    /**
     * Backgrounds offered in the gallery strip. Each onCreate makes a new list and fills it with
     * the 15 bundled drawables, then with the files in the backgrounds folder. DownloadFilesTask
     * appends newly saved files later. A gallery position is an index into this list, and
     * applyBackgroundImage decodes the entry at that index.
     */
    public static ArrayList<FrameItem> frameList;
    private DashSpinner dashSpinner;
    File backgroundFile;
    public static Context appContext;
    LinearLayout cropLayout;
    private View currentView;
    private ImageLoader imageLoader;
    /**
     * Holds the same list object that frameList referred to when onCreate built it. Entries added
     * to that list appear in the strip once refreshThumbnails notifies the adapter.
     */
    FrameThumbAdapter galleryAdapter;
    private HorizontalListView galleryList;
    public boolean isSnapEnabled = true;
    RelativeLayout backgroundView;
    public boolean isInteractive = true;
    public static RelativeLayout backgroundLayout;

    /**
     * Records which bottom panel or action is current. It takes the mode values declared below, 11
     * and 12 from the sticker and text buttons, 0 after the download panel is closed with back,
     * and defaultPosition after a download finishes. onBackPressed branches on it. Because it is
     * static, it survives from one instance to the next.
     */
    public static int activeMode;

    /**
     * Grid type read from the intent extra "tell". Values 1 to 9 pick the initial fragment, the
     * thumbnail array and the showFragment group. Any other value matches none of those branches.
     */
    static int effectIndex;

    public static int gridIndex;
    /**
     * Loop counter shared by the grid branches. For types 5 to 9 in onCreate, and for every type
     * in the frames-tab handler, it counts up through the 20-entry array and is left at 20. For
     * types 1 to 4, the onCreate loops use a local counter instead, so the field stays 0 there.
     * onCreate then copies it into scrollPosition.
     */
    private int gridIndex2;
    /**
     * Gallery position of the last background applied by applyBackgroundImage. onCreate and the
     * frames-tab release also write it.
     */
    public int scrollPosition;
    int pagePosition;
    /**
     * The bundled bg_3 drawable, decoded in onCreate. It is static, so it outlives the activity
     * instance.
     */
    static Bitmap backgroundBitmap;

    /**
     * Rebuilt by every grid branch to hold a single BoxedValue. Because the copy loop overwrites
     * that value on each pass, it ends as the last id of the branch's array.
     */
    ArrayList<BoxedValue> gridItems;
    SharedPreferences appPrefs;
    /**
     * Thumbnail drawables, one array per grid type 1 to 9, with 20 ids each. Read three at a time,
     * each array gives seven pages, the last holding two entries. That matches showFragment, which
     * takes transparency 0 to 6 and bg 0 to 2, with only bg 0 and 1 on transparency 6.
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
    /**
     * Screen size in pixels, read from the display metrics in onCreate. Margins and slider maxima
     * are fractions of it. On a 1080 by 1920 screen, the small layout gets 1080 / 26.6 = 40 px at
     * the sides and 1920 / 26.6 = 72 px above and below.
     */
    int displayHeight;
    int displayWidth;
    private ColorPickerSeekBar colorPicker;
    private GridView gridView;
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences settings;
    /**
     * Online backgrounds from the last JSON response that are not yet saved in the backgrounds
     * folder. loadBackgrounds clears and refills it, BackgroundGridAdapter shows it, and the
     * download button starts a task for the entries marked selected.
     */
    private ArrayList<BackgroundItem> frameItems = new ArrayList<>();

    /*Mode Types*/
    private int defaultMode = 1;
    /**
     * frameMode 5 is the frames panel, which the screen starts in; defaultMode 1 above is the size
     * panel. onBackPressed groups the values. From defaultMode and gridMode it finishes at once.
     * From downloadMode it closes the download panel. From frameMode, effectMode, modeClose and
     * defaultPosition it finishes without showing the save label.
     */
    private int frameMode = 5;
    /**
     * Mode 23 is the background color panel. onBackPressed finishes directly from it.
     */
    private int gridMode = 23;
    /**
     * Mode 24 is set when the close button hides the bottom bar. A back press from it finishes
     * without showing the save label.
     */
    private int modeClose = 24;
    /**
     * Mode 13 is the more-buttons panel opened by the info tab.
     */
    private int effectMode = 13;

    /*Button Declarations*/
    TextView layoutVisibleButton;
    TextView infoText;
    ImageView helpButton;
    /**
     * 0 selects the small layout size and 1 the big one; the two size buttons set it. The close
     * animation's listener and the show-layout button pick imageLayout's margins from it, and both
     * return without a change for any other value.
     */
    private int selectedBackground;
    private int pendingMode;
    /**
     * Gallery position whose row shows the selection ring. The click handler sets it before
     * rebinding the tapped row. FrameThumbAdapter.getView compares each position against it, so a
     * row shows the ring only at this position.
     */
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
     * The 15 bundled backgrounds. loadDefaultBackgrounds adds them to frameList, in this order,
     * ahead of the folder files. That places them at the start of the gallery strip in each
     * onCreate.
     */
    private Integer[] backgroundResIds = {R.drawable.bg_1, R.drawable.bg_2,
            R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6,
            R.drawable.bg_7, R.drawable.bg_8,
            R.drawable.bg_9, R.drawable.bg_10,
            R.drawable.bg_11, R.drawable.bg_12,
            R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15};
    public boolean isRotateEnabled = true;
    RelativeLayout rootLayout;
    private BackgroundGridAdapter backgroundAdapter;
    // Download progress of the current file, as a fraction of its length
    private float borderWidth;
    /**
     * Mode 4 is the download panel. Download_image sets it. onBackPressed answers it by closing
     * that panel and staying on this screen.
     */
    private int downloadMode = 4;
    /**
     * This is appended directly to the external storage root path, so both the leading and
     * trailing slashes are needed. Starts and ends with a slash because backgroundExists places
     * it between the storage root and the file name. For example, root "/storage/x" and name "7"
     * give "/storage/x/CollagePhotoEditor/.backgrounds/7.png".
     */
    private String backgroundPath = "/CollagePhotoEditor/.backgrounds/";
    /**
     * Panel holding the grid of downloadable backgrounds. Download_image shows it. The panel's
     * back image, onBackPressed in download mode and the end of a download hide it.
     */
    private RelativeLayout colorPanelLayout;
    /**
     * Queried before each network fetch. When it reports no connection, a dialog is shown instead
     * of a request.
     */
    private NetworkChecker networkChecker;
    /**
     * Set to false by onBackPressed. It is static, so it outlives this instance.
     */
    public static boolean isEditing = false;
    int pendingIndex;
    public boolean enabledFlag = true, visibleFlag = true;
    public static boolean isActive;
    RelativeLayout mainLayout;
    /**
     * 0X1A is 26. DownloadFilesTask.onPostExecute stores it in activeMode. onBackPressed treats it
     * like frameMode and finishes without showing the save label.
     */
    private int defaultPosition = 0X1A;

    /**
     * This is a pager adapter over a fixed list of GridFragment pages. getItem(position) returns the
     * fragment at that index and getCount() returns the list size. Nothing in this class changes the list
     * after construction, so the page count stays the same for the adapter's whole life.
     */
    private class CollagePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<GridFragment> fragments;

        public CollagePagerAdapter(android.support.v4.app.FragmentManager fm, List<GridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Builds the screen in one pass: the layout and shared lists, the initial layout fragment, the
     * first-run dialog, the thumbnail arrays and pager, every panel listener, the seek bars and
     * finally the gallery contents. Some listeners set here use seek bars and views that are
     * looked up further down. That works because input is delivered only after onCreate returns.
     * The static fields assigned here replace those of any earlier instance.
     */
    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first, because every findViewById below needs it.
        setContentView(R.layout.collage);
        // A new list on each creation. The gallery adapter made a few steps later wraps this list,
        // so the list must be assigned first.
        frameList = new ArrayList<>();

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = settings.edit();
        /* Initialize the  Height and  Width of the screen*/
        DisplayMetrics displaymetrics = this.getResources()
                .getDisplayMetrics();
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;

        Point display = new Point();
        display.set(
                (int) (displayWidth / 1.4),
                (int) (displayHeight / 1.25)
        );

        networkChecker = new NetworkChecker();
        galleryAdapter = new FrameThumbAdapter(this, frameList);

        galleryList = (HorizontalListView) findViewById(R.id.gallery);
        // The static dialog and this instance's private copy get the same object. onDestroy
        // compares the two before clearing the static.
        progressDialog = ownProgressDialog = new LoadingDialog(this);

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        allImagesText = (TextView) findViewById(R.id.allimages);
        // The adapter starts empty. loadDefaultBackgrounds fills frameList at the end of onCreate,
        // and refreshThumbnails then notifies the adapter.
        galleryList.setAdapter(galleryAdapter);

        // A tap clears the ring on the previously tapped row, rebinds the tapped row with the ring
        // and applies that background.
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Set before the rebind below, so getView already draws the ring for this
                // position.
                fingerCount = position;

                // Null only before the first tap in this instance.
                if (currentView != null) {

                    ImageView circleViews = (ImageView) currentView
                            .findViewById(R.id.circleshadowid);
                    circleViews.setVisibility(View.INVISIBLE);
                }

                // The tapped row is passed as convertView. The adapter therefore rebinds that row
                // through its ThumbHolder tag and returns it, so currentView is the row on screen
                // rather than a new view.
                currentView = galleryAdapter.getView(position, view,
                        galleryList);

                ImageView circleView = (ImageView) currentView
                        .findViewById(R.id.circleshadowid);
                circleView.setVisibility(View.VISIBLE);

                // The decode and the background change run through an AsyncTask behind the loading
                // dialog.
                applyBackgroundImage(position);
            }

        });

        colorPanelLayout = (RelativeLayout) findViewById(R.id.onlinesticker_typelayout);
        gridView = (GridView) findViewById(R.id.gridView1);
        imageLoader = new ImageLoader(getApplicationContext());
        ImageView back = (ImageView) findViewById(R.id.sticker_back);
        ImageButton download = (ImageButton) findViewById(R.id.downloadimages);
        dashSpinner = (DashSpinner) findViewById(R.id.progress_spinner);

        // The spinner is looked up by id, and only a spinner found in the layout gets this
        // activity as its listener.
        if (dashSpinner != null) {
            this.dashSpinner.setOnDownloadIntimationListener(this);
        }

        // The launching intent must carry extras, because the grid type is read from them under
        // "tell".
        Bundle b = getIntent().getExtras();
        // A missing "tell" key reads as 0. That matches none of the branches below or in the pager
        // setup, so no layout fragment is added and the pager gets no adapter.
        effectIndex = b.getInt("tell");

        gridIndex = 0;

        if (savedInstanceState != null) {
            // The container's fragment is restored by the FragmentManager, so none is added here.
            fragmentManager = getFragmentManager();
        } else if (effectIndex == 1) {
            // Create new fragment and transaction
            //1st Grid
            Fragment newFragment = new FirstFrameFragment();
            // The tag "1f1" and this class are the same ones showFragment uses for group 1, page
            // 0, position 0. The screen therefore opens on the first thumbnail's layout. Every
            // branch below does the same for its group, from "2f1" to "9f1".
            fragmentManager = getFragmentManager();
            // The transaction is kept in pendingTransaction. commit schedules it on the main
            // thread, so the fragment attaches after onCreate's remaining synchronous work.
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment, "1f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 2) {
            //2nd Grid
            Fragment newFragment2 = new CollageFragment4();
            // Group 2 opens on CollageFragment4 from fragments2. The same simple name exists in
            // other packages, so the import decides which class this is.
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
            // Group 3 classes come from the touch package. This one matches showFragment's "3f1".
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment5, "3f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 4) {
            //4th Grid
            Fragment newFragment6 = new CollageFourFragment();
            // Group 4 classes come from fragments3, so the package number is one below the group
            // number.
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment6, "4f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 5) {
            //5th Grid
            Fragment newFragment7 = new CollageFragment3();
            // Group 5 classes come from fragments4. This one matches showFragment's "5f1".
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment7, "5f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 6) {
            //6th Grid
            Fragment newFragment8 = new DivisionFragment3();
            // Group 6 classes come from the division package.
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment8, "6f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 7) {
            //7th Grid
            Fragment newFragment9 = new ImageGridFragment();
            // Group 7 classes come from fragments5. This one matches showFragment's "7f1".
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment9, "7f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 8) {
            //8th Grid
            Fragment newFragment10 = new CollageZoomFragment();
            // Group 8 classes come from touch2.
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment10, "8f1");
            // Commit the transaction
            pendingTransaction.commit();

        } else if (effectIndex == 9) {
            //9th Grid
            Fragment newFragment10 = new CollageFragment6();
            // Group 9 classes come from the grid package. When effectIndex is outside 1 to 9, none
            // of these branches runs and the container stays empty.
            fragmentManager = getFragmentManager();
            pendingTransaction = fragmentManager.beginTransaction();
            // Add the fragment to the container
            pendingTransaction.add(R.id.fragment_layout, newFragment10, "9f1");
            // Commit the transaction
            pendingTransaction.commit();

        }
        // Decoded at the resource's full size with no sampling, on every creation.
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


        // The back link view. It may be absent from the layout, hence the null check before its
        // listener is set.
        LinearLayout save = (LinearLayout) findViewById(R.id.back);
        labelText = (TextView) findViewById(R.id.saving);
/*dialog box*/
        appPrefs = getSharedPreferences("MyPreference", Context.MODE_PRIVATE);

        // Shown on each start until the user taps the dialog's main area. Only that tap writes
        // false under "dialogstart_grids". setCancelable(true) lets back close the dialog, but
        // that stores nothing, so the dialog appears again on the next start.
        if (appPrefs.getBoolean("dialogstart_grids", true)) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.start_layout_lngprs);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            ImageView mWebView = (ImageView) dialog.findViewById(R.id.webview);
            // The cast requires the image's background to be an AnimationDrawable. start() then
            // runs its frames while the dialog is up.
            AnimationDrawable aniDraw = (AnimationDrawable) mWebView.getBackground();
            aniDraw.start();

            LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.linear_main);

            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = appPrefs.edit();
                    editor.putBoolean("dialogstart_grids", false);
                    editor.apply();
                    dialog.dismiss();
                }
            });

            // getAttributes returns the window's own params object. These size writes, and the dim
            // and brightness values below, take effect when setAttributes pushes the object back.
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // With FLAG_DIM_BEHIND added below, dimAmount 0.8 darkens what lies behind the dialog.
            // The brightness override raises the screen to full while the dialog shows.
            lp.dimAmount = 0.8f;
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
        }

        if (save != null) {
            // Returning true for every action keeps the whole gesture on this view. Only the
            // release acts, and it goes through onBackPressed, so the back link behaves exactly
            // like the hardware back in every mode.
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

        isFrameSelected = getPreferences(MODE_PRIVATE).getBoolean("tgpref", true);
        // Each array's order is its thumbnail order. Entry k lands on page k / 3 at position k %
        // 3, so entry 13 is page 4, position 1, which showFragment turns into tag number 4 * 3 + 1
        // + 1 = 14.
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

        // Thumbnail drawables for grid type 2, read by the effectIndex 2 branches.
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

        // Thumbnail drawables for grid type 5, read by the effectIndex 5 branches.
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

        // Thumbnail drawables for grid type 6, read by the effectIndex 6 branches.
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

        // Thumbnail drawables for grid type 8, read by the effectIndex 8 branches.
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

        // Thumbnail drawables for grid type 9, read by the effectIndex 9 branches.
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

        // The slide_right_out animation, used when the download panel is hidden.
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
        // The application context, not this activity, goes into the static field, so the field
        // does not hold on to the activity.
        appContext = getApplicationContext();
        backgroundLayout = (RelativeLayout) findViewById(R.id.main_layout);
        backgroundView = (RelativeLayout) findViewById(R.id.bg_view);
        framesView = (LinearLayout) findViewById(R.id.frames_view);
        // The screen opens with the frames panel sliding up and the frames tab tinted. That
        // matches the activeMode = frameMode assignment later in onCreate.
        if (framesView != null) {
            framesView.startAnimation(inAnimation);
            framesView.setVisibility(View.VISIBLE);
        }
        framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
        backgroundFile = Environment.getExternalStorageDirectory();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthValue = metrics.widthPixels;
        heightValue = metrics.heightPixels;

        // Opens the help dialog. It is built like the first-run dialog, but its close image
        // dismisses it and it writes no preference, so it can be opened any number of times.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help_grids);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                ImageView mWebView = (ImageView) dialog.findViewById(R.id.webview);
                AnimationDrawable aniDraw = (AnimationDrawable) mWebView.getBackground();
                aniDraw.start();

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
        // Save label. A press tints the label. A release clears the text and sticker selections so
        // their frames are not drawn into the picture, captures imageLayout, writes it and, on
        // success, moves on to PhotoShare. A cancelled gesture only restores the color. Returning
        // true keeps the gesture, so the release reaches this listener.
        labelText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        labelText.setTextColor(getResources().getColor(
                                R.color.blueColorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        // A text selection is cleared only when TextActivity.targetMode is 3 and
                        // its container exists. The sticker editor is tested the same way with
                        // StickersAct.stickerMode.
                        if (TextActivity.targetMode == 3) {

                            // close views
                            if (TextActivity.homeContainer != null) {
                                TextActivity.homeContainer.deselect();
                            }
                        }
                        if (StickersAct.stickerMode == 3) {

                            // close views
                            if (StickersAct.stickerEditor != null) {
                                StickersAct.stickerEditor.deselect();
                            }
                        }
                        // The drawing cache is switched on only for this capture. The bitmap made
                        // from it goes to CollageState.bitmapSlotJ, and the cache is switched off
                        // again right after.
                        imageLayout.setDrawingCacheEnabled(true);
                        CollageState.bitmapSlotJ = Bitmap
                                .createBitmap(imageLayout.getDrawingCache());
                        imageLayout.setDrawingCacheEnabled(false);

                        // saveBitmap returns null on any failure. The toast and the early break
                        // then leave the user on this screen, with nothing stored in preferences
                        // and no dialog shown.
                        String path = saveBitmap(CollageState.bitmapSlotJ);
                        if (path == null) {
                            Toast.makeText(getApplicationContext(), "Could not save the image.", Toast.LENGTH_SHORT).show();
                            labelText.setTextColor(getResources().getColor(
                                    R.color.windowBackground));
                            break;
                        }
                        // The new file's absolute path goes into the default preferences under
                        // "gtgt" before PhotoShare is started. apply updates the in-memory value
                        // at once and writes it to disk later.
                        prefsEditor.putString("gtgt", path).apply();
                        // The confirmation dialog cannot be cancelled, so it stays up for the full
                        // second until the timer below dismisses it.
                        final Dialog dialog = new Dialog(HomeActivity.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        dialog.setContentView(R.layout.custom_dialog_ok);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        // The TimerTask runs once, on the Timer's own thread, after 1000 ms. It
                        // dismisses the dialog, starts PhotoShare with a fade and cancels the
                        // timer so that thread ends.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                dialog.dismiss();
                                Intent openMainActivity = new Intent(getApplicationContext(), PhotoShare.class);
                                startActivity(openMainActivity);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                timer.cancel();
                            }
                        }, 1000);

                        // The label returns to its idle color straight away, while the timer above
                        // is still pending.
                        labelText.setTextColor(getResources().getColor(
                                R.color.windowBackground));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        labelText.setTextColor(getResources().getColor(
                                R.color.windowBackground));
                        break;

                }

                return true;
            }

        });

        params.leftMargin = 3;
        params.rightMargin = 3;
        params.topMargin = 3;
        params.bottomMargin = 3;

        // Builds the thumbnail pager for the grid type. Each branch copies its 20 ids into
        // sourceList, then takes them three at a time into GridItems with positions 0, 1 and 2,
        // making one GridFragment per group. With 20 ids that gives pages 0 to 5 with three items
        // each and page 6 with ids 18 and 19: seven pages.
        if (effectIndex == 1) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // The copy loop also overwrites boxedValue on every pass, so it ends holding the 20th
            // id, the only value placed in gridItems.
            for (int i = 0; i < gridSet1Ids.length; i++) {
                sourceList.add(i, gridSet1Ids[i]);
                boxedValue.value = sourceList.get(i);
            }
            gridItems = new ArrayList<BoxedValue>();
            gridItems.add(boxedValue);
            sourceList.iterator();
            Iterator<Integer> imageIterator = sourceList.iterator();
            List<GridFragment> fragmentList = new ArrayList<>();
            // index counts pages. Each pass takes one id, then up to two more while the iterator
            // still has them. With 20 ids the seventh pass finds only two, so its page gets
            // positions 0 and 1.
            for (int index = 0; imageIterator.hasNext(); index++) {
                List<GridItem> iList = new ArrayList<>();
                iList.add(new GridItem(0, imageIterator.next()));
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(1, imageIterator.next()));
                }
                if (imageIterator.hasNext()) {
                    iList.add(new GridItem(2, imageIterator.next()));
                }
                // Each page is given its index, its items and this activity.
                GridFragment fragment = new GridFragment(index, iList.toArray(new GridItem[0]), HomeActivity.this);
                fragmentList.add(fragment);
            }
            // The pager uses the support fragment manager, while the layout fragments use the
            // platform one. They are separate managers, so the pages and the layout in
            // fragment_layout never share a transaction.
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 2) {

            // Same page build as type 1, over the group 2 array, gridHeights.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 3) {

            // Same page build, over the group 3 array.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 4) {

            // Same page build, over the group 4 array.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 5) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // From type 5 on, the copy loop counts with the gridIndex2 field instead of a local
            // counter. The field is left at 20, which onCreate later copies into scrollPosition.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 6) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // Same build for type 6, also counting with gridIndex2.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 7) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // Same build for type 7, counting with gridIndex2.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 8) {

            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // Same build for type 8, counting with gridIndex2.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        } else if (effectIndex == 9) {
            pager = (ViewPager) findViewById(R.id.pager3);
            actionHandler = (ActionHandler) findViewById(R.id.pagerIndicator3);
            List<Integer> sourceList = new ArrayList<>();
            BoxedValue boxedValue = new BoxedValue();
            // Same build for type 9, counting with gridIndex2.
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
            fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
        }

        // The pager is only set up for the known grid types 1 to 9
        if (effectIndex >= 1 && effectIndex <= 9) {
            pager.setAdapter(fragmentAdapter);
            actionHandler.setViewPager(pager);
        }
        // scrollPosition becomes 20 for types 5 to 9 and 0 for types 1 to 4, the value the loops
        // above leave in gridIndex2.
        scrollPosition = gridIndex2;

        // The screen starts in the frames panel.
        activeMode = frameMode;
        // Starts at the small layout size, matching selectedBackground's initial 0 and the tinted
        // small button. On 1080 by 1920 the margins are 40 px at the sides and 72 px above and
        // below, with imageLayout above the background bar and centred. -1 is RelativeLayout.TRUE,
        // for rules that take no anchor.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f), (int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f));
        backgroundScrollLayout.setVisibility(View.VISIBLE);
        lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageLayout.setLayoutParams(lp);

        /*Frame Option*/
        framesTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (TextActivity.targetMode == 3) {

                            // close views
                            if (TextActivity.homeContainer != null) {
                                TextActivity.homeContainer.deselect();
                            }
                        }
                        if (StickersAct.stickerMode == 3) {

                            // close views
                            if (StickersAct.stickerEditor != null) {
                                StickersAct.stickerEditor.deselect();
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
                        // For a grid type outside 1 to 9, no branch moves gridIndex2, so the loop
                        // makes 20 passes without building anything.
                        while (gridIndex2 < gridSet1Ids.length) {
                            if (effectIndex == 1) {

                                // The same page build as in onCreate. The pager and indicator are
                                // looked up again and get a new adapter with freshly made
                                // GridFragments.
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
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
                                fragmentAdapter = new CollagePagerAdapter(getSupportFragmentManager(), fragmentList);
                            }

                            // Setting a new adapter replaces the pager's pages, and the indicator
                            // is bound again to the same pager.
                            if (effectIndex >= 1 && effectIndex <= 9) {
                                pager.setAdapter(fragmentAdapter);
                                actionHandler.setViewPager(pager);
                            }
                            scrollPosition = pagePosition;
                            gridIndex2++;
                        }
                        // A back press from this mode finishes the activity without showing the
                        // save label.
                        activeMode = frameMode;

                        // The frames panel slides in and the bar stays visible. The size sliders,
                        // color bar, color background view and more buttons are hidden.
                        framesView.startAnimation(inAnimation);
                        framesView.setVisibility(View.VISIBLE);
                        backgroundScrollLayout.setVisibility(View.VISIBLE);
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

        // Hides the bottom bar. It sets modeClose, clears the text and sticker selections, shows
        // the button that brings the bar back and slides the bar down. The bar is hidden and
        // imageLayout resized only when outAnimation ends, in the listener set below.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activeMode = modeClose;

                if (TextActivity.targetMode == 3) {

                    // close views
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {

                    // close views
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                layoutVisibleButton.setVisibility(View.VISIBLE);
                backgroundScrollLayout.startAnimation(outAnimation);
            }
        });
        // Runs when the bar's slide-down ends; imageLayout then fills the freed space. Small size
        // gets width / 26.6 at the sides and height / 6.66 above and below: 40 and 288 px on 1080
        // by 1920. Big size gets width / 7.27 at the sides, height / 40 above and height / 8
        // below: 148, 48 and 240 px. Neither sets ABOVE, because the bar is now GONE.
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
                    return;
                }
                imageLayout.setLayoutParams(lp);
            }
        });

        // Brings the bar back. It picks margins for the current size, slides the bar up and pins
        // imageLayout above it again. Small uses width / 26.6 and height / 26.6. Big uses width /
        // 7.27 and height / 40 above and below, so on 1920 px the bottom margin is 48 px here, not
        // the 240 px used while the bar is hidden.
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
        // The small button starts tinted, in step with selectedBackground's initial value of 0.
        smallSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
        bigSizeButton.getDrawable().clearColorFilter();
        // Small size. It records 0, moves the tint to this button and lays imageLayout out above
        // the bar with width / 26.6 and height / 26.6 margins.
        smallSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBackground = 0;
                RelativeLayout.LayoutParams lp = null;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                smallSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                bigSizeButton.getDrawable().clearColorFilter();
                lp.setMargins((int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f), (int) (displayWidth / 26.6f), (int) (displayHeight / 26.6f));
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageLayout.setLayoutParams(lp);
            }
        });
        // Big size. It records 1, moves the tint here and uses width / 7.27 at the sides and
        // height / 40 above and below. On 1080 by 1920 that is 148 and 48 px, so the image area is
        // narrower than with the small size's 40 px sides.
        bigSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBackground = 1;
                bigSizeButton.getDrawable().setColorFilter(getResources().getColor(R.color.blueColorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                smallSizeButton.getDrawable().clearColorFilter();
                RelativeLayout.LayoutParams lp = null;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins((int) (displayWidth / 7.27f), (int) (displayHeight / 40f), (int) (displayWidth / 7.27f), (int) (displayHeight / 40f));
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.background_scroll);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageLayout.setLayoutParams(lp);
            }
        });
        bottomLayout.setVisibility(View.INVISIBLE);
        // Size tab. It shows the panel with the border, corner and zoom sliders and hides the
        // frames panel, size buttons, color bar and more buttons. Its mode is defaultMode, from
        // which onBackPressed finishes directly.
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
                        if (TextActivity.targetMode == 3) {
                            if (TextActivity.homeContainer != null) {
                                TextActivity.homeContainer.deselect();
                            }
                        }
                        if (StickersAct.stickerMode == 3) {
                            if (StickersAct.stickerEditor != null) {
                                StickersAct.stickerEditor.deselect();
                            }
                        }
                        activeMode = defaultMode;

                        backgroundScrollLayout.setVisibility(View.VISIBLE);
                        backgroundView.setVisibility(View.INVISIBLE);
                        secondaryLayout.setVisibility(View.VISIBLE);
                        secondaryLayout.startAnimation(inAnimation);
                        framesView.setVisibility(View.INVISIBLE);
                        smallSizeButton.setVisibility(View.INVISIBLE);
                        bigSizeButton.setVisibility(View.INVISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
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

        // Color tab. It sets gridMode, clears the text and sticker selections and asks
        // TutorialBuilder for the tuto_sample overlay around button_more, keyed "mani_grids". It
        // then shows the color bar and the color background view and hooks up the color picker.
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
                        activeMode = gridMode;
                        if (TextActivity.targetMode == 3) {
                            if (TextActivity.homeContainer != null) {
                                TextActivity.homeContainer.deselect();
                            }
                        }
                        if (StickersAct.stickerMode == 3) {
                            if (StickersAct.stickerEditor != null) {
                                StickersAct.stickerEditor.deselect();
                            }
                        }
                        pendingMode = 4;
                        TutorialBuilder.with(HomeActivity.this)
                                .setLayout(R.layout.tuto_sample)
                                .setHighlightView(R.id.button_more)
                                .enableOverlay()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).showOnce("mani_grids");

                        bottomLayout.setVisibility(View.VISIBLE);
                        smallSizeButton.setVisibility(View.INVISIBLE);
                        bigSizeButton.setVisibility(View.INVISIBLE);
                        secondaryLayout.setVisibility(View.INVISIBLE);
                        framesView.setVisibility(View.INVISIBLE);
                        cropLayout.setVisibility(View.INVISIBLE);
                        backgroundView.startAnimation(inAnimation);
                        backgroundView.setVisibility(View.VISIBLE);

                        backgroundScrollLayout.setVisibility(View.VISIBLE);

                        // The picker is looked up again and given a new listener on every release;
                        // the new listener replaces the previous one.
                        colorPicker = (ColorPickerSeekBar) findViewById(R.id.picker123);
                        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                        // Set once the color panel opens. onBackPressed does not reset it.
                        CollageState.isActive = true;

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                return true;
            }

        });
        // More tab. It sets effectMode and shows only the more-buttons layout, hiding the other
        // panels and the size buttons.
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
                        activeMode = effectMode;
                        if (TextActivity.targetMode == 3) {
                            if (TextActivity.homeContainer != null) {
                                TextActivity.homeContainer.deselect();
                            }
                        }
                        if (StickersAct.stickerMode == 3) {
                            if (StickersAct.stickerEditor != null) {
                                StickersAct.stickerEditor.deselect();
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
            // Border slider range runs from 0 to a tenth of the screen width, 108 on a 1080-wide
            // screen. It starts at CollageState.maxCount, which onBackPressed puts back to 9.
            borderSeekBar.setMax(displayWidth / 10);
            borderSeekBar.setProgress(CollageState.maxCount);
        }

        cornerSeekBar = (SeekBar) findViewById(R.id.seekBar_corner);
        if (cornerSeekBar != null) {
            // Corner slider range runs from 0 to a fifth of the width, 216 at 1080. It starts at
            // the static cornerValue (20 after onBackPressed), and the int cast drops any
            // fraction.
            cornerSeekBar.setMax(displayWidth / 5);
            cornerSeekBar.setProgress((int) ZoomableRelativeLayout.cornerValue);
        }
        // The border slider is handled by this activity's onProgressChanged.
        borderSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The static value is written before the invalidate calls. findViewById returns
                // null for slot ids that the current layout lacks, and only the views that are
                // found get invalidated.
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

        // Zoom slider runs from 0 to 100 and starts at CollageState.maxSize, which onBackPressed
        // sets to 10. setProgress runs before the listener is attached, so it does not change
        // zoomScale.
        cornerSeekBar2 = (SeekBar) findViewById(R.id.seekBar_zoom);
        if (cornerSeekBar2 != null) {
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

                // Maps progress to scale: 0 gives 1.0, 40 gives 1 - 40 / 200 = 0.8, and 100 gives
                // 0.5. The float cast prevents integer division, which would give 1 for every
                // progress value below 200.
                zoomScale = 1 - (float) progress / 200.0f;
                findViewById(R.id.zoming).setScaleX(zoomScale);
                findViewById(R.id.zoming).setScaleY(zoomScale);
            }
        });

        // The bundled and folder backgrounds are added to frameList first; refreshThumbnails then
        // tells the gallery adapter.
        loadDefaultBackgrounds();
        refreshThumbnails();


        // Closes the download panel with the slide-right animation and hides allImagesText.
        // activeMode keeps its value.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    allImagesText.setVisibility(View.INVISIBLE);
                    colorPanelLayout.setAnimation(fadeAnimation);
                    colorPanelLayout.setVisibility(View.INVISIBLE);
                }

            });

        }
        // Download button. It gathers the entries whose check box is set. With none it only shows
        // a reminder. Otherwise it starts DownloadFilesTask on them and reports the count; three
        // checked entries give "You've selected Total 3 background(s).". Both toasts get the
        // custom background and 30 px padding.
        if (download != null) {

            download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ArrayList<BackgroundItem> selectedImages = new ArrayList<>();
                    int size = frameItems.size();
                    for (int i = 0; i < size; i++) {
                        BackgroundItem image = frameItems.get(i);
                        if (image.isSelected()) {
                            selectedImages.add(image);
                        }
                    }
                    Toast toast;
                    if (selectedImages.size() == 0) {
                        toast = Toast.makeText(getApplicationContext(), "Please select at least one background.", Toast.LENGTH_SHORT);
                    } else {
                        new DownloadFilesTask(selectedImages).execute(new String[0]);
                        toast = Toast.makeText(getApplicationContext(), "You've selected Total " + selectedImages.size() + " background(s).", Toast.LENGTH_SHORT);
                    }
                    View view1 = toast.getView();
                    view1.setPadding(30, 30, 30, 30);
                    view1.setBackgroundResource(R.drawable.custom_toast);
                    toast.show();
                }
            });
        }
    }

    /**
     * Decodes a file at reduced size in two passes. The first pass reads only the bounds. The loop
     * then doubles inSampleSize while the halved image still covers both target sides, so the
     * result stays at or above the targets unless the file is smaller. Usage 0 aims at 100 by 150
     * and usage 1 at 512 by 800; other values return null. Failures, including out of memory,
     * print the trace and return null.
     */
    public static Bitmap loadSampledBitmap( File path, int usage) {

        // usage 0: thumbnail bounds
        if (usage == 0) {
            try {
                int reqWidth = 100;
                int reqHeight = 150;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path.getPath(), options);


                // Example, usage 0 with a 300 by 500 file: 150 >= 100 and 250 >= 150 double the
                // size to 2, then 75 < 100 stops the loop, so the file decodes at 150 by 250. A
                // file whose bounds cannot be read leaves no positive size, so the loop does not
                // run and the second decode returns null.
                int inSampleSize = 1;

                // keep halving while the halved size still covers the requested bounds
                while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
                    inSampleSize *= 2;
                }

                // A fresh options object carries only the sample size, so this decode returns
                // pixels rather than bounds. For 300 by 500, calculateSampleSize would give 4
                // instead, because it halves until both sides fit.
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path.getPath(), options2);

                return  bitmap;

            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return  null;
            }
        }

        // usage 1: full-size bounds
        if (usage == 1) {
            try {
                int reqWidth = 512;
                int reqHeight = 800;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path.getPath(), options);


                int inSampleSize = 1;

                // Same rule with the larger targets. A 1200 by 1600 file doubles once, since 600
                // >= 512 and 800 >= 800, then stops because 300 < 512, giving 600 by 800.
                while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
                    inSampleSize *= 2;
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path.getPath(), options2);

                return  bitmap;

            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return  null;
            }
        }

        return null;

    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the saved images folder on external storage
     * and returns the file's absolute path. If opening, encoding, flushing or closing fails, it
     * deletes any partial file and returns null. The media scan is requested only after a good
     * write.
     */
    private String saveBitmap(Bitmap image) {
        File savedImagesDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollagePhotoEditor" + "/saved images/");
        // If the folder cannot be made, opening the stream below throws and the method returns
        // null.
        savedImagesDirectory.mkdirs();

        Random generator = new Random();

        // The name is random in 0..9999, so two saves can pick the same name. A name that is
        // already taken is drawn again, so an older file is kept.
        String filename = "Image-" + generator.nextInt(10000) + ".jpg";

        File myPath = new File(savedImagesDirectory, filename);       //saved image name
        while (myPath.exists()) {
            filename = "Image-" + generator.nextInt(10000) + ".jpg";
            myPath = new File(savedImagesDirectory, filename);
        }
        try {
            FileOutputStream out = new FileOutputStream(myPath);
            // compress reports failure through its return value rather than an exception. The flag
            // is turned into an IOException after the stream is closed, and the catch then deletes
            // the file.
            boolean written = image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            if (!written) {
                throw new IOException("JPEG encoding failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            myPath.delete();
            return null;
        }
        // Scanning makes the new file visible to the media store. Null is returned instead when
        // the write above failed.
        MediaScannerConnection.scanFile(HomeActivity.this,
                new String[] { myPath.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        // The path is returned without waiting for the scan, which finishes on its own; its
        // callback does nothing.
        return myPath.getAbsolutePath();

    }

    /**
     * Appends a FrameItem to imageItems for each .jpg, .jpeg or .png file in the folder at storage
     * root plus path. Each item gets a bitmap sampled by loadSampledBitmap for the given mode and
     * the file's absolute path. The suffix test is case-sensitive, so "a.PNG" is left out. A
     * missing folder (null from listFiles) or a folder with no match returns at once. The order is
     * whatever listFiles gives, which it does not fix.
     */
    public static void loadImagesFromFolder(HomeActivity activity, ArrayList<FrameItem> imageItems, final String path, int mode) {
        String finalPath = Environment.getExternalStorageDirectory().toString() + path;
        File imageFolder = new File(finalPath);

        File[] imageFiles = imageFolder.listFiles(new FilenameFilter() {
            public boolean accept(File m_ImagesDir, String name) {
                return (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });

        if(imageFiles == null || imageFiles.length == 0)
            return;

        for (int i = 0; i < imageFiles.length; i++) {
            try {
                FrameItem item = new FrameItem();
                // A failed decode gives a null bitmap. The item is still added with its path, and
                // FrameThumbAdapter tries that path first when it draws the row.
                Bitmap frameBitmap = loadSampledBitmap(imageFiles[i], mode );

                item.setBitmap(frameBitmap);

                item.setPath(false, imageFiles[i].getAbsolutePath());

                imageItems.add(item);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This doubles the sample size per halving. For example, 400x600 in mode 0 goes 200x300 and
     * then 100x150, so it returns 4. Any mode other than 0 uses the 512x800
     * bounds. A width and height of zero or less skip the loop and return 1.
     */
    private int calculateSampleSize(int width, int height,int mode) {
        int inSampleSize = 1;

        if(mode==0){

            int  reqHeight = 150;
            int  reqWidth = 100;

            // Halving continues while either side is over its bound, so both sides end at or under
            // it. 300 by 500 becomes 150 by 250, then 75 by 125, and the method returns 4.
            while (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                height= halfHeight;
                width=halfWidth;
                inSampleSize *= 2;
            }

        }
        else {


            int  reqHeight = 800;
            int   reqWidth = 512;


            // Example, 1000 by 1200 in mode 1: 1200 > 800 halves once to 500 by 600, which fits,
            // so the result is 2.
            while (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                height= halfHeight;
                width=halfWidth;
                inSampleSize *= 2;
            }

        }


        return inSampleSize;
    }



    /**
     * Two-pass decode of a drawable resource. The first call fills only outWidth and outHeight,
     * and calculateSampleSize turns them into a power of two. The same options object, with
     * inJustDecodeBounds switched back off, then decodes the pixels at that sample. Mode 0, which
     * loadDefaultBackgrounds passes, targets 100 by 150.
     */
    private Bitmap decodeResourceSampled(int resourceId, int mode) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceId, options);

        int sampleSize = calculateSampleSize( options.outWidth, options.outHeight,mode);
        options.inJustDecodeBounds = false;


        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(getResources(), resourceId, options);


    }

    /**
     * Fetches the online background list with Volley and fills the download grid. The loading
     * dialog stays up from the request until its response or error. Without a connection nothing
     * is requested; instead a non-cancelable dialog appears whose only button closes it.
     */
    private void loadBackgrounds(String url) {

        if(networkChecker.isConnected(getApplicationContext())) {

            showProgress();

            JsonArrayRequest jsObjRequest = new JsonArrayRequest(url,

                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // Volley delivers this on the main thread. The list is cleared, then
                            // each entry whose "id" has no png in the backgrounds folder yet is
                            // added with its url and thumburl. An entry lacking any of the three
                            // keys throws JSONException and is skipped on its own, while the rest
                            // still load.
                            frameItems.clear();

                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject json = response.getJSONObject(i);

                                    if (!backgroundExists(json.getString("id"))) {

                                        BackgroundItem frameItem = new BackgroundItem();

                                        frameItem.setId(json.getString("id"));
                                        frameItem.setUrl(json.getString("url"));
                                        frameItem.setThumbUrl(json.getString("thumburl"));

                                        frameItems.add(frameItem);
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }
                            }
                            // This code is already on the main thread, so runOnUiThread runs the
                            // block at once. A new adapter is set only when entries remain. When
                            // the response is empty or every entry is already saved, the grid
                            // keeps its previous adapter and allImagesText is shown.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    if (frameItems.size() > 0) {
                                        backgroundAdapter = new BackgroundGridAdapter(R.layout.grid_single, frameItems);
                                        gridView.setAdapter(backgroundAdapter);
                                    } else {
                                        allImagesText.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            hideProgress();
                        }


                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a failed request only the dialog is closed; frameItems and the grid stay
                    // as they were.
                    hideProgress();
                }

            });

            // The request goes onto the queue held by the application object, and Volley performs
            // it off the main thread.
            PhotocollageApplication.getInstance().addToRequestQueue(jsObjRequest);


        }else{

            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.custom_dialog_network);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            View mPositiveButton = dialog.findViewById(R.id.positive_button);

            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Stores the color int in CollageState.selectedIndex and paints the linny view with that
     * stored value.
     */
    private void applyBackgroundColor(int color) {

        CollageState.selectedIndex = color;

        findViewById(R.id.linny).setBackgroundColor(CollageState.selectedIndex);

    }

    /**
     * Applies the gallery entry at position as the linny background. The AsyncTask only waits 600
     * ms behind the loading dialog. onPostExecute, on the main thread, decodes the entry at full
     * size, from its drawable for bundled entries or from its file otherwise. It sets the result
     * as the background and records it in CollageState.bitmapSlotX. A null decode leaves both
     * unchanged, and the dialog still closes.
     */
    private void applyBackgroundImage(final int position) {

        new AsyncTask<String, String, String>()
        {
            @Override
            protected void onPreExecute() {
                progressDialog.show();

            }

            protected String doInBackground(String... params) {

                try { Thread.sleep(600);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                return null;
            }

            protected void onPostExecute(String result) {

                // The position is recorded even when the decode below fails.
                scrollPosition = position;

                // frameList is read when the task finishes, so position refers to the list as it
                // is at that moment.
                FrameItem frameItem = frameList.get(position);

                Bitmap frameBitmap = null;

                if (frameItem.isResource()) {
                    frameBitmap = BitmapFactory.decodeResource(getResources(), frameItem.getResourceId());

                }else{
                    try{
                        frameBitmap = BitmapFactory.decodeFile(frameItem.getPath());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if(frameBitmap!=null){

                    // Levels above JELLY_BEAN use setBackground; JELLY_BEAN and below use the
                    // older setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

                        findViewById(R.id.linny).setBackground(new BitmapDrawable(getResources(), frameBitmap));
                    } else {
                        findViewById(R.id.linny).setBackgroundDrawable(new BitmapDrawable(getResources(), frameBitmap));
                    }

                    CollageState.bitmapSlotX = frameBitmap;
                }

                progressDialog.dismiss();
            }
        }.execute();

    }

    /**
     * Adds the 15 bundled backgrounds to frameList as resource entries, each with a thumbnail
     * decoded toward 100 by 150. It then appends the image files found in the backgrounds folder
     * at the same target size. A resource that throws is skipped and the rest continue.
     */
    private void loadDefaultBackgrounds(){

        for (int i = 0; i < backgroundResIds.length; i++) {
            try {

                FrameItem storeItem = new FrameItem();

                storeItem.setResource(true, backgroundResIds[i]);

                Bitmap frameBitmap = decodeResourceSampled(backgroundResIds[i],0);

                storeItem.setBitmap(frameBitmap);

                frameList.add(storeItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadImagesFromFolder(this, frameList, backgroundPath,0);
    }

    /**
     * Called from DownloadFilesTask's worker thread as bytes arrive. The runnable reads
     * borderWidth when it runs on the main thread, so it shows the latest fraction stored by then,
     * which may be ahead of the value at the time of the call.
     */
    private void updateSeekBar() {

        runOnUiThread(new Runnable() {
            public void run() {

                dashSpinner.setProgress(borderWidth);

            }
        });

    }

    /**
     * Tells the gallery adapter that frameList changed. onCreate and
     * DownloadFilesTask.onPostExecute call it on the main thread after adding to the list.
     */
    private void refreshThumbnails() {
        galleryAdapter.notifyDataSetChanged();

    }


    private void showProgress() {
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }



    /**
     * Opens the download panel; its public View-taking signature fits an android:onClick
     * attribute. With a connection it sets downloadMode, shows the panel and fetches the list
     * through ServerSetting.url, and loadBackgrounds checks the connection again. Without one it
     * shows the no-connection dialog and removes the panel from layout.
     */
    public void Download_image(View v) {

        if(networkChecker.isConnected(getApplicationContext())) {
            activeMode = downloadMode;

            colorPanelLayout.setVisibility(View.VISIBLE);

            loadBackgrounds(ServerSetting.url("https://backgrounds.example/photo_frames/photo_collage/plain_backgrounds.json"));

        }else{


            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.custom_dialog_network);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            View mPositiveButton = dialog.findViewById(R.id.positive_button);

            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            colorPanelLayout.setVisibility(View.GONE);

        }

    }


    /**
     * Opens the sticker screen after clearing any text or sticker selection. activeMode 11 is not
     * among the values onBackPressed handles specially, so a back press here after returning shows
     * the save label and finishes.
     */
    public void Stikers_click(View v) {

        activeMode = 11;

        if(TextActivity.targetMode == 3 ) {

            if(TextActivity.homeContainer !=null)

                TextActivity.homeContainer.deselect();
        }

        if(StickersAct.stickerMode == 3 ) {

            if(StickersAct.stickerEditor !=null)

                StickersAct.stickerEditor.deselect();
        }

        Intent i = new Intent(getApplicationContext(), StickersAct.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the text screen the same way, with activeMode 12. A later back press also shows the
     * save label before finishing.
     */
    public void Text_click(View v) {

        activeMode = 12;

        if(TextActivity.targetMode == 3 ) {

            if(TextActivity.homeContainer !=null)

                TextActivity.homeContainer.deselect();
        }

        if(StickersAct.stickerMode == 3 ) {

            if(StickersAct.stickerEditor !=null)

                StickersAct.stickerEditor.deselect();
        }

        Intent i = new Intent(getApplicationContext(), TextActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Swaps the layout, behind the loading dialog, to position index on page filter of the current
     * group. Example: with effectIndex 3, applyEffectAsync(2, 4) calls showFragment(3, 2, 4),
     * which commits tag "3f15" because 4 * 3 + 2 + 1 = 15. onPostExecute closes the dialog after
     * the commit has been issued.
     */
    public void applyEffectAsync(final int index, final int filter){

        new AsyncTask<String, String, String>()
        {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            protected String doInBackground(String... params) {

                // The delay keeps the progress dialog up for at least 700 ms. showFragment
                // receives the static effectIndex as its first argument.
                try { Thread.sleep(700);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                showFragment(effectIndex ,index ,filter);

                return null;
            }

            protected void onPostExecute(String result) {

                progressDialog.dismiss();
            }
        }.execute();

    }

    // Puts the fragment of the given group and position into fragment_layout, tagged "<group>f<index>".
    public void showFragment(int bgs, int bg, int transparency) {

        // bgs picks the group (and its package), from group 1 here to group 9 below. A bgs outside 1 to 9 matches no
        // branch, and the call commits nothing.
        if (bgs == 1) {
            // transparency picks the page and bg the position on it, and the tag number is
            // transparency * 3 + bg + 1, so page 0 gives items 1 to 3. Each branch uses replace,
            // which removes whatever fragment_layout held. The transparency checks are separate
            // ifs, but only one can match a given call.
            if (transparency == 0) {
                if (bg == 0) {

                    Fragment fragment = new bramevia.photography.photo_collage_photo_editor.fragments.FirstFrameFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_layout, fragment, "1f1");
                    fragmentTransaction.commit();
                } else if (bg == 1) {
                    Fragment fragment2 = new bramevia.photography.photo_collage_photo_editor.fragments.SecondFrameZoomFragment();
                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                    fragmentTransaction2.replace(R.id.fragment_layout, fragment2, "1f2");
                    fragmentTransaction2.commit();
                } else if (bg == 2) {
                    Fragment fragment3 = new bramevia.photography.photo_collage_photo_editor.fragments.ThirdFrameFragment();
                    FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
                    fragmentTransaction3.replace(R.id.fragment_layout, fragment3, "1f3");
                    fragmentTransaction3.commit();
                }
            }
            // Page 1 gives items 4 to 6; for example, bg 2 gives 1 * 3 + 2 + 1 = 6,
            // ZoomPanFragment.
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment4 = new bramevia.photography.photo_collage_photo_editor.fragments.ForthFrameZoomFragment();
                    FragmentTransaction fragmentTransaction4 = fragmentManager.beginTransaction();
                    fragmentTransaction4.replace(R.id.fragment_layout, fragment4, "1f4");
                    fragmentTransaction4.commit();
                } else if (bg == 1) {
                    Fragment fragment5 = new bramevia.photography.photo_collage_photo_editor.fragments.PhotoFrameFragmentAlt();
                    FragmentTransaction fragmentTransaction5 = fragmentManager.beginTransaction();
                    fragmentTransaction5.replace(R.id.fragment_layout, fragment5, "1f5");
                    fragmentTransaction5.commit();
                } else if (bg == 2) {
                    Fragment fragment6 = new bramevia.photography.photo_collage_photo_editor.fragments.ZoomPanFragment();
                    FragmentTransaction fragmentTransaction6 = fragmentManager.beginTransaction();
                    fragmentTransaction6.replace(R.id.fragment_layout, fragment6, "1f6");
                    fragmentTransaction6.commit();
                }
            }
            // Page 2 gives items 7 to 9; bg 0 gives 2 * 3 + 0 + 1 = 7.
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment7 = new bramevia.photography.photo_collage_photo_editor.fragments.SeventhFrameFragment();
                    FragmentTransaction fragmentTransaction7 = fragmentManager.beginTransaction();
                    fragmentTransaction7.replace(R.id.fragment_layout, fragment7, "1f7");
                    fragmentTransaction7.commit();
                } else if (bg == 1) {
                    Fragment pageFragment = new bramevia.photography.photo_collage_photo_editor.fragments.ZoomableImageFragment();
                    FragmentTransaction fragmentTransaction8 = fragmentManager.beginTransaction();
                    fragmentTransaction8.replace(R.id.fragment_layout, pageFragment, "1f8");
                    fragmentTransaction8.commit();
                } else if (bg == 2) {
                    Fragment fragment8 = new bramevia.photography.photo_collage_photo_editor.fragments.NinthFrameZoomFragment();
                    FragmentTransaction fragmentTransaction9 = fragmentManager.beginTransaction();
                    fragmentTransaction9.replace(R.id.fragment_layout, fragment8, "1f9");
                    fragmentTransaction9.commit();
                }
            }
            // transparency 3 gives items 10 to 12. For bg 1: 3 * 3 + 1 + 1 = 11, which is
            // item 11.
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment9 = new bramevia.photography.photo_collage_photo_editor.fragments.TenthFrameFragment();
                    FragmentTransaction fragmentTransaction10 = fragmentManager.beginTransaction();
                    fragmentTransaction10.replace(R.id.fragment_layout, fragment9, "1f10");
                    fragmentTransaction10.commit();
                } else if (bg == 1) {
                    Fragment fragment10 = new bramevia.photography.photo_collage_photo_editor.fragments.PhotoFrameFragment();
                    FragmentTransaction fragmentTransaction11 = fragmentManager.beginTransaction();
                    fragmentTransaction11.replace(R.id.fragment_layout, fragment10, "1f11");
                    fragmentTransaction11.commit();
                } else if (bg == 2) {
                    Fragment fragment11 = new bramevia.photography.photo_collage_photo_editor.fragments.ZoomPanPhotoFragment();
                    FragmentTransaction fragmentTransaction12 = fragmentManager.beginTransaction();
                    fragmentTransaction12.replace(R.id.fragment_layout, fragment11, "1f12");
                    fragmentTransaction12.commit();
                }
            }
            // Page 4 gives items 13 to 15; bg 1 gives 4 * 3 + 1 + 1 = 14, FourthFrameZoomFragment.
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment nextFragment = new bramevia.photography.photo_collage_photo_editor.fragments.ZoomPanFrameFragment();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.fragment_layout, nextFragment, "1f13");
                    beginTransaction.commit();
                } else if (bg == 1) {
                    Fragment fragment12 = new bramevia.photography.photo_collage_photo_editor.fragments.FourthFrameZoomFragment();
                    FragmentTransaction fragmentTransaction13 = fragmentManager.beginTransaction();
                    fragmentTransaction13.replace(R.id.fragment_layout, fragment12, "1f14");
                    fragmentTransaction13.commit();
                } else if (bg == 2) {
                    Fragment fragment13 = new bramevia.photography.photo_collage_photo_editor.fragments.FifthFrameFragment();
                    FragmentTransaction fragmentTransaction14 = fragmentManager.beginTransaction();
                    fragmentTransaction14.replace(R.id.fragment_layout, fragment13, "1f15");
                    fragmentTransaction14.commit();
                }
            }
            // Page 5 gives items 16 to 18.
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment14 = new bramevia.photography.photo_collage_photo_editor.fragments.ZoomPanFragmentAlt();
                    FragmentTransaction fragmentTransaction15 = fragmentManager.beginTransaction();
                    fragmentTransaction15.replace(R.id.fragment_layout, fragment14, "1f16");
                    fragmentTransaction15.commit();
                } else if (bg == 1) {
                    Fragment fragment15 = new bramevia.photography.photo_collage_photo_editor.fragments.SeventeenthFrameFragment();
                    FragmentTransaction fragmentTransaction16 = fragmentManager.beginTransaction();
                    fragmentTransaction16.replace(R.id.fragment_layout, fragment15, "1f17");
                    fragmentTransaction16.commit();
                } else if (bg == 2) {
                    Fragment fragment16 = new bramevia.photography.photo_collage_photo_editor.fragments.TextEditFragment();
                    FragmentTransaction fragmentTransaction17 = fragmentManager.beginTransaction();
                    fragmentTransaction17.replace(R.id.fragment_layout, fragment16, "1f18");
                    fragmentTransaction17.commit();
                }
            }
            // Page 6 holds only items 19 and 20, for bg 0 and 1, matching the two entries on the
            // seventh thumbnail page. bg 2 on this page commits nothing.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment17 = new bramevia.photography.photo_collage_photo_editor.fragments.TextEditorFragment();
                    FragmentTransaction fragmentTransaction18 = fragmentManager.beginTransaction();
                    fragmentTransaction18.replace(R.id.fragment_layout, fragment17, "1f19");
                    fragmentTransaction18.commit();
                } else if (bg == 1) {
                    Fragment fragment18 = new bramevia.photography.photo_collage_photo_editor.fragments.TextEditFragment2();
                    FragmentTransaction fragmentTransaction19 = fragmentManager.beginTransaction();
                    fragmentTransaction19.replace(R.id.fragment_layout, fragment18, "1f20");
                    fragmentTransaction19.commit();
                }
            }

        }
        // Group 2 draws on fragments2 with the same page and position numbering. For example,
        // showFragment(2, 1, 4) commits ImageDivisionFragment as "2f14".
        if (bgs == 2) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified because the same simple names exist in several packages
                    // (and some are imported for onCreate).
                    Fragment fragment19 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment4();
                    FragmentTransaction fragmentTransaction20 = fragmentManager.beginTransaction();
                    fragmentTransaction20.replace(R.id.fragment_layout, fragment19, "2f1");
                    fragmentTransaction20.commit();
                } else if (bg == 1) {
                    Fragment fragment20 = new bramevia.photography.photo_collage_photo_editor.fragments2.SecondGridFragment();
                    FragmentTransaction fragmentTransaction21 = fragmentManager.beginTransaction();
                    fragmentTransaction21.replace(R.id.fragment_layout, fragment20, "2f2");
                    fragmentTransaction21.commit();
                } else if (bg == 2) {
                    Fragment fragment21 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment6();
                    FragmentTransaction fragmentTransaction22 = fragmentManager.beginTransaction();
                    fragmentTransaction22.replace(R.id.fragment_layout, fragment21, "2f3");
                    fragmentTransaction22.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment22 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFrameFragment2();
                    FragmentTransaction fragmentTransaction23 = fragmentManager.beginTransaction();
                    fragmentTransaction23.replace(R.id.fragment_layout, fragment22, "2f4");
                    fragmentTransaction23.commit();
                } else if (bg == 1) {
                    Fragment fragment23 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment2();
                    FragmentTransaction fragmentTransaction24 = fragmentManager.beginTransaction();
                    fragmentTransaction24.replace(R.id.fragment_layout, fragment23, "2f5");
                    fragmentTransaction24.commit();
                } else if (bg == 2) {
                    Fragment fragment24 = new bramevia.photography.photo_collage_photo_editor.fragments2.DoublePhotoFragment();
                    FragmentTransaction fragmentTransaction25 = fragmentManager.beginTransaction();
                    fragmentTransaction25.replace(R.id.fragment_layout, fragment24, "2f6");
                    fragmentTransaction25.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment25 = new bramevia.photography.photo_collage_photo_editor.fragments2.DualImageFragment();
                    FragmentTransaction fragmentTransaction26 = fragmentManager.beginTransaction();
                    fragmentTransaction26.replace(R.id.fragment_layout, fragment25, "2f7");
                    fragmentTransaction26.commit();
                } else if (bg == 1) {
                    Fragment fragment26 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment();
                    FragmentTransaction fragmentTransaction27 = fragmentManager.beginTransaction();
                    fragmentTransaction27.replace(R.id.fragment_layout, fragment26, "2f8");
                    fragmentTransaction27.commit();
                } else if (bg == 2) {
                    Fragment fragment27 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageEditFragment();
                    FragmentTransaction fragmentTransaction28 = fragmentManager.beginTransaction();
                    fragmentTransaction28.replace(R.id.fragment_layout, fragment27, "2f9");
                    fragmentTransaction28.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment28 = new bramevia.photography.photo_collage_photo_editor.fragments2.Double10Fragment();
                    FragmentTransaction fragmentTransaction29 = fragmentManager.beginTransaction();
                    fragmentTransaction29.replace(R.id.fragment_layout, fragment28, "2f10");
                    fragmentTransaction29.commit();
                } else if (bg == 1) {
                    Fragment fragment29 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFrameFragment();
                    FragmentTransaction fragmentTransaction30 = fragmentManager.beginTransaction();
                    fragmentTransaction30.replace(R.id.fragment_layout, fragment29, "2f11");
                    fragmentTransaction30.commit();
                } else if (bg == 2) {
                    Fragment fragment30 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment7();
                    FragmentTransaction fragmentTransaction31 = fragmentManager.beginTransaction();
                    fragmentTransaction31.replace(R.id.fragment_layout, fragment30, "2f12");
                    fragmentTransaction31.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment31 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageEditorFragment();
                    FragmentTransaction fragmentTransaction32 = fragmentManager.beginTransaction();
                    fragmentTransaction32.replace(R.id.fragment_layout, fragment31, "2f13");
                    fragmentTransaction32.commit();
                } else if (bg == 1) {
                    Fragment fragment32 = new bramevia.photography.photo_collage_photo_editor.fragments2.ImageDivisionFragment();
                    FragmentTransaction fragmentTransaction33 = fragmentManager.beginTransaction();
                    fragmentTransaction33.replace(R.id.fragment_layout, fragment32, "2f14");
                    fragmentTransaction33.commit();
                } else if (bg == 2) {
                    Fragment fragment33 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment3();
                    FragmentTransaction fragmentTransaction34 = fragmentManager.beginTransaction();
                    fragmentTransaction34.replace(R.id.fragment_layout, fragment33, "2f15");
                    fragmentTransaction34.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment34 = new bramevia.photography.photo_collage_photo_editor.fragments2.CollageFragment5();
                    FragmentTransaction fragmentTransaction35 = fragmentManager.beginTransaction();
                    fragmentTransaction35.replace(R.id.fragment_layout, fragment34, "2f16");
                    fragmentTransaction35.commit();
                } else if (bg == 1) {
                    Fragment fragment35 = new bramevia.photography.photo_collage_photo_editor.fragments2.DualImageFragment2();
                    FragmentTransaction fragmentTransaction36 = fragmentManager.beginTransaction();
                    fragmentTransaction36.replace(R.id.fragment_layout, fragment35, "2f17");
                    fragmentTransaction36.commit();
                } else if (bg == 2) {
                    Fragment fragment36 = new bramevia.photography.photo_collage_photo_editor.fragments2.TextEditFragment();
                    FragmentTransaction fragmentTransaction37 = fragmentManager.beginTransaction();
                    fragmentTransaction37.replace(R.id.fragment_layout, fragment36, "2f18");
                    fragmentTransaction37.commit();
                }
            }
            // Group 2's last page: TextEditFragment2 and TextEditFragment3 as items 19 and 20.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment37 = new bramevia.photography.photo_collage_photo_editor.fragments2.TextEditFragment2();
                    FragmentTransaction fragmentTransaction38 = fragmentManager.beginTransaction();
                    fragmentTransaction38.replace(R.id.fragment_layout, fragment37, "2f19");
                    fragmentTransaction38.commit();
                } else if (bg == 1) {
                    Fragment fragment38 = new bramevia.photography.photo_collage_photo_editor.fragments2.TextEditFragment3();
                    FragmentTransaction fragmentTransaction39 = fragmentManager.beginTransaction();
                    fragmentTransaction39.replace(R.id.fragment_layout, fragment38, "2f20");
                    fragmentTransaction39.commit();
                }
            }

        }


        // Group 3 draws on the touch package. Its page 3, position 2 is touch.CollageZoomFragment,
        // a different class from the touch2 one that group 8 opens on.
        if (bgs == 3) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 3 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment39 = new bramevia.photography.photo_collage_photo_editor.touch.CollageTouchFragment();
                    FragmentTransaction fragmentTransaction40 = fragmentManager.beginTransaction();
                    fragmentTransaction40.replace(R.id.fragment_layout, fragment39, "3f1");
                    fragmentTransaction40.commit();
                } else if (bg == 1) {
                    Fragment fragment40 = new bramevia.photography.photo_collage_photo_editor.touch.TripleImageFragment();
                    FragmentTransaction fragmentTransaction41 = fragmentManager.beginTransaction();
                    fragmentTransaction41.replace(R.id.fragment_layout, fragment40, "3f2");
                    fragmentTransaction41.commit();
                } else if (bg == 2) {
                    Fragment fragment41 = new bramevia.photography.photo_collage_photo_editor.touch.TripleCollageFragment5();
                    FragmentTransaction fragmentTransaction42 = fragmentManager.beginTransaction();
                    fragmentTransaction42.replace(R.id.fragment_layout, fragment41, "3f3");
                    fragmentTransaction42.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment42 = new bramevia.photography.photo_collage_photo_editor.touch.Triple4Fragment();
                    FragmentTransaction fragmentTransaction43 = fragmentManager.beginTransaction();
                    fragmentTransaction43.replace(R.id.fragment_layout, fragment42, "3f4");
                    fragmentTransaction43.commit();
                } else if (bg == 1) {
                    Fragment fragment43 = new bramevia.photography.photo_collage_photo_editor.touch.TripleFrameFragment3();
                    FragmentTransaction fragmentTransaction44 = fragmentManager.beginTransaction();
                    fragmentTransaction44.replace(R.id.fragment_layout, fragment43, "3f5");
                    fragmentTransaction44.commit();
                } else if (bg == 2) {
                    Fragment fragment44 = new bramevia.photography.photo_collage_photo_editor.touch.TripleFrameFragment4();
                    FragmentTransaction fragmentTransaction45 = fragmentManager.beginTransaction();
                    fragmentTransaction45.replace(R.id.fragment_layout, fragment44, "3f6");
                    fragmentTransaction45.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment45 = new bramevia.photography.photo_collage_photo_editor.touch.DivisionFragment();
                    FragmentTransaction fragmentTransaction46 = fragmentManager.beginTransaction();
                    fragmentTransaction46.replace(R.id.fragment_layout, fragment45, "3f7");
                    fragmentTransaction46.commit();
                } else if (bg == 1) {
                    Fragment fragment46 = new bramevia.photography.photo_collage_photo_editor.touch.TripleDivisionFragment2();
                    FragmentTransaction fragmentTransaction47 = fragmentManager.beginTransaction();
                    fragmentTransaction47.replace(R.id.fragment_layout, fragment46, "3f8");
                    fragmentTransaction47.commit();
                } else if (bg == 2) {
                    Fragment fragment47 = new bramevia.photography.photo_collage_photo_editor.touch.Triple9Fragment();
                    FragmentTransaction fragmentTransaction48 = fragmentManager.beginTransaction();
                    fragmentTransaction48.replace(R.id.fragment_layout, fragment47, "3f9");
                    fragmentTransaction48.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment48 = new bramevia.photography.photo_collage_photo_editor.touch.TripleDivisionFragment();
                    FragmentTransaction fragmentTransaction49 = fragmentManager.beginTransaction();
                    fragmentTransaction49.replace(R.id.fragment_layout, fragment48, "3f10");
                    fragmentTransaction49.commit();
                } else if (bg == 1) {
                    Fragment fragment49 = new bramevia.photography.photo_collage_photo_editor.touch.TripleCollageFragment();
                    FragmentTransaction fragmentTransaction50 = fragmentManager.beginTransaction();
                    fragmentTransaction50.replace(R.id.fragment_layout, fragment49, "3f11");
                    fragmentTransaction50.commit();
                } else if (bg == 2) {
                    Fragment fragment50 = new bramevia.photography.photo_collage_photo_editor.touch.CollageZoomFragment();
                    FragmentTransaction fragmentTransaction51 = fragmentManager.beginTransaction();
                    fragmentTransaction51.replace(R.id.fragment_layout, fragment50, "3f12");
                    fragmentTransaction51.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment51 = new bramevia.photography.photo_collage_photo_editor.touch.Triple13Fragment();
                    FragmentTransaction fragmentTransaction52 = fragmentManager.beginTransaction();
                    fragmentTransaction52.replace(R.id.fragment_layout, fragment51, "3f13");
                    fragmentTransaction52.commit();
                } else if (bg == 1) {
                    Fragment fragment52 = new bramevia.photography.photo_collage_photo_editor.touch.TripleCollageFragment3();
                    FragmentTransaction fragmentTransaction53 = fragmentManager.beginTransaction();
                    fragmentTransaction53.replace(R.id.fragment_layout, fragment52, "3f14");
                    fragmentTransaction53.commit();
                } else if (bg == 2) {
                    Fragment fragment53 = new bramevia.photography.photo_collage_photo_editor.touch.TripleFrameFragment();
                    FragmentTransaction fragmentTransaction54 = fragmentManager.beginTransaction();
                    fragmentTransaction54.replace(R.id.fragment_layout, fragment53, "3f15");
                    fragmentTransaction54.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment54 = new bramevia.photography.photo_collage_photo_editor.touch.TripleCollageFragment4();
                    FragmentTransaction fragmentTransaction55 = fragmentManager.beginTransaction();
                    fragmentTransaction55.replace(R.id.fragment_layout, fragment54, "3f16");
                    fragmentTransaction55.commit();
                } else if (bg == 1) {
                    Fragment fragment55 = new bramevia.photography.photo_collage_photo_editor.touch.TripleFrameFragment2();
                    FragmentTransaction fragmentTransaction56 = fragmentManager.beginTransaction();
                    fragmentTransaction56.replace(R.id.fragment_layout, fragment55, "3f17");
                    fragmentTransaction56.commit();
                } else if (bg == 2) {
                    Fragment fragment56 = new bramevia.photography.photo_collage_photo_editor.touch.TextFragment();
                    FragmentTransaction fragmentTransaction57 = fragmentManager.beginTransaction();
                    fragmentTransaction57.replace(R.id.fragment_layout, fragment56, "3f18");
                    fragmentTransaction57.commit();
                }
            }
            // Group 3's last page, items 19 and 20 only.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment57 = new bramevia.photography.photo_collage_photo_editor.touch.TextEditFragment();
                    FragmentTransaction fragmentTransaction58 = fragmentManager.beginTransaction();
                    fragmentTransaction58.replace(R.id.fragment_layout, fragment57, "3f19");
                    fragmentTransaction58.commit();
                } else if (bg == 1) {
                    Fragment fragment58 = new bramevia.photography.photo_collage_photo_editor.touch.TextEditorFragment();
                    FragmentTransaction fragmentTransaction59 = fragmentManager.beginTransaction();
                    fragmentTransaction59.replace(R.id.fragment_layout, fragment58, "3f20");
                    fragmentTransaction59.commit();
                }
            }
        }
        // Group 4 draws on fragments3. So fragments3.CollageFragment4 is group 4 item 3, while
        // fragments2.CollageFragment4 is group 2 item 1; the package decides which is meant.
        if (bgs == 4) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 4 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment59 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFourFragment();
                    FragmentTransaction fragmentTransaction60 = fragmentManager.beginTransaction();
                    fragmentTransaction60.replace(R.id.fragment_layout, fragment59, "4f1");
                    fragmentTransaction60.commit();
                } else if (bg == 1) {
                    Fragment fragment60 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourDivisionFragment();
                    FragmentTransaction fragmentTransaction61 = fragmentManager.beginTransaction();
                    fragmentTransaction61.replace(R.id.fragment_layout, fragment60, "4f2");
                    fragmentTransaction61.commit();
                } else if (bg == 2) {
                    Fragment fragment61 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment4();
                    FragmentTransaction fragmentTransaction62 = fragmentManager.beginTransaction();
                    fragmentTransaction62.replace(R.id.fragment_layout, fragment61, "4f3");
                    fragmentTransaction62.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment62 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourFrameFragment();
                    FragmentTransaction fragmentTransaction63 = fragmentManager.beginTransaction();
                    fragmentTransaction63.replace(R.id.fragment_layout, fragment62, "4f4");
                    fragmentTransaction63.commit();
                } else if (bg == 1) {
                    Fragment fragment63 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment6();
                    FragmentTransaction fragmentTransaction64 = fragmentManager.beginTransaction();
                    fragmentTransaction64.replace(R.id.fragment_layout, fragment63, "4f5");
                    fragmentTransaction64.commit();
                } else if (bg == 2) {
                    Fragment fragment64 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment7();
                    FragmentTransaction fragmentTransaction65 = fragmentManager.beginTransaction();
                    fragmentTransaction65.replace(R.id.fragment_layout, fragment64, "4f6");
                    fragmentTransaction65.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment65 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment8();
                    FragmentTransaction fragmentTransaction66 = fragmentManager.beginTransaction();
                    fragmentTransaction66.replace(R.id.fragment_layout, fragment65, "4f7");
                    fragmentTransaction66.commit();
                } else if (bg == 1) {
                    Fragment fragment66 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourFrameFragment2();
                    FragmentTransaction fragmentTransaction67 = fragmentManager.beginTransaction();
                    fragmentTransaction67.replace(R.id.fragment_layout, fragment66, "4f8");
                    fragmentTransaction67.commit();
                } else if (bg == 2) {
                    Fragment fragment67 = new bramevia.photography.photo_collage_photo_editor.fragments3.ImageCollageFragment();
                    FragmentTransaction fragmentTransaction68 = fragmentManager.beginTransaction();
                    fragmentTransaction68.replace(R.id.fragment_layout, fragment67, "4f9");
                    fragmentTransaction68.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment68 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourGridFragment();
                    FragmentTransaction fragmentTransaction69 = fragmentManager.beginTransaction();
                    fragmentTransaction69.replace(R.id.fragment_layout, fragment68, "4f10");
                    fragmentTransaction69.commit();
                } else if (bg == 1) {
                    Fragment fragment69 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment();
                    FragmentTransaction fragmentTransaction70 = fragmentManager.beginTransaction();
                    fragmentTransaction70.replace(R.id.fragment_layout, fragment69, "4f11");
                    fragmentTransaction70.commit();
                } else if (bg == 2) {
                    Fragment fragment70 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment2();
                    FragmentTransaction fragmentTransaction71 = fragmentManager.beginTransaction();
                    fragmentTransaction71.replace(R.id.fragment_layout, fragment70, "4f12");
                    fragmentTransaction71.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment71 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageFragment3();
                    FragmentTransaction fragmentTransaction72 = fragmentManager.beginTransaction();
                    fragmentTransaction72.replace(R.id.fragment_layout, fragment71, "4f13");
                    fragmentTransaction72.commit();
                } else if (bg == 1) {
                    Fragment fragment72 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourCollageFragment();
                    FragmentTransaction fragmentTransaction73 = fragmentManager.beginTransaction();
                    fragmentTransaction73.replace(R.id.fragment_layout, fragment72, "4f14");
                    fragmentTransaction73.commit();
                } else if (bg == 2) {
                    Fragment fragment73 = new bramevia.photography.photo_collage_photo_editor.fragments3.DivisionFragment();
                    FragmentTransaction fragmentTransaction74 = fragmentManager.beginTransaction();
                    fragmentTransaction74.replace(R.id.fragment_layout, fragment73, "4f15");
                    fragmentTransaction74.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment74 = new bramevia.photography.photo_collage_photo_editor.fragments3.FourGridFragment2();
                    FragmentTransaction fragmentTransaction75 = fragmentManager.beginTransaction();
                    fragmentTransaction75.replace(R.id.fragment_layout, fragment74, "4f16");
                    fragmentTransaction75.commit();
                } else if (bg == 1) {
                    Fragment fragment75 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageGridFragment();
                    FragmentTransaction fragmentTransaction76 = fragmentManager.beginTransaction();
                    fragmentTransaction76.replace(R.id.fragment_layout, fragment75, "4f17");
                    fragmentTransaction76.commit();
                } else if (bg == 2) {
                    Fragment fragment76 = new bramevia.photography.photo_collage_photo_editor.fragments3.CollageEditFragment();
                    FragmentTransaction fragmentTransaction77 = fragmentManager.beginTransaction();
                    fragmentTransaction77.replace(R.id.fragment_layout, fragment76, "4f18");
                    fragmentTransaction77.commit();
                }
            }
            // Group 4's last page, items 19 and 20 only.
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment77 = new bramevia.photography.photo_collage_photo_editor.fragments3.PhotoEditFragment();
                    FragmentTransaction fragmentTransaction78 = fragmentManager.beginTransaction();
                    fragmentTransaction78.replace(R.id.fragment_layout, fragment77, "4f19");
                    fragmentTransaction78.commit();
                } else if (bg == 1) {
                    Fragment fragment78 = new bramevia.photography.photo_collage_photo_editor.fragments3.TextCollageFragment();
                    FragmentTransaction fragmentTransaction79 = fragmentManager.beginTransaction();
                    fragmentTransaction79.replace(R.id.fragment_layout, fragment78, "4f20");
                    fragmentTransaction79.commit();
                }
            }
        }
        // Group 5 draws on fragments4, so fragments4.ImageGridFragment here is item 12, separate
        // from fragments5.ImageGridFragment, which opens group 7.
        if (bgs == 5) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 5 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment79 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment3();
                    FragmentTransaction fragmentTransaction80 = fragmentManager.beginTransaction();
                    fragmentTransaction80.replace(R.id.fragment_layout, fragment79, "5f1");
                    fragmentTransaction80.commit();
                } else if (bg == 1) {
                    Fragment fragment80 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment5();
                    FragmentTransaction fragmentTransaction81 = fragmentManager.beginTransaction();
                    fragmentTransaction81.replace(R.id.fragment_layout, fragment80, "5f2");
                    fragmentTransaction81.commit();
                } else if (bg == 2) {
                    Fragment fragment81 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment6();
                    FragmentTransaction fragmentTransaction82 = fragmentManager.beginTransaction();
                    fragmentTransaction82.replace(R.id.fragment_layout, fragment81, "5f3");
                    fragmentTransaction82.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment82 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment7();
                    FragmentTransaction fragmentTransaction83 = fragmentManager.beginTransaction();
                    fragmentTransaction83.replace(R.id.fragment_layout, fragment82, "5f4");
                    fragmentTransaction83.commit();
                } else if (bg == 1) {
                    Fragment fragment83 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageEditorFragment();
                    FragmentTransaction fragmentTransaction84 = fragmentManager.beginTransaction();
                    fragmentTransaction84.replace(R.id.fragment_layout, fragment83, "5f5");
                    fragmentTransaction84.commit();
                } else if (bg == 2) {
                    Fragment fragment84 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment8();
                    FragmentTransaction fragmentTransaction85 = fragmentManager.beginTransaction();
                    fragmentTransaction85.replace(R.id.fragment_layout, fragment84, "5f6");
                    fragmentTransaction85.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment85 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment9();
                    FragmentTransaction fragmentTransaction86 = fragmentManager.beginTransaction();
                    fragmentTransaction86.replace(R.id.fragment_layout, fragment85, "5f7");
                    fragmentTransaction86.commit();
                } else if (bg == 1) {
                    Fragment fragment86 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment10();
                    FragmentTransaction fragmentTransaction87 = fragmentManager.beginTransaction();
                    fragmentTransaction87.replace(R.id.fragment_layout, fragment86, "5f8");
                    fragmentTransaction87.commit();
                } else if (bg == 2) {
                    Fragment fragment87 = new bramevia.photography.photo_collage_photo_editor.fragments4.TouchCollageFragment2();
                    FragmentTransaction fragmentTransaction88 = fragmentManager.beginTransaction();
                    fragmentTransaction88.replace(R.id.fragment_layout, fragment87, "5f9");
                    fragmentTransaction88.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment88 = new bramevia.photography.photo_collage_photo_editor.fragments4.TouchCollageFragment();
                    FragmentTransaction fragmentTransaction89 = fragmentManager.beginTransaction();
                    fragmentTransaction89.replace(R.id.fragment_layout, fragment88, "5f10");
                    fragmentTransaction89.commit();
                } else if (bg == 1) {
                    Fragment fragment89 = new bramevia.photography.photo_collage_photo_editor.fragments4.ImageEditFragment();
                    FragmentTransaction fragmentTransaction90 = fragmentManager.beginTransaction();
                    fragmentTransaction90.replace(R.id.fragment_layout, fragment89, "5f11");
                    fragmentTransaction90.commit();
                } else if (bg == 2) {
                    Fragment fragment90 = new bramevia.photography.photo_collage_photo_editor.fragments4.ImageGridFragment();
                    FragmentTransaction fragmentTransaction91 = fragmentManager.beginTransaction();
                    fragmentTransaction91.replace(R.id.fragment_layout, fragment90, "5f12");
                    fragmentTransaction91.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    // Item 13 of group 5 comes from the fragments package; the other items in this
                    // group come from fragments4.
                    Fragment fragment91 = new bramevia.photography.photo_collage_photo_editor.fragments.Five13Fragment();
                    FragmentTransaction fragmentTransaction92 = fragmentManager.beginTransaction();
                    fragmentTransaction92.replace(R.id.fragment_layout, fragment91, "5f13");
                    fragmentTransaction92.commit();
                } else if (bg == 1) {
                    Fragment fragment92 = new bramevia.photography.photo_collage_photo_editor.fragments4.ImageGridFragment2();
                    FragmentTransaction fragmentTransaction93 = fragmentManager.beginTransaction();
                    fragmentTransaction93.replace(R.id.fragment_layout, fragment92, "5f14");
                    fragmentTransaction93.commit();
                } else if (bg == 2) {
                    Fragment fragment93 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment();
                    FragmentTransaction fragmentTransaction94 = fragmentManager.beginTransaction();
                    fragmentTransaction94.replace(R.id.fragment_layout, fragment93, "5f15");
                    fragmentTransaction94.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment94 = new bramevia.photography.photo_collage_photo_editor.fragments4.DivisionFragment2();
                    FragmentTransaction fragmentTransaction95 = fragmentManager.beginTransaction();
                    fragmentTransaction95.replace(R.id.fragment_layout, fragment94, "5f16");
                    fragmentTransaction95.commit();
                } else if (bg == 1) {
                    Fragment fragment95 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageGridFragment();
                    FragmentTransaction fragmentTransaction96 = fragmentManager.beginTransaction();
                    fragmentTransaction96.replace(R.id.fragment_layout, fragment95, "5f17");
                    fragmentTransaction96.commit();
                } else if (bg == 2) {
                    Fragment fragment96 = new bramevia.photography.photo_collage_photo_editor.fragments4.TextEditFragment();
                    FragmentTransaction fragmentTransaction97 = fragmentManager.beginTransaction();
                    fragmentTransaction97.replace(R.id.fragment_layout, fragment96, "5f18");
                    fragmentTransaction97.commit();
                }
            }
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment97 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment2();
                    FragmentTransaction fragmentTransaction98 = fragmentManager.beginTransaction();
                    fragmentTransaction98.replace(R.id.fragment_layout, fragment97, "5f19");
                    fragmentTransaction98.commit();
                } else if (bg == 1) {
                    Fragment fragment98 = new bramevia.photography.photo_collage_photo_editor.fragments4.CollageFragment4();
                    FragmentTransaction fragmentTransaction99 = fragmentManager.beginTransaction();
                    fragmentTransaction99.replace(R.id.fragment_layout, fragment98, "5f20");
                    fragmentTransaction99.commit();
                }
            }
        }
        // Group 6 draws on the division package, and its page 0 opens on DivisionFragment3, the
        // class onCreate adds for type 6.
        if (bgs == 6) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 6 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment99 = new bramevia.photography.photo_collage_photo_editor.division.DivisionFragment3();
                    FragmentTransaction fragmentTransaction100 = fragmentManager.beginTransaction();
                    fragmentTransaction100.replace(R.id.fragment_layout, fragment99, "6f1");
                    fragmentTransaction100.commit();
                } else if (bg == 1) {
                    Fragment fragment100 = new bramevia.photography.photo_collage_photo_editor.division.DivisionFragment4();
                    FragmentTransaction fragmentTransaction101 = fragmentManager.beginTransaction();
                    fragmentTransaction101.replace(R.id.fragment_layout, fragment100, "6f2");
                    fragmentTransaction101.commit();
                } else if (bg == 2) {
                    // division.GridFragment is a layout of group 6. The GridFragment pages built
                    // in onCreate are unqualified and not imported, so they resolve to this file's
                    // own package, not to this class.
                    Fragment fragment101 = new bramevia.photography.photo_collage_photo_editor.division.GridFragment();
                    FragmentTransaction fragmentTransaction102 = fragmentManager.beginTransaction();
                    fragmentTransaction102.replace(R.id.fragment_layout, fragment101, "6f3");
                    fragmentTransaction102.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment102 = new bramevia.photography.photo_collage_photo_editor.division.CollageFragment3();
                    FragmentTransaction fragmentTransaction103 = fragmentManager.beginTransaction();
                    fragmentTransaction103.replace(R.id.fragment_layout, fragment102, "6f4");
                    fragmentTransaction103.commit();
                } else if (bg == 1) {
                    Fragment fragment103 = new bramevia.photography.photo_collage_photo_editor.division.ImageGridFragment();
                    FragmentTransaction fragmentTransaction104 = fragmentManager.beginTransaction();
                    fragmentTransaction104.replace(R.id.fragment_layout, fragment103, "6f5");
                    fragmentTransaction104.commit();
                } else if (bg == 2) {
                    Fragment fragment104 = new bramevia.photography.photo_collage_photo_editor.division.CollageFragment4();
                    FragmentTransaction fragmentTransaction105 = fragmentManager.beginTransaction();
                    fragmentTransaction105.replace(R.id.fragment_layout, fragment104, "6f6");
                    fragmentTransaction105.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment105 = new bramevia.photography.photo_collage_photo_editor.division.CollageFragment5();
                    FragmentTransaction fragmentTransaction106 = fragmentManager.beginTransaction();
                    fragmentTransaction106.replace(R.id.fragment_layout, fragment105, "6f7");
                    fragmentTransaction106.commit();
                } else if (bg == 1) {
                    Fragment fragment106 = new bramevia.photography.photo_collage_photo_editor.division.DivisionCollageFragment();
                    FragmentTransaction fragmentTransaction107 = fragmentManager.beginTransaction();
                    fragmentTransaction107.replace(R.id.fragment_layout, fragment106, "6f8");
                    fragmentTransaction107.commit();
                } else if (bg == 2) {
                    Fragment fragment107 = new bramevia.photography.photo_collage_photo_editor.division.ImageCollageFragment();
                    FragmentTransaction fragmentTransaction108 = fragmentManager.beginTransaction();
                    fragmentTransaction108.replace(R.id.fragment_layout, fragment107, "6f9");
                    fragmentTransaction108.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment108 = new bramevia.photography.photo_collage_photo_editor.division.ImageDivisionFragment();
                    FragmentTransaction fragmentTransaction109 = fragmentManager.beginTransaction();
                    fragmentTransaction109.replace(R.id.fragment_layout, fragment108, "6f10");
                    fragmentTransaction109.commit();
                } else if (bg == 1) {
                    Fragment fragment109 = new bramevia.photography.photo_collage_photo_editor.division.CollageFragment();
                    FragmentTransaction fragmentTransaction110 = fragmentManager.beginTransaction();
                    fragmentTransaction110.replace(R.id.fragment_layout, fragment109, "6f11");
                    fragmentTransaction110.commit();
                } else if (bg == 2) {
                    Fragment fragment110 = new bramevia.photography.photo_collage_photo_editor.division.DivisionFragment();
                    FragmentTransaction fragmentTransaction111 = fragmentManager.beginTransaction();
                    fragmentTransaction111.replace(R.id.fragment_layout, fragment110, "6f12");
                    fragmentTransaction111.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment111 = new bramevia.photography.photo_collage_photo_editor.division.CollageFrameFragment();
                    FragmentTransaction fragmentTransaction112 = fragmentManager.beginTransaction();
                    fragmentTransaction112.replace(R.id.fragment_layout, fragment111, "6f13");
                    fragmentTransaction112.commit();
                } else if (bg == 1) {
                    Fragment fragment112 = new bramevia.photography.photo_collage_photo_editor.division.SixFrameCollageFragment();
                    FragmentTransaction fragmentTransaction113 = fragmentManager.beginTransaction();
                    fragmentTransaction113.replace(R.id.fragment_layout, fragment112, "6f14");
                    fragmentTransaction113.commit();
                } else if (bg == 2) {
                    Fragment fragment113 = new bramevia.photography.photo_collage_photo_editor.division.CollageFragment2();
                    FragmentTransaction fragmentTransaction114 = fragmentManager.beginTransaction();
                    fragmentTransaction114.replace(R.id.fragment_layout, fragment113, "6f15");
                    fragmentTransaction114.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment114 = new bramevia.photography.photo_collage_photo_editor.division.CollageGridFragment();
                    FragmentTransaction fragmentTransaction115 = fragmentManager.beginTransaction();
                    fragmentTransaction115.replace(R.id.fragment_layout, fragment114, "6f16");
                    fragmentTransaction115.commit();
                } else if (bg == 1) {
                    Fragment fragment115 = new bramevia.photography.photo_collage_photo_editor.division.ImageDivisionFragment2();
                    FragmentTransaction fragmentTransaction116 = fragmentManager.beginTransaction();
                    fragmentTransaction116.replace(R.id.fragment_layout, fragment115, "6f17");
                    fragmentTransaction116.commit();
                } else if (bg == 2) {
                    Fragment fragment116 = new bramevia.photography.photo_collage_photo_editor.division.DivisionFragment2();
                    FragmentTransaction fragmentTransaction117 = fragmentManager.beginTransaction();
                    fragmentTransaction117.replace(R.id.fragment_layout, fragment116, "6f18");
                    fragmentTransaction117.commit();
                }
            }
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment117 = new bramevia.photography.photo_collage_photo_editor.division.TextEditFragment();
                    FragmentTransaction fragmentTransaction118 = fragmentManager.beginTransaction();
                    fragmentTransaction118.replace(R.id.fragment_layout, fragment117, "6f19");
                    fragmentTransaction118.commit();
                } else if (bg == 1) {
                    Fragment fragment118 = new bramevia.photography.photo_collage_photo_editor.division.SixFrameCollageFragment2();
                    FragmentTransaction fragmentTransaction119 = fragmentManager.beginTransaction();
                    fragmentTransaction119.replace(R.id.fragment_layout, fragment118, "6f20");
                    fragmentTransaction119.commit();
                }
            }
        }
        // Group 7 draws on fragments5. fragments5.GridFragment and GridFragment2 below are
        // layouts, distinct from the pager pages of the same simple name.
        if (bgs == 7) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 7 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment119 = new bramevia.photography.photo_collage_photo_editor.fragments5.ImageGridFragment();
                    FragmentTransaction fragmentTransaction120 = fragmentManager.beginTransaction();
                    fragmentTransaction120.replace(R.id.fragment_layout, fragment119, "7f1");
                    fragmentTransaction120.commit();
                } else if (bg == 1) {
                    Fragment fragment120 = new bramevia.photography.photo_collage_photo_editor.fragments5.SevenFrameCollageFragment();
                    FragmentTransaction fragmentTransaction121 = fragmentManager.beginTransaction();
                    fragmentTransaction121.replace(R.id.fragment_layout, fragment120, "7f2");
                    fragmentTransaction121.commit();
                } else if (bg == 2) {
                    Fragment fragment121 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment6();
                    FragmentTransaction fragmentTransaction122 = fragmentManager.beginTransaction();
                    fragmentTransaction122.replace(R.id.fragment_layout, fragment121, "7f3");
                    fragmentTransaction122.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment122 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment7();
                    FragmentTransaction fragmentTransaction123 = fragmentManager.beginTransaction();
                    fragmentTransaction123.replace(R.id.fragment_layout, fragment122, "7f4");
                    fragmentTransaction123.commit();
                } else if (bg == 1) {
                    Fragment fragment123 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment8();
                    FragmentTransaction fragmentTransaction124 = fragmentManager.beginTransaction();
                    fragmentTransaction124.replace(R.id.fragment_layout, fragment123, "7f5");
                    fragmentTransaction124.commit();
                } else if (bg == 2) {
                    Fragment fragment124 = new bramevia.photography.photo_collage_photo_editor.fragments5.ImageDivisionFragment2();
                    FragmentTransaction fragmentTransaction125 = fragmentManager.beginTransaction();
                    fragmentTransaction125.replace(R.id.fragment_layout, fragment124, "7f6");
                    fragmentTransaction125.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment125 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageGridFragment();
                    FragmentTransaction fragmentTransaction126 = fragmentManager.beginTransaction();
                    fragmentTransaction126.replace(R.id.fragment_layout, fragment125, "7f7");
                    fragmentTransaction126.commit();
                } else if (bg == 1) {
                    Fragment fragment126 = new bramevia.photography.photo_collage_photo_editor.fragments5.GridFragment();
                    FragmentTransaction fragmentTransaction127 = fragmentManager.beginTransaction();
                    fragmentTransaction127.replace(R.id.fragment_layout, fragment126, "7f8");
                    fragmentTransaction127.commit();
                } else if (bg == 2) {
                    Fragment fragment127 = new bramevia.photography.photo_collage_photo_editor.fragments5.GridFragment2();
                    FragmentTransaction fragmentTransaction128 = fragmentManager.beginTransaction();
                    fragmentTransaction128.replace(R.id.fragment_layout, fragment127, "7f9");
                    fragmentTransaction128.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment128 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageEditorFragment();
                    FragmentTransaction fragmentTransaction129 = fragmentManager.beginTransaction();
                    fragmentTransaction129.replace(R.id.fragment_layout, fragment128, "7f10");
                    fragmentTransaction129.commit();
                } else if (bg == 1) {
                    Fragment fragment129 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment();
                    FragmentTransaction fragmentTransaction130 = fragmentManager.beginTransaction();
                    fragmentTransaction130.replace(R.id.fragment_layout, fragment129, "7f11");
                    fragmentTransaction130.commit();
                } else if (bg == 2) {
                    Fragment fragment130 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageTouchFragment();
                    FragmentTransaction fragmentTransaction131 = fragmentManager.beginTransaction();
                    fragmentTransaction131.replace(R.id.fragment_layout, fragment130, "7f12");
                    fragmentTransaction131.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment131 = new bramevia.photography.photo_collage_photo_editor.fragments5.ImageDivisionFragment();
                    FragmentTransaction fragmentTransaction132 = fragmentManager.beginTransaction();
                    fragmentTransaction132.replace(R.id.fragment_layout, fragment131, "7f13");
                    fragmentTransaction132.commit();
                } else if (bg == 1) {
                    Fragment fragment132 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageSlotFragment();
                    FragmentTransaction fragmentTransaction133 = fragmentManager.beginTransaction();
                    fragmentTransaction133.replace(R.id.fragment_layout, fragment132, "7f14");
                    fragmentTransaction133.commit();
                } else if (bg == 2) {
                    Fragment fragment133 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment2();
                    FragmentTransaction fragmentTransaction134 = fragmentManager.beginTransaction();
                    fragmentTransaction134.replace(R.id.fragment_layout, fragment133, "7f15");
                    fragmentTransaction134.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment134 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment3();
                    FragmentTransaction fragmentTransaction135 = fragmentManager.beginTransaction();
                    fragmentTransaction135.replace(R.id.fragment_layout, fragment134, "7f16");
                    fragmentTransaction135.commit();
                } else if (bg == 1) {
                    Fragment fragment135 = new bramevia.photography.photo_collage_photo_editor.fragments5.PhotoGridFragment();
                    FragmentTransaction fragmentTransaction136 = fragmentManager.beginTransaction();
                    fragmentTransaction136.replace(R.id.fragment_layout, fragment135, "7f17");
                    fragmentTransaction136.commit();
                } else if (bg == 2) {
                    Fragment fragment136 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment4();
                    FragmentTransaction fragmentTransaction137 = fragmentManager.beginTransaction();
                    fragmentTransaction137.replace(R.id.fragment_layout, fragment136, "7f18");
                    fragmentTransaction137.commit();
                }
            }
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment137 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageEditFragment();
                    FragmentTransaction fragmentTransaction138 = fragmentManager.beginTransaction();
                    fragmentTransaction138.replace(R.id.fragment_layout, fragment137, "7f19");
                    fragmentTransaction138.commit();
                } else if (bg == 1) {
                    Fragment fragment138 = new bramevia.photography.photo_collage_photo_editor.fragments5.CollageFragment5();
                    FragmentTransaction fragmentTransaction139 = fragmentManager.beginTransaction();
                    fragmentTransaction139.replace(R.id.fragment_layout, fragment138, "7f20");
                    fragmentTransaction139.commit();
                }
            }
        }
        // Group 8 draws on touch2. Its page 3, position 0 is touch2.ImageGridFragment, tag "8f10".
        if (bgs == 8) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 8 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment139 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageZoomFragment();
                    FragmentTransaction fragmentTransaction140 = fragmentManager.beginTransaction();
                    fragmentTransaction140.replace(R.id.fragment_layout, fragment139, "8f1");
                    fragmentTransaction140.commit();
                } else if (bg == 1) {
                    Fragment fragment140 = new bramevia.photography.photo_collage_photo_editor.touch2.EightGridFragment();
                    FragmentTransaction fragmentTransaction141 = fragmentManager.beginTransaction();
                    fragmentTransaction141.replace(R.id.fragment_layout, fragment140, "8f2");
                    fragmentTransaction141.commit();
                } else if (bg == 2) {
                    Fragment fragment141 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment6();
                    FragmentTransaction fragmentTransaction142 = fragmentManager.beginTransaction();
                    fragmentTransaction142.replace(R.id.fragment_layout, fragment141, "8f3");
                    fragmentTransaction142.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment142 = new bramevia.photography.photo_collage_photo_editor.touch2.EightFrameFragment();
                    FragmentTransaction fragmentTransaction143 = fragmentManager.beginTransaction();
                    fragmentTransaction143.replace(R.id.fragment_layout, fragment142, "8f4");
                    fragmentTransaction143.commit();
                } else if (bg == 1) {
                    Fragment fragment143 = new bramevia.photography.photo_collage_photo_editor.touch2.EightFrameFragment2();
                    FragmentTransaction fragmentTransaction144 = fragmentManager.beginTransaction();
                    fragmentTransaction144.replace(R.id.fragment_layout, fragment143, "8f5");
                    fragmentTransaction144.commit();
                } else if (bg == 2) {
                    Fragment fragment144 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment8();
                    FragmentTransaction fragmentTransaction145 = fragmentManager.beginTransaction();
                    fragmentTransaction145.replace(R.id.fragment_layout, fragment144, "8f6");
                    fragmentTransaction145.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment145 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment9();
                    FragmentTransaction fragmentTransaction146 = fragmentManager.beginTransaction();
                    fragmentTransaction146.replace(R.id.fragment_layout, fragment145, "8f7");
                    fragmentTransaction146.commit();
                } else if (bg == 1) {
                    Fragment fragment146 = new bramevia.photography.photo_collage_photo_editor.touch2.GridTouchFragment();
                    FragmentTransaction fragmentTransaction147 = fragmentManager.beginTransaction();
                    fragmentTransaction147.replace(R.id.fragment_layout, fragment146, "8f8");
                    fragmentTransaction147.commit();
                } else if (bg == 2) {
                    Fragment fragment147 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment10();
                    FragmentTransaction fragmentTransaction148 = fragmentManager.beginTransaction();
                    fragmentTransaction148.replace(R.id.fragment_layout, fragment147, "8f9");
                    fragmentTransaction148.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment148 = new bramevia.photography.photo_collage_photo_editor.touch2.ImageGridFragment();
                    FragmentTransaction fragmentTransaction149 = fragmentManager.beginTransaction();
                    fragmentTransaction149.replace(R.id.fragment_layout, fragment148, "8f10");
                    fragmentTransaction149.commit();
                } else if (bg == 1) {
                    Fragment fragment149 = new bramevia.photography.photo_collage_photo_editor.touch2.GridCollageFragment();
                    FragmentTransaction fragmentTransaction150 = fragmentManager.beginTransaction();
                    fragmentTransaction150.replace(R.id.fragment_layout, fragment149, "8f11");
                    fragmentTransaction150.commit();
                } else if (bg == 2) {
                    Fragment fragment150 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment();
                    FragmentTransaction fragmentTransaction151 = fragmentManager.beginTransaction();
                    fragmentTransaction151.replace(R.id.fragment_layout, fragment150, "8f12");
                    fragmentTransaction151.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment151 = new bramevia.photography.photo_collage_photo_editor.touch2.PhotoEditFragment();
                    FragmentTransaction fragmentTransaction152 = fragmentManager.beginTransaction();
                    fragmentTransaction152.replace(R.id.fragment_layout, fragment151, "8f13");
                    fragmentTransaction152.commit();
                } else if (bg == 1) {
                    Fragment fragment152 = new bramevia.photography.photo_collage_photo_editor.touch2.DivisionFragment();
                    FragmentTransaction fragmentTransaction153 = fragmentManager.beginTransaction();
                    fragmentTransaction153.replace(R.id.fragment_layout, fragment152, "8f14");
                    fragmentTransaction153.commit();
                } else if (bg == 2) {
                    Fragment fragment153 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment2();
                    FragmentTransaction fragmentTransaction154 = fragmentManager.beginTransaction();
                    fragmentTransaction154.replace(R.id.fragment_layout, fragment153, "8f15");
                    fragmentTransaction154.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment154 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment3();
                    FragmentTransaction fragmentTransaction155 = fragmentManager.beginTransaction();
                    fragmentTransaction155.replace(R.id.fragment_layout, fragment154, "8f16");
                    fragmentTransaction155.commit();
                } else if (bg == 1) {
                    Fragment fragment155 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment4();
                    FragmentTransaction fragmentTransaction156 = fragmentManager.beginTransaction();
                    fragmentTransaction156.replace(R.id.fragment_layout, fragment155, "8f17");
                    fragmentTransaction156.commit();
                } else if (bg == 2) {
                    Fragment fragment156 = new bramevia.photography.photo_collage_photo_editor.touch2.TextEditFragment();
                    FragmentTransaction fragmentTransaction157 = fragmentManager.beginTransaction();
                    fragmentTransaction157.replace(R.id.fragment_layout, fragment156, "8f18");
                    fragmentTransaction157.commit();
                }
            }
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment157 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageEditFragment();
                    FragmentTransaction fragmentTransaction158 = fragmentManager.beginTransaction();
                    fragmentTransaction158.replace(R.id.fragment_layout, fragment157, "8f19");
                    fragmentTransaction158.commit();
                } else if (bg == 1) {
                    Fragment fragment158 = new bramevia.photography.photo_collage_photo_editor.touch2.CollageFragment5();
                    FragmentTransaction fragmentTransaction159 = fragmentManager.beginTransaction();
                    fragmentTransaction159.replace(R.id.fragment_layout, fragment158, "8f20");
                    fragmentTransaction159.commit();
                }
            }
        }
        // Group 9 draws on the grid package. grid.GridFragment below is item 10 of this group,
        // "9f10".
        if (bgs == 9) {
            if (transparency == 0) {
                if (bg == 0) {
                    // Fully qualified so the group 9 class is used instead of an imported class
                    // of the same name.
                    Fragment fragment159 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment6();
                    FragmentTransaction fragmentTransaction160 = fragmentManager.beginTransaction();
                    fragmentTransaction160.replace(R.id.fragment_layout, fragment159, "9f1");
                    fragmentTransaction160.commit();
                } else if (bg == 1) {
                    Fragment fragment160 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment7();
                    FragmentTransaction fragmentTransaction161 = fragmentManager.beginTransaction();
                    fragmentTransaction161.replace(R.id.fragment_layout, fragment160, "9f2");
                    fragmentTransaction161.commit();
                } else if (bg == 2) {
                    Fragment fragment161 = new bramevia.photography.photo_collage_photo_editor.grid.NineGridFragment2();
                    FragmentTransaction fragmentTransaction162 = fragmentManager.beginTransaction();
                    fragmentTransaction162.replace(R.id.fragment_layout, fragment161, "9f3");
                    fragmentTransaction162.commit();
                }
            }
            if (transparency == 1) {
                if (bg == 0) {
                    Fragment fragment162 = new bramevia.photography.photo_collage_photo_editor.grid.GridFragment6();
                    FragmentTransaction fragmentTransaction163 = fragmentManager.beginTransaction();
                    fragmentTransaction163.replace(R.id.fragment_layout, fragment162, "9f4");
                    fragmentTransaction163.commit();
                } else if (bg == 1) {
                    Fragment fragment163 = new bramevia.photography.photo_collage_photo_editor.grid.NineGridFragment3();
                    FragmentTransaction fragmentTransaction164 = fragmentManager.beginTransaction();
                    fragmentTransaction164.replace(R.id.fragment_layout, fragment163, "9f5");
                    fragmentTransaction164.commit();
                } else if (bg == 2) {
                    Fragment fragment164 = new bramevia.photography.photo_collage_photo_editor.grid.PhotoGridFragment();
                    FragmentTransaction fragmentTransaction165 = fragmentManager.beginTransaction();
                    fragmentTransaction165.replace(R.id.fragment_layout, fragment164, "9f6");
                    fragmentTransaction165.commit();
                }
            }
            if (transparency == 2) {
                if (bg == 0) {
                    Fragment fragment165 = new bramevia.photography.photo_collage_photo_editor.grid.NineGridFragment4();
                    FragmentTransaction fragmentTransaction166 = fragmentManager.beginTransaction();
                    fragmentTransaction166.replace(R.id.fragment_layout, fragment165, "9f7");
                    fragmentTransaction166.commit();
                } else if (bg == 1) {
                    Fragment fragment166 = new bramevia.photography.photo_collage_photo_editor.grid.GridFragment4();
                    FragmentTransaction fragmentTransaction167 = fragmentManager.beginTransaction();
                    fragmentTransaction167.replace(R.id.fragment_layout, fragment166, "9f8");
                    fragmentTransaction167.commit();
                } else if (bg == 2) {
                    Fragment fragment167 = new bramevia.photography.photo_collage_photo_editor.grid.GridFragment5();
                    FragmentTransaction fragmentTransaction168 = fragmentManager.beginTransaction();
                    fragmentTransaction168.replace(R.id.fragment_layout, fragment167, "9f9");
                    fragmentTransaction168.commit();
                }
            }
            if (transparency == 3) {
                if (bg == 0) {
                    Fragment fragment168 = new bramevia.photography.photo_collage_photo_editor.grid.GridFragment();
                    FragmentTransaction fragmentTransaction169 = fragmentManager.beginTransaction();
                    fragmentTransaction169.replace(R.id.fragment_layout, fragment168, "9f10");
                    fragmentTransaction169.commit();
                } else if (bg == 1) {
                    Fragment fragment169 = new bramevia.photography.photo_collage_photo_editor.grid.NineGridFragment();
                    FragmentTransaction fragmentTransaction170 = fragmentManager.beginTransaction();
                    fragmentTransaction170.replace(R.id.fragment_layout, fragment169, "9f11");
                    fragmentTransaction170.commit();
                } else if (bg == 2) {
                    Fragment fragment170 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment();
                    FragmentTransaction fragmentTransaction171 = fragmentManager.beginTransaction();
                    fragmentTransaction171.replace(R.id.fragment_layout, fragment170, "9f12");
                    fragmentTransaction171.commit();
                }
            }
            if (transparency == 4) {
                if (bg == 0) {
                    Fragment fragment171 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment2();
                    FragmentTransaction fragmentTransaction172 = fragmentManager.beginTransaction();
                    fragmentTransaction172.replace(R.id.fragment_layout, fragment171, "9f13");
                    fragmentTransaction172.commit();
                } else if (bg == 1) {
                    Fragment fragment172 = new bramevia.photography.photo_collage_photo_editor.grid.CollageEditorFragment();
                    FragmentTransaction fragmentTransaction173 = fragmentManager.beginTransaction();
                    fragmentTransaction173.replace(R.id.fragment_layout, fragment172, "9f14");
                    fragmentTransaction173.commit();
                } else if (bg == 2) {
                    Fragment fragment173 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment3();
                    FragmentTransaction fragmentTransaction174 = fragmentManager.beginTransaction();
                    fragmentTransaction174.replace(R.id.fragment_layout, fragment173, "9f15");
                    fragmentTransaction174.commit();
                }
            }
            if (transparency == 5) {
                if (bg == 0) {
                    Fragment fragment174 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment4();
                    FragmentTransaction fragmentTransaction175 = fragmentManager.beginTransaction();
                    fragmentTransaction175.replace(R.id.fragment_layout, fragment174, "9f16");
                    fragmentTransaction175.commit();
                } else if (bg == 1) {
                    Fragment fragment175 = new bramevia.photography.photo_collage_photo_editor.grid.GridFragment2();
                    FragmentTransaction fragmentTransaction176 = fragmentManager.beginTransaction();
                    fragmentTransaction176.replace(R.id.fragment_layout, fragment175, "9f17");
                    fragmentTransaction176.commit();
                } else if (bg == 2) {
                    Fragment fragment176 = new bramevia.photography.photo_collage_photo_editor.grid.CollageEditFragment();
                    FragmentTransaction fragmentTransaction177 = fragmentManager.beginTransaction();
                    fragmentTransaction177.replace(R.id.fragment_layout, fragment176, "9f18");
                    fragmentTransaction177.commit();
                }
            }
            if (transparency == 6) {
                if (bg == 0) {
                    Fragment fragment177 = new bramevia.photography.photo_collage_photo_editor.grid.CollageFragment5();
                    FragmentTransaction fragmentTransaction178 = fragmentManager.beginTransaction();
                    fragmentTransaction178.replace(R.id.fragment_layout, fragment177, "9f19");
                    fragmentTransaction178.commit();
                } else if (bg == 1) {
                    Fragment fragment178 = new bramevia.photography.photo_collage_photo_editor.grid.CollageGridFragment();
                    FragmentTransaction fragmentTransaction179 = fragmentManager.beginTransaction();
                    fragmentTransaction179.replace(R.id.fragment_layout, fragment178, "9f20");
                    fragmentTransaction179.commit();
                }
            }
        }
    }

    /**
     * Returns true when a png named after the id is already in the backgrounds folder.
     * loadBackgrounds uses it to leave saved entries out of the download grid. DownloadFilesTask
     * writes files under the same id + ".png" name, so a finished download drops out of the next
     * fetch.
     */
    public boolean backgroundExists(String str) {
        return new File(Environment.getExternalStorageDirectory().toString()+backgroundPath+str+".png").exists();
    }


    @Override
    public void onAnimationEnd(Animation animation) {
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * A back press in panel mode closes the panel and keeps the activity open. From any other mode
     * it resets the shared static state and finishes. Starting in panel mode, it takes two presses
     * to leave: the first sets activeMode to 0, the second finishes.
     */
    @Override
    public void onBackPressed() {

        // defaultMode and gridMode skip this block and go straight to the reset and finish below.
        if (!(activeMode == defaultMode || activeMode == gridMode)) {
            if (activeMode == downloadMode) {
                // A list fetch may still have the dialog up, so it is closed before the panel.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                backgroundScrollLayout.setVisibility(View.VISIBLE);
                backgroundScrollLayout.startAnimation(inAnimation);
                colorPanelLayout.setAnimation(fadeAnimation);
                colorPanelLayout.setVisibility(View.INVISIBLE);
                activeMode = 0;
                // Returning here keeps the activity open and leaves CollageState and zoom untouched.
                return;
            } else if (!(activeMode == frameMode || activeMode == defaultPosition || activeMode == effectMode || activeMode == modeClose)) {
                labelText.setVisibility(View.VISIBLE);
            }
        }

        // CollageState values are static and live beyond this activity. Resetting them here means the
        // next visit starts from defaults instead of the last session's values.
        CollageState.gridMode = 0;

        isEditing = false;
        // These are the values the next onCreate starts its sliders from: border 9 here and zoom
        // 10 below, with the corner reset to 20 further down.
        CollageState.maxCount = 9;
        CollageState.maxSize = 10;
        CollageState.bitmapSlotX = null;
        // -1 marks "nothing selected" and goes together with the null bitmapSlotX above. Both
        // must be cleared, or the selection would survive the exit.
        CollageState.selectedIndex = -1;


        ZoomableRelativeLayout.cornerValue = 20f;
        zoomScale = 1.0f;

        // The transition override must come right after finish to replace the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already hold the field; only this instance's dialog is released.
        if (progressDialog == ownProgressDialog) {
            progressDialog = null;
        }
        // System.gc only requests a collection; the runtime may ignore the request.
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a dialog that a running task left up when the screen goes to the background.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on every step of the border slider, including each step of a drag, so dragging from 9
     * to 30 can commit up to 21 replacements. onCreate's setProgress runs before this listener is
     * attached and does not trigger it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The layouts read maxCount as each slot's margin when they build their views, so the
        // layout on screen is replaced by a new one of its kind, which starts with fresh touch state.
        CollageState.maxCount = progress;
        // The fragment now in fragment_layout is found by container id. Its class is instantiated
        // again by name, which requires a public no-argument constructor, and put back under the
        // same tag, so showFragment's tags still identify it.
        Fragment shown = fragmentManager.findFragmentById(R.id.fragment_layout);
        fragmentManager.beginTransaction().replace(R.id.fragment_layout,
                Fragment.instantiate(this, shown.getClass().getName()), shown.getTag()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Grid adapter for the download panel. It shows one row per online background, built from
     * layoutId, with a thumbnail loaded from the item's thumb url and a check box tied to the
     * item's selected flag, which the download button reads.
     */
    public class BackgroundGridAdapter extends BaseAdapter {
        private ArrayList<BackgroundItem> items;
        int layoutId;

        public BackgroundGridAdapter(int layoutResId, ArrayList<BackgroundItem> itemList) {
            this.layoutId = layoutResId;
            this.items = itemList;
        }

        public BackgroundItem getEntry(int position) {

            return this.items.get(position);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {

            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a CheckHolder stored as the view's tag. Both children then have
         * their id replaced with the position. After that, the row's layout ids no longer find
         * them, and only the holder reaches them.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckHolder holder;
            if (convertView == null) {
                convertView = HomeActivity.this.getLayoutInflater().inflate(this.layoutId, parent, false);
                holder = new CheckHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (CheckHolder) convertView.getTag();
            }

            final BackgroundItem item = getEntry(position);
            HomeActivity.this.imageLoader.displayImage(item.getThumbUrl(), holder.thumb, false);
            holder.checkBox.setId(position);
            holder.thumb.setId(position);
            final CheckHolder checkHolder = holder;
            // Touching the thumbnail flips the check box on ACTION_DOWN and records the new state
            // on this row's item. Returning false lets the event go on to other handlers.
            holder.thumb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        boolean check = !checkHolder.checkBox.isChecked();
                        checkHolder.checkBox.setChecked(check);
                        item.setSelected(checkHolder.checkBox.isChecked());
                    }
                    return false;
                }
            });
            // setChecked with the value the box already has does not fire this listener again, so
            // re-setting it here causes no loop. The listener stores isChecked on the item this
            // row shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkHolder.checkBox.setChecked(isChecked);
                    item.setSelected(checkHolder.checkBox.isChecked());
                }
            });
            // The new listeners are attached before the state is restored. When a recycled row
            // flips to this item's state, the callback therefore writes that same state to this
            // item, not to the item the row showed before.
            holder.checkBox.setChecked(item.isSelected());
            return convertView;
        }

        public class CheckHolder {
            public CheckBox checkBox;
            public ImageView thumb;
        }
    }

    /**
     * Saves the chosen online backgrounds as id + ".png" in the backgrounds folder, one after
     * another on the worker thread, and pushes progress to the spinner as bytes arrive. Each file
     * that was not on disk before gets a FrameItem in newFrames. onPostExecute adds those items to
     * frameList on the main thread and closes the panel. Any exception outside the per-frame
     * decode ends the batch early, but frames saved before it still appear.
     */
    class DownloadFilesTask extends AsyncTask<String, Integer, String> {

        int downloadedCount;
        ArrayList<BackgroundItem> frames;
        int totalCount;
        ArrayList<FrameItem> newFrames = new ArrayList<>();

        DownloadFilesTask(ArrayList<BackgroundItem> frameList) {
            this.frames = frameList;
        }

        /**
         * Returns true when the file's canonical path lies under the folder's canonical path. The
         * separator is appended so that a sibling folder sharing the name as a prefix fails: with
         * folder /s/bg, /s/bgx/a.png does not start with /s/bg/. An id such as ../x resolves
         * outside the folder, so that entry is skipped.
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String basePath = folder.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        }

        @Override
        protected String doInBackground(String... parms) {
            int count = this.frames.size();
            this.totalCount = count;
            int index = 0;

            try {
                while (index < this.frames.size()) {
                    // The folder is made again for every frame; mkdirs does nothing when it
                    // already exists.
                    File root = Environment.getExternalStorageDirectory();
                    File folder = new File(root.getAbsolutePath() + HomeActivity.this.backgroundPath);
                    folder.mkdirs();
                    String fileName = this.frames.get(index).getId() + ".png";
                    File imagePath = new File(folder, fileName);
                    if (!isInsideFolder(folder, imagePath)) {
                        index++;
                        continue;
                    }

                    // A file already on disk is deleted and fetched again. existed stays true for
                    // it, so no second FrameItem is made for a file that frameList already lists.
                    boolean existed = false;
                    if (imagePath.exists()) {
                        imagePath.delete();
                        existed = true;
                    }
                    URL url = new URL(this.frames.get(index).getUrl());

                    // A first connection supplies the content length. The bytes then come from a
                    // second request through openStream, read via an 8192-byte buffer.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    int fileLength = conexion.getContentLength();

                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(imagePath);

                        byte[] data = new byte[1024];
                        int count2;
                        float total = 0;
                        // Reads up to 1024 bytes at a time until read returns -1. After each read,
                        // borderWidth becomes the bytes so far divided by the content length, so a
                        // 4096-byte file read in full 1024-byte chunks reports 0.25, 0.5, 0.75 and
                        // 1.0.
                        while (true) {

                            count2 = input.read(data);

                            if (count2 == -1) {
                                break;
                            }
                            total = total + ((float) count2);
                            HomeActivity.this.borderWidth = total / ((float) fileLength);
                            HomeActivity.this.updateSeekBar();
                            output.write(data, 0, count2);
                        }
                        output.flush();
                        this.downloadedCount++;
                    } finally {
                        // The nested finally blocks close the input stream even when closing the
                        // output throws.
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } finally {
                            input.close();
                        }
                    }
                    // Only files that were not on disk before are added to the frame list
                    if (!existed) {
                        // A failure decoding or adding one frame skips only that frame, not the
                        // rest of the batch. The frame is added to frameList on the UI thread in
                        // onPostExecute.
                        try {
                            FrameItem frame = new FrameItem();
                            // Sampled with usage 1, toward 512 by 800, which is larger than the
                            // 100 by 150 thumbnails made for folder files at startup.
                            frame.setBitmap(HomeActivity.loadSampledBitmap(imagePath, 1));
                            frame.setPath(false, imagePath.getAbsolutePath());
                            this.newFrames.add(frame);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    index++;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. The new frames join frameList and the gallery is refreshed, the
         * spinner is hidden and the panel fades out. activeMode becomes defaultPosition, so the
         * next back press finishes instead of closing the panel.
         */
        @Override
        protected void onPostExecute(String result) {
            HomeActivity.frameList.addAll(this.newFrames);
            HomeActivity.this.refreshThumbnails();
            HomeActivity.this.dashSpinner.setVisibility(View.INVISIBLE);
            HomeActivity.this.colorPanelLayout.startAnimation(HomeActivity.this.fadeAnimation);
            HomeActivity.this.colorPanelLayout.setVisibility(View.INVISIBLE);
            HomeActivity.activeMode = HomeActivity.this.defaultPosition;
        }

        /**
         * Shows the spinner and resets its progress to 0 before the first byte arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HomeActivity.this.dashSpinner.setVisibility(View.VISIBLE);
            HomeActivity.this.borderWidth = 0.0f;
            HomeActivity.this.updateSeekBar();
        }
    }

    /**
     * Gallery adapter over a frame list. Each row shows a thumbnail, shows the selection ring when
     * its position equals fingerCount, and shows a badge on entries that come from files rather
     * than bundled drawables.
     */
    public class FrameThumbAdapter extends BaseAdapter {
        Context context;
        ArrayList<FrameItem> frames;

        public FrameThumbAdapter(Context ctx, ArrayList<FrameItem> frameList) {
            this.frames = frameList;
            this.context = ctx;
        }

        public FrameItem getFrame(int position) {
            return this.frames.get(position);
        }

        @Override
        public int getCount() {
            return this.frames.size();
        }

        @Override
        public Object getItem(int position) {
            return getFrame(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            if (convertView == null) {
                // The context must be an Activity, as the cast to reach its inflater requires;
                // onCreate passes this activity.
                convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.image_adapter11, parent, false);
                holder = new ThumbHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.badge = (TextView) convertView.findViewById(R.id.corner);
                convertView.setTag(holder);
            } else {
                holder = (ThumbHolder) convertView.getTag();
            }
            // FrameBitmapLoader is given the entry's path on every bind. Bundled entries are never
            // given a path in this file.
            Bitmap thumb = new FrameBitmapLoader().loadBitmap(this.frames.get(position).getPath());
            // Built-in backgrounds have no file; their thumbnail was decoded when the list was filled.
            if (thumb == null) {
                thumb = this.frames.get(position).getBitmap();
            }


            holder.thumb.setImageBitmap(thumb);

            // The ring is set on every bind, one way or the other, so a recycled row does not keep
            // the ring from the position it showed before.
            if (position == fingerCount) {

                ImageView iv = ((ImageView) convertView.findViewById(R.id.circleshadowid));
                iv.setVisibility(View.VISIBLE);
            } else {

                ImageView iv = ((ImageView) convertView.findViewById(R.id.circleshadowid));
                iv.setVisibility(View.INVISIBLE);
            }


            // The badge is shown for file entries and hidden for bundled ones. Both states are set
            // because a recycled row may carry either.
            if (!this.frames.get(position).isResource()) {
                holder.badge.setVisibility(View.VISIBLE);
            }
            if (this.frames.get(position).isResource()) {
                holder.badge.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ThumbHolder {
            TextView badge;
            ImageView thumb;
        }
    }
}
