/*
 * Fetches the chat banner as a GET on chat/banner. The JSON is parsed into a ChatBanner on the
 * background thread and stored in BannerCache before the callback gets it on the main thread.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.*;
import com.zenvidor.hongyan.android.function.message.bean.*;
import com.zenvidor.hongyan.android.utils.http.*;
import org.json.*;

public class ChatBannerRequest extends HttpRequest<ChatBanner> {

    public ChatBannerRequest(RequestCallback<ChatBanner> callback) {
        super("chat/banner", null, callback);
    }

    @Override
    protected ChatBanner parse(byte[] data) throws Exception {
        JSONObject json = new JSONObject(new String(data));
        // A missing key gives null instead of throwing, so a banner may lack either field.
        ChatBanner banner = new ChatBanner(json.optString("youpiao", null), json.optString("vip", null));
        BannerCache.put(banner);
        return banner;
    }
}
