// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Levels (PhotoFilters' "old TV" look): c(float) sets the low input level as a fraction of full
 * scale. Every colour channel at or below it turns 0 and the range above it is stretched to
 * 0..255; with 0.2, 51 becomes 0, 153 becomes 128 and 255 stays 255. Alpha passes through.
 */
public class g {
    private float lowLevel;

    public void c(float level) {
        lowLevel = level;
    }

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int argb = src[i] & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float v = (((src[i] >> shift) & 0xff) / 255f - lowLevel) / (1f - lowLevel);
                argb |= Math.max(0, Math.min(255, Math.round(v * 255))) << shift;
            }
            dst[i] = argb;
        }
        return dst;
    }
}
