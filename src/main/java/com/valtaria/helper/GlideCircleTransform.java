/*
 * A Glide transformation that crops each bitmap to a circle with Glide's circleCrop. Its fixed ID
 * bytes feed the disk cache key, so circled bitmaps are cached apart from untransformed ones.
 */
package com.valtaria.helper;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    /**
     * getBytes uses the platform charset, but the class name is plain ASCII, so the key bytes are
     * the same everywhere.
     */
    private static final byte[] ID = "com.valtaria.helper.GlideCircleTransform".getBytes();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
