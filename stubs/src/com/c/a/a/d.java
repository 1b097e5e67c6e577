// Stand-in for the image filter library com.c.a.a (an Android port of JH Labs filters, not served): own code written from PhotoFilters' calls.
package com.c.a.a;

/**
 * Difference of Gaussians, the second pass of the sketch: the image blurred with radius b(float)
 * is taken from the image blurred with the smaller radius a(float), per colour channel, keeping
 * only the positive part. a(boolean) stretches the result so its largest value becomes 255;
 * b(boolean) inverts it, so flat areas turn white and edges dark. Alpha passes through.
 */
public class d {
    private boolean normalize = true;
    private boolean invert;
    private float radius1 = 1f;
    private float radius2 = 2f;

    public void a(boolean normalize) {
        this.normalize = normalize;
    }

    public void b(boolean invert) {
        this.invert = invert;
    }

    public void a(float radius) {
        radius1 = radius;
    }

    public void b(float radius) {
        radius2 = radius;
    }

    public int[] a(int[] src, int width, int height) {
        int[] narrow = blur(src, width, height, radius1);
        int[] wide = blur(src, width, height, radius2);
        int[] diff = new int[width * height * 3];
        int max = 0;
        for (int i = 0; i < width * height; i++) {
            for (int c = 0; c < 3; c++) {
                int shift = 16 - 8 * c;
                int v = Math.max(0, ((narrow[i] >> shift) & 0xff) - ((wide[i] >> shift) & 0xff));
                diff[i * 3 + c] = v;
                max = Math.max(max, v);
            }
        }
        int[] dst = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int argb = src[i] & 0xff000000;
            for (int c = 0; c < 3; c++) {
                int v = diff[i * 3 + c];
                if (normalize && max > 0) {
                    v = v * 255 / max;
                }
                if (invert) {
                    v = 255 - v;
                }
                argb |= v << (16 - 8 * c);
            }
            dst[i] = argb;
        }
        return dst;
    }

    /** Gaussian blur over +-ceil(radius) pixels with sigma radius / 2, edges repeated; alpha kept. */
    private static int[] blur(int[] src, int width, int height, float radius) {
        if (radius <= 0) {
            return src.clone();
        }
        int span = (int) Math.ceil(radius);
        float sigma = radius / 2;
        float[] weights = new float[2 * span + 1];
        float sum = 0;
        for (int k = -span; k <= span; k++) {
            weights[k + span] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            sum += weights[k + span];
        }
        for (int k = 0; k < weights.length; k++) {
            weights[k] /= sum;
        }
        float[] rows = new float[width * height * 3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int k = -span; k <= span; k++) {
                    int p = src[y * width + Math.max(0, Math.min(width - 1, x + k))];
                    for (int c = 0; c < 3; c++) {
                        rows[(y * width + x) * 3 + c] += weights[k + span] * ((p >> (16 - 8 * c)) & 0xff);
                    }
                }
            }
        }
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = src[y * width + x] & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    float v = 0;
                    for (int k = -span; k <= span; k++) {
                        v += weights[k + span] * rows[(Math.max(0, Math.min(height - 1, y + k)) * width + x) * 3 + c];
                    }
                    argb |= Math.max(0, Math.min(255, Math.round(v))) << (16 - 8 * c);
                }
                dst[y * width + x] = argb;
            }
        }
        return dst;
    }
}
