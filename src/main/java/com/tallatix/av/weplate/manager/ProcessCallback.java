/*
 * Receives start, progress, error and finish events for loading a template.
 */
package com.tallatix.av.weplate.manager;

public interface ProcessCallback {
    void onStart();

    void onProgress(int progress);

    void onError(Throwable error);

    /**
     * unzip is true only when the template was downloaded and unpacked during this load.
     */
    void onFinish(boolean unzip);
}
