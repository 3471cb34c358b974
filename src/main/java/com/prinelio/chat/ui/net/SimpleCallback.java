package com.prinelio.chat.ui.net;

/**
 * The answer to an OKHttpHelper request, on the main thread. T is read from the subclass's type
 * argument, so the result is parsed into it.
 */
public abstract class SimpleCallback<T> {

    public abstract void onUiSuccess(T t);

    public abstract void onUiFailure(int code, String msg);
}
