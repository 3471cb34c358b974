package com.prinelio.chat.ui.common;

/**
 * The outcome of a change: its result, or the error code it failed with.
 */
public class OperateResult<T> {
    private T result;
    private int errorCode;
    private boolean success;

    public OperateResult(T result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
        this.success = errorCode == 0;
    }

    public OperateResult(int errorCode) {
        this(null, errorCode);
    }

    public T getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
