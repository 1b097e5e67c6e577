/*
 * Supplies the concrete sticker item: an ItemView whose content is an ImageView stretched with
 * FIT_XY to the item's size. Each of the three constructors, one per host screen, stores its
 * LayerContainer in the static owner. All stickers therefore share the most recently given
 * container, which ItemView's drag branch deselects.
 */
package bramevia.photography.photo_collage_photo_editor.gesture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity;

public class StickerView extends ItemView {
    public Bitmap bitmap;
    int strokeColor = Color.WHITE;
    public static LayerContainer owner;
    public ImageView imageView;
    public Paint paint;

    public StickerView(StickersAct context, LayerContainer ml) {
        super(context);
        owner = ml;
        // strokeColor's initializer has run by this point, so the paint gets white.
        initPaint();
    }

    public StickerView(FinalClass context, LayerContainer ml) {
        super(context);

        owner = ml;
        initPaint();
    }

    public StickerView(PhotoFrameActivity context,LayerContainer ml) {
        super(context);
        owner = ml;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        paint.setColor(strokeColor);
    }

    @Override
    public View getMainView() {
        // Runs during ItemView's constructor. imageView has no field initializer, so the instance
        // made here survives and is ready for the setters below.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return imageView;
    }

    @Override
    protected LayerContainer getmain() {
        return owner;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // source and bitmap both hold a mutable ARGB_8888 copy, while the view displays the bitmap
        // that was passed in.
        this.source = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmap = this.source;
        imageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int src) {
        imageView.setImageResource(src);
    }
}
