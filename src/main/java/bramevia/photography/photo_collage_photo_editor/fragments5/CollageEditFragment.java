/*
 * Lays out a seven-frame collage screen, fills each frame from bitmaps held in CollageState
 * statics, and lets the user pan and pinch-zoom each frame's image, swap images between frames and
 * edit a caption label. Each frame's touch listener feeds the shared multi-touch detector and that
 * frame's own GestureDetector. It then rebuilds the frame's working Matrix from a snapshot stored
 * in a CollageState matrix at the start of the gesture. A long press reaches this fragment's
 * onLongPress through the GestureDetectors and starts a platform drag. Dropping on a corner view
 * swaps drawables between two frames, and the end of any drag resets every frame to CENTER_CROP.
 * Tapping the label opens a dialog whose font grid, colour bar and text field update a preview;
 * only its OK button writes back to the label.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Serves as the OnGestureListener for all seven per-frame GestureDetectors, so gesture callbacks
 * arrive here with no frame argument. The touch listeners write activeFrame and lastTouchEvent
 * just before each detector call, and these tell the callbacks which frame is involved and how
 * many fingers are down. Of the callbacks, only onLongPress acts; the others return false or do
 * nothing.
 */
public class CollageEditFragment extends Fragment implements GestureDetector.OnGestureListener{
    /**
     * Outer layout whose background onCreateView sets from CollageState, either to a plain colour
     * or to a bitmap drawable.
     */
    private LinearLayout rootLayout;
    /**
     * Horizontal offset applied on one drag move. It is measured from the ACTION_DOWN point and
     * then clamped so the image keeps covering the frame; dragDeltaY does the same vertically.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Drop targets for drag-to-swap, one per frame, each given the matching frameNDragListener.
     * Being static, they are nulled in onDestroy so they do not keep this fragment's views
     * reachable after it is gone.
     */
    public static ImageView cornerView1,cornerView2,cornerView3,cornerView4,cornerView5,cornerView6,cornerView7;
    /**
     * Caption colour chosen on the colour bar. It is static, so it survives between dialog
     * openings and across fragment instances, and it starts as white.
     */
    static int textColor = Color.WHITE;
    /**
     * Frame layout params: MATCH_PARENT on both axes with CollageState.maxCount pixels of margin
     * on every side, which sets the gap around each frame.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;
    /**
     * Listeners that swap drawables when a dragged frame is dropped. They are public static,
     * created in onCreateView, attached to the corner views and cleared in onDestroy.
     */
    public static View.OnDragListener frame1DragListener,frame2DragListener,frame3DragListener,frame4DragListener,frame5DragListener,frame6DragListener,frame7DragListener;
    /**
     * The seven image frames, bound in onCreateView. Each has its own Matrix, saved flag,
     * GestureDetector, CollageState snapshot matrix and drag listener.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7;

    /**
     * Caption dialog, rebuilt on every showTextDialog call so each opening starts from the label's
     * current state.
     */
    private Dialog textDialog;
    private TextView dialogPreview;
    private ColorPickerSeekBar colorPicker;

    /**
     * One detector shared by all frames. Each touch listener passes it the touched view along with
     * the event, and its isInProgress result decides whether the frame's GestureDetector also sees
     * that event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Per-frame GestureDetectors that all report to this fragment; of their callbacks, only
     * onLongPress does anything here.
     */
    private GestureDetector frame1Detector;
    private GestureDetector frame2Detector;
    private GestureDetector frame3Detector;
    private GestureDetector frame4Detector;
    private GestureDetector frame5Detector;
    private GestureDetector frame6Detector;
    private GestureDetector frame7Detector;
    /**
     * Private copy of the most recent touch event on any frame. onLongPress reads its pointer
     * count after the original event has gone back to the platform.
     */
    MotionEvent lastTouchEvent;
    /**
     * Number of the frame touched last, 1 to 7, set at the top of each touch listener; it is 0
     * until the first touch. onLongPress uses it to pick the frame to drag.
     */
    private int activeFrame;
    /**
     * Scratch buffer for Matrix.getValues during drags, reused across moves so no array is
     * allocated per event.
     */
    private float[] matrixValues= new float[9];
    /**
     * Image translation and displayed size, read from the snapshot matrix on each drag move.
     * Displayed width is scale times the drawable's intrinsic width, so a 500 px image at scale
     * 1.2 counts as 600 px.
     */
    float imageX=0, imageY=0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture state shared by all frames: 0 idle, 1 one-finger drag set on ACTION_DOWN, 2 pinch
     * set on ACTION_POINTER_DOWN. ACTION_POINTER_UP returns it to 0, so after one finger of a
     * pinch lifts, the remaining finger does nothing until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float savedSpacing = 0;
    /**
     * Point of the first finger's ACTION_DOWN. Each move measures the total distance from here and
     * applies it to the snapshot matrix rather than to the previous move's result, so an offset is
     * never added twice.
     */
    PointF touchStart = new PointF();
    /**
     * Pivot of the current pinch: the midpoint of the two fingers when the second one went down.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger distance at the start of the pinch, used as the divisor of the scale ratio. Every
     * ACTION_POINTER_DOWN resets it before any pinch move reads it.
     */
    float pinchSpacing = 1;
    /**
     * Both fingers' coordinates at the start of a pinch, in the order x0, x1, y0, y1; null
     * whenever no pinch is active.
     */
    float[] pointerCoords = null;
    float savedAngle = 0;

    /**
     * Working matrices shown by each frame. On every move a matrix is reset to its frame's
     * CollageState snapshot, and the gesture so far is applied again.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    private Matrix frame6Matrix = new Matrix();
    private Matrix frame7Matrix = new Matrix();

    /**
     * Whether each frame has taken its CENTER_CROP image matrix and switched to MATRIX scale type.
     * The drag listeners clear these flags on ACTION_DRAG_ENDED, so after images are swapped the
     * next touch captures the layout again.
     */
    private boolean frame1Saved;
    private boolean frame2Saved;
    private boolean frame3Saved;
    private boolean frame4Saved;
    private boolean frame5Saved;
    private boolean frame6Saved;
    private boolean frame7Saved;

    /**
     * Caption label; tapping it opens the text dialog, and the dialog's OK button writes text,
     * typeface and colour back to it.
     */
    TextView textLabel;
    Typeface typeface;
    /**
     * Labels for the font grid, one per font. Each label tap assigns them before showTextDialog,
     * which hands them to FontAdapter.
     */
    String[] fontNames;
    /**
     * 1-based font number, 1 to 8, naming the asset fonts/fontN.ttf. selectedFont is the 0-based
     * grid position, so grid position 2 gives fontIndex 3 and font3.ttf.
     */
    private int fontIndex=1;
    /**
     * True until the font grid's first global layout highlights cell 0. Each showTextDialog resets
     * it to true, so every opening highlights cell 0 once.
     */
    private boolean firstLayout = true;
    public int selectedFont=0;

    /**
     * Background given back to a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;

    /**
     * Animations loaded from R.anim resources: the first three on each dialog opening,
     * doneAnimation on each label tap.
     */
    Animation layoutUpAnimation;
    Animation layoutDownAnimation;
    Animation stickersLayoutUpAnimation;
    Animation doneAnimation;

    /**
     * Fragments need a public no-argument constructor, because the platform uses it to recreate
     * them, for example after a configuration change.
     */
    public CollageEditFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1; fingers at (0,0) and (30,40)
     * give 50. The event must hold at least two pointers, which ACTION_POINTER_DOWN and the
     * pointer-count check on pinch moves guarantee.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fills point with the sum of the two pointer coordinates divided by 2. Example: fingers at
     * (100,200) and (300,400) give (200,300). The pinch uses this point as its scale pivot.
     */
    private void midpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Recycles the previous copy before taking a new one, so only one copy is held at a time. A
     * copy is needed because the platform may reuse the MotionEvent it passed to the listener once
     * dispatch returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    //font adapter
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context ctx, int txtadpt, String[] list) {
            super(ctx, txtadpt, list);
        }

        @Override
        public View getDropDownView(int poss, View cnvtView, ViewGroup prnt) {
            return createFontView(poss, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return createFontView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a fresh cell on every call and ignores convertView, then sets the label and,
         * for positions 0 to 7, font1.ttf through font8.ttf; any other position keeps the default
         * typeface. As a side effect it overwrites the fragment's shared typeface field, so after
         * the grid draws, that field holds the font rendered last rather than the chosen one. The
         * dialog's OK handler therefore reloads the font from fontIndex.
         */
        public View createFontView(int position, View convertView, ViewGroup parent) {
            // Relies on getActivity(), so cells can be drawn only while the fragment is attached.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(
                    R.layout.custom_spinner, parent, false);
            TextView _txt_angle = (TextView) view.findViewById(R.id.gridbutton);
            _txt_angle.setText(fontNames[position]);
            // setTextSize with one argument uses scaled pixels, so 14 follows the user's font-size
            // setting.
            _txt_angle.setTextSize(14);
            switch (position) {
                case 0:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 5:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    _txt_angle.setTypeface(typeface);
                    break;
            }
            return view;
        }
    }

    /**
     * Builds a new caption dialog on each call. The preview starts as a copy of the label and then
     * follows typing, font taps and colour changes; the label itself changes only when OK is
     * pressed. Needs textLabel bound by onCreateView and fontNames set, and the label's click
     * handler sets fontNames before calling this.
     */
    void showTextDialog(){
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.stickers_layout_up);
        // Reset on each opening: cell 0 gets its highlight on the next layout, and font 1 is the
        // starting choice whatever the label used before.
        firstLayout=true;
        fontIndex=1;
        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(view);
        // Top gravity pins the dialog to the top of the screen; the transparent window background
        // leaves only the inflated layout visible.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setCancelable(true) lets the back key close the dialog without touching the label.
        textDialog.setCancelable(true);

        // Focuses the text field and asks for the soft keyboard implicitly; the label's click
        // handler then also calls toggleKeyboard.
        final EditText textEntry = (EditText) textDialog.findViewById(R.id.text_enter);
        textEntry.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEntry, InputMethodManager.SHOW_IMPLICIT);
        dialogPreview = (TextView) textDialog.findViewById(R.id.preview);
        // The preview starts with the label's text, colours and typeface.
        dialogPreview.setText(textLabel.getText().toString());
        dialogPreview.setTextColor(textLabel.getTextColors());
        dialogPreview.setTypeface(textLabel.getTypeface());

        // Pre-fills the field with the current caption and puts the cursor at its end; for "Hello"
        // the selection index is 5.
        textEntry.setText(textLabel.getText().toString());
        textEntry.setSelection(textEntry.getText().length());

        // fontIndex was set to 1 a few lines above, so this branch runs on every opening and the
        // preview switches from the label's typeface to font1.ttf.
        if(fontIndex==1){
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            dialogPreview.setTypeface(typeface);
        }

        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        // Colour changes go straight to the static textColor and to the preview; the label gets
        // textColor only on OK.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar,int color, boolean fromUser) {
                // textColor is static and set only here. If the bar is not moved in this dialog,
                // OK applies the last colour picked in an earlier dialog, or white if none was
                // ever picked.
                textColor = color;
                dialogPreview.setTextColor(textColor);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Keeps the preview in step with the field as the user types.
        textEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Copies the field's whole text, not just the changed range, then reapplies the
                // font for fontIndex and the current colour. With fontIndex 4, each keystroke
                // loads fonts/font4.ttf into the preview.
                dialogPreview.setText("");
                dialogPreview.setText(textEntry.getText().toString());
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    dialogPreview.setTypeface(typeface);
                    dialogPreview.setTextColor(textColor);
                } else {
                    dialogPreview.setTextColor(textColor);
                }
            }
        });

        // This button closes the dialog and leaves the label unchanged, just as cancelling does.
        ImageButton btn_colorPickerShow = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        btn_colorPickerShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });

        // Font grid filled by FontAdapter from fontNames, one cell per name.
        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        FontAdapter dd=new FontAdapter(getActivity(),R.layout.custom_spinner,fontNames);
        gridView.setAdapter(dd);
        gridView.setSelected(true);
        ViewTreeObserver observer = gridView.getViewTreeObserver();
        // Cells exist only after layout, so the first cell is highlighted from a global layout
        // callback rather than right after setAdapter. The listener stays registered and fires on
        // every later layout pass; firstLayout makes every call after the first do nothing.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if(firstLayout){
                selectedFont=0;
                // At the first layout, getChildAt(0) is grid position 0, and setting selectedFont
                // to 0 keeps the stored selection in step with the highlight.
                gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                firstLayout=false;}
            }
        });

        // The int argument id is the tapped grid position, 0 to 7, and maps to fontIndex id + 1.
        // Tapping the third cell gives id 2, fontIndex 3 and font3.ttf.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
                // The int argument is the tapped grid position. getChildAt counts visible
                // children, so the first visible position is taken off it; an old cell scrolled
                // out of view is skipped.
                // The previously selected cell gets the normal colour back before the new one is
                // highlighted.
                View oldCell = gridView.getChildAt(selectedFont - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedFont=id;
                // The tapped cell is on screen, so unlike the old cell it is looked up without a
                // null check.
                gridView.getChildAt(id - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                if(id==0){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=1;
                }else if(id==1){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=2;
                }else if(id==2){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=3;
                }else if(id==3){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=4;
                }else if(id==4){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=5;
                }else if(id==5){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=6;
                }else if(id==6){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=7;
                }else if(id==7){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    dialogPreview.setTypeface(typeface);
                    fontIndex=8;
                }
                // The colour is applied again together with the font, so the preview shows both
                // choices at once.
                dialogPreview.setTextColor(textColor);
                dialogPreview.invalidate();
            }
        });
        // OK rebuilds the typeface from fontIndex, because drawing grid cells may have overwritten
        // the shared typeface field. It then writes the text, typeface and textColor to the label
        // and closes the dialog.
        ImageButton btn_ok = (ImageButton) textDialog.findViewById(R.id.ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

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
                textLabel.setText(textEntry.getText());
                textLabel.setTypeface(typeface);
                textLabel.setTextColor(textColor);
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    /**
     * Toggles the soft keyboard rather than showing it, so the outcome depends on whether the
     * keyboard is already up when this runs. The label's click handler calls it right after
     * showTextDialog has requested the keyboard.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }else{
            if(CollageState.bitmapSlotA!=null){
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if(FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }else{
            if(CollageState.bitmapSlotBLower!=null){
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if(FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }else{
            if(CollageState.bitmapSlotC!=null){
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if(FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }else{
            if(CollageState.bitmapSlotD!=null){
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if(FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }else{
            if(CollageState.bitmapSlotE!=null){
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if(FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        }else{
            if(CollageState.bitmapSlotF!=null){
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if(FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        }else{
            if(CollageState.bitmapSlotG!=null){
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if (resultCode==getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if(requestCode == 2){
            if(resultCode==getActivity().RESULT_OK){
                if(CollageState.bitmapSlotBLower != null){
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if(requestCode==3){
            if (resultCode==getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotC != null){
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if(requestCode==4){
            if (resultCode==getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotD != null){
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if(requestCode==5){
            if (resultCode==getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotE != null){
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if(requestCode==6){
            if (resultCode==getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotF != null){
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        if(requestCode==7){
            if (resultCode==getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotG != null){
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
    }

    /**
     * Listener for the shared multi-touch detector. onScaleBegin records where the gesture
     * started, and onScale describes the change since then as a TransformInfo. The enable switches
     * zero out their components, and minScale and maxScale are copied into the result.
     */
    private class TransformGestureListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker angleTracker = new AngleTracker();
        private float focusStartX, focusStartY;
        // Feature switches
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Focus point and span vector at the start of the gesture; every later onScale is
            // measured against these rather than against the previous step.
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();
            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Scale is the detector's factor, and rotation is the angle AngleTracker reports
            // between the starting and current span vectors. Translation is how far the focus has
            // moved since onScaleBegin, with the starting focus as pivot; a focus moving from
            // (100,100) to (130,90) gives translateX 30 and translateY -10.
            TransformInfo info = new TransformInfo();
            info.scale = scaleEnabled ? detector.getScaleFactor() : 1.f;
            info.rotation = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.f;
            info.translateX = translateEnabled ? detector.getFocusX() - focusStartX : 0.f;
            info.translateY = translateEnabled ? detector.getFocusY() - focusStartY : 0.f;
            info.pivotX = focusStartX;
            info.pivotY = focusStartY;
            info.minScale = minScale;
            info.maxScale = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one computed transform step; its public fields start at zero.
     */
    private class TransformInfo {
        public float translateX;
        public float translateY;
        public float rotation;
        public float scale;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seven19_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        // Frames start in CENTER_CROP. On the first touch each listener copies the resulting image
        // matrix and switches to MATRIX, so pan and zoom begin from the cropped view without a
        // jump.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP); frame2.setScaleType(ImageView.ScaleType.CENTER_CROP); frame3.setScaleType(ImageView.ScaleType.CENTER_CROP); frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP); frame6.setScaleType(ImageView.ScaleType.CENTER_CROP); frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner); cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1); cornerView3 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3); cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4); cornerView6 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);rootLayout = (LinearLayout) view.findViewById(R.id.linny);
        // Without a background bitmap, CollageState.selectedIndex is used directly as a colour
        // int. With one, the bitmap becomes a BitmapDrawable; setBackground exists from API 16
        // (JELLY_BEAN), so older devices use setBackgroundDrawable.
        if(CollageState.bitmapSlotX==null){
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        }else{
            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
            }else{
                rootLayout.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
            }
        }
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // With maxCount at 10, for example, each frame keeps a 10 px gap on all four sides inside
        // its parent.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        textLabel = (TextView) view.findViewById(R.id.textview3_1);
        // The label starts in font1.ttf, which matches the dialog's starting font number 1.
        Typeface newFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        textLabel.setTypeface(newFont);
        // fontNames must be set before showTextDialog, which hands it to the grid adapter; the
        // keyboard toggle comes last, after the dialog has requested focus.
        textLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontNames = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();
                toggleKeyboard();
            }
        });

        frame1.setLayoutParams(layoutParams1);frame2.setLayoutParams(layoutParams2);frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);frame5.setLayoutParams(layoutParams5);frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);

        LinearLayout linny = (LinearLayout) view.findViewById(R.id.zoming);
        // The zoom container is scaled by HomeActivity.zoomScale equally on both axes; a value of
        // 1 leaves it at normal size.
        linny.setScaleX(HomeActivity.zoomScale); linny.setScaleY(HomeActivity.zoomScale);
        scaleDetector = new MultiTouchDetector(new TransformGestureListener());

        // Each detector reports to this fragment. The single-argument constructor binds it to the
        // current thread's Looper, so this must run on a thread that has one, such as the UI
        // thread here.
        frame1Detector = new GestureDetector(this); frame2Detector = new GestureDetector(this); frame3Detector = new GestureDetector(this);
        frame4Detector = new GestureDetector(this); frame5Detector = new GestureDetector(this); frame6Detector = new GestureDetector(this);
        frame7Detector = new GestureDetector(this);

        // Frame 1 touch handling; the other six listeners repeat it with their own frame, matrix,
        // saved flag, GestureDetector and CollageState snapshot. Order matters: store the event,
        // run the multi-touch detector, and run the GestureDetector only when no multi-touch
        // gesture is in progress. Then clear text and sticker selection, update the matrix for the
        // action and apply it.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // keepLastEvent runs before the detectors, so an onLongPress fired from inside
                // frame1Detector already sees this event and activeFrame 1.
                activeFrame = 1; ImageView v = (ImageView) view; keepLastEvent(event);
                // While the shared detector reports a gesture in progress, frame1Detector receives
                // no events, so a long press cannot start a drag in the middle of a pinch.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame1Detector.onTouchEvent(event); }
                // Touching a frame clears the selection of text and sticker overlays when their
                // mode values equal 3.
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                // ACTION_MASK drops the pointer-index bits. A second finger going down arrives as
                // 0x0105, which masks to 5, ACTION_POINTER_DOWN.
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag ended, copies the
                        // CENTER_CROP matrix; later touches keep building on frame1Matrix.
                        if(!frame1Saved){
                            Matrix imageMatrix = frame1.getImageMatrix();
                            frame1Matrix.set(imageMatrix);frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1Saved = true;
                        }HomeActivity.gridIndex=1;
                        // The snapshot in CollageState.matrixC is the fixed starting point that
                        // every following drag move rebuilds from.
                        CollageState.matrixC.set(frame1Matrix); touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null;break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch. spacing and midpoint fix the ratio's
                        // divisor and the pivot, and the snapshot is retaken so the pinch starts
                        // from wherever a preceding drag left the image.
                        pinchSpacing = spacing(event); CollageState.matrixC.set(frame1Matrix); midpoint(pinchCenter,event);
                        touchMode=2; pointerCoords = new float[4]; pointerCoords[0] = event.getX(0); pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0); pointerCoords[3] = event.getY(1);
                        break;
                    // Lifting any one finger while several are down ends the current mode.
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0; pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag: rebuild from the snapshot, read the current offset and displayed
                        // size, then clamp the delta so no gap opens between the image and the
                        // frame edges. Take a 400 px frame and a 600 px image at imageX -100.
                        // Dragging +150 would put the left edge at 50, so dragDeltaX becomes 100
                        // and the edge stops at 0. Dragging -200 would put the right edge at 300,
                        // so dragDeltaX becomes -100 and the right edge stops at 400.
                        if(touchMode==1 && v.getDrawable() != null){
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            // When the image is narrower than the frame, both horizontal checks
                            // fire and this later one wins. A 300 px image at 0 in a 400 px frame
                            // ends with dragDeltaX 100, right edges aligned.
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){
                                dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            // The vertical clamps mirror the horizontal ones, using imageY,
                            // imageHeight and the view height.
                            if(imageY+dragDeltaY>0){dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame1Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame1Matrix.set(CollageState.matrixC);
                                // The scale is the current distance over the starting one, applied
                                // to the snapshot and clamped so the total stays between 0.3 and
                                // 9.5. At snapshot scale 2, fingers going from 100 px to 600 px
                                // apart give 6, which would make 12, so it becomes 4.75 and the
                                // total is 9.5. Only MSCALE_X is checked because postScale applies
                                // the same factor to both axes.
                                float tScale = newDist/pinchSpacing; float[] values = new float[9];
                                frame1Matrix.getValues(values);float currentScale = values[Matrix.MSCALE_X];
                                if (tScale*currentScale>9.5f){ tScale = 9.5f/currentScale; }
                                else if (tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame1Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                // The matrix is applied on every event, including ACTION_DOWN, where it equals the
                // snapshot just taken.
                v.setImageMatrix(frame1Matrix);
                // Returns true when the multi-touch detector has a gesture in progress or
                // frame1Detector consumed the event; otherwise returns what the multi-touch
                // detector's onTouchEvent returned.
                return (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame2 with frame2Matrix, frame2Saved, frame2Detector and
        // CollageState.matrixD as the gesture snapshot.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 2; ImageView v = (ImageView)view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if(!consumed){
                    consumed = frame2Detector.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame2Saved) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            frame2Matrix.set(imageMatrix);frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2Saved = true;
                        }HomeActivity.gridIndex=2;
                        // The snapshot goes into matrixD; the drag and pinch moves below both
                        // rebuild from it.
                        CollageState.matrixD.set(frame2Matrix); touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event); CollageState.matrixD.set(frame2Matrix); midpoint(pinchCenter,event);
                        touchMode=2; pointerCoords = new float[4]; pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0; pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){
                                dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            if(imageY+dragDeltaY>0){dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame2Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame2Matrix.set(CollageState.matrixD);
                                float tScale = newDist/pinchSpacing; float[] values = new float[9];
                                frame2Matrix.getValues(values);float currentScale = values[Matrix.MSCALE_X];
                                // Lower bound of the same clamp: at snapshot scale 0.5, a ratio of
                                // 0.4 would give 0.2, so it becomes 0.6 and the total is 0.3.
                                if(tScale*currentScale>9.5f){
                                    tScale = 9.5f/currentScale;
                                }
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame2Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame2Matrix);
                return (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame3 with frame3Matrix, frame3Saved, frame3Detector and
        // CollageState.matrixE as the snapshot.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 3; ImageView v = (ImageView) view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame3Detector.onTouchEvent(event); }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame3Saved){
                            Matrix imageMatrix = frame3.getImageMatrix();frame3Matrix.set(imageMatrix);frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Saved = true;} HomeActivity.gridIndex=2;
                        CollageState.matrixE.set(frame3Matrix); touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case MotionEvent.ACTION_POINTER_DOWN:pinchSpacing = spacing(event); CollageState.matrixE.set(frame3Matrix);
                        midpoint(pinchCenter,event);touchMode=2; pointerCoords = new float[4]; pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0; pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){
                                dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            // Vertical example: in a 300 px tall frame, a 450 px image at imageY
                            // -50 dragged down 80 would put its top at 30, so dragDeltaY becomes
                            // 50 and the top stops at 0.
                            if(imageY+dragDeltaY>0){ dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame3Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame3Matrix.set(CollageState.matrixE);
                                float tScale = newDist/pinchSpacing; float[] values = new float[9];
                                frame3Matrix.getValues(values);float currentScale = values[Matrix.MSCALE_X];
                                if(tScale*currentScale>9.5f){
                                    tScale = 9.5f/currentScale;
                                }
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame3Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame3Matrix);
                return (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame4 with frame4Matrix, frame4Saved, frame4Detector and
        // CollageState.matrixF as the snapshot.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 4; ImageView v = (ImageView) view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame4Detector.onTouchEvent(event); }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame4Saved){
                            Matrix imageMatrix = frame4.getImageMatrix();frame4Matrix.set(imageMatrix);frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Saved = true;} HomeActivity.gridIndex=2;
                        CollageState.matrixF.set(frame4Matrix);touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event); CollageState.matrixF.set(frame4Matrix);
                        midpoint(pinchCenter,event);touchMode=2; pointerCoords = new float[4]; pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0;pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            // Right-edge example: in a 500 px frame, an 800 px image at imageX
                            // -250 dragged left 100 would end at 450, so dragDeltaX becomes -50
                            // and the right edge stops at 500.
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            if(imageY+dragDeltaY>0){ dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame4Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame4Matrix.set(CollageState.matrixF);
                                float tScale = newDist/pinchSpacing; float[] values = new float[9];
                                frame4Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if(tScale*currentScale>9.5f){
                                    tScale = 9.5f/currentScale;
                                }
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame4Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame4Matrix);
                return (consumed)? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame5 with frame5Matrix, frame5Saved, frame5Detector and
        // CollageState.matrixG as the snapshot.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 5; ImageView v = (ImageView) view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame5Detector.onTouchEvent(event); }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame5Saved){
                            Matrix imageMatrix = frame5.getImageMatrix(); frame5Matrix.set(imageMatrix); frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5Saved = true;
                        } HomeActivity.gridIndex=2; CollageState.matrixG.set(frame5Matrix); touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case  MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event); CollageState.matrixG.set(frame5Matrix); midpoint(pinchCenter,event);
                        touchMode=2;pointerCoords = new float[4]; pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0; pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            if(imageY+dragDeltaY>0){ dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame5Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame5Matrix.set(CollageState.matrixG);
                                float tScale = newDist/pinchSpacing; float[] values = new float[9];
                                frame5Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // Inside the range nothing is clamped: at snapshot scale 1,
                                // fingers going from 200 px to 100 px apart give 0.5, and the
                                // image is halved around pinchCenter.
                                if(tScale*currentScale>9.5f){
                                    tScale = 9.5f/currentScale;
                                }
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame5Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame5Matrix);
                return  (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame6 with frame6Matrix, frame6Saved, frame6Detector and
        // CollageState.matrixH as the snapshot.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 6; ImageView v = (ImageView) view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame6Detector.onTouchEvent(event); }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame6Saved){
                            Matrix imageMatrix = frame6.getImageMatrix();frame6Matrix.set(imageMatrix);frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6Saved = true;} HomeActivity.gridIndex=2;
                        CollageState.matrixH.set(frame6Matrix);touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event); CollageState.matrixH.set(frame6Matrix);
                        midpoint(pinchCenter,event);touchMode=2; pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);pointerCoords[1] = event.getX(1);pointerCoords[2] = event.getY(0);pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :
                        touchMode=0; pointerCoords = null; break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            if(imageY+dragDeltaY>0){ dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame6Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            // With fingers 8 px apart this block is skipped, and the frame keeps
                            // the matrix from the previous pinch move.
                            if (newDist > 10f) {
                                frame6Matrix.set(CollageState.matrixH); float tScale = newDist/pinchSpacing;
                                float[] values = new float[9]; frame6Matrix.getValues(values); float currentScale = values[Matrix.MSCALE_X];
                                if(tScale*currentScale>9.5f){ tScale = 9.5f/currentScale;}
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame6Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame6Matrix);
                return (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Same steps as frame 1, for frame7 with frame7Matrix, frame7Saved, frame7Detector and
        // CollageState.matrixI as the snapshot.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 7; ImageView v = (ImageView) view; keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v,event); boolean consumed = scaleDetector.isInProgress();
                if (!consumed) { consumed = frame7Detector.onTouchEvent(event); }
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){ TextActivity.homeContainer.deselect(); }
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                int action = event.getAction(); int flag = action&MotionEvent.ACTION_MASK;
                switch(flag) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame7Saved){
                            Matrix imageMatrix = frame7.getImageMatrix();frame7Matrix.set(imageMatrix);frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7Saved = true;
                        }
                        // matrixI holds frame 7's matrix as it was at this touch, and every move
                        // until the next down rebuilds from it.
                        HomeActivity.gridIndex=2; CollageState.matrixI.set(frame7Matrix);touchStart.set(event.getX(),event.getY());
                        touchMode=1; pointerCoords = null; break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event); CollageState.matrixI.set(frame7Matrix);midpoint(pinchCenter,event);
                        touchMode=2; pointerCoords = new float[4];pointerCoords[0] = event.getX(0);pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP :touchMode=0; pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && v.getDrawable() != null){
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];imageWidth = matrixValues[Matrix.MSCALE_X]*v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]*v.getDrawable().getIntrinsicHeight();
                            dragDeltaX = event.getX()-touchStart.x;dragDeltaY = event.getY()-touchStart.y;
                            if(imageX+dragDeltaX>0){dragDeltaX = -imageX;}
                            if( imageX+dragDeltaX+imageWidth < v.getWidth() ){dragDeltaX = v.getWidth()-imageX-imageWidth;}
                            if(imageY+dragDeltaY>0){ dragDeltaY = -imageY;}
                            if(imageY+dragDeltaY+imageHeight < v.getHeight())
                            {dragDeltaY = v.getHeight()-imageY-imageHeight;}
                            frame7Matrix.postTranslate(dragDeltaX, dragDeltaY);
                        }else if(touchMode==2 && event.getPointerCount()==2){
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                frame7Matrix.set(CollageState.matrixI); float tScale = newDist/pinchSpacing;
                                float[] values = new float[9]; frame7Matrix.getValues(values); float currentScale = values[Matrix.MSCALE_X];
                                if(tScale*currentScale>9.5f){ tScale = 9.5f/currentScale;}
                                else if(tScale*currentScale<0.3f){tScale = 0.3f/currentScale;}
                                frame7Matrix.postScale(tScale, tScale,pinchCenter.x,pinchCenter.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frame7Matrix);
                return (consumed) ? consumed : multiTouchHandled;
            }
        });
        // Attached to cornerView1, so v is that corner view and the highlight appears on it. On a
        // drop, frame1 swaps drawables with the dragged frame, which onLongPress passed as local
        // state; dropping a frame on its own corner swaps a drawable with itself and changes
        // nothing. Every case returns true, including ACTION_DRAG_STARTED, which keeps this
        // listener receiving the rest of the drag.
        frame1DragListener = new View.OnDragListener() {@Override
        public boolean onDrag(View v, DragEvent event) {int action = event.getAction();Drawable borderDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
            switch (action) {case DragEvent.ACTION_DRAG_ENTERED:v.setBackgroundDrawable(borderDrawable);break;
                // Only drags started by onLongPress are expected here; the cast requires the local
                // state to be an ImageView.
                case DragEvent.ACTION_DROP:ImageView target = frame1;ImageView source = (ImageView) event.getLocalState();
                    Drawable temp1 = target.getDrawable();Drawable temp2 = source.getDrawable();source.setImageDrawable(temp1);target.setImageDrawable(temp2);break;
                case DragEvent.ACTION_DRAG_EXITED: v.setBackgroundDrawable(defaultBackground);break;
                // Any drag end, dropped or not, puts frame1 back to CENTER_CROP and clears
                // frame1Saved. The next touch then captures a fresh matrix fitted to whatever
                // drawable the frame now holds. Because each listener accepted
                // ACTION_DRAG_STARTED, all seven frames get this reset at the end of every drag.
                case DragEvent.ACTION_DRAG_ENDED: v.setBackgroundDrawable(defaultBackground);frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);frame1Saved=false;
            }return true;} };
        // Same behaviour as frame1's listener, for frame2; it is attached to cornerView2.
        frame2DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame2;
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();

                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    // ACTION_DRAG_ENDED falls through into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame2Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same behaviour as frame1's listener, for frame3; it is attached to cornerView3, and
        // frame3 is the drop target.
        frame3DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame3;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame3Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same behaviour as frame1's listener, for frame4; it is attached to cornerView4.
        frame4DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame4;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame4Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same behaviour as frame1's listener, for frame5; it is attached to cornerView5.
        frame5DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame5Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same behaviour as frame1's listener, for frame6; it is attached to cornerView6.
        frame6DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame6;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame6Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same behaviour as frame1's listener, for frame7; it is attached to cornerView7.
        frame7DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame7;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame7Saved=false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner view gets its own frame's listener and the frames get none, so a drop must
        // land on a corner view to swap anything.
        cornerView1.setOnDragListener(frame1DragListener); cornerView2.setOnDragListener(frame2DragListener); cornerView3.setOnDragListener(frame3DragListener);
        cornerView4.setOnDragListener(frame4DragListener); cornerView5.setOnDragListener(frame5DragListener); cornerView6.setOnDragListener(frame6DragListener);
        cornerView7.setOnDragListener(frame7DragListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
        cornerView5 = cornerView6 = cornerView7 = null;
        frame1DragListener = frame2DragListener = frame3DragListener = frame4DragListener = null;
        frame5DragListener = frame6DragListener = frame7DragListener = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Passing 0 as flags keeps the drag inside this app's window, and the frame stays
            // visible while its shadow moves.
            frame1.startDrag(data, shadowBuilder, frame1, 0); frame1.setVisibility(View.VISIBLE); frame1.onLongPress(e);
        }
        else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);frame2.setVisibility(View.VISIBLE);frame2.onLongPress(e);
        }
        else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);frame3.onLongPress(e);
        }
        else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0); frame4.setVisibility(View.VISIBLE); frame4.onLongPress(e);
        }
        else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);frame5.setVisibility(View.VISIBLE); frame5.onLongPress(e);
        }
        else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0); frame6.setVisibility(View.VISIBLE); frame6.onLongPress(e);
        }
        else if (activeFrame == 7 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0); frame7.setVisibility(View.VISIBLE);frame7.onLongPress(e);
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
}
