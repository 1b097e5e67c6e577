// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Emboss: the image's luminance is read as a relief lit from the top left. Each pixel becomes the
 * grey 128 + height * (luminance of the bottom-right neighbour - luminance of the top-left one) / 2,
 * clamped, where a(float) sets the height; flat areas turn mid-grey 128. Edges repeat the edge
 * pixel; alpha passes through.
 */
public class l {
    private float bumpHeight = 1f;

    public void a(float height) {
        bumpHeight = height;
    }

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int topLeft = luminance(src[Math.max(y - 1, 0) * width + Math.max(x - 1, 0)]);
                int bottomRight = luminance(src[Math.min(y + 1, height - 1) * width + Math.min(x + 1, width - 1)]);
                int v = Math.round(128 + bumpHeight * (bottomRight - topLeft) / 2f);
                v = Math.max(0, Math.min(255, v));
                dst[y * width + x] = (src[y * width + x] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
        return dst;
    }

    private static int luminance(int p) {
        return (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
    }
}
