// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Grayscale, the first pass of the sketch: every channel becomes the luminance
 * (299 red + 587 green + 114 blue) / 1000, so pure red becomes 76. Alpha passes through.
 */
public class h {

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int p = src[i];
            int gray = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            dst[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
        }
        return dst;
    }
}
