package bramevia.photography.photo_collage_photo_editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a colour strip, black through the rainbow to white. Its listener gets the
 * colour under the thumb as an opaque ARGB int.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /** Progress steps between two neighbouring colours of the strip. */
    private static final int STEPS = 255;
    private ColorChangeListener colorChangeListener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS * (COLORS.length - 1));
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(ColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    /**
     * The colour at a progress value: a straight blend of the two strip colours around it.
     */
    private static int colorAt(int progress) {
        int segment = Math.min(progress / STEPS, COLORS.length - 2);
        float f = (progress - segment * STEPS) / (float) STEPS;
        int from = COLORS[segment];
        int to = COLORS[segment + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (colorChangeListener != null) {
            colorChangeListener.onColorChanged(seekBar, colorAt(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (colorChangeListener != null) {
            colorChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (colorChangeListener != null) {
            colorChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    public interface ColorChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
