package com.garlenia.libvideo.image

import android.graphics.Rect
import app.player.instance.ScaleMode

/**
 * Plain stand-in of the GL image processor (the device's GL renderer of a still picture): it keeps
 * the scale mode and the viewport it is given and draws nothing.
 */
class GlImageProcessor {

    private var scaleMode: ScaleMode = ScaleMode.FIT_XY
    private var viewport: Rect? = null
    private var released = false

    fun release() {
        released = true
    }

    fun setScaleMode(scaleMode: ScaleMode) {
        this.scaleMode = scaleMode
    }

    fun setViewport(viewport: Rect) {
        this.viewport = viewport
    }
}
