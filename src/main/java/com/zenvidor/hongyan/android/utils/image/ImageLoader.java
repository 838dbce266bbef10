/*
 * Loads an image by URL into an ImageView. An HttpRequest subclass decodes the bytes into a Bitmap
 * off the main thread, and its callback sets that bitmap on the view on the main thread. A failed
 * request leaves the view unchanged.
 */
package com.zenvidor.hongyan.android.utils.image;

import android.graphics.*;
import android.widget.*;
import com.zenvidor.hongyan.android.utils.http.*;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() { return INSTANCE; }

    public void display(String url, final ImageView imageView) {
        // The URL is resolved against the API base URL, so a relative one is fetched from the API
        // server.
        new HttpRequest<Bitmap>(url, null, new HttpRequest.RequestCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) { imageView.setImageBitmap(result); }

            @Override
            public void onFailure(RequestError error) { }
        }) {
            @Override
            protected Bitmap parse(byte[] data) { return BitmapFactory.decodeByteArray(data, 0, data.length); }
        }.execute();
    }
}
