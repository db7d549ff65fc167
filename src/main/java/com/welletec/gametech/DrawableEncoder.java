/*
 * Encodes Android drawables as Base64 text of PNG data on one background thread, and lets several
 * requests share one encoding per key. addRequest queues an EncodeRequest under a key and returns
 * true only for the first request in that key's list. completeRequests hands one result to every
 * request still queued under the key and then drops the key. removeRequest withdraws a single
 * request. The request map has no locking of its own.
 */
package com.welletec.gametech;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class DrawableEncoder
{
    /* BEGIN static fields *********************************************************************************************/

    static Executor executor = Executors.newSingleThreadExecutor();
    private static final Map<Object, List<EncodeRequest>> requestsByKey = new HashMap<>();

    /* BEGIN static methods ********************************************************************************************/

    static boolean addRequest(final Object key, final EncodeRequest request)
    {
        // Example: the first call for key K creates K's list, adds the request and returns true,
        // because the size is 1. A second call for K before completion returns false.
        List<EncodeRequest> list = requestsByKey.computeIfAbsent(key, _key -> new LinkedList<>());

        list.add(request);
        return list.size() == 1;
    }

    static void removeRequest(final Object key, final EncodeRequest request)
    {
        List<EncodeRequest> requestList = requestsByKey.get(key);

        if (requestList != null)
        {
            requestList.remove(request);
            if (requestList.size() == 0)
            {
                // Dropping the empty list lets the next addRequest for this key return true again.
                requestsByKey.remove(key);
            }
        }
    }

    static void completeRequests(final Object key, final String result)
    {
        List<EncodeRequest> requestList = requestsByKey.get(key);

        if (requestList != null)
        {
            // The key is removed before the callbacks run, so a callback that calls addRequest for
            // the same key starts a fresh list and gets true.
            requestsByKey.remove(key);
            for (EncodeRequest request : requestList)
            {
                request.callback.onEncoded(result);
            }
        }
    }

    static void encodeDrawable(final Drawable drawable, final EncodedCallback callback)
    {
        executor.execute(() ->
        {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else
            {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream())
            {
                // The inner stream is closed before outputStream is read, because closing it
                // writes the final Base64 group and its padding. NO_WRAP keeps the text on one
                // line.
                try (Base64OutputStream base64Stream = new Base64OutputStream(outputStream, Base64.NO_WRAP))
                {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, base64Stream);
                }
                callback.onEncoded(outputStream.toString("UTF-8"));
            }
            catch (IOException e)
            {
                // On failure the error is only printed, and callback is never called.
                e.printStackTrace();
            }
        });
    }

    /* BEGIN static classes ********************************************************************************************/

    interface EncodedCallback
    {
        void onEncoded(String value);
    }

    static abstract class EncodeRequest
    {
        final EncodedCallback callback;

        EncodeRequest(EncodedCallback callback)
        {
            this.callback = callback;
        }
    }
}
