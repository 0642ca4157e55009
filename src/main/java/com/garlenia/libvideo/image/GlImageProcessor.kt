package com.garlenia.libvideo.image

import android.graphics.Rect
import app.player.instance.ScaleMode

class GlImageProcessor {

    fun release() {
        throw NullPointerException()
    }

    fun setScaleMode(scaleMode: ScaleMode) {
        throw NullPointerException()
    }

    fun setViewport(viewport: Rect) {
        throw NullPointerException()
    }
}
