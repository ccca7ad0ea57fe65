package com.dorrevik.image.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.dorrevik.net.http.Request;
import com.dorrevik.net.http.RequestError;
import com.dorrevik.net.http.Response;

/**
 * Decodes the fetched bytes into a Bitmap of the given Config, scaled down to fit maxWidth x
 * maxHeight as the ScaleType asks; 0 means no limit on that side. It is never scaled up.
 */
public class ImageRequest extends Request<Bitmap> {
    private final int maxWidth;
    private final int maxHeight;
    private final ScaleType scaleType;
    private final Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            ScaleType scaleType, Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected Bitmap parseResponse(byte[] data) throws RequestError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new RequestError("Not an image: " + getUrl());
        }
        int actualWidth = bitmap.getWidth();
        int actualHeight = bitmap.getHeight();
        int width = Math.min(actualWidth, resized(maxWidth, maxHeight, actualWidth, actualHeight));
        int height = Math.min(actualHeight, resized(maxHeight, maxWidth, actualHeight, actualWidth));
        if (width == actualWidth && height == actualHeight) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The size of the primary side: FIT_XY takes each limit as it is, CENTER_CROP keeps the aspect
     * ratio and covers both limits, any other type keeps it and fits inside them.
     */
    private int resized(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        if (scaleType == ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }
        double ratio = (double) actualSecondary / actualPrimary;
        if (maxPrimary == 0) {
            return (int) (maxSecondary / ratio);
        }
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        int resized = maxPrimary;
        if (scaleType == ScaleType.CENTER_CROP ? resized * ratio < maxSecondary : resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }
}
