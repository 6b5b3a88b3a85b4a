package com.daltelix.editor.writeurduonphoto.crop;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How Universal Image Loader decodes a photo for editing: exact size, full colour, EXIF
 * orientation applied.
 */
public class BitmapScaler {

    /** cache: whether the decoded photo may be kept in memory and on disk. */
    public static DisplayImageOptions getDisplayImageOptions(boolean cache) {
        // EXACTLY decodes to the target size rather than a power-of-two subsample. ARGB_8888 keeps
        // alpha at 4 bytes per pixel. EXIF orientation turns camera photos upright.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
