// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Posterize: no setter is called, so it runs with its own 4 levels; every colour channel is moved
 * to the nearest of 0, 85, 170 and 255 (100 becomes 85, 230 becomes 255). Alpha passes through.
 */
public class n {

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int argb = src[i] & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int level = Math.round(((src[i] >> shift) & 0xff) * 3 / 255f);
                argb |= (level * 85) << shift;
            }
            dst[i] = argb;
        }
        return dst;
    }
}
