package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for Play services' image loader (Play services are not rebuilt here): every image is a
 * small solid bitmap.
 */
public class ImageManager
{
    private final Context context;

    private ImageManager(Context context)
    {
        this.context = context;
    }

    public static ImageManager create(Context context)
    {
        return new ImageManager(context);
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri)
    {
        // Ignores the uri and answers at once with a fixed-colour 8x8 bitmap, where Play services
        // load the image that the uri names.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 125, 50));
        listener.onImageLoaded(uri, new BitmapDrawable(context.getResources(), bitmap), true);
    }

    public interface OnImageLoadedListener
    {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
