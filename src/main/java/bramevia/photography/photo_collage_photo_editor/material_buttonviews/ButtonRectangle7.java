package bramevia.photography.photo_collage_photo_editor.material_buttonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The flat rectangular dialog button of the rate-us dialog; its look comes from the layout.
 */
public class ButtonRectangle7 extends Button {

    public ButtonRectangle7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
