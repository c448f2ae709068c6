/*
 * Holds one bitmap in a static field shared across the whole process.
 */
package tortavik.keshavapps.lovephotoframehd.util;

import android.graphics.Bitmap;

public class BitmapHolder {
    /**
     * Statically shared bitmap.
     */
    public static Bitmap cachedBitmap;
}
