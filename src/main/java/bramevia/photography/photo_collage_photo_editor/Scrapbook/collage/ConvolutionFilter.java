/*
 * Applies a 3x3 weighted-sum filter to a bitmap: a caller creates an instance, fills kernel and
 * optionally divisor and offset, then passes it to the static convolve. convolve writes a new
 * bitmap into the shared static resultBitmap and also returns it. Each output channel is the
 * weighted neighbourhood sum, divided by divisor, plus offset, truncated and clamped to 0–255.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter {

    /**
     * Each convolve call replaces this, so reading it later yields only the most recent result.
     */
    public static Bitmap resultBitmap;
    public double divisor = 1.0;
    public double offset = 1.0;
    public double [][] kernel; // filter matrix

    /**
     * Only the top-left 3x3 of kernel is ever read, here and in fillKernel, so matrixSize must be
     * at least 3.
     */
    public ConvolutionFilter(int matrixSize){
    kernel = new double[matrixSize][matrixSize];
    }

    public static Bitmap convolve(Bitmap image, ConvolutionFilter filter){
        int width = image.getWidth();
        int height = image.getHeight();

        // create the output bitmap
        resultBitmap = Bitmap.createBitmap(width, height, image.getConfig());

        int[][] colorMatrix = new int[3][3];
        // Only pixels with a full neighbourhood are written: for a 5x4 image, x 1–3 and y 1–2 are
        // filled. The one-pixel border keeps the new bitmap's zeroed pixels, and an image under 3
        // wide or tall gets no output.
        for(int i=0; i < (height - 2); i++){
            for(int j=0; j < (width - 2); j++){
                //get 3x3 array of colors
                for(int k=0; k < 3; k++){
                    for(int l=0; l < 3; l++){
                        // The first index is the x offset and the second the y offset, so
                        // kernel[0][2] weighs the pixel below-left of the centre.
                        colorMatrix[k][l] = image.getPixel(j+k, i+l);

                    }
                }
                // get the alpha value of the center pixel
                int alpha = Color.alpha(colorMatrix[1][1]);

                // multiply every value of the matrix with the corresponding weight
                int r_color = 0;
                int g_color = 0;
                int b_color = 0;
                double r_sum = 0;
                double g_sum = 0;
                double b_sum = 0;
                for(int m=0; m < 3; m++){
                    for(int n=0; n < 3; n++){
                        // Sums are kept as double, so a weight of 0.5 on 101 adds 50.5.
                        r_sum += Color.red(colorMatrix[m][n]) * filter.kernel[m][n];
                        g_sum += Color.green(colorMatrix[m][n]) * filter.kernel[m][n];
                        b_sum += Color.blue(colorMatrix[m][n]) * filter.kernel[m][n];
                    }
                }

                // divide by factor and add the offset
                double r_colorD = r_sum / filter.divisor + filter.offset;
                // The cast truncates before clamping: a sum of 300 with divisor 1.0 and offset 1.0
                // gives 301, clamped to 255.
                r_color = (int) (r_colorD);
                if(r_color < 0){
                    r_color = 0;
                }else if(r_color > 255){
                    r_color = 255;
                }
                double g_colorD = g_sum / filter.divisor + filter.offset;
                g_color = (int) (g_colorD);
                if(g_color < 0){
                    g_color = 0;
                }else if(g_color > 255){
                    g_color = 255;
                }
                double b_colorD = b_sum / filter.divisor + filter.offset;
                b_color = (int) (b_colorD);
                if(b_color < 0){
                    b_color = 0;
                }else if(b_color > 255){
                    b_color = 255;
                }

                resultBitmap.setPixel(j + 1, i + 1, Color.argb(alpha, r_color, g_color, b_color));
            }
        }

        return resultBitmap;
    }

    public void fillKernel(double value){
    for(int i = 0; i < 3; i++){
      for(int j = 0; j < 3; j++){
        kernel[i][j] = value;
      }
    }
  }


}
