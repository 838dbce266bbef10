package com.zenvidor.hongyan.android.utils.http;

import android.os.Handler;
import android.os.Looper;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import java.net.URL;
import java.net.URLConnection;

public abstract class HttpRequest<T> {

    public interface RequestCallback<T> {
        void onSuccess(T result);
        void onFailure(RequestError error);
    }

    private final String path;
    private final String body;
    private final RequestCallback<T> callback;
    private T result;
    private RequestError error;

    protected HttpRequest(String path, String body, RequestCallback<T> callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    protected T parse(byte[] data) throws Exception { return null; }

    public void execute() {
        final String baseUrl = ResourceUtils.getString(R.string.api_base_url);
        new Thread() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(new URL(baseUrl), path).openConnection();
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(body.getBytes("UTF-8"));
                    }
                    result = parse(connection.getInputStream().readAllBytes());
                } catch (Exception e) {
                    error = new RequestError(e);
                }
                if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) callback.onSuccess(result);
                        else callback.onFailure(error);
                    }
                });
            }
        }.start();
    }
}
