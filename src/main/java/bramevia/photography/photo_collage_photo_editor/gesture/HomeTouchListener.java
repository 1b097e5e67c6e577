package bramevia.photography.photo_collage_photo_editor.gesture;

import android.view.MotionEvent;
import android.view.View;

import bramevia.photography.photo_collage_photo_editor.Scrapbook.TransformTouchListener;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

/**
 * Touch handler for a StickerView, the twin of stickers.HomeTouchListener: a touch selects the
 * sticker (its handles shown, every other overlay's hidden, drawn on top), and
 * TransformTouchListener drags, pinches and rotates it.
 */
public class HomeTouchListener extends TransformTouchListener {
    private final StickerView stickerView;

    public HomeTouchListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.bringToFront();
            if (StickerView.owner != null) {
                StickerView.owner.deselect();
            }
            if (OverlayView.editor != null) {
                OverlayView.editor.deselect();
            }
            stickerView.showHandles();
        }
        return super.onTouch(view, event);
    }
}
