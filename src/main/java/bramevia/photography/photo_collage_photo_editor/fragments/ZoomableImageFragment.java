package bramevia.photography.photo_collage_photo_editor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

/**
 * Fragment that shows the bitmap from CollageState.bitmapSlotA in a ZoomableRelativeLayout and
 * lets the user drag it and pinch-scale it inside its frame.
 */
public class ZoomableImageFragment extends Fragment {

    ZoomableRelativeLayout zoomView;

    // Translation of the current drag, clamped so the image does not leave the view
    private float deltaX;
    private float deltaY;
    
    RelativeLayout.LayoutParams layoutParams = null;
    Bitmap bitmap=null;
    
    // Convenience variable for holding matrix values
    private float[] matrixValues  = new float[9];
    
    // Boundaries for scaling transformations
    float imageOffsetX=0 , imageOffsetY=0;
    float imageWidth=0, imageHeight=0;
    
    // Working matrix applied to the ImageView. Each move event starts again
    // from the matrix stored when the gesture began and adds the latest
    // translation or scale to it.
    private Matrix savedMatrix = new Matrix();

    // Variables for tracking transformation events
    int touchMode     = 0;
    float spacing     = 0;
    PointF startPoint = new PointF();
    PointF midPoint   = new PointF();
    float oldDistance = 1f;


    // Pointer coordinates captured when the second finger goes down:
    // [0]: first x, [1]: second x, [2]: first y, [3]: second y
    float[] lastPointerCoords =null;

    float scaleBase       = 0;

    // Set once the initial image matrix has been copied and the scale type
    // switched to MATRIX, so this only happens on the first touch.
    private boolean matrixSaved;

    /**
     * Determines the spacing between the first two fingers of a pinch zoom
     * event. Where a pinch zoom event has more than 2 fingers involved, only
     * the first two fingers detected are used to calculate change.
     */
    private float getFingerSpacing(MotionEvent event) {
        // Reads pointer index 1, so the event must carry at least two pointers. Both callers
        // guarantee this: POINTER_DOWN, and MOVE with a pointer count of 2.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Computes the pivot point used for pinch scaling from the first two
     * pointers of the event.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // With no bitmap in slot A, the view keeps whatever the layout gave it.
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The image is reloaded only for request code 1 with RESULT_OK. Any other result leaves
        // the current image in place.
        if(requestCode==1){

            if(resultCode== Activity.RESULT_OK){

                if(CollageState.bitmapSlotA != null){
                    zoomView.setImageBitmap(CollageState.bitmapSlotA);
                }


            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.single_eight_frag,
                container, false);

        zoomView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);

        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout containerLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        if (CollageState.bitmapSlotX == null){
            containerLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16, so older devices take the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                containerLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                containerLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


         layoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
         layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);

        LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.zoming);

        lay.setScaleX(HomeActivity.zoomScale);
        lay.setScaleY(HomeActivity.zoomScale);



        // Handle drag and pinch-zoom of the image
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                ImageView view1 = (ImageView) view;
                // Touching the image ends any text or sticker edit that is running in mode 3.
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer!=null){
                        TextActivity.homeContainer.deselect();
                    }
                }
                if(StickersAct.stickerMode == 3){
                    if(StickersAct.stickerEditor!= null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the matrix computed by CENTER_CROP is copied before
                        // switching to MATRIX, so the image does not jump.
                        if (!matrixSaved){
                            Matrix current = zoomView.getImageMatrix();
                            savedMatrix.set(current);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved = true;
                        }
                        HomeActivity.gridIndex =1;
                        // matrixC holds the matrix at gesture start. Every MOVE rebuilds from it,
                        // so deltas measured from startPoint are totals, not increments.
                        CollageState.matrixC.set(savedMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;

                    // Set when a second point touches the screen, while one is already active
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDistance = getFingerSpacing(event);
                        CollageState.matrixC.set(savedMatrix);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;

                    // Set when a secondary pointer leaves the screen
                    case MotionEvent.ACTION_POINTER_UP:
                        // The remaining finger does not drag until a new ACTION_DOWN. That DOWN
                        // copies savedMatrix into matrixC, which keeps the pinch result.
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view1.getDrawable() != null) {

                            // Translation event captured.
                            savedMatrix.set(CollageState.matrixC);

                            savedMatrix.getValues(matrixValues);

                            // Example: scale 2 on a 500 px wide drawable gives an imageWidth of
                            // 1000.
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight());
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Ensure that the user's image is not translated off screen past
                            // the bounds of the content view.
                            if (imageOffsetX + deltaX > 0) {
                                deltaX = -imageOffsetX;
                            }
                            if ((imageOffsetX + deltaX) + imageWidth < view1.getWidth()) {
                                deltaX = (view1.getWidth() - imageOffsetX) - imageWidth;
                            }
                            if (imageOffsetY + deltaY > 0) {
                                deltaY = -imageOffsetY;
                            }
                            if ((imageOffsetY + deltaY) + imageHeight < view1.getHeight()) {
                                deltaY = (view1.getHeight() - imageOffsetY) - imageHeight;
                            }
                            savedMatrix.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Resizing event detected
                            float newDistance = getFingerSpacing(event);

                            // Only perform resize opertion if the new distance movement
                            // is greater than 10 units (any less and it could be an
                            // accidental pinch).
                            if (newDistance > 10f) {
                                savedMatrix.set(CollageState.matrixC);
                                // The factor is relative to the spacing at POINTER_DOWN and is
                                // applied to matrixC, so it is the total scale for this pinch.
                                // Example: 200 px to 300 px gives 1.5. If oldDistance is 0 the
                                // factor is Infinity, and the upper clamp caps it.
                                float tScale = newDistance/oldDistance;
                                float[] value = new float[9];
                                savedMatrix.getValues(value);

                                // Manage minimum and maximum resize events.
                                if ((tScale * value[Matrix.MSCALE_X]) > 9.5f) {
                                    tScale = 9.5f / value[Matrix.MSCALE_X];
                                }
                                if ((tScale * value[Matrix.MSCALE_X]) < 0.7f) {
                                    tScale = 0.7f / value[Matrix.MSCALE_X];
                                }
                                savedMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                }
                // Applied on every event, including DOWN and UP. With touchMode 0 it re-applies
                // the unchanged matrix.
                view1.setImageMatrix(savedMatrix);
                // Returning true claims the gesture, so the listener keeps receiving MOVE and
                // pointer events after DOWN.
                return true;
            }
        });



        // Return root view
        return rootView;
    }

    

     

     @Override
     public void onDestroy() {
        super.onDestroy();
         System.gc();
     }
     

     @Override
     public void onPause() {
         super.onPause();
     }  
    
     
}
