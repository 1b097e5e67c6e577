/*
 * Shows three photos side by side in a collage cell; each photo can be panned with one finger,
 * pinch-zoomed with two, or long-pressed and dragged onto another frame's corner view to swap
 * images. The photos are read from static CollageState bitmaps when the activity is created, and
 * again after an activity result with request code 1, 2 or 3. All three touch listeners share one
 * set of gesture fields (touchMode, startPoint, midPoint, startSpan, the offsets). Each gesture
 * starts from a matrix snapshot kept in CollageState.matrixC, matrixD or matrixE. The listeners
 * also record activeFrame and lastEvent, which onLongPress reads to decide which frame starts a
 * drag.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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

public class TripleCollageFragment4 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Layout params for the three frames, built in onCreateView with the same
     * CollageState.maxCount margin on all four sides.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null, thirdParams = null;
    /**
     * Static so code outside this fragment can reach them; onDestroy sets them to null.
     */
    public static View.OnDragListener secondDragListener, firstDragListener, thirdDragListener;
    private float translateX, translateY;
    /**
     * Gesture state shared by all three frames: 0 means idle or after one of two fingers lifts, 1
     * means one-finger pan from startPoint, 2 means pinch around midPoint.
     */
    int touchMode = 0;
    float initialOffset = 0.0F;
    /**
     * Screen point of the ACTION_DOWN; every pan move is measured from here, not from the previous
     * move.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN; it is the fixed pivot for the whole
     * pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Live image matrices, one per frame, created in onCreate and applied to the frame after every
     * touch event.
     */
    private Matrix firstMatrix, secondMatrix, thirdMatrix;
    /**
     * Finger distance at ACTION_POINTER_DOWN; the zoom factor on each move is the current distance
     * divided by this.
     */
    float startSpan = 1.0F;
    /**
     * Holds x0, x1, y0, y1 of the two fingers at pinch start; reset to null on ACTION_DOWN and
     * ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float zoomOffset = 0.0F;
    int pendingMessages = 0;
    /**
     * Scratch array for Matrix.getValues during a pan, reused on every move event.
     */
    private float[] matrixData = new float[9];
    /**
     * Translation and scaled size of the image, read from the matrix snapshot on each pan move and
     * used to keep its edges outside the frame.
     */
    float imageOffsetX = 0.0F, imageOffsetY = 0.0F;
    float imageWidth = 0.0F, imageHeight = 0.0F;
    /**
     * True once a frame has switched from CENTER_CROP to MATRIX; a drag end clears it so the next
     * touch captures the new crop again.
     */
    private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved;
    private Drawable defaultBackground;
    private MultiTouchDetector scaleDetector;
    ZoomableRelativeLayout firstFrame,secondFrame,thirdFrame;
    private ImageView firstCorner,secondCorner,thirdCorner;
    private LinearLayout linearLayout;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    /**
     * Copy of the latest touch event on any frame; onLongPress reads its pointer count to allow
     * dragging only with one finger.
     */
    MotionEvent lastEvent;
    /**
     * 0, 1 or 2 for the frame touched last; onLongPress uses it because the shared GestureDetector
     * callbacks do not say which view fired.
     */
    private int activeFrame;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry two pointers; for
     * (0,0) and (30,40) it returns 50.
     */
    private float calculateSpacing(MotionEvent motionEvent) {
        float xDiff = motionEvent.getX(0) - motionEvent.getX(1);
        float yDiff = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double)((xDiff * xDiff) + (yDiff * yDiff)));
    }

    /**
     * Runs after onCreateView, so the frames exist. When a FlagState flag is set, its frame always
     * gets the matching alternate CollageState bitmap. Otherwise the frame gets the regular slot
     * bitmap only if that bitmap is non-null, and stays empty if not.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
    }

    /**
     * Request codes 1, 2 and 3 map to the first, second and third frame. A frame is refreshed only
     * on RESULT_OK when its CollageState slot holds a bitmap, so a cancel or a null slot leaves
     * its current image in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        if (requestCode == 2) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (requestCode == 3) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
    }

    /**
     * The three matrices must exist before any touch arrives, and the framework calls onCreate
     * before onCreateView, which installs the touch listeners.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.firstMatrix = new Matrix();
        this.secondMatrix = new Matrix();
        this.thirdMatrix = new Matrix();

    }

    /**
     * Inflates the three-frame layout and applies the shared background, margins and zoom. It then
     * installs one touch listener per frame for pan, pinch and long-press, and one drag listener
     * per corner view for swapping images.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.triple16_fragment_layout, viewGroup, false);
        this.firstFrame = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_3);
        this.firstCorner = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner);
        this.secondCorner = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner1);
        this.thirdCorner = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner2);
        // Frames start in CENTER_CROP so a new image fills its frame; the first ACTION_DOWN turns
        // that crop into an editable matrix.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);


        linearLayout = inflate.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used as a colour value.
        // setBackground only exists from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        this.firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        this.firstFrame.setLayoutParams(firstParams);
        this.secondFrame.setLayoutParams(secondParams);
        this.thirdFrame.setLayoutParams(thirdParams);

        LinearLayout zoomthat = inflate.findViewById(R.id.zoming);
        // Scales the whole container by HomeActivity.zoomScale; touch coordinates are delivered in
        // each frame's own unscaled space.
        zoomthat.setScaleX(HomeActivity.zoomScale);
        zoomthat.setScaleY(HomeActivity.zoomScale);

        // One multi-touch detector is shared by all frames. Each frame has its own
        // GestureDetector, all reporting to this fragment's callbacks.
        scaleDetector = new MultiTouchDetector(new TouchScaleListener());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);

        // Pan and pinch handler for the first frame. The second and third frames' handlers are the
        // same apart from their matrix, snapshot, flag and index.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Recorded before anything else so a long press fired from inside the gesture
                // detector below sees the right frame.
                activeFrame = 0;
                ImageView imageView = (ImageView) view;
                // The previous copy is recycled before a new one is obtained, so only one stored
                // event is held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                // The gesture detector gets the event only while no multi-touch scale is in
                // progress, so a pinch cannot also trigger a long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean detectDown = scaleDetector.isInProgress();
                if (!detectDown) {
                    detectDown = firstGestureDetector.onTouchEvent(motionEvent);
                }

                // Touching a frame deselects the text or sticker being edited when the text or
                // sticker mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                    // Starts a pan. The first touch after setup or after a drag copies the matrix
                    // CENTER_CROP produced and switches to MATRIX, so the image does not jump. The
                    // current matrix is then saved as the snapshot that every move rebuilds from.
                    case MotionEvent.ACTION_DOWN:

                        if (!firstMatrixSaved) {
                            Matrix imageMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(imageMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    // Starts a pinch. It stores the finger distance, refreshes the snapshot, and
                    // fixes the pivot at the midpoint between the fingers.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = calculateSpacing(motionEvent);
                        CollageState.matrixC.set(firstMatrix);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    // Each move resets the matrix to the snapshot and applies the total change
                    // since the gesture began, so changes never pile up from one event to the
                    // next.
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixData);
                            imageOffsetX = matrixData[Matrix.MTRANS_X];
                            imageOffsetY = matrixData[Matrix.MTRANS_Y];
                            imageWidth = matrixData[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixData[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - startPoint.x;
                            translateY = motionEvent.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0.0F) {
                                translateX = -imageOffsetX;
                            }

                            if (imageOffsetX + translateX + imageWidth < (float) imageView.getWidth()) {
                                translateX = (float) imageView.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + translateY > 0.0F) {
                                translateY = -imageOffsetY;
                            }

                            if (imageOffsetY + translateY + imageHeight < (float) imageView.getHeight()) {
                                translateY = (float) imageView.getHeight() - imageOffsetY - imageHeight;
                            }

                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float spacing = calculateSpacing(motionEvent);
                                if (spacing > 10.0F) {
                                    firstMatrix.set(CollageState.matrixC);
                                    // Example: snapshot scale 4 and spacing three times startSpan
                                    // gives factor 3 and scale 12. That is over the limit, so the
                                    // factor becomes 9.5/4 = 2.375 and the result is exactly 9.5.
                                    // A startSpan of 0 gives an infinite factor, which the same
                                    // check clamps to 9.5.
                                    float scaleFactor = spacing / startSpan;
                                    float[] data = new float[9];
                                    firstMatrix.getValues(data);
                                    // data[0] is the x scale (MSCALE_X); the y scale is assumed to
                                    // match because only uniform scaling is ever applied.
                                    float scale = data[0];
                                    // limit the resulting zoom to 0.7..9.5
                                    if (scale * scaleFactor > 9.5F) {
                                        scaleFactor = 9.5F / scale;
                                    } else if (scale * scaleFactor < 0.7F) {
                                        scaleFactor = 0.7F / scale;
                                    }

                                    firstMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                                }
                            }
                        }
                }
                // Applied on every event, including DOWN and POINTER_UP, where the matrix is just
                // the unchanged current one.
                imageView.setImageMatrix(firstMatrix);
                // Reports the gesture detector's result when it handled the event, otherwise the
                // multi-touch detector's result.
                return (!detectDown) ? multiTouchHandled : detectDown;
            }
        });

        // Second frame: same flow as the first, using secondMatrix, CollageState.matrixD,
        // secondMatrixSaved and activeFrame 1.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 1;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean detectDown = scaleDetector.isInProgress();
                if (!detectDown) {
                    detectDown = secondGestureDetector.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        if (!secondMatrixSaved) {
                            Matrix imageMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(imageMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        // Marks this frame as the selected grid cell in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = calculateSpacing(motionEvent);
                        CollageState.matrixD.set(secondMatrix);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixData);
                            imageOffsetX = matrixData[Matrix.MTRANS_X];
                            imageOffsetY = matrixData[Matrix.MTRANS_Y];
                            imageWidth = matrixData[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixData[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - startPoint.x;
                            translateY = motionEvent.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0.0F) {
                                translateX = -imageOffsetX;
                            }

                            if (imageOffsetX + translateX + imageWidth < (float) imageView.getWidth()) {
                                translateX = (float) imageView.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + translateY > 0.0F) {
                                translateY = -imageOffsetY;
                            }

                            if (imageOffsetY + translateY + imageHeight < (float) imageView.getHeight()) {
                                translateY = (float) imageView.getHeight() - imageOffsetY - imageHeight;
                            }

                            // The clamped offset keeps the image edges on or outside the frame's
                            // edges, as in the first frame.
                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float spacing = calculateSpacing(motionEvent);
                                if (spacing > 10.0F) {
                                    secondMatrix.set(CollageState.matrixD);
                                    float scaleFactor = spacing / startSpan;
                                    float[] data = new float[9];
                                    secondMatrix.getValues(data);
                                    float scale = data[0];
                                    if (scale * scaleFactor > 9.5F) {
                                        scaleFactor = 9.5F / scale;
                                    } else if (scale * scaleFactor < 0.7F) {
                                        scaleFactor = 0.7F / scale;
                                    }

                                    secondMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                                }
                            }
                        }
                }
                imageView.setImageMatrix(secondMatrix);
                return (!detectDown) ? multiTouchHandled : detectDown;
            }
        });
        // Third frame: same flow as the first, using thirdMatrix, CollageState.matrixE,
        // thirdMatrixSaved and activeFrame 2.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 2;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean detectDown = scaleDetector.isInProgress();
                if (!detectDown) {
                    detectDown = thirdGestureDetector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            Matrix imageMatrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(imageMatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        // Writes the selected cell index to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = calculateSpacing(motionEvent);
                        CollageState.matrixE.set(thirdMatrix);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixData);
                            imageOffsetX = matrixData[Matrix.MTRANS_X];
                            imageOffsetY = matrixData[Matrix.MTRANS_Y];
                            imageWidth = matrixData[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixData[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - startPoint.x;
                            translateY = motionEvent.getY() - startPoint.y;

                            if (imageOffsetX + translateX > 0.0F) {
                                translateX = -imageOffsetX;
                            }

                            if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
                                translateX = imageView.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + translateY > 0.0F) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
                                translateY = imageView.getHeight() - imageOffsetY - imageHeight;
                            }
                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float spacing = calculateSpacing(motionEvent);
                                if (spacing > 10.0F) {
                                    thirdMatrix.set(CollageState.matrixE);
                                    float scaleFactor = spacing / startSpan;
                                    float[] data = new float[9];
                                    thirdMatrix.getValues(data);
                                    float scale = data[0];
                                    if (scale * scaleFactor > 9.5F) {
                                        scaleFactor = 9.5F / scale;
                                    } else if (scale * scaleFactor < 0.7F) {
                                        scaleFactor = 0.7F / scale;
                                    }

                                    // Scales around the pinch-start midpoint, so the point under
                                    // the fingers stays fixed while zooming.
                                    thirdMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                                }
                            }
                        }
                }
                imageView.setImageMatrix(thirdMatrix);
                return (!detectDown) ? multiTouchHandled : detectDown;
            }
        });

        // Attached to the first corner view. It highlights the corner while a drag is over it and
        // swaps images on drop. When any drag ends, it resets the first frame to CENTER_CROP and
        // clears its saved flag, so the next touch re-captures the crop.
        firstDragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                // The highlight drawable is loaded again on every drag event, whatever its action.
                Drawable enterShape = TripleCollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView imageView = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress, so the
                        // cast holds for drags started there. The two frames swap drawables;
                        // matrices are not swapped, since every frame returns to CENTER_CROP on
                        // drag end.
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable holder = imageView.getDrawable();
                        Drawable replacement = dragged.getDrawable();
                        dragged.setImageDrawable(holder);
                        imageView.setImageDrawable(replacement);
                        break;

                    default:
                        break;
                }
                // Returning true for every action keeps this listener receiving later events,
                // including DROP and ENDED.
                return true;
            }
        };

        // Same as the first drag listener, but drops land on the second frame and drag end resets
        // the second frame.
        secondDragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                Drawable enterShape = TripleCollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;


                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView imageView = secondFrame;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable holder = imageView.getDrawable();
                        Drawable replacement = dragged.getDrawable();
                        dragged.setImageDrawable(holder);
                        imageView.setImageDrawable(replacement);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same as the first drag listener, but drops land on the third frame and drag end resets
        // the third frame.
        thirdDragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                Drawable enterShape = TripleCollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView imageView = thirdFrame;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable holder = imageView.getDrawable();
                        Drawable replacement = dragged.getDrawable();
                        dragged.setImageDrawable(holder);
                        imageView.setImageDrawable(replacement);
                        break;

                    default:
                        break;
                }
                return true;
            }
        };

        // Drops are handled by the small corner views, not the frames, so a frame's own touch
        // handling is unaffected.
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);
        thirdCorner.setOnDragListener(thirdDragListener);
        return inflate;
    }

    public void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep these inner listeners, and through them this
        // fragment and its views, reachable after destroy.
        secondDragListener = firstDragListener = thirdDragListener = null;
        System.gc();
    }

    /**
     * All GestureDetector callbacks except onLongPress return false or do nothing; the detector is
     * used only for its long-press timing.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag from the frame touched last, only if that touch had a single pointer. The
     * frame itself is the drag's local state, which the corner listeners read on drop. lastEvent
     * is set on every touch before the gesture detector can fire this.
     */
    public void onLongPress(MotionEvent motionEvent) {
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder builder = new View.DragShadowBuilder(this.secondFrame);
            this.secondFrame.startDrag(data, builder, this.secondFrame, 0);
            this.secondFrame.setVisibility(View.VISIBLE);
            this.secondFrame.onLongPress(motionEvent);
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder builder = new View.DragShadowBuilder(this.firstFrame);
            this.firstFrame.startDrag(data, builder, this.firstFrame, 0);
            this.firstFrame.setVisibility(View.VISIBLE);
            this.firstFrame.onLongPress(motionEvent);
        } else if (activeFrame == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder builder = new View.DragShadowBuilder(this.thirdFrame);
            this.thirdFrame.startDrag(data, builder, this.thirdFrame, 0);
            this.thirdFrame.setVisibility(View.VISIBLE);
            this.thirdFrame.onLongPress(motionEvent);
        }
    }
    public void onPause() {
        super.onPause();
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * One scale step: scale factor, rotation, translation, pivot, and the allowed scale range.
     */
    private class ScaleInfo {
        public float minimumScale;
        public float maximumScale;
        public float rotationAngle;
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float pivotX;
        public float pivotY;
    }

    /**
     * Listener for the shared multi-touch detector. It records the focus point and span vector
     * when a scale begins, and onScale measures changes against those starting values.
     */
    private class TouchScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float startFocusX;
        private float startFocusY;
        private AngleTracker startVector = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1F;
        public float maxScale = 10.0F;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            this.startFocusX = multiTouchDetector.getFocusX();
            this.startFocusY = multiTouchDetector.getFocusY();
            this.startVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            TripleCollageFragment4.ScaleInfo scaleInfo = new TripleCollageFragment4.ScaleInfo();
            scaleInfo.scaleFactor = this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0F;
            scaleInfo.rotationAngle = this.rotateEnabled ? AngleTracker.getAngle(this.startVector, multiTouchDetector.getCurrentSpanVector()) : 0.0F;
            scaleInfo.translateX = this.translateEnabled ? multiTouchDetector.getFocusX() - this.startFocusX : 0.0F;
            float deltaY = this.translateEnabled ? multiTouchDetector.getFocusY() - this.startFocusY : 0.0F;
            scaleInfo.translateY = deltaY;
            scaleInfo.pivotX = this.startFocusX;
            scaleInfo.pivotY = this.startFocusY;
            scaleInfo.minimumScale = this.minScale;
            scaleInfo.maximumScale = this.maxScale;
            return false;
        }
    }


    /**
     * Writes the average of pointers 0 and 1 into pointF; fingers at (100,200) and (300,400) give
     * (200,300).
     */
    private void calculateMidPoint(PointF pointF, MotionEvent motionEvent) {

        float midX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0F;
        float midY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0F;
        pointF.set(midX, midY);
    }
}
