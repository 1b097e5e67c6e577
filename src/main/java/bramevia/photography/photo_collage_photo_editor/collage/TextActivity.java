/*
 * Lets the user type a caption, pick its color on a color seek bar and its font from a grid of
 * eight samples, with a preview label showing the result, then places it as a movable text sticker
 * on another screen's layout. The layout is chosen by MainActivity.selectedGridType: 1 targets
 * PhotoFrameActivity.midLayout, 0 targets HomeActivity.imageLayout and 3 targets
 * FinalClass.canvasFrame. Those static layouts must already exist when this screen opens, because
 * onCreate wraps each in a LayerContainer and the OK handler adds the sticker to one of them. The
 * caller sets the static stage before launch; both the OK button and the back key read it to
 * restore the caller's panels. Font choice flows through fontIndex, kept 1-based so that index n
 * loads fonts/font<n>.ttf, while textColor is static and so carries over to the next opening.
 */
package bramevia.photography.photo_collage_photo_editor.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.TransformTouchListener;
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;
import bramevia.photography.photo_collage_photo_editor.stickers.HomeTouchListener;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity;

/**
 * A class that is represents text activity of the applicaion
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Text last confirmed with the OK button; an empty value is rejected with a toast and no
     * sticker is made.
     */
    static String enteredText = "";
    /**
     * Static, so onDestroy checks that the button belongs to the instance being destroyed before
     * clearing it.
     */
    static ImageView okButton;
    /**
     * Rebuilt on every onCreate around the three target layouts; the OK handler hands the one
     * matching selectedGridType to the new OverlayView, and the deselect listeners at the end of
     * onCreate use them too.
     */
    public static LayerContainer photoFrameContainer, homeContainer, finalContainer;
    /**
     * Set in the OK handler from selectedGridType: type 1 gives 1, type 0 gives 3 and type 3 gives
     * 2.
     */
    public static int targetMode; //1: photo frames, 2: scrapbook, 3: grids
    /**
     * Static, so the last picked color is reused when the screen opens again; it holds the color
     * seek bar's progress value used directly as a color int.
     */
    static int textColor = Color.WHITE;
    public static TextView lastTextView;
    /**
     * Read on OK release and on back to restore the caller's panels; any other value restores
     * nothing.
     */
    public static int stage; //1 means opened from photo frames, 2 from scrapbook
    private TextView preview;
    private EditText textInput;
    /**
     * 1-based font number, always grid position plus one; values 1 to 8 map to fonts/font1.ttf to
     * fonts/font8.ttf.
     */
    private int fontIndex = 1;
    /**
     * Makes the global layout listener highlight cell 0 only once; later layout passes would
     * otherwise repaint that highlight over the user's choice.
     */
    private boolean firstLayout = true;
    /**
     * Adapter position of the highlighted grid cell, used to clear its background on the next
     * click.
     */
    public int selectedPosition = 0;
    /**
     * Starts at 0 for each instance and grows by one per sticker added.
     */
    private int nextViewId;

    RelativeLayout.LayoutParams layoutParams;
    /**
     * Shared by the preview, the OK handler and the font adapter; the adapter overwrites it while
     * drawing cells, so the OK handler reloads it from fontIndex instead of trusting its current
     * value.
     */
    Typeface typeface;
    /**
     * Labels for the font grid, one per font file; every cell shows the same sample drawn in its
     * own font.
     */
    String[] fontNames;

    /**
     * Installs the layout's toolbar as the action bar; the getSupportActionBar calls in onCreate
     * rely on it.
     */
    private void setupToolbar() {
        setContentView(R.layout.cus_text1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(14);
    }

    /**
     * toggleSoftInput toggles, so calling this while the keyboard is already up hides it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hiding needs the focused view's window token; with nothing focused the call is skipped.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Gives the overlay its text, color, font, size and a fresh id, makes it draggable through
     * HomeTouchListener, then adds it to the layout for the current selectedGridType and
     * invalidates that layout to redraw it. For a grid type other than 0, 1 or 3 the overlay is
     * configured but never attached.
     */
    private void addTextSticker(OverlayView text, int textcolor, Typeface font, String enteredText, RelativeLayout.LayoutParams layoutParams) {
        if (MainActivity.selectedGridType == 3) {
            text.setText(enteredText);
            text.setTectColor(textcolor);
            text.setTypeface(font);
            text.setLayoutParams(layoutParams);
            // Post-increment: the first sticker gets id 0, the next 1.
            text.setId(nextViewId++);
            text.setOnTouchListener(new HomeTouchListener(text));
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.canvasFrame.addView(text);
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.canvasFrame.invalidate();

        } else if (MainActivity.selectedGridType == 1) {
            text.setText(enteredText);
            text.setTectColor(textcolor);
            text.setTypeface(font);
            text.setLayoutParams(layoutParams);
            text.setId(nextViewId++);
            text.setOnTouchListener(new HomeTouchListener(text));
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.midLayout.addView(text);
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.midLayout.invalidate();
        } else if (MainActivity.selectedGridType == 0) {
            text.setText(enteredText);
            text.setTectColor(textcolor);
            text.setTypeface(font);
            text.setLayoutParams(layoutParams);
            text.setId(nextViewId++);
            text.setOnTouchListener(new HomeTouchListener(text));
            HomeActivity.imageLayout.addView(text);
            HomeActivity.imageLayout.invalidate();
        }
    }

    /**
     * Builds the screen, wires color, text and font events to the preview, creates the layer
     * containers, and installs the OK button that builds and places the sticker.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cus_text1);
        setupToolbar();
        setTitle("Enter Text");

    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Eight entries, matching the eight font files that the adapter and click handler load by
        // position.
        fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
        firstLayout = true;
        fontIndex = 1;

        textInput = (EditText) findViewById(R.id.text_enter);
        preview = (TextView) findViewById(R.id.preview);
        // Prefills the field and puts the cursor after the last character, so typing appends.
        textInput.setText("Bluefinch");
        int pos = textInput.getText().length();
        textInput.setSelection(pos);

        // The watcher is attached below, after the prefill, so the prefill does not pass through
        // it; the default font is applied to the preview here directly.
        if (fontIndex == 1){
            typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
            preview.setTypeface(typeface);
        }
        
        //Color picker initialization
        ColorPickerSeekBar picker = (ColorPickerSeekBar) findViewById(R.id.picker123);
        if (picker != null) {
            picker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The progress value is used as the color itself; the next text change and the
                    // OK handler reuse it.
                    textColor = progress;
                    preview.setTextColor(textColor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // Any edit rebuilds the preview from the whole field, not from the changed range.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preview.setText("");
                preview.setText(textInput.getText().toString());
                // Reloads the font for the current fontIndex on every keystroke, e.g. fontIndex 3
                // loads fonts/font3.ttf; an index outside 1 to 8 only reapplies the color.
                if (fontIndex == 1) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 2) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 3) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 4) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 5) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 6) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 7) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else if (fontIndex == 8) {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
                    preview.setTypeface(typeface);
                    preview.setTextColor(textColor);
                } else {
                    preview.setTextColor(textColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final GridView gridView = (GridView) findViewById(R.id.gridView);
        if (gridView != null) {
            gridView.setAdapter(new TextFontAdapter(getApplicationContext(), R.layout.custom_spinner, fontNames));
            gridView.setSelected(true);
            // Grid children exist only after layout, so the default highlight on cell 0 waits for
            // the first layout pass; getChildAt(0) would find nothing earlier.
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (firstLayout == true) {
                        selectedPosition = 0;
                        gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.bg_screen1));
                        firstLayout = false;
                    }
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                    // The old cell is cleared before selectedPosition is overwritten; in the other
                    // order the previous highlight would stay. getChildAt takes an index among the
                    // attached child views, so the first visible position is taken off the adapter
                    // position; a cell scrolled out of view has no child to clear.
                    View oldCell = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                    if (oldCell != null) {
                        oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                    }
                    selectedPosition = position;
                    v.setBackgroundColor(getResources().getColor(R.color.bg_screen1));

                    // Position p loads fonts/font(p+1).ttf and sets fontIndex to p+1, e.g.
                    // position 2 gives font3.ttf and fontIndex 3; a position above 7 changes
                    // neither.
                    if (position == 0) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 1;
                    } else if (position == 1) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 2;
                    } else if (position == 2) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 3;
                    } else if (position == 3) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 4;
                    } else if (position == 4) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 5;
                    } else if (position == 5) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 6;
                    } else if (position == 6) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 7;
                    } else if (position == 7) {
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
                        preview.setTypeface(typeface);
                        fontIndex = 8;
                    }
                    // Reapplies the current color so the preview shows the new font in the chosen
                    // color.
                    preview.setTextColor(textColor);
                    preview.invalidate();
                }
            });
        }
        // Opens the keyboard so the prefilled field can be edited at once.
        showKeyboard();
        
        // Each container wraps the static layout of one possible target screen.
        photoFrameContainer = new LayerContainer(this, bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.midLayout);
        homeContainer = new LayerContainer(this, HomeActivity.imageLayout);
        finalContainer = new LayerContainer(this, bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.canvasFrame);

        // The OK button lives in a custom view inflated into the action bar.
        View view = LayoutInflater.from(this).inflate(R.layout.cust_action, null);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        okButton = (ImageView) view.findViewById(R.id.oktextn);
        // Consumes the whole gesture: press tints the icon, release does the work, cancel only
        // clears the tint.
        okButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A semi-transparent black filter over the icon marks the pressed state.
                        okButton.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Hides the keyboard and restores the caller's panels for stage 1 or 2
                        // before the text is checked.
                        hideKeyboard();
                        if (stage == 1) {
                            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.framesView.setVisibility(View.VISIBLE);
                            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.stickersList.setVisibility(View.INVISIBLE);
                            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.stickersLayout.setVisibility(View.INVISIBLE);
                            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
                            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.textTab.setTextColor(getResources().getColor(R.color.white));

                        }
                        if (stage == 2) {
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.backgroundsLayout.setVisibility(View.VISIBLE);
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.colorPicker.setVisibility(View.VISIBLE);
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.frameListView.setVisibility(View.INVISIBLE);
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.frameListContainer.setVisibility(View.INVISIBLE);
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
                            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.tabLabelFirst.setTextColor(getResources().getColor(R.color.scrapbook_text));

                        }
                        enteredText = textInput.getText().toString();
                        if (enteredText.equals("")) {
                            Toast.makeText(TextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                        } else if (!enteredText.equals("")) {
                            // Reloads the font from fontIndex because the adapter may have
                            // overwritten the shared typeface while drawing grid cells.
                            if (fontIndex == 1) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font1.ttf");
                            } else if (fontIndex == 2) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font2.ttf");
                            } else if (fontIndex == 3) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font3.ttf");
                            } else if (fontIndex == 4) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font4.ttf");
                            } else if (fontIndex == 5) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font5.ttf");
                            } else if (fontIndex == 6) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font6.ttf");
                            } else if (fontIndex == 7) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font7.ttf");
                            } else if (fontIndex == 8) {
                                typeface = Typeface.createFromAsset(getAssets(),"fonts/font8.ttf");
                            }
                            // Static copy of the text with its color and font, not added to any
                            // layout in this handler.
                            lastTextView = new TextView(getApplicationContext());
                            lastTextView.setText(textInput.getText().toString());
                            lastTextView.setOnTouchListener(new TransformTouchListener());
                            lastTextView.setTextColor(textColor);
                            lastTextView.setTypeface(typeface);

                            // Each grid type gets its own container and targetMode; the sticker is
                            // 350 by 350 pixels and centered, with -1 being RelativeLayout.TRUE
                            // for the rule.
                            if (MainActivity.selectedGridType == 1) {
                                targetMode = 1;
                                OverlayView text_view = new OverlayView(TextActivity.this, photoFrameContainer);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(350,
                                         350);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                                addTextSticker(text_view, textColor, typeface, textInput.getText().toString(), layoutParams);
                                TextActivity.this.finish();

                            } else if (MainActivity.selectedGridType == 0) {
                                targetMode = 3;
                                OverlayView text_view = new OverlayView(TextActivity.this,homeContainer);

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(350,
                                         350);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                                addTextSticker(text_view, textColor, typeface, textInput.getText().toString(), layoutParams);
                                TextActivity.this.finish();

                            } else if (MainActivity.selectedGridType == 3) {
                                targetMode = 2;
                                OverlayView text_view = new OverlayView(TextActivity.this, finalContainer);

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(350,
                                        350);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                                addTextSticker(text_view, textColor, typeface, textInput.getText().toString(), layoutParams);
                                TextActivity.this.finish();
                            }
                            // For a selectedGridType other than 0, 1 or 3 no sticker is made, yet
                            // the screen still closes.
                            TextActivity.this.finish();
                        }
                        // Clears the pressed tint whether or not the text was accepted.
                        okButton.getDrawable().clearColorFilter();
                        return true;
                    case MotionEvent.ACTION_CANCEL: {
                        okButton.getDrawable().clearColorFilter();
                        return true;
                    }
                }
                // Returning true for any other action keeps the gesture's later events coming to
                // this listener.
                return true;
            }
        });

	layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Touching the target layout deselects its overlays; returning false leaves the touch free
        // for the layout's other handling.
        if (MainActivity.selectedGridType == 1) {
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.midLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (photoFrameContainer != null) {
                        photoFrameContainer.deselect();
                    }
                    return false;
                }
            });
        } else if (MainActivity.selectedGridType == 0) {
            HomeActivity.imageLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (StickersAct.stickerEditor != null) {
                        homeContainer.deselect();
                    }
                    if (homeContainer != null) {
                        homeContainer.deselect();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Clears the static button only when this finishing instance owns it, so a newer instance's
     * button is left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && okButton != null && okButton.getContext() == this) {
            okButton = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // We need to know when the up button is pressed:
        if (item.getItemId() == android.R.id.home) {
            // Then we handle it like the back button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed closes the screen first; the caller's panels are then restored exactly
     * as on OK release, and the transition plays the reverse fade.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        if (stage == 1) {
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.framesView.setVisibility(View.VISIBLE);
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.stickersList.setVisibility(View.INVISIBLE);
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.stickersLayout.setVisibility(View.INVISIBLE);
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
            bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity.textTab.setTextColor(getResources().getColor(R.color.white));
        }
        if (stage == 2) {
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.backgroundsLayout.setVisibility(View.VISIBLE);
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.colorPicker.setVisibility(View.VISIBLE);
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.frameListView.setVisibility(View.INVISIBLE);
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.frameListContainer.setVisibility(View.INVISIBLE);
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.framesTab.setTextColor(getResources().getColor(R.color.blueColorAccent));
            bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass.tabLabelFirst.setTextColor(getResources().getColor(R.color.scrapbook_text));
        }
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }


    /**
     * Adapter for displaying font styles
     *
     */
    public class TextFontAdapter extends ArrayAdapter<String> {

        public TextFontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call, ignoring convertView, and loads the font for the
         * position into the shared typeface field; positions above 7 keep the row's default font.
         */
        public View getFontView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView view = (TextView) row.findViewById(R.id.gridbutton);
            view.setText(fontNames[position]);
            // Size is in scaled pixels, the default unit of setTextSize(float).
            view.setTextSize(14);

            switch (position) {
                case 0:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
                    view.setTypeface(typeface);
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
                    view.setTypeface(typeface);
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
                    view.setTypeface(typeface);
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
                    view.setTypeface(typeface);
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
                    view.setTypeface(typeface);
                    break;
                case 5:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
                    view.setTypeface(typeface);
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
                    view.setTypeface(typeface);
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
                    view.setTypeface(typeface);
                    break;
                default:
                    break;
            }
            return row;
        }
    }
}
