/*
 * Checked exception wrapping whatever made an HttpRequest fail, kept as its cause.
 */
package com.zenvidor.hongyan.android.utils.http;

public class RequestError extends Exception {

    public RequestError(Throwable cause) { super(cause); }
}
