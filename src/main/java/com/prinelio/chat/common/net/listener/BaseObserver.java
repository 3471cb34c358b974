/*
 * Adapts RxJava's Observer to the HttpCallback hooks for ZchatResponse results. onNext sends a
 * zero code to onSuccess and any other code to onFailure, and onError turns the throwable into a
 * coded message for onFailure. Both paths then call onFinish, which disposes the Disposable stored
 * in onSubscribe.
 */
package com.prinelio.chat.common.net.listener;

import com.prinelio.chat.common.net.ZchatResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> extends HttpCallback implements Observer<ZchatResponse<T>> {
    private final String TAG = BaseObserver.class.getSimpleName();
    /**
     * Only onError reads this flag, so failure codes returned by the server never show a toast
     * here.
     */
    private boolean isShowMsg = true;

    public BaseObserver() {
    }

    public BaseObserver(boolean isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        disposable = d;
    }

    protected abstract void onSuccess(T result);

    @Override
    public final void onNext(ZchatResponse<T> response) {
        if (response.code == RESPONSE_CODE_OK) {
            onSuccess(response.result);
        } else {
            onFailure(response.code, response.message);
        }
        onFinish();
    }

    @Override
    public final void onError(Throwable e) {
        String errorMessage = getErrorInfo(e);
        if (isShowMsg) {
            showMsg(errorMessage);
        }

        onFailure(RESPONSE_CODE_ERROR, errorMessage);
        onFinish();
    }

    @Override
    public void onComplete() {

    }
}
