package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.BannerCache;
import com.zenvidor.hongyan.android.function.message.bean.ChatBanner;
import com.zenvidor.hongyan.android.utils.http.HttpRequest;
import org.json.JSONObject;

public class ChatBannerRequest extends HttpRequest<ChatBanner> {

    public ChatBannerRequest(RequestCallback<ChatBanner> callback) {
        super("chat/banner", null, callback);
    }

    @Override
    protected ChatBanner parse(byte[] data) throws Exception {
        JSONObject json = new JSONObject(new String(data, "UTF-8"));
        ChatBanner banner = new ChatBanner(json.optString("youpiao", null), json.optString("vip", null));
        BannerCache.put(banner);
        return banner;
    }
}
