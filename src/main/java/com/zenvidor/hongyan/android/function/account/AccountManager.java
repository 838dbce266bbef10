/*
 * Singleton holding three private account flags behind getters; the class never assigns them, so
 * each stays false unless set by reflection.
 */
package com.zenvidor.hongyan.android.function.account;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();
    private boolean privileged;
    private boolean youpiao;
    private boolean vip;
    public static AccountManager getInstance() { return INSTANCE; }
    public boolean isPrivileged() { return privileged; }
    public boolean hasYoupiao() { return youpiao; }
    public boolean isVip() { return vip; }
}
