/*
 * Callback that receives integer error codes reported by the extractor.
 */
package com.xl.media.library.base;

public interface OnErrorCodeListener {
    void onGetErrorCode(int errorCode);
}
