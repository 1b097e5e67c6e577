// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a.b;

import android.graphics.Bitmap;

/** Bitmap helpers of the filter library. */
public class a {

    /** The bitmap's pixels as ARGB ints, row after row (width * height values), as the filters take them. */
    public static int[] a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
