/*
 * Shared base for network callbacks. It holds the subscription handle, turns exceptions into coded
 * user messages, and disposes the subscription in onFinish once a result or error has been
 * handled. isFinish reports whether that has happened yet.
 */
package com.prinelio.chat.common.net.listener;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public abstract class HttpCallback {
    protected final int RESPONSE_CODE_OK = 0;
    protected final int RESPONSE_CODE_ERROR = -1001;

    protected Disposable disposable;

    /**
     * The branches run in order, so subclasses are tested before their parents. The timeout,
     * connect, unknown host and unknown service exceptions are all IOExceptions, and
     * HttpException, JsonParseException and NetworkOnMainThreadException are RuntimeExceptions.
     * Example: a SocketTimeoutException gives -1001 - 2 = -1003, which is appended to the
     * network_error_code text.
     */
    protected String getErrorInfo(Throwable e) {
        int err;
        if (e instanceof HttpException) {
            err = RESPONSE_CODE_ERROR;
        } else if (e instanceof JsonParseException) {
            err = RESPONSE_CODE_ERROR - 1;
        } else if (e instanceof SocketTimeoutException) {
            err = RESPONSE_CODE_ERROR - 2;
        } else if (e instanceof ConnectException) {
            err = RESPONSE_CODE_ERROR - 3;
        } else if (e instanceof UnknownHostException) {
            err = RESPONSE_CODE_ERROR - 4;
        } else if (e instanceof UnknownServiceException) {
            err = RESPONSE_CODE_ERROR - 5;
        } else if (e instanceof IOException) {
            err = RESPONSE_CODE_ERROR - 6;
        } else if (e instanceof NetworkOnMainThreadException) {
            err = RESPONSE_CODE_ERROR - 7;
        } else if (e instanceof RuntimeException) {
            err = RESPONSE_CODE_ERROR - 8;
        } else {
            // Anything that is neither an IOException nor a RuntimeException, such as an Error or
            // another checked exception, gets -1001 + 1 = -1000.
            err = RESPONSE_CODE_ERROR + 1;
        }
        return AppUtil.getString(R.string.network_error_code) + err;
    }

    /**
     * A null callback counts as finished, so callers can test a callback that may be absent
     * without a separate null check.
     */
    public static boolean isFinish(HttpCallback callback) {
        return callback == null || callback.isFinish();
    }

    public boolean isFinish() {
        return disposable == null || disposable.isDisposed();
    }

    public void onFailure(int errCode, String err) {
        handleSpecialCode(errCode);
    }

    protected void handleSpecialCode(int errCode) {
    }

    public void onFinish() {
        if (!disposable.isDisposed())
            disposable.dispose();
    }

    protected void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort(R.string.network_error);
        }
    }
}
