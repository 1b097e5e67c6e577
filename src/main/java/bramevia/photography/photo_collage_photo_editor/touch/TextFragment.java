/*
 * Shows three image frames of a collage with a caption and lets the user pan and pinch-zoom each
 * frame's picture, swap pictures between frames by long-press drag, and edit the caption's text,
 * font and color in a pop-up dialog. onCreateView finds the views, applies the backdrop and
 * margins from CollageState and installs a touch listener per frame; onActivityCreated and
 * onActivityResult then fill the frames from CollageState bitmaps. Each touch listener snapshots
 * its frame's matrix into a CollageState matrix at finger-down and rebuilds the working matrix
 * from that snapshot on every move. The pan and pinch fields (touchStart, pinchCenter,
 * pinchSpacing, touchMode) are shared by all three listeners, and lastEvent and activeFrame tell
 * onLongPress which frame to drag. The drag carries the frame as local state, and the corner
 * images' drag listeners read it on drop.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

import android.app.Activity;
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
import android.widget.ImageView.ScaleType;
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
 * Three-frame collage layout with an editable text caption.
 */
public class TextFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * First collage frame. Its touch listener sets activeFrame to 0, edits matrix1 against the
     * snapshot CollageState.matrixC, and its pictures can be swapped through cornerImage1.
     */
    ZoomableRelativeLayout frame1;

    /**
     * Second frame, paired with matrix2, CollageState.matrixD, gestureDetector2 and activeFrame 1.
     */
    ZoomableRelativeLayout frame2;
    /**
     * Third frame, paired with matrix3, CollageState.matrixE, gestureDetector3 and activeFrame 2.
     */
    ZoomableRelativeLayout frame3;

    /**
     * Drop targets for image swaps. In onCreateView each gets the drag listener of the frame with
     * the same number, so dropping onto cornerImage2 swaps with frame2.
     */
    private ImageView cornerImage1, cornerImage2, cornerImage3;

    /**
     * Working image matrices, one per frame. They are built in onCreate, which runs before
     * onCreateView, so they exist before any touch listener can fire.
     */
    private Matrix matrix1, matrix2, matrix3;
    /**
     * A flag becomes true on the first ACTION_DOWN, after the frame's CENTER_CROP matrix is copied
     * and the scale type switched to MATRIX. Any drag-ended event resets it so the next touch
     * captures the new crop again.
     */
    private boolean frame1Saved, frame2Saved, frame3Saved;
    /**
     * Background put back on a corner image when a drag leaves it or ends.
     */
    private Drawable defaultBackground;

    /**
     * Horizontal pan for the current move, measured from touchStart and then clamped so the image
     * keeps covering the frame.
     */
    private float translateX;
    private float translateY;
    /**
     * Private copy of the most recent touch event on any frame. onLongPress reads its pointer
     * count. The old copy is recycled before a new one is obtained, so one pooled copy is held at
     * a time.
     */
    MotionEvent lastEvent;
    /**
     * Index of the frame touched last (0, 1 or 2). onLongPress uses it to pick which frame to
     * drag.
     */
    private int activeFrame;
    /**
     * Match-parent layout params for frame1. onCreateView gives them a margin of
     * CollageState.maxCount pixels on all four sides.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;

    /**
     * Static so they can be reached from outside the fragment. They capture this fragment, so
     * onDestroy sets them to null.
     */
    public static View.OnDragListener frame1DragListener;
    public static View.OnDragListener frame2DragListener;
    public static View.OnDragListener frame3DragListener;

    /**
     * Gesture state shared by the three frames: 0 idle, 1 one-finger pan (set on ACTION_DOWN), 2
     * two-finger pinch (set on ACTION_POINTER_DOWN).
     */
    int touchMode = 0;
    /**
     * One detector per frame, each built with this fragment as its listener, so a long press on
     * any frame reaches onLongPress.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3;
    float lastDelta = 0;

    /**
     * Where the first finger landed. Pan distances on ACTION_MOVE are measured from this point,
     * not from the previous move.
     */
    PointF touchStart = new PointF();
    /**
     * Midpoint of the two fingers when the second went down. Every pinch step scales about this
     * fixed point.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger spacing at the start of the pinch. The pinch scale is current spacing divided by this
     * value, so spreading from 100 px to 150 px gives 1.5.
     */
    float pinchSpacing = 1;
    /**
     * At pinch start this holds x0, x1, y0, y1 of the two pointers. It is set back to null on
     * ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float savedScale = 0;
    int pendingIndex = 0;
    /**
     * One detector shared by all three frames; it reports to a TransformListener.
     */
    private MultiTouchDetector multiTouchDetector;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. For pointers at (0,0) and (30,40) it returns 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point. For (100,200) and (300,400) it sets
     * (200,300).
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Labels for the font grid, one per font. The caption click handler fills them before
     * showTextDialog builds the FontAdapter, which indexes this array by position.
     */
    String[] fontLabels;

    /**
     * Slide animations loaded when the dialog opens or the caption is tapped.
     */
    Animation layoutUpAnim, layoutDownAnim, doneLayoutUpAnim,
            stickersLayoutUpAnim;

    private Dialog textDialog;
    /**
     * Preview inside the dialog. It shows the typed text in the chosen font and color before
     * anything is copied to the caption.
     */
    private TextView previewText;
    /**
     * Selected font, 1 to 8, standing for fonts/font1.ttf to fonts/font8.ttf. Grid position p sets
     * it to p + 1.
     */
    private int fontIndex = 1;
    /**
     * Last loaded typeface. FontAdapter overwrites it whenever it builds a grid cell, which is why
     * the done handler reloads the face from fontIndex instead of trusting this field.
     */
    Typeface typeface;
    private ColorPickerSeekBar colorPicker;
    /**
     * Outer layout. Its background is either the CollageState.bitmapSlotX backdrop or a plain
     * color.
     */
    private LinearLayout rootLayout;

    /**
     * Scratch array for Matrix.getValues during panning, reused so each move does not allocate.
     */
    private float[] matrixValues = new float[9];
    /**
     * Filled on each pan move: the image's current translation and its size on screen (intrinsic
     * size times matrix scale).
     */
    float offsetX = 0, offsetY = 0, imageWidth = 0, imageHeight = 0;

    /**
     * Caption on the collage. Tapping it opens the editing dialog, and only the dialog's done
     * button writes back to it.
     */
    TextView displayText;
    /**
     * Adapter position of the highlighted font cell. It is used to clear the old highlight when
     * another cell is tapped.
     */
    public int selectedPosition = 0;
    /**
     * Static, so a color chosen in one dialog stays in effect for later dialogs and other
     * instances of this fragment, even if a dialog was dismissed without pressing done.
     */
    static int textColor = Color.WHITE;
    /**
     * Lets the grid's global-layout listener highlight the first cell only once per dialog.
     * showTextDialog resets it to true.
     */
    private boolean firstLayout = true;

    /**
     * Builds a fresh dialog on each call, seeds its preview and input from the caption, and wires
     * live preview updates for typing, font choice and color. Only the done button copies text,
     * font and color back to displayText.
     */
    void showTextDialog() {
        layoutUpAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_up);
        layoutDownAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_down);

        stickersLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.stickers_layout_up);

        // Reset so the new dialog's grid gets its first cell highlighted on its first layout pass.
        firstLayout = true;

        // Each dialog opens with the first font selected, whatever font the caption currently
        // uses.
        fontIndex = 1;

        // Create custom dialog object
        textDialog = null;
        // A new Dialog is created on each call, so no listener state carries over from an earlier
        // dialog.
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        // Hide the default title bar
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.custext_dialog, null);

        textDialog.setContentView(dialogLayout);
        // Pins the dialog window to the top of the screen.
        textDialog.getWindow().setGravity(Gravity.TOP);

        // Transparent window background
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Allow tapping outside the dialog to cancel it
        textDialog.setCancelable(true);

        final EditText textInput = (EditText) textDialog
                .findViewById(R.id.text_enter);
        // The input gets focus first so that the following showSoftInput call targets it.
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        previewText = (TextView) textDialog.findViewById(R.id.preview);
        // Seeds the preview from the caption's current text, colors and typeface.
        previewText.setText(displayText.getText().toString());
        previewText.setTextColor(displayText.getTextColors());
        previewText.setTypeface(displayText.getTypeface());

        textInput.setText(displayText.getText().toString());
        // Puts the cursor after the last character, so typing appends to the existing caption.
        textInput.setSelection(textInput.getText().length());

        // fontIndex was set to 1 just above, so this branch always runs and replaces the typeface
        // copied a few lines earlier with font1.
        if (fontIndex == 1) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/font1.ttf");
            previewText.setTypeface(typeface);
        }

        // Color slider. Moving it updates the static textColor and the preview at once, while the
        // caption changes only on done.
        colorPicker = (ColorPickerSeekBar) textDialog
                .findViewById(R.id.picker123);
        colorPicker
                .setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar colorPicker) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar colorPicker) {
                    }

                    @Override
                    public void onColorChanged(SeekBar colorPicker, int alphaValue,
                                               boolean isFromTouch) {
                        // The callback's int is stored as the whole text color. Since textColor is
                        // static, it is kept even if the dialog is later closed without done.
                        textColor = alphaValue;
                        previewText.setTextColor(textColor);
                    }
                });

        // Re-renders the preview on every text change, reloading the current font asset and
        // reapplying textColor each time.
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clears the preview before setting the new text.
                previewText.setText("");
                previewText.setText(textInput.getText().toString());

                // Chooses the asset file from fontIndex (1 to 8). A value outside that range keeps
                // whatever typeface the preview already has.
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                    previewText.setTypeface(typeface);
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                    previewText.setTypeface(typeface);
                }

                // Color is reapplied after each text change, so the preview always shows the
                // slider's latest color.
                previewText.setTextColor(textColor);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // This button only dismisses the dialog. Text and font are not copied, but a color picked
        // on the slider stays in textColor.
        ImageButton colorButton = (ImageButton) textDialog
                .findViewById(R.id.colorPickerForText);
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                textDialog.dismiss();
            }
        });

        // Grid of font samples. Each cell is built by FontAdapter from fontLabels.
        GridView gridView =  textDialog.findViewById(R.id.gridView);
        gridView.setAdapter(new FontAdapter(getActivity(),
                R.layout.custom_spinner, fontLabels));
        gridView.setSelected(true);
        // Runs after each layout pass of the grid. The firstLayout guard makes only the first pass
        // highlight child 0, which needs at least one laid-out child. The listener stays
        // registered and does nothing later.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                                selectedPosition = 0;
                                gridView.getChildAt(0).setBackgroundColor(
                                        getResources().getColor(
                                                R.color.DeepSkyBlue));
                            firstLayout = false;
                        }
                    }
                });
        // Moves the highlight and switches the preview font. Adapter positions become child
        // indexes by subtracting the first visible position: with selectedPosition 5 and first
        // visible 3, the old cell is child 2. If the old cell has scrolled off, getChildAt gives
        // null and the reset is skipped.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                View oldCell = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(
                            getResources().getColor(R.color.DodgerBlue));
                selectedPosition = position;
                // The tapped cell is on screen, so its child index is valid and gets the selected
                // color.
                gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(
                        getResources().getColor(R.color.DeepSkyBlue));
                // Position p loads fonts/font(p+1).ttf and sets fontIndex to p + 1. For example,
                // position 2 loads font3.ttf and sets fontIndex 3, which the TextWatcher and done
                // handler then reuse.
                if (position == 0) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 1;
                } else if (position == 1) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 5;
                } else if (position == 5) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 6;
                } else if (position == 6) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 7;
                } else if (position == 7) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 8;
                }
                // Color is reapplied and the preview redrawn so the new typeface shows at once.
                previewText.setTextColor(textColor);
                previewText.invalidate();
            }
        });

        // Commits the dialog: copies the input text, the font for fontIndex and textColor to the
        // caption, then closes the dialog.
        ImageButton done = (ImageButton) textDialog.findViewById(R.id.ok);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The typeface is reloaded from fontIndex because the shared typeface field may
                // have been overwritten by FontAdapter while building grid cells. A value outside
                // 1 to 8 keeps whatever typeface the field holds.
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");

                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");

                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                }

                // The text comes from the input field, not the preview; both hold the same string
                // after each TextWatcher update.
                displayText.setText(textInput.getText());
                displayText.setTypeface(typeface);
                displayText.setTextColor(textColor);

                textDialog.dismiss();

            }
        });
        // Display the newly created dialog
        textDialog.show();
    }

    /**
     * Toggles the soft keyboard: shows it forced if it is hidden, hides it if it was shown
     * implicitly. The caption click handler calls it right after showTextDialog, which has already
     * requested the keyboard.
     */
    public void toggleKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Loads the collage bitmaps into the three frames.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For each frame, a set FlagState flag loads the alternate bitmap (N, O, P) without a null
        // check. Otherwise the primary slot (A, BLower, C) is loaded only when it is non-null. It
        // runs after onCreateView, so the frames already exist.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        // Same choice for frame2, using flagB with bitmapSlotO or bitmapSlotBLower.
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        // Same choice for frame3, using flagC with bitmapSlotP or bitmapSlotC.
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);

        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

    }

    /**
     * Shows the picked bitmap in the frame matching the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1, 2 and 3 refresh frame1, frame2 and frame3, and only on RESULT_OK. The
        // Intent is not read; the new bitmap is taken from the CollageState slot.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }

            }
        }
        if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);

                }

            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);


                }

            }
        }
    }

    /**
     * Creates the per-frame image matrices.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Identity matrices. They are replaced by each frame's CENTER_CROP matrix on that frame's
        // first touch.
        matrix1 = new Matrix();
        matrix2 = new Matrix();
        matrix3 = new Matrix();
    }


    /**
     * Inflates the layout and wires up touch, drag and text handling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the Grid Layout for this fragment
        View rootView = inflater.inflate(R.layout.triple18_fragment_layout,
                container, false);


        // The frames are later assigned to ImageView variables and given scale types, so
        // ZoomableRelativeLayout is an ImageView subtype.
        frame1 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_1);

        frame2 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_3);

        cornerImage1 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner2);

        // Frames start as CENTER_CROP so the picture fills each cell. The first touch copies the
        // matrix this produces before switching to MATRIX, so the picture does not jump.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // View.setBackground exists from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable. On both paths, a missing backdrop bitmap falls back to
        // CollageState.selectedIndex used as a color.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (CollageState.bitmapSlotX == null) {
                rootLayout.setBackgroundColor(CollageState.selectedIndex);
            } else {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        } else {
            if (CollageState.bitmapSlotX == null) {
                rootLayout.setBackgroundColor(CollageState.selectedIndex);
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


        // Each frame fills its parent minus a uniform margin of CollageState.maxCount pixels,
        // which sets the gap between cells.
        params1 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        params2 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        params3 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        // The caption starts in font1, matching the font the dialog preselects.
        displayText = (TextView) rootView.findViewById(R.id.textview3_1);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/font1.ttf");
        displayText.setTypeface(font1);

        displayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Eight labels, one per font asset. FontAdapter draws each "ABC" in the matching
                // font, so this count must match the eight position branches.
                fontLabels = new String[]{"ABC", "ABC", "ABC", "ABC",
                        "ABC", "ABC", "ABC", "ABC"};


                doneLayoutUpAnim = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.done_layout_up);
                // fontLabels must already be set here, because showTextDialog passes it to the
                // FontAdapter.
                showTextDialog();
                toggleKeyboard();
            }
        });


        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);

        // The whole collage container is scaled uniformly by HomeActivity.zoomScale.
        LinearLayout zoming = (LinearLayout) rootView.findViewById(R.id.zoming);
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);

        // A single multi-touch detector, fed by whichever frame is touched, reporting to a
        // TransformListener.
        multiTouchDetector = new MultiTouchDetector(new TransformListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);


        // Routes each event first to the multi-touch detector and then, when no multi-touch
        // gesture is in progress, to gestureDetector1. It then pans or pinch-zooms matrix1 and
        // applies it to the frame after every event.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent){

                // Tells onLongPress that frame1 was touched last.
                activeFrame = 0;

                ImageView imageView = (ImageView) view;
                // The previous copy goes back to the pool before a new one is taken, so lastEvent
                // is a private copy and not the event object the framework reuses.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                // While the multi-touch detector reports a gesture in progress, gestureDetector1
                // receives no events.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, motionEvent);
                boolean result = multiTouchDetector.isInProgress();
                if (!result) {
                    result = gestureDetector1.onTouchEvent(motionEvent);
                }

                // Touching a frame deselects the text and sticker editors when their mode is 3 and
                // an editor exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                    // The mask strips the pointer index bits, so a second finger's
                    // ACTION_POINTER_DOWN matches its case whichever pointer index it carries.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // First touch only: take over the matrix CENTER_CROP produced, then
                            // switch to MATRIX so later edits start from what is on screen.
                            if (!frame1Saved) {
                                Matrix m = frame1.getImageMatrix();
                                matrix1.set(m);
                                frame1.setScaleType(ScaleType.MATRIX);
                                frame1Saved = true;
                            }

                            // Marks frame1 as the current grid cell in HomeActivity.
                            HomeActivity.gridIndex = 1;

                            // Snapshot of matrix1 at finger-down. Each move restarts from this
                            // snapshot, so the total drag distance is applied once and not added
                            // up move by move.
                            CollageState.matrixC.set(matrix1);

                            touchStart.set(motionEvent.getX(), motionEvent.getY());
                            touchMode = 1;
                            pointerCoords = null;
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:

                            // Pinch start: record finger spacing, snapshot the matrix and fix the
                            // pivot. Later moves scale relative to this state.
                            pinchSpacing = spacing(motionEvent);
                            CollageState.matrixC.set(matrix1);
                            midpoint(pinchCenter, motionEvent);
                            touchMode = 2;
                            pointerCoords = new float[4];
                            for (int index = 0; index < 2; index++) {
                                pointerCoords[index] = motionEvent.getX(index);
                                pointerCoords[index + 2] = motionEvent.getY(index);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:

                            // Pan only with a drawable present, since the clamp needs its
                            // intrinsic size.
                            if (touchMode == 1 && imageView.getDrawable() != null) {
                                // Pan the image, keeping it covering the frame

                                matrix1.set(CollageState.matrixC);

                                matrix1.getValues(matrixValues);

                                // Reads the snapshot's translation and the image's on-screen size
                                // from its scale and intrinsic size.
                                offsetX = matrixValues[Matrix.MTRANS_X];
                                offsetY = matrixValues[Matrix.MTRANS_Y];
                                imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * imageView.getDrawable()
                                        .getIntrinsicWidth();
                                imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * imageView.getDrawable()
                                        .getIntrinsicHeight();

                                // Total displacement since ACTION_DOWN, not since the previous
                                // move.
                                translateX = motionEvent.getX() - touchStart.x;
                                translateY = motionEvent.getY() - touchStart.y;

                                // Horizontal clamp. With frame width 400, image width 600 and
                                // offsetX -100: dragging 150 right gives 50 > 0, so translateX
                                // becomes 100 and the left edge sits at 0. Dragging 250 left gives
                                // -100 - 250 + 600 = 250 < 400, so translateX becomes 400 + 100 -
                                // 600 = -100 and the right edge sits at 400.
                                if (offsetX + translateX > 0) {
                                    translateX = -offsetX;
                                }
                                if (offsetX + translateX + imageWidth < imageView
                                        .getWidth()) {
                                    translateX = imageView.getWidth() - offsetX
                                            - imageWidth;
                                }
                                // Vertical clamp, worked the same way with height and offsetY.
                                if (offsetY + translateY > 0) {
                                    translateY = -offsetY;
                                }
                                if (offsetY + translateY + imageHeight < imageView
                                        .getHeight()) {
                                    translateY = imageView.getHeight() - offsetY
                                            - imageHeight;
                                }
                                // Applied on top of the snapshot, so the result is the clamped
                                // total drag from the touch-down position.
                                matrix1.postTranslate(translateX, translateY);

                            } else if (touchMode == 2
                                    && motionEvent.getPointerCount() == 2) {

                                // The zoom branch needs exactly two pointers in the pinch mode. A
                                // spacing of 10 px or less is ignored and leaves matrix1 as the
                                // last move set it.
                                float pointerDistance = spacing(motionEvent);

                                float distance15 = 10;

                                if (pointerDistance > distance15) {
                                    matrix1.set(CollageState.matrixC);
                                    // Scale ratio against the spacing at pinch start. The clamp
                                    // keeps the resulting x scale in range: current scale 2.0 with
                                    // ratio 6 would give 12 > 9.5, so scale becomes 4.75 and the
                                    // result is 9.5; ratio 0.3 gives 0.6 < 0.7, so scale becomes
                                    // 0.35 and the result is 0.7.
                                    float scale = pointerDistance / pinchSpacing;

                                    float[] values = new float[9];
                                    matrix1.getValues(values);
                                    // Clamp the resulting scale to [0.7, 9.5]
                                    float scaledX1 = values[Matrix.MSCALE_X] * scale;
                                    float maxScale = 9.5f;
                                    float minScale = 0.7f;
                                    if (scaledX1 > maxScale) {
                                        scale = maxScale
                                                / (values[Matrix.MSCALE_X]);
                                    } else if (scaledX1 < minScale) {
                                        scale = minScale / (values[Matrix.MSCALE_X]);
                                    }

                                    // Scaling uses the midpoint fixed at pinch start, so the point
                                    // under the fingers' first center stays in place.
                                    matrix1.postScale(scale, scale, pinchCenter.x,
                                            pinchCenter.y);
                                }
                            }
                            break;

                        // Lifting either finger returns to idle. Neither pan nor pinch resumes
                        // until a new ACTION_DOWN, so the remaining finger does not move the
                        // image.
                        case MotionEvent.ACTION_POINTER_UP:
                            touchMode = 0;
                            pointerCoords = null;
                            break;

                    }
                    // The matrix is applied after every event, including ones no case handled.
                    imageView.setImageMatrix(matrix1);
                // Reports the event consumed if either detector used it.
                return result || multiTouchHandled;
            }
        });

        // Same flow as frame1's listener, applied to frame2 with matrix2, snapshot
        // CollageState.matrixD and gestureDetector2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent v) {

                // Tells onLongPress that frame2 was touched last.
                activeFrame = 1;

                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(v);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, v);
                boolean result = multiTouchDetector.isInProgress();
                if (!result) {
                    result = gestureDetector2.onTouchEvent(v);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                    switch (v.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // First touch on frame2 copies its CENTER_CROP matrix, then switches
                            // to MATRIX.
                            if (!frame2Saved) {
                                Matrix m = frame2.getImageMatrix();
                                matrix2.set(m);
                                frame2.setScaleType(ScaleType.MATRIX);
                                frame2Saved = true;
                            }

                            HomeActivity.gridIndex = 2;

                            // Finger-down snapshot that frame2's moves rebuild from.
                            CollageState.matrixD.set(matrix2);

                            touchStart.set(v.getX(), v.getY());
                            touchMode = 1;
                            pointerCoords = null;
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:

                            // Pinch start for frame2: spacing, snapshot in matrixD and fixed
                            // pivot.
                            pinchSpacing = spacing(v);
                            CollageState.matrixD.set(matrix2);
                            midpoint(pinchCenter, v);
                            touchMode = 2;
                            pointerCoords = new float[4];
                            for (int index = 0; index < 2; index++) {
                                pointerCoords[index] = v.getX(index);
                                pointerCoords[index + 2] = v.getY(index);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:

                            if (touchMode == 1 && imageView.getDrawable() != null) {
                                // Pan the image, keeping it covering the frame

                                matrix2.set(CollageState.matrixD);

                                matrix2.getValues(matrixValues);

                                offsetX = matrixValues[Matrix.MTRANS_X];
                                offsetY = matrixValues[Matrix.MTRANS_Y];
                                imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * imageView.getDrawable()
                                        .getIntrinsicWidth();
                                imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * imageView.getDrawable()
                                        .getIntrinsicHeight();

                                translateX = v.getX() - touchStart.x;
                                translateY = v.getY() - touchStart.y;

                                // Same covering clamp as frame1, measured against frame2's width
                                // and height.
                                if (offsetX + translateX > 0) {
                                    translateX = -offsetX;
                                }
                                if (offsetX + translateX + imageWidth < imageView
                                        .getWidth()) {
                                    translateX = imageView.getWidth() - offsetX
                                            - imageWidth;
                                }
                                if (offsetY + translateY > 0) {
                                    translateY = -offsetY;
                                }
                                if (offsetY + translateY + imageHeight < imageView
                                        .getHeight()) {
                                    translateY = imageView.getHeight() - offsetY
                                            - imageHeight;
                                }
                                matrix2.postTranslate(translateX, translateY);

                            } else if (touchMode == 2
                                    && v.getPointerCount() == 2) {

                                float pointerDistance = spacing(v);

                                float distance15 = 10;

                                // Same 10 px guard and 0.7 to 9.5 scale clamp as frame1.
                                if (pointerDistance > distance15) {
                                    matrix2.set(CollageState.matrixD);
                                    float scale = pointerDistance / pinchSpacing;

                                    float[] values = new float[9];
                                    matrix2.getValues(values);
                                    // Clamp the resulting scale to [0.7, 9.5]
                                    float scaledX1 = values[Matrix.MSCALE_X] * scale;
                                    float maxScale = 9.5f;
                                    float minScale = 0.7f;
                                    if (scaledX1 > maxScale) {
                                        scale = maxScale
                                                / (values[Matrix.MSCALE_X]);
                                    } else if (scaledX1 < minScale) {
                                        scale = minScale / (values[Matrix.MSCALE_X]);
                                    }

                                    matrix2.postScale(scale, scale, pinchCenter.x,
                                            pinchCenter.y);
                                }
                            }
                            break;

                        // One finger up ends frame2's gesture until the next ACTION_DOWN.
                        case MotionEvent.ACTION_POINTER_UP:
                            touchMode = 0;
                            pointerCoords = null;
                            break;

                    }
                    imageView.setImageMatrix(matrix2);
                return result || multiTouchHandled;
            }
        });

        // Same flow again for frame3, with matrix3, snapshot CollageState.matrixE and
        // gestureDetector3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent v) {

                // Tells onLongPress that frame3 was touched last.
                activeFrame = 2;

                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(v);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, v);
                boolean result = multiTouchDetector.isInProgress();
                if (!result) {
                    result = gestureDetector3.onTouchEvent(v);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                    switch (v.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // First touch on frame3 copies its CENTER_CROP matrix and switches to
                            // MATRIX.
                            if (!frame3Saved) {
                                Matrix m = frame3.getImageMatrix();
                                matrix3.set(m);
                                frame3.setScaleType(ScaleType.MATRIX);
                                frame3Saved = true;
                            }

                            HomeActivity.gridIndex = 2;

                            // Finger-down snapshot that frame3's moves rebuild from.
                            CollageState.matrixE.set(matrix3);

                            touchStart.set(v.getX(), v.getY());
                            touchMode = 1;
                            pointerCoords = null;
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:

                            // Pinch start for frame3, saved in matrixE.
                            pinchSpacing = spacing(v);
                            CollageState.matrixE.set(matrix3);
                            midpoint(pinchCenter, v);
                            touchMode = 2;
                            pointerCoords = new float[4];
                            for (int index = 0; index < 2; index++) {
                                pointerCoords[index] = v.getX(index);
                                pointerCoords[index + 2] = v.getY(index);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:

                            if (touchMode == 1 && imageView.getDrawable() != null) {
                                // Pan the image, keeping it covering the frame

                                matrix3.set(CollageState.matrixE);

                                matrix3.getValues(matrixValues);

                                offsetX = matrixValues[Matrix.MTRANS_X];
                                offsetY = matrixValues[Matrix.MTRANS_Y];
                                imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * imageView.getDrawable()
                                        .getIntrinsicWidth();
                                imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * imageView.getDrawable()
                                        .getIntrinsicHeight();

                                translateX = v.getX() - touchStart.x;
                                translateY = v.getY() - touchStart.y;

                                // Same covering clamp as frame1, measured against frame3's size.
                                if (offsetX + translateX > 0) {
                                    translateX = -offsetX;
                                }
                                if (offsetX + translateX + imageWidth < imageView
                                        .getWidth()) {
                                    translateX = imageView.getWidth() - offsetX
                                            - imageWidth;
                                }
                                if (offsetY + translateY > 0) {
                                    translateY = -offsetY;
                                }
                                if (offsetY + translateY + imageHeight < imageView
                                        .getHeight()) {
                                    translateY = imageView.getHeight() - offsetY
                                            - imageHeight;
                                }
                                matrix3.postTranslate(translateX, translateY);

                            } else if (touchMode == 2
                                    && v.getPointerCount() == 2) {

                                float pointerDistance = spacing(v);

                                float distance15 = 10;

                                // Same 10 px guard and scale clamp as the other frames.
                                if (pointerDistance > distance15) {
                                    matrix3.set(CollageState.matrixE);
                                    float scale = pointerDistance / pinchSpacing;

                                    float[] values = new float[9];
                                    matrix3.getValues(values);
                                    // Clamp the resulting scale to [0.7, 9.5]
                                    float scaledX1 = values[Matrix.MSCALE_X] * scale;
                                    float maxScale = 9.5f;
                                    float minScale = 0.7f;
                                    if (scaledX1 > maxScale) {
                                        scale = maxScale
                                                / (values[Matrix.MSCALE_X]);
                                    } else if (scaledX1 < minScale) {
                                        scale = minScale / (values[Matrix.MSCALE_X]);
                                    }

                                    matrix3.postScale(scale, scale, pinchCenter.x,
                                            pinchCenter.y);
                                }
                            }
                            break;

                        // One finger up ends frame3's gesture.
                        case MotionEvent.ACTION_POINTER_UP:
                            touchMode = 0;
                            pointerCoords = null;
                            break;

                    }
                    imageView.setImageMatrix(matrix3);
                return result || multiTouchHandled;
            }
        });


        // Drop targets on the corner images: swap the dragged image with the frame's image

        frame1DragListener = new View.OnDragListener() {

            // Listener on cornerImage1. It highlights the corner while a drag is over it and, on
            // drop, swaps pictures between frame1 and the frame passed as the drag's local state.
            // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the later
            // drag events.
            public boolean onDrag(View v, DragEvent event) {

                final int action = event.getAction();

                // The highlight drawable is loaded again for every drag event, whatever its
                // action.
                Drawable shape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                // Handles each of the expected events
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);

                        break;

                    // The local state is the frame that onLongPress passed to startDrag. If that
                    // frame is frame1 itself, the two drawables are the same and nothing visible
                    // changes.
                    case DragEvent.ACTION_DROP:
                        // retrieve data being dragged
                        ImageView imageDragged = frame1;
                        ImageView imageReceived = (ImageView) event
                                .getLocalState();

                        Drawable backgroundImageDragged = imageDragged
                                .getDrawable();

                        Drawable backgroundImageReceived = imageReceived
                                .getDrawable();

                        // Only the drawables are exchanged; each frame keeps its own matrix until
                        // the drag-ended reset below.
                        imageReceived.setImageDrawable(backgroundImageDragged);
                        imageDragged.setImageDrawable(backgroundImageReceived);


                        break;

                    // Drag-ended goes to every view that returned true for drag-started. All three
                    // corner listeners do, so after any drag each frame returns to CENTER_CROP and
                    // clears its saved flag, re-cropping the swapped pictures.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frame1Saved = false;

                        break;

                }
                // Returning true for every action, including drag-started, keeps this target
                // receiving the whole drag.
                return true;
            }

        };

        frame2DragListener = new View.OnDragListener() {

            // Same as frame1's listener, bound to cornerImage2 and swapping with frame2.
            public boolean onDrag(View v, DragEvent event) {

                final int action = event.getAction();

                Drawable shape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                // Handles each of the expected events
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);

                        break;

                    // Swaps frame2's drawable with the dragged frame's drawable.
                    case DragEvent.ACTION_DROP:
                        // retrieve data being dragged
                        ImageView imageDragged = frame2;
                        ImageView imageReceived = (ImageView) event
                                .getLocalState();

                        Drawable backgroundImageDragged = imageDragged
                                .getDrawable();

                        Drawable backgroundImageReceived = imageReceived
                                .getDrawable();

                        imageReceived.setImageDrawable(backgroundImageDragged);
                        imageDragged.setImageDrawable(backgroundImageReceived);

                        break;

                    // Resets frame2 to CENTER_CROP so its next touch captures the new crop matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frame2Saved = false;

                        break;

                }
                return true;
            }

        };

        frame3DragListener = new View.OnDragListener() {

            // Same as the other drag listeners, bound to cornerImage3 and swapping with frame3.
            public boolean onDrag(View v, DragEvent event) {

                final int action = event.getAction();

                Drawable shape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                // Handles each of the expected events
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);

                        break;

                    // Swaps frame3's drawable with the dragged frame's drawable.
                    case DragEvent.ACTION_DROP:
                        // retrieve data being dragged
                        ImageView imageDragged = frame3;
                        ImageView imageReceived = (ImageView) event
                                .getLocalState();
                        Drawable backgroundImageDragged = imageDragged
                                .getDrawable();
                        Drawable backgroundImageReceived = imageReceived
                                .getDrawable();

                        imageReceived.setImageDrawable(backgroundImageDragged);
                        imageDragged.setImageDrawable(backgroundImageReceived);


                        break;

                    // Resets frame3 to CENTER_CROP and clears frame3Saved.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);

                        frame3Saved = false;

                        break;

                }
                return true;
            }

        };

        // Corner N swaps with frame N, because each drop handler swaps with its own frame.
        cornerImage1.setOnDragListener(frame1DragListener);
        cornerImage2.setOnDragListener(frame2DragListener);
        cornerImage3.setOnDragListener(frame3DragListener);


        return rootView;
    }

    /**
     * Grid adapter whose cell at position p shows fontLabels[p] drawn in fonts/font(p+1).ttf. Each
     * call inflates a new cell, loads the font asset, and writes the result into the fragment's
     * shared typeface field.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter(Context context, int textViewResourceId,
                           String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View createItemView(int position, View convertView,
                                   ViewGroup parent) {
            final LayoutInflater inflater = getActivity().getLayoutInflater();

            // A new cell is inflated on each call; convertView is not reused.
            View view = inflater.inflate(R.layout.custom_spinner, parent, false);

            TextView textView = (TextView) view.findViewById(R.id.gridbutton);
            // Reads the fragment's fontLabels, so the array must be set before the grid draws.
            textView.setText(fontLabels[position]);
            textView.setTextSize(14);

            // Position p maps to font(p+1).ttf, matching the click handler's mapping, so a cell's
            // sample font is the font its click selects.
            if (position == 0) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font1.ttf");
                textView.setTypeface(typeface);
            } else if (position == 1) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font2.ttf");
                textView.setTypeface(typeface);
            } else if (position == 2) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font3.ttf");
                textView.setTypeface(typeface);
            } else if (position == 3) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font4.ttf");
                textView.setTypeface(typeface);
            } else if (position == 4) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font5.ttf");
                textView.setTypeface(typeface);
            } else if (position == 5) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font6.ttf");
                textView.setTypeface(typeface);
            } else if (position == 6) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font7.ttf");
                textView.setTypeface(typeface);
            } else if (position == 7) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/font8.ttf");
                textView.setTypeface(typeface);
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Drop-down and grid cells share one builder, so both look the same.
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listeners are anonymous classes holding this fragment. Clearing them lets the
        // destroyed fragment be collected while the class stays loaded.
        frame1DragListener = frame2DragListener = frame3DragListener = null;
        // Invoke the Garbage Collector
        System.gc();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Of the gesture callbacks, only onLongPress acts; the rest report the event as not
        // handled.
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }


    /**
     * Starts a drag of the frame last touched, but only if the last event had exactly one pointer,
     * so a press during a pinch does not start a drag. lastEvent must be non-null, which any frame
     * touch ensures before its detector runs. The frame goes in as local state, which the drop
     * handlers read.
     */
    @Override
    public void onLongPress(MotionEvent event) {

        // Start dragging the frame that was last touched with a single finger
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The drop handlers read only the local state, not this clip data.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            // Local state is frame2 itself, so the corner listener that receives the drop swaps
            // with frame2.
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            // The frame's own long-press handling is run after the drag starts.
            frame2.onLongPress(event);
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Drag of frame1, used as both shadow source and local state.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(event);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            // Drag of frame3, carried as local state for the drop handler.
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(event);

        }

    }


    @Override
    public void onPause() {
        super.onPause();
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
     * Per-step transform composed by TransformListener.onScale. All fields start at 0 until
     * onScale fills them.
     */
    private class TransformInfo {
        /**
         * How much the component should be moved along the X axis, in pixels
         */
        public float deltaX;
        /**
         * How much the component should be moved along the Y axis, in pixels
         */
        public float deltaY;

        /**
         * The factor by which the component should be scaled
         */
        public float deltaScale;
        /**
         * The angle by which the component should be rotated
         */
        public float deltaAngle;
        /**
         * X coordinate of the pivot point, in pixels
         */
        public float pivotX;
        /**
         * Y coordinate of the pivot point, in pixels
         */
        public float pivotY;
        /**
         * The minimum scaling factor for this transform
         */
        public float minimumScale;
        /**
         * The maximum scaling factor for this transform
         */
        public float maximumScale;
    }

    /**
     * Listener for the shared MultiTouchDetector. It records where a two-finger gesture began and,
     * on each step, expresses scale, rotation and movement relative to that start.
     */
    private class TransformListener extends
            MultiTouchDetector.MultiTouchListener {
        /**
         * Focus point at gesture start. Later translation deltas and the pivot are measured from
         * it.
         */
        private float startFocusX;
        private float startFocusY;
        /**
         * Span vector at gesture start. AngleTracker.getAngle compares the current span against it
         * to get the rotation.
         */
        private AngleTracker focusStart = new AngleTracker();

        /**
         * Scale bounds copied into each TransformInfo.
         */
        public float minScale = .1f;
        public float maxScale = 10.0f;
        /**
         * Switching one of these off gives a neutral value in onScale: scale 1.0, angle 0 or
         * translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Record the initial state of the component when the user begins the
         * gesture
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Captures the start focus and span; onScale measures deltas from these values.
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            focusStart.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Compose the transform for the gesture so far; it is not applied.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // compose the transform
            TransformInfo info = new TransformInfo();
            // A disabled scale gives 1.0, which leaves size unchanged.
            info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(focusStart,
                    detector.getCurrentSpanVector()) : 0.0f;
            // Translation is measured from the start focus, not the previous step: a focus moving
            // from x 120 to 150 gives deltaX 30.
            info.deltaX = translateEnabled ? detector.getFocusX() - startFocusX
                    : 0.0f;
            info.deltaY = translateEnabled ? detector.getFocusY() - startFocusY
                    : 0.0f;
            // Pivot is the focus at gesture start, not the current focus.
            info.pivotX = startFocusX;
            info.pivotY = startFocusY;
            info.minimumScale = minScale;
            info.maximumScale = maxScale;


            return false;
        }

    }
}
