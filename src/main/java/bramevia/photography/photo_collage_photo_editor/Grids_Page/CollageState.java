/*
 * Keeps collage state in public static fields, so every class in the process reads and writes one
 * shared copy, with no synchronization and no reset method. Values stay until other code assigns
 * them again, because the class has no methods of its own. It groups lettered bitmap slots that
 * start null, lettered matrices, and counters and flags that have starting values.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CollageState {
    public static boolean isActive = false;
    /**
     * Each slot starts null, and a bitmap assigned here stays referenced by the class until it is
     * replaced or cleared.
     */
    public static Bitmap bitmapSlotA = null;
    public static Bitmap bitmapSlotB = null;
    public static Bitmap bitmapSlotC = null;
    public static Bitmap bitmapSlotD = null;
    public static Bitmap bitmapSlotE = null;
    public static Bitmap bitmapSlotF = null;
    public static Bitmap bitmapSlotG = null;
    public static Bitmap bitmapSlotH = null;
    public static Bitmap bitmapSlotI = null;
    public static Bitmap bitmapSlotJ = null;
    public static Bitmap bitmapSlotK = null;
    public static Bitmap bitmapSlotL = null;
    public static Bitmap bitmapSlotM = null;
    public static Bitmap bitmapSlotN = null;
    public static Bitmap bitmapSlotO = null;
    public static Bitmap bitmapSlotP = null;
    public static Bitmap bitmapSlotQ = null;
    public static Bitmap bitmapSlotR = null;
    public static Bitmap bitmapSlotS = null;
    public static Bitmap bitmapSlotT = null;
    public static Bitmap bitmapSlotU = null;
    public static Bitmap bitmapSlotV = null;
    public static Bitmap bitmapSlotX = null;
    public static Bitmap bitmapSlotBLower = null;
    /**
     * Starts at -1, below any valid zero-based index.
     */
    public static int    selectedIndex = -1;
    public static int    gridMode = 1;
    public static int    maxCount = 9;

    /**
     * Each matrix starts as the identity, so using one before it is set leaves points unchanged.
     * These are single shared instances, so changing one in place affects every reader.
     */
    public static Matrix matrixC = new Matrix();
    public static Matrix matrixD = new Matrix();
    public static Matrix matrixE = new Matrix();
    public static Matrix matrixF = new Matrix();
    public static Matrix matrixG = new Matrix();
    public static Matrix matrixH = new Matrix();
    public static Matrix matrixI = new Matrix();
    public static Matrix matrixJ = new Matrix();
    public static Matrix matrixK = new Matrix();
    public static Matrix matrixL = new Matrix();
    public static Matrix matrixM = new Matrix();
    public static Matrix matrixN = new Matrix();
    public static Matrix matrixO = new Matrix();

    /**
     * These start at zero and false and change only through code outside this class.
     */
    public static int     pendingCount = 0;
    public static int     pendingTotal = 0;
    public static boolean isLocked     = false;
    public static int maxSize=10;
}
