package com.y.baselibs.exception;

import com.tallatix.av.weplate.api.ApiException;

/**
 * Turns any failure of an API call into an ApiException: a server error is passed on as it is,
 * anything else (no connection, a body that does not parse) gets code -1 and its own message.
 */
public final class ApiExceptionFactory {

    public static ApiException create(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        return new ApiException(-1, String.valueOf(e.getMessage()));
    }
}
