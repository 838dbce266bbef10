/*
 * Immutable pair of banner strings from the server; either may be null.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ChatBanner {

    private final String youpiao;
    private final String vip;

    public ChatBanner(String youpiao, String vip) {
        this.youpiao = youpiao;
        this.vip = vip;
    }

    public String getYoupiao() { return youpiao; }
    public String getVip() { return vip; }
}
