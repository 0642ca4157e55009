package com.y.baselibs.exception;

/**
 * The error a presenter hands to MvpView.onError: the API's own ApiException.
 */
public class ApiException extends com.tallatix.av.weplate.api.ApiException {

    public ApiException(int code, String msg) {
        super(code, msg);
    }
}
