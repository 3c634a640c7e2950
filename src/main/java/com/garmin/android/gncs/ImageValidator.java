package com.garmin.android.gncs;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

/**
 * Checks that an image attached to a notification can be read and decoded.
 */
public final class ImageValidator {
    private ImageValidator() {
    }

    /**
     * True when the uri opens and its content decodes as an image with a non-zero size. Only the
     * bounds are decoded, so no bitmap is allocated.
     */
    public static boolean isValidImage(@NonNull Context context, @NonNull Uri imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
            if (stream == null) {
                return false;
            }
            BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            return false;
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
