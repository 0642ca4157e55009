/*
 * Passes each line from OkHttp's logging interceptor to the app's debug log, prefixed with
 * "HttpLogInfo:".
 */
package com.tallatix.av.weplate.api;

import app.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogInterceptorLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.logDebug("HttpLogInfo:" + message);
    }
}
