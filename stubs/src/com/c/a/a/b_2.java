// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Channel mix: each colour channel is blended with a mix of the other two. e, f and d (0..255) say
 * how much of red, green and blue is replaced by that mix (PhotoFilters calls the d filter its
 * "blue" and the e filter its "red" one); a, b and c (0..255) weigh the two other channels in the
 * mix for red (green against blue), green (blue against red) and blue (red against green).
 * With all six at 0 the pixel is unchanged; e = 127 turns pure red 255 into 128 and lends red half
 * of the blue.
 */
public class b_2 {
    private int redMix;
    private int greenMix;
    private int blueMix;
    private int intoBlue;
    private int intoRed;
    private int intoGreen;

    public void a(int value) {
        redMix = value;
    }

    public void b(int value) {
        greenMix = value;
    }

    public void c(int value) {
        blueMix = value;
    }

    public void d(int value) {
        intoBlue = value;
    }

    public void e(int value) {
        intoRed = value;
    }

    public void f(int value) {
        intoGreen = value;
    }

    /** Filters one ARGB pixel; x and y are not used. Alpha passes through. */
    public int a(int x, int y, int argb) {
        int red = (argb >> 16) & 0xff;
        int green = (argb >> 8) & 0xff;
        int blue = argb & 0xff;
        int mixForRed = (redMix * green + (255 - redMix) * blue) / 255;
        int mixForGreen = (greenMix * blue + (255 - greenMix) * red) / 255;
        int mixForBlue = (blueMix * red + (255 - blueMix) * green) / 255;
        int newRed = ((255 - intoRed) * red + intoRed * mixForRed) / 255;
        int newGreen = ((255 - intoGreen) * green + intoGreen * mixForGreen) / 255;
        int newBlue = ((255 - intoBlue) * blue + intoBlue * mixForBlue) / 255;
        return (argb & 0xff000000) | (newRed << 16) | (newGreen << 8) | newBlue;
    }
}
