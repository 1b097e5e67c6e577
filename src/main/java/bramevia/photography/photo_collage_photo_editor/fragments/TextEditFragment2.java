/*
 * Shows a photo that the user can drag and pinch-zoom inside a frame, with a caption TextView over
 * a background that is either a solid color or a bitmap taken from the shared CollageState. Each
 * touch event rebuilds the photo's matrix from a baseline stored in CollageState.matrixC, clamps
 * it, and writes it back to the view. Tapping the caption opens a dialog pinned to the top of the
 * window, with an edit field, a live preview, a color seek bar and a grid of eight font samples.
 * The chosen font number and color are applied to the caption only when OK is pressed.
 * onCreateView must run before the other callbacks and before showTextDialog, because it assigns
 * photoView and textView.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

public class TextEditFragment2 extends Fragment {

    /**
     * These animations are loaded each time the caption is tapped, by the caption's click handler
     * and by showTextDialog.
     */
    Animation stickersLayoutUpAnim, doneLayoutAnim, layoutUpAnim, layoutDownAnim;

    private TextView previewText;

    ZoomableRelativeLayout photoView;
    /**
     * Set on the first ACTION_DOWN. From then on the photo's original CENTER_CROP matrix has been
     * copied into imageMatrix once, and imageMatrix (under scale type MATRIX) controls the
     * picture.
     */
    private boolean matrixSaved;
    /**
     * The drag offset from startPoint for the current move. It is clamped before use, so it can
     * differ from the finger's real travel.
     */
    private float deltaX, deltaY;
    private ColorPickerSeekBar colorPicker;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Scratch array that receives imageMatrix's nine values on every drag move, so no new array is
     * allocated per event.
     */
    private float[] matrixValues = new float[9];
    /**
     * The photo's on-screen left and top translation and its scaled size, recomputed from the
     * baseline matrix on each drag move.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    private Matrix imageMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 means a one-finger drag started by ACTION_DOWN, and 2 means a pinch
     * started by ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float unusedSpacing = 0f;
    /**
     * The finger position at ACTION_DOWN; each drag delta is measured from this point.
     */
    PointF startPoint = new PointF();
    /**
     * The point halfway between the two fingers at ACTION_POINTER_DOWN. The pinch scales about
     * this fixed pivot, even if the fingers later move.
     */
    PointF midPoint = new PointF();
    /**
     * The finger spacing at ACTION_POINTER_DOWN, used as the denominator of the pinch ratio.
     */
    float oldDistance = 1f;

    /**
     * Holds x0, x1, y0, y1 of the two pointers while a pinch is active, and is reset to null when
     * a gesture starts or ends.
     */
    float[] pointerCoords = null;
    float unusedOffset = 0f;
    TextView textView;
    /**
     * The most recently created typeface. FontAdapter also overwrites it while drawing grid cells,
     * so its value depends on which cells were rendered last.
     */
    Typeface typeface;
    /**
     * Labels for the font grid, assigned in the caption's click handler before showTextDialog
     * passes them to FontAdapter.
     */
    String[] fontNames;
    /**
     * A 1-based font number: grid position p selects fontIndex p + 1 and asset
     * fonts/font(p+1).ttf.
     */
    private int fontIndex = 1;
    /**
     * Static, so the color outlives the dialog and any one fragment instance, and the next dialog
     * keeps the last color picked. It starts as opaque white.
     */
    static int textColor = 0xffffffff;
    private Dialog textDialog;

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers. For
     * example, fingers at (0,0) and (30,40) give sqrt(900 + 1600) = 50.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into pointF instead of allocating a new one. For
     * example, (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / (float) 2, y / (float) 2);
    }

    /**
     * Builds a new dialog on every call and resets fontIndex to 1 and firstLayout to true, so each
     * opening starts on the first font with grid cell 0 highlighted. textView and fontNames must
     * already be set, or this throws.
     */
    void showTextDialog() {
        layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        firstLayout = true;
        fontIndex = 1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(view);
        // Pins the dialog to the top of the window; the transparent background leaves only the
        // inflated layout visible.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);

        final EditText editText = (EditText) textDialog.findViewById(R.id.text_enter);

        // Focus is requested before showSoftInput so the keyboard targets this field. The caption
        // handler then calls toggleKeyboard right after this method returns.
        editText.requestFocus();
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        previewText = (TextView) textDialog.findViewById(R.id.preview);
        // The preview copies the caption's text, colors and typeface, but the typeface is replaced
        // just below.
        previewText.setText(textView.getText().toString());
        previewText.setTextColor(textView.getTextColors());
        previewText.setTypeface(textView.getTypeface());
        editText.setText(textView.getText().toString());
        // Puts the cursor after the seeded text so typing appends to it.
        editText.setSelection(editText.getText().length());
        // fontIndex was set to 1 a few lines up, so this branch always runs and the preview opens
        // in font1, whatever font the caption currently uses.
        if (fontIndex == 1) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/font1.ttf");
            previewText.setTypeface(typeface);
        }

        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The seek bar's progress value is used directly as the color int. It is stored in
                // the static field so the OK handler and later text changes apply the same color.
                textColor = progress;
                previewText.setTextColor(textColor);

            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recopies the text and then reapplies the font for fontIndex and the
                // current color, so the preview keeps the chosen look. Each keystroke loads the
                // typeface from assets again.
                previewText.setText("");
                previewText.setText(editText.getText().toString());

                // fontIndex 1 to 8 maps to fonts/font1.ttf through fonts/font8.ttf. Any other
                // value leaves the preview's typeface unchanged.
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font4.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font5.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font6.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font7.ttf");
                    previewText.setTypeface(typeface);
                }
                if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font8.ttf");
                    previewText.setTypeface(typeface);
                }
                previewText.setTextColor(textColor);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This button only closes the dialog. The caption keeps its previous text, font and color,
        // because nothing is copied back here.
        ImageButton colorButton = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });

        // Each grid cell is drawn by FontAdapter in its own font, so the grid doubles as a font
        // preview.
        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        gridView.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames));
        gridView.setSelected(true);
        // highlight the first font once the grid has been laid out
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The flag limits this to the first layout pass. Later passes, caused by scrolling
                // or typing, do not reset the highlight that the click handler manages.
                // getChildAt(0) is the first visible cell.
                if (firstLayout) {

                    selectedPosition = 0;
                    gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout = false;
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only has child views for visible cells, so adapter positions are
                // converted to child indexes by subtracting the first visible position. If the old
                // cell is scrolled out, getChildAt returns null and its reset is skipped.
                View oldCell = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedPosition = position;
                gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                // Position p selects fonts/font(p+1).ttf and fontIndex p + 1. For example, tapping
                // position 3 loads font4.ttf and sets fontIndex to 4, which the text watcher and
                // OK handler then reuse.
                if (position == 0) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 1;
                }
                if (position == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 2;
                }
                if (position == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 3;
                }
                if (position == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font4.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 4;
                }
                if (position == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font5.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 5;
                }
                if (position == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font6.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 6;
                }
                if (position == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font7.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 7;
                }
                if (position == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font8.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 8;
                }


                // The color is reapplied, and invalidate forces the preview to redraw with the new
                // typeface.
                previewText.setTextColor(textColor);
                previewText.invalidate();


            }
        });


        ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typeface is recreated from fontIndex, not taken from the field, because
                // FontAdapter may have overwritten the field while drawing grid cells after the
                // user's choice.
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font1.ttf");
                }
                if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font2.ttf");
                }
                if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font3.ttf");
                }
                if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font4.ttf");
                }
                if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font5.ttf");
                }
                if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font6.ttf");
                }
                if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font7.ttf");
                }
                if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font8.ttf");
                }

                // Text, font and color move from the dialog to the caption only here, so any other
                // way of closing the dialog leaves the caption untouched.
                textView.setText(editText.getText());
                textView.setTypeface(typeface);
                textView.setTextColor(textColor);

                textDialog.dismiss();
            }
        });


        // Shown last, after every listener is attached, so no early event is missed.
        textDialog.show();
    }

    /**
     * toggleSoftInput flips the keyboard's current visibility instead of forcing a state, so its
     * effect depends on whether the keyboard is already up.
     */
    public void toggleKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // photoView was assigned in onCreateView, which runs before this callback, so only the
        // shared bitmap needs a null check.
        if (CollageState.bitmapSlotA != null) {
            photoView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 with RESULT_OK, the picture is reloaded from the shared slot. The
        // returned Intent is not read.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    photoView.setImageBitmap(CollageState.bitmapSlotA);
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
        View view = inflater.inflate(R.layout.single_twentyth_frag, container, false);
        photoView = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);

        // CENTER_CROP is used until the first touch, which snapshots the resulting matrix and
        // switches to MATRIX, so the photo does not jump.
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.linny);
        // Without a shared background bitmap, the container is filled with
        // CollageState.selectedIndex used as a color. Otherwise the bitmap becomes its background.
        if (CollageState.bitmapSlotX == null) {
            linear.setBackgroundColor(CollageState.selectedIndex);

        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN) on, so older devices fall
            // back to setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                linear.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            } else {
                linear.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        textView = (TextView) view.findViewById(R.id.textview3_1);
        // The caption starts in font1, which matches the default fontIndex of 1.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        textView.setTypeface(font);


        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The labels are assigned on every tap, before showTextDialog hands them to the
                // grid adapter.
                fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                doneLayoutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();

            }
        });

        // Fills the parent, inset on all four sides by CollageState.maxCount pixels; setMargins
        // takes pixel values.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        photoView.setLayoutParams(layoutParams);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.zoming);
        // The whole container is scaled equally on both axes by HomeActivity's shared zoom factor.
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        photoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                ImageView imageView = (ImageView) arg0;
                // Any touch on the photo first clears an active text or sticker selection, when
                // that editor is in mode 3 and exists.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }
                // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match no matter which finger caused them.
                switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved) {
                            Matrix m = photoView.getImageMatrix();
                            imageMatrix.set(m);
                            photoView.setScaleType(ImageView.ScaleType.MATRIX);

                            matrixSaved = true;
                        }

                        // The current matrix is stored as the shared baseline. Every move rebuilds
                        // imageMatrix from this baseline plus the total offset since the finger
                        // went down, so deltas do not pile up.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(imageMatrix);
                        startPoint.set(arg1.getX(), arg1.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // Switching to pinch records a new baseline, the finger spacing and the pivot,
                    // so the zoom is measured from the state at the second finger's touch.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDistance = spacing(arg1);
                        CollageState.matrixC.set(imageMatrix);
                        midPoint(midPoint, arg1);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = arg1.getX(0);
                        pointerCoords[1] = arg1.getX(1);
                        pointerCoords[2] = arg1.getY(0);
                        pointerCoords[3] = arg1.getY(1);
                        break;
                    // Lifting one of two fingers ends the gesture; the remaining finger does not
                    // drag until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging needs a drawable, because the image's size comes from its
                        // intrinsic dimensions.
                        if (touchMode == 1 && imageView.getDrawable() != null) { //drag

                            imageMatrix.set(CollageState.matrixC);
                            imageMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // The on-screen size is the matrix scale times the drawable's
                            // intrinsic size. For example, scale 2 on a 400 px wide drawable gives
                            // 800 px.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            deltaX = arg1.getX() - startPoint.x;
                            deltaY = arg1.getY() - startPoint.y;
                            // The clamps keep a larger image covering the view. With view width
                            // 500, imageX -100 and imageWidth 800, a delta of +150 becomes +100,
                            // so the left edge stops at 0. A delta of -300 becomes -200, so the
                            // right edge stops at 500. If the image is narrower than the view, the
                            // second clamp runs last and aligns its right edge with the view.
                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth < imageView.getWidth())) {
                                deltaX = imageView.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }
                            if (imageY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - imageY - imageHeight;
                            }
                            imageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) { //pinch zooming
                            // A pinch is only applied while exactly two pointers are down.
                            if (arg1.getPointerCount() == 2) {
                                float newDistance = spacing(arg1);
                                // Moves where the spacing is 10 px or less are skipped, leaving
                                // the matrix at its last value.
                                if (newDistance > 10f) {
                                    imageMatrix.set(CollageState.matrixC);
                                    // The ratio is relative to the baseline. For example,
                                    // oldDistance 100 and newDistance 150 give tScale 1.5. On a
                                    // baseline scale of 7 that would reach 10.5, so it becomes 9.5
                                    // / 7, about 1.357. Only MSCALE_X is read, so the scale is
                                    // assumed to be the same on both axes.
                                    float tScale = (newDistance / oldDistance);
                                    float[] values = new float[9];
                                    imageMatrix.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    // keep the resulting scale between 0.7 and 9.5
                                    if (tScale * scale > 9.5f) {
                                        tScale = 9.5f / scale;
                                    } else if (tScale * scale < 0.7f) {
                                        tScale = 0.7f / scale;
                                    }
                                    // The scale is applied about the pivot recorded at
                                    // ACTION_POINTER_DOWN, on top of the baseline just restored.
                                    imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                // The matrix is written back after every event, including those that did not
                // change it.
                imageView.setImageMatrix(imageMatrix);
                // Returning true consumes the gesture, so the view keeps receiving the MOVE and
                // POINTER events that follow.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime to collect garbage once the fragment is destroyed.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Draws each font label in its own typeface, so the grid cells and any drop-down rows look the
     * same.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);

        }

        public View createItemView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call; convertView is not reused.
            View view = getActivity().getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.gridbutton);

            // fontNames must have an entry for each position the adapter asks for, since it is
            // indexed directly.
            textView.setText(fontNames[position]);
            textView.setTextSize(14);

            // Positions 0 to 7 get fonts/font1.ttf to font8.ttf, matching the mapping in the click
            // handler. This also overwrites the outer typeface field, which is why the OK handler
            // reloads the font from fontIndex.
            switch (position) {
                case 0:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font1.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font2.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font3.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font4.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font5.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 5:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font6.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font7.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font8.ttf");
                    textView.setTypeface(typeface);
                    break;
            }


            return view;
        }

    }

    /**
     * Adapter position of the highlighted grid cell, shared by the layout listener, which sets it
     * to 0, and the click listener, which moves it.
     */
    public int selectedPosition = 0;
    /**
     * Reset to true by showTextDialog and cleared after the first layout highlights cell 0.
     */
    boolean firstLayout = true;

}
