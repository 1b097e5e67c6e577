/*
 * Maps a numeric filter choice to a processed bitmap: applyFilter switches on the index and,
 * except for index 0, which hands back the caller's bitmap, builds and returns a new bitmap. Some
 * cases walk pixels with getPixel/setPixel or draw through an Android ColorMatrix. Others copy the
 * pixels into an int array, run it through a configured com.c.a.a filter object and write the
 * array back. Index 15 goes through ConvolutionFilter and reads its shared static result, and
 * index 3 is handled by the code after the switch. FRAME_RESOURCES and currentFrame are not read
 * by applyFilter.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import bramevia.photography.photo_collage_photo_editor.R;

import com.c.a.a.b_2;
import com.c.a.a.g;
import com.c.a.a.h;
import com.c.a.a.k;
import com.c.a.a.l;
import com.c.a.a.n;
import com.c.a.a.o;
import com.c.a.a.p;
import com.c.a.a.q;

public class PhotoFilters {

	public static int currentFrame = -1;

	/**
	 * Slot 0 holds 0 instead of a drawable ID, and slots 1 to 15 hold frame2 to frame16 in order.
	 */
	public static final int[] FRAME_RESOURCES = new int[]{0, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16};

	/**
	 * Indices 0 to 21 are handled; any other value, negative included, returns null, so callers
	 * must check the result.
	 */
	public static Bitmap applyFilter(int filterIndex, Bitmap source) {
		Bitmap darkened;
		switch (filterIndex) {
			case 0:
                return source;

		case 1:
                // Luminance matrix: every colour row is 0.213R + 0.715G + 0.072B and alpha passes
                // through, so pure red (255,0,0) becomes gray of about 54 in each channel. The
                // output is ARGB_8888 whatever source's config is.
                float[] mat = new float[]
                {
                                
                           0.213f, 0.715f, 0.072f, 0, 0,
                           0.213f, 0.715f, 0.072f, 0, 0,
                           0.213f, 0.715f, 0.072f, 0, 0,
                           0,      0,      0  ,    1, 0,
                };
            ColorMatrix colorMLut = new ColorMatrix(mat);
            Bitmap imLut = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasLut = new Canvas(imLut);
            Paint paintLut = new Paint();
            ColorMatrixColorFilter filterLut = new ColorMatrixColorFilter(colorMLut);
            paintLut.setColorFilter(filterLut);
            canvasLut.drawBitmap(source, 0, 0, paintLut);
            source = imLut;
            return source;

		case 2:
			// the scaled result built here is returned for this case
			 Bitmap blueScaled = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		        // Each pixel goes through blueScaleFilter.a(x, y, colour) after the six setters.
		        // Here 127 is passed to d, where index 6 passes it to f and index 3 to e. The
		        // output bitmap uses source's config.
		        b_2 blueScaleFilter = new b_2();
		        blueScaleFilter.d(127);
		        blueScaleFilter.e(0);
		        blueScaleFilter.f(0);
		        blueScaleFilter.a(0);
		        blueScaleFilter.c(0);
		        blueScaleFilter.b(0);
		        int j = 0;
		        while (j < source.getHeight()) {
		            int k = 0;
		            while (k < source.getWidth()) {
		                blueScaled.setPixel(k, j, blueScaleFilter.a(k, j, source.getPixel(k, j)));
		                k++;
		            }
		            j++;
		        }
			return blueScaled;

		case 3:
			// This is the only case that leaves the switch instead of returning; its pixel pass
			// runs after the switch block.
			break;

		case 4:
			// Three passes of the same filter object, each taking the previous pass's array, so
			// the effect compounds. The array must hold width*height pixels for the final
			// createBitmap.
			o brtnecontrastFilter = new o();
			int[] pixels = com.c.a.a.b.a.a(source);
	        for (int pass = 0; pass < 3; pass++) {
	        	pixels = brtnecontrastFilter.a(pixels, source.getWidth(), source.getHeight());
	        }
	        source = Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	        
	        return source;

			case 5:
				Bitmap ConstrastFilter;
				// A single pass of the same array-in, array-out pattern as index 4, with the
				// result built as ARGB_8888.
				com.c.a.a.e ConstrastFIll = new com.c.a.a.e();
				int[] BColor = com.c.a.a.b.a.a(source);
				BColor = ConstrastFIll.a(BColor, source.getWidth(), source.getHeight());
				ConstrastFilter = Bitmap.createBitmap(BColor, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	        return ConstrastFilter;

	        case 6:
				// copy returns a mutable ARGB_8888 bitmap, which setPixel requires; every pixel of
				// it is then overwritten.
				Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
				b_2 scaleFilter = new b_2();
				scaleFilter.d(0);
				scaleFilter.e(0);
				scaleFilter.f(127);
				scaleFilter.a(0);
				scaleFilter.c(0);
				scaleFilter.b(0);
				for (int row = 0; row < source.getHeight(); row++) {
					for (int column = 0; column < source.getWidth(); column++) {
						bitmap.setPixel(column, row, scaleFilter.a(column, row, source.getPixel(column, row)));
					}
				}
	        	return bitmap;

	        case 7:
				Bitmap summer9 = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
				for (int x = 0; x < source.getWidth(); x++) {
					for (int y = 0; y < source.getHeight(); y++) {
						int pixelColor = source.getPixel(x, y);
						int pixelAlpha = Color.alpha(pixelColor);
						int pixelRed = Color.red(pixelColor);
						int pixelGreen = Color.green(pixelColor);
						int pixelBlue = Color.blue(pixelColor);
						// The weights sum to 1.0, so truncated gray stays within 0–255; for
						// example, (200,100,50) gives 60 + 59 + 5.5 = 124.5, which truncates to
						// 124.
						int gray = (int) (0.3 * pixelRed + 0.59 * pixelGreen + 0.11 * pixelBlue);
						int grayValue = gray > 255 ? 255 : gray;
						// 1.1 * 100 is a fixed lift of 110 added to gray and capped at 255, so
						// gray 124 gives (124,234,234), raising green and blue together.
						int tintValue = (int) (gray + 1.1 * 100);
						tintValue = tintValue > 255 ? 255 : tintValue;
						
						summer9.setPixel(x, y, Color.argb(pixelAlpha, grayValue, tintValue, tintValue));
					}
				}
	        	return summer9;

	        case 8:
				// Same gray and +110 lift as index 7, but the lifted value goes to red and blue
				// while green keeps gray: gray 124 gives (234,124,234).
				Bitmap summer8 = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
				for (int x = 0; x < source.getWidth(); x++) {
					for (int y = 0; y < source.getHeight(); y++) {
						int pixelColor = source.getPixel(x, y);
						int pixelAlpha = Color.alpha(pixelColor);
						int pixelRed = Color.red(pixelColor);
						int pixelGreen = Color.green(pixelColor);
						int pixelBlue = Color.blue(pixelColor);
						int gray = (int) (0.3 * pixelRed + 0.59 * pixelGreen + 0.11 * pixelBlue);
						int tintValue = (int) (gray + 1.1 * 100);
						tintValue = tintValue > 255 ? 255 : tintValue;
						int grayValue = gray > 255 ? 255 : gray;
						
						summer8.setPixel(x, y, Color.argb(pixelAlpha, tintValue, grayValue, tintValue));
					}
				}
	        	return summer8;
	        	
	        case 9:
	        	Bitmap summer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
				for (int x = 0; x < source.getWidth(); x++) {
					for (int y = 0; y < source.getHeight(); y++) {
						int pixelColor = source.getPixel(x, y);
						int pixelAlpha = Color.alpha(pixelColor);
						int pixelRed = Color.red(pixelColor);
						int pixelGreen = Color.green(pixelColor);
						int pixelBlue = Color.blue(pixelColor);
						int gray = (int) (0.3 * pixelRed + 0.59 * pixelGreen + 0.11 * pixelBlue);
						int grayValue = gray > 255 ? 255 : gray;
						// The lift here is 50 and is applied to green only: gray 124 gives
						// (124,174,124), and gray 220 caps green at 255.
						int boostedValue = gray + 50;
						boostedValue = boostedValue > 255 ? 255 : boostedValue;
						
						summer.setPixel(x, y, Color.argb(pixelAlpha, grayValue, boostedValue, grayValue));
					}
				}
	        	return summer;

	        case 10:
				Bitmap summer12 = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
				for (int x = 0; x < source.getWidth(); x++) {
					for (int y = 0; y < source.getHeight(); y++) {
						int pixelColor = source.getPixel(x, y);
						int pixelRed = Color.red(pixelColor);
						int pixelGreen = Color.green(pixelColor);
						int pixelBlue = Color.blue(pixelColor);
						
						// Channel inversion with alpha kept: (10,200,255) becomes (245,55,0), and
						// applying it twice restores the input.
						summer12.setPixel(x, y, Color.argb(Color.alpha(pixelColor), 255 - pixelRed, 255 - pixelGreen, 255 - pixelBlue));
					}
				}
	        	return summer12;

	        case 11:
	        	 Bitmap cbw = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
			        for (int x = 0; x < source.getWidth(); x++) {
			            for (int y = 0; y < source.getHeight(); y++) {
			                int pixelColor = source.getPixel(x, y);
			                int pixelAlpha = Color.alpha(pixelColor);
			                int pixelRed = Color.red(pixelColor);
			                int pixelGreen = Color.green(pixelColor);
			                int pixelBlue = Color.blue(pixelColor);

			                int gray = (int) (0.3 * pixelRed + 0.59 * pixelGreen + 0.11 * pixelBlue);
			                cbw.setPixel(x, y, Color.argb(pixelAlpha, gray, gray, gray));
			            }
			        }
			        // The second stage draws cbw onto a canvas over cbw itself through a colour
			        // filter; Canvas needs the mutable bitmap that createBitmap returned.
			        Canvas cc = new Canvas(cbw);
			        Paint cp = new Paint();
			        ColorMatrix cm1 = new ColorMatrix();
			        cm1.setSaturation(0);
			        ColorMatrix cm2 = new ColorMatrix(new float[]{
			                1, 0, 0, 0, 0,
			                0, 1, 0, 0, 0,
			                0, 0, 0.8f, 0, 0,
			                0, 0, 0, 1, 0,
			        });
			        // postConcat applies cm2 after cm1: saturation 0 keeps the already-gray pixels
			        // gray, then blue is scaled by 0.8, so gray 200 becomes (200,200,160).
			        cm1.postConcat(cm2);
			        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm1);
			        cp.setAntiAlias(true); // set anti alias so it smooths
			        cp.setColorFilter(cf);
			        cc.drawBitmap(cbw, 0, 0, cp);
	            return cbw;


	        case 12:
	        	Bitmap qc = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
			        for (int x = 0; x < source.getWidth(); x++) {
			            for (int y = 0; y < source.getHeight(); y++) {
			                int pixelColor = source.getPixel(x, y);
			                int pixelAlpha = Color.alpha(pixelColor);
			                int pixelRed = Color.red(pixelColor);
			                int pixelGreen = Color.green(pixelColor);
			                int pixelBlue = Color.blue(pixelColor);

			                int gray = (int) (0.3 * pixelRed + 0.59 * pixelGreen + 0.11 * pixelBlue);
			                qc.setPixel(x, y, Color.argb(pixelAlpha, gray, gray, gray));
			            }
			        }
			        Canvas cc2 = new Canvas(qc);
			        Paint cp2 = new Paint();
			        ColorMatrix cm12 = new ColorMatrix();
			        cm12.setSaturation(0);
			        // Works on 0–255 values: each colour becomes 255*c + alpha - 32640, which for
			        // an opaque pixel is 255*(c - 127). Gray 127 gives 0 and gray 128 gives 255
			        // after clamping, so the image turns pure black and white, split at 128.
			        ColorMatrix cm22 = new ColorMatrix(new float[]{
			                255, 0, 0, 1, -128*255,
			                0, 255, 0, 1, -128*255,
			                0, 0, 255, 1, -128*255,
			                0, 0, 0, 1, 0,
			        });
			        cm12.postConcat(cm22);
			        ColorMatrixColorFilter cf2 = new ColorMatrixColorFilter(cm12);
			        cp2.setAntiAlias(true); // set anti alias so it smooths
			        cp2.setColorFilter(cf2);
			        cc2.drawBitmap(qc, 0, 0, cp2);
	        
		        return qc;
		        
	        case 13:
				int SKETCH_WIDTH = source.getWidth();
				int SKETCH_HEIGHT = source.getHeight();
				Bitmap SKETCH_FILTERED = source.copy(Bitmap.Config.ARGB_8888, true);
				// Two filter stages run in sequence: h runs first on the source pixels, and its
				// output, stored in SKETCH_FILTERED, is what the second stage reads.
				h SKETCH_FILTER = new h();
				int[] SKETCH_PIXEL_ARRAY = new int[SKETCH_WIDTH * SKETCH_HEIGHT];
				source.getPixels(SKETCH_PIXEL_ARRAY, 0, SKETCH_WIDTH, 0, 0, SKETCH_WIDTH, SKETCH_HEIGHT);
				SKETCH_PIXEL_ARRAY = SKETCH_FILTER.a(SKETCH_PIXEL_ARRAY, SKETCH_WIDTH, SKETCH_HEIGHT);
				SKETCH_FILTERED.setPixels(SKETCH_PIXEL_ARRAY, 0, SKETCH_WIDTH, 0, 0, SKETCH_WIDTH, SKETCH_HEIGHT);
				// This copy is taken after the first stage, so the second stage writes into a
				// separate bitmap. Both arrays hold width*height pixels read with stride width.
				Bitmap SKETCH_PAINTFILTERED = SKETCH_FILTERED.copy(Bitmap.Config.ARGB_8888, true);
				com.c.a.a.d SKETCH_PAINTFILTER = new com.c.a.a.d();
				SKETCH_PAINTFILTER.a(false);
				SKETCH_PAINTFILTER.b(true);
				SKETCH_PAINTFILTER.a(0.5f);
				SKETCH_PAINTFILTER.b(4.5f);
				int[] SKETCH_PAINT_PIXEL_ARRAY = new int[SKETCH_WIDTH * SKETCH_HEIGHT];
				SKETCH_FILTERED.getPixels(SKETCH_PAINT_PIXEL_ARRAY, 0, SKETCH_WIDTH, 0, 0, SKETCH_WIDTH, SKETCH_HEIGHT);
				SKETCH_PAINT_PIXEL_ARRAY = SKETCH_PAINTFILTER.a(SKETCH_PAINT_PIXEL_ARRAY, SKETCH_WIDTH, SKETCH_HEIGHT);
				SKETCH_PAINTFILTERED.setPixels(SKETCH_PAINT_PIXEL_ARRAY, 0, SKETCH_WIDTH, 0, 0, SKETCH_WIDTH, SKETCH_HEIGHT);
				
	        return SKETCH_PAINTFILTERED;

			case 14:
				darkened = Bitmap.createBitmap(source.getWidth(),
						source.getHeight(), source.getConfig());
				int width = source.getWidth();
				int height = source.getHeight();
				int[] redArray = new int[256];
				int[] greenArray = new int[256];
				int[] blueArray = new int[256];
				// Lookup table: level becomes round(255*(level/255)^(1/0.6)). The exponent of
				// about 1.67 keeps 0 and 255 fixed and darkens everything between, for example 128
				// maps to 81; the same curve fills all three tables.
				for (int level = 0; level < 256; level++) {
					redArray[level] = Math.min(255,
							(int) ((255.0 * Math.pow(((level) / 255.0), 1.0 / 0.6)) + 0.5));
				}
				for (int level = 0; level < 256; level++) {
					greenArray[level] = Math.min(
							255,
							(int) ((255.0 * Math.pow(((level) / 255.0), 1.0 / 0.6)) + 0.5));
				}
				for (int level = 0; level < 256; level++) {
					blueArray[level] = Math.min(
							255,
							(int) ((255.0 * Math.pow(((level) / 255.0), 1.0 / 0.6)) + 0.5));
				}
				// Each channel is replaced through its table, and alpha is kept.
				for (int column = 0; column < width; column++) {
					for (int row = 0; row < height; row++) {
						int colorPixel = source.getPixel(column, row);
						darkened.setPixel(
								column,
								row,
								Color.argb(Color.alpha(colorPixel),
										redArray[Color.red(colorPixel)],
										greenArray[Color.green(colorPixel)],
										blueArray[Color.blue(colorPixel)]));
					}
				}
				return darkened;

		case 15:
			int kernelSize = 3;
			ConvolutionFilter kernelFilter = new ConvolutionFilter(kernelSize);
			kernelFilter.fillKernel(0.0);
			// With convolve's indexing, [0][0] weighs the pixel up-left of the centre, so each
			// channel becomes 2*centre - 2*upLeft + 95. Flat areas turn 95, and a centre of 120
			// with an up-left of 100 gives 135.
			kernelFilter.kernel[0][0] = -2.0;
			kernelFilter.kernel[1][1] = 2.0;
			kernelFilter.divisor = 1.0;
			kernelFilter.offset = 95.0;

			// apply the defined filter to the bitmap
			ConvolutionFilter.convolve(source, kernelFilter);
			// Reads the shared static result, the same bitmap convolve returned; its one-pixel
			// border is never written and keeps its initial zeroed pixels.
			source = ConvolutionFilter.resultBitmap;
		return source;

			case 16:
				// Indices 16 to 21 share one pattern: copy source to a mutable ARGB_8888 bitmap
				// and read all pixels into a width*height array with stride width. The array goes
				// to the filter object's a(int[], width, height), and the returned array is
				// written back over the copy.
				Bitmap FTransmit = source.copy(Bitmap.Config.ARGB_8888, true);
				int fColor[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(fColor, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				n fPclass = new n();

				int FtransmitArray[] = fPclass.a(fColor, source.getWidth(), source.getHeight());
				FTransmit.setPixels(FtransmitArray, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

				return FTransmit;

			case 17:
				Bitmap FOldTV = source.copy(Bitmap.Config.ARGB_8888, true);
				g oldTVLevels = new g();
				// Settings like this one are applied to a fresh object before its a(int[], width,
				// height) runs, as in indices 19 to 21.
				oldTVLevels.c(0.2f);

				int oldtvColor[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(oldtvColor, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				int oldtvArray[] = oldTVLevels.a(oldtvColor, source.getWidth(), source.getHeight());

				FOldTV.setPixels(oldtvArray, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

				return FOldTV;

			case 18:
				Bitmap FdiffuseBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
				q diffuseFilter = new q();
				int diffuseTV[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(diffuseTV, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				diffuseTV = diffuseFilter.a(diffuseTV, source.getWidth(), source.getHeight());
				FdiffuseBitmap.setPixels(diffuseTV, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				return FdiffuseBitmap;

			case 19:
				Bitmap FEmbossBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
				l embossFilter = new l();
				embossFilter.a(2);
				int embossTV[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(embossTV, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				embossTV = embossFilter.a(embossTV, source.getWidth(), source.getHeight());
				FEmbossBitmap.setPixels(embossTV, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				return FEmbossBitmap;

			case 20:
				Bitmap ExpandTransformBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
				p oldTVBitmap = new p();
				oldTVBitmap.a(0.2f);
				int OldBit[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(OldBit, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				OldBit = oldTVBitmap.a(OldBit, source.getWidth(), source.getHeight());
				ExpandTransformBitmap.setPixels(OldBit, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				return ExpandTransformBitmap;

			case 21:
				Bitmap HEFrameBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
				k HD_class = new k();
				HD_class.a(200.0f);

				int HDFrame[] = new int[source.getWidth() * source.getHeight()];
				source.getPixels(HDFrame, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				HDFrame = HD_class.a(HDFrame, source.getWidth(), source.getHeight());
				HEFrameBitmap.setPixels(HDFrame, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
				return HEFrameBitmap;

			default:
				return null;
		} 

                // filter for case 3
                Bitmap redScaled = source.copy(Bitmap.Config.ARGB_8888, true);
                // The setter sequence matches indices 2 and 6 except that 127 goes to e. Like
                // index 6, it starts from an ARGB_8888 copy and overwrites every pixel row by row.
                b_2 redScaleFilter = new b_2();
                redScaleFilter.d(0);
                redScaleFilter.e(127);
                redScaleFilter.f(0);
                redScaleFilter.a(0);
                redScaleFilter.c(0);
                redScaleFilter.b(0);
                int row = 0;
                while (row < source.getHeight()) {
                    int column = 0;
                    while (column < source.getWidth()) {
                        redScaled.setPixel(column, row, redScaleFilter.a(column, row, source.getPixel(column, row)));
                        column++;
                    }
                    row++;
                }

                return redScaled;
    }

}
