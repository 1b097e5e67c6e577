package bramevia.photography.photo_collage_photo_editor.touch;

import bramevia.photography.photo_collage_photo_editor.R;

/**
 * Group 3 item 13: the three-slot collage of Triple9Fragment on its own split.
 */
public class Triple13Fragment extends Triple9Fragment {
    @Override
    int layoutId() {
        return R.layout.triple13_fragment_layout;
    }
}
