/*
 * Loads an image file as a drawable scaled and centre-cropped to a requested size, and keeps each
 * result in a static map for the life of the process. getDrawableFromPath checks the map, then
 * decodes the file, turns it into a bitmap with drawableToBitmap and crops it with
 * aspectFillBitmap before caching.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import java.util.HashMap;
import java.util.Objects;

public final class TWXBackgroundImageKit {
    private static final HashMap<String, Drawable> backgroundImages = new HashMap<>();

    public static final TWXBackgroundImageKit INSTANCE = new TWXBackgroundImageKit();

    private TWXBackgroundImageKit() {
    }

    /**
     * ThumbnailUtils scales the bitmap to cover width by height and crops the overflow from the
     * centre, so the output is exactly that size.
     */
    private static Bitmap aspectFillBitmap(Bitmap bitmap, int width, int height) {
        Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        return extractThumbnail;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size, or 1 by 1 when it reports no size, such as -1.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap createBitmap;
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Objects.requireNonNull(drawable);
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Objects.requireNonNull(createBitmap);
        } else {
            createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Objects.requireNonNull(createBitmap);
        }
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public static Drawable getDrawableFromPath(String path, Context context, String tag, int width, int height) {
        try {
            // cached per path, orientation and tag
            String cacheKey = path + "-" + context.getResources().getConfiguration().orientation + "-" + tag;
            HashMap<String, Drawable> hashMap = backgroundImages;
            if (hashMap.get(cacheKey) != null) {
                return hashMap.get(cacheKey);
            }
            // A missing file returns null without caching; if createFromPath returns null,
            // requireNonNull in drawableToBitmap throws and the catch logs and returns null.
            if (TWXFileKit.INSTANCE.fileExists(path)) {
                Bitmap bitmap = aspectFillBitmap(drawableToBitmap(Drawable.createFromPath(path)), width, height);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                hashMap.put(cacheKey, bitmapDrawable);
                return bitmapDrawable;
            }
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to get background image from path: " + path);
        }
        return null;
    }
}
