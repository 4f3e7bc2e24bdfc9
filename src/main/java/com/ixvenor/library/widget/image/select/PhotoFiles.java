/*
 * Turns image content URIs into files under the cache subdir select_photo, either as a
 * byte-for-byte copy or as a centred crop re-encoded as JPEG; both take a fresh name from newFile.
 */
package com.ixvenor.library.widget.image.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked images into files of the app's cache dir, so callers get plain file paths.
 */
class PhotoFiles {

    /**
     * Changed only inside synchronized newFile, so each call gets its own number.
     */
    private static int sCounter;

    /** Copies the content of uri into a new cache file. */
    static File copy(Context context, Uri uri) throws IOException {
        // The copy keeps the source's bytes, whatever their format, under a .jpg name.
        File file = newFile(context);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Writes the centre part of the image at uri with the aspect ratio aspectX:aspectY into a
     * new cache file (JPEG).
     */
    static File crop(Context context, Uri uri, int aspectX, int aspectY) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        Bitmap source;
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (source == null) {
            throw new IOException("not an image: " + uri);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Takes the full width first and falls back to the full height when that is too tall, e.g.
        // 4000x3000 at 1:1 gives 4000 high, over 3000, so the crop is 3000x3000 at x 500, y 0;
        // aspectX and aspectY must be non-zero.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        File file = newFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static synchronized File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "select_photo");
        dir.mkdirs();
        // The millisecond time plus the counter keeps names distinct for calls within the same
        // millisecond; mkdirs leaves an existing dir as it is.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (sCounter++) + ".jpg");
    }
}
