// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * "HD" local contrast: every colour channel is pushed away from the mean of its 5x5 neighbourhood
 * (edges repeated) by a(float) percent of the difference, clamped to 0..255; with 200 a pixel 10
 * above its neighbourhood mean ends 30 above it. Flat areas stay as they are. Alpha passes through.
 */
public class k {
    private float amount = 100f;

    public void a(float percent) {
        amount = percent;
    }

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sums = new int[3];
                for (int j = -2; j <= 2; j++) {
                    for (int i = -2; i <= 2; i++) {
                        int p = src[Math.max(0, Math.min(height - 1, y + j)) * width + Math.max(0, Math.min(width - 1, x + i))];
                        for (int c = 0; c < 3; c++) {
                            sums[c] += (p >> (16 - 8 * c)) & 0xff;
                        }
                    }
                }
                int centre = src[y * width + x];
                int argb = centre & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    int v = (centre >> (16 - 8 * c)) & 0xff;
                    int out = Math.round(v + amount / 100f * (v - sums[c] / 25f));
                    argb |= Math.max(0, Math.min(255, out)) << (16 - 8 * c);
                }
                dst[y * width + x] = argb;
            }
        }
        return dst;
    }
}
