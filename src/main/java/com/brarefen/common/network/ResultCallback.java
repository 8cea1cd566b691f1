/*
 * Subclasses must handle success; completion does nothing by default and errors show the message
 * in a short toast.
 */
package com.brarefen.common.network;

import com.brarefen.common.exception.ApiException;
import com.brarefen.common.permission.ToastUtil;

public abstract class ResultCallback<T> {

    //成功
    public abstract void onSuccess(T t);

    //完成
    public void onComplete() {
    }

    //错误
    public void onError(ApiException e) {
        ToastUtil.showShort(e.getMessage());
    }
}
