/*
 * Builds a framed photo-collage screen where one to four user photos sit in slots behind a
 * decorative frame image. Each slot can be dragged, pinched and rotated, and slots swap photos
 * through a long-press drag and drop; stickers can be added and the result is saved as a JPEG.
 * onCreate reads the layout type from the launching intent, picks the matching built-in frame set
 * and storage folder, and wires every listener. After the first global layout it calls
 * layoutImages, which places the slots for the selected frame. Frames and stickers come from
 * drawables, from folders under external storage, or from a JSON list fetched with Volley and
 * downloaded by two AsyncTasks. Photo bitmaps and per-slot base matrices live in static
 * CollageState fields, and currentMode records which panel is open so that onBackPressed can
 * choose between closing a panel and finishing.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.custom_galry_multiple.ImageGalleryPicker;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.LoadingDialog;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.network.ImageLoader;
import bramevia.photography.photo_collage_photo_editor.network.NetworkChecker;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;
import bramevia.photography.photo_collage_photo_editor.gesture.HomeTouchListener;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.tutorial.TutorialBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the gesture callbacks only onLongPress acts; the other callbacks return false or do nothing.
 * The four GestureDetectors built in onCreate pass this activity as their listener, so a long
 * press on any photo slot lands in onLongPress.
 */
public class PhotoFrameActivity extends AppCompatActivity 
implements OnGestureListener,DashSpinner.SpinnerListener {
	
	/**
	 * The drag listeners are public static, so they outlive this instance; onDestroy nulls them
	 * only when this instance is finishing and still owns midLayout.
	 */
	public static View.OnDragListener frame1DragListener;
	public static View.OnDragListener frame0DragListener;
	public static View.OnDragListener frame3DragListener;
	public static View.OnDragListener frame4DragListener;
	/**
	 * Static dialog used by showLoading, hideLoading and the frame-preview task; ownLoadingDialog
	 * keeps this instance's copy so onDestroy can tell whether a newer instance has replaced the
	 * static one.
	 */
	public static LoadingDialog loadingDialog;
	private LoadingDialog ownLoadingDialog;
	/**
	 * Layer container wrapping midLayout; each StickerView created by the sticker adapter is bound
	 * to it.
	 */
	public static LayerContainer stickerOverlay;
	public static HorizontalListView stickersList;
	public static RelativeLayout stickersLayout;
	public static RelativeLayout midLayout;
	public static TextView framesTab,stickersTab,textTab;
	public static Animation slideUpAnim,slideDownAnim;
	/**
	 * Holds one of the mode codes set in the constructor, or 0 after a panel is closed;
	 * onBackPressed branches on it.
	 */
	public static int currentMode;
	public static RelativeLayout framesView;
	/**
	 * Fifteen built-in sticker drawables; loadDefaultStickers adds them ahead of any sticker files
	 * found on external storage.
	 */
	private static Integer[] stickerDrawables = {R.drawable.st1,R.drawable.st2,
		R.drawable.st3,R.drawable.st4,R.drawable.st5,
		R.drawable.st6,R.drawable.st7,R.drawable.st8,R.drawable.st9,
		R.drawable.st10,R.drawable.st11,R.drawable.st12,R.drawable.st13,
		R.drawable.st14,R.drawable.st15};

	/**
	 * Shared by all four slot touch listeners: startPoint is where the single-finger drag began,
	 * and midPoint is the pinch centre used as the scale pivot.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1.0f;
	/**
	 * Set to a four-element array of both pointers' coordinates when a second finger lands, and
	 * null otherwise; the move handler only applies rotation while it is non-null.
	 */
	float[] lastPointers = null;
	/**
	 * 0 means no gesture, 1 means a one-finger drag after ACTION_DOWN, and 2 means a two-finger
	 * pinch after ACTION_POINTER_DOWN; ACTION_POINTER_UP returns it to 0.
	 */
	int touchMode = 0;
	float newAngle = 0.0f;
	float startAngle = 0.0f;
	ImageView imageView1,imageView2,imageView3,imageView4,previewImage,frameImage,closeButton;
	MotionEvent lastEvent;
    private DisplayMetrics displayMetrics;
	/**
	 * Index 0 to 3 of the slot last touched, set by each slot's touch listener; onLongPress uses
	 * it to pick which ImageView to drag.
	 */
	private int screenWidth,screenHeight,activeImage;
	/**
	 * Number of photo slots (1 to 4) read from the intent extra in onCreate; it selects both the
	 * frame set and the branch of layoutImages.
	 */
	int layoutType;
	private RelativeLayout img1Layout,img2Layout,img3Layout,img4Layout;
	RelativeLayout backgroundScroll;
	/**
	 * The four slot params are created in the global layout listener at full width and measured
	 * height of midLayout, and layoutImages only changes their margins; fullParams makes each
	 * ImageView fill its slot layout.
	 */
	private RelativeLayout.LayoutParams paramsImg1,paramsImg2,paramsImg3,paramsImg4,fullParams;
	/**
	 * False while a slot still uses CENTER_CROP. The first ACTION_DOWN copies the crop matrix into
	 * the slot matrix, switches to MATRIX and sets the flag, so the photo does not jump when
	 * editing starts; layoutImages and drag end clear it again.
	 */
	private boolean img1Transformed,img2Transformed,img3Transformed,img4Transformed;
	/**
	 * Set once any drag ends; from then on layoutImages keeps the drawables that drag and drop
	 * exchanged instead of reloading them from the CollageState slots.
	 */
	boolean swapped;
	private Drawable defaultBackground;
	/**
	 * Working matrices for the four slots; each move event rebuilds one from its CollageState base
	 * matrix, so transforms do not pile up across events.
	 */
	private Matrix imageMatrix1 = new Matrix();
	private Matrix imageMatrix2 = new Matrix();
	private Matrix imageMatrix3 = new Matrix();
	private Matrix imageMatrix4 = new Matrix();
	private MultiTouchDetector multiTouchDetector;
	TextView savingText;
	LinearLayout toolbar;
	private GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4;
    private DashSpinner progressSpinner;
    private ArrayList<FrameItem> frameItems;
	FrameAdapter frameAdapter;
	private ArrayList<BackgroundItem> onlineFrames = new ArrayList<BackgroundItem>();
	private OnlineFrameAdapter onlineAdapter;
	private GridView onlineGrid;
	private ImageLoader imageLoader;
	private TextView allImagesText;
	private RelativeLayout onlineStickerLayout;
	private Animation slideRightOutAnim;
	private NetworkChecker networkChecker;
	ImageView helpButton;
	/**
	 * Chooses the margin table row in layoutImages: the list position for built-in frames, or the
	 * number parsed from a downloaded frame's file name.
	 */
	private int selectedFrame;
	/**
	 * List position of the highlighted frame thumbnail, which FrameAdapter compares against each
	 * row.
	 */
	private int selectedFrameIndex;
	/**
	 * Fraction of the current frame file read so far, written by FrameDownloadTask on its worker
	 * thread and shown on the spinner through updateDownloadProgress.
	 */
	private float downloadProgress;
	Bitmap selectedBitmap;
	/**
	 * Points at one of the four frame arrays below once onCreate knows the layout type;
	 * loadBuiltinFrames walks it.
	 */
	private Integer[] builtinFrames;
	/**
	 * The first entry of each frame array is also the frame image onCreate shows at start, so list
	 * position 0 matches the initial frame.
	 */
	Integer[] singleFrames = {R.drawable.single_1, R.drawable.single_2, R.drawable.single_3,
			R.drawable.single_4, R.drawable.single_5};
	Integer[] doubleFrames = {R.drawable.double_1, R.drawable.double_2, R.drawable.double_3,
			R.drawable.double_4, R.drawable.double_5};
	Integer[] tripleFrames = {R.drawable.triple_2, R.drawable.triple_1, R.drawable.triple_3,
			R.drawable.triple_4, R.drawable.triple_5};
	Integer[] fourFrames = {R.drawable.four_2, R.drawable.four_1, R.drawable.four_3,
			R.drawable.four_4, R.drawable.four_5};
	/**
	 * Path relative to the external storage root, starting with a slash; downloads, the exists
	 * check and the file-name parsing in the gallery click handler all build paths from it.
	 */
	private String framesFolder = null;
	/**
	 * Key of the JSON array to read from the online frames response; it is one of single, double,
	 * triple or four.
	 */
	private String frameType;
	public final String preferenceName = "MyPreference";
	SharedPreferences prefs;
	private StickerAdapter stickerAdapter;
	private ArrayList<FrameItem> stickerItems;
	/**
	 * Distinct codes stored in currentMode; the constructor gives framesMode 13, stickersMode 14,
	 * textMode 15, closeMode 16, downloadingMode 4 and doneMode 8.
	 */
	private int framesMode,downloadingMode,stickersMode,textMode,closeMode,doneMode;
	private String stickersUrl;
	private ArrayList<BackgroundItem> downloadedFrames = new ArrayList<BackgroundItem>();
    ArrayList<String> stickerDirs; //names of directories where the stickers are stored within the phone
	private ArrayList<String> stickerKeys; //keys by which the sticker lists to be downloaded from server are identified.
    /**
     * Starts at 50, so no sticker row is highlighted until one is tapped or the list reaches 51
     * entries.
     */
    private int selectedStickerViewIndex;
    private View selectedFrameView;
	private View selectedStickerView;
    /**
     * Incremented for each sticker added to midLayout, so every StickerView gets a different id.
     */
    private int nextViewId;
	
	/**
	 * Fixes the mode codes and the sticker list address before onCreate runs; the address is
	 * passed through ServerSetting.url.
	 */
	public PhotoFrameActivity() {
		framesMode=13;
		stickersMode=14;
		textMode=15;
		closeMode=16;
		stickersUrl=ServerSetting.url("http://www.frames-host.example/photo_frames/photo_collage/stickers_download.json");
		downloadingMode=4;
		doneMode=8;
		selectedFrameIndex = 0;
		selectedStickerViewIndex = 50;
	}
	
	/**
	 * Returns the angle of the line from pointer 1 to pointer 0 in degrees, in the range −180 to
	 * 180; for example dx 100 and dy 100 give atan2(100, 100), which is 45 degrees.
	 */
	private float computeAngle(MotionEvent event) {
	    double x = (event.getX(0) - event.getX(1));
	    double y = (event.getY(0) - event.getY(1));
	    return  (float) Math.toDegrees(Math.atan2(y,x));
	}
	
	/**
	 * Picks a power-of-two sample size by halving the size until it fits the bounds: 100 by 150
	 * when dst is 0, else 512 by 800. For example 500 by 700 with dst 0 goes to 250 by 350, then
	 * 125 by 175, then 62 by 87, giving 8. A zero or negative size skips the loop and gives 1.
	 */
	private int sampleSizeFor(int width, int height, int dst)
    {
        int inSampleSize = 1;

        // Halve the size until it fits the bounds, doubling the sample size each step.
        if (dst == 0) {
            // Each bound is checked alone, so both sides must be within the limit; 100 by 151
            // still halves once.
            while (width > 100 || height > 150) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
        // For dst 1, a 2048 by 3200 image halves twice to 512 by 800 and stops, giving 4.
        while (width > 512 || height > 800) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Return a Sampled bitmap from the resourceId
     * @param resId - resource id of the drawable
     * @param type - 0 for saved Thumbnails of background and mask
     *               1 for Bitmap in Memory
     * @return the  scaled bitmap obtained using the options resource
     */
	private Bitmap decodeSampledResource(int resId, int type) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);

        // type is passed straight through as dst, so 0 uses the thumbnail bounds and any other
        // value uses 512 by 800.
        int sampleSize = sampleSizeFor(options.outWidth, options.outHeight, type);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        // Options is reused with inJustDecodeBounds cleared, so this second decode returns pixels
        // reduced by the chosen factor.
        return BitmapFactory.decodeResource(getResources(), resId, options);

    }

    /**
     * Return a Sampled bitmap from a file
     * @param f file variable
     * @param type - 0 for saved Thumbnails of background and mask
     *               1 for Bitmap in Memory
     * @return the  scaled bitmap, or null on failure
     */
	public static Bitmap decodeSampledFile(File f, int type){

		// Unlike sampleSizeFor, each branch stops before a halving would drop below the bound, so
		// the result stays at or above it. For example 500 by 700 with type 0 stops at 125 by 175
		// with scale 4, where sampleSizeFor gives 8. A type other than 0 or 1 returns null.
		if (type == 0) {

            try {

                //decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), o);
                //find the correct scale value. It should be a power of 2

                int width_tmp = o.outWidth/1, height_tmp= o.outHeight/1, scale = 1;
                // The check uses the next halved size: 800 by 1200 becomes 400 by 600, then 200 by
                // 300, then 100 by 150 with scale 8, and stops because 50 is below 100.
                while(true){
                    if(width_tmp/2<100 || height_tmp/2<150) break;

                    width_tmp/=2;
                    height_tmp/=2;
                    scale*=2;

                }

                //decode with inSampleSize

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // Only inSampleSize is set on the fresh options, so the decode uses the platform's
                // default settings.
                o2.inSampleSize= scale;
                return  BitmapFactory.decodeFile(f.getPath(), o2);

            }

            catch(OutOfMemoryError | Exception e) {
                // OutOfMemoryError is caught as well as exceptions, so a huge or unreadable file
                // gives null instead of ending the app; callers such as loadFramesFromFolder then
                // store a null bitmap.
                e.printStackTrace();
				return null;
			}
        }

        else if (type == 1) {
            // Same search as the thumbnail branch with the 512 by 800 bounds; 2048 by 3200 goes to
            // 1024 by 1600, then 512 by 800, and stops at scale 4.
            try {

                //decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), o);
                //find the correct scale value. It should be a power of 2

                int width_tmp = o.outWidth/1, height_tmp= o.outHeight/1, scale = 1;
                while(true){
                    // A 1000 by 1500 source already has 500 below 512 on the first check, so it is
                    // decoded at full size with scale 1.
                    if(width_tmp/2<512 || height_tmp/2<800) break;

                    width_tmp/=2;
                    height_tmp/=2;
                    scale*=2;

                }

                //decode with inSampleSize

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize= scale;
                return  BitmapFactory.decodeFile(f.getPath(), o2);

            }

            catch(OutOfMemoryError | Exception e) {
                e.printStackTrace();
				return null;
			}
        }

		// Reached only when type is neither 0 nor 1.
		return null;
	}


    /**
     * Writes the bitmap as a JPEG at quality 90 into a fixed folder under external storage and
     * returns whether the file was fully written. On success it records the path in the default
     * shared preferences and asks the media scanner to index the file.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {

	    // mkdirs returns false if the folder already exists, so its result is not checked; a
	    // folder that cannot be created shows up later when FileOutputStream throws.
	    File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollagePhotoEditor/saved images/");
        myDir.mkdirs();
        // Names are Image-0.jpg to Image-9999.jpg, drawn at random and redrawn while the name is
        // taken, so an existing image is never overwritten; the loop keeps drawing as long as all
        // names it tries are in use.
        String fname = "Image-" +new Random().nextInt(10000)+ ".jpg";
        File file = new File (myDir, fname);
        while (file.exists()) {
            fname = "Image-" + new Random().nextInt(10000) + ".jpg";
            file = new File(myDir, fname);
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing, so the result is
            // kept and turned into an IOException after the stream is closed.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Throwing here sends encoding failures into the same catch as I/O errors, which
            // deletes the partial file.
            if (!written) {
                throw new IOException("JPEG encoding failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed or partly written file is removed so the gallery never lists a broken
            // image; the method then returns false and the caller shows a toast.
            file.delete();
            return false;
        }
        // apply writes the preference asynchronously, so the path is stored without blocking the
        // touch handler that called saveBitmap.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gtgt", file.getAbsolutePath()).apply();

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // The scan callback is empty, so true is returned as soon as the file is written, before
        // indexing ends.
        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already hold the field; only this instance's dialog is released.
		if (loadingDialog == ownLoadingDialog) {
			// Clears the static field only when it still holds this instance's dialog; a newer
			// instance may already have stored its own.
			loadingDialog = null;
		}
		// Static views and listeners are released only when the activity is really finishing and
		// midLayout was inflated by this instance, so a configuration change or a newer instance
		// does not lose them; TextActivity's stage and container are reset at the same time.
		if (isFinishing() && midLayout != null && midLayout.getContext() == this) {
			TextActivity.stage = 0;
			TextActivity.photoFrameContainer = null;
			frame0DragListener = frame1DragListener = frame3DragListener = frame4DragListener = null;
			stickerOverlay = null;
			stickersList = null;
			stickersLayout = midLayout = framesView = null;
			framesTab = stickersTab = textTab = null;
			slideUpAnim = slideDownAnim = null;
		}
	}

	/**
	 * Writes the midpoint of the first two pointers into point rather than returning a new object,
	 * so the shared midPoint field is reused as the pinch pivot.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
	    float x = (event.getX(0) + event.getX(1)) / 2 ;
	    float y = (event.getY(0) + event.getY(1)) / 2 ;
	    point.set(x,y);
	}
	
	/**
	 * Adds one FrameItem per image file in the folder, each with a bitmap sampled by
	 * decodeSampledFile using type and with its absolute path. Nothing is added when the folder is
	 * missing or empty.
	 */
	public static void loadFramesFromFolder(ArrayList<FrameItem> frameItems, String framesFolder, int type) {
        // framesFolder begins with a slash, so it is appended directly to the storage root path.
        File f = new File(Environment.getExternalStorageDirectory().toString()+framesFolder);

        // listFiles returns null when the path is not a readable directory, which the check below
        // treats the same as an empty folder.
        File[] files = f.listFiles(new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String name) {
                // The extension test is case-sensitive, so names ending in .PNG or .JPG are not
                // listed.
                if (name.endsWith(".jpg") || name.endsWith(".jpeg")|| name.endsWith(".png")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (files == null || files.length == 0)
            return;

        // Files come in the order listFiles returns them, which is not sorted, so thumbnail order
        // can differ between devices.
        for (File item : files) {
            try {
                FrameItem frameItem = new FrameItem();
                // A failed decode stores a null bitmap rather than skipping the file, so the list
                // still has an entry for it.
                frameItem.setBitmap(decodeSampledFile(item, type));
                frameItem.setPath(false, item.getAbsolutePath());
                frameItems.add(frameItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	 
	/**
	 * Euclidean distance between the first two pointers; pointers 3 px and 4 px apart on the two
	 * axes give 5.
	 */
	private float computeDistance(MotionEvent event){
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float) Math.sqrt(x * x + y * y);
	} 

	/**
	 * Guards downloads against ids that would escape the target folder, such as ones containing
	 * parent-directory parts. Canonical paths resolve those parts and symbolic links before the
	 * prefix test.
	 */
	private static boolean isInsideFolder(File dir, File file) throws IOException {
		// The trailing separator stops a sibling such as .single2 from passing as inside .single.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Posts an empty JSON object to url and fills onlineFrames with the frames under the frameType
	 * key that are not yet on disk, then shows them in the grid. If there are none, or the key is
	 * missing, the all-images text is shown instead. Offline, only the network dialog appears.
	 */
	private void fetchOnlineFrames(final String url) {
		if (networkChecker.isConnected(getApplicationContext())) {
			// The loading dialog is dismissed in every exit of the response listener and in the
			// error listener, so it never stays on screen after the request ends.
			showLoading();

			// Volley delivers both listeners on the main thread, so the adapter and views below
			// can be touched directly; the runOnUiThread call further down only posts to that same
			// thread.
			JsonObjectRequest jsonObjReq = new
	                JsonObjectRequest(Request.Method.POST, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
							// Cleared before parsing, so a second fetch replaces the list instead
							// of appending to it.
							onlineFrames.clear();
                            if (response == null) {
								hideLoading();
								return;
                            }

							// An empty object skips parsing, leaves onlineFrames empty and shows
							// the all-images text.
							if (response.length() > 0) {
								try {
									// A missing frameType key throws JSONException, which is
									// caught and logged, leaving the list empty.
									JSONArray framesArray = response.getJSONArray(frameType);
									try {
										int length = framesArray.length();
										for (int i = 0; i < length; i++) {
											JSONObject object = framesArray.getJSONObject(i);

											// The id doubles as the file name, so a frame whose
											// id.png already exists in framesFolder is left out of
											// the download list.
											if (!frameExists(object.getString("id"))) {
												BackgroundItem bgItem = new BackgroundItem();
												bgItem.setId(object.getString("id"));
												bgItem.setUrl(object.getString("url"));
												bgItem.setThumbUrl(object.getString("thumburl"));
												onlineFrames.add(bgItem);
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// A fresh adapter is built on each response, so the grid's checkbox
							// state starts from each item's selected flag.
							runOnUiThread(new Runnable() {
								public void run() {
									if (onlineFrames.size() > 0) {
										onlineAdapter = new OnlineFrameAdapter(
												R.layout.grid_single,
												onlineFrames);
										onlineGrid.setAdapter(onlineAdapter);
									} else {
										allImagesText.setVisibility(View.VISIBLE);
									}
								}
							});
                            hideLoading();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
					// On a network or server error the dialog is closed and the grid keeps
					// whatever it showed before.
					hideLoading();
                }
            });

            // add the request object to the queue to be executed
            PhotocollageApplication.getInstance().addToRequestQueue(jsonObjReq);
		}
		else {
			// Full-screen dialog without a title and with a transparent window background; its one
			// button only dismisses it.
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			dialog.setContentView(R.layout.custom_dialog_network);
	    	dialog.setCancelable(false);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
             View derexited = dialog.findViewById(R.id.positive_button);
			derexited.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
		}
	}

	/**
	 * Checks for the file that FrameDownloadTask writes for this id; the doubled slash between
	 * root and framesFolder resolves to the same file.
	 */
	public boolean frameExists(String url){

		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + framesFolder+"/" + url + ".png");
		if (file.exists())
			return true;
		return false;

	}

	/**
	 * Same check for stickers in the sticker folder at currentIndex of stickerDirs.
	 */
	public boolean stickerExists(String url, int currentIndex){

		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + stickerDirs.get(currentIndex)+"/" + url + ".png");
		if (file.exists())
			return true;
		return false;

	}

	/**
	 * Adds a path-only FrameItem for each image file in the folder; StickerAdapter decodes the
	 * file when the row is shown. A missing folder adds nothing.
	 */
	public void loadLocalStickers(final String stickersFolder) {
        File f = new File(Environment.getExternalStorageDirectory().toString()+ stickersFolder);

        File[] files = f.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".jpg") || name.endsWith(".jpeg")|| name.endsWith(".png")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

		// Unlike loadFramesFromFolder, no bitmap is decoded here, so listing many stickers costs
		// no image memory.
		if (files != null)
            for (File item : files) {
                try {
                    FrameItem stickerItem = new FrameItem();
                    stickerItem.setPath(false, item.getAbsolutePath());
                    stickerItems.add(stickerItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

	
	/**
	 * Requests the sticker list, keeps entries whose id.png is not yet in the first sticker
	 * folder, and starts StickerDownloadTask for them. When none are new it shows a toast saying
	 * all stickers are downloaded. No loading dialog is shown for this request.
	 */
	private void fetchOnlineStickers(final String url) {
		if (networkChecker.isConnected(getApplicationContext())) {
            JsonObjectRequest jsonObjReq = new
                    JsonObjectRequest(Request.Method.POST, url, new JSONObject(),
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {

                                    // Reset on each response so items already downloaded in an
                                    // earlier fetch are not fetched again.
                                    downloadedFrames.clear();
                                    if (response != null && response.length() > 0) {
                                        try {
                                            // Only the first key and, below, the first folder are
                                            // used, although both are kept in lists.
                                            JSONArray framesArray = response.getJSONArray(stickerKeys.get(0));
                                            try {
                                                int length = framesArray.length();
                                                for (int i = 0; i < length; i++) {
                                                    JSONObject object = framesArray.getJSONObject(i);

                                                    if (!stickerExists(object.getString("id"), 0)) {
                                                        BackgroundItem bgItem = new BackgroundItem();
                                                        bgItem.setId(object.getString("id"));
                                                        bgItem.setUrl(object.getString("url"));
                                                        downloadedFrames.add(bgItem);
                                                    }
                                                }

                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        if (downloadedFrames.size() > 0) {
                                                            // The task gets the list object itself, so it must
                                                            // not be cleared while the download runs.
                                                            new StickerDownloadTask(downloadedFrames).execute();
                                                        } else {
                                                            Toast toast = Toast.makeText(getApplicationContext(), "All Stickers are downloaded.", Toast.LENGTH_SHORT);
                                                            View viewCustom = toast.getView();
                                                            viewCustom.setPadding(30, 30, 30, 30);
                                                            viewCustom.setBackgroundResource(R.drawable.custom_toast);
                                                            toast.show();
                                                        }
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        // Errors are ignored; the user sees neither the progress dialog nor the
                        // toast.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // some error occurred
                        }
                    });
            // add the request object to the queue to be executed
            PhotocollageApplication.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.custom_dialog_network);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            final View derexited = dialog.findViewById(R.id.positive_button);
            derexited.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
	}
	

	/**
	 * Returning false from onDown tells the detector the press was not consumed; long-press
	 * detection still runs from the same events.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		// lastEvent is the copy saved by the slot touch listener, and only a single-finger press
		// starts a drag, so a long hold during a pinch does nothing. With activeImage outside 0 to
		// 3 nothing happens.
		if(activeImage==0 && lastEvent.getPointerCount()==1){
			// The clip data is empty; the dragged ImageView travels as the local state, which each
			// drop listener reads with getLocalState.
			final ClipData data = ClipData.newPlainText("", "");
		    final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageView1);
		    imageView1.startDrag(data, shadowBuilder, imageView1, 0);
		    imageView1.setVisibility(View.VISIBLE);
		}
		else if(activeImage==1 && lastEvent.getPointerCount()==1){
			final ClipData data = ClipData.newPlainText("", "");
		    final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageView2);
		    imageView2.startDrag(data, shadowBuilder, imageView2, 0);
		    imageView2.setVisibility(View.VISIBLE);
		}
		else if(activeImage==2 && lastEvent.getPointerCount()==1){
			final ClipData data = ClipData.newPlainText("", "");
		    final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageView3);
		    imageView3.startDrag(data, shadowBuilder, imageView3, 0);
		    imageView3.setVisibility(View.VISIBLE);
		}
		else if(activeImage==3 && lastEvent.getPointerCount()==1){
			final ClipData data = ClipData.newPlainText("", "");
		    final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageView4);
		    imageView4.startDrag(data, shadowBuilder, imageView4, 0);
		    imageView4.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Request codes 1 to 4 map to slots 1 to 4, and each slot's picture is read from its static
	 * CollageState field rather than from the result intent; a null field leaves the slot
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			if(CollageState.bitmapSlotA!=null)
			{	
				imageView1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		
		if (requestCode == 2 && resultCode == RESULT_OK)
		{
			if(CollageState.bitmapSlotBLower!=null)
			{	
				imageView2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		
		if (requestCode == 3 && resultCode == RESULT_OK)
		{
			if(CollageState.bitmapSlotC!=null)
			{	
				imageView3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		
		if (requestCode == 4 && resultCode == RESULT_OK)
		{
			if(CollageState.bitmapSlotD!=null)
			{	
				imageView4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
	}


	/**
	 * Downloads each item's url into id.png in the first sticker folder on a worker thread, then
	 * adds newly created files to the sticker list on the UI thread. A horizontal progress dialog
	 * is shown while it runs.
	 */
	class StickerDownloadTask extends AsyncTask<Object,Float,String> {
		ArrayList<BackgroundItem> items;
		private float remaining;
		int totalCount;
		int downloadedCount;
		private ProgressDialog progressDialog;

		/**
		 * Keeps the caller's list itself, so items added or removed elsewhere during the run
		 * change what is downloaded.
		 */
		StickerDownloadTask(ArrayList<BackgroundItem> items) {
			this.items = items;
		}

		@Override
		protected String doInBackground(Object... opts) {
			totalCount = items.size();
			try {
				// One try block wraps the whole loop, so an exception on one item ends the
				// downloads for all items after it.
				for (int i = 0; i < items.size(); i++) {
					File directory = Environment.getExternalStorageDirectory();
					// Built as the root path plus the folder plus a slash, the same file that
					// stickerExists checks.
					File my_dir = new File(directory.getAbsolutePath()
							+ stickerDirs.get(0)+"/");
					my_dir.mkdirs();
					String fname = items.get(i).getId()+".png";
					File file = new File(my_dir, fname);
					// Ids that would resolve outside the folder are skipped without being fetched.
					if (!isInsideFolder(my_dir, file))
						continue;

					// if the file already exists, delete it
					boolean alreadyExists = file.exists();
					// An existing file is replaced, and alreadyExists then stops a second list
					// entry being added for it.
					if (alreadyExists)
						file.delete();
					// Open a connection to that URL.
					URL url = new URL(items.get(i).getUrl());
					URLConnection ucon = url.openConnection();
					ucon.connect();

					// Read through an 8 KB buffer and copied in 1 KB chunks; the nested finally
					// blocks close the output and then the input even when a write fails.
					InputStream is = new BufferedInputStream(url.openStream(), 8192);
					try {
					OutputStream output = new FileOutputStream(file);
					try {
					byte data[] = new byte[1024];
					int count;
					while ((count = is.read(data)) != -1) {
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});
						output.write(data, 0, count);
					}
					output.flush();
					// Counts only files written in full; it is not shown anywhere.
					downloadedCount++;
					} finally {
					output.close();
					}
					} finally {
					is.close();
					}
					remaining = totalCount;
					while (remaining > 0) {
						try {
							remaining--; publishProgress(remaining);

							Thread.sleep((long)remaining);
						} catch (Exception e) {
						}
					}

					progressDialog.setProgress(i);

					// Only new files get a list entry, added on the UI thread because the
					// adapter's list must be changed on the thread that draws it.
					if (!alreadyExists) {
						try {
							final FrameItem frameItem = new FrameItem();
							frameItem.setPath(false, file.getAbsolutePath());
							// frameItem is final so the runnable can capture it; each posted
							// runnable adds exactly one sticker and refreshes the list.
							runOnUiThread(new Runnable() {
								public void run() {
									stickerItems.add(frameItem);
									refreshStickerAdapter();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				// Any failure is logged and the task still completes, so onPostExecute always
				// dismisses the dialog.
				e.printStackTrace();
			}

			return null;
		}

		protected void reportProgress(Float... values) {
			super.onProgressUpdate(values);
		}

		protected void finishDownload(String result) {
			progressDialog.dismiss();
			refreshStickerAdapter();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created in onPreExecute, which runs on the UI thread before doInBackground, so the
			// dialog exists before any progress is set.
			progressDialog = new ProgressDialog(PhotoFrameActivity.this, R.style.AppCompatAlertDialogStyle);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Downloading...");
			Drawable dwr = getResources().getDrawable(R.drawable.custom_progressbar);
			progressDialog.setProgressDrawable(dwr);
			progressDialog.setCancelable(false);
			// The maximum is the item count, so progress is measured in files, not bytes.
			progressDialog.setMax(items.size());
			progressDialog.show();
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			reportProgress(values);
		}
		
		/**
		 * onPostExecute runs on the UI thread and hands off to finishDownload, which closes the
		 * dialog and redraws the list.
		 */
		@Override
		protected void onPostExecute(String result) {
			finishDownload(result);
		}
	}
	
	/**
	 * Multi-touch listener registered with the MultiTouchDetector; it reads focus point, scale and
	 * span rotation from the detector.
	 */
	private class ScaleRotateListener extends MultiTouchDetector.MultiTouchListener {
    	
	    /** the starting touch point **/
	    private float startX;
	    private float startY;
    
	    /**
	     * Span vector between the fingers at the start of the gesture; onScale measures rotation
	     * against it.
	     */
	    private AngleTracker startVector = new AngleTracker();
	    
	    
	    /** can this element be rotated? **/
	    public boolean rotationEnabled = true;
	    
	    /** can this element be translated? **/
	    public boolean translationEnabled = true;
	    
	    /** can this element be scaled? **/
	    public boolean scalingEnabled = true;

	    
	    /** the bounds to scale between **/
	    public float minScale = 0.1f;
	    public float maxScale = 10f;

		/**
		 * Stores the starting focus point and span vector that every later onScale call measures
		 * from.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
	        
	        startX = detector.getFocusX();
	        startY = detector.getFocusY();
	
	        // Copies the vector's values rather than keeping the detector's object, so later
	        // updates do not change the start.
	        startVector.set(detector.getCurrentSpanVector());
	
	        return true;
		}
	    
		/**
		 * Builds a TransformState from the detector: scale factor, rotation since the gesture
		 * began, translation of the focus point and the start point as pivot, and returns false.
		 */
		@Override
	    public boolean onScale(View view, MultiTouchDetector detector) {
	    	TransformState state = new TransformState();
	        
	        // Each enabled flag picks the measured value; a disabled one gives the identity value,
	        // 1 for scale and 0 for rotation and movement.
	        state.scale    = scalingEnabled     ?  detector.getScaleFactor() : 1f;
	        state.rotation = rotationEnabled    ?  AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0f;
	        
	        // Translation is measured from the gesture's start, so a focus that moved from (100,
	        // 100) to (130, 90) gives dx 30 and dy −10.
	        state.dx = translationEnabled       ?  (detector.getFocusX() - startX) : 0f;
	        state.dy = translationEnabled       ?  (detector.getFocusY() - startY) : 0f;
	        
	        // The pivot stays at the starting focus point, not at the current one.
	        state.pivotX = startX;
	        state.pivotY = startY;
	        
	        state.minScaleLimit = minScale;
	        state.maxScaleLimit = maxScale;

	        return false;
	    }
	}
	
	/**
	 * Plain holder for one gesture step: scale, rotation, pivot, translation and allowed scale
	 * range.
	 */
	private class TransformState {
		public float scale;
		public float rotation;
		
		public float pivotX;
		public float pivotY;
		
		public float dx;
		public float dy;
		
		public float minScaleLimit;
		public float maxScaleLimit;
	}
	
    /**
     * Downloads the selected online frames into framesFolder, updating the spinner by byte
     * fraction, and adds each new file to the frame list with a thumbnail decoded for type 1. When
     * it ends it closes the online panel and sets currentMode to doneMode.
     */
    class FrameDownloadTask extends AsyncTask<Object,Float,String> {
		ArrayList<BackgroundItem> items;
		int totalCount;
		int downloadedCount;
		
		FrameDownloadTask(ArrayList<BackgroundItem> items) {
			this.items = items;
		}

		@Override
		protected String doInBackground(Object... opts) {
			// Not shown anywhere; progress is per file, not across the whole batch.
			totalCount = items.size();
			try {
				for (int i = 0; i < items.size(); i++) {
					File directory = Environment.getExternalStorageDirectory();
					// framesFolder already begins with a slash, so it is appended to the root path
					// directly.
					File my_dir = new File(directory.getAbsolutePath()
							+ framesFolder);
					my_dir.mkdirs();
					String fname = items.get(i).getId()+".png";
					File file = new File(my_dir, fname);
					// A frame id that resolves outside the folder is skipped without a request.
					if (!isInsideFolder(my_dir, file))
						continue;

					// if the file already exists, delete it
					boolean alreadyExists = file.exists();
					if (alreadyExists)
						file.delete();
					// Open a connection to that URL.
					URL url = new URL(items.get(i).getUrl());
					URLConnection ucon;
					ucon = url.openConnection();
					ucon.connect();
					// Length in bytes from the response header, used as the denominator for the
					// progress fraction below.
					int fileLength = ucon.getContentLength();
					
					InputStream is = new BufferedInputStream(url.openStream(), 8192);
					try {
					OutputStream output = new FileOutputStream(file);
					try {
					byte data[] = new byte[1024];
					int count;
					// Running byte count for this file; it restarts at 0 for each item, so the
					// spinner restarts per file.
					float total = 0;
					while ((count = is.read(data)) != -1) {
						total = total + count;
						// For example 1,024 bytes read of 4,096 gives 0.25.
						downloadProgress = (total / (float) fileLength);
						updateDownloadProgress();
						output.write(data, 0, count);
					}
					output.flush();
					downloadedCount++;
					} finally {
					output.close();
					}
					} finally {
					is.close();
					}
					// A new entry is added only for a file that did not exist before, so replaced
					// frames do not appear twice.
					if (!alreadyExists) {
						try {
							final FrameItem item = new FrameItem();
							// The thumbnail is decoded on the worker thread with type 1; only the
							// list change runs on the UI thread.
							item.setBitmap(decodeSampledFile(file, 1));
							item.setPath(false, file.getAbsolutePath());
							runOnUiThread(new Runnable() {
								public void run() {
									frameItems.add(item);
									refreshFrameAdapter();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after the loop: redraws the list, hides the spinner, slides the
		 * online panel out and sets doneMode, so the next Back finishes the screen.
		 */
		protected void finishDownload(String result) {
			refreshFrameAdapter();
			progressSpinner.setVisibility(View.INVISIBLE);
			onlineStickerLayout.startAnimation(slideRightOutAnim);
			onlineStickerLayout.setVisibility(View.INVISIBLE);
			currentMode=doneMode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressSpinner.setVisibility(View.VISIBLE);
			// Reset before the first chunk so the spinner does not show the previous download's
			// fraction.
			downloadProgress=0;
            updateDownloadProgress();
		}
		
		@Override
		protected void onPostExecute(String result) {
			finishDownload(result);
		}
	}
	/**
	 * Called from the worker thread, so the spinner update is posted to the UI thread; the
	 * runnable reads the field when it runs, which may already hold a later value.
	 */
	private void updateDownloadProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressSpinner.setProgress(downloadProgress);
			}
		});

	}

	private void refreshFrameAdapter() {
		frameAdapter.notifyDataSetChanged();
	}
	/**
	 * Both helpers act on the static dialog, which onCreate sets before any request can be made.
	 */
	private void showLoading() {
		loadingDialog.show();
	}
	private void hideLoading() {
		loadingDialog.dismiss();
	}
	/**
	 * Frames, stickers, text, close and done modes, and any unknown mode, finish the activity with
	 * the reverse fade. Only downloadingMode instead closes the online panel, slides the frame bar
	 * up and resets currentMode to 0.
	 */
	@Override
	public void onBackPressed() {
		// Three of the four mode codes finish at once; downloadingMode is handled on its own
		// below.
		if(currentMode==framesMode || currentMode==stickersMode || currentMode==textMode){
			finish();
			overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
		}
		else if(currentMode==downloadingMode){
			// The dialog may already be gone if the request finished, hence the isShowing check.
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// The frame bar is shown again so the user returns to the frame list, not to an empty
			// screen.
			backgroundScroll.setVisibility(View.VISIBLE);
			backgroundScroll.startAnimation(slideUpAnim);
			onlineStickerLayout.setAnimation(slideRightOutAnim);
			onlineStickerLayout.setVisibility(View.INVISIBLE);
			// Mode 0 matches no branch above, so the next Back falls to the final else and
			// finishes.
			currentMode=0;
		}
		else if(currentMode==closeMode || currentMode ==doneMode){
			finish();
			overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
		}
		else
			finish();
		overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
	}
	
	/**
	 * Shows the loading dialog, waits one second on a worker thread, then shows selectedBitmap as
	 * the frame and runs layoutImages so the slots follow the new frame. A null bitmap leaves the
	 * frame as it was, though the dialog is still closed.
	 */
	private void applyFrameWithDelay(){
		
		// The doInBackground and onPostExecute overrides pass straight to the two helper methods
		// in the same object.
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			protected String sleepBackground(String... params) {

				try {
					// The pause runs off the UI thread, so the spinning dialog keeps animating.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			};

			protected void applyPreview(String result) {

				// selectedBitmap is null when a downloaded frame's file name could not be parsed
				// or decoded.
				if(selectedBitmap!=null)
				{
					frameImage.setImageBitmap(selectedBitmap);
					layoutImages(layoutType);
				}
				loadingDialog.dismiss();
			};

			@Override
			protected String doInBackground(String... params) {

                return sleepBackground(params);

            }

			@Override
			protected void onPreExecute() {
				loadingDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				applyPreview(result);
			}
		};

		task.execute();
	}

	/**
	 * Positions the slot layouts as margins in fractions of the screen width and midLayout's
	 * measured height, one table per layout type and selectedFrame value 0 to 9. Any other
	 * selectedFrame keeps the margins already in the params. Each slot goes back to CENTER_CROP
	 * with its transformed flag cleared, and reloads its CollageState bitmap unless swapped is
	 * set.
	 */
	public void layoutImages(int layoutType)
	{
		// A one-photo layout: only slot 1 gets margins.
		if(layoutType == 1)
		{
			// Both branches set the same margins; they differ only in whether the photo is
			// reloaded, because reloading from CollageState would undo a drag-and-drop exchange.
			if(swapped)
			{
				if(selectedFrame==0 || selectedFrame==1)
				{
					// With width 1080 and height 1600 this gives left 93, top 200, right 360 and
					// bottom 695 px, since 1080 / 11.5 is 93.9 and 1600 / 2.3 is 695.6, both
					// truncated.
					paramsImg1.setMargins((int)(screenWidth/11.5f), screenHeight/8, (int)(screenWidth/3.0f), (int)(screenHeight/2.3f));
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins((int)(screenWidth/11.8f), screenHeight/7, (int)(screenWidth/5.98f), (int)(screenHeight/2.7f));
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/12.8f), screenHeight/7, (int)(screenWidth/15.5f), (int)(screenHeight/6.5f));
				}
				else if(selectedFrame==4 || selectedFrame==5 || selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/12.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}
				else if(selectedFrame==7 || selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/19.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/12.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}

				// The same params object is set again after its margins change, so the layout is
				// requested with the new values.
				img1Layout.setLayoutParams(paramsImg1);
				// CENTER_CROP discards any drag or pinch matrix, which is why the flag below is
				// cleared: the next touch then copies the fresh crop matrix before switching to
				// MATRIX.
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
			}
			else
			{
				// Used on the first layout and after frame changes while no drag has ended; slot 1
				// is filled from CollageState.bitmapSlotA.
				if(selectedFrame==0 || selectedFrame==1)
				{
					paramsImg1.setMargins((int)(screenWidth/11.5f), screenHeight/8, (int)(screenWidth/3.0f), (int)(screenHeight/2.3f));
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins((int)(screenWidth/11.8f), screenHeight/7, (int)(screenWidth/5.98f), (int)(screenHeight/2.7f));
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/12.8f), screenHeight/7, (int)(screenWidth/15.5f), (int)(screenHeight/6.5f));
				}
				else if(selectedFrame==4 || selectedFrame==5 || selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/12.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}
				else if(selectedFrame==7 || selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/19.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/12.8f), (int)(screenHeight/10.0f), (int)(screenWidth/15.5f), (int)(screenHeight/10.0f));
				}
				
				img1Layout.setLayoutParams(paramsImg1);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				// The slot's picture is reset to the one stored in CollageState, dropping any
				// exchanged drawable.
				imageView1.setImageBitmap(CollageState.bitmapSlotA);
			}
			
			// Removing the listeners
			imageView1.setOnClickListener(null);
			
			// fullParams makes the ImageView fill its slot layout whatever the margins are.
			imageView1.setLayoutParams(fullParams);
			img1Layout.invalidate();
			midLayout.invalidate();
	    }
		else if(layoutType == 2)
		{
			// Two-photo layouts put slot 1 in the upper half and slot 2 in the lower half: slot
			// 1's bottom margin and slot 2's top margin are both near half the height.
			if(swapped)
			{	
				
				// Frames 0 to 3 share one table; with height 1600, slot 1 ends 800 px above the
				// bottom and slot 2 starts 800 px from the top.
				if(selectedFrame==0 || selectedFrame==1 || selectedFrame==2 || selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==4 ){
					paramsImg1.setMargins((int)(screenWidth/11.9f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==5 ){
					paramsImg1.setMargins((int)(screenWidth/25.9f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/24.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.4f));
					paramsImg2.setMargins((int)(screenWidth/15.99f), (int)(screenHeight/1.96f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==7 ){
					paramsImg1.setMargins((int)(screenWidth/10.2f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.08f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/1.9f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				// In the swapped branch only slot 1 gets fullParams and clears its click listener
				// here; slot 2 is handled after the if-else for both branches.
				img1Layout.setLayoutParams(paramsImg1);
				img2Layout.setLayoutParams(paramsImg2);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				img2Transformed=false;
				
				// Removing the listeners
				imageView1.setOnClickListener(null);
				imageView1.setLayoutParams(fullParams);
				img1Layout.invalidate();
			}
			else
			{				
				// Same margin tables as the swapped branch above, followed by a reload of both
				// photos from CollageState.
				if(selectedFrame==0 || selectedFrame==1 || selectedFrame==2 || selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==4 ){
					paramsImg1.setMargins((int)(screenWidth/11.9f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==5 ){
					paramsImg1.setMargins((int)(screenWidth/25.9f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/24.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.4f));
					paramsImg2.setMargins((int)(screenWidth/15.99f), (int)(screenHeight/1.96f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==7 ){
					paramsImg1.setMargins((int)(screenWidth/10.2f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.08f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/1.9f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/9.5f), (int)(screenHeight/24.0f), (int)(screenWidth/24.0f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins((int)(screenWidth/13.8f), (int)(screenHeight/2.0f), (int)(screenWidth/12.0f), (int)(screenHeight/20.0f));
				}
				img1Layout.setLayoutParams(paramsImg1);
				// bitmapSlotA feeds slot 1 and bitmapSlotBLower feeds slot 2, the same fields
				// onActivityResult reads for request codes 1 and 2.
				imageView1.setImageBitmap(CollageState.bitmapSlotA);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				
				// Removing the listeners
				imageView1.setOnClickListener(null);
				
				// fullParams is one object shared by every ImageView; they all take the same
				// MATCH_PARENT size.
				imageView1.setLayoutParams(fullParams);
				img1Layout.invalidate();

				img2Layout.setLayoutParams(paramsImg2);
				imageView2.setImageBitmap(CollageState.bitmapSlotBLower);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				img2Transformed=false;
			}
			
			// Removing the listeners
			imageView2.setOnClickListener(null);
			
			// Runs after either branch, so slot 2 always fills its layout and loses its click
			// listener.
			imageView2.setLayoutParams(fullParams);
			img2Layout.invalidate();
			midLayout.invalidate();
	    }
		else if(layoutType == 3)
		{
			// Three-photo layouts stack slots from top to bottom: slot 1 near the top, slot 2 in
			// the middle band and slot 3 at the bottom.
			if(swapped)
			{
				// For frame 0 with height 1600, slot 1 stops 1000 px above the bottom (1600 /
				// 1.6), slot 2 runs from 592 px down to 533 px above the bottom, and slot 3 starts
				// at 1032 px.
				if(selectedFrame==0){
					paramsImg1.setMargins((int)(screenWidth/15.0f), 0, (int)(screenWidth/15.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==1){
					paramsImg1.setMargins((int)(screenWidth/25.0f), 0, (int)(screenWidth/20.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/10.0f), (int)(screenHeight/2.7f), (int)(screenWidth/15.0f), (int)(screenHeight/2.8f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/1.55f), 0, 0);
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.61f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.63f), 0, (int)(screenHeight/2.89f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.52f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.95f));
					paramsImg2.setMargins(0, (int)(screenHeight/2.15f), (int)(screenWidth/2.15f), (int)(screenHeight/4.75f));
					paramsImg3.setMargins((int)(screenWidth/1.9f), (int)(screenHeight/1.49f), 0, 0);
				}
				else if(selectedFrame==4){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.55f));
					paramsImg2.setMargins((int)(screenWidth/30.0f), (int)(screenHeight/2.9f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==5){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), (int)(screenWidth/2.0f), (int)(screenHeight/3.33f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/1.95f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.47f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/3.13f), 0, (int)(screenHeight/2.68f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.6f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==7){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.51f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.9f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.5f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/15.0f), 0, (int)(screenWidth/15.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				// Only params and scale types are set on a swap, so the exchanged drawables stay
				// in place.
				img1Layout.setLayoutParams(paramsImg1);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img2Layout.setLayoutParams(paramsImg2);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				img3Layout.setLayoutParams(paramsImg3);
				imageView3.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				img2Transformed=false;
				img3Transformed=false;
				// Returns before the invalidate calls that the unswapped branch reaches after its
				// else block.
				return;
			}
			else
			{
				// The unswapped tables repeat the swapped ones; this branch also reloads slots 1
				// to 3 from bitmapSlotA, bitmapSlotBLower and bitmapSlotC.
				if(selectedFrame==0){
					paramsImg1.setMargins((int)(screenWidth/15.0f), 0, (int)(screenWidth/15.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==1){
					paramsImg1.setMargins((int)(screenWidth/25.0f), 0, (int)(screenWidth/20.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/10.0f), (int)(screenHeight/2.7f), (int)(screenWidth/15.0f), (int)(screenHeight/2.8f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/1.55f), 0, 0);
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.61f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.63f), 0, (int)(screenHeight/2.89f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.52f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.95f));
					paramsImg2.setMargins(0, (int)(screenHeight/2.15f), (int)(screenWidth/2.15f), (int)(screenHeight/4.75f));
					paramsImg3.setMargins((int)(screenWidth/1.9f), (int)(screenHeight/1.49f), 0, 0);
				}
				else if(selectedFrame==4){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.55f));
					paramsImg2.setMargins((int)(screenWidth/30.0f), (int)(screenHeight/2.9f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==5){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), (int)(screenWidth/2.0f), (int)(screenHeight/3.33f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/1.95f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.47f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/3.13f), 0, (int)(screenHeight/2.68f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.6f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==7){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.51f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.9f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.5f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins(0, 0, 0, (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/15.0f), 0, (int)(screenWidth/15.0f), (int)(screenHeight/1.6f));
					paramsImg2.setMargins((int)(screenWidth/20.0f), (int)(screenHeight/2.7f), 0, (int)(screenHeight/3.0f));
					paramsImg3.setMargins(0, (int)(screenHeight/1.55f), (int)(screenWidth/20.0f), 0);
				}
				img1Layout.setLayoutParams(paramsImg1);
				// Reloading each slot here replaces whatever drawable a drag and drop left in it.
				imageView1.setImageBitmap(CollageState.bitmapSlotA);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				
				// Removing the listeners
				imageView1.setOnClickListener(null);
				img1Transformed=false;
				img2Transformed=false;
				img3Transformed=false;
				
				imageView1.setLayoutParams(fullParams);
				img1Layout.invalidate();

				img2Layout.setLayoutParams(paramsImg2);
				imageView2.setImageBitmap(CollageState.bitmapSlotBLower);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				
				// Removing the listeners
				imageView2.setOnClickListener(null);
				
				imageView2.setLayoutParams(fullParams);
				img2Layout.invalidate();
				
				img3Layout.setLayoutParams(paramsImg3);
				imageView3.setImageBitmap(CollageState.bitmapSlotC);
				imageView3.setScaleType(ScaleType.CENTER_CROP);
				
				// Removing the listeners
				imageView3.setOnClickListener(null);
				
				imageView3.setLayoutParams(fullParams);
			}
			
			img3Layout.invalidate();
			midLayout.invalidate();
	    }
		else if(layoutType == 4)
		{
			// Four-photo layouts use half-width margins to split the middle rows; screenWidth / 2
			// is integer division, so 1081 px gives 540.
			if(swapped)
			{	
				// For frame 0 with height 1600, slot 1 ends 1103 px above the bottom, slots 2 and
				// 3 share the band from 533 px to 533 px above the bottom, and slot 4 starts at
				// 1103 px.
				if(selectedFrame==0){
					paramsImg1.setMargins(0, 0, 0,(int) (screenHeight/1.45f));
					paramsImg2.setMargins(0,(int)( screenHeight/3.0f), (screenWidth/2), (int)(screenHeight/3.0f));
					paramsImg3.setMargins((screenWidth/2), (int)( screenHeight/3.0f),0,  (int)(screenHeight/3.0f));
					paramsImg4.setMargins((int)(screenWidth/2.56f), (int)(screenHeight/1.45f), 0, 0);
				}
				else if(selectedFrame==1){
					paramsImg1.setMargins(0,0,  (int)(screenWidth/2f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins((int)(screenWidth/1.96f), (int)(screenHeight/3.46f), 0, (int)(screenHeight/2.11f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/1.96f), (int)(screenHeight/3.22f));
					paramsImg4.setMargins((int)(screenWidth/2.36f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins(0,0, (int)(screenWidth/2f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins(0, (int)(screenHeight/2.99f), (int)(screenWidth/2.08f), (int)(screenHeight/3.22f));
					paramsImg3.setMargins((screenWidth/2), (int)(screenHeight/3.0f), 0,  (int)(screenHeight/2.95f));
					paramsImg4.setMargins((int)(screenWidth/2.06f),(int)( screenHeight/1.66f), 0, 0);
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==4){
					paramsImg1.setMargins(0,0,  (int)(screenWidth/2.89f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins((int)(screenWidth/1.96f), (int)(screenHeight/3.26f), 0, (int)(screenHeight/2.61f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/2.0f), (int)(screenHeight/3.22f));
					paramsImg4.setMargins((int)(screenWidth/2.36f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==5){
					paramsImg1.setMargins((int)(screenWidth/2.2f),0, (int)(screenWidth/24.5f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins(0,0, (int)(screenWidth/2.2f), (int)(screenHeight/2.0f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, 0);
					paramsImg4.setMargins(0,(int)( screenHeight/2.0f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==7){
					paramsImg1.setMargins(0, 0, (int)(screenWidth/2.0f), (int)(screenHeight/1.4f));
					paramsImg2.setMargins((int)(screenWidth/2.17f), (int)(screenHeight/3.75f), 0, (int)(screenHeight/2.11f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/2.0f), (int)(screenHeight/3.36f));
					paramsImg4.setMargins((int)(screenWidth/2.27f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/2.0f), 0, 0, (int)(screenHeight/1.48f));
					paramsImg2.setMargins(0, (int)(screenHeight/3.29f), (int)(screenWidth/2.5f), (int)(screenHeight/3.36f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				// As in the other swapped branches, only params, scale types and flags change, so
				// the exchanged photos are kept.
				img1Layout.setLayoutParams(paramsImg1);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img2Layout.setLayoutParams(paramsImg2);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				img3Layout.setLayoutParams(paramsImg3);
				img4Layout.setLayoutParams(paramsImg4);
				imageView3.setScaleType(ScaleType.CENTER_CROP);
				imageView4.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				img2Transformed=false;
				img3Transformed=false;
				img4Transformed=false;
				
			}
			else
			{					
				// Same margin tables as above; afterwards each of the four slots reloads its
				// CollageState bitmap and is given fullParams.
				if(selectedFrame==0){
					paramsImg1.setMargins(0, 0, 0,(int) (screenHeight/1.45f));
					paramsImg2.setMargins(0,(int)( screenHeight/3.0f), (screenWidth/2), (int)(screenHeight/3.0f));
					paramsImg3.setMargins((screenWidth/2), (int)( screenHeight/3.0f),0,  (int)(screenHeight/3.0f));
					paramsImg4.setMargins((int)(screenWidth/2.56f), (int)(screenHeight/1.45f), 0, 0);
				}
				else if(selectedFrame==1){
					paramsImg1.setMargins(0,0,  (int)(screenWidth/2f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins((int)(screenWidth/1.96f), (int)(screenHeight/3.46f), 0, (int)(screenHeight/2.11f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/1.96f), (int)(screenHeight/3.22f));
					paramsImg4.setMargins((int)(screenWidth/2.36f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==2){
					paramsImg1.setMargins(0,0, (int)(screenWidth/2f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins(0, (int)(screenHeight/2.99f), (int)(screenWidth/2.08f), (int)(screenHeight/3.22f));
					paramsImg3.setMargins((screenWidth/2), (int)(screenHeight/3.0f), 0,  (int)(screenHeight/2.95f));
					paramsImg4.setMargins((int)(screenWidth/2.06f),(int)( screenHeight/1.66f), 0, 0);
				}
				else if(selectedFrame==3){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==4){
					paramsImg1.setMargins(0,0,  (int)(screenWidth/2.89f), (int)(screenHeight/1.48f));
					paramsImg2.setMargins((int)(screenWidth/1.96f), (int)(screenHeight/3.26f), 0, (int)(screenHeight/2.61f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/2.0f), (int)(screenHeight/3.22f));
					paramsImg4.setMargins((int)(screenWidth/2.36f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==5){
					paramsImg1.setMargins((int)(screenWidth/2.2f),0, (int)(screenWidth/24.5f), (int)(screenHeight/2.0f));
					paramsImg2.setMargins(0,0, (int)(screenWidth/2.2f), (int)(screenHeight/2.0f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, 0);
					paramsImg4.setMargins(0,(int)( screenHeight/2.0f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==6){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==7){
					paramsImg1.setMargins(0, 0, (int)(screenWidth/2.0f), (int)(screenHeight/1.4f));
					paramsImg2.setMargins((int)(screenWidth/2.17f), (int)(screenHeight/3.75f), 0, (int)(screenHeight/2.11f));
					paramsImg3.setMargins(0, (int)(screenHeight/2.25f), (int)(screenWidth/2.0f), (int)(screenHeight/3.36f));
					paramsImg4.setMargins((int)(screenWidth/2.27f), (int)(screenHeight/1.5f), 0, 0);
				}
				else if(selectedFrame==8){
					paramsImg1.setMargins((int)(screenWidth/2.0f), 0, 0, (int)(screenHeight/1.48f));
					paramsImg2.setMargins(0, (int)(screenHeight/3.29f), (int)(screenWidth/2.5f), (int)(screenHeight/3.36f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				else if(selectedFrame==9){
					paramsImg1.setMargins((int)(screenWidth/2.2f),(int)( screenHeight/12.0f),(int) (screenWidth/17.9f),(int) (screenHeight/1.8f));
					paramsImg2.setMargins(0, (int)(screenHeight/10.7f), (int)(screenWidth/2.2f), (int)(screenHeight/2.4f));
					paramsImg3.setMargins((int)(screenWidth/2.0f), (int)(screenHeight/2.0f), 0, (int)(screenHeight/7.0f));
					paramsImg4.setMargins(0, (int)( screenHeight/1.65f), (int)(screenWidth/1.95f), 0);
				}
				// The four slots are filled from bitmapSlotA, bitmapSlotBLower, bitmapSlotC and
				// bitmapSlotD, matching request codes 1 to 4 in onActivityResult.
				img1Layout.setLayoutParams(paramsImg1);
				imageView1.setImageBitmap(CollageState.bitmapSlotA);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				img1Transformed=false;
				
				// Removing the listeners
				imageView1.setOnClickListener(null);
				
				imageView1.setLayoutParams(fullParams);
				img1Layout.invalidate();

				img2Layout.setLayoutParams(paramsImg2);
				imageView2.setImageBitmap(CollageState.bitmapSlotBLower);
				imageView2.setScaleType(ScaleType.CENTER_CROP);
				img2Transformed=false;
				
				// Removing the listeners
				imageView2.setOnClickListener(null);
				
				imageView2.setLayoutParams(fullParams);
				img2Layout.invalidate();

				img3Layout.setLayoutParams(paramsImg3);
				imageView3.setImageBitmap(CollageState.bitmapSlotC);
				imageView3.setScaleType(ScaleType.CENTER_CROP);
				
				// Removing the listeners
				imageView3.setOnClickListener(null);
				img3Transformed=false;
				
				imageView3.setLayoutParams(fullParams);
				img3Layout.invalidate();

				img4Layout.setLayoutParams(paramsImg4);
				imageView4.setImageBitmap(CollageState.bitmapSlotD);
				imageView4.setScaleType(ScaleType.CENTER_CROP);
				imageView4.setOnClickListener(null);
				img4Transformed=false;
				
				imageView4.setLayoutParams(fullParams);
				img4Layout.invalidate();
				midLayout.invalidate();
			}
			// Every numbered branch ends with a return, and layout types outside 1 to 4 return
			// without changing anything.
			return;
        }
		else
		{
			return;
		}
		
		System.gc();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoframe);
		// The frame list is created before its adapter, because FrameAdapter keeps this same list
		// object and later additions show up through notifyDataSetChanged.
		frameItems = new ArrayList<FrameItem>();
		networkChecker = new NetworkChecker();

		// The horizontal gallery may be absent from the layout, hence the null check here and
		// before its click listener is added.
		frameAdapter = new FrameAdapter(PhotoFrameActivity.this, frameItems);
		final HorizontalListView galleryView = (HorizontalListView) findViewById(R.id.gallery);
		if (galleryView != null) {
			galleryView.setAdapter(frameAdapter);
		}
		// Both the static and the instance field hold the same dialog, so onDestroy can tell
		// whether a later instance replaced the static one.
		loadingDialog = ownLoadingDialog = new LoadingDialog(PhotoFrameActivity.this);
		onlineStickerLayout = (RelativeLayout) findViewById(R.id.onlinesticker_typelayout);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		onlineGrid = (GridView) findViewById(R.id.gridView1);
		imageLoader = new ImageLoader(getApplicationContext());
		ImageView stickersBack = (ImageView) findViewById(R.id.sticker_back);
		ImageButton downloadButton = (ImageButton) findViewById(R.id.downloadimages);
        progressSpinner =(DashSpinner) findViewById(R.id.progress_spinner);
		if (progressSpinner != null) {
			progressSpinner.setOnDownloadIntimationListener(PhotoFrameActivity.this);
		}
	    allImagesText=(TextView)findViewById(R.id.allimages);
	    helpButton=(ImageView)findViewById(R.id.help);
		backgroundScroll = (RelativeLayout)findViewById(R.id.background_scroll);
		framesView = (RelativeLayout)findViewById(R.id.frames_view);
		stickersLayout = (RelativeLayout)findViewById(R.id.stickers_layout);
		stickersList = (HorizontalListView)findViewById(R.id.stickers_view);
		// The screen starts in frames mode, so Back finishes at once until a panel changes the
		// mode.
		currentMode = framesMode;

		slideRightOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.back);
		savingText =(TextView) findViewById(R.id.saving);
		imageView1=(ImageView) findViewById(R.id.img1);
		imageView2=(ImageView) findViewById(R.id.img2);
		imageView3=(ImageView) findViewById(R.id.img3);
		imageView4=(ImageView) findViewById(R.id.img4);

		img1Layout =(RelativeLayout) findViewById(R.id.img1_lay);
		img2Layout =(RelativeLayout) findViewById(R.id.img2_lay);
		img3Layout =(RelativeLayout) findViewById(R.id.img3_lay);
		img4Layout =(RelativeLayout) findViewById(R.id.img4_lay);
		framesTab = (TextView)findViewById(R.id.frames);
		stickersTab = (TextView)findViewById(R.id.stickers);
		textTab = (TextView)findViewById(R.id.text);
		closeButton = (ImageView)findViewById(R.id.close);
		midLayout = (RelativeLayout)findViewById(R.id.midRelative);
		frameImage = (ImageView)findViewById(R.id.frame);
		TextView layoutVisibleTextView=(TextView) findViewById(R.id.layout_visible);

		// The container wraps midLayout, which must be found first; the sticker adapter reads the
		// static field when a sticker is tapped.
		stickerOverlay = new LayerContainer(this, midLayout);

		framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));

		// Preferences named MyPreference store the flag for the first-run dialog below.
		prefs = this.getSharedPreferences(preferenceName,0);

		// The intro dialog is shown until the user taps its main area, which clears the flag;
		// cancelling it with Back leaves the flag set, so it appears again next time.
		if(prefs.getBoolean("dialogstart_phtfrm", true)){
			final Dialog dialog = new Dialog(PhotoFrameActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.start_layout_lngprs);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setCancelable(true);
			ImageView gif2 = (ImageView)dialog.findViewById(R.id.webview);
			AnimationDrawable anim2 = (AnimationDrawable) gif2.getBackground();
			anim2.start();

			LinearLayout dexited = (LinearLayout) dialog.findViewById(R.id.linear_main);
			dexited.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("dialogstart_phtfrm", false);
                    edit.commit();
                    dialog.dismiss();

                }
            });


			dialog.getWindow().getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().getAttributes().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount=0.8f;
			lp.screenBrightness = 1f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.show();
		}

		// The two lists are parallel: index 0 pairs the server key sticker with the folder it
		// downloads into, and both sticker fetches read only index 0.
		stickerDirs=new ArrayList<String>();
		stickerKeys= new ArrayList<String>();

		stickerKeys.add("sticker");
		stickerDirs.add("/CollagePhotoEditor/.sticker");
		stickerItems = new ArrayList<FrameItem>();

		HorizontalListView stickersListView = (HorizontalListView) findViewById(R.id.stickers_view);
		stickerAdapter = new StickerAdapter(getApplicationContext(), stickerItems);
		if (stickersListView != null) {
			stickersListView.setAdapter(stickerAdapter);
		}
		ImageView getDownloadableStickers =(ImageView ) findViewById(R.id.button_more_stickers);
		stickerOverlay = new LayerContainer(this, midLayout);
		if (getDownloadableStickers != null) {
			getDownloadableStickers.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if(networkChecker.isConnected(getApplicationContext())){
						fetchOnlineStickers(stickersUrl);
					}
					else {
						final Dialog dialog = new Dialog(PhotoFrameActivity.this);
						dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
						dialog.setContentView(R.layout.custom_dialog_network);
						dialog.setCancelable(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						View derexited = dialog.findViewById(R.id.positive_button);
						derexited.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
						dialog.show();
					}
				}
			});
		}
		// Built-in stickers are added first and then files from the folder, so downloaded stickers
		// always follow the fifteen drawables.
		loadDefaultStickers();
		refreshStickerAdapter();

		// Touching the empty canvas hides the frame bar and deselects the current sticker and text
		// item; returning false lets the touch reach the views below.
		midLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				backgroundScroll.setVisibility(View.INVISIBLE);
				if(StickerView.owner != null)
					StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{
					if (TextActivity.photoFrameContainer != null)
						TextActivity.photoFrameContainer.deselect();
				}
				// Not consuming the event keeps sticker and text views under the touch working.
				return false;
			}
		});

		// The frame image covers the slots, so it clears selections the same way without consuming
		// touches.
		frameImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(StickerView.owner != null)
					StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{	
					if (TextActivity.photoFrameContainer != null)
						TextActivity.photoFrameContainer.deselect();
				}
				backgroundScroll.setVisibility(View.INVISIBLE);	
				return false;
			}
		});


		// Opens a full-screen help dialog with an animated background and a close button.
		helpButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(PhotoFrameActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.help_frames);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setCancelable(true);
				ImageView gif2 = (ImageView)dialog.findViewById(R.id.webview);
				AnimationDrawable anim2 = (AnimationDrawable) gif2.getBackground();
				anim2.start();

				ImageView dexited = (ImageView)dialog.findViewById(R.id.close);
				dexited.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.getWindow().getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.getWindow().getAttributes().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.dimAmount=0.8f;
				lp.screenBrightness = 1f;
				dialog.getWindow().setAttributes(lp);
				dialog.show();
			}
		});

		// Switches to text mode, sets TextActivity's stage to 1, clears selections, highlights the
		// Text tab and opens TextActivity with a fade.
		textTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMode=textMode;
				// onDestroy resets this stage to 0 when the screen finishes.
				TextActivity.stage = 1;
                if(StickerView.owner != null)
                    StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{
					if (TextActivity.photoFrameContainer != null)
						TextActivity.photoFrameContainer.deselect();
				}

				framesTab.setTextColor(getResources().getColor(R.color.white));
				stickersTab.setTextColor(getResources().getColor(R.color.white));
				textTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
				Intent intent = new Intent(getApplicationContext(), TextActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});



		// Switches to sticker mode, shows the sticker tutorial once, clears selections and slides
		// up the sticker bar in place of the frame list.
		stickersTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMode=stickersMode;

				// showOnce takes a key, so this tutorial is shown the first time only; its click
				// listener does nothing.
				TutorialBuilder tutorialBuilder = TutorialBuilder.with(PhotoFrameActivity.this);
				tutorialBuilder.setLayout(R.layout.tuto_stickers)
						.setHighlightView(R.id.button_more_stickers)
						.enableOverlay()
						.enableOverlay()
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.showOnce("tutorial_frames");


		        if(StickerView.owner != null)
			StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{
					if (TextActivity.photoFrameContainer != null)
					TextActivity.photoFrameContainer.deselect();
				}
				// The frame list is hidden rather than removed, so returning to the Frames tab
				// shows it again without reloading.
				framesView.setVisibility(View.INVISIBLE);
			framesTab.setTextColor(getResources().getColor(R.color.white));
			stickersTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
			textTab.setTextColor(getResources().getColor(R.color.white));
			stickersLayout.startAnimation(slideUpAnim);
				stickersList.setVisibility(View.VISIBLE);
				stickersLayout.setVisibility(View.VISIBLE);
			}
		});

		// Loaded before any tab click can run, since those listeners start these animations.
		slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

		// The layout type is read only when the picker set requestMode to 9 or the activity is
		// being restored; requestMode is then set to 10.
		if(ImageGalleryPicker.requestMode==9 || savedInstanceState != null){

			// The tell extra is the number of photo slots; layoutType 0 sets no frame set or
			// folder.
			layoutType=getIntent().getExtras().getInt("tell");
			if(layoutType==0){

			}
			else{
				// Each type sets four things together: the first frame image, the built-in frame
				// array, the JSON key for online frames and the storage folder.
				if(layoutType==1){
					frameImage.setImageResource(R.drawable.single_1);
					builtinFrames = singleFrames;
					frameType="single";
					framesFolder="/CollagePhotoEditor/.single";
				}
				else if(layoutType==2){
					frameImage.setImageResource(R.drawable.double_1);
					builtinFrames = doubleFrames;
					frameType="double";
					framesFolder="/CollagePhotoEditor/.double";
				}
				else if(layoutType==3){
					frameImage.setImageResource(R.drawable.triple_2);
					builtinFrames = tripleFrames;
					frameType="triple";
					framesFolder="/CollagePhotoEditor/.triple";
				}
				else{
					frameImage.setImageResource(R.drawable.four_2);
					builtinFrames = fourFrames;
					frameType="four";
					framesFolder="/CollagePhotoEditor/.four";
				}
			}
			// Setting 10 stops a later onCreate from rereading the extra unless the picker sets 9
			// again or state is being restored.
			ImageGalleryPicker.requestMode=10;
		}

		// Width comes from the display, while height is replaced below by midLayout's measured
		// height once layout has run.
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth=displayMetrics.widthPixels;
		screenHeight=displayMetrics.heightPixels;

		// The slots can only be placed once midLayout has a measured height, so the first layout
		// pass is awaited.
		final ViewTreeObserver vto = midLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				// Slot heights are fractions of the canvas, not of the whole screen, so the
				// toolbars do not distort the frame tables.
				screenHeight = midLayout.getMeasuredHeight();

					// Fresh params at full size; layoutImages only sets their margins, so they
					// must exist before it is called.
					paramsImg1=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
					paramsImg2=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
					paramsImg3=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
					paramsImg4=new RelativeLayout.LayoutParams(screenWidth, screenHeight);

					fullParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					// This is the first call of layoutImages, with swapped still false, so every
					// slot loads its picture from CollageState.
					layoutImages(layoutType);
					
					// The listener removes itself after one run, so later layouts keep any margins
					// and photo moves the user has made; removeGlobalOnLayoutListener is the name
					// used before API 16.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						midLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					else 
						midLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			
			}
		});

		// Tapping this view returns to frames mode and slides the frame bar up.
		if(layoutVisibleTextView!=null){

			layoutVisibleTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentMode=framesMode;
					backgroundScroll.setVisibility(View.VISIBLE);
					backgroundScroll.startAnimation(slideUpAnim);
				}
			});
		}

		// Sets closeMode, clears selections and slides the frame bar down; the animation listener
		// hides the bar when the slide ends.
		closeButton.setOnClickListener(new OnClickListener() {
				@Override
			public void onClick(View v) {
				currentMode=closeMode;
				if(StickerView.owner != null)
					StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{
					if (TextActivity.photoFrameContainer != null)
						TextActivity.photoFrameContainer.deselect();
				}
					backgroundScroll.startAnimation(slideDownAnim);
					
			}
		});

		// Hiding happens in onAnimationEnd so the bar stays visible for the whole slide.
		slideDownAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
                // GONE, unlike INVISIBLE elsewhere, also gives up the bar's space in the layout.
                backgroundScroll.setVisibility(View.GONE);
			}
		});

		// Closes the online panel and its all-images text and resets currentMode to 0.
		if (stickersBack != null) {
			stickersBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onlineStickerLayout.setAnimation(slideRightOutAnim);
					onlineStickerLayout.setVisibility(View.INVISIBLE);
					allImagesText.setVisibility(View.INVISIBLE);
					currentMode=0;

				}
			});
		}

		// Collects the online frames whose checkbox is ticked and starts FrameDownloadTask for
		// them; with none ticked it only shows a toast.
		if (downloadButton != null) {
			downloadButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new list per click, so the task never sees later changes to the
					// selections.
					ArrayList<BackgroundItem> selectedFrames = new ArrayList<BackgroundItem>();

					int count = onlineFrames.size();
					for (int i = 0; i < count; i++) {
						BackgroundItem item = onlineFrames.get(i);
						if (item.isSelected())
							selectedFrames.add(item);
					}

					Toast toast;

					// The toast text changes, but both cases share the styled toast below.
					if (selectedFrames.size() == 0) {
						toast = Toast.makeText(getApplicationContext(), "Please select at least one image.", Toast.LENGTH_SHORT);
					}
					else {
						// The download runs on a worker thread; currentMode 0 means Back finishes
						// the screen while it runs.
						FrameDownloadTask task = new FrameDownloadTask(selectedFrames);
						task.execute();
						currentMode=0;
						toast = Toast.makeText(getApplicationContext(),
								"You've selected Total " + selectedFrames.size() + " image(s)."
								, Toast.LENGTH_SHORT);
					}

					View viewCustom = toast.getView();
					viewCustom.setPadding(30,30,30,30);
					viewCustom.setBackgroundResource(R.drawable.custom_toast);
					toast.show();

				}
			});
		}

		// Needs builtinFrames and framesFolder, which the layout-type branch above sets; the
		// resource thumbnails come first and downloaded frames follow.
		loadBuiltinFrames();
		refreshFrameAdapter();

		// Moves the highlight ring from the previously tapped sticker row to the tapped one;
		// adding a sticker is done by the row's own click listener in StickerAdapter.
		stickersList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View selView, int position,
									long id) {

				stickerAdapter.notifyDataSetChanged();
				selectedStickerViewIndex = position;
				if (selectedStickerView != null) {
					ImageView circleShadow = (ImageView) selectedStickerView.findViewById(R.id.circleshadowid);
					circleShadow.setVisibility(View.INVISIBLE);
				}
				// getView is called with the tapped row's own view, so the adapter redraws that
				// row and the ring is set on the same view on screen.
				selectedStickerView = stickerAdapter.getView(position, selView, stickersList);
				ImageView circleShadow = (ImageView) selectedStickerView.findViewById(R.id.circleshadowid);
				circleShadow.setVisibility(View.VISIBLE);
			}
		});

		if (galleryView != null) {
			// Picks the tapped frame: moves the highlight ring, decodes the frame bitmap at full
			// size and applies it through applyFrameWithDelay.
			galleryView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View selView, int position,
						long id) {

					// The selected index is set after this call, but the redraw happens on a later
					// layout pass, so the adapter sees the new index.
					frameAdapter.notifyDataSetChanged();
					selectedFrameIndex = position;
					if (selectedFrameView != null) {
						ImageView circleShadow = (ImageView) selectedFrameView.findViewById(R.id.circleshadowid);
						circleShadow.setVisibility(View.INVISIBLE);
					}
					selectedFrameView = frameAdapter.getView(position, selView, galleryView);
					ImageView circleShadow = (ImageView) selectedFrameView.findViewById(R.id.circleshadowid);
					circleShadow.setVisibility(View.VISIBLE);

					// The list position is the margin table row for built-in frames; a downloaded
					// frame replaces it with the number in its file name.
					selectedFrame = position;

					FrameItem item = frameItems.get(position);
					selectedBitmap = null;
					// Resource frames are decoded at full size here rather than with the sampled
					// helper, because they become the visible frame.
					if (item.isResource()) {
						selectedBitmap = BitmapFactory
								.decodeResource(getResources(),
										item.getResourceId());
					} else {
						try {
							// For a path ending in CollagePhotoEditor/.double/7.png, splitting on
							// the folder and then on .png leaves 7, so selectedFrame becomes 7. A
							// non-numeric name throws, leaving selectedFrame at the list position
							// and selectedBitmap null, so the frame does not change.
							String frameNumber = frameItems.get(position).filePath
									.split(framesFolder + "/")[1].split(".png")[0];
							int num = Integer.parseInt(frameNumber);

							selectedFrame = num;

							selectedBitmap = BitmapFactory.decodeFile(item.getPath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Runs even when no bitmap was decoded; the preview task then only shows and
					// closes its dialog.
					applyFrameWithDelay();
				}
			});
		}


		// Shows the frame list again and hides the sticker bar; currentMode is set to framesMode
		// and then to 0, so after this tab Back finishes through the final else.
		framesTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentMode=framesMode;
				if(StickerView.owner != null)
					StickerView.owner.deselect();

				if(TextActivity.targetMode == 1)
				{
					if (TextActivity.photoFrameContainer != null)
						TextActivity.photoFrameContainer.deselect();
				}
				framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
				stickersTab.setTextColor(getResources().getColor(R.color.white));
				textTab.setTextColor(getResources().getColor(R.color.white));
				backgroundScroll.setVisibility(View.VISIBLE);
				framesView.startAnimation(slideUpAnim);
				framesView.setVisibility(View.VISIBLE);
				stickersLayout.setVisibility(View.INVISIBLE);
				currentMode=0;
			}
		});


		// One detector serves all four slots; the slot touch listeners pass the touched view with
		// each event.
		multiTouchDetector = new MultiTouchDetector(new ScaleRotateListener());

		// Each slot has its own detector so long-press timing for one slot is not reset by events
		// on another, while all of them report to onLongPress.
		gestureDetector1=new GestureDetector(this);
		gestureDetector2=new GestureDetector(this);
		gestureDetector3=new GestureDetector(this);
		gestureDetector4=new GestureDetector(this);
		
		// Moves slot 1's photo with its own matrix. ACTION_DOWN saves the base in
		// CollageState.matrixL, and each move rebuilds the matrix from that base: one finger
		// translates by the offset from the start point, two fingers scale around the pinch
		// midpoint and rotate around the view centre. It returns true when the multi-touch
		// detector or the gesture detector reports the event handled.
		imageView1.setOnTouchListener(new OnTouchListener()
		{							
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				activeImage = 0;
				ImageView view = (ImageView) v;
				
				// The previous copy is recycled before the new one is taken, so only one obtained
				// event is held at a time; onLongPress reads it.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The multi-touch detector sees every event first; its result is only used when
				// neither it nor the gesture detector claims the event earlier.
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				
				boolean multiTouchDetected = false;
				
				// While a multi-touch gesture is running, the gesture detector is skipped, so a
				// pinch cannot start a long-press drag.
				if(multiTouchDetector.isInProgress())
					multiTouchDetected = true;

                if(StickerView.owner != null)
                    StickerView.owner.deselect();

                if(TextActivity.targetMode == 1 && TextActivity.photoFrameContainer != null)
                    TextActivity.photoFrameContainer.deselect();

				// multiTouchDetected is reused to hold the gesture detector's result when no
				// multi-touch gesture is running.
				if(!multiTouchDetected)
					multiTouchDetected = gestureDetector1.onTouchEvent(event);
		        	
		        // ACTION_MASK strips the pointer index from the action, so the pointer cases match
		        // whichever finger goes up or down.
		        switch (event.getAction() & MotionEvent.ACTION_MASK) 
		        {
		        	case MotionEvent.ACTION_DOWN:
		        		toolbar.setBackgroundColor(getResources().getColor(R.color.Transparent1));
		        		// The current image matrix already holds the CENTER_CROP placement, so
		        		// copying it once keeps the photo where it is when the scale type becomes
		        		// MATRIX.
		        		if(!img1Transformed)
		        		{
		        			Matrix transformMatrix = imageView1.getImageMatrix();
		        			imageMatrix1.set(transformMatrix);
		        			imageView1.setScaleType(ScaleType.MATRIX);
		        			img1Transformed = true;
		        		}
		                // The base matrix saved at each new touch lets every move rebuild from it,
		                // so offsets are measured from the start of the gesture instead of
		                // accumulating.
		                CollageState.matrixL.set(imageMatrix1);
		                startPoint.set(event.getX(), event.getY());
		                // Set to 1 for a one-finger drag; lastPointers is null until a second
		                // finger lands.
		                touchMode = 1;
		                lastPointers = null;
		            break;
		            
		            case MotionEvent.ACTION_UP:
		        		toolbar.setBackgroundResource(R.drawable.actionbar_icon);
		            break;
	            
		            
		            // A second finger re-bases the gesture: the current matrix, including any drag
		            // so far, becomes the new base, and distance, midpoint and angle are recorded
		            // from both fingers.
		            case MotionEvent.ACTION_POINTER_DOWN:
			            oldDistance = computeDistance(event);
			            // Without this re-base, the first pinch step would snap the photo back to
			            // where the drag began.
			            CollageState.matrixL.set(imageMatrix1);
	
			            computeMidPoint(midPoint, event);
			            touchMode = 2;
			            // Pointer coordinates are stored, but only the non-null state of
			            // lastPointers is tested below; it enables rotation.
			            lastPointers = new float[4];
			            lastPointers[0] = event.getX(0);
			            lastPointers[1] = event.getX(1);
			            lastPointers[2] = event.getY(0);
			            lastPointers[3] = event.getY(1);
			            startAngle = computeAngle(event);
		            break;

		            // After one finger lifts, touchMode is 0, so the remaining finger does nothing
		            // until a new ACTION_DOWN starts a drag.
		            case MotionEvent.ACTION_POINTER_UP:
		                touchMode = 0;
		                lastPointers = null;
		            break;
		            
		            case MotionEvent.ACTION_MOVE:		
		            	// Translation is the total offset since ACTION_DOWN; moving from (200,
		            	// 300) to (260, 280) shifts the photo by 60 and −20 px.
		            	if (touchMode == 1)
		            	{	
		            	    // Starting from the base each time means a pinch step is applied once,
		            	    // not multiplied by the previous step.
		            	    imageMatrix1.set(CollageState.matrixL);
		                    imageMatrix1.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
		            	}
		            	else if (touchMode == 2 && event.getPointerCount() == 2) 
		            	{
		    	            float newDistance = computeDistance(event);
		    	            imageMatrix1.set(CollageState.matrixL);
		    	            
		    	            // Distances of 10 px or less are ignored, so two nearly touching
		    	            // fingers do not shrink the photo to almost nothing.
		    	            if (newDistance > 10f) 
		    	            {
		                        // The ratio is to the distance when the second finger landed;
		                        // fingers going from 200 to 300 px apart scale the photo by 1.5.
		                        float scale = newDistance / oldDistance;
		                        imageMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
		                    }

		    	            if(lastPointers != null)
		    		        {
		    		        	newAngle = computeAngle(event);
		    		            float delta_angle = newAngle - startAngle;
		    		            // Rotation is the change in the fingers' angle since they landed,
		    		            // applied around the view centre; 30 degrees at the start and 45
		    		            // now rotate by 15 degrees.
		    		            imageMatrix1.postRotate(delta_angle, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
		    		        }
		            	}
		            break;
		        }
				
		        // The matrix is set on every event, including ACTION_UP, so the view always shows
		        // the latest result.
		        view.setImageMatrix(imageMatrix1);
		        
				// If no detector claimed the event, the multi-touch detector's own return value
				// decides whether the event is consumed.
				if(!multiTouchDetected)
		        	multiTouchDetected = multiTouchHandled;
				
		        return multiTouchDetected;
			}
		});
		
		// Slot 2 follows slot 1's logic with imageMatrix2 and CollageState.matrixM; it also hides
		// the frame bar on every touch and leaves the toolbar background alone.
		imageView2.setOnTouchListener(new android.view.View.OnTouchListener() 
		{							
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				activeImage=1;
				ImageView view = (ImageView) v;

				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				
				boolean multiTouchDetected = false;
				
				if(multiTouchDetector.isInProgress())
					multiTouchDetected = true;

				// Unlike slot 1, the gesture detector runs before the selections are cleared,
				// which does not change the result.
				if(!multiTouchDetected)
					multiTouchDetected = gestureDetector2.onTouchEvent(event);

				backgroundScroll.setVisibility(View.INVISIBLE);
				if(StickerView.owner != null)
                StickerView.owner.deselect();

                if(TextActivity.targetMode == 1 && TextActivity.photoFrameContainer != null)
                    TextActivity.photoFrameContainer.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) 
		        {
		        	case MotionEvent.ACTION_DOWN:
		        		if(!img2Transformed)
		        		{
		        			Matrix transformMatrix = imageView2.getImageMatrix();
		        			imageMatrix2.set(transformMatrix);
		        			imageView2.setScaleType(ScaleType.MATRIX);
		        			img2Transformed = true;
		        		}
		                CollageState.matrixM.set(imageMatrix2);
		                startPoint.set(event.getX(), event.getY());
		                touchMode = 1;
		                lastPointers = null;
		            break;
		            
		            case MotionEvent.ACTION_POINTER_DOWN:
		                oldDistance = computeDistance(event);
		                CollageState.matrixM.set(imageMatrix2);
		    
		                computeMidPoint(midPoint, event);
		                touchMode = 2;
		                lastPointers = new float[4];
			            lastPointers[0] = event.getX(0);
			            lastPointers[1] = event.getX(1);
			            lastPointers[2] = event.getY(0);
			            lastPointers[3] = event.getY(1);
			            startAngle = computeAngle(event);
		            break;

		            case MotionEvent.ACTION_POINTER_UP:
		                touchMode = 0;
		                lastPointers = null;
		            break;

		            case MotionEvent.ACTION_MOVE:
		                if (touchMode == 1) 
		                {
		                    imageMatrix2.set(CollageState.matrixM);
		                    imageMatrix2.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
		                } 
		                else if (touchMode == 2 && event.getPointerCount() == 2) 
		                {
		                    float newDistance = computeDistance(event);
		                    imageMatrix2.set(CollageState.matrixM);

		                    if (newDistance > 10f) 
		                    {
		                        float scale = newDistance / oldDistance;
		                        imageMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
		                    }
		                    
		                    if(lastPointers != null)
		    		        {
		    		            newAngle = computeAngle(event);
		    		            float delta_angle = newAngle - startAngle;
		    		            imageMatrix2.postRotate(delta_angle, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
		    		        }
		                }
		            break;
		        }
				
		        view.setImageMatrix(imageMatrix2);
		        
				if(!multiTouchDetected)
		        	multiTouchDetected = multiTouchHandled;
				
		        return multiTouchDetected;
			}
		});
		
		// Slot 3 follows slot 2's logic with imageMatrix3 and CollageState.matrixN.
		imageView3.setOnTouchListener(new android.view.View.OnTouchListener() 
		{							
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				activeImage=2;
				ImageView view = (ImageView) v;
				
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				
				boolean multiTouchDetected = false;
				
				if(multiTouchDetector.isInProgress())
					multiTouchDetected = true;

				if(!multiTouchDetected)
					multiTouchDetected = gestureDetector3.onTouchEvent(event);


				backgroundScroll.setVisibility(View.INVISIBLE);
				if(StickerView.owner != null)
                StickerView.owner.deselect();

                if(TextActivity.targetMode == 1 && TextActivity.photoFrameContainer != null)
                    TextActivity.photoFrameContainer.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) 
		        {
		        	case MotionEvent.ACTION_DOWN:
		        		if(!img3Transformed)
		        		{
		        			Matrix transformMatrix = imageView3.getImageMatrix();
		        			imageMatrix3.set(transformMatrix);
		        			imageView3.setScaleType(ScaleType.MATRIX);
		        			img3Transformed = true;
		        		}
		                CollageState.matrixN.set(imageMatrix3);
		                startPoint.set(event.getX(), event.getY());
		                touchMode = 1;
		                lastPointers = null;
		            break;
		            
		            case MotionEvent.ACTION_POINTER_DOWN:
		                oldDistance = computeDistance(event);
		                CollageState.matrixN.set(imageMatrix3);
		    
		                computeMidPoint(midPoint, event);
		                touchMode = 2;
		                lastPointers = new float[4];
			            lastPointers[0] = event.getX(0);
			            lastPointers[1] = event.getX(1);
			            lastPointers[2] = event.getY(0);
			            lastPointers[3] = event.getY(1);
			            startAngle = computeAngle(event);
		            break;

		            case MotionEvent.ACTION_POINTER_UP:
		                touchMode = 0;
		                lastPointers = null;
		            break;

		            case MotionEvent.ACTION_MOVE:
		                if (touchMode == 1) 
		                {
		                    imageMatrix3.set(CollageState.matrixN);
		                    imageMatrix3.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
		                } 
		                else if (touchMode == 2 && event.getPointerCount() == 2) 
		                {
		                    float newDistance = computeDistance(event);
		                    imageMatrix3.set(CollageState.matrixN);

		                    if (newDistance > 10f) 
		                    {
		                        float scale = newDistance / oldDistance;
		                        imageMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
		                    }
		                    
		                    if(lastPointers != null)
		    		        {
		    		            newAngle = computeAngle(event);
		    		            float delta_angle = newAngle - startAngle;
		    		            imageMatrix3.postRotate(delta_angle, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
		    		        }
		                }
		            break;
		        }
				
		        view.setImageMatrix(imageMatrix3);
		        
				if(!multiTouchDetected)
		        	multiTouchDetected = multiTouchHandled;
				
		        return multiTouchDetected;
			}
		});
		
		// Slot 4 follows slot 2's logic with imageMatrix4 and CollageState.matrixO.
		imageView4.setOnTouchListener(new android.view.View.OnTouchListener() 
		{							
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				activeImage=3;
				ImageView view = (ImageView) v;
				
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				
				boolean multiTouchDetected = false;
				
				if(multiTouchDetector.isInProgress())
					multiTouchDetected = true;

				if(!multiTouchDetected)
					multiTouchDetected = gestureDetector4.onTouchEvent(event);


				backgroundScroll.setVisibility(View.INVISIBLE);	
				if(StickerView.owner != null)
                StickerView.owner.deselect();

                if(TextActivity.targetMode == 1 && TextActivity.photoFrameContainer != null)
                    TextActivity.photoFrameContainer.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) 
		        {
		        	case MotionEvent.ACTION_DOWN:
		        		if(!img4Transformed)
		        		{
		        			Matrix transformMatrix = imageView4.getImageMatrix();
		        			imageMatrix4.set(transformMatrix);
		        			imageView4.setScaleType(ScaleType.MATRIX);
		        			img4Transformed = true;
		        		}
		                CollageState.matrixO.set(imageMatrix4);
		                startPoint.set(event.getX(), event.getY());
		                touchMode = 1;
		                lastPointers = null;
		            break;
		            
		            case MotionEvent.ACTION_POINTER_DOWN:
		                oldDistance = computeDistance(event);
		                CollageState.matrixO.set(imageMatrix4);

		                computeMidPoint(midPoint, event);
		                touchMode = 2;
		                lastPointers = new float[4];
			            lastPointers[0] = event.getX(0);
			            lastPointers[1] = event.getX(1);
			            lastPointers[2] = event.getY(0);
			            lastPointers[3] = event.getY(1);
			            startAngle = computeAngle(event);
		            break;

		            case MotionEvent.ACTION_POINTER_UP:
		                touchMode = 0;
		                lastPointers = null;
		            break;

		            case MotionEvent.ACTION_MOVE:
		                if (touchMode == 1) 
		                {
		                    imageMatrix4.set(CollageState.matrixO);
		                    imageMatrix4.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
		                } 
		                else if (touchMode == 2 && event.getPointerCount() == 2) 
		                {
		                    float newDistance = computeDistance(event);
		                    imageMatrix4.set(CollageState.matrixO);

		                    if (newDistance > 10f) 
		                    {
		                        float scale = newDistance / oldDistance;
		                        imageMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
		                    }

		                    if(lastPointers != null)
		    		        {
		    		        	newAngle = computeAngle(event);
		    		            float delta_angle = newAngle - startAngle;
		    		            imageMatrix4.postRotate(delta_angle, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
		    		        }
		                }
		            break;
		        }
				
		        view.setImageMatrix(imageMatrix4);
		        
				if(!multiTouchDetected)
		        	multiTouchDetected = multiTouchHandled;
				
		        return multiTouchDetected;
			}
		});

		// Drop target for slot 1: it highlights while a drag hovers over it and exchanges
		// drawables with the dragged view on drop. When any drag ends it resets slot 1 to
		// CENTER_CROP, marks swapped and relays out.
		frame0DragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				// The highlight drawable is loaded on every drag event, including those that do
				// not use it.
				Drawable normal = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action) {
				// Returning true for ACTION_DRAG_STARTED, through the return at the end, keeps
				// this view receiving the later events of the drag.
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normal);
					break;
				case DragEvent.ACTION_DRAG_EXITED:        
					v.setBackgroundDrawable(defaultBackground);
					break;
				// The dragged ImageView comes from the local state set in onLongPress; dropping a
				// slot on itself exchanges its drawable with itself and leaves it unchanged.
				case DragEvent.ACTION_DROP:

					// Dropped: swap the drawables of the two images
					ImageView view = (ImageView) event.getLocalState();

					ImageView firstView = imageView1;

					Drawable firstViewBitmap = firstView.getDrawable();      
					Drawable viewBitmap = view.getDrawable();

					// Only the drawables move; matrices and scale types stay with the slots, and
					// they are reset when the drag ends.
					view.setImageDrawable(firstViewBitmap);
					firstView.setImageDrawable(viewBitmap);
					break;
				// ACTION_DRAG_ENDED reaches every listening view, so each slot resets itself and
				// layoutImages can run once per slot in the layout.
				case DragEvent.ACTION_DRAG_ENDED:    
					v.setBackgroundDrawable(defaultBackground);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					toolbar.setBackgroundResource(R.drawable.actionbar_icon);
					img1Transformed=false;
					// swapped stays true from now on, so later frame changes keep the exchanged
					// photos instead of reloading them from CollageState.
					swapped=true;
					// The case has no break and falls into default, which only breaks.
					layoutImages(layoutType);
				default:
					break;
				}
				return true;
			}
		};


		// Drop target for slot 2, the same as slot 1's listener except that the toolbar background
		// is not reset.
		frame1DragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normal = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action) 
				{
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normal);
					break;
				case DragEvent.ACTION_DRAG_EXITED:        
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of the two images
					ImageView view = (ImageView) event.getLocalState();

					ImageView firstView = imageView2;

					Drawable firstViewBitmap = firstView.getDrawable();      
					Drawable viewBitmap = view.getDrawable();

					view.setImageDrawable(firstViewBitmap);
					firstView.setImageDrawable(viewBitmap);

					break;
				case DragEvent.ACTION_DRAG_ENDED:    
					v.setBackgroundDrawable(defaultBackground);
					imageView2.setScaleType(ScaleType.CENTER_CROP);

					img2Transformed=false;
					swapped=true;
					layoutImages(layoutType);
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for slot 3, the same as slot 2's listener.
		frame3DragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normal = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action) 
				{
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normal);
					break;
				case DragEvent.ACTION_DRAG_EXITED:        
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of the two images
					ImageView view = (ImageView) event.getLocalState();

					ImageView firstView = imageView3;

					Drawable firstViewBitmap = firstView.getDrawable();      
					Drawable viewBitmap = view.getDrawable();

					view.setImageDrawable(firstViewBitmap);
					firstView.setImageDrawable(viewBitmap);

					break;
				case DragEvent.ACTION_DRAG_ENDED:    
					v.setBackgroundDrawable(defaultBackground);
					imageView3.setScaleType(ScaleType.CENTER_CROP);

					img3Transformed=false;
					swapped=true;
					layoutImages(layoutType);
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for slot 4; it sets swapped before clearing the flag and scale type, which
		// gives the same end state as the other slots.
		frame4DragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normal = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normal);
					break;
				case DragEvent.ACTION_DRAG_EXITED:        
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					// Dropped: swap the drawables of the two images
					ImageView view = (ImageView) event.getLocalState();

					ImageView firstView = imageView4;

					Drawable firstViewBitmap = firstView.getDrawable();      
					Drawable viewBitmap = view.getDrawable();

					view.setImageDrawable(firstViewBitmap);
					firstView.setImageDrawable(viewBitmap);
					break;
				case DragEvent.ACTION_DRAG_ENDED:    
					v.setBackgroundDrawable(defaultBackground);
					swapped=true;
					img4Transformed=false;
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					layoutImages(layoutType);
				default:
					break;
				}
				return true;
			}
		};

		// Each slot both starts drags through its long press and accepts drops from any slot.
		imageView1.setOnDragListener(frame0DragListener);			
		imageView2.setOnDragListener(frame1DragListener);
		imageView3.setOnDragListener(frame3DragListener);
		imageView4.setOnDragListener(frame4DragListener);

		if (backBtn != null) {
			// Back is triggered on finger lift only, and every event is consumed so the view shows
			// no other touch behaviour.
			backBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						onBackPressed();
						break;
					}
					return true;
				}
			});
		}

		// Acts as a save button: it highlights on press, restores its colour on cancel, and on
		// release captures midLayout, saves it and opens the share screen after a one-second
		// confirmation.
		savingText.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					savingText.setTextColor(getResources().getColor(R.color.blueColorAccent));
					break;

				case MotionEvent.ACTION_CANCEL:
					savingText.setTextColor(getResources().getColor(R.color.windowBackground));
					break;        
				// Selections are cleared before capturing, so selection frames are not drawn into
				// the saved image.
				case MotionEvent.ACTION_UP:
					if(StickerView.owner != null)
						StickerView.owner.deselect();

					if(TextActivity.targetMode == 1)
					{
						if (TextActivity.photoFrameContainer != null)
							TextActivity.photoFrameContainer.deselect();
					}
					// One capture is kept in CollageState.bitmapSlotK and a second capture is
					// written to disk.
					CollageState.bitmapSlotK= captureView(midLayout);
					// On failure the handler breaks out before the confirmation dialog, so the
					// share screen is not opened.
					if (!saveBitmap(PhotoFrameActivity.this, captureView(midLayout))) {
						Toast.makeText(getApplicationContext(), "Could not save the image.", Toast.LENGTH_SHORT).show();
						savingText.setTextColor(getResources().getColor(R.color.windowBackground));
						break;
					}
					
					final Dialog dialog = new Dialog(PhotoFrameActivity.this);
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
					dialog.setContentView(R.layout.custom_dialog_ok);
			    	dialog.setCancelable(false);
			    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			    	dialog.show();
			    	
			    	// The timer fires once after 1000 ms; cancelling it inside the task ends its
			    	// thread after that single run.
			    	final Timer t = new Timer();
			    	t.schedule(new TimerTask() {
						
						@Override
						public void run() {
							dialog.dismiss();
					    	Intent intent = new Intent(getApplicationContext(), PhotoShare.class);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							t.cancel();
						}
					}, 1000);
			    	
					savingText.setTextColor(getResources().getColor(R.color.windowBackground));
					break;
				}
				return true;
			}

		});
		
		previewImage = (ImageView) findViewById(R.id.image);
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. A 1080 by 1600 view needs
	 * 1080 × 1600 × 4 = 6,912,000 bytes. A null view, or a width or height of 0, which makes
	 * createBitmap throw, returns null.
	 */
	public Bitmap captureView(View v) {
		Bitmap mutableBitmap = null;
		if (v != null) {
			try {
				// OutOfMemoryError is an Error, not an Exception, so this catch only covers
				// invalid sizes.
				mutableBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
						Bitmap.Config.ARGB_8888);
			} catch (Exception exception) {
				System.gc();
				return mutableBitmap;
			}

			// A drawing failure leaves a partly drawn bitmap, which is still returned.
			try {
				Canvas canvas = new Canvas(mutableBitmap);
				v.draw(canvas);
			} catch (Exception exception) {

			}
		}
		System.gc();
		return mutableBitmap;
	}

	/**
	 * Adds each built-in frame as a resource item with a type 0 thumbnail, then the downloaded
	 * frames from framesFolder; builtinFrames must be set before this runs.
	 */
	private void loadBuiltinFrames(){
		for (Integer item : builtinFrames) {

			try {
				FrameItem frameItem = new FrameItem();
				frameItem.setResource(true, item);
				frameItem.setBitmap(decodeSampledResource(item, 0));
				frameItems.add(frameItem);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		// Downloaded frames use the same type 0 thumbnail size as built-in ones, so the list rows
		// match.
		loadFramesFromFolder(frameItems, framesFolder, 0);
	}
	
	/**
	 * Resource stickers store only their id; StickerAdapter decodes them when a row is shown.
	 */
	private void loadDefaultStickers(){
		for (Integer item : stickerDrawables)
		{
			try 
			{
				FrameItem stickerItem = new FrameItem();
				stickerItem.setResource(true, item);
				stickerItems.add(stickerItem);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Reads the first sticker folder, the same one StickerDownloadTask writes into.
		loadLocalStickers(stickerDirs.get(0));
	}
	
	/**
	 * Called after each list change, from the UI thread, so the horizontal list redraws.
	 */
	private void refreshStickerAdapter() {
		stickerAdapter.notifyDataSetChanged();
	}


    /**
     * Opens the online frames panel in downloadingMode and requests the full frame list; the
     * response keeps only entries under frameType that are not already on disk.
     */
    public void Download_image(View v){
		if(networkChecker.isConnected(getApplicationContext())){
			// downloadingMode makes Back close this panel instead of finishing the screen.
			currentMode = downloadingMode;
			onlineStickerLayout.setVisibility(View.VISIBLE);
			fetchOnlineFrames(ServerSetting.url("http://www.frames-host.example/photo_frames/photo_collage/all_photo_frames.json"));
		}
		else {
			final Dialog dialog = new Dialog(this);
	    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    			WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    	dialog.setContentView(R.layout.custom_dialog_network);
	    	dialog.setCancelable(false);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	         View derexited = dialog.findViewById(R.id.positive_button);
	         derexited.setOnClickListener(new OnClickListener() {
	             
	             @Override
	             public void onClick(View v) {
	                 dialog.dismiss();  
	             }
	         });
	         dialog.show();
	         // Offline, the panel is hidden so only the network dialog remains.
	         onlineStickerLayout.setVisibility(View.GONE);
		}


	}

	/**
	 * Grid adapter for online frames: each cell shows a thumbnail loaded through ImageLoader and a
	 * checkbox bound to the item's selected flag, which the download button reads.
	 */
	public class OnlineFrameAdapter extends BaseAdapter {
		private ArrayList<BackgroundItem> frames;
		int layoutRes;

		public OnlineFrameAdapter(int layout, ArrayList<BackgroundItem> items) {
			layoutRes = layout;
			frames = items;
		}

		public BackgroundItem getFrame(int position) {
			return frames.get(position);
		}

		@Override
		public int getCount() {
			return frames.size();
		}

		@Override
		public Object getItem(int position) {
			return getFrame(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			// Views are inflated only when there is none to recycle; a recycled view reuses the
			// holder stored in its tag.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(layoutRes, parent, false);
				holder = new ViewHolder();
				holder.thumb= (ImageView) v.findViewById(R.id.imageView1);
				holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			final BackgroundItem frame = getFrame(position);
			// The thumbnail is loaded through imageLoader, so the grid scrolls while images
			// arrive.
			imageLoader.displayImage(frame.getThumbUrl(), holder.thumb, false);

			// Both views get the position as their id, so ids change as cells are recycled.
			holder.checkBox.setId(position);
			holder.thumb.setId(position);

			final ViewHolder finalHolder = holder;
			// A press on the thumbnail toggles the checkbox at ACTION_DOWN and stores the new
			// state in the item; returning false lets the touch continue to the view.
			holder.thumb.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
						frame.setSelected(finalHolder.checkBox.isChecked());
					}
					return false;
				}
			});

			// A new listener replaces the one from the cell's previous item before the setChecked
			// call below, so that call writes only to the current item.
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					finalHolder.checkBox.setChecked(b);
					frame.setSelected(finalHolder.checkBox.isChecked());
				}
			});

			// Restores the item's own state in recycled cells, so a tick does not carry over to a
			// different frame.
			holder.checkBox.setChecked(frame.isSelected());
			return v;
		}

		public class ViewHolder
        {
            public ImageView thumb;
            public CheckBox checkBox;
        }
	}

	/**
	 * List adapter for frames: shows each item's stored thumbnail, the highlight ring for
	 * selectedFrameIndex, and a corner badge only for downloaded frames.
	 */
	public class FrameAdapter extends BaseAdapter {
		ArrayList<FrameItem> frames;
		Context context;

		public FrameAdapter(Context context, ArrayList<FrameItem> items) {
			frames = items;
			this.context = context;
		}

		public FrameItem getFrame(int position) {
			return frames.get(position);
		}

		@Override
		public int getCount() {
			return frames.size();
		}

		@Override
		public Object getItem(int position) {
			return getFrame(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				v = inflater.inflate(R.layout.image_adapter, parent, false);
				holder = new ViewHolder();
				holder.thumb = (ImageView) v.findViewById(R.id.imageView1);
				holder.cornerBadge = (TextView)v.findViewById(R.id.corner);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			FrameItem item = frames.get(position);
			// Uses the bitmap decoded when the item was added; a failed decode shows an empty
			// thumbnail.
			holder.thumb.setImageBitmap(item.getBitmap());

			// Every row sets the ring explicitly, so a recycled view never keeps the previous
			// row's highlight.
			if (position == selectedFrameIndex) {
				ImageView circleShadow = (ImageView) v.findViewById(R.id.circleshadowid);
				circleShadow.setVisibility(View.VISIBLE);
			} else {
				ImageView circleShadow = (ImageView) v.findViewById(R.id.circleshadowid);
				circleShadow.setVisibility(View.INVISIBLE);
			}

			// The two checks cover both cases, so the badge is visible for file frames and hidden
			// for resource frames, even in recycled views.
			if (!frames.get(position).isResource()) {
				holder.cornerBadge.setVisibility(View.VISIBLE);
			}

			if (frames.get(position).isResource()) {
				holder.cornerBadge.setVisibility(View.INVISIBLE);
			}

			return v;
		}

		class ViewHolder {
			ImageView thumb;
			TextView cornerBadge;
		}
	}

	/**
	 * Horizontal list adapter for stickers: each row decodes its sticker, marks downloaded ones
	 * with a new badge, and when the picture is tapped adds a 350 by 350 px StickerView at the
	 * centre of midLayout.
	 */
	public class StickerAdapter extends BaseAdapter {
		private Context context;
		ArrayList<FrameItem> stickers = new ArrayList<FrameItem>();

		public StickerAdapter(Context context, ArrayList<FrameItem> items) {
			this.context = context;
			stickers = items;
		}


		/**
		 * Gives the new sticker its bitmap, size, a new id and a HomeTouchListener for moving it,
		 * then adds it on top of the canvas.
		 */
		private void addSticker(StickerView imageView, Bitmap b,
				RelativeLayout.LayoutParams layoutParams) {
			imageView.setImageBitmap(b);
			imageView.setLayoutParams (layoutParams);
			// Post-increment uses the current value and then raises it, so ids go 0, 1, 2 and so
			// on across all stickers added.
			imageView.setId(nextViewId ++);
			imageView.setOnTouchListener (new HomeTouchListener(imageView));
			midLayout.addView(imageView);
			midLayout.invalidate();
		}

		public class ViewHolder
        {
            public ImageView image;
            public ImageView newBadge;
        }

		@Override
		public int getCount() {
			return stickers.size();
		}

		@Override
		public Object getItem(int index) {
			return stickers.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Bitmaps are decoded at full size on every call, for resource and file stickers alike;
		 * the holder's views are looked up again on each call.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			if (convertView == null)
			{
				holder = new ViewHolder();
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.stickers_fragment_item, null);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			holder.image = (ImageView) v.findViewById(R.id.nosefragmentitem);
			holder.newBadge=(ImageView) v.findViewById(R.id.newtag);

			Bitmap b;
			FrameItem item = stickers.get(position);
			// Resource stickers never show the badge; file stickers show it only after a
			// successful decode.
			if (item.isResource())
			{
				b = BitmapFactory.decodeResource(getResources(),
						item.getResourceId());
				holder.image.setImageBitmap(b);
                holder.newBadge.setVisibility(View.INVISIBLE);
			}
			else
			{
				b = null;
				try
				{
					// decodeFile returns null for a missing or unreadable file, and then the row's
					// image and badge are left as they were.
					b = BitmapFactory.decodeFile(item.getPath());
					if (b != null)
					{
						holder.image.setImageBitmap(b);
                        holder.newBadge.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			
			// Each row sets the ring visible or hidden, so recycled views match
			// selectedStickerViewIndex.
			if (position == selectedStickerViewIndex)
			{
				ImageView circleShadow = (ImageView) v.findViewById(R.id.circleshadowid);
				circleShadow.setVisibility(View.VISIBLE);
			}
			else 
			{
				ImageView circleShadow = (ImageView) v.findViewById(R.id.circleshadowid);
				circleShadow.setVisibility(View.INVISIBLE);
			}

			// The decoded bitmap is captured for the click listener, so a tap adds the sticker
			// shown in this row, or a null picture if decoding failed.
			final Bitmap selected = b;
			holder.image.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each tap makes a new StickerView bound to the static overlay; nothing limits
					// how many are added.
					StickerView imageView = new StickerView (PhotoFrameActivity.this, stickerOverlay);
					// The size is 350 by 350 px whatever the screen density.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (350, 350);
					layoutParams.addRule (RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					StickerAdapter.this.addSticker(imageView, selected, layoutParams);
				}
			});

			return v;
		}
		
	}
}
