package bramevia.photography.photo_collage_photo_editor.Scrapbook.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.CollageFrameView;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.CollageImageView;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;

/**
 * One photo of the scrapbook, lying on FinalClass.canvasFrame: the photo with its chosen frame,
 * moved, scaled and rotated by its own CollageFrameView, outlined while it is the selected one.
 */
public class CollageLayoutItem extends CollageImageView
{
    /** The photo as picked; every filter starts again from it. */
    public Bitmap photo;

    public CollageLayoutItem(Context context)
    {
        super(context);
        strokePaint.setColor(getResources().getColor(R.color.DodgerBlue));
        setOnTouchListener(new CollageFrameView(this));
    }

    public void setPhoto(Bitmap bitmap)
    {
        photo = bitmap;
        setImage(bitmap);
    }

    /**
     * Runs on every touch, after CollageHistory.deselect(): this item becomes the outlined one and
     * its frame list shows again (TextActivity hides it when it returns).
     */
    public void onItemTouched()
    {
        setSelected(true);
        FinalClass.frameListContainer.setVisibility(View.VISIBLE);
        FinalClass.frameListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isSelected())
        {
            canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
        }
    }

    /** The photos on the canvas, seen together. */
    public static class CollageHistory
    {
        /** Takes the outline off every photo on FinalClass.canvasFrame. */
        public static void deselect()
        {
            for (int i = 0; i < FinalClass.canvasFrame.getChildCount(); i++)
            {
                View child = FinalClass.canvasFrame.getChildAt(i);
                if (child instanceof CollageLayoutItem)
                {
                    child.setSelected(false);
                }
            }
        }
    }
}
