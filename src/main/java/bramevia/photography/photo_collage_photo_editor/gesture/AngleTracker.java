package bramevia.photography.photo_collage_photo_editor.gesture;

/**
 * A 2-D vector, here the span from the first to the second finger of a pinch. getAngle gives the
 * turn between two such spans.
 */
public class AngleTracker {
    public float x;
    public float y;

    public void set(AngleTracker other) {
        this.x = other.x;
        this.y = other.y;
    }

    void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Signed angle in degrees from a to b, in -180..180. Screen y grows downward, so a positive
     * angle is a clockwise turn, the same sense as View.setRotation.
     */
    public static float getAngle(AngleTracker a, AngleTracker b) {
        double degrees = Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
        if (degrees > 180.0) {
            degrees -= 360.0;
        } else if (degrees < -180.0) {
            degrees += 360.0;
        }
        return (float) degrees;
    }
}
