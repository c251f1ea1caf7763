/*
 * Decodes image files into bitmaps small enough for grid cells: it reads the image size first,
 * then decodes once at a reduced sample size.
 */
package com.sellelia.thumbnailmaker.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UtilitiFunctions {

    /**
     * Smallest width or height, in pixels, a grid cell's bitmap is scaled down to.
     */
    private static final int CELL_SIZE = 200;

    /**
     * Decodes the image at a power-of-two sample size that keeps both sides at least CELL_SIZE.
     */
    public static Bitmap getScaledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        // Doubling stops before either side would fall below 200. A 1600 by 900 image gets sample
        // size 4 and decodes to 400 by 225, since 8 would give 900 / 8 = 112.
        while (options.outWidth / (sampleSize * 2) >= CELL_SIZE && options.outHeight / (sampleSize * 2) >= CELL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
