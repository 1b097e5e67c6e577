/*
 * Shows four photo frames and one editable text caption. Each frame is cast to ImageView and given
 * a per-frame Matrix: one finger pans the image, two fingers pinch-zoom it. A long press starts a
 * drag of the touched frame, and dropping it on a corner image swaps the two frames' drawables.
 * Tapping the caption opens a dialog with a text box, a colour seek bar and a font grid; OK copies
 * text, typeface and colour back to the caption. The touch listeners set activeFrame, touchMode
 * and lastTouchEvent, which onLongPress and later move events read, and static CollageState
 * matrices hold each gesture's starting matrix.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class TextCollageFragment extends Fragment implements GestureDetector.OnGestureListener
{
    /**
     * The four photo frames, looked up in onCreateView; the touch listeners cast them to ImageView
     * to read and set their image matrix.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4;
    /**
     * Drop targets for the drag started in onLongPress; each corner image's drag listener swaps
     * drawables with one fixed frame.
     */
    private ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4;
    /**
     * False while a frame still uses CENTER_CROP. The first ACTION_DOWN copies the computed matrix
     * and sets the flag; ACTION_DRAG_ENDED clears it so the next touch recaptures the matrix.
     */
    private boolean frame1Transformed, frame2Transformed, frame3Transformed, frame4Transformed;
    /**
     * Background restored on a corner image when a drag leaves it or ends, removing the drop
     * highlight.
     */
    private Drawable emptyBackground;
    /**
     * Index 0 to 3 of the frame touched last, written by each touch listener and read by
     * onLongPress. All four gesture detectors report to this one fragment, so this field is how
     * onLongPress knows which frame was pressed.
     */
    private int activeFrame;
    private float offsetX, offsetY;
    Typeface typeface;
    /**
     * Full-size layout params, one per frame, all given the same margins from
     * CollageState.maxCount in onCreateView.
     */
    RelativeLayout.LayoutParams frame1Params = null, frame2Params = null, frame3Params = null, frame4Params = null;
    /**
     * Working matrix per frame. Each move event resets it to the gesture's starting matrix in
     * CollageState and then applies the total pan or zoom since the gesture began.
     */
    private Matrix frame1Matrix, frame2Matrix, frame3Matrix, frame4Matrix;
    private float matrixValues[] = new float[9];
    /**
     * Scratch values for the pan clamp: the start matrix's translation and the image's size after
     * scaling, all in view pixels.
     */
    float matrixTx = 0, matrixTy = 0, scaledWidth = 0, scaledHeight = 0;
    /**
     * Gesture state: 0 for none, 1 for a one-finger pan after ACTION_DOWN, 2 for a pinch after a
     * second finger goes down.
     */
    int touchMode = 0;
    float unusedFloat = 0f;
    /**
     * lastTouch is where the pan finger first went down. midPoint is the pivot for pinch scaling,
     * fixed when the second finger lands.
     */
    PointF lastTouch, midPoint;
    /**
     * Finger distance when the pinch began; each move divides the current distance by it to get
     * the zoom ratio.
     */
    float lastSpacing, touchPoints[] = null;
    float zoomAnchor = 0f;
    private LinearLayout rootLayout;
    /**
     * Private copy of the latest touch event. onLongPress reads its pointer count later, after the
     * system may have reused the event it originally passed in.
     */
    MotionEvent lastTouchEvent;
    TextView textView;
    private TextView previewText;
    private GestureDetector frame1Gesture;
    private GestureDetector frame2Gesture;
    private GestureDetector frame3Gesture;
    private GestureDetector frame4Gesture;
    private MultiTouchDetector scaleDetector;
    Animation layoutUpAnim, layoutDownAnim, stickersUpAnim,doneLayoutUpAnim;
    String fontNames[];
    /**
     * Static, so they outlive this fragment and hold a reference to it; onDestroy nulls them.
     */
    public static View.OnDragListener frame1DragListener, frame2DragListener, frame3DragListener, frame4DragListener;
    private Dialog textDialog;
    /**
     * Static, so the chosen caption colour carries over between dialogs and between instances of
     * this fragment.
     */
    static int textColor = Color.WHITE;
    private ColorPickerSeekBar colorPicker;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. The
     * matrices start as identity and are replaced with the real image matrix on the first touch.
     */
    public TextCollageFragment()
    {
        this.frame1Matrix = new Matrix();
        this.frame2Matrix = new Matrix();
        this.frame3Matrix = new Matrix();
        this.frame4Matrix = new Matrix();
        this.lastTouch = new PointF();
        this.midPoint = new PointF();
        // Starts at 1 rather than 0. It is overwritten on every second-finger press before any
        // zoom ratio divides by it.
        this.lastSpacing = 1.0f;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. Example: fingers at (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point instead of allocating a new one.
     * Example: (100,200) and (300,400) give (200,300).
     */
    private void computeMidpoint(PointF point, MotionEvent event)
    {
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    /**
     * Lets the grid's layout listener highlight the first font cell just once per dialog;
     * showTextDialog sets it back to true.
     */
    private boolean firstLayout = true;
    /**
     * Grid position of the highlighted font cell. The item-click handler uses it to find and
     * un-highlight the old cell before marking the new one.
     */
    public int selectedIndex = 0;

    /**
     * Builds a new caption editor dialog on each call. The preview starts from the caption's text
     * and colour, typing updates it live, and only the OK button writes text, typeface and colour
     * back to the caption. Cancelling or the colour button dismisses it without change. fontNames
     * must be set before the call, because the font grid's adapter reads it.
     */
    void showTextDialog()
    {

        layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);

        // Each dialog starts on the first font, with its first grid cell highlighted again.
        firstLayout = true;
        fontIndex = 1;
        textDialog = null;
        // Any earlier dialog reference is dropped and a fresh dialog is inflated, so listeners
        // from an old dialog never touch the new views.
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custext_dialog, null);

        textDialog.setContentView(view);
        // Pinned to the top of the screen with a transparent window background, so only the
        // inflated layout is visible.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Back or an outside tap dismisses the dialog without running the OK handler, leaving the
        // caption unchanged.
        textDialog.setCancelable(true);

        final EditText textInput = (EditText) textDialog.findViewById(R.id.text_enter);
        // The input gets focus first so the soft keyboard has a target; showKeyboard, called right
        // after this method, also toggles the keyboard.
        textInput.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        // The preview mirrors the caption's current text, colours and typeface before any edit.
        previewText = (TextView) textDialog.findViewById(R.id.preview);
        previewText.setText(textView.getText().toString());
        previewText.setTextColor(textView.getTextColors());
        previewText.setTypeface(textView.getTypeface());
        textInput.setText(textView.getText().toString());

        // fontIndex was just set to 1, so this branch runs on every open and the preview shows
        // font1, matching the highlighted first cell.
        if (fontIndex == 1)
        {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewText.setTypeface(typeface);
        }

        // Puts the caret after the copied text so typing appends to it.
        textInput.setSelection(textInput.getText().length());

        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        // Only colour changes matter here; start and stop of tracking are ignored.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // noop
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // noop
            }

            @Override
            public void onColorChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // The picker's value is used directly as an ARGB colour int and stored in the
                // static field that OK later applies.
                textColor = progress;
                previewText.setTextColor(textColor);
            }

        });

        // Only onTextChanged acts; it fires on every edit and refreshes the preview.
        textInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after)

        {

        }
            @Override
            public void afterTextChanged(Editable s)
        {
        }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The preview takes the input's full current text rather than the changed range.
            previewText.setText("");
            previewText.setText(textInput.getText().toString());
            // The typeface field is reloaded from fontIndex because the font grid's adapter
            // overwrites it as it draws cells. fontIndex 1 to 8 maps to font1 to font8; colour is
            // reapplied in each branch.
            if (fontIndex == 1)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 2)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 3)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 4)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 5)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 6)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 7)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else if (fontIndex == 8)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);
            }
            else
            {
                previewText.setTextColor(textColor);
            }
        }
        });

        final ImageButton colorButton = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        // This button only dismisses the dialog, so nothing from the dialog reaches the caption.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
        // Eight cells labelled from fontNames, each drawn in its own font by FontAdapter.
        final GridView fontChooser = (GridView) textDialog.findViewById(R.id.gridView);
        fontChooser.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames));
        fontChooser.setSelected(true);

        // onGlobalLayout fires after every layout pass, but the cells exist only after the first
        // one, so the first cell is highlighted there.
        fontChooser.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The guard makes this run once; later passes, such as after scrolling, leave the
                // highlight alone.
                if (firstLayout) {
                    selectedIndex = 0;
                    View clickedView = fontChooser.getChildAt(0);
                    clickedView.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout = false;
                }
            }
        });

        fontChooser.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // The old cell is reset to DodgerBlue before the clicked cell is marked
                // DeepSkyBlue, so only one cell is highlighted. selectedIndex less the first
                // visible position indexes the grid's child views.
                View clickedView = fontChooser.getChildAt(selectedIndex - fontChooser.getFirstVisiblePosition());
                if (clickedView != null)
                    clickedView.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                // Grid position becomes the new selection, and the next click resets this cell.
                selectedIndex = position;
                clickedView = fontChooser.getChildAt(selectedIndex - fontChooser.getFirstVisiblePosition());
                // The clicked cell is always on screen, so its child index is its position minus
                // the first visible one. Example: position 5 with first visible 2 gives child 3.
                clickedView.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));

                // Grid position p loads font(p+1) and sets fontIndex to p+1. Example: tapping
                // position 3 loads font4 and sets fontIndex 4, which the TextWatcher and OK reuse.
                // Positions past 7 change nothing.
                if (position == 0)
                {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 1;

                } else if (position == 1)
                {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 2;
                } else if (position == 2)
                {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                    fontIndex = 3;
                } else if (position == 3)
                {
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
                // Colour is reapplied so a font change never drops the colour picked earlier.
                previewText.setTextColor(textColor);
                previewText.invalidate();
            }
        });

        ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
        // Applies the dialog's choices to the caption and then closes the dialog.
        ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                // The typeface field may hold whichever font the adapter drew last, so it is
                // reloaded from fontIndex. fontIndex only ever holds 1 to 8 here, so one branch
                // always runs.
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

                // Text, then typeface, then the colour from the static field are copied to the
                // caption.
                textView.setText(textInput.getText());

                textView.setTypeface(typeface);

                textView.setTextColor(textColor);
                textDialog.dismiss();
            }
        });
        // The dialog is shown only once every listener is attached.
        textDialog.show();

    }

    /**
     * Toggles the soft keyboard forced open; HIDE_IMPLICIT_ONLY applies if the toggle hides it
     * instead.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Fills each frame from static CollageState bitmaps once the views exist. For each frame a set
     * FlagState flag picks one bitmap slot; otherwise the other slot is used only when non-null,
     * so the frame keeps its layout image.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Frame 1: flagA chooses bitmapSlotN, else bitmapSlotA if present. Frames 2 to 4 follow
        // the same pattern with their own flag and slots.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    /**
     * Request codes 1 to 4 refresh frames 1 to 4 from their CollageState slot. A result other than
     * RESULT_OK, or an empty slot, leaves the frame as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, finds the four frames, corner images and caption, sets background,
     * margins and zoom, and wires the touch, click and drag listeners. Nothing is set on drag
     * targets until every listener exists, and the view is returned last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot lets the fragment manager add the view to the container
        // itself.
        View fragmentView = inflater.inflate(R.layout.four20_fragment_layout, container, false);
        this.frame1 = ((ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_1));
        this.frame2 = ((ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_2));
        this.frame3 = ((ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_3));
        this.frame4 = ((ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_4));
        this.cornerImage1 = ((ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner));
        this.cornerImage2 = ((ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner1));
        this.cornerImage3 = ((ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner2));
        this.cornerImage4 = ((ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner3));

        // Frames start centre-cropped; the first touch switches each one to MATRIX using the
        // matrix this crop produced.
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rootLayout = (LinearLayout) fragmentView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used as a colour int; otherwise
        // the bitmap fills the root layout.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame fills its parent; the margins below inset it on all four sides.
        this.frame1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.frame2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.frame3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.frame4Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // setMargins takes pixels, so CollageState.maxCount is a pixel inset on every side of each
        // frame.
        this.frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        textView = (TextView)fragmentView.findViewById(R.id.textview3_1);

        // The caption starts in font1, the font the dialog also starts on.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

        textView.setTypeface(typeface);
        // A tap on the caption opens the editor and the keyboard.
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before showTextDialog, because the font grid's adapter reads one label per
                // position from it.
                fontNames = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
                doneLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.done_layout_up);

                showTextDialog();
                showKeyboard();
            }
        });

        // The params built above are attached here, before any touch can use the frames.
        this.frame1.setLayoutParams(this.frame1Params);
        this.frame2.setLayoutParams(this.frame2Params);
        this.frame3.setLayoutParams(this.frame3Params);
        this.frame4.setLayoutParams(this.frame4Params);

        // The same HomeActivity.zoomScale goes on both axes, so the view scales without
        // distortion.
        fragmentView.findViewById(R.id.zoming).setScaleX(HomeActivity.zoomScale);
        fragmentView.findViewById(R.id.zoming).setScaleY(HomeActivity.zoomScale);

        // One multi-touch detector serves all frames; each frame has its own GestureDetector, all
        // reporting to this fragment.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        this.frame1Gesture = new GestureDetector(this);
        this.frame2Gesture = new GestureDetector(this);
        this.frame3Gesture = new GestureDetector(this);
        this.frame4Gesture = new GestureDetector(this);

        // Pans or zooms frame 1's image. The start matrix is saved in CollageState.matrixC on
        // ACTION_DOWN and again on ACTION_POINTER_DOWN. Each move resets frameMatrix to it and
        // applies the total change since then, so rounding errors do not pile up from event to
        // event.
        this.frame1.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent view) {
                // Tells onLongPress that frame 1 is the one being pressed.
                TextCollageFragment.this.activeFrame = 0;


                ImageView photoView = (ImageView) v;
                // The previous copy is recycled before a new one is taken, so only one copy is
                // held at a time.
                if (TextCollageFragment.this.lastTouchEvent != null) TextCollageFragment.this.lastTouchEvent.recycle();
                TextCollageFragment.this.lastTouchEvent = MotionEvent.obtain(view);
                // The multi-touch detector sees each event first. The GestureDetector is fed only
                // while no multi-touch scale is in progress, so a pinch cannot also register a
                // long press.
                boolean multiTouchHandled = TextCollageFragment.this.scaleDetector.onTouchEvent(photoView, view);
                boolean retVal = scaleDetector.isInProgress();
                if (!retVal) {
                    retVal = frame1Gesture.onTouchEvent(view);
                }
                // Touching a frame calls deselect on the text and sticker editors when their mode
                // is 3 and they exist.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (view.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch copies the matrix CENTER_CROP produced before switching
                        // to MATRIX, so the image does not jump when the scale type changes.
                        if (!frame1Transformed) {
                            Matrix x = frame1.getImageMatrix();
                            frame1Matrix.set(x);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1Transformed = true;
                        }


                        HomeActivity.gridIndex = 1;
                        // The gesture's start matrix and start point are saved; every later move
                        // measures from them.
                        CollageState.matrixC.set(frame1Matrix);
                        lastTouch.set(view.getX(), view.getY());
                        touchMode = 1;
                        touchPoints = null;
                        break;
                    // Lifting one of two fingers ends the gesture; the remaining finger does not
                    // pan until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchPoints = null;
                        break;
                    // A second finger starts a pinch: start distance, start matrix and midpoint
                    // pivot are saved.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = spacing(view);
                        CollageState.matrixC.set(frame1Matrix);
                        computeMidpoint(midPoint, view);
                        touchMode = 2;
                        touchPoints = new float[4];
                        touchPoints[0] = view.getX(0);
                        touchPoints[1] = view.getX(1);
                        touchPoints[2] = view.getY(0);
                        touchPoints[3] = view.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pans only in one-finger mode with an image present, since the clamp
                        // needs the drawable's size.
                        if (touchMode == 1 && photoView.getDrawable() != null) {
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            matrixTx = matrixValues[Matrix.MTRANS_X];
                            matrixTy = matrixValues[Matrix.MTRANS_Y];
                            // Image size on screen is intrinsic size times the start matrix's
                            // scale. Example: a 1000-pixel-wide drawable at scale 0.6 is 600
                            // pixels wide.
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * photoView.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * photoView.getDrawable().getIntrinsicHeight());
                            offsetX = (view.getX() - lastTouch.x);
                            offsetY = (view.getY() - lastTouch.y);
                            // Left clamp: the image's left edge may not pass the view's left edge.
                            // Example: tx = -50 with offsetX = 80 would give +30, so offsetX
                            // becomes 50 and the edge lands at 0.
                            if (matrixTx + offsetX > 0.0F) {
                                offsetX = (-matrixTx);
                            }
                            // Right clamp, checked after the left one. Example: width 400, scaled
                            // 600, tx = -150 with offsetX = -100 would leave the right edge at
                            // 350, so offsetX becomes -50. If the image is narrower than the view,
                            // this check wins and aligns its right edge with the view's.
                            if (offsetX + matrixTx + scaledWidth < photoView.getWidth()) {
                                offsetX = (photoView.getWidth() - matrixTx - scaledWidth);
                            }
                            // The vertical clamps repeat the horizontal ones with height in place
                            // of width, bottom edge checked last.
                            if (matrixTy + offsetY > 0.0F) {
                                offsetY = (-matrixTy);
                            }
                            if (offsetY + matrixTy + scaledHeight < photoView.getHeight()) {
                                offsetY = (photoView.getHeight() - matrixTy - scaledHeight);
                            }
                            frame1Matrix.postTranslate(offsetX, offsetY);
                        }
                        else if ((touchMode == 2) && (view.getPointerCount() == 2)) {
                            Float imageView = spacing(view);
                            // Distances of 10 pixels or less are skipped, which avoids extreme
                            // ratios when fingers nearly touch.
                            if (imageView > 10f) {
                                frame1Matrix.set(CollageState.matrixC);
                                // Ratio of current to starting finger distance; fingers moving
                                // from 100 to 150 pixels apart give 1.5.
                                float r = (imageView / lastSpacing);
                                float[] values = new float[9];
                                frame1Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // r is limited so the result stays between 0.7 and 9.5 times the
                                // drawable. Example: start scale 2 and r = 6 would give 12, so r
                                // becomes 4.75 and the scale becomes 9.5.
                                if ((r * currentScale) > 9.5f)
                                {
                                    r = 9.5f / currentScale;
                                }
                                else if ((r * currentScale) < 0.7f)
                                {
                                    r = 0.7f / currentScale;
                                }
                                // Scaling about the midpoint keeps the point between the fingers
                                // still on screen.
                                frame1Matrix.postScale(r, r, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied after every event, including down and up, so the view always shows
                // frameMatrix.
                photoView.setImageMatrix(frame1Matrix);
                // Returns whether the multi-touch detector or GestureDetector reported handling
                // this event.
                if (!retVal) {
                    retVal = multiTouchHandled;
                }
                return retVal;
            }
        });

        // Same as frame 1's handler for frame 2, with activeFrame 1 and CollageState.matrixD as
        // the start matrix.
        this.frame2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent view) {
                TextCollageFragment.this.activeFrame = 1;
                ImageView photoView = (ImageView) v;
                if (TextCollageFragment.this.lastTouchEvent != null) TextCollageFragment.this.lastTouchEvent.recycle();
                TextCollageFragment.this.lastTouchEvent = MotionEvent.obtain(view);
                boolean multiTouchHandled = TextCollageFragment.this.scaleDetector.onTouchEvent(photoView, view);
                boolean retVal = scaleDetector.isInProgress();
                if (!retVal) {
                    retVal = frame2Gesture.onTouchEvent(view);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (view.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch of frame 2 captures its CENTER_CROP matrix before switching
                        // to MATRIX.
                        if (!frame2Transformed) {
                            Matrix imageMatrix= frame2.getImageMatrix();
                            frame2Matrix.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2Transformed = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frame2Matrix);
                        lastTouch.set(view.getX(), view.getY());
                        touchMode = 1;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = spacing(view);
                        CollageState.matrixD.set(frame2Matrix);
                        computeMidpoint(midPoint, view);
                        touchMode = 2;
                        touchPoints = new float[4];
                        touchPoints[0] = view.getX(0);
                        touchPoints[1] = view.getX(1);
                        touchPoints[2] = view.getY(0);
                        touchPoints[3] = view.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && photoView.getDrawable() != null) {
                            // Start matrix restored from matrixD, then the same edge clamps as
                            // frame 1 are applied.
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            matrixTx = matrixValues[Matrix.MTRANS_X];
                            matrixTy = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * photoView.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * photoView.getDrawable().getIntrinsicHeight());
                            offsetX = (view.getX() - lastTouch.x);
                            offsetY = (view.getY() - lastTouch.y);
                            if (matrixTx + offsetX > 0.0F) {
                                offsetX = (-matrixTx);
                            }
                            if (offsetX + matrixTx + scaledWidth < photoView.getWidth()) {
                                offsetX = (photoView.getWidth() - matrixTx - scaledWidth);
                            }
                            if (matrixTy + offsetY > 0.0F) {
                                offsetY = (-matrixTy);
                            }
                            if (offsetY + matrixTy + scaledHeight < photoView.getHeight()) {
                                offsetY = (photoView.getHeight() - matrixTy - scaledHeight);
                            }
                            frame2Matrix.postTranslate(offsetX, offsetY);
                        }
                        else if ((touchMode == 2) && (view.getPointerCount() == 2)) {
                            // Same pinch rules as frame 1: more than 10 pixels apart, scale kept
                            // between 0.7 and 9.5.
                            Float imageView = spacing(view);
                            if (imageView > 10f) {
                                frame2Matrix.set(CollageState.matrixD);
                                float r = (imageView / lastSpacing);
                                float[] values = new float[9];
                                frame2Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if ((r * currentScale) > 9.5f)
                                {
                                    r = 9.5f / currentScale;
                                }
                                else if ((r * currentScale) < 0.7f)
                                {
                                    r = 0.7f / currentScale;
                                }
                                frame2Matrix.postScale(r, r, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                photoView.setImageMatrix(frame2Matrix);
                if (!retVal) {
                    retVal = multiTouchHandled;
                }
                return retVal;
            }
        });

        // Same handler for frame 3, with activeFrame 2 and CollageState.matrixE as the start
        // matrix.
        this.frame3.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent view) {
                TextCollageFragment.this.activeFrame = 2;
                ImageView photoView = (ImageView) v;
                if (TextCollageFragment.this.lastTouchEvent != null) TextCollageFragment.this.lastTouchEvent.recycle();
                TextCollageFragment.this.lastTouchEvent = MotionEvent.obtain(view);
                boolean multiTouchHandled = TextCollageFragment.this.scaleDetector.onTouchEvent(photoView, view);
                boolean retVal = scaleDetector.isInProgress();
                if (!retVal) {
                    retVal = frame3Gesture.onTouchEvent(view);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (view.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame3Transformed) {
                            Matrix imageMatrix= frame3.getImageMatrix();
                            frame3Matrix.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Transformed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frame3Matrix);
                        lastTouch.set(view.getX(), view.getY());
                        touchMode = 1;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = spacing(view);
                        CollageState.matrixE.set(frame3Matrix);
                        computeMidpoint(midPoint, view);
                        touchMode = 2;
                        touchPoints = new float[4];
                        touchPoints[0] = view.getX(0);
                        touchPoints[1] = view.getX(1);
                        touchPoints[2] = view.getY(0);
                        touchPoints[3] = view.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && photoView.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            matrixTx = matrixValues[Matrix.MTRANS_X];
                            matrixTy = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * photoView.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * photoView.getDrawable().getIntrinsicHeight());
                            offsetX = (view.getX() - lastTouch.x);
                            offsetY = (view.getY() - lastTouch.y);
                            if (matrixTx + offsetX > 0.0F) {
                                offsetX = (-matrixTx);
                            }
                            if (offsetX + matrixTx + scaledWidth < photoView.getWidth()) {
                                offsetX = (photoView.getWidth() - matrixTx - scaledWidth);
                            }
                            if (matrixTy + offsetY > 0.0F) {
                                offsetY = (-matrixTy);
                            }
                            if (offsetY + matrixTy + scaledHeight < photoView.getHeight()) {
                                offsetY = (photoView.getHeight() - matrixTy - scaledHeight);
                            }
                            frame3Matrix.postTranslate(offsetX, offsetY);
                        }
                        else if ((touchMode == 2) && (view.getPointerCount() == 2)) {
                            Float imageView = spacing(view);
                            if (imageView > 10f) {
                                frame3Matrix.set(CollageState.matrixE);
                                float r = (imageView / lastSpacing);
                                float[] values = new float[9];
                                frame3Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if ((r * currentScale) > 9.5f)
                                {
                                    r = 9.5f / currentScale;
                                }
                                else if ((r * currentScale) < 0.7f)
                                {
                                    r = 0.7f / currentScale;
                                }
                                frame3Matrix.postScale(r, r, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                photoView.setImageMatrix(frame3Matrix);
                if (!retVal) {
                    retVal = multiTouchHandled;
                }
                return retVal;
            }
        });

        // Same handler for frame 4, with activeFrame 3 and CollageState.matrixF as the start
        // matrix.
        this.frame4.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent view) {
                TextCollageFragment.this.activeFrame = 3;

                ImageView photoView = (ImageView) v;
                if (TextCollageFragment.this.lastTouchEvent != null) TextCollageFragment.this.lastTouchEvent.recycle();
                TextCollageFragment.this.lastTouchEvent = MotionEvent.obtain(view);
                boolean multiTouchHandled = TextCollageFragment.this.scaleDetector.onTouchEvent(photoView, view);
                boolean retVal = scaleDetector.isInProgress();
                if (!retVal) {
                    retVal = frame4Gesture.onTouchEvent(view);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (view.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame4Transformed) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            frame4Matrix.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Transformed = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frame4Matrix);
                        lastTouch.set(view.getX(), view.getY());
                        touchMode = 1;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = spacing(view);
                        CollageState.matrixF.set(frame4Matrix);
                        computeMidpoint(midPoint, view);
                        touchMode = 2;
                        touchPoints = new float[4];
                        touchPoints[0] = view.getX(0);
                        touchPoints[1] = view.getX(1);
                        touchPoints[2] = view.getY(0);
                        touchPoints[3] = view.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && photoView.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            matrixTx = matrixValues[Matrix.MTRANS_X];
                            matrixTy = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * photoView.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * photoView.getDrawable().getIntrinsicHeight());
                            offsetX = (view.getX() - lastTouch.x);
                            offsetY = (view.getY() - lastTouch.y);
                            if (matrixTx + offsetX > 0.0F) {
                                offsetX = (-matrixTx);
                            }
                            if (offsetX + matrixTx + scaledWidth < photoView.getWidth()) {
                                offsetX = (photoView.getWidth() - matrixTx - scaledWidth);
                            }
                            if (matrixTy + offsetY > 0.0F) {
                                offsetY = (-matrixTy);
                            }
                            if (offsetY + matrixTy + scaledHeight < photoView.getHeight()) {
                                offsetY = (photoView.getHeight() - matrixTy - scaledHeight);
                            }
                            frame4Matrix.postTranslate(offsetX, offsetY);
                        }
                        else if ((touchMode == 2) && (view.getPointerCount() == 2)) {
                            Float imageView = spacing(view);
                            if (imageView > 10f) {
                                frame4Matrix.set(CollageState.matrixF);
                                float r = (imageView / lastSpacing);
                                float[] values = new float[9];
                                frame4Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if ((r * currentScale) > 9.5f)
                                {
                                    r = 9.5f / currentScale;
                                }
                                else if ((r * currentScale) < 0.7f)
                                {
                                    r = 0.7f / currentScale;
                                }
                                frame4Matrix.postScale(r, r, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                photoView.setImageMatrix(frame4Matrix);
                if (!retVal) {
                    retVal = multiTouchHandled;
                }
                return retVal;
            }
        });

        // Attached to the first corner image. It highlights while a drag hovers and, on drop,
        // swaps drawables between the dragged frame and frame 1.
        this.frame1DragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded again on every drag event.
                Drawable mDroptargetHighlight = TextCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    // Returning true for ACTION_DRAG_STARTED keeps this listener receiving the
                    // drag's later events, including ACTION_DRAG_ENDED.
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDroptargetHighlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        break;
                    // The drag's local state is the frame passed to startDrag in onLongPress. Both
                    // drawables are read before either is set, so the swap loses neither; dropping
                    // a frame on its own target leaves it unchanged.
                    case DragEvent.ACTION_DROP:
                        ImageView temp1 = (ImageView) event.getLocalState();
                        ImageView temp2 = TextCollageFragment.this.frame1;
                        Drawable draw1 = temp2.getDrawable();
                        Drawable draw2 = temp1.getDrawable();
                        temp1.setImageDrawable(draw1);
                        temp2.setImageDrawable(draw2);
                        break;
                    // Every registered listener gets ACTION_DRAG_ENDED, so each frame goes back to
                    // CENTER_CROP and its next touch recaptures the matrix for the new drawable.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        TextCollageFragment.this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        TextCollageFragment.this.frame1Transformed = false;
                        break;
                }

                // True marks every event handled; on ACTION_DROP this reports the drop as
                // accepted.
                return true;

            }
        };

        // Same behaviour for the second corner image, swapping with frame 2.
        this.frame2DragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDroptargetHighlight = TextCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDroptargetHighlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView temp1 = (ImageView) event.getLocalState();
                        ImageView temp2 = TextCollageFragment.this.frame2;
                        Drawable draw1 = temp2.getDrawable();
                        Drawable draw2 = temp1.getDrawable();
                        temp1.setImageDrawable(draw1);
                        temp2.setImageDrawable(draw2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        TextCollageFragment.this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        TextCollageFragment.this.frame2Transformed = false;
                        break;
                }
                return true;
            }
        };

        // Same behaviour for the third corner image, swapping with frame 3.
        this.frame3DragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDroptargetHighlight = TextCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDroptargetHighlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView temp1 = (ImageView) event.getLocalState();
                        ImageView temp2 = TextCollageFragment.this.frame3;

                        Drawable draw1 = temp2.getDrawable();
                        Drawable draw2 = temp1.getDrawable();
                        temp1.setImageDrawable(draw1);
                        temp2.setImageDrawable(draw2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        TextCollageFragment.this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        TextCollageFragment.this.frame3Transformed = false;
                        break;
                }

                return true;
            }
        };

        // Same behaviour for the fourth corner image, swapping with frame 4.
        this.frame4DragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDroptargetHighlight = TextCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDroptargetHighlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView temp1 = (ImageView) event.getLocalState();
                        ImageView temp2 = TextCollageFragment.this.frame4;
                        Drawable draw1 = temp2.getDrawable();
                        Drawable draw2 = temp1.getDrawable();
                        temp1.setImageDrawable(draw1);
                        temp2.setImageDrawable(draw2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(TextCollageFragment.this.emptyBackground);
                        TextCollageFragment.this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        TextCollageFragment.this.frame4Transformed = false;
                        break;
                }
                return true;
            }
        };

        // Corner image N is the drop target for frame N.
        this.cornerImage1.setOnDragListener(this.frame1DragListener);
        this.cornerImage2.setOnDragListener(this.frame2DragListener);
        this.cornerImage3.setOnDragListener(this.frame3DragListener);
        this.cornerImage4.setOnDragListener(this.frame4DragListener);
        return fragmentView;
    }

    /**
     * The static drag listeners hold this fragment through their inner-class reference, so nulling
     * them lets the destroyed fragment be collected.
     */
    public void onDestroy() {
        super.onDestroy();
        frame1DragListener = null;
        frame2DragListener = null;
        frame3DragListener = null;
        frame4DragListener = null;
        System.gc();
    }

    /**
     * Returning false leaves onDown unhandled; the GestureDetector still tracks the press for a
     * long press.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame named by activeFrame, only when the latest touch had one pointer,
     * so a pinch never starts a drag. The frame is passed as local state, which the drop handlers
     * read to swap drawables.
     */
    public void onLongPress(MotionEvent event)
    {
        // The four checks are mutually exclusive on activeFrame, so their order does not change
        // which frame is dragged.
        if ((this.activeFrame == 1) && (this.lastTouchEvent.getPointerCount() == 1))
        {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame2);
            // The ClipData is empty because the drop handler reads only the local state; the frame
            // itself draws the drag shadow.
            this.frame2.startDrag(dragData, shadowBuilder, this.frame2, 0);
            this.frame2.setVisibility(View.VISIBLE);
            this.frame2.onLongPress(event);
            return;
        }
        if ((this.activeFrame == 0) && (this.lastTouchEvent.getPointerCount() == 1))
        {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame1);
            this.frame1.startDrag(dragData, shadowBuilder, this.frame1, 0);
            this.frame1.setVisibility(View.VISIBLE);
            this.frame1.onLongPress(event);
            return;
        }
        if ((this.activeFrame == 2) && (this.lastTouchEvent.getPointerCount() == 1))
        {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame3);
            this.frame3.startDrag(dragData, shadowBuilder, this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            this.frame3.onLongPress(event);
            return;
        }
        if ((this.activeFrame == 3) && (this.lastTouchEvent.getPointerCount() == 1))
        {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame4);
            this.frame4.startDrag(dragData, shadowBuilder, this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            this.frame4.onLongPress(event);
            return;
        }

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Scroll, fling, show-press and single tap do nothing; panning is handled in the touch
     * listeners.
     */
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

    /**
     * Multi-touch callbacks for the shared detector. onScaleBegin saves the focus point and span
     * vector; onScale measures scale, rotation and focus movement against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker startPoint = new AngleTracker();
        public boolean scaleEnabled = true;
        public boolean moveEnabled = true;
        public boolean rotateEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10f;

        /**
         * Saves where the two-finger gesture began; returning true lets the detector go on to
         * onScale.
         */
        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startPoint.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Scale and rotation are replaced by 1 and 0, and movement by 0, when the matching flag is
         * off; the pivot is the focus saved at the start.
         */
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformParams params = new TransformParams();
            params.scale = scaleEnabled ? detector.getScaleFactor() : 1;
            params.rotation = rotateEnabled ? AngleTracker.getAngle(startPoint, detector.getCurrentSpanVector()) : 0;
            params.dx = moveEnabled ? (detector.getFocusX() - focusX) : 0;
            params.dy = moveEnabled ? (detector.getFocusY() - focusY) : 0;
            params.pivotX = focusX;
            params.pivotY = focusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * One step of a two-finger transform: translation, pivot, scale factor, rotation, and the
     * scale limits to apply.
     */
    private class TransformParams {
        public float dx;
        public float dy;
        public float pivotX;
        public float pivotY;
        public float scale;
        public float rotation;
        public float maxScaleLimit;
        public float minScaleLimit;
    }

    /**
     * Adapter for the font grid that draws each label in the font of its position.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * The grid cell and the drop-down row are built the same way.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        /**
         * Inflates a new cell on every call rather than reusing convertView, and shows
         * fontNames[position] at 14 sp.
         */
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View customview = TextCollageFragment.this.getActivity().getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);

            TextView fontchooseText = (TextView) customview.findViewById(R.id.gridbutton);

            fontchooseText.setText(fontNames[position]);

            fontchooseText.setTextSize(14);

            // Position p shows font(p+1), the same mapping the item-click handler uses; positions
            // past 7 keep the layout's default typeface.
            switch (position) {
                case 0:
                    // This writes the fragment's shared typeface field, which is why the
                    // TextWatcher and OK handler reload the font from fontIndex.
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font1.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font2.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font3.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font4.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font5.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 5:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font6.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font7.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(TextCollageFragment.this.getActivity().getAssets(), "fonts/font8.ttf");
                    fontchooseText.setTypeface(typeface);
                    break;
            }

            return customview;

        }
    }
    /**
     * Chosen font as 1 to 8; showTextDialog resets it to 1 and grid clicks set it to position plus
     * one.
     */
    private int fontIndex = 1;



}
