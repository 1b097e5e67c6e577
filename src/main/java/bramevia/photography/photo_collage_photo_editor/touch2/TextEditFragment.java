/*
 * Shows eight photo frames and an editable caption. Each frame's touch listener pans or
 * pinch-zooms its picture through a per-frame Matrix, and parks the gesture's starting matrix in a
 * CollageState matrix so every move is recomputed from that baseline. A long press, reported
 * through this fragment's GestureDetector callbacks, starts a drag of the frame, and drag
 * listeners on eight corner views swap its drawable with their own frame's. Bitmaps come from
 * CollageState in onActivityCreated and onActivityResult. Tapping the caption opens a dialog whose
 * text, font grid and color picker feed a preview, which the apply button copies to the caption.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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

/**
 * Acts as the OnGestureListener for all eight per-frame GestureDetectors. Of those callbacks only
 * onLongPress does any work; the others return false or do nothing.
 */
public class TextEditFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drop listeners for the eight corner views, one per frame: listener N swaps pictures with
     * frame N. They are static, so they outlive any single fragment instance, which is why
     * onDestroy nulls them.
     */
    public static View.OnDragListener frame1DragListener, frame2DragListener, frame3DragListener, frame4DragListener, frame5DragListener
            , frame6DragListener, frame7DragListener, frame8DragListener;
    /**
     * Corner views that act as drop targets. cornerImageN is given frameNDragListener in
     * onCreateView, so dropping a dragged frame on it swaps pictures with frame N.
     */
    public static ImageView cornerImage1 ;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5 ;
    public static ImageView cornerImage6 ;
    public static ImageView cornerImage7 ;
    public static ImageView cornerImage8 ;
    /**
     * The eight photo frames. The touch code treats them as ImageViews: it casts them, sets their
     * scale type and sets their image matrix.
     */
    ZoomableRelativeLayout frame1Layout;
    ZoomableRelativeLayout frame2Layout;
    ZoomableRelativeLayout frame3Layout;
    ZoomableRelativeLayout frame4Layout;
    ZoomableRelativeLayout frame5Layout;
    ZoomableRelativeLayout frame6Layout;
    ZoomableRelativeLayout frame7Layout;
    ZoomableRelativeLayout frame8Layout;
    /**
     * Full-size layout params for the frames, each given the same margin, CollageState.maxCount,
     * on all four sides and applied in onCreateView.
     */
    RelativeLayout.LayoutParams frame1Params=null,frame2Params=null,frame3Params=null,frame4Params=null,frame5Params=null,
            frame6Params=null,frame7Params=null,frame8Params=null;
    /**
     * Caption view. The dialog starts from its text, colors and typeface, and the apply button
     * writes text, typeface and color back to it.
     */
    TextView captionView;
    /**
     * Labels for the font grid, one per cell. They are filled in the caption click handler before
     * showTextDialog builds the adapter from them.
     */
    String[] fontNames;
    private LinearLayout backgroundLayout;
    /**
     * Loaded afresh on every showTextDialog call; mDoneAnimation is loaded in the caption click
     * handler instead.
     */
    Animation mLayoutUpAnimation,mLayoutDownAnimation,mStickersUpAnimation;
    Animation mDoneAnimation;
    /**
     * Typeface most recently loaded. The dialog handlers write it, and so does FontAdapter while
     * it draws cells, so the apply button reloads it from fontNo before using it.
     */
    Typeface mCurrentTypeface;
    /**
     * Copy of the last touch event any frame received. keepLastEvent keeps it so that onLongPress
     * can check its pointer count.
     */
    MotionEvent mEvent;
    private bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector mMultiTouchHandler;
    /**
     * Per-frame flag that turns true once the frame has been switched from CENTER_CROP to MATRIX
     * on its first touch. The drag-end handlers set it back to false along with CENTER_CROP.
     */
    private boolean isFrame1Zoomed;
    private boolean isFrame2Zoomed;
    private boolean isFrame3Zoomed;
    private boolean isFrame4Zoomed;
    private boolean isFrame5Zoomed;
    private boolean isFrame6Zoomed;
    private boolean isFrame7Zoomed;
    private boolean isFrame8Zoomed;
    /**
     * One GestureDetector per frame, all reporting to this fragment. A frame's detector is fed an
     * event only while the shared multi-touch detector reports no gesture in progress.
     */
    private GestureDetector firstFrameDetector;
    private GestureDetector secondFrameDetector;
    private GestureDetector thirdFrameDetector;
    private GestureDetector fourthFrameDetector;
    private GestureDetector fifthFrameDetector;
    private GestureDetector sixthFrameDetector;
    private GestureDetector seventhFrameDetector;
    private GestureDetector eighthFrameDetector;
    /**
     * Scratch buffer for Matrix.getValues in the pan code, shared by all eight frames.
     */
    private float[] matrixValues = new float[9];
    /**
     * Scratch values for the pan clamp: the current translation and the scaled image size of the
     * frame being dragged, recomputed on every move.
     */
    float translateX = 0, translateY = 0;
    float imageWidth = 0, imageHeight = 0;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable mDefaultDrawable;
    /**
     * Pan offset from the touch-down point after clamping, recomputed on each move.
     */
    private float distX;
    private float distY;

    //To check multitouch gestures: 0 none, 1 drag, 2 zoom
    int mode = 0;
    float dx = 0;
    /**
     * Where the first finger went down. Pan offsets are measured from here, not from the previous
     * move, because each move starts again from the baseline matrix.
     */
    PointF start1 = new PointF();
    /**
     * Pinch pivot, fixed when the second finger goes down and not moved while the fingers travel.
     */
    PointF mid = new PointF();
    float unusedFloat = 0;
    /**
     * Finger spacing when the second finger went down. The zoom ratio is the current spacing
     * divided by this value.
     */
    float oldDist = 1f;
    /**
     * Number, 1 to 8, of the frame that last received a touch. All frames share this field, and
     * onLongPress reads it to pick the frame to drag.
     */
    private int touchedFrame;
    /**
     * Color slider in the caption dialog; its listener writes selectedColor and recolors the
     * preview.
     */
    private ColorPickerSeekBar mPicker;
    /**
     * True until the font grid's first global layout in the current dialog, so cell 0 is
     * highlighted only once per opening.
     */
    private boolean isFirstLayout = true;
    /**
     * Adapter position of the highlighted font cell. It is reset to 0 on the first layout of each
     * dialog and updated on every tap.
     */
    public int alumn = 0;
    /**
     * The caption dialog, rebuilt from scratch on every showTextDialog call.
     */
    private Dialog mCustomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Example: (10,20) and (40,60) differ by (30,40), giving sqrt(900+1600) = 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //Zoom pivot from the two pointers (half of their summed coordinates)
    private void midPoint(PointF point, MotionEvent event) {
        // Example: pointers at (100,200) and (300,400) sum to (400,600), and halving gives the
        // pivot (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Recycles the previous copy before taking a new one, so at most one stored copy is alive at a
     * time. obtain makes a private copy because the event handed to onTouch may be reused by the
     * framework after dispatch.
     */
    private void keepLastEvent(MotionEvent event) {
        if (mEvent != null) mEvent.recycle();
        mEvent = MotionEvent.obtain(event);
    }

    /**
     * Preview in the dialog that shows the typed text in the chosen font and color.
     */
    private TextView mPreviewTextView;
    /**
     * Chosen font, 1 to 8, matching fonts/font1.ttf to fonts/font8.ttf. It is reset to 1 each time
     * the dialog opens.
     */
    private int fontNo = 1;

    /**
     * Builds and shows a new caption dialog. The preview and input start from captionView, and the
     * font grid, text watcher and color slider restyle the preview. The apply button copies text,
     * font and color to captionView, and the colorPickerForText button only dismisses. Between
     * openings, only selectedColor and the fragment fields carry over.
     */
    void showTextDialog() {

        mLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        mLayoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        mStickersUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        // Re-arms the one-time highlight of font cell 0 for this new grid.
        isFirstLayout = true;

        // Every opening starts at font 1, whatever font the caption currently has.
        fontNo = 1;
        mCustomDialog = null;
        mCustomDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        // The dialog has no title bar; its window is pinned to the top of the screen with a
        // transparent background.
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then set as the dialog's whole content.
        View view = layoutInflater.inflate(R.layout.custext_dialog, null);
        mCustomDialog.setContentView(view);


        mCustomDialog.getWindow().setGravity(Gravity.TOP);
        mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mCustomDialog.setCancelable(true);

        final EditText mEditText = (EditText) mCustomDialog.findViewById(R.id.text_enter);
        mPreviewTextView = (TextView) mCustomDialog.findViewById(R.id.preview);


        // The preview starts as a copy of the caption's current text, text colors and typeface.
        mPreviewTextView.setText(captionView.getText().toString());
        mPreviewTextView.setTextColor(captionView.getTextColors());
        mPreviewTextView.setTypeface(captionView.getTypeface());


        // Puts the cursor after the prefilled text, so typing appends to it.
        mEditText.setText(captionView.getText().toString());
        mEditText.setSelection(mEditText.getText().length());


        // fontNo was set to 1 a few lines above, so this branch always runs. The preview switches
        // to font1 at once, replacing the caption typeface copied just above.
        if (fontNo == 1) {
            mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            mPreviewTextView.setTypeface(mCurrentTypeface);

        }


        mPicker = (ColorPickerSeekBar) mCustomDialog.findViewById(R.id.picker123);

        // Moving the slider stores the color in the static selectedColor. The text watcher, the
        // font taps and the apply button all reuse that field.
        mPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                // i is the color the slider reports. Keeping it in a static field lets it survive
                // to later dialog openings.
                selectedColor = i;

                mPreviewTextView.setTextColor(selectedColor);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Rebuilds the preview on every edit from the whole input: text, the typeface for fontNo
        // and selectedColor. Reloading the typeface on each keystroke keeps the preview in the
        // font the user last picked.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The preview is set to the full EditText contents, not to the changed span, so
                // deletions show up as well.
                mPreviewTextView.setText("");
                mPreviewTextView.setText(mEditText.getText().toString());

                // The dialog only ever sets fontNo to 1 through 8. A value outside that range
                // would leave the preview's previous typeface in place.
                if (fontNo == 1) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 2) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 3) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 4) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 5) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 6) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 7) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                } else if (fontNo == 8) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                }
                // Reapplies selectedColor after the text change. If the slider has never moved,
                // this is the initial white or a color kept from an earlier dialog.
                mPreviewTextView.setTextColor(selectedColor);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Closes the dialog without writing anything back to captionView, so text, font and color
        // changes made so far are dropped.
        ImageButton colorPickerButton = (ImageButton) mCustomDialog.findViewById(R.id.colorPickerForText);

        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCustomDialog.dismiss();
            }
        });


        final GridView gridView = (GridView) mCustomDialog.findViewById(R.id.gridView);

        // The adapter receives fontNames, so the caption click handler must fill that array before
        // this method runs.
        gridView.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames));

        gridView.setSelected(true);

        // Fires after every layout pass of the grid. isFirstLayout limits the work to the first
        // pass of this dialog, when child 0 exists, and highlights font 1 to match fontNo = 1. The
        // listener stays attached but does nothing after that.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                if (isFirstLayout) {
                    alumn = 0;

                    // A new grid starts at the top, so at its first layout the visible child 0 is
                    // adapter position 0.
                    gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    isFirstLayout = false;
                }
            }
        });


        // Moves the highlight from the old cell to the tapped one and selects the matching font:
        // positions 0 to 7 give fontNo 1 to 8, any other position keeps the current font.
        // getChildAt takes a visible-child index while i is an adapter position, so the first
        // visible position is taken off i; an old cell scrolled out of view is skipped.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                View oldCell = gridView.getChildAt(alumn - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                alumn = i;
                gridView.getChildAt(alumn - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));


                // Each branch loads the typeface fresh from assets and records fontNo, so the text
                // watcher and the apply button later use the same font.
                if (i == 0) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 1;
                } else if (i == 1) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 2;
                } else if (i == 2) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 3;
                } else if (i == 3) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 4;
                } else if (i == 4) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 5;
                } else if (i == 5) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 6;
                } else if (i == 6) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 7;

                } else if (i == 7) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    mPreviewTextView.setTypeface(mCurrentTypeface);
                    fontNo = 8;
                }
                // Color is reapplied so the preview keeps selectedColor after the typeface change;
                // invalidate asks for a redraw.
                mPreviewTextView.setTextColor(selectedColor);
                 mPreviewTextView.invalidate();

            }
        });


        ImageButton applyButton = (ImageButton) mCustomDialog.findViewById(R.id.ok);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloads the typeface from fontNo rather than trusting mCurrentTypeface, which
                // FontAdapter overwrites while drawing cells. Example: the user taps cell 2, so
                // fontNo is 3; the grid then redraws cell 7 and sets mCurrentTypeface to font8;
                // this chain sets it back to font3.
                if (fontNo == 1) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");


                } else if (fontNo == 2) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");


                } else if (fontNo == 3) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");

                } else if (fontNo == 4) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");


                } else if (fontNo == 5) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");


                } else if (fontNo == 6) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

                } else if (fontNo == 7) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");


                } else if (fontNo == 8) {
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

                }
                // Text, typeface and selectedColor are copied to the caption together, and only
                // then does the dialog close.
                captionView.setText(mEditText.getText());

                captionView.setTypeface(mCurrentTypeface);
                captionView.setTextColor(selectedColor);
                mCustomDialog.dismiss();

            }
        });


        // Shown last, after every listener has been attached.
        mCustomDialog.show();

    }


    /**
     * Grid adapter that draws each label in its own font: position N uses fonts/font(N+1).ttf, for
     * positions 0 to 7.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }


        /**
         * Inflates a fresh cell on every call and ignores convertView, so a reused cell can never
         * keep an earlier position's font. As a side effect it sets the fragment's
         * mCurrentTypeface to the font it draws.
         */
        public View getFontView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView main_text1 = (TextView) mySpinner.findViewById(R.id.gridbutton);
            main_text1.setText(fontNames[position]);
            // The one-argument setTextSize takes scaled pixels, so 14 here is 14sp.
            main_text1.setTextSize(14);


            // Positions above 7 match no case and keep the layout's default typeface.
            switch (position) {
                case 0: {
                    // font1
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 1: {
                    // font2
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 2: {
                    // font 3
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 3: {
                    // font 4
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 4: {
                    // font 5
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 5: {
                    // font 6
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 6: {
                    // font 7
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
                case 7: {
                    // font 8
                    mCurrentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    main_text1.setTypeface(mCurrentTypeface);
                    break;
                }
            }

            return mySpinner;
        }

        /**
         * The drop-down path and the grid path both return the same font-styled cell.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }
    }


    /**
     * Fills the frames from shared CollageState bitmaps once the views exist. When a frame's
     * FlagState flag is set, its alternate slot is assigned even if null. Otherwise the primary
     * slot is used only when it is non-null, so a frame with no bitmap keeps what the layout gave
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: with flagA false and bitmapSlotA null, frame 1 is left untouched; with flagA
        // true, frame 1 shows bitmapSlotN.
        if (FlagState.flagA) {
            frame1Layout.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1Layout.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            frame2Layout.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2Layout.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frame3Layout.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3Layout.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4Layout.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4Layout.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            frame5Layout.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5Layout.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            frame6Layout.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6Layout.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            frame7Layout.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7Layout.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            frame8Layout.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            frame8Layout.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    /**
     * Request codes 1 to 8 go with frames 1 to 8 and slots bitmapSlotA through bitmapSlotH, with
     * bitmapSlotBLower for frame 2. On RESULT_OK the frame is refreshed from its slot, which must
     * already hold the new bitmap. Cancelled results, null slots and other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 refreshes frame1Layout from bitmapSlotA; the blocks below follow the same pattern
        // for codes 2 to 8.
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotA != null) {

                    frame1Layout.setImageBitmap(CollageState.bitmapSlotA);

                }
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotBLower != null) {

                    frame2Layout.setImageBitmap(CollageState.bitmapSlotBLower);

                }
            }
        }

        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotC != null) {

                    frame3Layout.setImageBitmap(CollageState.bitmapSlotC);

                }
            }
        }

        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotD != null) {

                    frame4Layout.setImageBitmap(CollageState.bitmapSlotD);

                }
            }
        }

        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotE != null) {

                    frame5Layout.setImageBitmap(CollageState.bitmapSlotE);

                }
            }
        }

        if (requestCode == 6) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotF != null) {

                    frame6Layout.setImageBitmap(CollageState.bitmapSlotF);

                }
            }
        }

        if (requestCode == 7) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotG != null) {

                    frame7Layout.setImageBitmap(CollageState.bitmapSlotG);

                }
            }
        }

        if (requestCode == 8) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                if (CollageState.bitmapSlotH != null) {

                    frame8Layout.setImageBitmap(CollageState.bitmapSlotH);

                }
            }
        }
    }


    /**
     * toggleSoftInput flips the keyboard state rather than only showing it. The caption click
     * handler calls this right after showTextDialog.
     */
    public void showKeyboard() {
        InputMethodManager keyboard =
                (InputMethodManager) (getActivity()).getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Inflates the eight-frame layout and wires it in order. It finds and crop-scales the frames,
     * finds the corner drop targets, paints the background and gives the frames margin params. It
     * then sets up the caption, scales the container, creates the detectors, and finally attaches
     * the touch and drag listeners. Views must be found before the listeners reference them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eight18_fragment_layout, container, false);


        frame1Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        frame8Layout = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);

        // CENTER_CROP fills each frame. On a frame's first touch, the listener copies the matrix
        // this produces before switching to MATRIX.
        frame1Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //Swapping of Images
        cornerImage1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);


        //Background: plain color or bitmap
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
        // A null bitmapSlotX means a plain color: selectedIndex is passed straight to
        // setBackgroundColor as a color int.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16, JELLY_BEAN; older devices use
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources() , CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources() , CollageState.bitmapSlotX));
            }
        }
        // MATCH_PARENT in both directions with a margin of CollageState.maxCount pixels on every
        // side. Example: a maxCount of 10 insets the frame 10 px from each edge of its parent.
        frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

//Captions initialisations

        captionView = (TextView) view.findViewById(R.id.textview3_1);
        // The caption starts in font1, matching the dialog's default fontNo of 1.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        captionView.setTypeface(font);
        // fontNames is filled before showTextDialog because the dialog's FontAdapter takes it. The
        // keyboard is toggled only after the dialog is shown.
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                mDoneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                showKeyboard();

            }
        });


        // The params are attached only after all eight have been built and given their margins.
        frame1Layout.setLayoutParams(frame1Params);
        frame2Layout.setLayoutParams(frame2Params);
        frame3Layout.setLayoutParams(frame3Params);
        frame4Layout.setLayoutParams(frame4Params);
        frame5Layout.setLayoutParams(frame5Params);
        frame6Layout.setLayoutParams(frame6Params);
        frame7Layout.setLayoutParams(frame7Params);
        frame8Layout.setLayoutParams(frame8Params);

        // The container of the frames is scaled on both axes by HomeActivity.zoomScale, about its
        // default pivot at the view center.
        LinearLayout xLayout = (LinearLayout) view.findViewById(R.id.zoming);

        xLayout.setScaleX(HomeActivity.zoomScale);
        xLayout.setScaleY(HomeActivity.zoomScale);
        // One multi-touch detector, built around a TransformGestureListener, is shared by all
        // eight frames, and every touch event reaches it first.
        mMultiTouchHandler = new bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector(new TransformGestureListener());
        // Each detector reports to this fragment, whose onLongPress starts the frame drag.
        firstFrameDetector = new GestureDetector(this);
        secondFrameDetector = new GestureDetector(this);
        thirdFrameDetector = new GestureDetector(this);
        fourthFrameDetector = new GestureDetector(this);
        fifthFrameDetector = new GestureDetector(this);
        sixthFrameDetector = new GestureDetector(this);
        seventhFrameDetector = new GestureDetector(this);
        eighthFrameDetector = new GestureDetector(this);
        //Touch listeners: pan and pinch zoom per frame, long press starts a drag
        frame1Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                // Recorded first, so a long press reported by any detector knows which frame to
                // drag.
                touchedFrame = 1;
                ImageView mView = (ImageView) v;
                // Stored before the detectors run, so by the time onLongPress fires, mEvent holds
                // this touch's latest event.
                keepLastEvent(eventTouch);
                // The multi-touch detector always gets the event. The frame's GestureDetector gets
                // it only when that detector reports no gesture in progress.
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();




                if (!x) {
                    x = firstFrameDetector.onTouchEvent(eventTouch);
                }

                // The two checks are independent. Touching a frame deselects
                // TextActivity.homeContainer when targetMode is 3, and StickersAct.stickerEditor
                // when stickerMode is 3, each only if non-null.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                // This local int hides the MotionEvent field of the same name within the method;
                // keepLastEvent has already updated that field. Masking drops the pointer index,
                // so the pointer cases match whichever finger moved.
                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    // A finger lifting while others stay down sets mode 0, which stops both
                    // panning and zooming until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // First touch only: copy the matrix CENTER_CROP produced, then switch to
                        // MATRIX. The picture stays where it was instead of being drawn with the
                        // still-identity mat1.
                        if (!isFrame1Zoomed) {
                            Matrix frame1Matrix = frame1Layout.getImageMatrix();
                            mat1.set(frame1Matrix);
                            frame1Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame1Zoomed = true;
                        }

                        HomeActivity.gridIndex = 1;
                        // Baseline for this gesture. Each move copies it back into mat1 and then
                        // applies the offset from start1.
                        CollageState.matrixC.set(mat1);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan. The offset from the touch-down point is clamped so the scaled image
                        // never pulls away from a view edge. Example: in a view 400 wide, an image
                        // 600 wide sits at translateX -100. A drag of +150 would put the left edge
                        // at 50, so distX becomes 100 and the edge stops at 0.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat1.set(CollageState.matrixC);
                            mat1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            // Continuing the example, a drag of -300 would leave the right edge at
                            // 200, short of 400, so distX becomes 400 - (-100) - 600 = -100. For
                            // an image narrower than the view both rules fire, and this later one
                            // wins, so the right edges line up.
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            // The same two rules apply vertically with translateY, imageHeight and
                            // the view height; the bottom rule runs last.
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat1.postTranslate(distX, distY);
                        } else if (mode == 2) {
                            // Zoom needs exactly two pointers; with three or more fingers down the
                            // matrix keeps its last value.
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                // Moves where the fingers are 10 px apart or less leave the matrix
                                // unchanged.
                                if (newDist1 > 10f) {
                                    mat1.set(CollageState.matrixC);
                                    // The ratio is taken against the spacing at second-finger
                                    // down, not the previous move. Example: oldDist 100 and
                                    // newDist 150 give 1.5, and at a baseline scale of 2 that
                                    // makes 3, within range.
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat1.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // The resulting scale is held within 0.3 to 9.5 by shrinking
                                    // tScale. Example: scale 2 times ratio 6 would be 12, so
                                    // tScale becomes 4.75, giving 9.5. Scale 0.5 times ratio 0.4
                                    // would be 0.2, so tScale becomes 0.6, giving 0.3. An oldDist
                                    // of 0 makes the ratio infinite, and the upper bound catches
                                    // that too.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    // Scales about the pivot fixed at second-finger down, so the
                                    // point that was between the fingers stays put on screen.
                                    mat1.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            }

                        }
                        break;
                    // Second finger down: record spacing and pivot, make the current matrix the
                    // new baseline, and switch to zoom.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(eventTouch);
                        midPoint(mid, eventTouch);
                        CollageState.matrixC.set(mat1);
                        mode = 2;
                        // Stored as x0, x1, y0, y1, not as x,y pairs.
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);
                        break;
                }

                // Applied after every event, handled or not, so the view always shows mat1.
                mView.setImageMatrix(mat1);
                // True when the multi-touch detector is in progress or the GestureDetector
                // consumed the event; otherwise the multi-touch detector's own result. A false
                // return lets the view's own onTouchEvent handle the event.
                return x ? x : multiTouchHandled;
            }
        });
        // Same flow as frame 1, using mat2, secondFrameDetector, isFrame2Zoomed and
        // CollageState.matrixD as the baseline.
        frame2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                // Set before any detector runs, so a long press on this frame drags frame 2.
                touchedFrame = 2;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = secondFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // Copies the crop matrix once per CENTER_CROP period. After a drag resets
                        // the frame, the next touch copies it again.
                        if (!isFrame2Zoomed) {
                            Matrix frame2Matrix = frame2Layout.getImageMatrix();
                            mat2.set(frame2Matrix);
                            frame2Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame2Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD holds frame 2's baseline; both pan and zoom start each move from
                        // it.
                        CollageState.matrixD.set(mat2);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Vertical example: in a view 300 high, an image 450 high sits at
                        // translateY -50. A drag of +80 would put the top edge at 30, so distY
                        // becomes 50 and the top stops at 0.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat2.set(CollageState.matrixD);
                            mat2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat2.postTranslate(distX, distY);
                        } else if (mode == 2) {
                            // As for frame 1, only a two-finger move changes the zoom.
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat2.set(CollageState.matrixD);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat2.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: at baseline scale 1, oldDist 120 and newDist 240
                                    // give ratio 2 and scale 2, within range, so tScale stays 2.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat2.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            }
                        }
                        break;
                    // The shared mode, oldDist and mid now belong to this frame's pinch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(eventTouch);
                        midPoint(mid, eventTouch);
                        CollageState.matrixD.set(mat2);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);
                        break;
                }
                // mat2 is pushed to the view after every event.
                mView.setImageMatrix(mat2);
                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat3, thirdFrameDetector, isFrame3Zoomed and CollageState.matrixE as the
        // baseline.
        frame3Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 3;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = thirdFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // Keeps frame 3's picture where CENTER_CROP placed it when the scale type
                        // changes.
                        if (!isFrame3Zoomed) {
                            Matrix frame3Matrix = frame3Layout.getImageMatrix();
                            mat3.set(frame3Matrix);
                            frame3Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame3Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE is frame 3's baseline, refreshed here and again when a second
                        // finger lands.
                        CollageState.matrixE.set(mat3);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: in a view 500 wide, an image 800 wide sits at translateX -250.
                        // A drag of -100 would leave the right edge at 450, so distX becomes 500 +
                        // 250 - 800 = -50 and the right edge stops at 500.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat3.set(CollageState.matrixE);
                            mat3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat3.postTranslate(distX, distY);
                        } else if (mode == 2) {
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat3.set(CollageState.matrixE);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat3.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: at baseline scale 3, a ratio of 4 would give 12, so
                                    // tScale becomes 9.5 / 3, about 3.17.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat3.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            }
                        }
                        break;
                    // Second finger down on frame 3: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(eventTouch);
                        midPoint(mid, eventTouch);
                        CollageState.matrixE.set(mat3);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);
                        break;
                }
                // mat3 is pushed to the view after every event.
                mView.setImageMatrix(mat3);
                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat4, fourthFrameDetector, isFrame4Zoomed and CollageState.matrixF as the
        // baseline.
        frame4Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 4;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = fourthFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // Copy the crop matrix, then switch frame 4 to MATRIX.
                        if (!isFrame4Zoomed) {
                            Matrix frame4Matrix = frame4Layout.getImageMatrix();
                            mat4.set(frame4Matrix);
                            frame4Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame4Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF is frame 4's baseline for pan and zoom.
                        CollageState.matrixF.set(mat4);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example of an image narrower than the view: image 300 wide at translateX
                        // 50 in a view 400 wide, dragged by -80. The left rule does not fire, but
                        // 270 < 400, so distX becomes 400 - 50 - 300 = 50 and the image ends flush
                        // with the right edge.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat4.set(CollageState.matrixF);
                            mat4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat4.postTranslate(distX, distY);
                        } else if (mode == 2)

                        {
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat4.set(CollageState.matrixF);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat4.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // The same 0.3 to 9.5 bounds apply to frame 4's scale.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat4.postScale(tScale, tScale, mid.x, mid.y);

                                }

                            }
                        }
                        break;
                    // Second finger down on frame 4: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(eventTouch);
                        midPoint(mid, eventTouch);
                        CollageState.matrixF.set(mat4);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);
                        break;
                }
                // mat4 is pushed to the view after every event.
                mView.setImageMatrix(mat4);

                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat5, fifthFrameDetector, isFrame5Zoomed and CollageState.matrixG as the
        // baseline.
        frame5Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 5;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = fifthFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:

                        // Copy the crop matrix, then switch frame 5 to MATRIX.
                        if (!isFrame5Zoomed) {
                            Matrix frame5Matrix = frame5Layout.getImageMatrix();
                            mat5.set(frame5Matrix);
                            frame5Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame5Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG is frame 5's baseline for pan and zoom.
                        CollageState.matrixG.set(mat5);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The clamp reads the drawable's intrinsic size times the baseline scale,
                        // so the drawable must be non-null, which the condition checks.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat5.set(CollageState.matrixG);
                            mat5.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat5.postTranslate(distX, distY);
                        } else if (mode == 2)

                        {
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat5.set(CollageState.matrixG);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat5.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: baseline scale 1.2 with oldDist 200 and newDist 320
                                    // gives ratio 1.6 and scale 1.92, so no bound applies.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat5.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            }
                        }
                        break;
                    // Second finger down on frame 5: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(eventTouch);

                        midPoint(mid, eventTouch);
                        CollageState.matrixG.set(mat5);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);

                        break;
                }
                // mat5 is pushed to the view after every event.
                mView.setImageMatrix(mat5);
                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat6, sixthFrameDetector, isFrame6Zoomed and CollageState.matrixH as the
        // baseline.
        frame6Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 6;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = sixthFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // Copy the crop matrix, then switch frame 6 to MATRIX.
                        if (!isFrame6Zoomed) {
                            Matrix frame6Matrix = frame6Layout.getImageMatrix();
                            mat6.set(frame6Matrix);
                            frame6Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame6Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixH is frame 6's baseline for pan and zoom.
                        CollageState.matrixH.set(mat6);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The pan offset is measured from start1, which is shared with the other
                        // frames and set on this frame's ACTION_DOWN.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat6.set(CollageState.matrixH);
                            mat6.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat6.postTranslate(distX, distY);
                        } else if (mode == 2)

                        {
                            if (eventTouch.getPointerCount() == 2) {

                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat6.set(CollageState.matrixH);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat6.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: baseline scale 8 with ratio 1.5 would give 12, so
                                    // tScale becomes 9.5 / 8 = 1.1875.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat6.postScale(tScale, tScale, mid.x, mid.y);

                                }
                            }
                        }
                        break;
                    // Second finger down on frame 6: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(eventTouch);

                        midPoint(mid, eventTouch);
                        CollageState.matrixH.set(mat6);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);

                        break;
                }
                // mat6 is pushed to the view after every event.
                mView.setImageMatrix(mat6);
                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat7, seventhFrameDetector, isFrame7Zoomed and CollageState.matrixI as
        // the baseline.
        frame7Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 7;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();
                if (!x) {
                    x = seventhFrameDetector.onTouchEvent(eventTouch);
                }


                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Copy the crop matrix, then switch frame 7 to MATRIX.
                        if (!isFrame7Zoomed) {
                            Matrix frame7Matrix = frame7Layout.getImageMatrix();
                            mat7.set(frame7Matrix);
                            frame7Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame7Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixI is frame 7's baseline for pan and zoom.
                        CollageState.matrixI.set(mat7);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only mode 1, set by ACTION_DOWN, pans; after a finger lifts from a
                        // pinch, mode is 0 and moves do nothing.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat7.set(CollageState.matrixI);
                            mat7.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat7.postTranslate(distX, distY);
                        } else if (mode == 2)

                        {
                            if (eventTouch.getPointerCount() == 2) {
                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat7.set(CollageState.matrixI);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat7.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: baseline scale 0.6 with oldDist 300 and newDist 120
                                    // gives ratio 0.4 and scale 0.24, so tScale becomes 0.3 / 0.6
                                    // = 0.5.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat7.postScale(tScale, tScale, mid.x, mid.y);

                                }
                            }
                        }
                        break;
                    // Second finger down on frame 7: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(eventTouch);

                        midPoint(mid, eventTouch);
                        CollageState.matrixI.set(mat7);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);

                        break;
                }
                // mat7 is pushed to the view after every event.
                mView.setImageMatrix(mat7);

                return x ? x : multiTouchHandled;
            }
        });
        // Same flow with mat8, eighthFrameDetector, isFrame8Zoomed and CollageState.matrixJ as the
        // baseline.
        frame8Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent eventTouch) {
                touchedFrame = 8;
                ImageView mView = (ImageView) v;
                keepLastEvent(eventTouch);
                boolean multiTouchHandled = mMultiTouchHandler.onTouchEvent(mView, eventTouch);
                boolean x = mMultiTouchHandler.isInProgress();

                if (!x) {
                    x = eighthFrameDetector.onTouchEvent(eventTouch);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                int mEvent = eventTouch.getAction() & MotionEvent.ACTION_MASK;
                switch (mEvent) {
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        // Copy the crop matrix, then switch frame 8 to MATRIX.
                        if (!isFrame8Zoomed) {
                            Matrix frame8Matrix = frame8Layout.getImageMatrix();
                            mat8.set(frame8Matrix);
                            frame8Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            isFrame8Zoomed = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixJ is frame 8's baseline for pan and zoom.
                        CollageState.matrixJ.set(mat8);
                        start1.set(eventTouch.getX(), eventTouch.getY());
                        mode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:


                        // The same four edge rules as the other frames, applied to frame 8.
                        if (mode == 1 && mView.getDrawable() != null) {
                            mat8.set(CollageState.matrixJ);
                            mat8.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * mView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * mView.getDrawable().getIntrinsicHeight();
                            distX = eventTouch.getX() - start1.x;
                            distY = eventTouch.getY() - start1.y;
                            if (translateX + distX > 0)
                                distX = -(translateX);
                            if (translateX + distX + imageWidth < mView.getWidth())
                                distX = mView.getWidth() - translateX - imageWidth;
                            if (translateY + distY > 0)
                                distY = -(translateY);
                            if (translateY + distY + imageHeight < mView.getHeight())
                                distY = mView.getHeight() - translateY - imageHeight;
                            mat8.postTranslate(distX, distY);
                        } else if (mode == 2)

                        {
                            // Example: fingers 8 px apart fail the spacing test below, so mat8
                            // keeps its last value.
                            if (eventTouch.getPointerCount() == 2) {

                                float newDist1 = spacing(eventTouch);
                                if (newDist1 > 10f) {
                                    mat8.set(CollageState.matrixJ);
                                    float tScale = newDist1 / oldDist;
                                    float[] values = new float[9];
                                    mat8.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // The same 0.3 to 9.5 bounds apply to frame 8's scale.
                                    if (tScale * currentScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (tScale * currentScale < 0.3f) {
                                        tScale = 0.3f / currentScale;
                                    }
                                    mat8.postScale(tScale, tScale, mid.x, mid.y);

                                }
                            }
                        }
                        break;
                    // Second finger down on frame 8: new baseline, spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(eventTouch);

                        midPoint(mid, eventTouch);
                        CollageState.matrixJ.set(mat8);
                        mode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = eventTouch.getX(0);
                        pointerCoords[1] = eventTouch.getX(1);
                        pointerCoords[2]= eventTouch.getY(0);
                        pointerCoords[3] = eventTouch.getY(1);

                        break;
                }
                // mat8 is pushed to the view after every event.
                mView.setImageMatrix(mat8);

                return x ? x : multiTouchHandled;
            }
        });


        //Swapping Image codes
        frame1DragListener = new View.OnDragListener() {
            // Returns true for every action, including ACTION_DRAG_STARTED, so this corner keeps
            // receiving the drag's events through ACTION_DRAG_ENDED.
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                // Highlight shown while a drag hovers over this corner.
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop: swap pictures between frame 1 and the dragged frame. Dropping frame 1
                    // on its own corner swaps its drawable with itself and changes nothing.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame1Layout;
                        // The local state is the frame view that onLongPress passed to startDrag.
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        // Both views are written only after both drawables have been read, so
                        // neither picture is lost.
                        target.setImageDrawable(draggedImage);


                        break;

                    // ACTION_DRAG_ENDED reaches every corner that accepted ACTION_DRAG_STARTED, so
                    // after any drag all eight frames return to CENTER_CROP and lose their zoom.
                    // The next touch on a frame copies the crop matrix again.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame1Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame1Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }


        };


        // Same as frame 1's listener, with frame2Layout as the frame that swaps with the dragged
        // one.
        frame2DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 2 swaps pictures between frame 2 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame2Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 2 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame2Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame2Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }


        };
        // Same as frame 1's listener, with frame3Layout as the swap partner.
        frame3DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 3 swaps pictures between frame 3 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame3Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 3 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame3Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame3Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }


        };

        // Same as frame 1's listener, with frame4Layout as the swap partner.
        frame4DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 4 swaps pictures between frame 4 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame4Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 4 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame4Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame4Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }


        };
        // Same as frame 1's listener, with frame5Layout as the swap partner.
        frame5DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 5 swaps pictures between frame 5 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame5Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 5 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame5Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame5Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        // Same as frame 1's listener, with frame6Layout as the swap partner.
        frame6DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 6 swaps pictures between frame 6 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame6Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 6 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame6Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame6Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        // Same as frame 1's listener, with frame7Layout as the swap partner.
        frame7DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 7 swaps pictures between frame 7 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame7Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 7 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame7Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame7Zoomed = false;
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        // Same as frame 1's listener, with frame8Layout as the swap partner.
        frame8DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable myEnterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(myEnterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        break;

                    // Drop on corner 8 swaps pictures between frame 8 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // Get the dragged view
                        ImageView target = frame8Layout;
                        ImageView dragged = (ImageView) event.getLocalState();

                        // Get the drawables of both views
                        Drawable targetImage = target.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();


                        // Swap their drawables
                        dragged.setImageDrawable(targetImage);
                        target.setImageDrawable(draggedImage);


                        break;

                    // Frame 8 drops back to CENTER_CROP when any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultDrawable);
                        frame8Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isFrame8Zoomed = false;
                        break;

                    default:
                        break;

                }
                return true;
            }
        };


        // Corner N gets frame N's listener, so a drop on corner N swaps pictures with frame N.
        cornerImage1.setOnDragListener(frame1DragListener);
        cornerImage2.setOnDragListener(frame2DragListener);
        cornerImage3.setOnDragListener(frame3DragListener);
        cornerImage4.setOnDragListener(frame4DragListener);
        cornerImage5.setOnDragListener(frame5DragListener);
        cornerImage6.setOnDragListener(frame6DragListener);
        cornerImage7.setOnDragListener(frame7DragListener);
        cornerImage8.setOnDragListener(frame8DragListener);


        return view;
    }

    /**
     * Static fields outlive this fragment, so the corner views and the drag listeners, which
     * capture this instance, are cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = null;
        frame1DragListener = frame2DragListener = frame3DragListener = null;
        frame4DragListener = frame5DragListener = frame6DragListener = null;
        frame7DragListener = frame8DragListener = null;
        System.gc();
    }

    /**
     * Returning false here does not stop GestureDetector from scheduling a long press, which it
     * does on ACTION_DOWN regardless of this result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are not used by the frames.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame last touched: touchedFrame picks it, and the stored event copy
     * must show a single finger, so a held two-finger pinch never starts a drag. The frame itself
     * is the local state that the corner drop handlers read to swap pictures. A touchedFrame
     * outside 1 to 8 does nothing.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (touchedFrame == 1) {
            if (mEvent.getPointerCount() == 1) {
                // The ClipData is empty; the swap relies only on the local state.
                ClipData clipData = ClipData.newPlainText("", "");
                // The drag shadow is drawn from the frame view itself.
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame1Layout);
                // Flag 0 keeps the drag within this app's windows.
                frame1Layout.startDrag(clipData, dragShadowBuilder, frame1Layout,
                        0);
                frame1Layout.setVisibility(View.VISIBLE);
                frame1Layout.onLongPress(e);
            }
        } else if (touchedFrame == 2) {
            // Same as frame 1: a single finger is required before frame 2 starts its drag.
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame2Layout);
                frame2Layout.startDrag(clipData, dragShadowBuilder, frame2Layout,
                        0);
                frame2Layout.setVisibility(View.VISIBLE);
                frame2Layout.onLongPress(e);
            }
        } else if (touchedFrame == 3) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame3Layout);
                frame3Layout.startDrag(clipData, dragShadowBuilder, frame3Layout,
                        0);
                frame3Layout.setVisibility(View.VISIBLE);
                frame3Layout.onLongPress(e);
            }
        } else if (touchedFrame == 4) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame4Layout);
                frame4Layout.startDrag(clipData, dragShadowBuilder, frame4Layout,
                        0);
                frame4Layout.setVisibility(View.VISIBLE);
                frame4Layout.onLongPress(e);
            }
        } else if (touchedFrame == 5) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame5Layout);
                frame5Layout.startDrag(clipData, dragShadowBuilder, frame5Layout,
                        0);
                frame5Layout.setVisibility(View.VISIBLE);
                frame5Layout.onLongPress(e);
            }
        } else if (touchedFrame == 6) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame6Layout);
                frame6Layout.startDrag(clipData, dragShadowBuilder, frame6Layout,
                        0);
                frame6Layout.setVisibility(View.VISIBLE);
                frame6Layout.onLongPress(e);
            }
        } else if (touchedFrame == 7) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame7Layout);
                frame7Layout.startDrag(clipData, dragShadowBuilder, frame7Layout,
                        0);
                frame7Layout.setVisibility(View.VISIBLE);
                frame7Layout.onLongPress(e);
            }
        } else if (touchedFrame == 8) {
            if (mEvent.getPointerCount() == 1) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        frame8Layout);
                frame8Layout.startDrag(clipData, dragShadowBuilder, frame8Layout,
                        0);
                frame8Layout.setVisibility(View.VISIBLE);
                frame8Layout.onLongPress(e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Panning is done in the frame touch listeners, so scroll reports from the detectors are
     * ignored.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps on a frame trigger nothing through this callback.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Static, so the last chosen color carries over to later dialogs and fragment instances; white
     * until the slider first moves.
     */
    static int selectedColor = Color.WHITE;
    /**
     * Current matrix of each frame, applied to the frame's view after every touch event; the
     * CollageState matrices hold the gesture baselines.
     */
    private Matrix mat1 = new Matrix();
    private Matrix mat2 = new Matrix();
    private Matrix mat3 = new Matrix();
    private Matrix mat4 = new Matrix();
    private Matrix mat5 = new Matrix();
    private Matrix mat6 = new Matrix();
    private Matrix mat7 = new Matrix();
    private Matrix mat8 = new Matrix();

    /**
     * Coordinates of the two pointers captured on second-finger down; null after ACTION_DOWN or
     * ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;


    /**
     * Listener for the shared multi-touch detector. onScaleBegin captures the focus as a pivot and
     * the span vector as the starting angle, and onScale derives scale, rotation and translation
     * from them.
     */
    private class TransformGestureListener extends bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener {
        private float mPivotX;
        private float mPivotY;
        private bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker mPrevAngleTracker = new bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker();
        public boolean mIsRotateEnabled = true;
        public boolean mIsTranslateEnabled = true;
        public boolean mIsScaleEnabled = true;
        /**
         * Scale limits copied into every TransformState.
         */
        public float mMinimumScale = 0.1F;
        public float mMaximumScale = 10.0F;

        @Override
        public boolean onScaleBegin(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
            // The pivot is fixed here, and onScale measures translation as drift from it. Example:
            // a focus that starts at (200,300) and is now at (230,280) gives a translation of
            // (30,-20).
            this.mPivotX = detector.getFocusX();
            this.mPivotY = detector.getFocusY();
            this.mPrevAngleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
            TransformGestureListener.TransformState state = new TransformGestureListener.TransformState();
            // Each disabled part falls back to a neutral value: scale 1, rotation 0, translation
            // 0.
            state.scaleFactor = this.mIsScaleEnabled ? detector.getScaleFactor() : 1.0F;
            // Rotation is the angle between the span vector saved at scale begin and the current
            // one, as AngleTracker.getAngle computes it.
            state.rotation = this.mIsRotateEnabled ? bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker.getAngle(this.mPrevAngleTracker, detector.getCurrentSpanVector()) : 0.0F;
            state.translateY = this.mIsTranslateEnabled ? detector.getFocusY() - this.mPivotY : 0.0F;
            state.translateX = this.mIsTranslateEnabled ? detector.getFocusX() - this.mPivotX : 0.0F;
            state.pivotX = this.mPivotX;
            state.pivotY = this.mPivotY;
            state.minimumScale = this.mMinimumScale;
            state.maximumScale = this.mMaximumScale;
            return false;
        }

        /**
         * Value holder for the results of one onScale step.
         */
        private class TransformState {
            public float translateX;
            public float translateY;
            public float scaleFactor;
            public float rotation;
            public float pivotX;
            public float pivotY;
            public float minimumScale;
            public float maximumScale;

            private TransformState() {
            }
        }
    }

    }
