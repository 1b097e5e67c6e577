/*
 * Shows a six-frame photo collage whose pictures can each be panned and pinch-zoomed, swapped by
 * long-press drag and drop, and captioned through a text dialog. On touch-down, each frame's touch
 * listener saves that frame's Matrix into a shared CollageState matrix. On every move it rebuilds
 * the frame's matrix from that snapshot, keeping pan within the frame and zoom between 0.3x and
 * 9.5x. A long press reported by a frame's GestureDetector, which calls back into this fragment,
 * starts a drag that carries the frame as local state; a drop on a corner view swaps that frame's
 * drawable with the corner's matching frame. Tapping the caption opens a dialog whose font grid,
 * color slider and text box feed a live preview, and its OK button copies text, font and color
 * onto the caption. Views, listeners and statics are all set up in onCreateView, which
 * onActivityCreated and onActivityResult rely on when they load CollageState bitmaps into the
 * frames.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * Serves as the OnGestureListener for all six frame detectors, so its callbacks cannot tell frames
 * apart by themselves; onLongPress relies on activeFrameIndex, set by whichever frame's touch
 * listener ran last. Only onLongPress does any work; the other callbacks return false or do
 * nothing.
 */
public class TextEditFragment extends Fragment implements GestureDetector.OnGestureListener{


    /**
     * Corner views are the drop targets: cornerViewN gets dragListenerN, whose drop handler swaps
     * pictures with frameN. Being static, these fields and the listeners below outlive the
     * fragment instance, and onDestroy nulls them so they stop pointing at its views.
     */
    public static ImageView cornerView1,cornerView2,cornerView3,cornerView4,cornerView5,cornerView6;
    /* Frame 1 Drag Listner */
    public static View.OnDragListener dragListener1;
    /* Frame 2 Drag Listner */
    public static View.OnDragListener dragListener2;
    /* Frame 3 Drag Listner */
    public static View.OnDragListener dragListener3;
    /* Frame 4 Drag Listner */
    public  static View.OnDragListener dragListener4;
    /* Frame 5 Drag Listner */
    public  static View.OnDragListener dragListener5;
    /* Frame 6 Drag Listner */
    public  static View.OnDragListener dragListener6;
    /**
     * Which frame, 1 to 6, delivered the most recent touch; each frame's onTouch writes it first.
     * It stays 0 until a frame is touched, and onLongPress starts no drag for 0.
     */
    private int activeFrameIndex;

    /**
     * The six picture frames. They are handled as ImageViews: the touch listeners cast them, and
     * scale types, bitmaps and image matrices are set on them directly.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    /**
     * Scratch values for the pan clamp, recomputed from the snapshot matrix on every one-finger
     * move; they carry nothing from one event to the next.
     */
    float transX = 0;
    float transY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * Private copy of the latest touch event on any frame, kept so onLongPress can check how many
     * pointers were down.
     */
    MotionEvent lastEvent;
    /**
     * 0 means idle, 1 one-finger pan, 2 two-finger pinch. Shared by all six frames and rewritten
     * by each down, pointer-down and pointer-up, so it follows whichever frame was touched last.
     */
    int touchMode = 0;
    private float translateX;
    private float translateY;
    /**
     * Static, so a color picked in one dialog carries into later dialogs and into other instances
     * of this fragment. The color slider writes it, and the text watcher, font grid and OK button
     * read it; it stays white until the slider first reports a color.
     */
    static int textColor = Color.WHITE;
    /**
     * Full-size RelativeLayout params, one per frame, each given the same margin on all four sides
     * in onCreateView.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    RelativeLayout.LayoutParams params5 = null;
    RelativeLayout.LayoutParams params6 = null;

    float lastSpacing = 0;
    /**
     * Gesture anchors shared by all frames: startPoint is the finger position at ACTION_DOWN,
     * while midPoint and startSpacing are the two-finger center and distance at
     * ACTION_POINTER_DOWN. Moves are measured against these, not against the previous move.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float lastRotation = 0;
    /**
     * Working matrix of each frame. It is loaded from the frame's CENTER_CROP matrix on the first
     * touch and from then on is owned by the touch listener, which pushes it back with
     * setImageMatrix on every event.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    /**
     * Reused buffer for Matrix.getValues in the pan path; the pinch path allocates its own local
     * array instead.
     */
    private float[] matrixValues = new float[9];
    /**
     * Whether the frame has already been switched to ScaleType.MATRIX with its CENTER_CROP matrix
     * captured. The drag listeners clear it when a drag ends, so the next touch recaptures a fresh
     * matrix for the picture, which may have been swapped.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    /**
     * One GestureDetector per frame, each reporting to this fragment. A frame's detector is fed
     * events only while the shared multi-touch detector is not mid-gesture.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    /**
     * Single MultiTouchDetector shared by all six frames; every frame's onTouch passes its events
     * through it first.
     */
    private MultiTouchDetector scaleDetector;

    private LinearLayout backgroundLayout;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;

    /////////// Dialog////////
    TextView previewTextView;
    /**
     * 1-based font number, 1 to 8, matching fonts/font1.ttf to font8.ttf, whereas grid positions
     * are 0-based: a grid click at position i sets i + 1. Reset to 1 whenever the dialog opens.
     */
    private int fontIndex = 1;
    Animation doneAnimation;
    /**
     * Rebuilt from scratch by each showTextDialog call; the handlers created inside that call read
     * this field.
     */
    private Dialog textDialog;
    private TextView dialogPreview;
    private ColorPickerSeekBar colorPicker;
    /**
     * Typeface most recently loaded. The dialog handlers and FontAdapter.bindView both write it,
     * so it can hold a grid cell's font rather than the chosen one; the OK handler reloads it from
     * fontIndex before applying it.
     */
    Typeface currentTypeface;
    Animation layoutUpAnimation;
    Animation layoutDownAnimation;
    Animation stickersUpAnimation;
    ///////////////////////String Array////////////////////////////
    String sampleTexts[];
    /**
     * True until the font grid's first layout pass has highlighted cell 0; showTextDialog sets it
     * back to true each time it runs.
     */
    private boolean firstLayout = true;
    /**
     * 0-based grid position of the highlighted font cell, kept so that cell can be un-highlighted
     * when another one is clicked.
     */
    public int selectedFontPosition = 0;

    /**
     * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. The
     * event must hold two pointers, as it does on ACTION_POINTER_DOWN and on the moves with
     * exactly two pointers that call this.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, so (0,0) and (30,40) give (15,20); pinch
     * zoom scales about this point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps exactly one copy: the previous copy is recycled first. MotionEvent.obtain makes a new
     * copy because the event passed to onTouch may be reused by the framework after dispatch.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Values of one onScale step: scale factor, rotation, translation since the gesture start, the
     * pivot, and the scale limits.
     */
    private class TransformState {
        public float scaleFactor;
        public float focusX;
        public float focusY;
        public float rotation;
        public float deltaX;
        public float deltaY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Listener for the shared MultiTouchDetector. Each part of the transform can be switched off
     * by its flag, which turns that part into the identity: scale 1, rotation 0 or offset 0.
     */
    private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker startVector = new AngleTracker();
        private float startX;
        private float startY;
        public boolean scaleEnabled = true;
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // Records the focus point and the span vector between the fingers at the start of the
            // gesture; onScale measures rotation and translation against these.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            // Scale factor comes from the detector, and rotation is the angle between the start
            // span vector and the current one. Translation is how far the focus has moved since
            // onScaleBegin: a focus going from (100,100) to (130,90) gives deltaX 30 and deltaY
            // -10. The pivot stays at the start focus.
            TransformState transform = new TransformState();
            transform.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            transform.deltaX = translateEnabled ? detector.getFocusX() - startX : 0;
            transform.deltaY = translateEnabled ? detector.getFocusY() - startY : 0;
            transform.focusX = startX;
            transform.focusY = startY;
            transform.minScale = minScale;
            transform.maxScale = maxScale;
            // Reports false to the detector after every step.
            return false;
        }
    }

    //////////////code for text enter dialog/////////
    void showTextDialog() {
        // Builds and shows the caption editor: a title-less dialog at the top of the screen with a
        // text box, live preview, color slider and font grid. The preview starts from the
        // caption's text and color, with its font reset to font 1, and nothing reaches the caption
        // until OK is pressed. sampleTexts must already be filled, as the caption's click handler
        // does before calling this.
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        // Resets dialog state on every open, so the grid highlight and the chosen font both
        // restart at the first font whatever was picked last time; the color in textColor is kept.
        firstLayout = true;
        fontIndex = 1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog's content view becomes its parent.
        View layout = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(layout);
        // Places the dialog at the top with a transparent window background, so only the inflated
        // layout shows.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);

        final EditText textInput = (EditText) textDialog.findViewById(R.id.text_enter);
        // Focuses the text box and asks for the soft keyboard; the caption's click handler also
        // calls toggleKeyboard right after this method returns.
        textInput.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        // The preview copies the caption's text, color list and typeface.
        dialogPreview = (TextView) textDialog.findViewById(R.id.preview);
        dialogPreview.setText(previewTextView.getText().toString());
        dialogPreview.setTextColor(previewTextView.getTextColors());
        dialogPreview.setTypeface(previewTextView.getTypeface());

        textInput.setText(previewTextView.getText().toString());
        // Puts the cursor after the copied text so that typing appends to it.
        textInput.setSelection(textInput.getText().length());
        // fontIndex was set to 1 above, so this branch runs on every open and the preview shows
        // font1 even when the caption uses another font.
        if (fontIndex == 1) {
            currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            dialogPreview.setTypeface(currentTypeface);
        }
        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);

        // Color slider: each change goes into the static textColor and onto the preview at once.
        // The start and stop of tracking do nothing.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                textColor = color;
                dialogPreview.setTextColor(textColor);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Mirrors every edit into the preview and reapplies the current font, loaded again from
        // assets on each change, together with textColor, so the preview keeps the chosen style as
        // the text changes. fontIndex values outside 1 to 8 reapply only the color.
        textInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialogPreview.setText("");
                dialogPreview.setText(textInput.getText().toString());
                if (fontIndex == 1) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 3) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 4) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 5) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 6) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 7) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 8) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    dialogPreview.setTextColor(textColor);
                } else {
                    dialogPreview.setTextColor(textColor);
                }
            }


            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }


            public void afterTextChanged(Editable s) {

            }

        });
        ((ImageButton) textDialog.findViewById(R.id.colorPickerForText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button closes the dialog without copying text, font or color to the
                // caption; any color picked stays in the static textColor.
                textDialog.dismiss();

            }
        });
        // Font grid with one cell per entry of sampleTexts, each drawn in its own font by
        // FontAdapter.
        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        // sampleTexts must be non-null here, because the adapter reads it by position for every
        // cell.
        gridView.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, sampleTexts));
        gridView.setSelected(true);
        // Highlight the first font once the grid has been laid out
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and runs on every layout of the grid. firstLayout
                // makes the highlight happen once per dialog, so later layouts do not move it back
                // to cell 0 after a click.
                if (firstLayout) {
                    selectedFontPosition = 0;
                    gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout = false;
                }
            }
        });
        // getChildAt counts visible children, not adapter positions, so the first visible position
        // is taken off i. The previously selected cell, if on screen, is
        // set back to DodgerBlue before the new one turns DeepSkyBlue.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));

                // Example: with first visible position 2 and previous selection 3, a click on 5
                // turns child 1 back to DodgerBlue and child 3 to DeepSkyBlue.
                selectedFontPosition = i;
                gridView.getChildAt(i - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));


                // Maps grid position i to fontIndex i + 1 and loads fonts/font(i+1).ttf into the
                // preview; positions beyond 7 change neither.
                if (i == 0) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 1;
                } else if (i == 1) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 2;
                } else if (i == 2) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 3;
                } else if (i == 3) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 4;
                } else if (i == 4) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 5;
                } else if (i == 5) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 6;
                } else if (i == 6) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 7;
                } else if (i == 7) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    dialogPreview.setTypeface(currentTypeface);
                    fontIndex = 8;
                }
                // Color is reapplied so the preview keeps textColor after the typeface change.
                dialogPreview.setTextColor(textColor);
                dialogPreview.invalidate();
            }
        });
        ((ImageButton) textDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloads the typeface from fontIndex instead of using currentTypeface as it
                // stands, since FontAdapter's cell rendering may have overwritten that field after
                // the last font click. With fontIndex outside 1 to 8, the last loaded typeface is
                // applied.
                if (fontIndex == 1) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                } else if (fontIndex == 2) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                } else if (fontIndex == 3) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                } else if (fontIndex == 4) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                } else if (fontIndex == 5) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                } else if (fontIndex == 6) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                } else if (fontIndex == 7) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                } else if (fontIndex == 8) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                }
                // Copies the text box's text, the chosen font and textColor onto the caption, then
                // closes the dialog; no other path in the dialog changes the caption.
                previewTextView.setText(textInput.getText());
                previewTextView.setTypeface(currentTypeface);
                previewTextView.setTextColor(textColor);
                textDialog.dismiss();
            }
        });

        textDialog.show();
    }

    /**
     * Toggles the soft keyboard: shows it if hidden, hides it if shown.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onActivityCreated(Bundle savedinstanceState) {
        super.onActivityCreated(savedinstanceState);

        // Fills each frame from CollageState. When the frame's FlagState flag is set, the
        // alternate bitmap is used; otherwise the regular slot is used if it is non-null, and a
        // null slot leaves the frame unchanged. Runs after onCreateView, which assigned the
        // frames.
        if (FlagState.flagA == true) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB == true) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC == true) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD == true) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 6 select frames 1 to 6. On RESULT_OK the frame is reloaded from the
        // matching CollageState slot, not from the returned Intent; a null slot or any other
        // result leaves the frame as it was.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }

        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the six-frame layout, then wires every view and listener, so all frame, corner
        // and detector fields are set before any touch can arrive.
        View view = inflater.inflate(R.layout.sixth19_fragment_layout, container, false);

        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);

        // Frames start in CENTER_CROP. The first touch on a frame captures the matrix this
        // produced and switches to MATRIX, so the picture does not jump when panning starts.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The corner views found here receive the drag listeners at the end of this method.
        cornerView1 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner5);

        backgroundLayout =(LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap in CollageState.bitmapSlotX, CollageState.selectedIndex is
        // passed to setBackgroundColor as a color int; otherwise the bitmap is wrapped in a
        // BitmapDrawable.
        if(CollageState.bitmapSlotX == null){

            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);

        }
        else {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
            else{
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        // Each frame gets its own params object, so the margins set next apply to that frame
        // alone.
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Every frame gets the same margin, CollageState.maxCount pixels, on all four sides,
        // because setMargins takes pixels.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // The caption starts in font1, the same font the dialog shows first.
        previewTextView = (TextView) view.findViewById(R.id.textview3_1);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        previewTextView.setTypeface(face);

        previewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sampleTexts must be filled before showTextDialog, whose FontAdapter reads it;
                // eight labels give eight cells, one for each of the eight font cases.
                sampleTexts = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                // Called after the dialog is shown, in addition to the showSoftInput request made
                // inside showTextDialog.
                toggleKeyboard();

            }
        });


        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);

        // The whole collage is scaled uniformly by HomeActivity.zoomScale in both axes.
        final LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);

        scaleDetector = new MultiTouchDetector(new ScaleGestureListener());
        // The one-argument constructor binds the detector to the calling thread's Looper, which
        // here is the main thread. All six detectors report to this fragment, and activeFrameIndex
        // tells which frame a callback concerns.
        gestureDetector1 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        gestureDetector2 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        gestureDetector3 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        gestureDetector4 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        gestureDetector5 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        gestureDetector6 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);
        // Frame 1 touch handling. Every event goes first to the shared MultiTouchDetector, and the
        // frame's GestureDetector sees it only while no multi-touch gesture is in progress. The
        // switch below then moves matrix1: one finger pans it and two fingers zoom it, each time
        // starting from the snapshot in CollageState.matrixC.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Set before anything else, so a long press reported during this event finds the
                // right frame.
                activeFrameIndex = 1;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                // The detector's result is kept and returned if the gesture detector does not
                // claim the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector1.onTouchEvent(event);
                }

                // Touching a frame deselects the text item or the sticker when their editors are
                // in mode 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // First touch since creation or since the last drag ended: capture the
                        // matrix CENTER_CROP produced and switch to MATRIX, so that matrix1 is
                        // what gets drawn from now on.
                        if (!matrixSaved1) {
                            matrix1.set(frame1.getImageMatrix());
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch-down. Each move rebuilds matrix1 from it
                        // plus the total finger offset, so rounding errors do not pile up from one
                        // move to the next.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch: the current, possibly panned, matrix
                        // becomes the new snapshot, and the finger distance and center become the
                        // pinch anchors.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // Lifting one of two fingers ends the pinch; with touchMode 0 the remaining
                    // finger does not pan until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because its size bounds the clamp.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Offset is measured from the touch-down point, not from the last
                            // move, because matrix1 was just reset to the touch-down snapshot.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Keep the image covering the frame while panning
                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            // Example: frame 300 wide, picture scaled to 400, transX -50. Dragging
                            // right 80 gives -50 + 80 = 30 > 0, so translateX becomes 50 and the
                            // left edge sits at 0. Dragging left 100 gives -150 + 400 = 250 < 300,
                            // so translateX becomes 300 + 50 - 400 = -50 and the right edge sits
                            // at 300. A picture narrower than the frame fails both tests and ends
                            // flush with the right edge, since this check runs second.
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix1.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            // Zooms only with exactly two pointers; with a third finger down the
                            // matrix stays as it was.
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                // Distances of 10 px or less are ignored, which leaves matrix1 as
                                // the previous move set it.
                                if (newDist > 10f) {
                                    matrix1.set(CollageState.matrixC);
                                    // Example: start spacing 100 and current spacing 250 give a
                                    // ratio of 2.5. At current scale 4 that would make 10, above
                                    // 9.5, so tScale becomes 2.375 and the result is 9.5. At scale
                                    // 0.5, a ratio of 0.4 would make 0.2, so tScale becomes 0.6
                                    // and the result is 0.3.
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix1.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    // Keep the zoom between 0.3x and 9.5x
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    // Scales about the center captured at ACTION_POINTER_DOWN,
                                    // which stays fixed while the fingers move.
                                    matrix1.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applied after every event, including those that left matrix1 unchanged.
                view.setImageMatrix(matrix1);

                // Reports the event as handled if either detector handled it.
                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Frame 2 uses the same handling as frame 1, with matrix2, matrixSaved2, gestureDetector2
        // and the snapshot in CollageState.matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!matrixSaved2) {
                            matrix2.set(frame2.getImageMatrix());
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // The pinch snapshot replaces the pan snapshot in CollageState.matrixD, so
                        // zooming continues from wherever panning left the picture.
                        CollageState.matrixD.set(matrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The pan clamp works as in frame 1: the picture's edges are kept at or
                        // beyond the frame's edges in both axes.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix2.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {

                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    matrix2.set(CollageState.matrixD);
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix2.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    matrix2.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix2);

                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Frame 3 uses the same handling as frame 1, with matrix3, matrixSaved3, gestureDetector3
        // and the snapshot in CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!matrixSaved3) {
                            matrix3.set(frame3.getImageMatrix());
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(matrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix3.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {

                                Float newDist = spacing(event);
                                // As in frame 1, spacings of 10 px or less keep the last matrix,
                                // and the zoom result is held between 0.3 and 9.5.
                                if (newDist > 10f) {
                                    matrix3.set(CollageState.matrixE);
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix3.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    matrix3.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix3);

                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Frame 4 uses the same handling as frame 1, with matrix4, matrixSaved4, gestureDetector4
        // and the snapshot in CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!matrixSaved4) {
                            matrix4.set(frame4.getImageMatrix());
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(matrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix4.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {

                                Float newDist = spacing(event);
                                // The pinch reads the scale from the snapshot, so the clamp
                                // applies to the total zoom, not to the change since the last
                                // move.
                                if (newDist > 10f) {
                                    matrix4.set(CollageState.matrixF);
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix4.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    matrix4.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix4);

                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Frame 5 uses the same handling as frame 1, with matrix5, matrixSaved5, gestureDetector5
        // and the snapshot in CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!matrixSaved5) {
                            matrix5.set(frame5.getImageMatrix());
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(matrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(matrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix5.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {

                                Float newDist = spacing(event);
                                // Zoom is rebuilt from CollageState.matrixG on each move, with the
                                // same 10 px guard and 0.3 to 9.5 clamp as frame 1.
                                if (newDist > 10f) {
                                    matrix5.set(CollageState.matrixG);
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix5.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    matrix5.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix5);

                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Frame 6 uses the same handling as frame 1, with matrix6, matrixSaved6, gestureDetector6
        // and the snapshot in CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean b = scaleDetector.isInProgress();

                if (b) {
                } else {
                    b = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // After dragListener6 handles the end of a drag, it clears matrixSaved6,
                        // so this recaptures the CENTER_CROP matrix of whatever picture frame6 now
                        // shows.
                        if (!matrixSaved6) {
                            matrix6.set(frame6.getImageMatrix());
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(matrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(matrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (transX + translateX > 0) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < view.getWidth()) {
                                translateX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < view.getHeight()) {
                                translateY = view.getHeight() - transY - scaledHeight;
                            }
                            matrix6.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {

                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    matrix6.set(CollageState.matrixH);
                                    float tScale = (newDist / startSpacing);
                                    float[] matrixValues = new float[9];
                                    matrix6.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    matrix6.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix6);

                if (!b)
                    b = multiTouchHandled;
                return b;
            }
        });

        // Drop target for frame 1, attached to cornerView1. A drop swaps drawables between the
        // dragged frame and frame1, and entering or leaving the corner toggles its highlight
        // background.
        dragListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is fetched on every drag event, whatever its action.
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame1;
                        // Both drawables are read before either is set, so neither is lost;
                        // dropping frame1 on its own corner sets the same drawable back. Only
                        // drawables move: matrices are not swapped, and the drag-end step below
                        // returns frame1 to CENTER_CROP.
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    // Returning true for ACTION_DRAG_STARTED registers this view for the rest of
                    // the drag, including ACTION_DROP and ACTION_DRAG_ENDED.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that accepted ACTION_DRAG_STARTED.
                    // So after any drag, each such corner resets its frame to CENTER_CROP and
                    // clears its matrixSaved flag, which drops that frame's pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                // Returns true for every action, which also reports every drop as handled.
                return true;
            }
        };
        // Same as dragListener1, for cornerView2 and frame2: the drop swaps with frame2, and the
        // drag end resets frame2 and matrixSaved2.
        dragListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame2;
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same as dragListener1, for cornerView3 and frame3, resetting matrixSaved3 when the drag
        // ends.
        dragListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame3;
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same as dragListener1, for cornerView4 and frame4, resetting matrixSaved4 when the drag
        // ends.
        dragListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame4;
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same as dragListener1, for cornerView5 and frame5, resetting matrixSaved5 when the drag
        // ends.
        dragListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame5;
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same as dragListener1, for cornerView6 and frame6, resetting matrixSaved6 when the drag
        // ends.
        dragListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable highLightView = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView view1 = (ImageView) event.getLocalState();
                        ImageView view2 = frame6;
                        Drawable tempDrawable1 = view1.getDrawable();
                        Drawable tempDrawable2 = view2.getDrawable();
                        view2.setImageDrawable(tempDrawable1);
                        view1.setImageDrawable(tempDrawable2);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highLightView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
       // Each corner view gets the listener that swaps with the frame of the same number.
       cornerView1.setOnDragListener(dragListener1);
        cornerView2.setOnDragListener(dragListener2);
        cornerView3.setOnDragListener(dragListener3);
        cornerView4.setOnDragListener(dragListener4);
        cornerView5.setOnDragListener(dragListener5);

        cornerView6.setOnDragListener(dragListener6);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static view and listener references so they no longer hold this fragment's
        // views once it is destroyed.
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        dragListener1 = dragListener2 = dragListener3 = null;
        dragListener4 = dragListener5 = dragListener6 = null;
        // Only a request; the VM may collect nothing.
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
        // Starts a drag only for a single-finger press on the frame named by activeFrameIndex.
        // lastEvent is set by that frame's touch listener before its detector runs, so it is
        // non-null here. The frame itself becomes the drag's local state, which the corner
        // listeners cast back to ImageView on drop.
        if (activeFrameIndex == 1 && lastEvent.getPointerCount() == 1) {
            // The ClipData carries empty text; the drop side uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The frame stays visible under the drag shadow, and its own onLongPress is then
            // called with the same event.
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrameIndex == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrameIndex == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (activeFrameIndex == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (activeFrameIndex == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (activeFrameIndex == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        }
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
    public void onPause() {
        super.onPause();

    }

    /**
     * Adapter for the font grid, and for any spinner it backs: each cell shows
     * sampleTexts[position] in the font of the same position.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] objects) {

            super(context, textViewResourceId, objects);

        }

        /**
         * Drop-down cells are built the same way as grid cells.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return bindView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return bindView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new cell on every call instead of reusing childView. Position p shows
         * fonts/font(p+1).ttf for p from 0 to 7; other positions keep the layout's default font.
         */
        public View bindView(int position, View childView, ViewGroup parentView) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View myView = inflater.inflate(R.layout.custom_spinner, parentView, false);
            TextView dT = (TextView) myView.findViewById(R.id.gridbutton);
            // Positions beyond the end of sampleTexts would throw, so the adapter's item count
            // must come from that same array, as the constructor call in showTextDialog arranges.
            dT.setText(sampleTexts[position]);
            // setTextSize(float) takes scaled pixels, so this is 14 sp.
            dT.setTextSize(14);
            switch (position) {
                case 0: {
                    // Writes the fragment's currentTypeface field, not a local, so rendering cells
                    // changes that shared value; the OK handler reloads from fontIndex before
                    // applying a font.
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    break;
                }
                case 1: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    break;
                }
                case 2: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    break;
                }
                case 3: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    break;
                }
                case 4: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    break;
                }
                case 5: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    break;
                }
                case 6: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    break;
                }
                case 7: {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    break;
                }
                // Positions outside 0 to 7 return before setTypeface, leaving the cell in the
                // layout's font.
                default:
                    return myView;
            }

            dT.setTypeface(currentTypeface);


            return myView;
        }
    }

}
