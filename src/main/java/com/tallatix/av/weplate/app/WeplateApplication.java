/*
 * Runs process-wide setup when the Android app starts: it publishes itself in a static field, then
 * initializes the engines, then the zip helper.
 */
package com.tallatix.av.weplate.app;

import android.app.Application;

import com.tallatix.av.weplate.engine.player.WpPlayer;
import com.garlenia.libvideo.cut.soundtouch.SoundTouch;
import com.brimerex.lib.ziptool.ZipEncryptHelper;

import media.engine.app.MediaEngine;

public class WeplateApplication extends Application {

    public static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until onCreate runs; PlaylistGenerator reads it without a check, while
        // ErrorReportTask checks it first.
        app = this;
        initEngines();

        initZipEncryption();
    }

    private void initEngines() {
        // do static initialization here
        WpPlayer.initActivationThread();

        SoundTouch.init();
        MediaEngine.init(this);
    }

    private void initZipEncryption() {
        ZipEncryptHelper.prepareZipPng(this);
    }
}
