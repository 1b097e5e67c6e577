/*
 * Runs a five-frame collage screen: each frame shows a CollageState bitmap that the user can pan
 * and pinch-zoom, and long-pressing a frame and dropping it on another frame's corner image swaps
 * their pictures. A text view opens a dialog that edits its text, font and colour. onCreateView
 * wires all views and listeners before onActivityCreated and onActivityResult load bitmaps. Each
 * frame keeps its own Matrix plus a CollageState snapshot taken at gesture start, and every move
 * rebuilds from that snapshot. The five frames share the gesture scratch fields, and touchTarget
 * with lastEvent tells onLongPress which frame to drag. Dialog edits reach mainText only through
 * the OK button.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * This fragment is the OnGestureListener for all five GestureDetectors, so its callbacks cannot
 * tell frames apart by themselves. They rely on touchTarget, which each frame's touch listener
 * writes before feeding the detector.
 */
public class TextEditFragment extends Fragment implements android.view.GestureDetector.OnGestureListener {
    /**
     * The five image frames, looked up in onCreateView. The touch and drag code casts them to
     * ImageView, and they start in CENTER_CROP until the first touch switches each one to MATRIX.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;

    Typeface typeface;
    /**
     * Layout parameters for the five frames, each filling its parent and given equal margins in
     * onCreateView before being applied to the matching frame.
     */
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    RelativeLayout.LayoutParams fourthParams = null;
    RelativeLayout.LayoutParams fifthParams = null;

    /**
     * Corner images that act as drop targets. Each one carries the drag listener tied to the frame
     * with the same ordinal, so dropping on cornerImage3 swaps with thirdFrame.
     */
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    private ImageView cornerImage3;
    private ImageView cornerImage4;
    private ImageView cornerImage5;
    /**
     * Index 0 to 4 of the frame touched most recently. Each touch listener writes it before
     * passing the event on, and onLongPress reads it to choose which frame starts a drag.
     */
    private int touchTarget;
    /**
     * False until a frame's first ACTION_DOWN copies its CENTER_CROP image matrix and switches it
     * to MATRIX. ACTION_DRAG_ENDED sets it back to false so the next touch captures the matrix
     * again.
     */
    private boolean firstMatrixSet;
    private boolean secondMatrixSet;
    private boolean thirdMatrixSet;
    private boolean fourthMatrixSet;
    private boolean fifthMatrixSet;
    /**
     * Pan offset since ACTION_DOWN, after clamping so the scaled image keeps covering the frame.
     * All frames share it, and it is recomputed on every move.
     */
    private float dragDx;
    private float dragDy;
    private LinearLayout container;
    /**
     * Background put back on a corner image when a drag leaves it or ends. It replaces the
     * drop-target highlight set on ACTION_DRAG_ENTERED.
     */
    private Drawable dropBackground;
    /**
     * Private copy of the latest touch event on any frame. onLongPress reads its pointer count so
     * that a drag starts only from a single-finger press.
     */
    MotionEvent lastEvent;
    /**
     * One multi-touch detector shared by all five frames. Each touch listener passes its own view
     * along with the event.
     */
    private MultiTouchDetector scaleDetector;

    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private GestureDetector fourthGestureDetector;
    private GestureDetector fifthGestureDetector;

    /**
     * Scratch array for Matrix.getValues during a pan. It is indexed with the Matrix.MTRANS_* and
     * MSCALE_* constants.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen size of the current frame's image, taken from the gesture-start
     * snapshot. The pan clamp uses them to keep the image edges outside the frame.
     */
    float offsetX = 0f;
    float offsetY = 0f;
    float scaledWidth = 0f;
    float scaledHeight = 0f;

    /**
     * Gesture state shared by all frames: 0 means idle, 1 means a one-finger pan from ACTION_DOWN,
     * and 2 means a two-finger pinch from ACTION_POINTER_DOWN. ACTION_POINTER_UP resets it to 0,
     * so the finger left on screen does not pan until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float lastSpacing = 0f;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing recorded at ACTION_POINTER_DOWN and used as the divisor for the pinch scale
     * ratio. It starts at 1, so it is non-zero before the first pinch sets it.
     */
    float startDistance = 1f;
    /**
     * Both pointers' coordinates at pinch start, stored as x0, x1, y0, y1. It is cleared to null
     * on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] startPointers = null;
    float baseScale = 0f;
    /**
     * Live image matrices, one per frame, applied with setImageMatrix after every touch event on
     * that frame.
     */
    private Matrix firstMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix thirdMatrix = new Matrix();
    private Matrix fourthMatrix = new Matrix();
    private Matrix fifthMatrix = new Matrix();

    /**
     * Drop listeners for the five corner images. They are public static, created in onCreateView,
     * and set to null in onDestroy. While set, they hold this fragment's frames through their
     * captured references.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;





    /**
     * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give
     * sqrt(900+1600) = 50. The event must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into point; for example, (100,50) and (300,150) give
     * (200,100). It reuses the caller's PointF instead of allocating one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x/2, y/2);
    }

    /**
     * Recycles the previous copy before taking a new one, so only one private copy is held at a
     * time. The copy is needed because the framework may reuse the event object after the listener
     * returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * A new dialog is built on every showTextDialog call and dismissed by the OK button or the
     * colour button.
     */
    private Dialog textDialog;

    /**
     * Static, so the chosen colour is shared by every instance and survives across dialogs. It
     * defaults to white, the colour picker updates it, and only the OK button applies it to
     * mainText.
     */
    static int textColor = Color.WHITE;

    /**
     * Dialog preview that mirrors the typed text, the chosen font and the current colour.
     */
    private TextView previewView;

    private ColorPickerSeekBar colorPicker;

    /**
     * Animations loaded by the mainText click handler and by showTextDialog.
     */
    Animation doneAnimation;
    Animation layoutUpAnimation;
    Animation layoutDownAnimation;
    Animation stickersUpAnimation;


    /**
     * Builds and shows the text dialog. mainText must already be set and gridLabels must hold the
     * font labels, because the font grid adapter is built from that array. Typing and font taps
     * change only the preview; the OK button copies the text, the font for fontIndex and textColor
     * to mainText.
     */
    void showTextDialog(){

        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        // Makes the global layout listener below highlight the first font cell once for this
        // dialog.
        firstLayout=true;

        // Every dialog starts on font 1, whatever font mainText shows, and the grid highlight
        // likewise returns to cell 0.
        fontIndex=1;


        textDialog=null;

        // Created with the DialogSlideAnim style and without a title bar, then anchored to the top
        // with a transparent window background.
        textDialog = new Dialog(TextEditFragment.this.getActivity(),R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) TextEditFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(dialogView);
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textDialog.setCancelable(true);

        final EditText input = (EditText)textDialog.findViewById(R.id.text_enter);
        // Focuses the input and asks for the soft keyboard; the click handler also calls
        // toggleKeyboard right after this method returns.
        input.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) TextEditFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

        previewView = (TextView)textDialog.findViewById(R.id.preview);

        // Seeds the preview and input from mainText, with the cursor at the end of the text. The
        // typeface copied here is replaced just below, because fontIndex was reset to 1.
        previewView.setText(mainText.getText().toString());
        previewView.setTextColor(mainText.getTextColors());
        previewView.setTypeface(mainText.getTypeface());
        input.setText(mainText.getText().toString());
        input.setSelection(input.getText().length());


        // fontIndex was set to 1 a few lines above, so this branch runs on every call and the
        // preview opens in fonts/font1.ttf.
        if(fontIndex==1){

            typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
            previewView.setTypeface(typeface);
        }


        // Every colour change, including ones not made by the user, updates textColor and
        // recolours the preview. mainText stays unchanged until OK.
        colorPicker = (ColorPickerSeekBar)textDialog.findViewById(R.id.picker123);
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                textColor=color;


                previewView.setTextColor(textColor);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Mirrors the input into the preview on every edit and reapplies the font for the current
        // fontIndex. Each branch loads a new Typeface from assets on every keystroke.
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                previewView.setText("");
                previewView.setText(input.getText().toString());


                if(fontIndex==1){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }


                else if(fontIndex==2){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }

                else if(fontIndex==3){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }

                else if(fontIndex==4){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }

                else if(fontIndex==5){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }
                else if(fontIndex==6){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }
                else if(fontIndex==7){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }
                else if(fontIndex==8){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                }



                else{
                    previewView.setTextColor(textColor);
                }





            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // This local variable hides the colorPicker field for the rest of the method. The button
        // only dismisses the dialog, so mainText keeps its old text, font and colour.
        ImageButton colorPicker = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        colorPicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textDialog.dismiss();

            }
        });

        // The font grid shows one cell per gridLabels entry, and each cell renders its label in
        // the font that cell selects.
        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        gridView.setAdapter(new FontAdapter(TextEditFragment.this.getActivity(), R.layout.custom_spinner, gridLabels));
        gridView.setSelected(true);

        // Global layout callbacks can fire many times. The firstLayout guard makes the first cell
        // highlight happen only once per dialog, and at least one cell must be laid out when it
        // does.
        gridView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {

                                if (firstLayout) {

                                    selectedGrid = 0;

                                    gridView.getChildAt(0).setBackgroundColor(
                                            getResources().getColor(
                                                    R.color.DeepSkyBlue));

                                    firstLayout = false;
                                }

                            }
                        });
        // Tapping a cell removes the old highlight, highlights the tapped cell, and sets both the
        // preview font and fontIndex.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Converts the stored adapter position into a child index among the visible cells.
                // For example, selectedGrid 5 with first visible position 2 gives child 3. The
                // result is null when the old cell is scrolled out of view, which the check below
                // skips.
                View oldCell = gridView.getChildAt(TextEditFragment.this.selectedGrid - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));

                TextEditFragment.this.selectedGrid = position;

                // The tapped cell is visible, so its child index is valid here.
                gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));


                // Positions 0 to 7 map to fontIndex 1 to 8 and to fonts/font1.ttf through
                // fonts/font8.ttf. For example, position 3 loads fonts/font4.ttf and sets
                // fontIndex 4.
                if (position==0) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=1;

                }

                else if (position==1) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=2;

                }

                else if (position==2) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=3;

                }

                else if (position==3) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=4;

                }

                else if (position==4) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=5;

                }

                else if (position==5) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=6;

                }
                else if (position==6) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=7;

                }
                else if (position==7) {

                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(typeface);

                    fontIndex=8;

                }


                // Reapplies the current colour after the typeface change and forces a redraw of
                // the preview.
                previewView.setTextColor(textColor);
                previewView.invalidate();


            }
        });


        // Loads the typeface again from fontIndex instead of trusting the typeface field.
        // FontAdapter.createFontView also writes that field, so it may hold the font of the last
        // grid cell drawn rather than the one selected.
        ImageButton ok = (ImageButton)textDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(fontIndex==1){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
                }


                else if(fontIndex==2){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font2.ttf");

                }

                else if(fontIndex==3){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font3.ttf");

                }
                else if(fontIndex==4){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font4.ttf");

                }
                else if(fontIndex==5){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font5.ttf");

                }
                else if(fontIndex==6){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font6.ttf");

                }
                else if(fontIndex==7){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font7.ttf");

                }
                else if(fontIndex==8){
                    typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font8.ttf");

                }


                // Copies the input text, the font loaded above and textColor to mainText, then
                // closes the dialog.
                mainText.setText(input.getText());
                mainText.setTypeface(typeface);
                mainText.setTextColor(textColor);



                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    /**
     * Toggles the soft keyboard. It is shown with SHOW_FORCED when hidden, and hidden only if it
     * was shown implicitly.
     */
    public void toggleKeyboard(){
        ((InputMethodManager) TextEditFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Font choice from 1 to 8, set by grid taps and reset to 1 when each dialog opens.
     */
    private int fontIndex=1;

    private boolean firstLayout = true;
    /**
     * Adapter position of the highlighted font cell, used to clear its highlight on the next tap.
     */
    public int selectedGrid = 0;
    TextView mainText;

    /**
     * Labels for the eight font cells. The mainText click handler fills this before opening the
     * dialog, and it stays null until then.
     */
    String[] gridLabels;

    /**
     * Runs after onCreateView, so the frames exist. When a frame's FlagState flag is set, its
     * alternate CollageState bitmap is applied without a null check. Otherwise the primary bitmap
     * is applied only if non-null, and a frame with neither keeps whatever image its layout gave
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }


        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }


        if (FlagState.flagD) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }


        if (FlagState.flagE) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }

    }

    /**
     * Request codes 1 to 5 select frames one to five. A result updates its frame only when it is
     * RESULT_OK and the matching CollageState bitmap is non-null. Returning early on null exits
     * the whole method, but the codes exclude each other, so no later block could have matched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA == null) {
                    return;
                }
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }

        }


        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower == null) {
                    return;
                }
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }

        }

        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC == null) {
                    return;
                }
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }

        }


        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD == null) {
                    return;
                }
                fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }

        }

        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE == null) {
                    return;
                }
                fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    /**
     * Inflates the five-frame layout and sets up each frame's scale type, layout params and touch
     * listener. It also sets up the container background, mainText with its click handler, the
     * zoom scale, and the corner drop listeners. It must run before onActivityCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.five18_fragment_layout, container, false);


        firstFrame = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_5);

        // CENTER_CROP is the starting mode, so the first ACTION_DOWN on each frame can capture the
        // crop matrix before switching to MATRIX.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerImage1 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner4);

        this.container = (LinearLayout) view.findViewById(R.id.linny);

        // Without a background bitmap, the container is filled with CollageState.selectedIndex
        // used as a colour. View.setBackground exists only from API 16 (JELLY_BEAN), so older
        // versions use setBackgroundDrawable with the same drawable.
        if (CollageState.bitmapSlotX == null) {
           this.container
                    .setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                this.container.setBackgroundDrawable(
                        new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                this.container.setBackground(
                        new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // FILL_PARENT and MATCH_PARENT share the value -1, so each frame fills its parent minus
        // the margins set below.
        firstParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        secondParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        fourthParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        fifthParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);


        // CollageState.maxCount is used as the margin on all four sides of every frame, so all
        // five frames get equal gaps.
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fourthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fifthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        // mainText starts in fonts/font1.ttf. This local typeface hides the field, so the typeface
        // field is not changed here.
        mainText = (TextView)view.findViewById(R.id.textview3_1);

        Typeface typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
        mainText.setTypeface(typeface);


        // Each tap fills eight labels, matching the eight fonts, before showTextDialog builds the
        // grid adapter from them. The keyboard is toggled after the dialog is shown.
        mainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gridLabels = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};


                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();
            }

        });

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);
        fourthFrame.setLayoutParams(fourthParams);
        fifthFrame.setLayoutParams(fifthParams);



        // Scales the frame container uniformly by HomeActivity.zoomScale. setScaleX and setScaleY
        // scale around the view's pivot, which is its centre unless set otherwise.
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.zoming);

        parent.setScaleX(HomeActivity.zoomScale);
        parent.setScaleY(HomeActivity.zoomScale);


        // One multi-touch detector serves all frames, while each frame gets its own
        // GestureDetector, all reporting to this fragment.
        scaleDetector = new MultiTouchDetector(new ScaleGestureListener());

        firstGestureDetector = new GestureDetector(TextEditFragment.this);

        secondGestureDetector = new GestureDetector(TextEditFragment.this);
        thirdGestureDetector = new GestureDetector(TextEditFragment.this);
        fourthGestureDetector = new GestureDetector(TextEditFragment.this);
        fifthGestureDetector = new GestureDetector(TextEditFragment.this);


        // Per-frame touch flow: record touchTarget and lastEvent, feed the scale detector, fall
        // back to the gesture detector when no scale is in progress, and deselect any active text
        // or sticker editor. Then run the pan/pinch state machine and write the resulting matrix
        // to the frame.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                touchTarget=0;
                ImageView view = (ImageView) v;
                TextEditFragment.this.keepLastEvent(event);
                // The event goes to the multi-touch detector first. The gesture detector sees it
                // only when no scale is in progress, so a long press cannot fire in the middle of
                // a pinch.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consume = scaleDetector.isInProgress();

                if (!consume) {
                    consume = firstGestureDetector.onTouchEvent(event);
                }

                // While TextActivity.targetMode is 3 or StickersAct.stickerMode is 3, any touch on
                // this frame deselects the matching editor, when it exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies the matrix ImageView computed for CENTER_CROP
                        // before switching to MATRIX. Without this copy, the image would be drawn
                        // with an identity matrix and jump to its unscaled size at the top-left.
                        if (!firstMatrixSet) {
                            firstMatrix.set(firstFrame.getImageMatrix());
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSet = true;
                        }

                        HomeActivity.gridIndex = 1;

                        // Snapshots the matrix at gesture start. Every move rebuilds firstMatrix
                        // from this snapshot plus the total offset since ACTION_DOWN, so per-event
                        // deltas never pile up.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    // A second finger starts a pinch. The snapshot is taken again, so zoom is
                    // measured from the matrix as it stands now, including any pan done so far.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because its intrinsic size gives the image's
                        // on-screen width and height.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // Total finger travel since ACTION_DOWN, clamped next. Example with a
                            // 300 px frame, a 450 px image and offsetX -100: dragDx +150 would
                            // give 50 > 0, so it becomes 100 and pins the left edge at 0. dragDx
                            // -200 would leave the right edge at 150, so it becomes 300+100-450 =
                            // -50 and pins the right edge at 300.
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }
                            // When the scaled image is narrower than the frame, both checks can
                            // trigger, and this later one wins, aligning the image's right edge
                            // with the frame's right edge.
                            if (offsetX + dragDx + scaledWidth < view.getWidth()) {
                                dragDx = view.getWidth() - offsetX - scaledWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }
                            if (offsetY + dragDy + scaledHeight < view.getHeight()) {
                                dragDy = view.getHeight() - offsetY - scaledHeight;
                            }
                            firstMatrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endDistance = spacing(event);
                            // Spacings of 10 px or less are ignored, which keeps near-touching
                            // fingers from collapsing the image.
                            if (endDistance > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // Scales relative to the pinch-start spacing, clamped so MSCALE_X
                                // stays between 0.3 and 9.5. For example, currentScale 2 with a
                                // ratio of 6 would give 12, so scale becomes 9.5/2 = 4.75. The
                                // pivot is the midpoint recorded at ACTION_POINTER_DOWN and stays
                                // fixed during the move.
                                float scale = endDistance / startDistance;
                                float[] matrixSpacing = new float[9];
                                firstMatrix.getValues(matrixSpacing);
                                float currentScale = matrixSpacing[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    // Lifting either finger ends the pinch. The remaining finger does nothing
                    // until a fresh ACTION_DOWN starts a new pan.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                }
                // The matrix is written back on every event, including ones the switch ignores.
                // While the frame is still in CENTER_CROP, the matrix is not yet used.
                view.setImageMatrix(firstMatrix);
                // Reports the event as consumed if the scale detector is mid-gesture, the gesture
                // detector handled it, or the multi-touch detector returned true.
                if (!consume) {
                    consume = multiTouchHandled;
                }
                return consume;
            }
        });



        // Same flow as the first frame, using secondMatrix, touchTarget 1 and CollageState.matrixD
        // as its snapshot.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchTarget=1;
                ImageView view = (ImageView) v;
                TextEditFragment.this.keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consume = scaleDetector.isInProgress();

                if (!consume) {
                    consume = secondGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the crop matrix once before MATRIX mode takes over, reset by
                        // this frame's ACTION_DRAG_ENDED handler.
                        if (!secondMatrixSet) {
                            secondMatrix.set(secondFrame.getImageMatrix());
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSet = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixD.set(secondMatrix);

                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Rebuilds from the matrixD snapshot, then applies the same edge clamp
                            // as the first frame.
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }
                            if (offsetX + dragDx + scaledWidth < view.getWidth()) {
                                dragDx = view.getWidth() - offsetX - scaledWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }
                            if (offsetY + dragDy + scaledHeight < view.getHeight()) {
                                dragDy = view.getHeight() - offsetY - scaledHeight;
                            }
                            secondMatrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endDistance = spacing(event);
                            if (endDistance > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = endDistance / startDistance;
                                float[] matrixSpacing = new float[9];
                                secondMatrix.getValues(matrixSpacing);
                                float currentScale = matrixSpacing[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                // Keeps the resulting scale within 0.3 to 9.5, as in the first
                                // frame.
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                }
                view.setImageMatrix(secondMatrix);
                if (!consume) {
                    consume = multiTouchHandled;
                }
                return consume;
            }
        });
        // Same flow as the first frame, using thirdMatrix, touchTarget 2 and CollageState.matrixE
        // as its snapshot.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchTarget=2;
                ImageView view = (ImageView) v;
                TextEditFragment.this.keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consume = scaleDetector.isInProgress();

                if (!consume) {
                    consume = thirdGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSet) {
                            thirdMatrix.set(thirdFrame.getImageMatrix());
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSet = true;
                        }

                        // Frames three to five write the same gridIndex value as the second frame,
                        // so that value alone does not tell these frames apart.
                        HomeActivity.gridIndex = 2;

                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Rebuilds from the matrixE snapshot, then clamps the pan so the image
                            // keeps covering the frame.
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }
                            if (offsetX + dragDx + scaledWidth < view.getWidth()) {
                                dragDx = view.getWidth() - offsetX - scaledWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }
                            if (offsetY + dragDy + scaledHeight < view.getHeight()) {
                                dragDy = view.getHeight() - offsetY - scaledHeight;
                            }
                            thirdMatrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endDistance = spacing(event);
                            if (endDistance > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float scale = endDistance / startDistance;
                                float[] matrixSpacing = new float[9];
                                thirdMatrix.getValues(matrixSpacing);
                                float currentScale = matrixSpacing[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                // Keeps the resulting scale within 0.3 to 9.5.
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                }
                view.setImageMatrix(thirdMatrix);
                if (!consume) {
                    consume = multiTouchHandled;
                }
                return consume;
            }
        });

        // Same flow as the first frame, using fourthMatrix, touchTarget 3 and CollageState.matrixF
        // as its snapshot.
        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchTarget=3;
                ImageView view = (ImageView) v;
                TextEditFragment.this.keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consume = scaleDetector.isInProgress();

                if (!consume) {
                    consume = fourthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!fourthMatrixSet) {
                            fourthMatrix.set(fourthFrame.getImageMatrix());
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthMatrixSet = true;

                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixF.set(fourthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixF.set(fourthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Rebuilds from the matrixF snapshot, then clamps the pan so the image
                            // keeps covering the frame.
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }
                            if (offsetX + dragDx + scaledWidth < view.getWidth()) {
                                dragDx = view.getWidth() - offsetX - scaledWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }
                            if (offsetY + dragDy + scaledHeight < view.getHeight()) {
                                dragDy = view.getHeight() - offsetY - scaledHeight;
                            }
                            fourthMatrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endDistance = spacing(event);
                            if (endDistance > 10f) {
                                fourthMatrix.set(CollageState.matrixF);
                                float scale = endDistance / startDistance;
                                float[] matrixSpacing = new float[9];
                                fourthMatrix.getValues(matrixSpacing);
                                float currentScale = matrixSpacing[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                // Keeps the resulting scale within 0.3 to 9.5.
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                fourthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                }
                view.setImageMatrix(fourthMatrix);
                if (!consume) {
                    consume = multiTouchHandled;
                }
                return consume;
            }
        });
        // Same flow as the first frame, using fifthMatrix, touchTarget 4 and CollageState.matrixG
        // as its snapshot.
        fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchTarget=4;
                ImageView view = (ImageView) v;
                TextEditFragment.this.keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consume = scaleDetector.isInProgress();

                if (!consume) {
                    consume = fifthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!fifthMatrixSet) {
                            fifthMatrix.set(fifthFrame.getImageMatrix());
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fifthMatrixSet = true;

                        }

                        HomeActivity.gridIndex = 2;


                        CollageState.matrixG.set(fifthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixG.set(fifthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Rebuilds from the matrixG snapshot, then clamps the pan so the image
                            // keeps covering the frame.
                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // keep the image covering the whole frame while panning
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }
                            if (offsetX + dragDx + scaledWidth < view.getWidth()) {
                                dragDx = view.getWidth() - offsetX - scaledWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }
                            if (offsetY + dragDy + scaledHeight < view.getHeight()) {
                                dragDy = view.getHeight() - offsetY - scaledHeight;
                            }
                            fifthMatrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endDistance = spacing(event);
                            if (endDistance > 10f) {
                                fifthMatrix.set(CollageState.matrixG);
                                float scale = endDistance / startDistance;
                                float[] matrixSpacing = new float[9];
                                fifthMatrix.getValues(matrixSpacing);
                                float currentScale = matrixSpacing[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                // Keeps the resulting scale within 0.3 to 9.5.
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                fifthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                }
                view.setImageMatrix(fifthMatrix);
                if (!consume) {
                    consume = multiTouchHandled;
                }
                return consume;
            }
        });


        // Drop handling for the first frame's corner image. It highlights the corner while a drag
        // hovers over it, swaps drawables between firstFrame and the dragged frame on drop, and
        // resets firstFrame to CENTER_CROP when the drag ends. It returns true for every event, so
        // it keeps receiving the rest of each drag.
        firstDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View dragView, DragEvent event) {

                int action = event.getAction();

                // The drop-target drawable is fetched on every drag event, though only
                // ACTION_DRAG_ENTERED uses it.
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);


                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // no action necessary
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        dragView.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of this frame and the dragged frame
                        ImageView firstImageView = (ImageView) firstFrame;

                        // The local state is the frame that onLongPress passed to startDrag.
                        // Dropping a frame on its own corner swaps it with itself and changes
                        // nothing.
                        ImageView secondImageView = (ImageView) event.getLocalState();


                        Drawable firstDrawable = firstImageView.getDrawable();

                        Drawable secondDrawable = secondImageView.getDrawable();

                        // Both drawables are read before either is set, so the swap loses neither
                        // image.
                        secondImageView.setImageDrawable(firstDrawable);

                        firstImageView.setImageDrawable(secondDrawable);

                        break;


                    // ACTION_DRAG_ENDED reaches every listener that accepted ACTION_DRAG_STARTED,
                    // which is all five. So any drag, dropped or not, returns every frame to
                    // CENTER_CROP and discards its pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragView.setBackgroundDrawable(dropBackground);



                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Clearing the flag makes the next ACTION_DOWN copy the new CENTER_CROP
                        // matrix instead of reusing the old one. Falling through into default only
                        // reaches its break.
                        firstMatrixSet = false;


                    default:
                        break;
                }
                return true;
            }
        };


        // Same drop handling as the first corner, bound to secondFrame.
        secondDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                int action = event.getAction();

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);




                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // no action necessary
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        dragView.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of this frame and the dragged frame
                        ImageView firstImageView = (ImageView) secondFrame;

                        // The frame being dragged, as passed to startDrag in onLongPress.
                        ImageView secondImageView = (ImageView) event.getLocalState();

                        Drawable thirdDrawable = firstImageView.getDrawable();

                        Drawable fourthDrawable = secondImageView.getDrawable();

                        secondImageView.setImageDrawable(thirdDrawable);

                        firstImageView.setImageDrawable(fourthDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragView.setBackgroundDrawable(dropBackground);
                        // Returns secondFrame to CENTER_CROP and clears its flag so the next touch
                        // recaptures the matrix.
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        secondMatrixSet = false;


                    default:
                        break;
                }
                return true;
            }
        };


        // Same drop handling as the first corner, bound to thirdFrame.
        thirdDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                int action = event.getAction();

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);




                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // no action necessary
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        dragView.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of this frame and the dragged frame
                        ImageView firstImageView = (ImageView) thirdFrame;

                        // The frame being dragged, as passed to startDrag in onLongPress.
                        ImageView secondImageView = (ImageView) event.getLocalState();

                        Drawable thirdDrawable = firstImageView.getDrawable();

                        Drawable fourthDrawable = secondImageView.getDrawable();

                        secondImageView.setImageDrawable(thirdDrawable);

                        firstImageView.setImageDrawable(fourthDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragView.setBackgroundDrawable(dropBackground);
                        // Returns thirdFrame to CENTER_CROP and clears its flag so the next touch
                        // recaptures the matrix.
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        thirdMatrixSet = false;


                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling as the first corner, bound to fourthFrame.
        fourthDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                int action = event.getAction();

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);




                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // no action necessary
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        dragView.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of this frame and the dragged frame
                        ImageView firstImageView = (ImageView) fourthFrame;

                        // The frame being dragged, as passed to startDrag in onLongPress.
                        ImageView secondImageView = (ImageView) event.getLocalState();

                        Drawable thirdDrawable = firstImageView.getDrawable();

                        Drawable fourthDrawable = secondImageView.getDrawable();

                        secondImageView.setImageDrawable(thirdDrawable);

                        firstImageView.setImageDrawable(fourthDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragView.setBackgroundDrawable(dropBackground);
                        // Returns fourthFrame to CENTER_CROP and clears its flag so the next touch
                        // recaptures the matrix.
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        fourthMatrixSet = false;


                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling as the first corner, bound to fifthFrame.
        fifthDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View dragView, DragEvent event) {
                int action = event.getAction();

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);




                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // no action necessary
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        dragView.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of this frame and the dragged frame
                        ImageView firstImageView = (ImageView) fifthFrame;

                        // The frame being dragged, as passed to startDrag in onLongPress.
                        ImageView secondImageView = (ImageView) event.getLocalState();

                        Drawable thirdDrawable = firstImageView.getDrawable();

                        Drawable fourthDrawable = secondImageView.getDrawable();

                        secondImageView.setImageDrawable(thirdDrawable);

                        firstImageView.setImageDrawable(fourthDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        dragView.setBackgroundDrawable(dropBackground);
                        // Returns fifthFrame to CENTER_CROP and clears its flag so the next touch
                        // recaptures the matrix.
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        fifthMatrixSet = false;


                    default:
                        break;
                }
                return true;
            }
        };

        // The listeners are attached to the corner images rather than the frames, so a swap
        // happens only when the dragged frame is released over a corner.
        cornerImage1.setOnDragListener(firstDragListener);
        cornerImage2.setOnDragListener(secondDragListener);
        cornerImage3.setOnDragListener(thirdDragListener);
        cornerImage4.setOnDragListener(fourthDragListener);
        cornerImage5.setOnDragListener(fifthDragListener);



        return view;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // Clears the static listeners so they stop holding this fragment's views after it is
        // destroyed. System.gc only requests a collection.
        firstDragListener = secondDragListener = thirdDragListener = null;
        fourthDragListener = fifthDragListener = null;
        System.gc();



    }


    /**
     * Inner, non-static adapter, so it can read gridLabels, the typeface field and the host
     * activity. It backs the font grid in the text dialog.
     */
    public class FontAdapter extends ArrayAdapter<String> {


        public FontAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);


        }

        /**
         * Drop-down and grid cells share one builder, so both show each label in its font.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {


            return createFontView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            return createFontView(position, convertView, parent);
        }

        // builds a grid cell that previews its label in the matching font
        public View createFontView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so no cell keeps a
            // font from another position.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label = (TextView) row.findViewById(R.id.gridbutton);
            // Reads the fragment's gridLabels instead of the adapter's own items; showTextDialog
            // passes that same array to the constructor.
            label.setText(gridLabels[position]);

            label.setTextSize(14);


            // Positions 0 to 7 load fonts/font1.ttf to fonts/font8.ttf, the same mapping as
            // onItemClick. Each call also overwrites the shared typeface field, which is why the
            // OK button reloads the font from fontIndex.
            if (position == 0) {


                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
                label.setTypeface(typeface);

            } else if (position == 1) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font2.ttf");
                label.setTypeface(typeface);

            } else if (position == 2) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font3.ttf");
                label.setTypeface(typeface);

            } else if (position == 3) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font4.ttf");
                label.setTypeface(typeface);

            } else if (position == 4) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font5.ttf");
                label.setTypeface(typeface);

            }
            else if (position == 5) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font6.ttf");
                label.setTypeface(typeface);

            }
            else if (position == 6) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font7.ttf");
                label.setTypeface(typeface);

            }
            else if (position == 7) {

                typeface = Typeface.createFromAsset(TextEditFragment.this.getActivity().getAssets(), "fonts/font8.ttf");
                label.setTypeface(typeface);

            }
            return row;
        }
    }


    /**
     * Multi-touch callbacks for the shared scaleDetector. onScaleBegin records the gesture's start
     * focus and span vector. onScale turns the detector's current state into a TransformState of
     * scale, rotation and translation, zeroing any part whose enable flag is off.
     */
    private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker focusVector = new AngleTracker();
        /**
         * Switches and scale bounds that onScale copies into each TransformState.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Start focus, used both as the pivot and as the origin for translation. For example,
            // a start focus x of 100 and a current focus x of 130 give translateX 30.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // Start span vector between the fingers; rotation is its angle to the current span
            // vector.
            focusVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState transformState = new TransformState();
            // Scale comes straight from the detector's scale factor when enabled, and is 1.0,
            // meaning unchanged, otherwise.
            transformState.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the angle AngleTracker.getAngle measures from the start span vector to
            // the current one, or 0 when rotation is disabled.
            transformState.rotation = rotateEnabled ? AngleTracker.getAngle(focusVector, detector.getCurrentSpanVector()) : 0.0f;
            transformState.translateX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            transformState.translateY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            transformState.pivotX = focusX;
            transformState.pivotY = focusY;
            transformState.minScale = minScale;
            transformState.maxScale = maxScale;
            return false;
        }
    }



    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Returning false here does not stop GestureDetector from scheduling a long press on
     * ACTION_DOWN. onLongPress is the only gesture callback in this class that acts.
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


    /**
     * Starts a drag of the frame named by touchTarget, but only when the last event had one
     * pointer, so a pinch cannot begin a drag. The frame itself is passed as local state, which
     * the corner drop listeners read to swap drawables.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        if (touchTarget == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty plain text; the drop listeners use the local state, not the
            // clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(e);
        } else if (touchTarget == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);

        } else if (touchTarget == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(e);

        } else if (touchTarget == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(e);

        } else if (touchTarget == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            fifthFrame.onLongPress(e);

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
     * Plain holder that onScale fills with scale, rotation, translation, pivot and scale bounds
     * for a single multi-touch update.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}
