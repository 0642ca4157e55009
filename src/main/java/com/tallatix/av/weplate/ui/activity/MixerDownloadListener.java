/*
 * Maps the ProcessCallback events onto the activity's dpBtnMix button. onStart and onProgress do
 * nothing. onError and onFinish each stop the trace, then set the button's text and clickability.
 */
package com.tallatix.av.weplate.ui.activity;

import com.brimerex.video.editor.mvmaker.R;
import com.google.firebase.perf.metrics.Trace;
import com.tallatix.av.weplate.constants.EventNames;
import com.tallatix.av.weplate.manager.ProcessCallback;

/**
 * Hears how the template preview of a MixerActivity goes: once it plays, generating is enabled;
 * when it fails, generating stays off. Either way the preview trace is stopped, once.
 */
class MixerDownloadListener implements ProcessCallback {
    private final MixerActivity activity;
    /**
     * Not final: it is cleared once stopped, so whichever terminal callback comes second finds
     * null and does not stop it again.
     */
    private Trace trace;

    MixerDownloadListener(MixerActivity activity, Trace trace) {
        this.activity = activity;
        this.trace = trace;
    }

    private void stopTrace(String status, String exception) {
        if (trace == null) {
            return;
        }
        trace.putAttribute(EventNames.status, status);
        if (exception != null) {
            trace.putAttribute(EventNames.exception, exception);
        }
        trace.stop();
        trace = null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Throwable error) {
        // A null error records the text "null"; an error with a null message adds no exception
        // attribute, because stopTrace skips a null exception.
        stopTrace(EventNames.fail, error != null ? error.getMessage() : "null");
        // Button updates are skipped when the activity's dpBtnMix is null; the trace has already
        // been stopped by then.
        if (activity.dpBtnMix != null) {
            activity.dpBtnMix.setClickable(false);
            // State 0 is the button's idle state, so no progress fill is drawn behind the failure
            // text.
            activity.dpBtnMix.setState(0);
            activity.dpBtnMix.setCurrentText(activity.getString(R.string.download_failed));
        }
    }

    @Override
    public void onFinish(boolean unzip) {
        stopTrace(EventNames.success, null);
        if (activity.dpBtnMix != null) {
            activity.dpBtnMix.setClickable(true);
            activity.dpBtnMix.setState(0);
            activity.dpBtnMix.setCurrentText(activity.getString(R.string.generate_finish));
        }
    }
}
