package bramevia.photography.photo_collage_photo_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal, scrollable strip of adapter views with AdapterView item clicks (a tap calls the
 * OnItemClickListener with the tapped position). Built on the framework Gallery.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
    }
}
