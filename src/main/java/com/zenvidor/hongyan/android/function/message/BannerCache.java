/*
 * Static single slot for the latest ChatBanner; put replaces it, and get returns null until the
 * first put.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.*;

public class BannerCache {

    private static ChatBanner banner;
    public static ChatBanner get() { return banner; }
    public static void put(ChatBanner chatBanner) { banner = chatBanner; }
}
