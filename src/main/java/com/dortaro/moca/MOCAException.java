/*
 * Unchecked exception that pairs a message and an optional cause with an ErrorCode, so kinds of
 * failure can be told apart without parsing text; MOCAConfig, for example, throws it with
 * InvalidConfiguration.
 */
package com.dortaro.moca;

/**
 * Error raised by the SDK, with a code telling its kind.
 */
public class MOCAException extends RuntimeException {

    public enum ErrorCode {
        Unknown,
        HTTPError,
        HTTPServerError,
        HTTPClientError,
        NoInternetConnection,
        InvalidConfiguration,
        InvalidDataType,
        InvalidJSON,
        VariableNotAvailable
    }

    private final ErrorCode errorCode;

    public MOCAException(ErrorCode errorCode, String message) {
        this(errorCode, message, null);
    }

    public MOCAException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
