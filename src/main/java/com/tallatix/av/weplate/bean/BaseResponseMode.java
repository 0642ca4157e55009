package com.tallatix.av.weplate.bean;

/**
 * The server envelope of calls that carry no result.
 */
public class BaseResponseMode {
    private int code;
    private String msg;

    public boolean success() {
        return code == 0;
    }
}
