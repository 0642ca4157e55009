/*
 * Concrete class with empty callbacks, so a subclass overrides only the status events it needs.
 */
package com.xl.media.library.base;

public class OnExtractorStatusChangeListener {
    public void onPrepared(){}
    public void onStart(){}
    public void onStop(){}
    public void onResume(){}
    public void onPause(){}
    public void onBufferEmpty(){}
    public void onBufferFull(){}
}
