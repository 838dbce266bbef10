package com.zenvidor.hongyan.android.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.utils.http.HttpRequest;
import com.zenvidor.hongyan.android.utils.http.RequestError;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() { return INSTANCE; }

    public void display(String url, final ImageView imageView) {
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
