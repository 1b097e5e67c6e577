/*
 * Shows a four-frame photo collage screen in which each frame's image can be panned and
 * pinch-zoomed, swapped with another frame by a long-press drag, and captioned through a text
 * dialog. onCreateView binds the frames and installs one touch listener per frame plus four drag
 * listeners on the corner images. onActivityCreated and onActivityResult then fill the frames with
 * bitmaps held in the shared static CollageState. Each touch listener records the active frame and
 * a copy of the event, so the shared gesture callbacks can start a drag from the right frame.
 * showTextDialog edits captionView's text, font and color.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

import android.annotation.SuppressLint;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
 * Implements OnGestureListener so all four GestureDetector instances call back into this one
 * fragment; among those callbacks only onLongPress acts, and it uses activeFrame to learn which
 * frame was touched.
 */
public class PhotoEditFragment extends Fragment implements OnGestureListener {
    String[] labels;
    /**
     * Index from 0 to 3 of the frame whose touch listener ran last, with frame1 as 0 and frame4 as
     * 3; onLongPress reads it because the gesture callbacks are not told which view they came
     * from.
     */
    private int activeFrame;
    /**
     * The four photo frames. The touch listeners and drop handlers treat them as ImageView, and a
     * drag and drop exchanges their drawables.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4;
    /**
     * Drop targets for the drag started in onLongPress; cornerImage1 to cornerImage4 receive the
     * listeners that swap images with frame1 to frame4 respectively.
     */
    private ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4;
    /**
     * Background put back on a corner image when a drag leaves it or ends, replacing the highlight
     * shown while a drag hovers over it.
     */
    private Drawable emptyBackground;
    private LinearLayout linearLayout;
    private Dialog textDialog;
    private TextView previewText;
    /**
     * Static, so the color last chosen on the dialog's color bar is shared by every instance of
     * the fragment; it is applied to the preview and, on OK, to captionView.
     */
    static int textColor = 0xffffffff;
    Typeface fontTypeface;
    private ColorPickerSeekBar colorPicker;
    /**
     * A private copy made with MotionEvent.obtain, because the event handed to onTouch belongs to
     * the framework after dispatch; the previous copy is recycled before each replacement.
     * onLongPress reads its pointer count.
     */
    MotionEvent lastTouchEvent;
    /** Gesture Detectors to detect long press. */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4;
    Animation doneAnimation, layoutUpAnimation, layoutDownAnimation, stickersLayoutUpAnimation;
    /**
     * One MATCH_PARENT parameter object per frame, each given the same margin on all four sides in
     * onCreateView before being set on its frame.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    TextView captionView;
    /**
     * Scratch buffer for Matrix.getValues during a drag; one buffer serves all four frames because
     * touch events are handled one at a time on the UI thread.
     */
    private float[] matrixValues = new float[9];
    /**
     * Per frame, true once the first ACTION_DOWN has copied the fitted CENTER_CROP matrix and
     * switched the frame to ScaleType.MATRIX. A drag's ACTION_DRAG_ENDED sets it back to false
     * with CENTER_CROP, so the next touch recaptures a matrix fitted to the current image.
     */
    private boolean matrix1Saved, matrix2Saved, matrix3Saved, matrix4Saved;
    /**
     * Baseline image translation and on-screen size in view pixels, recomputed on each drag move
     * from the matrix translation and from the drawable's intrinsic size times the matrix scale.
     */
    float imageX = 0, imageY = 0, imageWidth = 0f, imageHeight = 0f;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch; the value is shared by all
     * frames and set by ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_POINTER_UP.
     */
    int touchMode = 0;
    float tempFloat = 0f;
    /**
     * touchStart is the ACTION_DOWN position, from which each move measures its total drag offset;
     * touchMidpoint is the pinch pivot, fixed at ACTION_POINTER_DOWN for the whole pinch.
     */
    PointF touchStart = new PointF(), touchMidpoint = new PointF();
    /**
     * Finger distance when the pinch began; each pinch move divides the current distance by it to
     * get the scale factor relative to the baseline.
     */
    float startSpacing = 1.0f;
    float[] pointerCoords = null;
    float spareValue = 0f;
    /**
     * Matrix each frame draws with once in MATRIX mode. Every move first resets it to that frame's
     * baseline in CollageState (matrixC for frame1 through matrixF for frame4) and then applies
     * the total change since the gesture began, so errors from earlier moves do not pile up.
     */
    private Matrix imageMatrix1 = new Matrix(), imageMatrix2 = new Matrix(), imageMatrix3 = new Matrix(), imageMatrix4 = new Matrix();
    /**
     * One MultiTouchDetector shared by all four frames; each call passes it the view that was
     * touched along with the event.
     */
    private MultiTouchDetector scaleDetector;
    private float translateX, translateY;
    /**
     * Set true each time the dialog opens, so the grid's global-layout callback highlights the
     * first font cell once per opening and not on every later layout pass.
     */
    private boolean initialLayoutPending = true;
    /**
     * Adapter position of the font cell currently highlighted in the dialog grid; the click
     * handler uses it to reset the previous cell's color.
     */
    public int selectedItem = 0;

    /**
     * Straight-line distance in pixels between pointers 0 and 1, so callers must only use it when
     * two pointers are down. Example: pointers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Sets the pinch pivot from the first two pointers (half of their coordinate sums). */
    private void midPoint(PointF point, MotionEvent event) {
        // Example: pointers at (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Number of the chosen font file, fonts/font1.ttf to fonts/font8.ttf; grid position p sets it
     * to p+1, and showTextDialog resets it to 1 on every opening.
     */
    private int fontIndex = 1;

    /**
     * Builds a new dialog on each call, placed at the top, without a title and on a transparent
     * background. It seeds the edit box and the preview from captionView, then wires the color
     * bar, text watcher, font grid, close button and OK button. Only OK writes back to
     * captionView; the close button or the back key leave the caption as it was.
     */
    @SuppressLint("NewApi")
    void showTextDialog() {
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_down);
        stickersLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.stickers_layout_up);
        // Resetting these makes every opening start on font 1 with the first grid cell
        // highlighted, whatever font captionView currently shows.
        initialLayoutPending = true;
        fontIndex = 1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custext_dialog, null, false);
        textDialog.setContentView(view);
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);


        final EditText editText = (EditText) textDialog.findViewById(R.id.text_enter);
        // The edit box takes focus before the keyboard is requested; SHOW_IMPLICIT is a request
        // the system may decline, and the caption click also calls toggleKeyboard once this method
        // returns.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        previewText = (TextView) textDialog.findViewById(R.id.preview);
        // The preview starts as a copy of the caption's text, colors and typeface, and the edit
        // box gets the same text with the cursor placed after the last character.
        previewText.setText(captionView.getText().toString());
        previewText.setTextColor(captionView.getTextColors());
        previewText.setTypeface(captionView.getTypeface());
        editText.setText(captionView.getText().toString());
        editText.setSelection(editText.getText().length());
        // fontIndex was set to 1 a few lines above, so this branch runs on every opening and the
        // preview switches to font1 even when the caption used another font.
        if (fontIndex == 1) {
            fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewText.setTypeface(fontTypeface);
        }
        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The bar's progress value is used directly as the color int, kept in the static
            // textColor and shown on the preview; captionView is not changed until OK is pressed.
            @Override
            public void onColorChanged(SeekBar seekBar, int progress,
                           boolean fromUser) {
                textColor = progress;
                previewText.setTextColor(textColor);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // On each edit the preview is refilled with the whole text, and the typeface for
            // fontIndex and textColor are applied again; a fontIndex outside 1 to 8 keeps the
            // preview's current typeface.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                previewText.setText("");
                previewText.setText(editText.getText().toString());
                if (fontIndex == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(fontTypeface);

                } else if (fontIndex == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 8) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                    previewText.setTypeface(fontTypeface);

                }
                previewText.setTextColor(textColor);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The button with id colorPickerForText only closes the dialog; nothing typed or picked is
        // copied to captionView.
        ImageButton close = (ImageButton) textDialog
                .findViewById(R.id.colorPickerForText);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        final GridView gridView = (GridView) textDialog
                .findViewById(R.id.gridView);
        // The grid shows one cell per entry of labels, so labels must be filled before this method
        // runs; the caption click fills it with eight entries, one for each font file.
        gridView.setAdapter(new FontAdapter(getActivity(),
                R.layout.custom_spinner, labels));
        gridView.setSelected(true);

        // Global layout can fire many times while the dialog is open; the flag limits the
        // highlight to the first callback, where position 0 is marked to match fontIndex 1.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (initialLayoutPending) {
                            // highlight first item with default color
                            selectedItem = 0;
                            gridView.getChildAt(0).setBackgroundColor(getResources().getColor(
                                    R.color.DeepSkyBlue));
                            initialLayoutPending = false;
                        }
                    }
                });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // GridView has child views only for visible cells, so an adapter position becomes a
            // child index by subtracting getFirstVisiblePosition. Example: with first visible
            // position 2, selectedItem 5 is child 3. The old cell goes back to DodgerBlue only if
            // it is still on screen, the tapped cell turns DeepSkyBlue, and position p loads
            // fonts/font(p+1).ttf into the preview and sets fontIndex to p+1.
            public void onItemClick(final AdapterView<?> parent,
                                    final View clickedView, final int position, final long id) {
                // Restore prior color for formerly-selected
                View paste = gridView.getChildAt(selectedItem - gridView.getFirstVisiblePosition());
                if (paste != null)
                    paste.setBackgroundColor(getResources().getColor(
                            R.color.DodgerBlue));
                // get new selected position's view
                selectedItem = position;
                paste = gridView.getChildAt(selectedItem - gridView.getFirstVisiblePosition());
                paste.setBackgroundColor(getResources().getColor(
                        R.color.DeepSkyBlue));
                if (position == 0) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 1;
                } else if (position == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 3;

                } else if (position == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 5;
                } else if (position == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 6;
                } else if (position == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 7;
                } else if (position == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 8;
                }
                previewText.setTextColor(textColor);
                previewText.invalidate();
            }
        });

        ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
        // fontTypeface is rebuilt from fontIndex before use because FontAdapter also writes that
        // field while drawing grid cells; without this, captionView could receive whichever font
        // the adapter drew last. The text, typeface and static textColor then go to captionView
        // and the dialog closes.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontIndex == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font1.ttf");
                } else if (fontIndex == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                } else if (fontIndex == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                } else if (fontIndex == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                } else if (fontIndex == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                } else if (fontIndex == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                } else if (fontIndex == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                } else if (fontIndex == 8) {
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                }
                captionView.setText(editText.getText());
                captionView.setTypeface(fontTypeface);
                captionView.setTextColor(textColor);
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    /**
     * Flips the soft keyboard between shown and hidden through InputMethodManager; the caption
     * click calls it right after showTextDialog.
     */
    public void toggleKeyboard() {
        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Runs after onCreateView, so the frames already exist. For each frame, a set FlagState flag
     * selects one CollageState bitmap, which is applied even if null; otherwise a second bitmap is
     * applied only when it is not null. Example: flagB false with bitmapSlotBLower null leaves
     * frame2 as the layout made it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if(CollageState.bitmapSlotA!=null){
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if(CollageState.bitmapSlotBLower!=null){
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if(CollageState.bitmapSlotC!=null){
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if(CollageState.bitmapSlotD!=null){
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }

    }

    /**
     * Request codes 1 to 4 refresh frame1 to frame4. The bitmap is read from the matching static
     * CollageState slot, not from the returned Intent, and only when the result is RESULT_OK and
     * that slot is not null; other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);

            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);

            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, sets the background and the margins, scales the zoom container, creates the
     * detectors, and installs the frame touch listeners and corner drag listeners. Frames start in
     * CENTER_CROP, and the first ACTION_DOWN copies that fitted matrix before switching to MATRIX,
     * so the picture does not jump when editing begins.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.four19_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_4);

        cornerImage1 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner3);
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // Without bitmapSlotX, the background is the plain color held in
        // CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable.
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        layoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Each frame gets the same inset in pixels on every side, taken from
        // CollageState.maxCount.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        captionView = (TextView) rootView.findViewById(R.id.textview3_1);
        Typeface fontTypeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/font1.ttf");
        captionView.setTypeface(fontTypeface);
        captionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The eight labels, one per font file, must exist before showTextDialog builds the
                // grid adapter; doneAnimation is loaded here, and the keyboard is toggled after
                // the dialog is shown.
                labels = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC",
                        "ABC", "ABC", "ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();
            }
        });
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        final LinearLayout container1 = (LinearLayout) rootView
                .findViewById(R.id.zoming);
        // The container holding the frames is scaled equally on both axes by the shared
        // HomeActivity.zoomScale.
        container1.setScaleX(HomeActivity.zoomScale);
        container1.setScaleY(HomeActivity.zoomScale);

        // Each frame gets its own GestureDetector, but all of them report to this fragment, which
        // is why onLongPress depends on activeFrame to know which frame to drag.
        scaleDetector = new MultiTouchDetector(new ScaleGestureHandler());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);

        // Handles every touch on frame1. It marks frame 0 as active, keeps a copy of the event for
        // onLongPress, and shows the event to the MultiTouchDetector. The event goes to the
        // long-press detector only while no multi-touch gesture is in progress. The switch then
        // drives pan and pinch on imageMatrix1, using CollageState.matrixC as the baseline.
        frame1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 0;
                ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector1.onTouchEvent(event);
                }
                // When TextActivity.targetMode or StickersAct.stickerMode equals 3 and the
                // matching object exists, any touch on a frame calls deselect on it.
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // first finger down only
                        // Done once per image: the frame's current CENTER_CROP matrix becomes
                        // imageMatrix1 and the view switches to MATRIX so later changes show.
                        // After a drag ends, the flag is cleared and this step runs again on the
                        // next touch.
                        if (!matrix1Saved) {
                            Matrix imageMatrix = frame1.getImageMatrix();
                            imageMatrix1.set(imageMatrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            matrix1Saved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Each ACTION_DOWN stores the current matrix in CollageState.matrixC as
                        // the drag baseline and the finger position as the drag origin; touchMode
                        // 1 then lets ACTION_MOVE pan from there.
                        CollageState.matrixC.set(imageMatrix1);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger during a pinch sets touchMode to 0, so the remaining
                        // finger does not pan until a new ACTION_DOWN; touchStart still holds the
                        // first finger's old position at this point.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch: the spacing and the midpoint are fixed
                        // here, and the current matrix becomes the baseline. Each later move then
                        // scales from this state by the current distance divided by startSpacing,
                        // around the fixed midpoint. Example: fingers 200 px apart that spread to
                        // 300 px give a factor of 1.5.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(imageMatrix1);
                        midPoint(touchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drag offset is the total since ACTION_DOWN, applied to the baseline,
                        // and it is clamped so that no gap opens between the image and the view's
                        // edges. Example: view 400 wide, image 600 wide at x -50, finger moved
                        // +80. Since -50+80 = 30 > 0, the offset becomes 50 and the left edge sits
                        // at 0. The right edge then lands at 600, past 400, so nothing else
                        // changes.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            imageMatrix1.set(CollageState.matrixC);
                            // Setup values from the image matrix to enable
                            // bounds checking
                            imageMatrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Move to new drag position
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            // Now check for move bounds
                            if (imageX + translateX > 0) {
                                // Image left edge outside of Left bound of
                                // the view
                                translateX = -imageX;
                            }
                            // When the image is narrower than the view, both horizontal limits are
                            // broken and this second assignment wins, aligning the right edges.
                            // Example: an image 300 wide at x 0 in a view 400 wide with offset 10
                            // ends with offset 100. The vertical checks behave the same way.
                            if ((imageX + translateX + imageWidth) < view
                                    .getWidth()) {
                                translateX = (view.getWidth() - imageX - imageWidth);
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if ((imageY + translateY + imageHeight) < view
                                    .getHeight()) {
                                translateY = (view.getHeight() - imageY - imageHeight);
                            }
                            // Execute the translate
                            imageMatrix1.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            // pinch zooming
                            float newDist = spacing(event);

                            // Pinch updates are skipped while the fingers are 10 px apart or less,
                            // which leaves the matrix from the last accepted move in place.
                            if (newDist > 10f) {
                                imageMatrix1.set(CollageState.matrixC);
                                float tScale = (newDist / startSpacing);
                                float[] values = new float[9];
                                imageMatrix1.getValues(values);
                                float val = values[Matrix.MSCALE_X];
                                // Limits the absolute scale to 0.7–9.5. values[Matrix.MSCALE_X] is the x scale,
                                // and the same factor is used for both axes. Example: current
                                // scale 2 and a finger ratio of 5 would give 10, so tScale becomes
                                // 4.75 and the result is exactly 9.5. If startSpacing was 0, the
                                // ratio is infinite and this branch caps it the same way.
                                if (tScale * val > 9.5f) {
                                    tScale = 9.5f / val;
                                } else if (tScale * val < 0.7f) {
                                    tScale = 0.7f / val;
                                }
                                imageMatrix1.postScale(tScale, tScale,
                                        touchMidpoint.x, touchMidpoint.y);
                            }
                        }
                }
                // The matrix is applied after every event, including those the switch does not
                // change, so the view shows imageMatrix1 as it stands after this event.
                view.setImageMatrix(imageMatrix1);
                // The event counts as handled if a multi-touch gesture was in progress, if the
                // gesture detector took it, or if the multi-touch detector reported handling it.
                // Under Android's dispatch rules, returning false for ACTION_DOWN means the rest
                // of that gesture is not sent to this listener.
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Same steps as frame1's listener, applied to frame2: it is recorded as active frame 1 and
        // uses imageMatrix2, matrix2Saved and CollageState.matrixD as its baseline.
        frame2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // first finger down only
                        if (!matrix2Saved) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            imageMatrix2.set(imageMatrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            matrix2Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(imageMatrix2);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixD.set(imageMatrix2);
                        midPoint(touchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            imageMatrix2.set(CollageState.matrixD);
                            // Setup values from the image matrix to enable
                            // bounds checking
                            imageMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Move to new drag position
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            // Now check for move bounds
                            if (imageX + translateX > 0) {
                                // Image left edge outside of Left bound of
                                // the view
                                translateX = -imageX;
                            }
                            if ((imageX + translateX + imageWidth) < view
                                    .getWidth()) {
                                translateX = (view.getWidth() - imageX - imageWidth);
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if ((imageY + translateY + imageHeight) < view
                                    .getHeight()) {
                                translateY = (view.getHeight() - imageY - imageHeight);
                            }
                            // Execute the translate
                            imageMatrix2.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            // pinch zooming
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                imageMatrix2.set(CollageState.matrixD);
                                float tScale = (newDist / startSpacing);
                                float[] values = new float[9];
                                imageMatrix2.getValues(values);
                                float val = values[Matrix.MSCALE_X];
                                // Zoom limit example for a shrinking pinch: current scale 0.5 and
                                // finger ratio 1.2 give 0.6, which is below 0.7, so tScale becomes
                                // 1.4 and the resulting scale is exactly 0.7.
                                if (tScale * val > 9.5f) {
                                    tScale = 9.5f / val;
                                } else if (tScale * val < 0.7f) {
                                    tScale = 0.7f / val;
                                }
                                imageMatrix2.postScale(tScale, tScale,
                                        touchMidpoint.x, touchMidpoint.y);
                            }
                        }
                }
                view.setImageMatrix(imageMatrix2);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Same steps as frame1's listener, applied to frame3: it is recorded as active frame 2 and
        // uses imageMatrix3, matrix3Saved and CollageState.matrixE as its baseline.
        frame3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // first finger down only
                        if (!matrix3Saved) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            imageMatrix3.set(imageMatrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            matrix3Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(imageMatrix3);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixE.set(imageMatrix3);
                        midPoint(touchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Vertical clamp example: view 300 tall, image 500 tall at y -100, finger
                        // moved -150. Since -100-150+500 = 250 < 300, the offset becomes
                        // 300+100-500 = -100, and the image's bottom edge meets the view's bottom.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            imageMatrix3.set(CollageState.matrixE);
                            // Setup values from the image matrix to enable
                            // bounds checking
                            imageMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Move to new drag position
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            // Now check for move bounds
                            if (imageX + translateX > 0) {
                                // Image left edge outside of Left bound of
                                // the view
                                translateX = -imageX;
                            }
                            if ((imageX + translateX + imageWidth) < view
                                    .getWidth()) {
                                translateX = (view.getWidth() - imageX - imageWidth);
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if ((imageY + translateY + imageHeight) < view
                                    .getHeight()) {
                                translateY = (view.getHeight() - imageY - imageHeight);
                            }
                            // Execute the translate
                            imageMatrix3.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            // pinch zooming
                            float newDist = spacing(event);

                            if (newDist > 10f) {
                                imageMatrix3.set(CollageState.matrixE);
                                float tScale = (newDist / startSpacing);
                                float[] values = new float[9];
                                imageMatrix3.getValues(values);
                                float val = values[Matrix.MSCALE_X];
                                if (tScale * val > 9.5f) {
                                    tScale = 9.5f / val;
                                } else if (tScale * val < 0.7f) {
                                    tScale = 0.7f / val;
                                }
                                imageMatrix3.postScale(tScale, tScale,
                                        touchMidpoint.x, touchMidpoint.y);
                            }
                        }
                }
                view.setImageMatrix(imageMatrix3);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Same steps as frame1's listener, applied to frame4: it is recorded as active frame 3 and
        // uses imageMatrix4, matrix4Saved and CollageState.matrixF as its baseline.
        frame4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // first finger down only
                        if (!matrix4Saved) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            imageMatrix4.set(imageMatrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            matrix4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(imageMatrix4);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixF.set(imageMatrix4);
                        midPoint(touchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            imageMatrix4.set(CollageState.matrixF);
                            // Setup values from the image matrix to enable
                            // bounds checking
                            imageMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Move to new drag position
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            // Now check for move bounds
                            if (imageX + translateX > 0) {
                                // Image left edge outside of Left bound of
                                // the view
                                translateX = -imageX;
                            }
                            if ((imageX + translateX + imageWidth) < view
                                    .getWidth()) {
                                translateX = (view.getWidth() - imageX - imageWidth);
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if ((imageY + translateY + imageHeight) < view
                                    .getHeight()) {
                                translateY = (view.getHeight() - imageY - imageHeight);
                            }
                            // Execute the translate
                            imageMatrix4.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            // pinch zooming
                            float newDist = spacing(event);

                            // Example within the limits: baseline scale 1.2 and fingers going from
                            // 100 px to 250 px apart give a ratio of 2.5 and a scale of 3.0, which
                            // lies between 0.7 and 9.5, so the ratio is used unchanged.
                            if (newDist > 10f) {
                                imageMatrix4.set(CollageState.matrixF);
                                float tScale = (newDist / startSpacing);
                                float[] values = new float[9];
                                imageMatrix4.getValues(values);
                                float val = values[Matrix.MSCALE_X];
                                if (tScale * val > 9.5f) {
                                    tScale = 9.5f / val;
                                } else if (tScale * val < 0.7f) {
                                    tScale = 0.7f / val;
                                }
                                imageMatrix4.postScale(tScale, tScale,
                                        touchMidpoint.x, touchMidpoint.y);
                            }
                        }
                }
                view.setImageMatrix(imageMatrix4);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Drop handling for cornerImage1, aimed at frame1. The drag's local state is the frame
        // that onLongPress started dragging, and on drop that frame and frame1 exchange drawables.
        // Returning true for ACTION_DRAG_STARTED keeps this listener registered for the rest of
        // the drag, including ACTION_DRAG_ENDED.
        firstDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                // Handles each of the expected events

                int action = event.getAction();
                Drawable highlightBg = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightBg);
                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);

                        return true;
                    // The dragged frame and frame1 trade drawables; dropping frame1 on its own
                    // corner swaps its drawable with itself, so nothing changes.
                    case DragEvent.ACTION_DROP:

                        // Gets the view being dragged
                        ImageView startView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = frame1.getDrawable();
                        Drawable sourceDrawable = startView.getDrawable();
                        startView.setImageDrawable(targetDrawable);
                        frame1.setImageDrawable(sourceDrawable);
                        return true;
                    // All four corner listeners accept every drag, so each of them receives this
                    // event. All four frames, not only the two involved, therefore return to
                    // CENTER_CROP, losing any pan or zoom, and recapture their matrices on their
                    // next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        matrix1Saved = false;
                        return true;
                }

                return true;
            }
        };
        // Same handling as firstDragListener for cornerImage2: a frame dropped here swaps
        // drawables with frame2, and frame2 is reset when the drag ends.
        secondDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                // Handles each of the expected events
                int action = event.getAction();
                Drawable highlightBg = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightBg);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                        return true;
                    case DragEvent.ACTION_DROP:

                        // Gets the view being dragged
                        ImageView startView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = frame2.getDrawable();
                        Drawable sourceDrawable = startView.getDrawable();
                        startView.setImageDrawable(targetDrawable);
                        frame2.setImageDrawable(sourceDrawable);
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        matrix2Saved = false;
                        return true;
                }
                return true;
            }
        };

        // Same handling as firstDragListener for cornerImage3: a frame dropped here swaps
        // drawables with frame3, and frame3 is reset when the drag ends.
        thirdDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                // Handles each of the expected events
                int action = event.getAction();
                Drawable highlightBg = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightBg);

                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);

                        return true;
                    case DragEvent.ACTION_DROP:

                        // Gets the view being dragged
                        ImageView startView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = frame3.getDrawable();
                        Drawable sourceDrawable = startView.getDrawable();
                        startView.setImageDrawable(targetDrawable);
                        frame3.setImageDrawable(sourceDrawable);
                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(emptyBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        matrix3Saved = false;
                        return true;
                }
                return true;
            }
        };
        // Same handling as firstDragListener for cornerImage4: a frame dropped here swaps
        // drawables with frame4, and frame4 is reset when the drag ends.
        fourthDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                // Handles each of the expected events
                int action = event.getAction();
                Drawable highlightBg = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightBg);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                        return true;
                    case DragEvent.ACTION_DROP:
                        // Gets the view being dragged
                        ImageView startView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = frame4.getDrawable();
                        Drawable sourceDrawable = startView.getDrawable();
                        startView.setImageDrawable(targetDrawable);
                        frame4.setImageDrawable(sourceDrawable);
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        matrix4Saved = false;
                        return true;
                }
                return true;
            }
        };

        // Corner N is the drop target for frame N, so a frame dragged onto corner N swaps images
        // with frame N.
        cornerImage1.setOnDragListener(firstDragListener);
        cornerImage2.setOnDragListener(secondDragListener);
        cornerImage3.setOnDragListener(thirdDragListener);
        cornerImage4.setOnDragListener(fourthDragListener);
        return rootView;
    }

    /**
     * Clears the static listener fields so they stop referring to this instance's frames;
     * System.gc only asks the runtime to collect and may do nothing.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
        System.gc();
    }

    /**
     * These are static, so they hold the listeners of the most recently created view, which refer
     * to that instance's frames, until an instance is destroyed.
     */
    public static OnDragListener firstDragListener;
    public static OnDragListener secondDragListener;
    public static OnDragListener thirdDragListener;
    public static OnDragListener fourthDragListener;

    /**
     * Called by whichever frame's GestureDetector sees a long press. activeFrame picks the frame,
     * and the one-pointer check on lastTouchEvent prevents a drag from starting in the middle of a
     * pinch. The drag carries an empty ClipData and uses the frame both as its shadow and as the
     * local state that the corner drop listeners read.
     */
    public void onLongPress(MotionEvent e) {
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrame == 0 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        }
    }

    /**
     * This and the other unused gesture callbacks return false, so the GestureDetectors report
     * flings, taps and scrolls as not handled.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    /**
     * With onDown returning false, the GestureDetector adds nothing to a frame listener's result
     * for ACTION_DOWN, which then rests on the multi-touch detector.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin records the focus point and span
     * vector at the start of the gesture, so onScale can express translation as focus movement
     * since then and rotation as the angle between the starting and current span vectors.
     */
    private class ScaleGestureHandler extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker startFocus = new AngleTracker();
        private float startFocusX;
        private float startFocusY;
        /**
         * Switches and limits copied into TransformParams on each onScale call; a disabled part
         * contributes a scale of 1, a rotation of 0 or a translation of 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            startFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformParams params = new TransformParams();
            params.scale = scaleEnabled ? detector.getScaleFactor() : 1;
            params.rotation = rotateEnabled ? AngleTracker.getAngle(
                    startFocus, detector.getCurrentSpanVector()) : 0;
            params.translateX = translateEnabled ? detector.getFocusX()
                    - startFocusX : 0;
            params.translateY = translateEnabled ? detector.getFocusY()
                    - startFocusY : 0;
            params.pivotX = startFocusX;
            params.pivotY = startFocusY;
            params.minScale = minScale;
            params.maxScale = maxScale;

            return false;
        }
    }

    /**
     * Holder for one multi-touch step: translation, scale and rotation around a pivot, plus the
     * allowed scale range.
     */
    private class TransformParams {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Backs the font grid: cell p shows labels[p] at 14 sp in fonts/font(p+1).ttf, the same
     * mapping the click handler uses, so each cell previews the font it selects.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter(final Context context, final int textViewResourceId,
                           final String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(final int position, View convertView,
                                    final ViewGroup parent) {
            // Inflate the custom view for each item in the dropdown list
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(final int position, final View convertView,
                            final ViewGroup parent) {

            return createItemView(position, convertView, parent);
        }

        /**
         * Inflates a new cell on each call and loads its font from assets every time. As a side
         * effect it writes the fragment's shared fontTypeface field, which is why the OK button
         * rebuilds the typeface from fontIndex. A position past 7 keeps the layout's default
         * typeface.
         */
        public View createItemView(final int position, final View v1,
                                    final ViewGroup parent) {
            final View v = getActivity().getLayoutInflater().inflate(
                    R.layout.custom_spinner, parent, false);
            final TextView textView = (TextView) v
                    .findViewById(R.id.gridbutton);
            textView.setText(labels[position]);
            textView.setTextSize(14);
            switch (position) {
                case 0:
                    fontTypeface = Typeface.createFromAsset(
                            getActivity().getAssets(), "fonts/font1.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 1:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font2.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 2:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font3.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 3:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font4.ttf");
                    textView.setTypeface(fontTypeface);

                    break;
                case 4:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font5.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 5:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font6.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 6:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font7.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                case 7:
                    fontTypeface = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/font8.ttf");
                    textView.setTypeface(fontTypeface);
                    break;
                default:
                    break;
            }
            return v;
        }
    }
}
