/*
 * Carries the code and msg of a server reply that reported failure; for code 3 and msg "bad",
 * getMessage gives "code=3|msg=bad".
 */
package com.tallatix.av.weplate.api;

public class ApiException extends RuntimeException {
    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return "code=" + code + "|" + "msg=" + msg;
    }
}
