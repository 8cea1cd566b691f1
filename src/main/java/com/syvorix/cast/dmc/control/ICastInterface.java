package com.syvorix.cast.dmc.control;

/**
 * Listeners of the cast manager; every call arrives on the main thread.
 */
public interface ICastInterface {

    interface GetInfoListener<T> {
        // t 为结果，失败时为 null 并给出 errMsg
        void onGetInfoResult(T t, String errMsg);
    }

    interface CastEventListener {
        void onSuccess(String castTest);

        void onFailed(String errorMsg);
    }
}
