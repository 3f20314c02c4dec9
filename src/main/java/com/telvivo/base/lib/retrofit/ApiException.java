/*
 * An unchecked exception that carries an error code beside its message, so callers can branch on
 * the code.
 */
package com.telvivo.base.lib.retrofit;

/**
 * A failed request: the server's key and message, or a code of ExceptionHandle.ERROR.
 */
public class ApiException extends RuntimeException {
    private int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
