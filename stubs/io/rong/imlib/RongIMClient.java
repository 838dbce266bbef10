// Stand-in for the IM kit's client types.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode { UNKNOWN }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);
        public abstract void onError(ErrorCode errorCode);
    }
}
