// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Contrast: no setter is called, so it runs at its own strength, spreading every colour channel
 * 1.5 times away from mid-grey 128 and clamping to 0..255 (100 becomes 86, 200 becomes 236).
 * Alpha passes through.
 */
public class e {

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int argb = src[i] & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int v = Math.round(128 + 1.5f * (((src[i] >> shift) & 0xff) - 128));
                argb |= Math.max(0, Math.min(255, v)) << shift;
            }
            dst[i] = argb;
        }
        return dst;
    }
}
