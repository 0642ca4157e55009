package com.garlenia.libvideo.image

import android.graphics.Rect
import android.view.Surface
import app.player.instance.ScaleMode
import app.util.Logger
import com.garlenia.libvideo.cut.video.GLRenderView

/**
 * Part of the GL renderer; with GlImageProcessor it is the renderer's plain stand-in here: it hands
 * the scale mode and the viewport to the processor and draws no frames.
 */
class GLImagePreview protected constructor() : GLRenderView(null, null) {

    private val processor = GlImageProcessor()

    val glImageProcessor
        get() = processor

    fun setScaleMode(scaleMode: ScaleMode) {
        processor.setScaleMode(scaleMode)
    }

    override fun onSurfaceChanged(surface: Surface?, width: Int, height: Int) {
        Logger.logTagged("GLRenderView", "onSurfaceChangedSize: $width, $height")
        // The viewport covers the whole new surface from the origin, e.g. 0, 0, 1080, 1920.
        processor.setViewport(Rect(
            0, 0, width, height
        ))
    }

    override fun drawFrame(flush: Boolean): Boolean {
        processor.release()
        return false
    }
}
