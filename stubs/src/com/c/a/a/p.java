// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Expand (bulge): inside the circle of radius min(width, height) / 2 around the centre, a pixel at
 * distance r takes the pixel at distance r * (1 - amount * (1 - (r / radius)^2)) on the same ray,
 * so the middle is magnified by up to 1 / (1 - amount) while the circle's rim and everything
 * outside it stay in place. a(float) sets the amount. Nearest pixel, nothing blended.
 */
public class p {
    private float amount;

    public void a(float amount) {
        this.amount = amount;
    }

    public int[] a(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                float r = (float) Math.sqrt(dx * dx + dy * dy);
                int sx = x;
                int sy = y;
                if (r < radius) {
                    float t = r / radius;
                    float factor = 1f - amount * (1f - t * t);
                    sx = Math.max(0, Math.min(width - 1, (int) Math.floor(cx + dx * factor)));
                    sy = Math.max(0, Math.min(height - 1, (int) Math.floor(cy + dy * factor)));
                }
                dst[y * width + x] = src[sy * width + sx];
            }
        }
        return dst;
    }
}
