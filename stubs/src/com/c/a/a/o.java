// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Sharpen: each colour channel becomes 5 times the pixel minus its four direct neighbours (pixels
 * past the edge repeat the edge), clamped to 0..255. Flat areas stay as they are; a step between
 * two tones overshoots on both sides. Alpha passes through.
 */
public class o {

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int centre = src[y * width + x];
                int up = src[Math.max(y - 1, 0) * width + x];
                int down = src[Math.min(y + 1, height - 1) * width + x];
                int left = src[y * width + Math.max(x - 1, 0)];
                int right = src[y * width + Math.min(x + 1, width - 1)];
                int argb = centre & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = 5 * ((centre >> shift) & 0xff) - ((up >> shift) & 0xff) - ((down >> shift) & 0xff)
                            - ((left >> shift) & 0xff) - ((right >> shift) & 0xff);
                    argb |= Math.max(0, Math.min(255, v)) << shift;
                }
                dst[y * width + x] = argb;
            }
        }
        return dst;
    }
}
