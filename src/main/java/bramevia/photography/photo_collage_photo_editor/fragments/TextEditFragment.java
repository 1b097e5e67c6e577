/*
 * Shows one collage frame whose photo can be dragged and pinch-zoomed, with a text label above it
 * that is edited in a pop-up dialog. onCreateView inflates the layout and sets the frame
 * background from CollageState. It wires a click on the label to fill the font labels, open
 * showTextDialog and toggle the keyboard, and wires a touch listener that drives the photo's
 * matrix. The touch code keeps a working matrix plus a snapshot in CollageState.matrixC taken when
 * each gesture starts, and every move rebuilds the matrix from that snapshot. The dialog's font
 * grid, text watcher and OK button share fontIndex, typeface and the static textColor, and OK
 * copies them onto the label.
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
import android.os.Build;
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

public class TextEditFragment extends Fragment {
    
    /**
     * Built in onCreateView: fills the parent, with the same CollageState.maxCount margin on all
     * four sides of the photo view.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    Typeface typeface;
    String[] labels;
    ZoomableRelativeLayout imageView;
    Animation doneAnimation;
    TextView displayText;
    /**
     * Horizontal move since ACTION_DOWN, clamped so the scaled photo keeps covering the view;
     * deltaY below is the same for the vertical axis.
     */
    private float deltaX;
    private float deltaY;
    Animation layoutUpAnimation;
    Animation layoutDownAnimation;
    Animation stickersLayoutUpAnimation;
    /**
     * Reused buffer for the snapshot matrix values, filled again on each single-finger move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation of the snapshot matrix, read back from matrixValues on each drag move.
     */
    float offsetX = 0;
    float offsetY = 0;
    /**
     * Displayed photo size: the drawable's intrinsic size times the snapshot scale.
     */
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * Working matrix, applied to the photo view after every touch event.
     */
    private Matrix matrix = new Matrix();
    /**
     * Gesture state: 1 while one finger drags, 2 after a second finger lands, 0 after a finger
     * lifts, when moves do nothing until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float zoomLimit = 0;
    /**
     * Screen position of the first finger at ACTION_DOWN, the origin for the drag delta.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, the point between the two fingers when the second one touched down.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; a pinch scales by newDistance / oldDistance.
     */
    float oldDistance = 1f;
    float[] touchPoints = null;
    float pivotScale = 0;
    /**
     * Selected font, 1 to 8, mapped to fonts/font<N>.ttf; it is the grid position plus one.
     */
    private int fontIndex = 1;
    private Dialog textDialog;
    /**
     * Static, so the chosen colour is shared by all instances and stays in effect for later
     * dialogs. It starts white.
     */
    static int textColor = Color.WHITE;
    /**
     * Set for each new dialog so the first grid cell is highlighted once, on the grid's first
     * layout pass.
     */
    private boolean initialSelection = true;
    private ColorPickerSeekBar colorPicker;
    /**
     * Adapter position of the highlighted font cell, used to clear its highlight when another cell
     * is tapped.
     */
    public int selectedPosition = 0;
    private TextView previewView;
    /**
     * False until the first touch, which takes the view's current image matrix as the start and
     * switches to MATRIX scaling.
     */
    private boolean matrixInitialized;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold two pointers.
     * Example: (0,0) and (30,40) give 50.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point. Example: (100,200) and (300,400) give
     * (200,300).
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }



    /**
     * Builds a new dialog on every call. labels must be filled and displayText inflated first,
     * because the grid adapter and the preview read them.
     */
    void showTextDialog() {
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        // Each dialog starts at the first font cell and font 1, whatever font the label now shows.
        initialSelection = true;
        fontIndex = 1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLay = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(dialogLay);
        Window dialogWin = textDialog.getWindow();
        dialogWin.setGravity(Gravity.TOP);
        // A transparent window background leaves only the inflated layout visible.
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        textDialog.setCancelable(true);

        final EditText editText = (EditText) textDialog.findViewById(R.id.text_enter);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        previewView = (TextView) textDialog.findViewById(R.id.preview);
        // The preview is seeded with the label's current text, colours and typeface. The font1
        // block below then replaces the typeface, since fontIndex was just reset to 1.
        previewView.setText(displayText.getText().toString());
        previewView.setTextColor(displayText.getTextColors());
        previewView.setTypeface(displayText.getTypeface());
        editText.setText(displayText.getText().toString());
        // Puts the cursor after the existing text so typing appends.
        editText.setSelection(editText.getText().length());
        if (fontIndex == 1) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewView.setTypeface(typeface);
        }
        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        // Picker changes go straight into the static textColor. The preview, a later OK and later
        // dialogs all use the value.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                textColor = i;
                previewView.setTextColor(textColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // On each edit, the preview takes the whole field text and is restyled with the font for
        // fontIndex and the current colour; an index outside 1 to 8 only sets the colour.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewView.setText("");
                previewView.setText(editText.getText().toString());
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(typeface);
                    previewView.setTextColor(textColor);
                } else {
                    previewView.setTextColor(textColor);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageButton colorPickBut = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        // Closes the dialog without copying text or font to the label; a colour already picked
        // stays in textColor.
        colorPickBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        final GridView view1 = (GridView) textDialog.findViewById(R.id.gridView);
        view1.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, labels));
        view1.setSelected(true);
        // Global layout fires on every layout pass, so the flag limits the highlight to the first
        // pass after the dialog opens. Child 0 is the first visible cell, and the listener stays
        // attached but does nothing afterwards.
        view1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialSelection) {
                    selectedPosition = 0;
                    View view = view1.getChildAt(0);
                    view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    initialSelection = false;
                }
            }
        });
        view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position less the first visible position is the child index. An old
                // cell scrolled out of view has no child and is skipped.
                View oldCell = view1.getChildAt(selectedPosition - view1.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                // The tapped cell is on screen, so its child index is always present.
                selectedPosition = position;
                view1.getChildAt(position - view1.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                // Grid position p selects fonts/font<p+1>.ttf and sets fontIndex to p + 1.
                // Positions above 7 only re-highlight and recolour.
                if (position == 0) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 1;
                } else if (position == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 5;
                } else if (position == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 6;
                } else if (position == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 7;
                } else if (position == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(typeface);
                    fontIndex = 8;
                }
                // Reapplies the colour so the preview shows the latest picker value along with the
                // new font.
                previewView.setTextColor(textColor);
                previewView.invalidate();
            }
        });
        ImageButton okButton = (ImageButton) textDialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font is loaded again from fontIndex because the grid adapter also writes the
                // shared typeface field while drawing cells. This way the label gets the chosen
                // font, not whichever cell was drawn last.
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
                // Copies the edited text, font and colour onto the label, then closes the dialog.
                displayText.setText(editText.getText());
                displayText.setTypeface(typeface);
                displayText.setTextColor(textColor);
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }



    //Custom Adapter
    public class FontAdapter extends ArrayAdapter<String> {
        /**
         * Grid adapter over labels. Each cell shows its label in the font of its position, so the
         * user sees every font before choosing it.
         */
        public FontAdapter(Context context, int textViewResourceId,
                           String[] objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Spinner drop-downs and grid cells use the same cell builder.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);

        }

        /**
         * Inflates a new cell on every call, ignoring convertView. Position p gets labels[p] at
         * size 14 in fonts/font<p+1>.ttf; positions above 7 keep the default font. Each call also
         * overwrites the fragment's typeface field.
         */
        public View createItemView(int position, View convertView,
                                   ViewGroup parent) {
            final View view = getActivity().getLayoutInflater().inflate(
                    R.layout.custom_spinner, parent, false);
            TextView fontTypeface = (TextView) view.findViewById(R.id.gridbutton);
            fontTypeface.setText(labels[position]);
            fontTypeface.setTextSize(14);
            switch (position) {
                case 0:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font1.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font2.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font3.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font4.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font5.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 5:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font6.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font7.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            "fonts/font8.ttf");
                    fontTypeface.setTypeface(typeface);
                    break;
            }
            return view;
        }
    }

    /**
     * Toggles the soft keyboard. The label click calls it right after the dialog opens.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Runs after onCreateView, so imageView exists. Shows CollageState.bitmapSlotA when one is
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            imageView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    /**
     * Only request code 1 with RESULT_OK reloads the photo from CollageState.bitmapSlotA; other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (CollageState.bitmapSlotA != null) {
                imageView.setImageBitmap(CollageState.bitmapSlotA);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The deprecation warning is suppressed for the pre-Jelly Bean background call below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.single_eightnth_frag, container, false);
        imageView = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);

        // Starts center-cropped. The first touch copies that crop matrix and switches to MATRIX,
        // so dragging begins from the cropped view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics screenSize = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenSize);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used as a colour value;
        // otherwise the bitmap is wrapped as a drawable.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);

        } else {
            // setBackground exists from API 16 on; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }

        }
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.setMargins(
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount
        );
        imageView.setLayoutParams(layoutParams);
        displayText = (TextView) view.findViewById(R.id.textview3_1);
        // The label starts in font1, which matches the fontIndex of 1 that each dialog starts
        // with.
        Typeface typ = Typeface.createFromAsset(getActivity().getAssets(), "fonts" +
                "/font1.ttf");
        displayText.setTypeface(typ);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(displayText, InputMethodManager.SHOW_IMPLICIT);
        // A tap fills labels with eight entries, one for each grid font, before opening the
        // dialog, because the adapter indexes labels by position.
        displayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labels = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();
            }
        });
        LinearLayout zoominglay = (LinearLayout) view.findViewById(R.id.zoming);
        // The container takes the zoom scale held in HomeActivity on both axes.
        zoominglay.setScaleX(HomeActivity.zoomScale);
        zoominglay.setScaleY(HomeActivity.zoomScale);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the text or sticker editor is in mode 3, touching the photo deselects its
                // current item before the gesture is handled.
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
                ImageView imgView = (ImageView) v;
                // ACTION_MASK removes the pointer-index bits, so second-finger down and up events
                // match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // A new gesture snapshots the working matrix into CollageState.matrixC and
                    // records the start point. HomeActivity.gridIndex is set to 1.
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized){
                            matrix.set(imageView.getImageMatrix());
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);   //required
                            matrixInitialized = true;
                        }
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchPoints = null;
                        break;

                    // Lifting either finger of a pinch ends the gesture; the finger left on screen
                    // does not drag until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Each drag move starts over from the snapshot, so the total offset since
                        // ACTION_DOWN is applied once rather than added to.
                        if (touchMode == 1 && imgView.getDrawable() != null) {
                            matrix.set(CollageState.matrixC);
                            // Single Finger gesture to check if image touched is moved within the boundaries
                            matrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imgView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imgView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Clamping keeps the photo covering the view. Example: offsetX -50,
                            // view width 400, scaledWidth 600, deltaX +80: -50+80 > 0, so deltaX
                            // becomes 50 and the left edge sits at 0. If the photo is narrower
                            // than the view, the right-edge rule runs second and wins.
                            if (offsetX + deltaX > 0) {
                                deltaX = -offsetX;
                            }
                            if (offsetX + deltaX + scaledWidth < imgView.getWidth()) {
                                deltaX = imgView.getWidth() - offsetX - scaledWidth;
                            }
                            if (offsetY + deltaY > 0) {
                                deltaY = -offsetY;
                            }
                            if (offsetY + deltaY + scaledHeight < imgView.getHeight()) {
                                deltaY = imgView.getHeight() - offsetY - scaledHeight;
                            }
                            matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Two Finger Gesture
                            float newDistance = getFingerSpacing(event);
                            // Finger spacing of 10 px or less is ignored, which skips almost
                            // coinciding fingers.
                            if (newDistance > 10f) {
                                matrix.set(CollageState.matrixC);
                                // The scale is relative to the spacing at ACTION_POINTER_DOWN and
                                // applied to the snapshot. The result is held between 0.7 and 9.5
                                // using the x scale only. Example: snapshot 2, spacing 100 to 600
                                // gives 6, and 12 > 9.5, so tScale becomes 4.75 and the result is
                                // 9.5.
                                float tScale = newDistance / oldDistance;
                                float[] values = new float[9];
                                matrix.getValues(values);
                                if (tScale * values[Matrix.MSCALE_X] > 9.5f) {
                                    tScale = 9.5f / values[Matrix.MSCALE_X];    //keep the new scale at the upper limit
                                } else if (tScale * values[Matrix.MSCALE_X] < 0.7f) {
                                    tScale = 0.7f / values[Matrix.MSCALE_X];    //keep the new scale at the lower limit
                                }

                                // Scales around the pivot saved when the second finger landed; the
                                // pivot stays fixed for the whole pinch.
                                matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;

                    // Snapshots the current matrix, so a pinch starts from wherever the drag left
                    // the photo.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // get the distance between the two fingers
                        oldDistance = getFingerSpacing(event);
                        CollageState.matrixC.set(matrix);
                        calculateMidPoint(midPoint, event);
                        touchMode = 2;
                        touchPoints = new float[4];
                        // get the two fingers/touch points
                        touchPoints[0] = event.getX(0);   // 1st finger - x coordinate
                        touchPoints[1] = event.getX(1);   // 2nd finger - x coordinate
                        touchPoints[2] = event.getY(0);   // 1st finger - y coordinate
                        touchPoints[3] = event.getY(1);   // 2nd finger - y coordinate
                        break;

                }
                // The matrix is applied after every event, including DOWN. Returning true keeps
                // the rest of the gesture coming to this listener.
                imgView.setImageMatrix(matrix);

                return true;

            }

        });

        return view;

    }

    /**
     * Asks the runtime for garbage collection after the fragment is torn down.
     */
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
