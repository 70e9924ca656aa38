/*
 * Glide bitmap transformation that center-crops the image to the requested output size, then draws
 * it through a shader into a rounded rectangle, so pixels outside the rounded corners stay
 * transparent. The constructor converts the corner radius from dp to pixels once and stores it in
 * a static field that roundBitmap reads.
 */
package com.wellenia.brother.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of the image after TransformationUtils.centerCrop has sized it to the
 * requested output size.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Radius in pixels. It is static, so every instance and every roundBitmap call use the value
     * from the most recently constructed instance.
     */
    public static float cornerRadius;
    public GlideRoundTransform() {
        // The default radius is 4 dp.
        this(4);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    public GlideRoundTransform(int cornerRadius) {
        // Multiplies dp by the system display density, e.g. 4 dp at density 2.75 gives 11 px.
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * cornerRadius;
    }

    public static Bitmap roundBitmap(BitmapPool pool,Bitmap source) {
        if (source == null) return null;

        // Takes a same-size ARGB_8888 bitmap from Glide's pool when one is available; ARGB_8888
        // keeps the alpha channel that the transparent corners need.
        Bitmap result = pool.get( source.getWidth(), source.getHeight(),Bitmap.Config.ARGB_8888);
        if (result == null) {

            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas( result);

        Paint paint = new Paint();
        // The shader supplies the source pixels, so drawing the round rect with this paint copies
        // only the area inside the corners.
        paint.setShader( new BitmapShader( source, BitmapShader.TileMode.CLAMP,  BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect( rectF,  cornerRadius,  cornerRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
