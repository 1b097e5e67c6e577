/*
 * Shows one collage photo inside a frame whose background, margins and zoom come from shared
 * static state in CollageState and HomeActivity, lets the user pan and pinch-zoom that photo, and
 * edits a caption over it through a pop-up dialog. onCreateView builds the frame and installs the
 * touch handler, while onActivityCreated and onActivityResult load CollageState.bitmapSlotA into
 * the image. Tapping the caption fills sampleTexts and then calls showTextDialog. The dialog's
 * preview, colour slider and font grid share fontIndex, currentTypeface and the static textColor
 * until the OK button copies them onto the caption. Panning and zooming rebuild savedMatrix from
 * the snapshot in CollageState.matrixC on every move, so each gesture is measured from where it
 * began.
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

/**
 * Fragment for one frame; its fields hold the views, the dialog's font and colour choice, and the
 * pan and pinch gesture state used by the touch handler.
 */
public class TextEditorFragment extends Fragment {
    ZoomableRelativeLayout zoomableImage;
    TextView textView;
    private LinearLayout rootLayout;
    Animation doneAnimation, layoutUpAnimation, layoutDownAnimation, stickersLayoutUpAnimation;
    private ColorPickerSeekBar colorPicker;
    private TextView previewView;
    private Dialog textDialog;
    /**
     * Static, so the last picked colour is shared by every instance of this fragment and carries
     * over between dialog openings; the picker writes it, and the preview and the OK handler read
     * it.
     */
    static int textColor = Color.WHITE;
    Typeface currentTypeface;
    /**
     * Labels for the font grid; the caption click handler sets them before showTextDialog runs,
     * because FontAdapter indexes into this array.
     */
    String[]  sampleTexts;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * False until the first touch has copied the centre-crop matrix into savedMatrix and switched
     * the image to MATRIX scaling.
     */
    private boolean matrixSaved;
    private float deltaX;
    private float deltaY;
    /**
     * Scratch buffer for reading savedMatrix during a drag.
     */
    private float[] matrixValues = new float[9];
    /**
     * Image translation and scaled size, read from the matrix on each drag move and used to keep
     * the picture covering the view.
     */
    float imageX = 0.0F;
    float imageY = 0.0F;
    float imageWidth = 0.0F;
    float imageHeight = 0.0F;
    /**
     * Matrix applied to the image after every touch event; each move rebuilds it from
     * CollageState.matrixC.
     */
    private Matrix savedMatrix = new Matrix();
    // 0 = none, 1 = drag, 2 = pinch
    int touchMode = 0;
    float spacingValue = 0.0f;
    /**
     * First-finger position at ACTION_DOWN; drag offsets are measured from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, used as the zoom pivot for the whole
     * pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at the start of a pinch; the scale factor is the current spacing divided by
     * this.
     */
    float initialDistance = 1f;
    /**
     * Pinch start coordinates stored in the order x0, x1, y0, y1; null outside a pinch.
     */
    float pointerCoords[] = null;
    float lastScale = 0;

    /**
     * Straight-line distance between pointer 0 and pointer 1, so the event must carry at least two
     * pointers; fingers at (0,0) and (3,4) give 5.
     */
    private float distance(MotionEvent event) {
        float fingerOne = event.getX(0) - event.getX(1);
        float fingerTwo = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(fingerOne*fingerOne + fingerTwo*fingerTwo);
    }

    /**
     * Writes the average of the first two pointers into the caller's PointF; fingers at (100,200)
     * and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x/2, y/2);
    }

    /**
     * Font choice from 1 to 8, matching fonts/font1.ttf through fonts/font8.ttf; grid position p
     * sets it to p + 1.
     */
    private int fontIndex=1;

    /**
     * Builds and shows a new caption dialog on each call. fontIndex and firstLayout are reset
     * first, so every opening starts on the first font with the first grid cell highlighted,
     * whatever was chosen last time.
     */
    void showTextDialog() {
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
            layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
            stickersLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
            firstLayout=true;
            fontIndex=1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(dialogView);
        // Pins the dialog to the top of the screen over a transparent window background.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);
        final EditText editText = (EditText) textDialog.findViewById(R.id.text_enter);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT only asks for the keyboard; the caption click handler also calls
        // toggleKeyboard after this method returns.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        // The preview starts as a copy of the caption's text, colours and typeface.
        previewView = (TextView) textDialog.findViewById(R.id.preview);
        previewView.setText(textView.getText().toString());
        previewView.setTextColor(textView.getTextColors());
        previewView.setTypeface(textView.getTypeface());

        // Places the cursor at the end of the existing caption text.
        editText.setText(textView.getText().toString());
        editText.setSelection(editText.getText().length());
        // fontIndex was just set to 1, so this always replaces the copied typeface with the first
        // font.
        if (fontIndex == 1) {
            currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewView.setTypeface(currentTypeface);
        }

        // Every colour change goes to the static textColor and straight to the preview; the
        // caption itself changes only on OK.
        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int mColor, boolean isDrag) {
                textColor = mColor;
                previewView.setTextColor(textColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });

        // Mirrors every edit into the preview and reapplies the current font and colour, loading
        // the font file from assets again on each change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                previewView.setText("");
                previewView.setText(editText.getText().toString());
                if (fontIndex == 1) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                } else if (fontIndex == 3) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                } else if (fontIndex == 4) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                } else if (fontIndex == 5) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                }  else if (fontIndex == 6) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                }  else if (fontIndex == 7) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                }  else if (fontIndex == 8) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(currentTypeface);
                    previewView.setTextColor(textColor);

                } else {
                    previewView.setTextColor(textColor);

                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This button closes the dialog without copying anything onto the caption.
        final ImageButton tool = (ImageButton)  textDialog.findViewById(R.id.colorPickerForText);
        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
        // Grid of eight sample labels, each drawn in its own font by FontAdapter.
        final GridView grid = (GridView) textDialog.findViewById(R.id.gridView);
        ArrayAdapter<String> adapter = new FontAdapter(getActivity(), R.layout.custom_spinner, sampleTexts);
        grid.setAdapter(adapter);
        grid.setSelected(true);
        // Global-layout callbacks fire on every layout pass and this one is never removed, so
        // firstLayout limits the default highlight of cell 0 to the first pass after the dialog
        // opens.
        grid.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            selectedFontPosition = 0;
                            grid.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                            firstLayout = false;
                        }

                    }
                });
        // Moves the highlight to the tapped cell and maps its position to a font file and a
        // fontIndex.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View radioGroup, int position, long id) {
                // getChildAt counts only visible cells, so positions are shifted by the first
                // visible position; with first visible 2 and old selection 3 the old cell is child
                // 1. A cell scrolled out of view comes back null and is skipped.
                View oldCell = grid.getChildAt(selectedFontPosition - grid.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedFontPosition = position;
                grid.getChildAt(position - grid.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                if (position == 0) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 1;
                } else if (position == 1) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 5;
                }  else if (position == 5) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 6;
                }  else if (position == 6) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 7;
                }  else if (position == 7) {
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewView.setTypeface(currentTypeface);
                    fontIndex = 8;
                }
                // Reapplies textColor so the preview keeps the chosen colour after the font swap.
                previewView.setTextColor(textColor);
                previewView.invalidate();
            }
        });


        // Applies the dialog to the caption: its text, the font for fontIndex and textColor, then
        // closes the dialog.
        final ImageButton ok = (ImageButton)  textDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The font is reloaded from fontIndex rather than taken from currentTypeface,
                // because FontAdapter also writes currentTypeface while drawing grid cells, so the
                // field can hold the last drawn cell's font.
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
                textView.setText(editText.getText());
                textView.setTypeface(currentTypeface);
                textView.setTextColor(textColor);
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED as the show flag; the caption click handler calls
     * it right after showTextDialog.
     */
    public void toggleKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
    /**
     * Adapter that draws each sample label in the font matching its position, for both the grid
     * and drop-down use.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter(Context context,
                           int textViewResourceId,
                           String[] keys) {
            super(context, textViewResourceId, keys);

        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        /**
         * Inflates a new cell on each call without reusing convertView, sets the label from
         * sampleTexts at 14sp, then picks the font for positions 0 to 7. It writes the shared
         * currentTypeface field as it goes; a position past 7 returns the cell in its default
         * typeface.
         */
        public View buildItemView(int pos, View convertView, ViewGroup parent) {
            View item = getActivity().getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tv = (TextView) item.findViewById(R.id.gridbutton);
            tv.setText(sampleTexts[pos]);
            tv.setTextSize(14);
            switch (pos) {
                case 0:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                break;

                case 1:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                break;

                case 2:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                break;

                case 3:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                break;

                case 4:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                break;

                case 5:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                break;

                case 6:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                break;

                case 7:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                break;

                default:
                return item;
            }
            tv.setTypeface(currentTypeface);
          return item;
        }
    }

    /**
     * Grid position of the highlighted font cell, read by the item click handler to clear the old
     * highlight.
     */
    public int selectedFontPosition = 0;
    /**
     * True until the grid's first layout pass after showTextDialog has highlighted cell 0.
     */
    private boolean firstLayout = true;

    /**
     * Shows the shared photo from CollageState.bitmapSlotA once the host activity exists; with no
     * bitmap the frame stays empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(CollageState.bitmapSlotA!= null){
            zoomableImage.setImageBitmap(CollageState.bitmapSlotA);
        }

    }
    /**
     * Reloads the shared photo when request code 1 returns with RESULT_OK; any other result leaves
     * the image as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            if(CollageState.bitmapSlotA!= null){
                zoomableImage.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the frame: photo view with margins, background, zoom, caption and the pan and pinch
     * handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.single_ninetenth_frag, container, false);


        zoomableImage = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        // Starts in centre-crop; the first touch takes over the matrix this produces and switches
        // to MATRIX mode.
        zoomableImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);
       // With no background bitmap the frame is filled with the colour in
       // CollageState.selectedIndex; otherwise the bitmap becomes the background, through the
       // older setter on devices before Jelly Bean.
       if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

       // The photo fills its parent less an equal margin on all four sides, taken from
       // CollageState.maxCount.
       layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomableImage.setLayoutParams(layoutParams);

        textView= (TextView) view.findViewById(R.id.textview3_1);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        textView.setTypeface(typeface);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight labels, one per font file, filled before showTextDialog because its
                // adapter reads them.
                sampleTexts = new String[]{"ABC", "ABC", "ABC", "ABC","ABC", "ABC", "ABC", "ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();
            }
        });

        LinearLayout zoomImage =(LinearLayout) view.findViewById(R.id.zoming);
        // Applies the shared zoom factor from HomeActivity to the whole frame container on both
        // axes.
        zoomImage.setScaleX(HomeActivity.zoomScale);
        zoomImage.setScaleY(HomeActivity.zoomScale);

        // Pan and pinch-zoom for the photo. Every event ends by applying savedMatrix and returning
        // true, so the view keeps receiving the rest of each gesture.
        zoomableImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent mEvent) {
                final ImageView view = (ImageView) v;

                // Touching the photo deselects the text overlay or the sticker editor when its
                // mode is 3.
                if(TextActivity.targetMode ==3 && TextActivity.homeContainer !=null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode ==3 && StickersAct.stickerEditor !=null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // First touch only: starts from the matrix the centre crop produced, so
                        // switching to MATRIX mode leaves the picture where it was.
                        if (!matrixSaved) {
                            Matrix currentMatrix = zoomableImage.getImageMatrix();
                            savedMatrix.set(currentMatrix);
                            zoomableImage.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved=true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start; each move rebuilds savedMatrix
                        // from it, so offsets never pile up across moves.
                        CollageState.matrixC.set(savedMatrix);
                        startPoint.set(mEvent.getX(), mEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // Second finger: records the starting spacing and pivot, snapshots the matrix
                    // and switches to pinch mode.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialDistance = distance(mEvent);
                        CollageState.matrixC.set(savedMatrix);
                        midPoint(midPoint, mEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = mEvent.getX(0);
                        pointerCoords[1] = mEvent.getX(1);
                        pointerCoords[2] = mEvent.getY(0);
                        pointerCoords[3] = mEvent.getY(1);

                        break;
                    // Lifting either finger ends the gesture; the remaining finger does not drag
                    // until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag: the offset is taken from startPoint and clamped so the scaled
                        // image keeps covering the view.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            savedMatrix.set(CollageState.matrixC);
                            savedMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * (view.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * (view.getDrawable().getIntrinsicHeight());
                            deltaX = mEvent.getX() - startPoint.x;
                            deltaY = mEvent.getY() - startPoint.y;
                            // A left edge moved past 0 is pulled back to 0: with imageX -50 and a
                            // drag of +80, deltaX becomes 50. Next, a right edge left short of the
                            // view width is pushed out to it: with width 400, imageX -50, image
                            // width 500 and a drag of -80, deltaX becomes -50. The checks run in
                            // this order, so for an image narrower than the view the second one
                            // wins.
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - imageWidth;
                            // The same two checks run vertically, top edge first, then bottom edge
                            // against the view height.
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight())

                                deltaY = view.getHeight() - imageY - imageHeight;

                            savedMatrix.postTranslate(deltaX, deltaY);
                        }else if(touchMode==2){
                            // Pinch: scales by current spacing over starting spacing, about the
                            // starting midpoint, applied to the snapshot.
                            if (mEvent.getPointerCount() == 2) {
                                Float newDistance = distance(mEvent);
                                // Spacings of 10 pixels or less are ignored.
                                if (newDistance > 10f) {
                                    savedMatrix.set(CollageState.matrixC);
                                    float tempScale = newDistance / initialDistance;
                                    float[] values = new float[9];
                                    savedMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    float newScale = currentScale * tempScale;

                                    // Clamps the resulting x scale to the range 0.7 to 9.5; from
                                    // scale 2, a sixfold spread would give 12, so the factor
                                    // becomes 4.75 and the result is 9.5.
                                    if (newScale > 9.5f) {
                                        tempScale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        tempScale = 0.7f / currentScale;
                                    }

                                    savedMatrix.postScale(tempScale, tempScale, midPoint.x, midPoint.y);
                                }

                            }}
                        break;
                }
                // Applied for every action, including ones that change nothing.
                view.setImageMatrix(savedMatrix);

                return true;
            }
        });

        return view;
    }

    /**
     * Asks the runtime for a garbage collection when the fragment is destroyed; the call is only a
     * request.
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
