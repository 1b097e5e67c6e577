package bramevia.photography.photo_collage_photo_editor.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;

import bramevia.photography.photo_collage_photo_editor.HorizontalListView;

/**
 * Horizontal list of adapter views (the picker's strip of chosen photos).
 */
public class HListView extends HorizontalListView {

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The strip has no header views, so there is no divider after them to turn on or off. */
    public void setHeaderDividersEnabled(boolean enabled) {
    }

    /** The strip has no footer views, so there is no divider before them to turn on or off. */
    public void setFooterDividersEnabled(boolean enabled) {
    }
}
