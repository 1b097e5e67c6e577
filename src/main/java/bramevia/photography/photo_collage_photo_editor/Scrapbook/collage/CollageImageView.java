/*
 * Shows a photo in an ImageView, either with a decorative frame bitmap stretched over it or copied
 * onto a slightly larger transparent bitmap. setImage stores sourceBitmap and composes the framed
 * copy. setShape draws the given bitmap, sourceBitmap, or the static shapeMask when
 * FinalClass.toolMode is 1, and then clears toolMode.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class CollageImageView extends ImageView
{
    /**
     * Shared by every instance; setShape draws it when toolMode is 1, so it must be set by then.
     */
    public static Bitmap shapeMask;
    /**
     * 0 means no frame; a positive value indexes PhotoFilters.FRAME_RESOURCES.
     */
    public int frameIndex;
    public Bitmap sourceBitmap;
    int strokeColor = Color.WHITE;
    public Paint strokePaint;

    public CollageImageView(Context context)
    {
        super(context);
        initPaint();
    }

    /**
     * A 15px white anti-aliased outline paint.
     */
    private void initPaint()
    {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(15f);
        strokePaint.setColor(strokeColor);
    }

    /**
     * Copies sourceBitmap onto a new ARGB_8888 bitmap of the same size. For frameIndex > 0 it
     * decodes the frame resource and scales it over the whole canvas whatever its own size; a
     * resource that fails to decode leaves the plain copy. sourceBitmap must already be set.
     */
    private void composeFrame()
    {
        Bitmap bmOverlay = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        if (frameIndex > 0)
        {
            Bitmap blankFrame = BitmapFactory.decodeResource(getResources(), PhotoFilters.FRAME_RESOURCES[frameIndex]);
            if (blankFrame != null)
            {
                canvas.drawBitmap(blankFrame, new Rect(0, 0, blankFrame.getWidth(), blankFrame.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        }
        setImageBitmap(bmOverlay);
        invalidate();
        System.gc();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setImage(Bitmap bmOverlay)
    {
        sourceBitmap = bmOverlay;
        composeFrame();
    }

    public void setShape(Bitmap bmOverlay)
    {
        if (bmOverlay == null)
        {
            bmOverlay = sourceBitmap;
        }
        // Two transparent pixels on each side: a 100x80 bitmap goes onto a 104x84 canvas at offset
        // (2, 2). The size follows bmOverlay even when shapeMask is drawn instead.
        Bitmap shapedBitmap = Bitmap.createBitmap(bmOverlay.getWidth() + 4, bmOverlay.getHeight() + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shapedBitmap);

        // When the tool mode is set, the shared shape mask is drawn once instead of the given bitmap
        if (FinalClass.toolMode == 1)
        {
            canvas.drawBitmap(shapeMask, 2.0f, 2.0f, null);
            FinalClass.toolMode = 0;
        }
        else
        {
            canvas.drawBitmap(bmOverlay, 2.0f, 2.0f, null);
        }
        setImageBitmap(shapedBitmap);
        invalidate();
        System.gc();
    }
}
