/*
 * Builds the scrapbook screen: places the picked photos from the CollageState slots as
 * CollageLayoutItems on canvasFrame, fills the frame, filter and sticker lists, and wires the tabs
 * and buttons. The views sit in static fields so CollageLayoutItem and CollageHistory can reach
 * canvasFrame and the list panels from outside this activity; onDestroy clears them. Frame and
 * filter entries act on CollageFrameView.selectedView, which onCreate resets to null. Saving first
 * removes every selection mark, then draws canvasFrame into a bitmap.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;


import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.model.CollageLayoutItem;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;

/**
 * Scrapbook editor ("Photo Collage"). The photos the multi picker decoded into the CollageState
 * slots ("tell" of them) lie loose on canvasFrame as CollageLayoutItems. Touching one selects it
 * and swaps the tabs for its frame and filter lists until Done. Tabs: background colour, text
 * (TextActivity, stage 2) and stickers. Save writes a JPEG and opens PhotoShare.
 */
public class FinalClass extends AppCompatActivity
{
    /**
     * Static so other classes can reach them; they point at the views of the FinalClass that ran
     * onCreate last.
     */
    public static View frameListLayout, layoutVisibleTab, bottomLayout, backgroundsLayout, frameListContainer;
    public static LinearLayout frameListView;
    public static RelativeLayout canvasFrame;
    public static Animation scrollAnimation;
    public static ColorPickerSeekBar colorPicker;
    public static TextView framesTab, tabLabelFirst;
    /** 1 makes the next CollageImageView.setShape draw CollageImageView.shapeMask. */
    public static int toolMode;

    /** Labels of PhotoFilters.applyFilter's indices 0..21. */
    private static final String[] FILTER_NAMES = {"Original", "Gray", "Blue mix", "Red mix", "Sharpen", "Contrast",
            "Green mix", "Cyan", "Magenta", "Green", "Invert", "Warm gray", "Black & white", "Sketch", "Dark", "Relief",
            "Posterize", "Old TV", "Diffuse", "Emboss", "Bulge", "HD"};
    /**
     * Drawable ids of the sticker strip, in display order; each tap decodes its drawable anew.
     */
    private static final int[] STICKERS = {R.drawable.st1, R.drawable.st2, R.drawable.st3, R.drawable.st4, R.drawable.st5,
            R.drawable.st6, R.drawable.st7, R.drawable.st8, R.drawable.st9, R.drawable.st10, R.drawable.st11,
            R.drawable.st12, R.drawable.st13, R.drawable.st14, R.drawable.st15};

    private TextView stickersTab;
    /**
     * Created over canvasFrame and handed to every StickerView this editor adds.
     */
    private LayerContainer stickerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrapbook_editor);

        canvasFrame = (RelativeLayout) findViewById(R.id.canvas_frame);
        frameListLayout = findViewById(R.id.frame_list_layout);
        frameListContainer = findViewById(R.id.frame_list_container);
        frameListView = (LinearLayout) findViewById(R.id.frame_list_view);
        layoutVisibleTab = findViewById(R.id.layout_visible_tab);
        bottomLayout = findViewById(R.id.scrapbook_stickers_layout);
        backgroundsLayout = findViewById(R.id.backgrounds_layout);
        colorPicker = (ColorPickerSeekBar) findViewById(R.id.scrapbook_color_picker);
        framesTab = (TextView) findViewById(R.id.tab_background);
        tabLabelFirst = (TextView) findViewById(R.id.tab_text);
        stickersTab = (TextView) findViewById(R.id.tab_stickers);
        scrollAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        stickerContainer = new LayerContainer(this, canvasFrame);
        // The selection is static and outlives an earlier editor, so it is cleared before any
        // photo is added.
        CollageFrameView.selectedView = null;

        // "tell" gives how many slots to read; without the extra it is 0 and no photo is placed.
        addPhotos(getIntent().getIntExtra("tell", 0));
        addFrameAndFilterLists();
        addStickerList();

        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener()
        {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser)
            {
                // Repaints the canvas background on every change, whether from the user or not.
                canvasFrame.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        framesTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPanel(backgroundsLayout, framesTab);
            }
        });
        stickersTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPanel(bottomLayout, stickersTab);
            }
        });
        tabLabelFirst.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // TextActivity adds the text to canvasFrame and, for stage 2, shows the
                // background tab again when it closes.
                showPanel(null, tabLabelFirst);
                TextActivity.stage = 2;
                startActivity(new Intent(FinalClass.this, TextActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        findViewById(R.id.frame_list_done).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes every photo outline, hides the frame lists, brings the tab row back and
                // opens the background tab.
                CollageLayoutItem.CollageHistory.deselect();
                frameListLayout.setVisibility(View.INVISIBLE);
                layoutVisibleTab.setVisibility(View.VISIBLE);
                showPanel(backgroundsLayout, framesTab);
            }
        });
        findViewById(R.id.scrapbook_save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveCollage();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the statics only when this activity is finishing and canvasFrame still belongs to
        // it; if a newer FinalClass has already set them, the context check keeps its views from
        // being wiped.
        if (isFinishing() && canvasFrame != null && canvasFrame.getContext() == this)
        {
            TextActivity.stage = 0;
            TextActivity.finalContainer = null;
            CollageFrameView.selectedView = null;
            frameListLayout = null;
            layoutVisibleTab = null;
            bottomLayout = null;
            backgroundsLayout = null;
            frameListContainer = null;
            frameListView = null;
            canvasFrame = null;
            scrollAnimation = null;
            colorPicker = null;
            framesTab = null;
            tabLabelFirst = null;
        }
    }

    /**
     * Slot i of the picker (A, BLower, C … I) becomes item i, 2/5 of the screen wide with the
     * photo's proportions, laid out three to a row, each row overlapping the one above.
     */
    private void addPhotos(int count)
    {
        Bitmap[] slots = {CollageState.bitmapSlotA, CollageState.bitmapSlotBLower, CollageState.bitmapSlotC,
                CollageState.bitmapSlotD, CollageState.bitmapSlotE, CollageState.bitmapSlotF, CollageState.bitmapSlotG,
                CollageState.bitmapSlotH, CollageState.bitmapSlotI};
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // e.g. a 1080 px screen gives photos 432 px wide.
        int size = screenWidth * 2 / 5;
        for (int i = 0; i < count && i < slots.length; i++)
        {
            // An empty slot is skipped, but its index still decides where later photos go, so the
            // gap stays.
            if (slots[i] == null)
            {
                continue;
            }
            CollageLayoutItem item = new CollageLayoutItem(this);
            item.setId(i + 1);
            item.setPhoto(slots[i]);
            // Height keeps the photo's proportions; e.g. an 800×600 photo at width 432 gets height
            // 324.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size * slots[i].getHeight() / slots[i].getWidth());
            // Columns start at 0, a half and all of the free width; with 1080 and 432 the lefts
            // are 0, 324 and 648, so the third column ends at the right edge.
            params.leftMargin = (i % 3) * (screenWidth - size) / 2;
            // Rows step 3/5 of the width (259 px for 432), so taller photos overlap the row below;
            // within a row each column sits size/8 (54 px) lower than the one before.
            params.topMargin = (i / 3) * size * 3 / 5 + (i % 3) * size / 8;
            canvasFrame.addView(item, params);
        }
    }

    /** Frames (PhotoFilters.FRAME_RESOURCES, 0 = none) and filters act on the selected photo. */
    private void addFrameAndFilterLists()
    {
        // Frame entries are 56 dp squares.
        int side = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PhotoFilters.FRAME_RESOURCES.length; i++)
        {
            TextView frame = listEntry(frameListView, side);
            if (i == 0)
            {
                // Index 0 has no drawable, so it shows a label instead of a preview.
                frame.setText("No frame");
            }
            else
            {
                frame.setBackgroundResource(PhotoFilters.FRAME_RESOURCES[i]);
            }
            final int frameIndex = i;
            frame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CollageLayoutItem item = CollageFrameView.selectedView;
                    // Stores the frame choice on the item, then redraws it through setImage from
                    // its sourceBitmap.
                    item.frameIndex = frameIndex;
                    item.setImage(item.sourceBitmap);
                }
            });
        }
        LinearLayout filterList = (LinearLayout) findViewById(R.id.filter_list_view);
        for (int i = 0; i < FILTER_NAMES.length; i++)
        {
            TextView filter = listEntry(filterList, LinearLayout.LayoutParams.WRAP_CONTENT);
            filter.setText(FILTER_NAMES[i]);
            final int filterIndex = i;
            filter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CollageLayoutItem item = CollageFrameView.selectedView;
                    // Each filter starts from photo, the bitmap as picked, so picking filters in
                    // turn does not stack them; the index matches FILTER_NAMES.
                    item.setImage(PhotoFilters.applyFilter(filterIndex, item.photo));
                }
            });
        }
    }

    private TextView listEntry(LinearLayout list, int width)
    {
        TextView entry = new TextView(this);
        // 8 dp of side padding, with half of that as the margin on every side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        entry.setPadding(pad, 0, pad, 0);
        entry.setGravity(android.view.Gravity.CENTER);
        entry.setTextColor(getResources().getColor(R.color.scrapbook_text));
        entry.setBackgroundColor(getResources().getColor(R.color.white));
        // Width comes from the caller: a fixed side for frames, WRAP_CONTENT for filter names;
        // height fills the list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        list.addView(entry, params);
        return entry;
    }

    /** A tapped sticker lands 350 px square in the middle of the canvas. */
    private void addStickerList()
    {
        LinearLayout stickerList = (LinearLayout) findViewById(R.id.scrapbook_sticker_list);
        // Sticker thumbnails are 64 dp squares.
        int side = (int) (64 * getResources().getDisplayMetrics().density);
        for (final int sticker : STICKERS)
        {
            ImageView thumb = new ImageView(this);
            thumb.setImageResource(sticker);
            stickerList.addView(thumb, new LinearLayout.LayoutParams(side, side));
            thumb.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StickerView stickerView = new StickerView(FinalClass.this, stickerContainer);
                    // Each tap decodes a fresh bitmap, so every sticker added is its own view and
                    // bitmap.
                    stickerView.setImageBitmap(BitmapFactory.decodeResource(getResources(), sticker));
                    stickerView.setOnTouchListener(new PreviewTouchListener());
                    // The 350 is in pixels, so a sticker's size on screen changes with the
                    // device's density.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(350, 350);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    canvasFrame.addView(stickerView, params);
                }
            });
        }
    }

    /** Shows one tab's panel (null: none) and colours the chosen tab's label. */
    private void showPanel(View panel, TextView tab)
    {
        // At most one panel is visible; null hides both, as the text tab does.
        backgroundsLayout.setVisibility(panel == backgroundsLayout ? View.VISIBLE : View.INVISIBLE);
        bottomLayout.setVisibility(panel == bottomLayout ? View.VISIBLE : View.INVISIBLE);
        int chosen = getResources().getColor(R.color.blueColorAccent);
        int other = getResources().getColor(R.color.scrapbook_text);
        framesTab.setTextColor(tab == framesTab ? chosen : other);
        tabLabelFirst.setTextColor(tab == tabLabelFirst ? chosen : other);
        stickersTab.setTextColor(tab == stickersTab ? chosen : other);
    }

    /**
     * Without outlines and handles, the canvas goes to CollageState.bitmapSlotM (PhotoShare shows
     * it) and to a JPEG whose path is kept under "gtgt" in the default preferences (PhotoShare
     * shares it); PhotoShare opens after the "saved" dialog has shown for a second.
     */
    private void saveCollage()
    {
        // Every selection mark (photo outlines, the sticker owner's, the text container's) goes
        // before drawing, so none ends up in the image.
        CollageLayoutItem.CollageHistory.deselect();
        if (StickerView.owner != null)
        {
            StickerView.owner.deselect();
        }
        if (TextActivity.finalContainer != null)
        {
            TextActivity.finalContainer.deselect();
        }
        // The bitmap matches canvasFrame's size in pixels.
        Bitmap collage = Bitmap.createBitmap(canvasFrame.getWidth(), canvasFrame.getHeight(), Bitmap.Config.ARGB_8888);
        canvasFrame.draw(new Canvas(collage));
        // Set before writing the file, so slot M holds the drawing even when the save fails.
        CollageState.bitmapSlotM = collage;
        // On failure only a toast is shown; neither the dialog nor PhotoShare opens.
        if (!PhotoFrameActivity.saveBitmap(this, collage)) {
            Toast.makeText(getApplicationContext(), "Could not save the image.", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_ok);
        // Not cancelable, so it stays up until the delayed task dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The Handler is made on the main thread, so the task runs there after 1000 ms.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.dismiss();
                startActivity(new Intent(getApplicationContext(), PhotoShare.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 1000);
    }
}
