/*
 * Runs one seven-frame collage screen: onCreateView finds seven frames used as ImageViews, sets
 * the background from CollageState, and gives each frame a touch listener that pans or pinch-zooms
 * its picture through a per-frame Matrix. Each gesture works from a baseline matrix saved in
 * CollageState at first-finger-down or second-finger-down, so every move event rebuilds the image
 * matrix from that baseline instead of adding up small steps. A one-finger long press starts a
 * platform drag whose local state is the touched frame, and drop listeners on the seven corner
 * views swap that frame's drawable with their own frame's. Tapping the label opens a dialog where
 * typed text, a font grid and a color slider update a preview, and OK copies them onto the label.
 * onCreateView must run before onActivityCreated and onActivityResult, which load CollageState
 * bitmaps into the frames it found.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * The fragment is also the OnGestureListener for all seven GestureDetectors, so a callback cannot
 * tell from its arguments which frame fired it; onLongPress reads touchedFrame, which each touch
 * listener sets, to decide which frame to drag.
 */
public class CollageFragment4 extends Fragment implements OnGestureListener {

    /**
     * Drop handlers, one per frame, created in onCreateView and attached to the matching corner
     * views. Being public static fields, they can be read from other classes while this fragment
     * lives, and onDestroy sets them back to null.
     */
    public static View.OnDragListener dragListenerFrame5;
    public static View.OnDragListener dragListenerFrame6;
    public static View.OnDragListener dragListenerFrame7;
    /**
     * Text color chosen with the slider in the text dialog. It is static, so it carries over from
     * one dialog to the next and across instances of this fragment, and it is white until the
     * slider first moves.
     */
    static int pickedColor = Color.WHITE;
    /**
     * Drop targets. cornerViewN receives dragListenerFrameN, and a drop on it swaps pictures into
     * frameNView, not into the corner view itself.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    public static OnDragListener dragListenerFrame1;
    public static OnDragListener dragListenerFrame2;
    public static OnDragListener dragListenerFrame3;
    public static OnDragListener dragListenerFrame4;
    /**
     * Label edited through showTextDialog; its current text, color and typeface seed the dialog's
     * preview, and the OK button writes the result back to it.
     */
    TextView labelText;
    /**
     * Scratch typeface shared by the dialog's handlers and by FontAdapter. Any of them may
     * overwrite it at any time, so code that applies a font first rebuilds it from fontIndex or
     * from the grid position.
     */
    Typeface fontTypeface;
    /**
     * Captions for the font grid, assigned in the label's click handler before the dialog is
     * built; FontAdapter indexes it by grid position.
     */
    String[] fontNames;
    Animation doneAnimation;
    Animation layoutUpAnimation;
    Animation layoutDownAnimation;
    Animation stickersUpAnimation;
    /**
     * The seven picture frames. The code stores them in ImageView variables and casts the touched
     * view to ImageView, so each frame is handled as an ImageView whose image matrix can be
     * replaced.
     */
    ZoomableRelativeLayout frame1View;
    ZoomableRelativeLayout frame2View;
    ZoomableRelativeLayout frame3View;
    ZoomableRelativeLayout frame4View;
    ZoomableRelativeLayout frame5View;
    ZoomableRelativeLayout frame6View;
    ZoomableRelativeLayout frame7View;
    /**
     * Match-parent layout params with the same margin on all four sides, built in onCreateView;
     * params one to seven are given to frames one to seven.
     */
    RelativeLayout.LayoutParams frameParams1 = null;
    RelativeLayout.LayoutParams frameParams2 = null;
    RelativeLayout.LayoutParams frameParams3 = null;
    RelativeLayout.LayoutParams frameParams4 = null;
    RelativeLayout.LayoutParams frameParams5 = null;
    RelativeLayout.LayoutParams frameParams6 = null;
    RelativeLayout.LayoutParams frameParams7 = null;
    RelativeLayout.LayoutParams frameParams8 = null;
    /**
     * Private copy of the most recent event on any frame, kept by keepLastEvent. onLongPress reads
     * its pointer count so that a long press with two fingers down does not start a drag.
     */
    MotionEvent lastTouchEvent;
    /**
     * Position and drawn size of the picture inside the frame during a one-finger drag, read from
     * the baseline matrix on every move event.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture state shared by all frames: 0 means none, 1 a one-finger drag begun by ACTION_DOWN,
     * 2 a pinch begun by ACTION_POINTER_DOWN. ACTION_POINTER_UP returns it to 0.
     */
    int touchMode = 0;
    float pendingScale = 0f;
    /**
     * Finger position at ACTION_DOWN. Every drag offset is measured from this point, not from the
     * previous move event, which is why each move starts from the baseline matrix.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Point halfway between the two fingers at ACTION_POINTER_DOWN; scaling pivots on it, so the
     * spot between the fingers stays where it was while the picture grows or shrinks.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN, the denominator of the pinch ratio newDistance /
     * startDistance.
     */
    float startDistance = 1f;
    /**
     * Both pointers' coordinates captured at ACTION_POINTER_DOWN, laid out as x0, x1, y0, y1; set
     * to null at ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float lastScale = 0f;
    /**
     * One GestureDetector per frame, all reporting to this fragment. Each is fed an event only
     * when the shared multi-touch detector reports no gesture in progress.
     */
    private GestureDetector frame1Detector;
    private GestureDetector frame2Detector;
    private GestureDetector frame3Detector;
    private GestureDetector frame4Detector;
    private GestureDetector frame5Detector;
    private GestureDetector frame6Detector;
    private GestureDetector frame7Detector;
    /**
     * Multi-touch detector shared by all frames and fed every event first; its isInProgress result
     * decides whether the frame's GestureDetector sees the event and forces the listener to return
     * true.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    private LinearLayout rootLayout;
    /**
     * Drag offset in pixels for the current move event; it is clamped before being applied.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Working image matrix per frame. On each move it is reset to the frame's CollageState
     * baseline, then moved or scaled, and finally set as the view's image matrix.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    private Matrix frame6Matrix = new Matrix();
    private Matrix frame7Matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues in the drag branch of every frame.
     */
    private float[] matrixValues = new float[9];
    /**
     * Frame number 1 to 7 of the latest touch event, set first thing in each touch listener;
     * onLongPress uses it to choose which frame to drag.
     */
    private int touchedFrame;
    /**
     * False until the frame's first ACTION_DOWN copies the platform's CENTER_CROP matrix into the
     * working matrix and switches the view to MATRIX scaling. ACTION_DRAG_ENDED sets it back to
     * false together with CENTER_CROP, so the next touch captures a freshly fitted matrix.
     */
    private boolean frame1MatrixSaved;
    private boolean frame2MatrixSaved;
    private boolean frame3MatrixSaved;
    private boolean frame4MatrixSaved;
    private boolean frame5MatrixSaved;
    private boolean frame6MatrixSaved;
    private boolean frame7MatrixSaved;
    private ColorPickerSeekBar colorSeekBar;
    /**
     * Chosen font as 1 to 8, matching fonts/font1.ttf to fonts/font8.ttf. showTextDialog resets it
     * to 1 and a tap on grid position p sets it to p + 1.
     */
    private int fontIndex = 1;
    /**
     * Text editing dialog, built anew on each label click.
     */
    private Dialog textDialog;
    private TextView previewTextView;
    /**
     * Set to true in showTextDialog so the grid's first global layout pass highlights cell 0;
     * cleared right after, so later layout passes leave the user's highlight alone.
     */
    private boolean firstLayout = true;
    /**
     * Grid position 0 to 7 of the highlighted font cell; the tap handler uses it to find and
     * un-highlight the previous cell.
     */
    public int selectedFontIndex = 0;

    /**
     * Straight-line distance between pointers 0 and 1 by Pythagoras; pointers at (0, 0) and (30,
     * 40) give 50. The event must carry at least two pointers, which holds where it is called: on
     * ACTION_POINTER_DOWN and on moves with exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Adds both pointers' coordinates and divides by 2, which gives their average
     * position. Example: pointers at (100, 200) and (300, 400) give (200, 300).
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Recycles the previous copy and keeps a fresh MotionEvent.obtain copy, because the event
     * handed to a listener belongs to the framework and may be reused after dispatch. The kept
     * copy lets onLongPress check how many fingers were down.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    /**
     * Builds and shows a new dialog each time. Its listeners share fontIndex, pickedColor and
     * previewTextView with this fragment, so a change made by one handler is seen by the others
     * and by the OK button. firstLayout and fontIndex are reset first so every opening starts on
     * font 1 with grid cell 0 highlighted.
     */
    void showTextDialog() {
        layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
        stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
        firstLayout = true;
        fontIndex = 1;

        textDialog = null;
        textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textDialogLayouts = inflater.inflate(R.layout.custext_dialog, null);
        textDialog.setContentView(textDialogLayouts);
        // Top gravity and a transparent window background leave only the inflated layout visible,
        // placed along the top of the screen.
        textDialog.getWindow().setGravity(Gravity.TOP);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);

        // Focus and showSoftInput aim the keyboard at the text field; the label's click handler
        // also calls toggleKeyboard after this method returns.
        final EditText textInput = (EditText) textDialog.findViewById(R.id.text_enter);
        textInput.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);


        previewTextView = (TextView) textDialog.findViewById(R.id.preview);

        // The preview and the field start from the label's current text, color and typeface, with
        // the cursor placed after the last character.
        previewTextView.setText(labelText.getText().toString());
        previewTextView.setTextColor(labelText.getTextColors());
        previewTextView.setTypeface(labelText.getTypeface());
        textInput.setText(labelText.getText().toString());
        textInput.setSelection(textInput.getText().length());

        // fontIndex was set to 1 above, so this branch runs on every opening and replaces the
        // label's typeface in the preview with font 1.
        if (fontIndex == 1) {
            fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
            previewTextView.setTypeface(fontTypeface);
        }

        colorSeekBar = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
        // The slider reports a color int as its progress value; it is stored unchanged as the text
        // color and shown in the preview at once.
        colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pickedColor = progress;
                previewTextView.setTextColor(pickedColor);
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            // Each keystroke copies the field into the preview and reapplies the font chosen by
            // fontIndex and the picked color, so the preview always shows text, font and color
            // together.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewTextView.setText("");
                previewTextView.setText(textInput.getText().toString());

                if (fontIndex == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewTextView.setTypeface(fontTypeface);
                } else if (fontIndex == 8) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewTextView.setTypeface(fontTypeface);
                }

                previewTextView.setTextColor(pickedColor);
            }
        });


        ImageButton pickerShow;

        pickerShow = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);

        // This button closes the dialog without copying anything to the label.
        pickerShow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                textDialog.dismiss();
            }
        });

        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        // FontAdapter draws each caption in its own font. fontNames must already be set here,
        // which the label's click handler does before calling this method.
        final ArrayAdapter<String> adapter = new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames);
        gridView.setAdapter(adapter);
        gridView.setSelected(true);

        // Global layout fires on every layout pass; firstLayout limits the highlight of cell 0 to
        // the first pass after the dialog opens. getChildAt(0) is the first visible cell, which is
        // position 0 at that point because the grid has not scrolled.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                                     @Override
                                                                     public void onGlobalLayout() {

                                                                         if (firstLayout) {
                                                                             selectedFontIndex = 0;
                                                                             gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                                                                             firstLayout = false;

                                                                         }
                                                                     }
                                                                 }
        );


        // Removes the highlight from the previous cell, then highlights the tapped one. getChildAt
        // counts visible children, so the child index is the adapter position less the first
        // visible position; an old cell scrolled out of view is skipped.
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                View oldCell = gridView.getChildAt(selectedFontIndex - gridView.getFirstVisiblePosition());
                if (oldCell != null)
                    oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                selectedFontIndex = position;
                gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));

                // Grid position p loads fonts/font(p+1).ttf and stores p + 1 in fontIndex. For
                // example, tapping the third cell (position 2) loads font3.ttf and sets fontIndex
                // to 3, which the text watcher and the OK button then use.
                if (position == 0) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 1;
                } else if (position == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 2;
                } else if (position == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 4;
                } else if (position == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 5;

                } else if (position == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 6;

                } else if (position == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 7;

                } else if (position == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                    previewTextView.setTypeface(fontTypeface);
                    fontIndex = 8;

                }

                previewTextView.setTextColor(pickedColor);
                previewTextView.invalidate();
            }
        });


        ImageButton okButton = (ImageButton) textDialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rebuilds the typeface from fontIndex instead of using fontTypeface as it stands,
                // because FontAdapter overwrites that field whenever it draws a grid cell; without
                // this step the label could get whichever font the grid drew last.
                if (fontIndex == 1) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

                } else if (fontIndex == 2) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");

                } else if (fontIndex == 3) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");

                } else if (fontIndex == 4) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

                } else if (fontIndex == 5) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

                } else if (fontIndex == 6) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

                } else if (fontIndex == 7) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

                } else if (fontIndex == 8) {
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

                }

                // Copies text, font and color onto the label. pickedColor is the last slider
                // value, or white if the slider has never moved.
                labelText.setText(textInput.getText());
                labelText.setTypeface(fontTypeface);
                labelText.setTextColor(pickedColor);

                textDialog.dismiss();
            }
        });


        textDialog.show();


    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED, so it appears even without an implicit request;
     * called right after the dialog is shown.
     */
    public void toggleKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {
            frame1View.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1View.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            frame2View.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2View.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            frame3View.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3View.setImageBitmap(CollageState.bitmapSlotC);
        }


        if (FlagState.flagD) {
            frame4View.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4View.setImageBitmap(CollageState.bitmapSlotD);
        }


        // Frames five, six and seven all test FlagState.flagE, choosing bitmapSlotR, bitmapSlotS
        // and bitmapSlotT when it is set and bitmapSlotE, bitmapSlotF and bitmapSlotG when it is
        // not.
        if (FlagState.flagE) {
            frame5View.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5View.setImageBitmap(CollageState.bitmapSlotE);
        }

        if (FlagState.flagE) {
            frame6View.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6View.setImageBitmap(CollageState.bitmapSlotF);
        }


        if (FlagState.flagE) {
            frame7View.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7View.setImageBitmap(CollageState.bitmapSlotG);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if ((requestCode == 1)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1View.setImageBitmap(CollageState.bitmapSlotA);

                }
            }
        }

        if ((requestCode == 2)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2View.setImageBitmap(CollageState.bitmapSlotBLower);

                }
            }
        }

        if ((requestCode == 3)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3View.setImageBitmap(CollageState.bitmapSlotC);

                }
            }
        }

        if ((requestCode == 4)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4View.setImageBitmap(CollageState.bitmapSlotD);

                }
            }
        }

        if ((requestCode == 5)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5View.setImageBitmap(CollageState.bitmapSlotE);

                }
            }
        }


        if ((requestCode == 6)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6View.setImageBitmap(CollageState.bitmapSlotF);

                }
            }
        }

        if ((requestCode == 7)) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    frame7View.setImageBitmap(CollageState.bitmapSlotG);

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
        View view = inflater.inflate(R.layout.seven18_fragment_layout, container, false);

        frame1View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7View = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);


        // CENTER_CROP lets the platform compute a fill-and-crop matrix. The first touch on a frame
        // copies that matrix and switches to MATRIX, so later pans and zooms start from exactly
        // what the user sees.
        frame1View.setScaleType(ScaleType.CENTER_CROP);
        frame2View.setScaleType(ScaleType.CENTER_CROP);
        frame3View.setScaleType(ScaleType.CENTER_CROP);
        frame4View.setScaleType(ScaleType.CENTER_CROP);
        frame5View.setScaleType(ScaleType.CENTER_CROP);
        frame6View.setScaleType(ScaleType.CENTER_CROP);
        frame7View.setScaleType(ScaleType.CENTER_CROP);


        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);


        rootLayout = (LinearLayout) view.findViewById(R.id.linny);

        // A background bitmap in bitmapSlotX takes precedence; otherwise
        // CollageState.selectedIndex is applied as a color int.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices get the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


        frameParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CollageState.maxCount is used as the margin in pixels on all four sides of each frame,
        // which sets the gap around every picture.
        frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        labelText = (TextView) view.findViewById(R.id.textview3_1);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        labelText.setTypeface(font);

        // fontNames is filled before showTextDialog because the dialog's FontAdapter reads it; its
        // eight entries match the eight font files.
        labelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                doneAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
                showTextDialog();

                toggleKeyboard();
            }
        });

        frame1View.setLayoutParams(frameParams1);
        frame2View.setLayoutParams(frameParams2);
        frame3View.setLayoutParams(frameParams3);
        frame4View.setLayoutParams(frameParams4);
        frame5View.setLayoutParams(frameParams5);
        frame6View.setLayoutParams(frameParams6);
        frame7View.setLayoutParams(frameParams7);


        LinearLayout zooming = (LinearLayout) view.findViewById(R.id.zoming);

        // Scales the container holding the frames by HomeActivity.zoomScale on both axes.
        zooming.setScaleX(HomeActivity.zoomScale);
        zooming.setScaleY(HomeActivity.zoomScale);

        // Every GestureDetector takes this fragment as its listener, and of its callbacks only
        // onLongPress acts.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        frame1Detector = new GestureDetector(CollageFragment4.this);
        frame2Detector = new GestureDetector(CollageFragment4.this);
        frame3Detector = new GestureDetector(CollageFragment4.this);
        frame4Detector = new GestureDetector(CollageFragment4.this);
        frame5Detector = new GestureDetector(CollageFragment4.this);
        frame6Detector = new GestureDetector(CollageFragment4.this);
        frame7Detector = new GestureDetector(CollageFragment4.this);


        // Frame 1 touch handler. Every event is recorded, fed to the multi-touch detector and,
        // when no multi-touch gesture is in progress, to frame1Detector for long-press detection.
        // The action then drives a pan or a pinch against the baseline in CollageState.matrixC,
        // and the result is pushed to the view.
        frame1View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Set before the detector sees the event, so a long press reported later finds
                // this frame number; a touch on another frame in the meantime would replace it.
                touchedFrame = 1;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;

                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame1Detector.onTouchEvent(event);
                }

                // Any touch on a frame deselects the active text item when TextActivity is in mode
                // 3 and has a container, and likewise the sticker editor when StickersAct is in
                // mode 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking off the pointer-index bits lets ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger index caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Only the first touch after setup or after a drag end captures the
                        // platform's matrix; later touches keep the matrix the user has already
                        // built up.
                        if (!frame1MatrixSaved) {
                            Matrix matrixV = frame1View.getImageMatrix();
                            frame1Matrix.set(matrixV);

                            frame1View.setScaleType(ScaleType.MATRIX);
                            frame1MatrixSaved = true;
                        }

                        // Frame 1 sets HomeActivity.gridIndex to 1.
                        HomeActivity.gridIndex = 1;

                        // Saves the baseline for this drag; each ACTION_MOVE starts again from it.
                        CollageState.matrixC.set(frame1Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        // A new first finger starts with no pinch coordinates.
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_MOVE:


                        // Pan: rebuild from the baseline, then move by the total finger offset,
                        // clamped so the picture's edges cannot come inside the view. Example:
                        // view 400 wide, picture 600 wide at imageX = -100. A drag of +150 would
                        // put the left edge at 50, so dragDx becomes 100 and the edge sits at 0; a
                        // drag of -200 would put the right edge at 300, so dragDx becomes 400 +
                        // 100 - 600 = -100 and the right edge sits at 400.
                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];


                            // Drawn size is the drawable's intrinsic size times the matrix scale;
                            // a 1000-pixel-wide drawable at scale 0.6 is drawn 600 wide.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            // If the picture is narrower than the view, both horizontal checks
                            // fire and this second one decides, pinning the right edge to the
                            // view's right edge.
                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame1Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Pinch: the ratio of current to starting spacing scales the baseline
                            // about midPoint. Spacings of 10 pixels or less skip the event, and
                            // the matrix keeps the last scale applied.
                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                frame1Matrix.set(CollageState.matrixC);

                                // Example: fingers 200 apart at the start and 300 apart now give
                                // tScale 1.5.
                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame1Matrix.getValues(matrixValues);

                                // Example: baseline scale 8 and tScale 1.5 give 12, above 9.5, so
                                // tScale becomes 9.5 / 8 = 1.1875 and the picture ends at exactly
                                // 9.5. A baseline of 0.4 with tScale 0.5 gives 0.2, so tScale
                                // becomes 0.75 and the scale ends at 0.3. Only the X scale is
                                // checked; the Y scale follows because both axes get the same
                                // factor.
                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame1Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Second finger down: record the spacing and the centre, and save the
                        // current matrix as the pinch baseline, so a pinch continues from wherever
                        // the pan left the picture.
                        startDistance = spacing(event);

                        CollageState.matrixC.set(frame1Matrix);

                        setMidPoint(midPoint, event);

                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting one of two fingers ends the pinch without resuming the pan; the
                        // remaining finger's moves are ignored until a new ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Applied on every event, including ones that change nothing, so the view always
                // shows the working matrix.
                imageView.setImageMatrix(frame1Matrix);
                // Consumed if a pinch is in progress or the gesture detector handled the event.
                // Otherwise the result that scaleDetector gave for this event
                // is returned.
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });


        // Frame 2 handler: the same steps as frame 1, with frame2Matrix, frame2Detector and
        // CollageState.matrixD as the baseline; it sets HomeActivity.gridIndex to 2.
        frame2View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedFrame = 2;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;

                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame2Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Once frame2MatrixSaved is true the view keeps MATRIX scaling and this
                        // branch is skipped until a drag ends and resets the flag.
                        if (!frame2MatrixSaved) {
                            Matrix matrixV = frame2View.getImageMatrix();
                            frame2Matrix.set(matrixV);
                            frame2View.setScaleType(ScaleType.MATRIX);
                            frame2MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixD.set(frame2Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            // Vertical checks mirror the horizontal ones with heights: a picture
                            // 500 tall at imageY = 0 in a view 300 tall dragged up by 250 gets
                            // dragDy = 300 - 0 - 500 = -200, so its bottom edge stops at the
                            // view's bottom.
                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame2Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                frame2Matrix.set(CollageState.matrixD);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame2Matrix.getValues(matrixValues);

                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame2Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startDistance = spacing(event);

                        CollageState.matrixD.set(frame2Matrix);
                        setMidPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;

                        break;
                }

                imageView.setImageMatrix(frame2Matrix);
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });


        // Frame 3 handler with CollageState.matrixE as the baseline; like frames 2 and 4 to 7 it
        // sets HomeActivity.gridIndex to 2.
        frame3View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 3;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;

                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame3Detector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        if (!frame3MatrixSaved) {
                            Matrix matrixV = frame3View.getImageMatrix();
                            frame3Matrix.set(matrixV);

                            frame3View.setScaleType(ScaleType.MATRIX);
                            frame3MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixE.set(frame3Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame3Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            // With a spacing of 10 pixels or less the working matrix is neither
                            // reset nor scaled, so the picture shows the scale from the last
                            // accepted move.
                            if (newDistance > 10f) {

                                frame3Matrix.set(CollageState.matrixE);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame3Matrix.getValues(matrixValues);

                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame3Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startDistance = spacing(event);

                        CollageState.matrixE.set(frame3Matrix);
                        setMidPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;

                        break;
                }

                imageView.setImageMatrix(frame3Matrix);
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });


        // Frame 4 handler with CollageState.matrixF as the baseline and HomeActivity.gridIndex set
        // to 2.
        frame4View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedFrame = 4;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;


                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame4Detector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        if (!frame4MatrixSaved) {
                            Matrix matrixV = frame4View.getImageMatrix();
                            frame4Matrix.set(matrixV);

                            frame4View.setScaleType(ScaleType.MATRIX);
                            frame4MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixF.set(frame4Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:


                        // The drag branch needs touchMode 1, so a move arriving after
                        // ACTION_POINTER_UP, when touchMode is 0, leaves the matrix unchanged.
                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame4Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                // Resetting to the baseline before postScale makes every scale
                                // relative to the pinch start: spacings going 200, 250, 300 give
                                // 1.25 and then 1.5 times the baseline, not 1.25 followed by a
                                // further 1.2.
                                frame4Matrix.set(CollageState.matrixF);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame4Matrix.getValues(matrixValues);
                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame4Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startDistance = spacing(event);

                        CollageState.matrixF.set(frame4Matrix);

                        setMidPoint(midPoint, event);


                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(frame4Matrix);
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });


        // Frame 5 handler with CollageState.matrixG as the baseline and HomeActivity.gridIndex set
        // to 2.
        frame5View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 5;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;


                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame5Detector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:


                        if (!frame5MatrixSaved) {
                            Matrix matrixV = frame5View.getImageMatrix();
                            frame5Matrix.set(matrixV);

                            frame5View.setScaleType(ScaleType.MATRIX);
                            frame5MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;

                        CollageState.matrixG.set(frame5Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;


                        break;
                    case MotionEvent.ACTION_MOVE:

                        // getDrawable() is checked because an empty frame has no intrinsic size to
                        // clamp against; with no drawable a one-finger drag changes nothing.
                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];


                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame5Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                frame5Matrix.set(CollageState.matrixG);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame5Matrix.getValues(matrixValues);

                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame5Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startDistance = spacing(event);

                        CollageState.matrixG.set(frame5Matrix);

                        setMidPoint(midPoint, event);

                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(frame5Matrix);
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });

        // Frame 6 handler with CollageState.matrixH as the baseline and HomeActivity.gridIndex set
        // to 2.
        frame6View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedFrame = 6;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;


                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame6Detector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:


                        if (!frame6MatrixSaved) {
                            Matrix matrixV = frame6View.getImageMatrix();
                            frame6Matrix.set(matrixV);

                            frame6View.setScaleType(ScaleType.MATRIX);
                            frame6MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixH.set(frame6Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;


                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            // With the picture flush at imageX = 0, any rightward drag is cut to
                            // 0, so the left edge never leaves the view's left side.
                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame6Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                frame6Matrix.set(CollageState.matrixH);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame6Matrix.getValues(matrixValues);

                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame6Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // ACTION_POINTER_DOWN also fires for a third finger; that reads spacing
                        // and centre again from pointers 0 and 1 and saves the current matrix as a
                        // new baseline.
                        startDistance = spacing(event);

                        CollageState.matrixH.set(frame6Matrix);

                        setMidPoint(midPoint, event);


                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(frame6Matrix);
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });

        // Frame 7 handler with CollageState.matrixI as the baseline and HomeActivity.gridIndex set
        // to 2.
        frame7View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedFrame = 7;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean isTwoFingersDown = scaleDetector.isInProgress();
                boolean isSingleFingerDown = false;


                if (!isTwoFingersDown) {
                    isSingleFingerDown = frame7Detector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:


                        if (!frame7MatrixSaved) {
                            Matrix matrixV = frame7View.getImageMatrix();
                            frame7Matrix.set(matrixV);

                            frame7View.setScaleType(ScaleType.MATRIX);
                            frame7MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixI.set(frame7Matrix);

                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;


                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (imageX + dragDx > 0) {
                                dragDx = -imageX;
                            }

                            if (imageX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - imageX - imageWidth;
                            }

                            // Vertical example: a picture at imageY = -50 dragged down by 120
                            // would leave a gap at the top, so dragDy becomes 50 and the top edge
                            // sits at 0.
                            if (imageY + dragDy > 0) {
                                dragDy = -imageY;
                            }

                            if (imageY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - imageY - imageHeight;
                            }

                            frame7Matrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);

                            if (newDistance > 10f) {

                                frame7Matrix.set(CollageState.matrixI);

                                float tScale = (newDistance / startDistance);

                                float[] matrixValues = new float[9];
                                frame7Matrix.getValues(matrixValues);

                                float resultScale = tScale * matrixValues[Matrix.MSCALE_X];

                                // keep the resulting image scale between 0.3 and 9.5
                                if (resultScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (resultScale < 0.3f) {
                                    tScale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }

                                frame7Matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startDistance = spacing(event);

                        CollageState.matrixI.set(frame7Matrix);

                        setMidPoint(midPoint, event);


                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);


                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(frame7Matrix);
                // Same return rule as frame 1: true during a multi-touch gesture or when
                // frame7Detector handled the event, otherwise the multi-touch detector's own
                // result.
                return isTwoFingersDown ? true : (isSingleFingerDown ? true : multiTouchHandled);
            }
        });

        // Drop handler for cornerView1. Hovering shows shape_droptarget as the corner view's
        // background, and leaving or ending the drag puts defaultBackground back. A drop swaps
        // drawables between frame1View and the dragged frame, which onLongPress passed as the
        // drag's local state.
        dragListenerFrame1 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                // The highlight drawable is loaded on each drag event, though only
                // ACTION_DRAG_ENTERED uses it.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    // Returning true for ACTION_DRAG_STARTED, as the method does for every event,
                    // registers this view for the rest of the drag, including ACTION_DRAG_ENDED.
                    case DragEvent.ACTION_DRAG_STARTED:


                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // swap the images of the dragged frame and this frame
                        ImageView targetImage = frame1View;
                        // Dropping frame 1 onto its own corner swaps a drawable with itself and
                        // changes nothing. The swap moves drawables but not matrices, so each
                        // frame draws its new picture with its old image matrix until the drag-end
                        // reset.
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);
                        break;
                    // ACTION_DRAG_ENDED reaches each corner listener registered for the drag, so
                    // every frame goes back to CENTER_CROP and clears its saved flag, letting the
                    // next touch capture a fitted matrix for a possibly new picture. The case
                    // falls through into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1View.setScaleType(ScaleType.CENTER_CROP);
                        frame1MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handler for cornerView2: the same steps as cornerView1's, swapping into frame2View
        // and resetting frame 2 when the drag ends.
        dragListenerFrame2 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:


                        ImageView targetImage = frame2View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2View.setScaleType(ScaleType.CENTER_CROP);
                        frame2MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handler for cornerView3, swapping into frame3View and resetting frame 3 when the
        // drag ends.
        dragListenerFrame3 = new OnDragListener() {


            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:


                        ImageView targetImage = frame3View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);


                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3View.setScaleType(ScaleType.CENTER_CROP);
                        frame3MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handler for cornerView4, swapping into frame4View and resetting frame 4 when the
        // drag ends.
        dragListenerFrame4 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:


                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView targetImage = frame4View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);


                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4View.setScaleType(ScaleType.CENTER_CROP);
                        frame4MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handler for cornerView5, swapping into frame5View and resetting frame 5 when the
        // drag ends.
        dragListenerFrame5 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:


                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView targetImage = frame5View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5View.setScaleType(ScaleType.CENTER_CROP);
                        frame5MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handler for cornerView6, swapping into frame6View and resetting frame 6 when the
        // drag ends.
        dragListenerFrame6 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:


                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView targetImage = frame6View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();

                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6View.setScaleType(ScaleType.CENTER_CROP);
                        frame6MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };


        // Drop handler for cornerView7, swapping into frame7View and resetting frame 7 when the
        // drag ends.
        dragListenerFrame7 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:


                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView targetImage = frame7View;
                        ImageView tempView = (ImageView) event.getLocalState();

                        Drawable temp1 = targetImage.getDrawable();
                        Drawable temp2 = tempView.getDrawable();


                        tempView.setImageDrawable(temp1);
                        targetImage.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7View.setScaleType(ScaleType.CENTER_CROP);
                        frame7MatrixSaved = false;

                    default:
                        break;
                }
                return true;
            }

        };

        // Corner view N gets listener N. The listeners act on frames, so a picture dropped on a
        // corner view lands in the matching frame.
        cornerView1.setOnDragListener(dragListenerFrame1);
        cornerView2.setOnDragListener(dragListenerFrame2);
        cornerView3.setOnDragListener(dragListenerFrame3);
        cornerView4.setOnDragListener(dragListenerFrame4);
        cornerView5.setOnDragListener(dragListenerFrame5);
        cornerView6.setOnDragListener(dragListenerFrame6);
        cornerView7.setOnDragListener(dragListenerFrame7);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
        cornerView5 = cornerView6 = cornerView7 = null;
        dragListenerFrame1 = dragListenerFrame2 = dragListenerFrame3 = dragListenerFrame4 = null;
        dragListenerFrame5 = dragListenerFrame6 = dragListenerFrame7 = null;
        System.gc();
    }

    /**
     * Of the gesture callbacks only onLongPress acts; this one and the other remaining callbacks
     * return false or do nothing.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

        if (touchedFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1View);
            frame1View.startDrag(data, shadowBuilder, frame1View, 0);
            // After startDrag the frame is set visible, and the event is then passed to the
            // frame's own onLongPress.
            frame1View.setVisibility(View.VISIBLE);
            frame1View.onLongPress(event);

        } else if (touchedFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2View);
            frame2View.startDrag(data, shadowBuilder, frame2View, 0);
            frame2View.setVisibility(View.VISIBLE);
            frame2View.onLongPress(event);

        } else if (touchedFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3View);
            frame3View.startDrag(data, shadowBuilder, frame3View, 0);
            frame3View.setVisibility(View.VISIBLE);
            frame3View.onLongPress(event);

        } else if (touchedFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4View);
            frame4View.startDrag(data, shadowBuilder, frame4View, 0);
            frame4View.setVisibility(View.VISIBLE);
            frame4View.onLongPress(event);

        } else if (touchedFrame == 5 && lastTouchEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5View);
            frame5View.startDrag(data, shadowBuilder, frame5View, 0);
            frame5View.setVisibility(View.VISIBLE);
            frame5View.onLongPress(event);
        } else if (touchedFrame == 6 && lastTouchEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6View);
            frame6View.startDrag(data, shadowBuilder, frame6View, 0);
            frame6View.setVisibility(View.VISIBLE);
            frame6View.onLongPress(event);


        } else if (touchedFrame == 7 && lastTouchEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7View);
            frame7View.startDrag(data, shadowBuilder, frame7View, 0);
            frame7View.setVisibility(View.VISIBLE);
            frame7View.onLongPress(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {

        return false;
    }

    /**
     * Plain holder for one multi-touch step: translation, uniform scale factor, rotation from
     * AngleTracker.getAngle, the pivot, and the scale limits.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotationAngle;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin stores the focus and span vector at
     * the start, and onScale measures against those stored values, which it never updates, so its
     * rotation and translation are totals since the gesture began.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker lastVector = new AngleTracker();
        private float focusX;
        private float focusY;

        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;

        /**
         * Scale limits copied into each TransformState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Disabled parts get identity values: scale 1, angle 0, translation 0. The pivot is the
         * focus stored at gesture start. The method returns false.
         */
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformState transformState = new TransformState();
            transformState.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1f;
            transformState.rotationAngle = rotationEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0f;
            transformState.translateX = translationEnabled ? detector.getFocusX() - focusX : 0f;
            transformState.translateY = translationEnabled ? detector.getFocusY() - focusY : 0f;
            transformState.pivotX = focusX;
            transformState.pivotY = focusY;
            transformState.minScaleLimit = minScale;
            transformState.maxScaleLimit = maxScale;

            return false;
        }
    }


    /**
     * Grid adapter that shows each caption in its own font: position p uses fonts/font(p+1).ttf,
     * the same mapping as the grid's tap handler.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Used for both grid cells and drop-down rows; it inflates a new row on every call and
         * writes the shared fontTypeface field as it goes. With eight captions, positions run 0 to
         * 7, each with its own font branch.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = getActivity().getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView label = (TextView) row.findViewById(R.id.gridbutton);
            label.setText(fontNames[position]);

            label.setTextSize(14f);
            if (position == 0) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 1) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 2) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 3) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 4) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 5) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 6) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
                label.setTypeface(fontTypeface);
            } else if (position == 7) {
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
                label.setTypeface(fontTypeface);
            }

            return row;
        }
    }
}
