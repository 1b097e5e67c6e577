/*
 * Builds a nine-cell photo collage. Each cell can be panned with one finger, pinch-zoomed with
 * two, or long-pressed and dragged onto another cell's corner view to swap the two images.
 * onCreateView finds the cells, sets their margins and background, and installs one touch listener
 * per cell and one drag listener per corner view. onActivityCreated and onActivityResult then fill
 * the cells from the shared CollageState bitmap slots. Each touch listener saves its cell's matrix
 * in a CollageState matrix when a gesture starts and rebuilds from that snapshot on every move.
 * The gesture fields are shared by all nine listeners.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Serves as the OnGestureListener for all nine per-frame GestureDetectors. Of those callbacks,
 * only onLongPress does any work: it turns a one-finger long press into a drag of the frame that
 * was touched last.
 */
public class GridFragment6 extends Fragment implements GestureDetector.OnGestureListener
{

	/**
	 * Drop targets for swapping images, one per frame. onCreateView fills them from the layout and
	 * attaches frameNDragListener to cornerViewN. onDestroy sets them back to null because static
	 * fields outlive this fragment instance.
	 */
	public static ImageView cornerView1;
	public static ImageView cornerView2;
	public static ImageView cornerView3;
	public static ImageView cornerView4;
	public static ImageView cornerView5;
	public static ImageView cornerView6;
	public static ImageView cornerView7;
	public static ImageView cornerView8;
	public static ImageView cornerView9;
	/**
	 * The nine photo cells. The touch listeners and drop handlers cast them to ImageView, and that
	 * same object receives the bitmaps, scale types and image matrices.
	 */
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	ZoomableRelativeLayout frame7;
	ZoomableRelativeLayout frame8;
	ZoomableRelativeLayout frame9;
	/**
	 * One detector per frame, and each reports to this fragment. A frame's detector is only fed an
	 * event while the shared multi-touch detector says no gesture is in progress.
	 */
	private GestureDetector frame1Gestures;
	private GestureDetector frame2Gestures;
	private GestureDetector frame3Gestures;
	private GestureDetector frame4Gestures;
	private GestureDetector frame5Gestures;
	private GestureDetector frame6Gestures;
	private GestureDetector frame7Gestures;
	private GestureDetector frame8Gestures;
	private GestureDetector frame9Gestures;
	/**
	 * Becomes true once the frame's CENTER_CROP matrix has been copied into its working matrix and
	 * the frame has been switched to MATRIX scaling. A finished drag sets it back to false, so the
	 * next touch captures the new crop of a possibly swapped image.
	 */
	private boolean frame1MatrixSaved;
	private boolean frame2MatrixSaved;
	private boolean frame3MatrixSaved;
	private boolean frame4MatrixSaved;
	private boolean frame5MatrixSaved;
	private boolean frame6MatrixSaved;
	private boolean frame7MatrixSaved;
	private boolean frame8MatrixSaved;
	private boolean frame9MatrixSaved;
	/**
	 * Layout behind the whole grid. Its background is either a solid color or the
	 * CollageState.bitmapSlotX bitmap, chosen once in onCreateView.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * Background that the drag listeners put back on a corner view when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * Holds 1 to 9 for the frame that received the latest touch. onLongPress has no view argument,
	 * so it reads this value to know which frame to drag. Each listener writes it before feeding
	 * any detector.
	 */
	private int touchedFrame;
	/**
	 * Created in onCreateView as MATCH_PARENT in both directions, with equal margins on all sides
	 * taken from CollageState.maxCount. Each frame gets its own object.
	 */
	RelativeLayout.LayoutParams frame1Params = null;
	RelativeLayout.LayoutParams frame2Params = null;
	RelativeLayout.LayoutParams frame3Params = null;
	RelativeLayout.LayoutParams frame4Params = null;
	RelativeLayout.LayoutParams frame5Params = null;
	RelativeLayout.LayoutParams frame6Params = null;
	RelativeLayout.LayoutParams frame7Params = null;
	RelativeLayout.LayoutParams frame8Params = null;
	RelativeLayout.LayoutParams frame9Params = null;
	/**
	 * Working matrices, one per frame, applied to the frame after every touch event. A MOVE first
	 * overwrites the matrix from the frame's CollageState snapshot and then adds the new offset or
	 * scale. Because of this, changes never pile up across events.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();
	private Matrix frame7Matrix = new Matrix();
	private Matrix frame8Matrix = new Matrix();
	private Matrix frame9Matrix = new Matrix();
	/**
	 * Shared by all nine frames. Whether it is in progress decides whether a frame's
	 * GestureDetector sees the event. Its own result becomes the onTouch return value when nothing
	 * else claimed the event.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * Pan offset since ACTION_DOWN, clamped before it is applied. This is scratch state shared by
	 * whichever frame is being panned.
	 */
	private float deltaX;
	private float deltaY;
	/**
	 * Scratch buffer for Matrix.getValues. Index 0 is the x scale, 4 the y scale, 2 the x
	 * translation and 5 the y translation.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Position of the image's top-left corner in view pixels. It is read from the snapshot's
	 * translation entries on each pan step, so it describes where the image was at ACTION_DOWN.
	 */
	float imageX = 0;
	float imageY = 0;
	/**
	 * On-screen image size: the drawable's intrinsic size times the snapshot scale. For example,
	 * an 800 px wide drawable at scale 0.5 gives 400.
	 */
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * 0 means idle, 1 a one-finger pan begun by ACTION_DOWN, and 2 a pinch begun by
	 * ACTION_POINTER_DOWN. MOVE events only act in modes 1 and 2.
	 */
	int touchMode = 0;
	float lastSpacing = 0;
	/**
	 * Finger position at ACTION_DOWN. Each pan step measures the total movement from this point,
	 * not the movement since the previous event.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pinch centre fixed at ACTION_POINTER_DOWN. It stays the pivot for every scale step of that
	 * pinch, even as the fingers move.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN. Each pinch move divides the current spacing by this
	 * value to get the zoom factor for the whole pinch.
	 */
	float startSpacing = 1;
	/**
	 * The two fingers' coordinates at pinch start. It is set to null when a one-finger touch
	 * begins or a finger lifts.
	 */
	float[] pinchStartCoords = null;
	float previousScale = 0;
	/**
	 * Static fields. onDestroy clears them together with the corner views.
	 */
	public static View.OnDragListener frame1DragListener;
	public static View.OnDragListener frame2DragListener;
	public static View.OnDragListener frame3DragListener;
	public static View.OnDragListener frame4DragListener;
	public static View.OnDragListener frame5DragListener;
	public static View.OnDragListener frame6DragListener;
	public static View.OnDragListener frame7DragListener;
	public static View.OnDragListener frame8DragListener;
	public static View.OnDragListener frame9DragListener;
	/**
	 * Private copy of the most recent touch on any frame. onLongPress checks its pointer count, so
	 * a long press while two fingers are down starts no drag.
	 */
	MotionEvent lastEvent;

	/**
	 * Loads each frame's first bitmap from CollageState. It runs after onCreateView in the
	 * fragment lifecycle, so frame1 to frame9 are already assigned here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the frame's FlagState flag is set, the alternate slot is shown without a null check.
		// Otherwise the primary slot is used only when it is non-null, so an empty slot leaves the
		// frame as inflated.
		if (FlagState.flagA) {
			this.frame1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else if (CollageState.bitmapSlotA != null) {
			this.frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		// Frame 2 follows the same choice, using flagB, then bitmapSlotO or bitmapSlotBLower.
		if (FlagState.flagB) {
			this.frame2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else if (CollageState.bitmapSlotBLower != null) {
			this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC) {
			this.frame3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else if (CollageState.bitmapSlotC != null) {
			this.frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD) {
			this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else if (CollageState.bitmapSlotD != null) {
			this.frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (FlagState.flagE) {
			this.frame5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else if (CollageState.bitmapSlotE != null) {
			this.frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (FlagState.flagE) {
			this.frame6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else if (CollageState.bitmapSlotF != null) {
			this.frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (FlagState.flagE) {
			this.frame7.setImageBitmap(CollageState.bitmapSlotT);
		}
		else if (CollageState.bitmapSlotG != null) {
			this.frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if (FlagState.flagE) {
			this.frame8.setImageBitmap(CollageState.bitmapSlotU);
		}
		else if (CollageState.bitmapSlotH != null) {
			this.frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		if (FlagState.flagE) {
			this.frame9.setImageBitmap(CollageState.bitmapSlotV);
		}
		else if (CollageState.bitmapSlotI != null) {
			this.frame9.setImageBitmap(CollageState.bitmapSlotI);
		}
	}

	/**
	 * Request codes 1 to 9 map to frames 1 to 9. The new bitmap is read from the matching
	 * CollageState slot, not from the result Intent, so the launched screen must store it there
	 * before returning.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold. A cancelled pick, or a slot still null, leaves the
		// frame's current image as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
			this.frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
			this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
			this.frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
			this.frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
			this.frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
			this.frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
			this.frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if (requestCode == 8 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
			this.frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		if (requestCode == 9 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotI != null) {
			this.frame9.setImageBitmap(CollageState.bitmapSlotI);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the grid in a fixed order: find the views, set scale type, background, margins and
	 * zoom, create the detectors, then install the touch listeners and drag listeners. The
	 * anonymous listeners capture this fragment, so they change the fields of the instance that
	 * created them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
							  ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.nine4_fragment_layout,
				container, false);
		// The nine cells come from layout ids ending in 1 to 9. Frame N is matched with request
		// code N, snapshot matrix and corner view N throughout this class.
		this.frame1 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1));
		this.frame2 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2));
		this.frame3 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3));
		this.frame4 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4));
		this.frame5 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5));
		this.frame6 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6));
		this.frame7 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7));
		this.frame8 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8));
		this.frame9 = ((ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_9));
        // CENTER_CROP fills each cell with the photo. On first touch the listeners read the matrix
        // this mode computed, so switching to MATRIX keeps the same crop on screen.
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Corner views cornerView1 to cornerView9 come from ids corner and corner1 to corner8.
		// Each one later gets the drag listener for the frame with the same number.
		cornerView1 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner));
		cornerView2 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner1));
		cornerView3 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner2));
		cornerView4 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner3));
		cornerView5 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner4));
		cornerView6 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner5));
		cornerView7 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner6));
		cornerView8 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner7));
		cornerView9 = ((ImageView) view.findViewById(R.id.image_division2_secondframe_corner8));
		// Holds the grid background chosen just below.
		this.backgroundLayout = ((LinearLayout) view.findViewById(R.id.linny));
		// With no background bitmap, the selected color is used. Otherwise the bitmap is wrapped
		// in a BitmapDrawable created with this fragment's resources, so it is scaled for the
		// device density.
		if (CollageState.bitmapSlotX == null) {
			this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		}else{this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		}

		// A separate params object per frame keeps each frame's margins independent of the others.
		this.frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.frame9Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The same CollageState.maxCount value is used on all four sides. A value of 5, for
		// example, insets the frame 5 px from every edge of its parent.
		this.frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		this.frame9Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		// Assigning the params here replaces whatever size and margins the layout file gave each
		// frame.
		this.frame1.setLayoutParams(this.frame1Params);
		this.frame2.setLayoutParams(this.frame2Params);
		this.frame3.setLayoutParams(this.frame3Params);
		this.frame4.setLayoutParams(this.frame4Params);
		this.frame5.setLayoutParams(this.frame5Params);
		this.frame6.setLayoutParams(this.frame6Params);
		this.frame7.setLayoutParams(this.frame7Params);
		this.frame8.setLayoutParams(this.frame8Params);
		this.frame9.setLayoutParams(this.frame9Params);
		// Scales the whole grid container uniformly by HomeActivity.zoomScale. With the default
		// pivot, the scaling happens around the view's centre.
		LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		// One detector serves all nine frames. PinchTransformListener receives its callbacks.
		this.scaleDetector = new MultiTouchDetector(new PinchTransformListener());
		// Each detector is built with the single-argument constructor and reports to this
		// fragment. This is what drives onLongPress for every frame.
		this.frame1Gestures = new GestureDetector(this);
		this.frame2Gestures = new GestureDetector(this);
		this.frame3Gestures = new GestureDetector(this);
		this.frame4Gestures = new GestureDetector(this);
		this.frame5Gestures = new GestureDetector(this);
		this.frame6Gestures = new GestureDetector(this);
		this.frame7Gestures = new GestureDetector(this);
		this.frame8Gestures = new GestureDetector(this);
		this.frame9Gestures = new GestureDetector(this);
		// Touch handling for frame 1; frames 2 to 9 repeat it with their own matrix, flag,
		// detector and snapshot. The frame number and event copy are recorded before any detector
		// runs, because onLongPress, which the GestureDetector fires later, reads both.
		this.frame1.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Records that frame 1 was touched last, so a long press that follows drags frame
				// 1.
				touchedFrame = 1;
				ImageView view = (ImageView) v;
				// A copy is kept because the framework may reuse the event object after dispatch,
				// while onLongPress runs later.
				keepLastEvent(event);
				// The multi-touch detector runs first, so its in-progress state already reflects
				// this event when the next line checks it.
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				// During a multi-touch gesture, frame 1's GestureDetector is not fed, and the
				// in-progress flag becomes the result.
				if (!res) {
					res = frame1Gestures.onTouchEvent(event);
				}
				// Touching a photo deselects the current text overlay while its editor is in mode
				// 3, and only if that container exists.
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				// The same rule applies to the sticker editor, using its own mode and null check.
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				// Masking removes the pointer index bits, so the second-finger cases match
				// whichever finger index goes down or up.
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Runs once per image placement. The CENTER_CROP matrix is copied first
						// and MATRIX mode switched on after, so the first setImageMatrix shows the
						// same crop instead of jumping to the untransformed image.
						if (!GridFragment6.this.frame1MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame1.getImageMatrix();
							GridFragment6.this.frame1Matrix.set(imageMatrix);
							GridFragment6.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame1MatrixSaved = true;
						}
						HomeActivity.gridIndex = 1;
						// matrixC is frame 1's snapshot. Every pan MOVE in this gesture starts
						// again from it.
						CollageState.matrixC.set(GridFragment6.this.frame1Matrix);
						// Only the first finger's position is stored. Later moves compare against
						// it.
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						// Mode 1 arms panning, and any pinch data left from an earlier gesture is
						// cleared.
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						// Panning needs a drawable for its intrinsic size, so an empty frame
						// ignores the move.
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Restoring the snapshot first makes deltaX and deltaY total offsets
							// since ACTION_DOWN, not per-event steps.
							GridFragment6.this.frame1Matrix.set(CollageState.matrixC);
							// The values are read from the snapshot, so the clamps below use where
							// the image was at ACTION_DOWN.
							GridFragment6.this.frame1Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							// Entries 0 and 4 are the scales. For example, a 1000 px tall drawable
							// at scale 0.6 is 600 px tall on screen.
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							// A positive deltaX means the finger has moved right since
							// ACTION_DOWN.
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								// Left-edge clamp. With imageX at -50 and a drag of +80, the edge
								// would land at 30, so deltaX becomes 50 and the edge stops
								// exactly at 0.
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							// Right-edge clamp. With view width 300, imageWidth 400 and imageX
							// -50, a drag of -120 would put the right edge at 230.
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// In that case deltaX becomes 300 + 50 - 400 = -50, so the right
								// edge stops exactly at the view's right side.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								// The same rule applies vertically: the image's top edge is never
								// moved below the view's top.
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							// The bottom edge is never moved above the view's bottom. These checks
							// use getHeight and the scaled drawable height.
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							// postTranslate applies the offset after the snapshot's scale, so the
							// offset is in view pixels, not image pixels.
							GridFragment6.this.frame1Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							// A pinch needs exactly two pointers, so with three or more fingers
							// the move is ignored.
							if (event.getPointerCount() != 2) {
								break;
							}
							// pointerDistance reads pointers 0 and 1, which the count check above
							// guarantees.
							Float distance = GridFragment6.this.pointerDistance(event);
							// Moves with the fingers 10 px apart or less are skipped. Over a
							// typical start spacing, such a distance would give a factor near
							// zero.
							if (!(distance > 10.0F)) {
								break;
							}
							// Starting from the snapshot taken at ACTION_POINTER_DOWN makes
							// scaleFactor the total zoom of this pinch.
							GridFragment6.this.frame1Matrix.set(CollageState.matrixC);
							// For example, fingers that started 100 px apart and are now 250 px
							// apart give 2.5.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame1Matrix.getValues(zoomerImageCorner);
							// Only the x scale entry is checked, since every postScale here uses
							// equal x and y factors.
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// Upper clamp example: currentScale 2 with factor 6 would give 12,
								// so the factor becomes 9.5 / 2 = 4.75 and the result is exactly
								// 9.5.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								// Lower clamp example: currentScale 0.5 with factor 0.4 would give
								// 0.2, so the factor becomes 0.3 / 0.5 = 0.6 and the result is
								// 0.3.
								scaleFactor = 0.3F / currentScale;
						   }
							// Scaling pivots on the midpoint fixed at pinch start, so the image
							// point under the fingers' first centre stays there.
							GridFragment6.this.frame1Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					// Sent when a second finger joins. The spacing, snapshot and midpoint are all
					// taken here, so the first pinch MOVE starts from a factor of 1.
					case MotionEvent.ACTION_POINTER_DOWN:
						// Becomes the divisor for every zoom step of this pinch.
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// The snapshot is replaced with the current matrix, so a pinch that
						// follows a pan keeps the pan.
						CollageState.matrixC.set(GridFragment6.this.frame1Matrix);
						// The pivot comes from the two finger positions at this moment.
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						// Stored as x of finger 0, x of finger 1, y of finger 0, y of finger 1.
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					// Sent when one of several fingers lifts.
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting either finger ends pan and pinch. The remaining finger does not
						// pan until a new ACTION_DOWN refreshes startPoint and the snapshot, which
						// would otherwise be stale.
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Applied on every event, including ones that changed nothing, so frame 1 always
				// shows its working matrix.
				view.setImageMatrix(frame1Matrix);
				// If neither the in-progress flag nor the GestureDetector claimed the event, the
				// multi-touch detector's own result is returned.
				if (!res) { res = multiTouchHandled; }
				return res;
			}
		});
		// Touch handling for frame 2. It follows frame 1's steps using frame2Matrix,
		// frame2MatrixSaved, frame2Gestures and CollageState.matrixD.
		this.frame2.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stored before the detectors run, so a long press that follows drags frame 2.
				touchedFrame = 2;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				// The detector is the same shared one that frame 1 uses.
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame2Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// The first touch after load or after a drag captures frame 2's crop
						// matrix and switches it to MATRIX mode.
						if (!GridFragment6.this.frame2MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame2.getImageMatrix();
							GridFragment6.this.frame2Matrix.set(imageMatrix);
							GridFragment6.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame2MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixD is frame 2's own snapshot. Using another frame's snapshot would
						// start the pan from that frame's placement.
						CollageState.matrixD.set(GridFragment6.this.frame2Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 2's pan rebuilds from matrixD and applies the same four edge
							// clamps.
							GridFragment6.this.frame2Matrix.set(CollageState.matrixD);
							GridFragment6.this.frame2Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							// For example, a finger that moved from x 120 to x 90 gives deltaX =
							// -30.
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								// If imageX were -10 and the drag +25, deltaX would become 10 so
								// the left edge settles at 0.
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// If imageX were -100, imageWidth 500 and the view 400 wide, a
								// drag of -20 would end at 380, so deltaX becomes -0, holding the
								// right edge at 400.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame2Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							Float distance = GridFragment6.this.pointerDistance(event);
							// For example, two fingers only 8 px apart fail this test, and the
							// move changes nothing.
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame2Matrix.set(CollageState.matrixD);
							// For example, a start spacing of 200 and a current spacing of 150
							// give 0.75, shrinking the image by a quarter.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame2Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// If currentScale were 5, a factor of 2 would give 10, so it is
								// cut to 9.5 / 5 = 1.9.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								scaleFactor = 0.3F / currentScale;
							}
							// The pivot is the midpoint saved when frame 2's second finger went
							// down.
							GridFragment6.this.frame2Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 2's snapshot moves to its current matrix, so the pinch builds on
						// any earlier pan.
						CollageState.matrixD.set(GridFragment6.this.frame2Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					// As with frame 1, lifting a finger ends both modes for frame 2.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 2 always shows its working matrix after the event.
				view.setImageMatrix(frame2Matrix);
				// The multi-touch detector's result is the fallback return value.
				if (!res) { res = multiTouchHandled; }
				return res;
			}
		});
		// Touch handling for frame 3, with its snapshot in CollageState.matrixE. It shares
		// touchMode, startPoint, midPoint and startSpacing with the other eight listeners.
		this.frame3.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Lets a later long press pick frame 3 as the frame to drag.
				touchedFrame = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame3Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// frame3MatrixSaved stays true through later gestures until a drag ends,
						// so pan and zoom accumulate across separate touches.
						if (!GridFragment6.this.frame3MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame3.getImageMatrix();
							GridFragment6.this.frame3Matrix.set(imageMatrix);
							GridFragment6.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame3MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixE is the baseline for frame 3's moves in this gesture.
						CollageState.matrixE.set(GridFragment6.this.frame3Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Rebuilding from matrixE means a finger that returns to its start
							// point restores the original placement exactly.
							GridFragment6.this.frame3Matrix.set(CollageState.matrixE);
							GridFragment6.this.frame3Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							// The offsets are measured from the shared startPoint, which this
							// frame's ACTION_DOWN just set.
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame3Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame3Matrix.set(CollageState.matrixE);
							// For example, a start spacing of 120 and a current spacing of 60 give
							// 0.5. At currentScale 0.5 that would be 0.25, so the lower clamp
							// raises the factor to 0.6.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame3Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// If currentScale were 9.5 already, any further spread gives the
								// factor 1, so the image stops growing.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								// If currentScale were 0.3 already, any further pinch gives the
								// factor 1, so the image stops shrinking.
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame3Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 3's snapshot is refreshed when its second finger goes down.
						CollageState.matrixE.set(GridFragment6.this.frame3Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Mode 0 makes frame 3 ignore moves until a fresh ACTION_DOWN.
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				view.setImageMatrix(frame3Matrix);
				// The multi-touch detector's result is the fallback return value, as in the other
				// frames.
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 4, using frame4Matrix, frame4Gestures and the
		// CollageState.matrixF snapshot.
		this.frame4.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 4 as the candidate for a long-press drag.
				touchedFrame = 4;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame4Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// On the first touch since load or since a drag ended, frame 4's crop
						// matrix becomes its working matrix.
						if (!GridFragment6.this.frame4MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame4.getImageMatrix();
							GridFragment6.this.frame4Matrix.set(imageMatrix);
							GridFragment6.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame4MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixF stores frame 4's placement at finger-down.
						CollageState.matrixF.set(GridFragment6.this.frame4Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 4's pan restarts from matrixF on every MOVE.
							GridFragment6.this.frame4Matrix.set(CollageState.matrixF);
							GridFragment6.this.frame4Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							// For example, a 1200 px wide drawable at scale 0.25 spans 300 px on
							// screen.
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// This clamp keeps frame 4's image from leaving a gap on the
								// right.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame4Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame4Matrix.set(CollageState.matrixF);
							// For example, a start spacing of 80 and a current spacing of 160 give
							// 2. At currentScale 1 the new scale is 2, inside the limits, so the
							// factor is kept.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame4Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// If currentScale were 4, a factor of 3 would give 12, so it is
								// cut to 9.5 / 4 = 2.375.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame4Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 4's snapshot is refreshed at the start of its pinch.
						CollageState.matrixF.set(GridFragment6.this.frame4Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 4 always shows its working matrix after the event.
				view.setImageMatrix(frame4Matrix);
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 5, using frame5Matrix, frame5Gestures and the
		// CollageState.matrixG snapshot.
		this.frame5.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 5 as the frame to drag on a long press.
				touchedFrame = 5;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame5Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Frame 5 switches from CENTER_CROP to MATRIX only once per image
						// placement.
						if (!GridFragment6.this.frame5MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame5.getImageMatrix();
							GridFragment6.this.frame5Matrix.set(imageMatrix);
							GridFragment6.this.frame5.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame5MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixG stores frame 5's placement at finger-down.
						CollageState.matrixG.set(GridFragment6.this.frame5Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Each MOVE restores matrixG before translating, so only the total
							// offset counts.
							GridFragment6.this.frame5Matrix.set(CollageState.matrixG);
							GridFragment6.this.frame5Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							// The image height is scaled the same way as the width, using the y
							// scale entry.
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// For example, with the view 250 wide, imageX -30 and imageWidth
								// 300, a drag of -40 would end at 230. deltaX becomes 250 + 30 -
								// 300 = -20.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame5Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							// Frame 5 ignores a pinch move unless exactly two fingers are down.
							if (event.getPointerCount() != 2) {
								break;
							}
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame5Matrix.set(CollageState.matrixG);
							// For example, a start spacing of 300 and a current spacing of 330
							// give 1.1, a 10% enlargement of the snapshot.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame5Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								// If currentScale were 1, a factor of 0.25 would give 0.25, so it
								// is raised to 0.3 / 1 = 0.3.
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame5Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 5's snapshot is refreshed when the pinch begins.
						CollageState.matrixG.set(GridFragment6.this.frame5Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 5 always shows its working matrix after the event.
				view.setImageMatrix(frame5Matrix);
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 6, using frame6Matrix, frame6Gestures and the
		// CollageState.matrixH snapshot.
		this.frame6.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 6 as the frame to drag on a long press.
				touchedFrame = 6;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame6Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Frame 6 captures its CENTER_CROP matrix the first time it is touched
						// after load or after a drag.
						if (!GridFragment6.this.frame6MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame6.getImageMatrix();
							GridFragment6.this.frame6Matrix.set(imageMatrix);
							GridFragment6.this.frame6.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame6MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixH stores frame 6's placement at finger-down.
						CollageState.matrixH.set(GridFragment6.this.frame6Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 6's pan restarts from matrixH on every MOVE.
							GridFragment6.this.frame6Matrix.set(CollageState.matrixH);
							GridFragment6.this.frame6Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// This is the same right-edge limit as the other frames, computed
								// from frame 6's own width and image size.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame6Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							// The distance comes from pointers 0 and 1 of this event.
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame6Matrix.set(CollageState.matrixH);
							// Dividing by startSpacing ties the zoom to the spacing saved at this
							// pinch's ACTION_POINTER_DOWN.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame6Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								// For example, currentScale 0.6 with factor 0.4 would give 0.24,
								// so the factor becomes 0.3 / 0.6 = 0.5.
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame6Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 6's snapshot is refreshed at the start of its pinch.
						CollageState.matrixH.set(GridFragment6.this.frame6Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Frame 6 pans again only after a new ACTION_DOWN.
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				view.setImageMatrix(frame6Matrix);
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 7, using frame7Matrix, frame7Gestures and the
		// CollageState.matrixI snapshot.
		this.frame7.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 7 as the frame to drag on a long press.
				touchedFrame = 7;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame7Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Frame 7's capture of its crop matrix happens only while
						// frame7MatrixSaved is false.
						if (!GridFragment6.this.frame7MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame7.getImageMatrix();
							GridFragment6.this.frame7Matrix.set(imageMatrix);
							GridFragment6.this.frame7.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame7MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixI stores frame 7's placement at finger-down.
						CollageState.matrixI.set(GridFragment6.this.frame7Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 7's pan restarts from matrixI on every MOVE.
							GridFragment6.this.frame7Matrix.set(CollageState.matrixI);
							GridFragment6.this.frame7Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// For example, with the view 320 wide, imageX 0 and imageWidth
								// 640, a drag of -400 would end at 240. deltaX becomes -320.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame7Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							// Frame 7 ignores a pinch move unless exactly two fingers are down.
							if (event.getPointerCount() != 2) {
								break;
							}
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame7Matrix.set(CollageState.matrixI);
							// For example, a start spacing of 150 and a current spacing of 450
							// give 3.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame7Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// If currentScale were 3.8, a factor of 3 would give 11.4, so it
								// is cut to 9.5 / 3.8 = 2.5.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame7Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 7's snapshot is refreshed at the start of its pinch.
						CollageState.matrixI.set(GridFragment6.this.frame7Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 7 always shows its working matrix after the event.
				view.setImageMatrix(frame7Matrix);
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 8, using frame8Matrix, frame8Gestures and the
		// CollageState.matrixJ snapshot.
		this.frame8.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 8 as the frame to drag on a long press.
				touchedFrame = 8;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame8Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Frame 8 switches to MATRIX scaling on its first touch after load or
						// after a drag.
						if (!GridFragment6.this.frame8MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame8.getImageMatrix();
							GridFragment6.this.frame8Matrix.set(imageMatrix);
							GridFragment6.this.frame8.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame8MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixJ stores frame 8's placement at finger-down.
						CollageState.matrixJ.set(GridFragment6.this.frame8Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 8's pan restarts from matrixJ on every MOVE.
							GridFragment6.this.frame8Matrix.set(CollageState.matrixJ);
							GridFragment6.this.frame8Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// This clamp keeps frame 8's image reaching the view's right side.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame8Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							// The spacing between the two current fingers is compared against
							// startSpacing below.
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame8Matrix.set(CollageState.matrixJ);
							// For example, a start spacing of 90 and a current spacing of 45 give
							// 0.5. At currentScale 2 this lands on 1, inside the limits.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame8Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								// If currentScale were 0.4, a factor of 0.5 would give 0.2, so it
								// is raised to 0.75.
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame8Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 8's snapshot is refreshed at the start of its pinch.
						CollageState.matrixJ.set(GridFragment6.this.frame8Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 8 always shows its working matrix after the event.
				view.setImageMatrix(frame8Matrix);
				if (!res) {res = multiTouchHandled; }
				return res;
			}
		});

		// Touch handling for frame 9, using frame9Matrix, frame9Gestures and the
		// CollageState.matrixK snapshot.
		this.frame9.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Marks frame 9 as the frame to drag on a long press.
				touchedFrame = 9;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = GridFragment6.this.scaleDetector.onTouchEvent(view, event);
				boolean res = scaleDetector.isInProgress();
				if (!res) {
					res = frame9Gestures.onTouchEvent(event);
				}
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						// Frame 9 captures its CENTER_CROP matrix the first time it is touched
						// after load or after a drag.
						if (!GridFragment6.this.frame9MatrixSaved)
						{
							Matrix imageMatrix = GridFragment6.this.frame9.getImageMatrix();
							GridFragment6.this.frame9Matrix.set(imageMatrix);
							GridFragment6.this.frame9.setScaleType(ImageView.ScaleType.MATRIX);
							GridFragment6.this.frame9MatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixK stores frame 9's placement at finger-down.
						CollageState.matrixK.set(GridFragment6.this.frame9Matrix);
						GridFragment6.this.startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (GridFragment6.this.touchMode == 1 && view.getDrawable() != null)
						{
							// Frame 9's pan restarts from matrixK on every MOVE.
							GridFragment6.this.frame9Matrix.set(CollageState.matrixK);
							GridFragment6.this.frame9Matrix.getValues(GridFragment6.this.matrixValues);
							GridFragment6.this.imageX = GridFragment6.this.matrixValues[2];
							GridFragment6.this.imageY = GridFragment6.this.matrixValues[5];
							GridFragment6.this.imageWidth = (GridFragment6.this.matrixValues[0] * view.getDrawable().getIntrinsicWidth());
							GridFragment6.this.imageHeight = (GridFragment6.this.matrixValues[4] * view.getDrawable().getIntrinsicHeight());
							GridFragment6.this.deltaX = (event.getX() - GridFragment6.this.startPoint.x);
							GridFragment6.this.deltaY = (event.getY() - GridFragment6.this.startPoint.y);
							// keep the image covering the whole frame while panning
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX > 0.0F) {
								GridFragment6.this.deltaX = (-GridFragment6.this.imageX);
							}
							if (GridFragment6.this.imageX + GridFragment6.this.deltaX + GridFragment6.this.imageWidth < view.getWidth()) {
								// For example, with the view 200 wide, imageX -50 and imageWidth
								// 260, a drag of -30 would end at 180. deltaX becomes 200 + 50 -
								// 260 = -10.
								GridFragment6.this.deltaX = (view.getWidth() - GridFragment6.this.imageX - GridFragment6.this.imageWidth);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY > 0.0F) {
								GridFragment6.this.deltaY = (-GridFragment6.this.imageY);
							}
							if (GridFragment6.this.imageY + GridFragment6.this.deltaY + GridFragment6.this.imageHeight < view.getHeight()) {
								GridFragment6.this.deltaY = (view.getHeight() - GridFragment6.this.imageY - GridFragment6.this.imageHeight);
							}
							GridFragment6.this.frame9Matrix.postTranslate(GridFragment6.this.deltaX, GridFragment6.this.deltaY);
						}
						else if (GridFragment6.this.touchMode == 2)
						{
							if (event.getPointerCount() != 2) {
								break;
							}
							// Frame 9 uses the same 10 px minimum spacing as the other frames.
							Float distance = GridFragment6.this.pointerDistance(event);
							if (!(distance > 10.0F)) {
								break;
							}
							GridFragment6.this.frame9Matrix.set(CollageState.matrixK);
							// For example, a start spacing of 50 and a current spacing of 100 give
							// 2.
							float scaleFactor = distance / startSpacing;
							float[] zoomerImageCorner = new float[9];
							GridFragment6.this.frame9Matrix.getValues(zoomerImageCorner);
							float currentScale = zoomerImageCorner[Matrix.MSCALE_X];
							float newScale = scaleFactor * currentScale;
							// limit the total zoom to 0.3x .. 9.5x
							if (newScale > 9.5F) {
								// If currentScale were 8, a factor of 2 would give 16, so it is
								// cut to 9.5 / 8 = 1.1875.
								scaleFactor = 9.5f / currentScale;
							} else if (newScale < 0.3F) {
								scaleFactor = 0.3F / currentScale;
							}
							GridFragment6.this.frame9Matrix.postScale(scaleFactor, scaleFactor, GridFragment6.this.midPoint.x, GridFragment6.this.midPoint.y);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						GridFragment6.this.startSpacing = GridFragment6.this.pointerDistance(event);
						// Frame 9's snapshot is refreshed at the start of its pinch.
						CollageState.matrixK.set(GridFragment6.this.frame9Matrix);
						GridFragment6.this.computeMidpoint(GridFragment6.this.midPoint, event);
						touchMode = 2;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pinchStartCoords = null;
						break;
				}
				// Frame 9 always shows its working matrix after the event.
				view.setImageMatrix(frame9Matrix);
				// The multi-touch detector's result is the fallback return value, as in the other
				// eight frames.
				if (!res) {
					res = multiTouchHandled;
				}
				return res;
			}
		});

		// Drop handler on corner view 1. It highlights the corner while a drag hovers over it and,
		// on drop, swaps frame 1's image with the dragged frame's. It returns true for every
		// action, including ACTION_DRAG_STARTED, which keeps the system sending this view the
		// later drag events.
		frame1DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				// The action decides which of the cases below runs. Unknown actions fall through
				// to the default case.
				int action = event.getAction();
				// The highlight drawable is loaded for each event, whatever the action.
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					// Nothing happens at drag start, but the true returned below registers this
					// corner as a drop target for the drag.
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						// v is the corner view itself, so the highlight appears on the corner, not
						// on the frame.
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						// The corner's background is restored as soon as the drag moves off it.
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// swap the images of the dragged frame and this frame
						ImageView targetView = frame1;
						// The local state is the frame passed to startDrag in onLongPress, so the
						// source is one of this grid's frames.
						ImageView sourceView = (ImageView) event.getLocalState();
						// Both drawables are read before either is set, so neither image is lost.
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						// Dropping a frame on its own corner sets each drawable back to itself,
						// leaving the image unchanged.
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						// Drag end also clears any highlight left on the corner, even if the drop
						// happened elsewhere.
						v.setBackgroundDrawable(defaultBackground);
						// ACTION_DRAG_ENDED reaches every listener that accepted the drag. So
						// after any drag, each frame goes back to CENTER_CROP and its pan and zoom
						// are discarded.
						frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Clearing the flag makes frame 1's next ACTION_DOWN capture the new crop
						// matrix before switching to MATRIX again.
						frame1MatrixSaved = false;
						break;
					default:
						break;
				}
				// Returning true also reports a drop as handled to the view that started the drag.
				return true;
			}
		};

		// Drop handler on corner view 2, with the same highlight, swap and reset steps as corner
		// 1. Frame 2 is the drop target here.
		frame2DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 2 receives the dragged image, and the dragged frame receives frame
						// 2's previous image.
						ImageView targetView = frame2;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 2 returns to CENTER_CROP when any drag ends.
						frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame2MatrixSaved = false;
						break;
					default:
						break;
				}
				// Returning true for every action keeps this listener receiving drag events.
				return true;
			}
		};

		// Drop handler on corner view 3, with the same highlight, swap and reset steps. Frame 3 is
		// the drop target.
		frame3DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 3 trades images with the frame named in the drag's local state.
						ImageView targetView = frame3;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 3 returns to CENTER_CROP when any drag ends, and the next touch
						// captures the new crop.
						frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame3MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Drop handler on corner view 4, with the same highlight, swap and reset steps. Frame 4 is
		// the drop target.
		frame4DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 4 trades images with the dragged frame.
						ImageView targetView = frame4;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 4's pan and zoom are dropped at the end of every drag.
						frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame4MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Drop handler on corner view 5, with the same highlight, swap and reset steps. Frame 5 is
		// the drop target.
		frame5DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 5 trades images with the dragged frame.
						ImageView targetView = frame5;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 5 returns to CENTER_CROP when any drag ends.
						frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame5MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Drop handler on corner view 6, with the same highlight, swap and reset steps. Frame 6 is
		// the drop target.
		frame6DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 6 trades images with the dragged frame.
						ImageView targetView = frame6;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 6 returns to CENTER_CROP when any drag ends.
						frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame6MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Drop handler on corner view 7, with the same highlight, swap and reset steps. Frame 7 is
		// the drop target.
		frame7DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 7 trades images with the dragged frame.
						ImageView targetView = frame7;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 7 returns to CENTER_CROP when any drag ends.
						frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame7MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Drop handler on corner view 8, with the same highlight, swap and reset steps. Frame 8 is
		// the drop target.
		frame8DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 8 trades images with the dragged frame.
						ImageView targetView = frame8;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 8 returns to CENTER_CROP when any drag ends.
						frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame8MatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop handler on corner view 9, with the same highlight, swap and reset steps. Frame 9 is
		// the drop target.
		frame9DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable shape1 = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape1);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Frame 9 trades images with the dragged frame.
						ImageView targetView = frame9;
						ImageView sourceView = (ImageView) event.getLocalState();
						Drawable targetD = targetView.getDrawable();
						Drawable sourceD = sourceView.getDrawable();
						sourceView.setImageDrawable(targetD);
						targetView.setImageDrawable(sourceD);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						// Frame 9 returns to CENTER_CROP when any drag ends.
						frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame9MatrixSaved = false;
						break;
					default:
						break;
				}
				// Returning true for every action keeps corner 9 in the drag.
				return true;
			}
		};

		// Each listener must exist before it is attached, which is why these calls come after all
		// nine listeners are created. Corner N gets listener N.
		cornerView1.setOnDragListener(frame1DragListener);
		cornerView2.setOnDragListener(frame2DragListener);
		cornerView3.setOnDragListener(frame3DragListener);
		cornerView4.setOnDragListener(frame4DragListener);
		cornerView5.setOnDragListener(frame5DragListener);
		cornerView6.setOnDragListener(frame6DragListener);
		cornerView7.setOnDragListener(frame7DragListener);
		cornerView8.setOnDragListener(frame8DragListener);
		cornerView9.setOnDragListener(frame9DragListener);
		// The returned view is what the fragment framework places in the container.
		return view;
	}

	/**
	 * Releases the static corner views and drag listeners. Those statics would otherwise keep this
	 * destroyed fragment's views and listeners reachable.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Chained assignment sets all three corner views in each line to null.
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		cornerView7 = cornerView8 = cornerView9 = null;
		// The drag listeners capture this fragment, so clearing them drops the static path to it.
		frame1DragListener = frame2DragListener = frame3DragListener = null;
		frame4DragListener = frame5DragListener = frame6DragListener = null;
		frame7DragListener = frame8DragListener = frame9DragListener = null;
		// System.gc() only asks the runtime to collect; it does not force a collection.
		System.gc();
	}

	/**
	 * Returning false does not stop GestureDetector from scheduling its long-press check on
	 * ACTION_DOWN, so onLongPress still fires.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	/**
	 * Flings are ignored; the touch listeners handle all movement directly.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							final float velocityY)
	{
		return false;
	}

	/**
	 * Starts a drag of the frame that was touched last, but only if that touch had a single
	 * pointer. The frame itself is passed as the drag's local state, which the corner drop
	 * handlers read to find the source of the swap.
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
        View.DragShadowBuilder drag_shadow;
		// lastEvent is always set by a frame listener before that frame's GestureDetector is fed,
		// so it is not null here.
		if ((this.touchedFrame == 1) && (this.lastEvent.getPointerCount() == 1))
		{
			// The clip content is empty. The drop handlers read the source frame from the local
			// state instead.
			ClipData data = ClipData.newPlainText("", "");

            // The shadow is drawn from frame 1's current look, so the user drags a picture of the
            // photo.
            drag_shadow = new View.DragShadowBuilder(this.frame1);

			// Passing frame1 as local state lets the drop handler cast it back to ImageView. The
			// flags are 0.
			frame1.startDrag(data, drag_shadow, this.frame1, 0);
			// The source frame stays visible during the drag; only its shadow follows the finger.
			this.frame1.setVisibility(View.VISIBLE);
			// The long press is then also passed on to frame 1's own onLongPress.
			this.frame1.onLongPress(e);
		}
		else if ((touchedFrame == 2) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(
					frame2);
			// Starts the drag for frame 2, with frame 2 as both shadow source and local state.
			frame2.startDrag(data, shadowbuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		}
		else if ((touchedFrame == 3) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(
					frame3);
			// Starts the drag for frame 3 in the same way.
			frame3.startDrag(data, shadowbuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}
		else if ((touchedFrame == 4) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(frame4);
			// Starts the drag for frame 4 in the same way.
			frame4.startDrag(data, shadowbuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		}
		else if ((touchedFrame == 5) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(frame5);
			// Starts the drag for frame 5 in the same way.
			frame5.startDrag(data, shadowbuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);

		}
		else if ((touchedFrame == 6) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(frame6);
			// Starts the drag for frame 6 in the same way.
			frame6.startDrag(data, shadowbuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);

		}
		else if ((touchedFrame == 7) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(frame7);
			// Starts the drag for frame 7 in the same way.
			frame7.startDrag(data, shadowbuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(e);

		}
		else if ((touchedFrame == 8) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(frame8);
			// Starts the drag for frame 8 in the same way.
			frame8.startDrag(data, shadowbuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(e);

		}
		else if ((touchedFrame == 9) && (this.lastEvent.getPointerCount() == 1))
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(
					frame9);
			// Starts the drag for frame 9. If touchedFrame is outside 1 to 9, no branch matches
			// and nothing starts.
			frame9.startDrag(data, shadowbuilder, frame9, 0);
			frame9.setVisibility(View.VISIBLE);
			frame9.onLongPress(e);

		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Scrolls are ignored; panning is done in the touch listeners from raw MOVE events.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY)
	{
		return false;
	}

	/**
	 * No feedback is shown for a press.
	 */
	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	/**
	 * Taps are not consumed here.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	/**
	 * One step's transform built by PinchTransformListener.onScale: translation, scale factor,
	 * rotation, focus point and scale limits.
	 */
	private class TransformState
	{
		public float translateX;
		public float translateY;
		public float scaleFactor;
		public float rotationAngle;
		public float focusX;
		public float focusY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Receives callbacks from the shared MultiTouchDetector. Each of rotation, translation and
	 * scale can be switched off with its flag.
	 */
	private class PinchTransformListener extends MultiTouchDetector.MultiTouchListener
	{
		private float lastFocusX;
		private float lastFocusY;
		/**
		 * Holds the span vector from the start of the gesture, so that AngleTracker.getAngle can
		 * compare it with the current one.
		 */
		private AngleTracker angleTracker = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;

		/**
		 * These limits are copied into each TransformState. The touch listeners apply their own
		 * 0.3 to 9.5 range to the frame matrices.
		 */
		public float minScale = 0.1F;
		public float maxScale = 10.0F;

		/**
		 * Builds a TransformState from the detector. A disabled component gets the neutral value:
		 * 1 for scale, 0 for rotation and translation.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector)
		{
			TransformState transformState = new TransformState();
			transformState.scaleFactor = (this.scaleEnabled ? detector.getScaleFactor() : 1.0F);
			transformState.rotationAngle = (this.rotateEnabled ? AngleTracker.getAngle(this.angleTracker, detector.getCurrentSpanVector()) : 0.0F);
			// The translation is the focus movement since onScaleBegin. For example, a focus at
			// 140 after starting at 100 gives 40.
			transformState.translateX = (this.translateEnabled ? detector.getFocusX() - this.lastFocusX : 0.0F);
			transformState.translateY = (this.translateEnabled ? detector.getFocusY() - this.lastFocusY : 0.0F);
			transformState.focusX = this.lastFocusX;
			transformState.focusY = this.lastFocusY;
			transformState.minScaleLimit = this.minScale;
			transformState.maxScaleLimit = this.maxScale;
			return false;
		}

		/**
		 * Stores the focus point and span vector at gesture start. onScale measures translation
		 * and rotation against this baseline.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector)
		{
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			// Resets the tracker's reference vector to the current span.
			angleTracker.set(detector.getCurrentSpanVector());
			return true;
		}
	}

	/**
	 * Straight-line distance between pointers 0 and 1. For example, (0, 0) and (30, 40) give 50.
	 * Callers only use it when at least two pointers are down.
	 */
	private float pointerDistance(MotionEvent event)
	{
		// The x difference is kept in a local; the y difference is written out twice in the
		// expression below.
		float x = event.getX(0) - event.getX(1);
		return (float)Math.sqrt(x * x + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point, so no new object is created.
	 * For example, (100, 200) and (300, 400) give (200, 300).
	 */
	private void computeMidpoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}
	/**
	 * Replaces the stored copy of the latest touch with a copy of this event.
	 */
	private void keepLastEvent(MotionEvent event)
	{
		// The previous copy came from MotionEvent.obtain, so it is recycled before it is replaced.
		if (lastEvent != null) lastEvent.recycle();
		// obtain makes a separate copy, which stays valid after the framework reuses the original
		// event.
		lastEvent = MotionEvent.obtain(event);
	}
}
