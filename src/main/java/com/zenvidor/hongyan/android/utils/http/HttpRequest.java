/*
 * Base for one-shot requests to the API server. The path is resolved against the api_base_url
 * string, the body is sent if there is one, and the whole response goes to parse on a background
 * thread. Any exception becomes a RequestError, and on the main thread the callback gets the
 * parsed value or that error.
 */
package com.zenvidor.hongyan.android.utils.http;

import android.os.*;
import com.zenvidor.hongyan.android.*;
import com.zenvidor.hongyan.android.utils.*;
import java.net.*;

public abstract class HttpRequest<T> extends AsyncTask<Void, Void, T> {

    public interface RequestCallback<T> {
        void onSuccess(T result);
        void onFailure(RequestError error);
    }

    private final String path;
    private final String body;
    private final RequestCallback<T> callback;
    private RequestError error;

    protected HttpRequest(String path, String body, RequestCallback<T> callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    /**
     * By default the response is ignored and the result is null, for requests whose answer is not
     * needed.
     */
    protected T parse(byte[] data) throws Exception { return null; }

    @Override
    protected T doInBackground(Void... params) {
        try {
            // The path is resolved relative to the base: a base ending in a slash keeps its last
            // segment, a base without one has it replaced, and an absolute URL ignores the base.
            URLConnection connection = new URL(new URL(ResourceUtils.getString(R.string.api_base_url)), path).openConnection();
            if (body != null) {
                // Enabling output makes an HTTP connection send a POST; without a body the request
                // stays a GET.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes());
            }
            // An error status (400 and above) makes getInputStream throw, which ends in the catch
            // below.
            return parse(connection.getInputStream().readAllBytes());
        } catch (Exception e) {
            // Kept in a field because doInBackground can only return a T; onPostExecute reads it
            // on the main thread.
            error = new RequestError(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // Without a callback the outcome is dropped, as for report requests.
        if (callback == null) return;
        if (error == null) callback.onSuccess(result);
        else callback.onFailure(error);
    }
}
