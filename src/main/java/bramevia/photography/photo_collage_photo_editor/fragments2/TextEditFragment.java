/*
 * Shows a two-frame collage with an editable text label. Each frame is an image view whose picture
 * the user can pan and pinch-zoom; long-pressing a frame starts a drag, and dropping it on the
 * other frame's corner target swaps the two pictures. Tapping the label opens a dialog with a live
 * preview, a font grid and a color slider, and its OK button copies text, font and color back to
 * the label. Both frames' touch handlers share the gesture fields, keep their gesture-start
 * matrices in CollageState.matrixC and matrixD, and record activeIndex and lastEvent so that
 * onLongPress knows which frame to drag.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View.OnDragListener;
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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the gesture listener for both frames' GestureDetectors; only onLongPress does any work,
 * and the other callbacks return false or do nothing.
 */
public class TextEditFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Shared by the dialog handlers and FontAdapter, which all overwrite it, so code that applies
     * a font rebuilds it from fontIndex first instead of trusting its current value.
     */
    Typeface typeface;
    /**
     * Static, so the last color picked survives closing and reopening the dialog and is shared by
     * every instance of this fragment.
     */
    static int textColor = Color.WHITE;
    TextView textView;
    ZoomableRelativeLayout zoomLayoutLeft, zoomLayoutRight;
    String[] fontNames;
    RelativeLayout.LayoutParams leftParams = null, rightParams = null;
    /**
     * 0 means no gesture, 1 a one-finger pan set on ACTION_DOWN, and 2 a two-finger pinch set on
     * ACTION_POINTER_DOWN; ACTION_MOVE reads it to choose between panning and scaling.
     */
    int touchMode = 0;
    float rotation = 0f;
    /**
     * Where the first finger went down; pan deltas are measured from here against the matrix saved
     * at that moment, not from the previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, fixed at ACTION_POINTER_DOWN as the point halfway between the two fingers and
     * reused for every later scale step of that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN, used as the denominator of the pinch ratio; it starts
     * at 1 so the division has a nonzero divisor.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float lastScale = 0f;
    Bitmap bitmap = null;
    public static OnDragListener dragListenerLeft;
    public static OnDragListener dragListenerRight;
    /**
     * Restored as the corner view's background when a drag leaves or ends.
     */
    private Drawable defaultBackground;
    private ImageView cornerLeft, cornerRight;
    private boolean leftFlag = false;
    private boolean rightFlag = false;
    private Dialog dialog;
    private TextView previewText;
    Animation slideUpAnim, layoutUpAnim, layoutDownAnim, stickersUpAnim;
    /**
     * Records which frame was touched last, 0 for left and 1 for right, so onLongPress starts the
     * drag from that frame.
     */
    int touchCount = 0;
    /**
     * Private copy of the latest touch event, obtained in each onTouch and recycled before being
     * replaced, so onLongPress can check the pointer count.
     */
    private MotionEvent lastEvent;
    /**
     * Working matrices applied to each frame's image while it is in MATRIX scale mode; they are
     * created in onCreate, before any touch can reach them.
     */
    private Matrix matrixLeft;
    private Matrix matrixRight;
    /**
     * Scratch buffer for matrix values, reused on every pan move to avoid allocating.
     */
    private float[] matrixValues = new float[9];
    float imageOffsetX = 0f;
    float imageOffsetY = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;
    private float deltaX;
    private float deltaY;
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureLeft;
    private GestureDetector gestureRight;
    private LinearLayout container;
    /**
     * Which of the eight fonts is chosen in the dialog, from 1 to 8; grid position p maps to index
     * p + 1 and to the asset fonts/font(p+1).ttf.
     */
    private int fontIndex = 1;
    /**
     * Lets the grid's global layout listener highlight the first cell only once per dialog, not on
     * every later layout pass.
     */
    private boolean firstLayout = true;
    public int selectedPosition = 0;
    /**
     * True once the frame's CENTER_CROP matrix has been copied into its working matrix; the
     * drag-ended handler clears it so the next touch captures the matrix again.
     */
    private boolean leftMatrixSaved;
    private boolean rightMatrixSaved;
    private int activeIndex;

    private ColorPickerSeekBar colorPicker;


    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry two pointers; for
     * example, pointers at (0,0) and (3,4) give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the point halfway between pointers 0 and 1 into the given PointF, reusing it instead
     * of allocating; (0,0) and (4,6) give (2,3).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Builds and shows a new text dialog each time the label is tapped. fontNames must already be
     * set, because the font grid's adapter reads it; the label's click handler sets it just before
     * calling this method.
     */
    void showTextDialog() {
        layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        // Reset on every opening, so the grid highlights its first cell again and the preview
        // starts in font 1 whatever font the label has now.
        firstLayout = true;
        fontIndex = 1;
        dialog = null;
        // The old reference is dropped and a new dialog is built, so listeners from an earlier
        // dialog never see this one's views.
        dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.custext_dialog, null);
        dialog.setContentView(view);
        // Pinned to the top with a transparent window background so that only the inflated layout
        // is visible, above the soft keyboard.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final EditText textInput = (EditText) dialog.findViewById(R.id.text_enter);
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard at once so the user can start typing; SHOW_IMPLICIT lets the
        // system decline.
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        previewText = (TextView) dialog.findViewById(R.id.preview);
        // Copies the label's current text, color and typeface into the preview; the font 1 branch
        // below then replaces the typeface, since fontIndex was just reset to 1.
        previewText.setText(textView.getText().toString());
        previewText.setTextColor(textView.getTextColors());
        previewText.setTypeface(textView.getTypeface());


        textInput.setText(textView.getText().toString());
        if (fontIndex == 1) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

            previewText.setTypeface(typeface);
        }
        // Places the cursor after the copied text so that typing appends to it.
        textInput.setSelection(textInput.getText().length());
        colorPicker = (ColorPickerSeekBar) dialog.findViewById(R.id.picker123);
        // Each color change goes to the static textColor and the preview right away; the label
        // keeps its color until OK is pressed.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onColorChanged(SeekBar seek, int color, boolean isPress) {
                textColor = color;
                previewText.setTextColor(color);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {

            }
        });


        // Mirrors each edit into the preview and reapplies the chosen font and color; with
        // fontIndex outside 1 to 8 only the color is reapplied.
        textInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText("");
                // Reads from the EditText rather than from s, so the preview shows the whole
                // current text.
                previewText.setText(textInput.getText().toString());
                if (fontIndex == 1) {
                    // The typeface is loaded from assets again on every keystroke, in the branch
                    // that matches fontIndex.
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

                    previewText.setTypeface(typeface);
                    previewText.setTextColor(textColor);
                } else {
                    previewText.setTextColor(textColor);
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


        ImageButton changeColor = (ImageButton) dialog.findViewById(R.id.colorPickerForText);
        // Closes the dialog without copying anything to the label; the color the slider already
        // stored in textColor stays in place.
        changeColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        final GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
        // Each grid cell shows its fontNames entry drawn in the matching font; see FontAdapter.
        FontAdapter textViewAdapter = new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames);
        gridView.setAdapter(textViewAdapter);
        gridView.setSelected(true);
        // The grid has no children until it is laid out, so the first cell is highlighted from a
        // layout callback instead of right after setAdapter.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Highlight the first font once the grid has been laid out
                if (firstLayout) {
                    selectedPosition = 0;

                    // Assumes the grid has at least one visible child once it is laid out; with an
                    // empty fontNames this child would be null.
                    View firstChild = gridView.getChildAt(0);


                    firstChild.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout = false;

                }
            }


        });

        // Moves the highlight from the old cell to the new one and switches the preview font to
        // match the clicked position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // getChildAt counts only visible children, so the adapter position is offset by
                // the first visible position; with first visible 2 and selection 5, child 3 is
                // used. A selection scrolled out of view yields null, hence the check.
                View vv = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());

                if (vv != null)
                    vv.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedPosition = position;
                // The clicked cell is visible, so no null check is made here.
                vv = gridView.getChildAt(position - gridView.getFirstVisiblePosition());

                vv.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));

                // Position p selects fonts/font(p+1).ttf and sets fontIndex to p + 1; a position
                // past 7 leaves both the font and fontIndex unchanged.
                if (position == 0) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 1;

                } else if (position == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 5;
                } else if (position == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 6;
                } else if (position == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 7;
                } else if (position == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

                    previewText.setTypeface(typeface);
                    fontIndex = 8;
                }

                // Reapplies the stored color, because only the typeface was set above.
                previewText.setTextColor(textColor);
                previewText.invalidate();

            }
        });
        ImageButton changeText = (ImageButton) dialog.findViewById(R.id.ok);
        // Commits the dialog: the typeface is rebuilt from fontIndex, because FontAdapter may have
        // overwritten the shared field while drawing cells, and then text, font and color go to
        // the label.
        changeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                }

                // Passes the Editable itself, so the label receives the typed text with any spans
                // it carries.
                textView.setText(textInput.getText());
                textView.setTypeface(typeface);
                textView.setTextColor(textColor);
                dialog.dismiss();
            }
        });

        // Listeners are registered before show, so the first layout pass of the grid already
        // reaches the highlight listener.
        dialog.show();


    }

    /**
     * Grid and drop-down adapter that draws each font name in its own typeface, using the same
     * position-to-file mapping as the dialog.
     */
    public class FontAdapter extends ArrayAdapter<String> {


        public FontAdapter(final Context context, final int tvResId, final String[] stringArray) {
            super(context, tvResId, stringArray);
        }

        /**
         * Both the drop-down row and the normal cell are built by getCustomView, so they look the
         * same.
         */
        @Override
        public View getDropDownView(final int position, View cnvtView, final ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(final int pos, final View cnvtView, final ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call without reusing convertView, and labels it with
         * fontNames[position] at size 14. Positions 0 to 7 get fonts font1 to font8; any other
         * position keeps the default typeface. The shared typeface field is overwritten as a side
         * effect.
         */
        public View getCustomView(final int position, final View convertView, final ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated against the parent with attachToRoot false, so the row takes the grid's
            // layout params but is added by the grid itself.
            View spnLayout = inflater.inflate(R.layout.custom_spinner, parent, false);


            TextView spnLabel = (TextView) spnLayout.findViewById(R.id.gridbutton);
            spnLabel.setText(fontNames[position]);


            spnLabel.setTextSize(14);
            if (position == 0) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                spnLabel.setTypeface(typeface);

            } else if (position == 1) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 2) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 3) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 4) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 5) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 6) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                spnLabel.setTypeface(typeface);
            } else if (position == 7) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                spnLabel.setTypeface(typeface);
            }


            return spnLayout;
        }
    }


    /**
     * Once the activity exists, loads any bitmaps already stored in CollageState into the two
     * frames; a null slot leaves its frame as it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            zoomLayoutLeft.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null) {
            zoomLayoutRight.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * Request code 1 refreshes the left frame from bitmapSlotA and request code 2 refreshes the
     * right frame from bitmapSlotBLower, each only on RESULT_OK and only when the bitmap is not
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                zoomLayoutLeft.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            if (CollageState.bitmapSlotBLower != null) {
                zoomLayoutRight.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

    }

    /**
     * Both working matrices are created here, before onCreateView adds the touch listeners that
     * use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matrixLeft = new Matrix();
        matrixRight = new Matrix();


    }

    /**
     * Inflates the two-frame layout, sets its background, and wires the label, the touch, drag and
     * gesture handling, and the corner drop targets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eigtnth_fragment_layout, parent, false);
        zoomLayoutLeft = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        zoomLayoutRight = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        // Frames start in CENTER_CROP; the first touch copies the resulting matrix and switches to
        // MATRIX, so the picture does not jump when editing begins.
        zoomLayoutLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        zoomLayoutRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cornerLeft = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerRight = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        container = (LinearLayout) view.findViewById(R.id.linny);
        // A stored background bitmap wins; otherwise CollageState.selectedIndex is used directly
        // as the background color.
        if (CollageState.bitmapSlotX != null) {
            // setBackground exists only from Jelly Bean on, so older releases use the older
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackgroundDrawable(
                        new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                container.setBackground(
                        new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        } else {
            container.setBackgroundColor(CollageState.selectedIndex);
        }

        // Both frames fill their parent, inset on every side by CollageState.maxCount pixels, so
        // that value acts as the border width around each picture.
        leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        rightParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        textView = (TextView) view.findViewById(R.id.textview3_1);


        // Local variable that shadows the field; the label starts in font 1, which matches
        // fontIndex 1 in the dialog.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

        textView.setTypeface(typeface);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);


        // fontNames is filled before showTextDialog runs, because the font grid's adapter reads it
        // while the dialog is built.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                slideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
            }
        });


        zoomLayoutLeft.setLayoutParams(leftParams);
        zoomLayoutRight.setLayoutParams(rightParams);
        // Left-frame handler: it feeds the event to the multi-touch and gesture detectors, clears
        // any text or sticker selection, then pans or pinch-zooms the picture and applies
        // matrixLeft on every event.
        zoomLayoutLeft.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded so that a later long press drags this frame.
                activeIndex = 0;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                // The event object is reused by the system after the callback returns, so a copy
                // is kept and the previous copy is recycled first.
                lastEvent = MotionEvent.obtain(event);
                boolean handled = false;

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // The result is true while the multi-touch detector is mid-gesture; otherwise the
                // gesture detector, which reports long presses, decides.
                handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureLeft.onTouchEvent(event);
                }


                // When the other screens are in mode 3, touching a frame clears their current
                // selection.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch only: the view's CENTER_CROP matrix becomes the working
                        // matrix and the view switches to MATRIX, so later edits start from what
                        // is on screen.
                        if (!leftMatrixSaved) {
                            Matrix initialMatrix = zoomLayoutLeft.getImageMatrix();
                            matrixLeft.set(initialMatrix);
                            zoomLayoutLeft.setScaleType(ScaleType.MATRIX);
                            leftMatrixSaved = true;
                        }
                        // Marks the left frame as the current one for HomeActivity and saves
                        // matrixLeft as the baseline that pan moves are measured against.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrixLeft);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers stops all editing; the remaining finger does
                        // not pan until a new ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Records the pinch baseline (starting spacing, current matrix and pivot)
                        // so each move scales relative to the start of the pinch.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(matrixLeft);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each pan move starts from the saved baseline and adds the whole offset
                        // since ACTION_DOWN, so the offset never accumulates across events.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrixLeft.set(CollageState.matrixC);
                            matrixLeft.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed image size is the matrix scale times the drawable's
                            // intrinsic size.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * (view.getDrawable()).getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * (view.getDrawable()).getIntrinsicHeight();

                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Clamp the translation so the image keeps covering the frame
                            if (imageOffsetX + deltaX > 0) {
                                deltaX = -imageOffsetX;
                            }

                            if (imageOffsetX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + deltaY > 0) {
                                deltaY = -imageOffsetY;
                            }

                            if (imageOffsetY + deltaY + imageHeight < view.getHeight()) {
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            matrixLeft.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            // Scales only while exactly two pointers are down, and ignores
                            // spacings of 10 pixels or less, which would give large, jumpy ratios.
                            if (event.getPointerCount() == 2) {

                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    matrixLeft.set(CollageState.matrixC);
                                    // The ratio is relative to the baseline saved at
                                    // ACTION_POINTER_DOWN, not to the previous move, so scaling
                                    // does not compound from event to event.
                                    float tScale = (newDistance / startSpacing);
                                    float maxScale = 9.5f, minScale = 0.7f;
                                    float values[] = new float[9];
                                    matrixLeft.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float testScale = tScale * currentScale;
                                    // Limits the total X scale to between 0.7 and 9.5. With a
                                    // baseline of 2 and a ratio of 6, the total would be 12, so
                                    // the ratio becomes 4.75 and the total is exactly 9.5.
                                    if (testScale > maxScale) {
                                        tScale = maxScale / currentScale;
                                    } else if (testScale < minScale) {
                                        tScale = minScale / currentScale;
                                    }
                                    matrixLeft.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                // Applied on every event, including those that change nothing, so the view always
                // shows matrixLeft.
                view.setImageMatrix(matrixLeft);
                // If neither the multi-touch detector nor the gesture detector claimed the event,
                // the multi-touch detector's own result is returned.
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

        // Right-frame handler with the same steps as the left one, using matrixRight,
        // CollageState.matrixD, rightMatrixSaved and gridIndex 2.
        zoomLayoutRight.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded so that a later long press drags this frame.
                activeIndex = 1;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean handle = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                handle = scaleDetector.isInProgress();
                if (!handle) {
                    handle = gestureRight.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch only: the view's CENTER_CROP matrix becomes the working
                        // matrix and the view switches to MATRIX.
                        if (!rightMatrixSaved) {
                            Matrix initialMatrix = zoomLayoutRight.getImageMatrix();
                            matrixRight.set(initialMatrix);
                            zoomLayoutRight.setScaleType(ScaleType.MATRIX);
                            rightMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrixRight);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers stops editing until a new ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(matrixRight);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan move computed from the matrixD baseline and the whole offset since
                        // ACTION_DOWN.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrixRight.set(CollageState.matrixD);
                            matrixRight.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * (view.getDrawable()).getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * (view.getDrawable()).getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Clamp the translation so the image keeps covering the frame
                            if (imageOffsetX + deltaX > 0) {
                                deltaX = -imageOffsetX;
                            }

                            if (imageOffsetX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + deltaY > 0) {
                                deltaY = -imageOffsetY;
                            }

                            if (imageOffsetY + deltaY + imageHeight < view.getHeight()) {
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            matrixRight.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                // Pinch scale relative to the baseline at ACTION_POINTER_DOWN,
                                // clamped so the total X scale stays between 0.7 and 9.5.
                                if (newDistance > 10f) {
                                    matrixRight.set(CollageState.matrixD);
                                    float tScale = (newDistance / startSpacing);
                                    float maxScale = 9.5f, minScale = 0.7f;
                                    float values[] = new float[9];
                                    matrixRight.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float testScale = tScale * currentScale;
                                    if (testScale > maxScale) {
                                        tScale = maxScale / currentScale;
                                    } else if (testScale < minScale) {
                                        tScale = minScale / currentScale;
                                    }
                                    matrixRight.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }


                view.setImageMatrix(matrixRight);
                if (!handle) {
                    handle = multiTouchHandled;
                }

                return handle;
            }
        });

        // Drop handler on the left frame's corner view: it shows a highlight while a drag hovers,
        // and on drop it swaps the dragged frame's picture with the left frame's.
        dragListenerLeft = new OnDragListener() {

            @Override
            public boolean onDrag(View layoutview, DragEvent dragevent) {
                int action = dragevent.getAction();
                Drawable droptargetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                System.out.println("on drag1");
                switch (action) {
                    // A drawable is fetched from resources on every drag event, but it is used
                    // only when the drag enters.
                    case DragEvent.ACTION_DRAG_ENTERED:

                        layoutview.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        layoutview.setBackgroundDrawable(defaultBackground);
                        break;
                    // Ended reaches each listener that showed interest in the drag, so the left
                    // frame goes back to CENTER_CROP and its saved-matrix flag is cleared; the
                    // next touch captures a fresh matrix for whichever picture it now shows.
                    case DragEvent.ACTION_DRAG_ENDED:

                        zoomLayoutLeft.setScaleType(ScaleType.CENTER_CROP);

                        leftMatrixSaved = false;
                        layoutview.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView dropTarget = zoomLayoutLeft;
                        // The local state is the frame passed to startDrag in onLongPress.
                        ImageView dragSource = (ImageView) dragevent.getLocalState();

                        Drawable dropImage = dropTarget.getDrawable();

                        Drawable dragImage = dragSource.getDrawable();

                        // When a frame is dropped on its own corner, source and target are the
                        // same view and the picture stays in place.
                        dragSource.setImageDrawable(dropImage);
                        dropTarget.setImageDrawable(dragImage);
                        break;

                    default:
                        break;
                }
                // Returns true for every action, including ACTION_DRAG_STARTED, so the listener
                // keeps getting the later events of the drag.
                return true;
            }
        };
        // Drop handler on the right frame's corner view, the mirror of the left one: a highlight
        // while hovering, a reset to CENTER_CROP when the drag ends, and a picture swap on drop.
        dragListenerRight = new OnDragListener() {

            @Override
            public boolean onDrag(View layoutView, DragEvent dragevent) {
                int action = dragevent.getAction();
                Drawable droptargetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        layoutView.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        layoutView.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:


                        zoomLayoutRight.setScaleType(ScaleType.CENTER_CROP);

                        rightMatrixSaved = false;
                        layoutView.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView dropTarget = zoomLayoutRight;
                        // The local state is the frame passed to startDrag in onLongPress.
                        ImageView dragSource = (ImageView) dragevent.getLocalState();

                        Drawable dropImage = dropTarget.getDrawable();

                        Drawable dragImage = dragSource.getDrawable();

                        dragSource.setImageDrawable(dropImage);
                        dropTarget.setImageDrawable(dragImage);
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        // One multi-touch detector is shared by both frames; each frame gets its own
        // GestureDetector with this fragment as the listener, so long presses arrive at
        // onLongPress.
        scaleDetector = new MultiTouchDetector(new TransformListener());
        gestureLeft = new GestureDetector(this);
        gestureRight = new GestureDetector(this);
        // Drop listeners go on the corner views, so those are the targets that accept a dragged
        // frame.
        cornerLeft.setOnDragListener(dragListenerLeft);
        cornerRight.setOnDragListener(dragListenerRight);
        LinearLayout layForCornor = (LinearLayout) view.findViewById(R.id.zoming);
        // The layout holding the frames takes the zoom factor from HomeActivity, the same on both
        // axes.
        layForCornor.setScaleX(HomeActivity.zoomScale);
        layForCornor.setScaleY(HomeActivity.zoomScale);
        return view;
    }

    /**
     * The static drag listeners are cleared so that they stop referring to this fragment and its
     * views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListenerLeft = null;
        dragListenerRight = null;
        System.gc();
    }

    /**
     * Returns false, so the gesture detector's result for ACTION_DOWN is false and the touch
     * handler's return value falls back to the multi-touch detector.
     */
    @Override
    public boolean onDown(MotionEvent event) {


        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {


        return false;
    }

    /**
     * Starts a drag from the frame touched last, but only if the copied event has a single
     * pointer, so a long press during a pinch does not start one.
     */
    @Override
    public void onLongPress(MotionEvent event) {

        // Start dragging the touched frame so it can be dropped on the other one
        if ((activeIndex == 1) && ((lastEvent.getPointerCount() == 1))) {

            // The clip data is empty; the dragged frame itself travels as the local state, where
            // the drop handler reads it.
            ClipData dragData = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    zoomLayoutRight);

            zoomLayoutRight.startDrag(

                    dragData,
                    shadowBuilder,
                    zoomLayoutRight, 0);

            zoomLayoutRight.setVisibility(View.VISIBLE);
            zoomLayoutRight.onLongPress(event);
            // Resets the index after a right-frame drag, so the next long press drags the left
            // frame unless a right-frame touch sets it again.
            activeIndex = 0;
        } else if (activeIndex == 0 && lastEvent.getPointerCount() == 1) {

            ClipData dragData = ClipData.newPlainText("", "");


            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    zoomLayoutLeft);

            zoomLayoutLeft.startDrag(

                    dragData,
                    shadowBuilder,
                    zoomLayoutLeft, 0);

            zoomLayoutLeft.setVisibility(View.VISIBLE);
            zoomLayoutLeft.onLongPress(event);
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
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        return false;
    }

    /**
     * Holds one multi-touch step: the pan offset, scale factor, rotation angle, pivot and scale
     * limits.
     */
    private class TransformState {
        public float dx;
        public float dy;
        public float scale;
        public float angle;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Listens to the shared multi-touch detector; it records the focus and span vector when a
     * gesture begins and derives each step's transform from them.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker angleTracker = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformState; they differ from the 0.7 to 9.5 limits the
         * touch handlers apply.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;
        private float startX;
        private float startY;

        /**
         * Saves the gesture's starting focus point and span vector as the baselines for every
         * later onScale call.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();

            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformState from the detector: the scale factor, the angle between the
         * starting and current span vectors, and the focus shift since onScaleBegin, pivoting on
         * the starting focus. A disabled flag turns its part into 1 for scale or 0 for angle and
         * offset. Returns false.
         */
        @Override
        public boolean onScale(View view, final MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1F;
            state.angle = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0F;
            state.dx = translateEnabled ? detector.getFocusX() - startX : 0F;
            state.dy = translateEnabled ? detector.getFocusY() - startY : 0F;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScale = minScale;
            state.maxScale = maxScale;

            return false;
        }
    }

}
