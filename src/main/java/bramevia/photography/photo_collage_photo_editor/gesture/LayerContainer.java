package bramevia.photography.photo_collage_photo_editor.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bramevia.photography.photo_collage_photo_editor.stickers.OverlayItemView;

/**
 * The sticker (ItemView) and text (OverlayItemView) overlays of one layout, which the screens add
 * straight to that layout. The layout may be null when its screen has not been opened.
 */
public class LayerContainer {
    private final ViewGroup layout;

    public LayerContainer(Context context, ViewGroup layout) {
        this.layout = layout;
    }

    /**
     * Hides the border and handles of every overlay in the layout.
     */
    public void deselect() {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ItemView) {
                ((ItemView) child).hideHandles();
            } else if (child instanceof OverlayItemView) {
                ((OverlayItemView) child).hideControls();
            }
        }
    }
}
