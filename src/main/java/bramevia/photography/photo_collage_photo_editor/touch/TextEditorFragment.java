/*
 * Shows three image frames and an editable caption in one collage layout, and lets the user pan,
 * pinch-zoom and drag-swap the frame images. onCreateView gives each frame its own touch listener
 * and per-frame Matrix. On each finger-down the listener copies that matrix into a CollageState
 * matrix, and on every move it rebuilds the frame matrix from that copy. A GestureDetector per
 * frame turns a single-finger long press into a drag, and a drop swaps drawables between frames.
 * Tapping the caption opens a dialog with a live preview, a font grid and a colour bar, and OK
 * copies text, font and colour back to the caption.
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

/**
 * The fragment is the GestureDetector listener for all three frames; of its callbacks only
 * onLongPress acts, using touchedIndex and lastEvent as left by whichever frame listener ran last.
 */
public class TextEditorFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Fed every event from all three frames before their own switch; while it reports a gesture in
     * progress, the frame's GestureDetector is skipped for that event.
     */
    private MultiTouchDetector scaleHelper;
    /**
     * Image containers for the three collage slots; their order matches touchedIndex 0, 1, 2 and
     * the request codes 1, 2, 3 in onActivityResult.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    /**
     * Full-size layout params, one per frame, each inset on every side by CollageState.maxCount in
     * onCreateView.
     */
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    /**
     * Live matrix of the first frame; each touch event rebuilds it from CollageState.matrixC and
     * then applies it with setImageMatrix. The second and third frames pair with matrixD and
     * matrixE the same way.
     */
    private Matrix frameMatrix;
    private Matrix secondFrameMatrix;
    private Matrix thirdFrameMatrix;
    /**
     * 0 idle, 1 single-finger pan after ACTION_DOWN, 2 two-finger pinch after ACTION_POINTER_DOWN;
     * one value shared by all three frame listeners.
     */
    int touchMode = 0;
    float startAngle = 0.0f;
    /**
     * startPoint is where the pan began, so each move is offset by the total distance from it;
     * midPoint is the pinch pivot, fixed at pointer-down.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Pointer spacing at ACTION_POINTER_DOWN; the pinch scale is the current spacing divided by
     * this.
     */
    float oldSpacing = 1f;
    float[] pointerCoords = null;
    float rotation = 0.0f;
    private ImageView cornerImage;
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    Animation slideUp, slideDown,slideup;
    /**
     * Scratch array the pan code fills from the frame matrix; matrixTransX/Y and imageWidth/Height
     * hold values read from it during one move.
     */
    private float[] matrixValues = new float[9];
    float matrixTransX = 0;
    float matrixTransY = 0;
    private float transX, transY;
    float imageWidth = 0, imageHeight = 0;
    /**
     * Set on a frame's first ACTION_DOWN, when its CENTER_CROP matrix is copied and the scale type
     * switched to MATRIX; a drag end resets it, so the next touch copies the crop matrix again.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    private boolean thirdMatrixSaved;
    /**
     * Which frame sent the latest touch (0 first, 1 second, 2 third); onLongPress reads it to pick
     * the frame to drag.
     */
    private int touchedIndex;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private Drawable defaultBackground;
    private LinearLayout linearLayout;
    /**
     * Public and static, so they can be reached without an instance; created in onCreateView,
     * attached to the corner images, and set to null in onDestroy.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    /**
     * Copy of the latest touch event from any frame, kept past dispatch; onLongPress checks its
     * pointer count.
     */
    MotionEvent lastEvent;

    Typeface typeface;
    TextView textView;
    String[] fontNames;
    Animation fadeAnim;
    private TextView previewText;
    private ColorPickerSeekBar colorPicker;
    /**
     * Static, so a colour chosen in one dialog carries over to the next dialog and to later
     * instances of this fragment; starts as white.
     */
    static int textColor=Color.WHITE;
    int fontIndex=0;
    private Dialog textDialog;
    /**
     * Lets the grid's global-layout listener highlight the first cell only on the first layout
     * after showTextDialog resets it.
     */
    private boolean firstLayout=true;
    /**
     * 1 to 8, naming fonts/font1.ttf to fonts/font8.ttf; reset to 1 when a dialog opens and set to
     * grid position plus one on a tap.
     */
    private int selectedFont=1;
    /**
     * Grid position of the highlighted font cell, used to clear that highlight on the next tap.
     */
    public int selectedPosition=0;

    // Distance between the first two pointers
    private float spacing(MotionEvent motionEvent) {
        // Example: pointers at (100,200) and (300,400) give dx = dy = -200 and a spacing of about
        // 282.8. Callers use it only on ACTION_POINTER_DOWN or on moves with exactly two pointers.
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the average of the first two pointers into the caller's PointF; the pointers above
     * give (200, 300), the pivot for later pinch scaling.
     */
    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0F, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0F);
    }

    /**
     * Builds a new dialog on every call, so highlight and font choice start over each time.
     * textView and fontNames must be set first, and the caption click does that before calling it.
     * The caption itself changes only when OK is pressed.
     */
    void showTextDialog(){
        slideUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_up);
        slideDown = AnimationUtils.loadAnimation(getActivity(),
                R.anim.layout_down);
        slideup = AnimationUtils.loadAnimation(getActivity(),
                R.anim.stickers_layout_up);
        // Reset before any listener is attached, so the new grid gets its first-cell highlight and
        // the preview starts in the first font.
        firstLayout=true;
        selectedFont=1;
        textDialog=null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(layout);
        // Top gravity and a transparent window background place the dialog at the top with only
        // its own layout visible.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);
        final EditText textEnter = (EditText) textDialog.findViewById(R.id.text_enter);
        previewText = (TextView) textDialog.findViewById(R.id.preview);
        // Preview and input both start from the caption's current text; the selection call puts
        // the cursor after the last character.
        previewText.setText(textView.getText().toString());
        textEnter.setText(textView.getText().toString());
        textEnter.setSelection(textEnter.getText().length());

        // True here because selectedFont was just set to 1, so the preview opens in the first
        // font.
        if(selectedFont==1){
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewText.setTypeface(typeface);
        }
        colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        // Each colour move tints the preview at once.
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean userTouched) {
                // Static write: the colour stays even if the dialog closes without OK, so a later
                // OK in this or another dialog uses it.
                textColor=color;
                previewText.setTextColor(textColor);

            }

        });

        // On each edit the preview text is replaced and the font for selectedFont is loaded again,
        // so the preview shows the current input in the chosen font and colour.
        textEnter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                previewText.setText("");
                previewText.setText(textEnter.getText().toString());
                if(selectedFont==1){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                }
                else if(selectedFont==2){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                }
                else if(selectedFont==3){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                }
                else if(selectedFont==4){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                }
                else if(selectedFont==5){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                }
                else if(selectedFont==6){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                }
                else if(selectedFont==7){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                }
                else if(selectedFont==8){
                    typeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");

                }
                else{
                    previewText.setTextColor(textColor);
                    return;
                }
                previewText.setTypeface(typeface);
                previewText.setTextColor(textColor);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This local button hides the ColorPickerSeekBar field of the same name for the rest of
        // the method; tapping it closes the dialog without changing the caption.
        ImageButton colorPicker = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textDialog.dismiss();
            }
        });

        // The adapter reads fontNames, so it must already hold the eight names; FontAdapter draws
        // each cell in its own font.
        final GridView gridView= (GridView) textDialog.findViewById(R.id.gridView);
        gridView.setAdapter(new FontAdapter
                (getActivity(), R.layout.custom_spinner, fontNames));
        gridView.setSelected(true);

        final ViewTreeObserver vto = gridView.getViewTreeObserver();
        // The listener stays registered and fires on every layout pass, so firstLayout limits the
        // highlight to the first pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Highlight the first font once the grid has been laid out
                if(firstLayout){
                    selectedPosition=0;
                    // Cell 0 gets the selected colour to match selectedFont 1 set at the top of
                    // the method.
                    View child = gridView.getChildAt(0);
                    child.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout=false;
                }


            }
        });
        // Moves the highlight from the old cell to the tapped one, then loads the matching font
        // into the preview and records it in selectedFont for the text watcher and the OK button.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getChildAt counts only the cells currently shown, so the first visible position
                // is taken off a position; an old cell scrolled out of view is skipped.
                View child = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                if (child != null)
                    child.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedPosition=position;

                // The tapped cell is on screen, so its child index is found the same way. Example:
                // position 5 with first visible position 2 is child 3.
                child=gridView.getChildAt(position - gridView.getFirstVisiblePosition());
                child.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                // Position n maps to fonts/font(n+1).ttf and selectedFont n+1; for example tapping
                // position 3 loads font4.ttf and sets selectedFont to 4. Positions beyond 7 change
                // only the highlight.
                if(position==0){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=1;
                }
                else if(position==1){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=2;
                }
                else if(position==2){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=3;

                }
                else if(position==3){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=4;
                }
                else if(position==4){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=5;
                }
                else if(position==5){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=6;
                }
                else if(position==6){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=7;
                }
                else if(position==7){
                    typeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
                    previewText.setTypeface(typeface);
                    selectedFont=8;
                }

                // Reapplies the current colour and redraws, so the preview shows the new font.
                previewText.setTextColor(textColor);
                previewText.invalidate();

            }
        });


        ImageButton okBtn = (ImageButton) textDialog.findViewById(R.id.ok);
        // The font is loaded again from selectedFont here. FontAdapter also writes the typeface
        // field while drawing grid cells, so that field's value at this point need not match the
        // chosen font. A selectedFont outside 1 to 8 leaves whatever the field last held.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedFont==1){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                } else if(selectedFont==2){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                }
                else if(selectedFont==3){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                }
                else if(selectedFont==4){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                }
                else if(selectedFont==5){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                }
                else if(selectedFont==6){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                }
                else if(selectedFont==7){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                }
                else if(selectedFont==8){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                }


                // The caption gets the edited text, the font and the static colour before the
                // dialog closes.
                textView.setText(textEnter.getText());

                textView.setTypeface(typeface);
                textView.setTextColor(textColor);

                textDialog.dismiss();
            }
        });

        // Shown only after every listener above is attached.
        textDialog.show();
    }
    /**
     * Array adapter that draws each font name in its own font, for both grid cells and dropdown
     * rows.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter
                (Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Inflates a new row on every call, labels it with fontNames[position] at size 14, and
         * sets the font for that position, 0 to 7 mapping to font1 to font8. As a side effect it
         * writes the fragment's typeface field.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater=getActivity().getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label=(TextView)row.findViewById(R.id.gridbutton);

            label.setText(fontNames[position]);
            label.setTextSize(14);
            if(position==0){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                label.setTypeface(typeface);
            }
            else if(position==1){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                label.setTypeface(typeface);
            }
            else if(position==2){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                label.setTypeface(typeface);
            }
            else if(position==3){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                label.setTypeface(typeface);
            }
            else if(position==4){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                label.setTypeface(typeface);
            }
            else if(position==5){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                label.setTypeface(typeface);
            }
            else if(position==6){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                label.setTypeface(typeface);
            }
            else if(position==7){
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                label.setTypeface(typeface);

            }
            return row;

        }
        /**
         * Dropdown rows and grid cells share the same row building.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position,convertView,parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }
    }




    /**
     * SHOW_FORCED shows the soft keyboard for the dialog's text field; toggleSoftInput hides it
     * instead if it is already showing.
     */
    public void showKeyboard(){
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);

    }
    /**
     * Fills the frames once the activity exists. For each frame, a set FlagState flag loads slot
     * N, O or P. Otherwise slot A, BLower or C is loaded when not null, and if neither applies the
     * frame keeps its current image.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Load Images into Container */
        if (FlagState.flagA == true)
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);

        else if (CollageState.bitmapSlotA != null)
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);

        if (FlagState.flagB == true)
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);

        else if (CollageState.bitmapSlotBLower != null)
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);

        if (FlagState.flagC == true)
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);

        else if (CollageState.bitmapSlotC == null)
            return;

        else
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
    }

    /**
     * Request codes 1, 2 and 3 refresh the first, second and third frame from their CollageState
     * slot after a successful result; a cancelled result or an empty slot changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }

    }

    /**
     * The three matrices exist before onCreateView installs the touch listeners that write to
     * them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.frameMatrix = new Matrix();
        this.secondFrameMatrix = new Matrix();
        this.thirdFrameMatrix = new Matrix();
    }

    /**
     * Builds the layout, sets background and margins, styles the caption, and installs touch,
     * long-press and drag handling for each frame; the frames start in CENTER_CROP and switch to
     * MATRIX on their first touch.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.triple20_fragment_layout, viewGroup, false);
        this.firstFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        this.cornerImage = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerImage1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerImage2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.linearLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap the container is filled with the colour value
        // CollageState.selectedIndex. Otherwise the bitmap becomes its background, through
        // setBackgroundDrawable below Jelly Bean, where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            this.linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // MATCH_PARENT on both axes with an equal margin on every side; for example, a value of 10
        // leaves a 10 pixel gap around each frame.
        this.firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.firstFrame.setLayoutParams(this.firstParams);
        this.secondFrame.setLayoutParams(this.secondParams);
        this.thirdFrame.setLayoutParams(this.thirdParams);
        LinearLayout zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        this.textView=(TextView)rootView.findViewById(R.id.textview3_1);

        // The caption starts in font1, matching the dialog's default selection.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        textView.setTypeface(typeface);
        // fontNames is filled before showTextDialog because the dialog's grid adapter reads it;
        // the keyboard is requested right after the dialog shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fontNames = new String[]{("ABC"),("ABC"),("ABC"),("ABC"),("ABC"),("ABC"),("ABC"),("ABC"),};
                fadeAnim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.done_layout_up);
                showTextDialog();
                showKeyboard();
            }
        });

        // The three frames share one multi-touch helper but each has its own GestureDetector, all
        // reporting to this fragment.
        this.scaleHelper = new MultiTouchDetector(new TouchScaleListener());
        this.firstGestureDetector = new GestureDetector(this);
        this.secondGestureDetector = new GestureDetector(this);
        this.thirdGestureDetector = new GestureDetector(this);
        this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Recorded first so that a later onLongPress knows this frame was touched.
                touchedIndex = 0;
                ImageView imageView = (ImageView) view;
                // The previous copy is recycled before a new copy is taken, so only one copy is
                // held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                // The multi-touch helper sees every event; the gesture detector sees an event only
                // while no helper gesture is in progress.
                boolean multiTouchHandled = scaleHelper.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleHelper.isInProgress();
                if (!handled) {
                    handled = firstGestureDetector.onTouchEvent(motionEvent);
                }
                // Touching the first frame deselects the sticker and text editors whenever they
                // exist.
                if (StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                if (TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch the current CENTER_CROP matrix is copied before
                        // switching to MATRIX, so the image stays where it was.
                        if (!firstMatrixSaved) {
                            Matrix imageMatrix = firstFrame.getImageMatrix();
                            frameMatrix.set(imageMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger-down; every move rebuilds frameMatrix
                        // from it, so the pan offset is measured from startPoint and not added
                        // step by step.
                        CollageState.matrixC.set(frameMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        // Mode 1 with pointerCoords cleared marks a new single-finger pan.
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Mode 2 with exactly two pointers zooms; mode 0 or another pointer count
                        // leaves the matrix unchanged.
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float newSpacing = spacing(motionEvent);
                                // Spacings of 10 pixels or less are ignored, so a near-zero
                                // spacing never produces an extreme factor.
                                if (newSpacing > 10.0f) {
                                    frameMatrix.set(CollageState.matrixC);
                                    // The scale is relative to the spacing at pointer-down and is
                                    // applied to the snapshot, so it does not compound across
                                    // moves. Example: 200 to 300 pixels gives 1.5; on a current
                                    // scale of 8 that would be 12, so it is cut to 9.5 / 8 =
                                    // 1.1875, ending at 9.5.
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // keep the resulting zoom between 0.7 and 9.5
                                    if (scale * currentScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (scale * currentScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }
                                    // Scaling about midPoint keeps the point between the fingers
                                    // at pointer-down fixed on screen.
                                    frameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            // Pan: the matrix is rebuilt from the snapshot, then translation and
                            // scaled image size are read so the finger offset can be clamped at
                            // every edge.
                            frameMatrix.set(CollageState.matrixC);
                            frameMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            // Offset of the finger from where it went down, before clamping.
                            transX = motionEvent.getX() - startPoint.x;
                            transY = motionEvent.getY() - startPoint.y;
                            // keep the image covering the frame while dragging
                            if (matrixTransX + transX > 0.0f) {
                                transX = -matrixTransX;
                            }
                            if (matrixTransX + transX + imageWidth < ((float) imageView.getWidth())) {
                                transX = (((float) imageView.getWidth()) - matrixTransX) - imageWidth;
                            }
                            if (matrixTransY + transY > 0.0f) {
                                transY = -matrixTransY;
                            }
                            if (matrixTransY + transY + imageHeight < ((float) imageView.getHeight())) {
                                transY = (((float) imageView.getHeight()) - matrixTransY) - imageHeight;
                            }
                            // Translating the rebuilt snapshot places the image at its finger-down
                            // position plus the clamped offset.
                            frameMatrix.postTranslate(transX, transY);
                            break;
                        }
                        break;
                    // A second finger copies the matrix, records spacing and midpoint, and
                    // switches to pinch mode; this replaces the copy made at ACTION_DOWN, so the
                    // pinch starts from the panned state.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(motionEvent);
                        CollageState.matrixC.set(frameMatrix);
                        computeMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    // Lifting one of two fingers ends the pinch without resuming the pan; a new
                    // pan needs a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // The matrix is applied on every event, even when no case changed it.
                imageView.setImageMatrix(frameMatrix);
                // True when either the helper or the gesture detector consumed the event.
                return !handled ? multiTouchHandled : handled;
            }
        });
        // Works the same as the first frame's listener, but on secondFrameMatrix and
        // CollageState.matrixD.
        this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedIndex = 1;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleHelper.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleHelper.isInProgress();
                if (!handled) {
                    handled = secondGestureDetector.onTouchEvent(motionEvent);
                }
                // Here the text and sticker editors are deselected only when their mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix imageMatrix = secondFrame.getImageMatrix();
                            secondFrameMatrix.set(imageMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondFrameMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2) {
                                if (motionEvent.getPointerCount() == 2) {
                                    float newSpacing = spacing(motionEvent);
                                    if (newSpacing > 10.0f) {
                                        secondFrameMatrix.set(CollageState.matrixD);
                                        float scale = newSpacing / oldSpacing;
                                        float[] values = new float[9];
                                        secondFrameMatrix.getValues(values);
                                        float currentScale = values[Matrix.MSCALE_X];
                                        if (scale * currentScale > 9.5f) {
                                            scale = 9.5f / currentScale;
                                        } else if (scale * currentScale < 0.7f) {
                                            scale = 0.7f / currentScale;
                                        }
                                        secondFrameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                        break;
                                    }
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            secondFrameMatrix.set(CollageState.matrixD);
                            secondFrameMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            transX = motionEvent.getX() - startPoint.x;
                            transY = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + transX > 0.0f) {
                                transX = -matrixTransX;
                            }
                            if (matrixTransX + transX + imageWidth < ((float) imageView.getWidth())) {
                                transX = (((float) imageView.getWidth()) - matrixTransX) - imageWidth;
                            }
                            if (matrixTransY + transY > 0.0f) {
                                transY = -matrixTransY;
                            }
                            if (matrixTransY + transY + imageHeight < ((float) imageView.getHeight())) {
                                transY = (((float) imageView.getHeight()) - matrixTransY) - imageHeight;
                            }
                            secondFrameMatrix.postTranslate(transX, transY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(motionEvent);
                        CollageState.matrixD.set(secondFrameMatrix);
                        computeMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(secondFrameMatrix);
                return !handled ? multiTouchHandled : handled;
            }
        });
        // Works the same again for the third frame, with thirdFrameMatrix and
        // CollageState.matrixE.
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedIndex = 2;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleHelper.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleHelper.isInProgress();
                if (!handled) {
                    handled = thirdGestureDetector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            Matrix imageMatrix = thirdFrame.getImageMatrix();
                            thirdFrameMatrix.set(imageMatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdFrameMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2) {
                                if (motionEvent.getPointerCount() == 2) {
                                    float newSpacing = spacing(motionEvent);
                                    if (newSpacing > 10.0f) {
                                        thirdFrameMatrix.set(CollageState.matrixE);
                                        float scale = newSpacing / oldSpacing;
                                        float[] values = new float[9];
                                        thirdFrameMatrix.getValues(values);
                                        float currentScale = values[Matrix.MSCALE_X];
                                        if (scale * currentScale > 9.5f) {
                                            scale = 9.5f / currentScale;
                                        } else if (scale * currentScale < 0.7f) {
                                            scale = 0.7f / currentScale;
                                        }
                                        thirdFrameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                        break;
                                    }
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            thirdFrameMatrix.set(CollageState.matrixE);
                            thirdFrameMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            transX = motionEvent.getX() - startPoint.x;
                            transY = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + transX > 0.0f) {
                                transX = -matrixTransX;
                            }
                            if (matrixTransX + transX + imageWidth < ((float) imageView.getWidth())) {
                                transX = (((float) imageView.getWidth()) - matrixTransX) - imageWidth;
                            }
                            if (matrixTransY + transY > 0.0f) {
                                transY = -matrixTransY;
                            }
                            if (matrixTransY + transY + imageHeight < ((float) imageView.getHeight())) {
                                transY = (((float) imageView.getHeight()) - matrixTransY) - imageHeight;
                            }
                            thirdFrameMatrix.postTranslate(transX, transY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(motionEvent);
                        CollageState.matrixE.set(thirdFrameMatrix);
                        computeMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(thirdFrameMatrix);
                return !handled ? multiTouchHandled : handled;
            }
        });
        // Drag listener for the first corner image. The action codes are the DragEvent constants:
        // 3 drop, 4 drag ended, 5 entered, 6 exited. It returns true so it keeps receiving events
        // for the drag.
        firstDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // On drop, the dragged frame (passed as local state by startDrag in
                    // onLongPress) trades drawables with the first frame; dropping a frame onto
                    // its own slot leaves it unchanged.
                    case 3:
                        // swap the images of the drop target and the dragged frame
                        ImageView target = firstFrame;
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    // Drag end restores the background and returns the frame to CENTER_CROP,
                    // clearing the saved flag so the next touch copies the new crop matrix.
                    case 4:
                        view.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    // Entering shows the drop-target shape; leaving restores the default
                    // background.
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same handling, with the second frame as the drop target.
        secondDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView target = secondFrame;
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        view.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same handling, with the third frame as the drop target.
        thirdDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView target = thirdFrame;
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        view.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Each corner image accepts drops for one frame: cornerImage for the first, cornerImage1
        // for the second, cornerImage2 for the third.
        this.cornerImage.setOnDragListener(firstDragListener);
        this.cornerImage1.setOnDragListener(secondDragListener);
        this.cornerImage2.setOnDragListener(thirdDragListener);
        return rootView;
    }

    /**
     * Clears the static listeners so they no longer reach this fragment once it is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        firstDragListener = secondDragListener = thirdDragListener = null;
        System.gc();
    }

    /**
     * These gesture callbacks do nothing; only onLongPress acts.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    // Long press on a single-pointer touch starts dragging the touched frame
    public void onLongPress(MotionEvent motionEvent) {
        // Needs exactly one pointer in the latest event, so a long press during a pinch starts no
        // drag. The frame is passed as drag local state, and the drop handler reads it as the
        // source.
        if (this.touchedIndex == 1 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.secondFrame);
            this.secondFrame.startDrag(clipData, shadowBuilder, this.secondFrame, 0);
            this.secondFrame.setVisibility(View.VISIBLE);
            // Passes the press on to the frame's own onLongPress after the drag has started.
            this.secondFrame.onLongPress(motionEvent);
        } else if (this.touchedIndex == 0 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.firstFrame);
            this.firstFrame.startDrag(clipData, shadowBuilder, this.firstFrame, 0);
            this.firstFrame.setVisibility(View.VISIBLE);
            this.firstFrame.onLongPress(motionEvent);
        } else if (this.touchedIndex == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.thirdFrame);
            this.thirdFrame.startDrag(clipData, shadowBuilder, this.thirdFrame, 0);
            this.thirdFrame.setVisibility(View.VISIBLE);
            this.thirdFrame.onLongPress(motionEvent);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Listener for the shared MultiTouchDetector, with rotation, translation and scaling switched
     * on by its constructor.
     */
    private class TouchScaleListener extends MultiTouchDetector.MultiTouchListener {
        public boolean rotateEnabled;
        public boolean translateEnabled;
        public boolean scaleEnabled;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private float startFocusX;
        private float startFocusY;
        private AngleTracker startMidpoint;

        private TouchScaleListener() {
            this.rotateEnabled = true;
            this.translateEnabled = true;
            this.scaleEnabled = true;
            this.startMidpoint = new AngleTracker();
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiScaleDetector) {
            // Focus point and span vector at the start of a gesture become the reference for later
            // onScale calls.
            this.startFocusX = multiScaleDetector.getFocusX();
            this.startFocusY = multiScaleDetector.getFocusY();
            this.startMidpoint.set(multiScaleDetector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector multiScaleDetector) {
            Transform transform = new Transform();
            transform.scale = this.scaleEnabled ? multiScaleDetector.getScaleFactor() : 1.0f;
            transform.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.startMidpoint, multiScaleDetector.getCurrentSpanVector()) : 0.0f;
            transform.dx = this.translateEnabled ? multiScaleDetector.getFocusX() - this.startFocusX : 0.0f;
            transform.dy = this.translateEnabled ? multiScaleDetector.getFocusY() - this.startFocusY : 0.0f;
            transform.pivotX = this.startFocusX;
            transform.pivotY = this.startFocusY;
            transform.minScale = this.minScale;
            transform.maxScale = this.maxScale;
            return false;
        }
    }

    private class Transform {
        public float dx;
        public float dy;
        public float maxScale;
        public float minScale;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
    }

}
