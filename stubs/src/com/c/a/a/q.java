// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

import java.util.Random;

/**
 * Diffuse: every pixel is replaced by a randomly chosen pixel at most 4 pixels away in x and in y
 * (kept inside the image), which scatters detail like frosted glass. Areas of one colour stay
 * unchanged.
 */
public class q {
    private final Random random = new Random();

    public int[] a(int[] src, int width, int height) {
        int scatter = 4;
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = Math.max(0, Math.min(width - 1, x + random.nextInt(2 * scatter + 1) - scatter));
                int sy = Math.max(0, Math.min(height - 1, y + random.nextInt(2 * scatter + 1) - scatter));
                dst[y * width + x] = src[sy * width + sx];
            }
        }
        return dst;
    }
}
