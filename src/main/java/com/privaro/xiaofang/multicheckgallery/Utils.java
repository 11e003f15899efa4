/*
 * Static helpers for the image picker. getImages reads only the DATA column from MediaStore's
 * external images and wraps each file path in an ImageModel. hasHoneycomb reports whether the
 * device runs API 11 or later.
 */
package com.privaro.xiaofang.multicheckgallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /** The device's images, newest first, none checked. */
    public static List<ImageModel> getImages(Context context) {
        List<ImageModel> images = new ArrayList<>();
        // The projection holds just DATA, so getString(0) below is the file path; the rows are
        // sorted by DATE_MODIFIED in descending order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null; the method then returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageModel(cursor.getString(0)));
            }
            cursor.close();
        }
        return images;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
