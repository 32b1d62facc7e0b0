/*
 * Glide hands transform() a source bitmap; it is drawn shrunk into a pooled bitmap, whose pixels
 * are copied into an int array and run through box blur passes that alternate between two arrays.
 * The result is written back into the same pooled bitmap. equals, hashCode and updateDiskCacheKey
 * depend only on radius and sampling, so Glide's memory and disk caches treat two instances with
 * the same pair as the same transformation.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that blurs the image: it is scaled down by the sampling factor, blurred
 * with three box blur passes of the given radius (close to a gaussian blur), and left at the
 * smaller size for the view to scale up.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.mivarex.gamelauncher.view.BlurTransformation";
    private static final int PASSES = 3;

    private final int mRadius;
    private final int mSampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        mRadius = radius;
        // A sampling of zero or less is treated as 1, which also keeps the divisions in
        // transform() from dividing by zero.
        mSampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For a 1080 x 600 source with sampling 4 this gives 270 x 150. Math.max keeps at least
        // one pixel when the source is smaller than the factor: width 3 with sampling 4 gives 0,
        // raised to 1.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With the canvas scaled down, drawing the source at full size lands it in the small
        // bitmap; the filter flag smooths the shrink.
        canvas.scale(1f / mSampling, 1f / mSampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass goes rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result is in pixels, which is what setPixels reads.
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, mRadius, true);
            boxBlur(buffer, pixels, width, height, mRadius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One box blur pass along rows (horizontal) or columns, from src into dst. */
    static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // The window is clamped at the edges, so edge pixels repeat.
            for (int k = -radius; k <= radius; k++) {
                // Indices before 0 or past the end clamp to the first or last pixel. With radius 2
                // the first window reads indices 0, 0, 0, 1, 2.
                int c = src[start + Math.max(0, Math.min(length - 1, k)) * step];
                // Alpha uses an unsigned shift so a pixel with alpha above 127 does not turn
                // negative.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            int size = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                // Each channel sum is at most 255 times size, so the quotient fits its byte.
                // Integer division rounds down.
                dst[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // The window slides by one pixel: the one at i - radius leaves and the one at i +
                // radius + 1 enters, both clamped like the first window.
                int out = src[start + Math.max(0, i - radius) * step];
                int in = src[start + Math.min(length - 1, i + radius + 1) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // The Context passed to the constructor is not kept, so only radius and sampling decide
        // equality.
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).mRadius == mRadius
                && ((BlurTransformation) o).mSampling == mSampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius * 1000 + mSampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The comma keeps radius 1 with sampling 23 from giving the same key as radius 12 with
        // sampling 3.
        messageDigest.update((ID + mRadius + "," + mSampling).getBytes(Charset.forName("UTF-8")));
    }
}
