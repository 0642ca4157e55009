/*
 * Inflates a player control overlay and binds it to a PlaybackControl. The play button toggles
 * playback, and the player's state and completion callbacks are posted to the UI thread to swap
 * the button icon and pause at the end. Progress enters through updateProgress as a fraction and
 * reaches onProgressUpdate, which by default scales it onto the bottom progress bar. setPlayer
 * must be called before the play button is tapped, and release drops the player again.
 */
package com.tallatix.av.weplate.engine.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.player.instance.Player
import app.util.Logger
import com.tallatix.av.weplate.app.LayoutIds
import com.tallatix.av.weplate.app.PlayerButtonIds
import com.tallatix.av.weplate.app.ViewIds

open class FdMediaPlayerController(context: Context) : FrameLayout(context) {

    var onProgressUpdate: ((Float) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.default_media_player_controller, this)
        // Default handler: a fraction of 0.25 becomes 25 on the bar; a caller may assign its own
        // handler in place of this one.
        onProgressUpdate = {
            val p = (it * 100).toInt()
            Logger.log("video", "video progress:$p")
            findViewById<ProgressBar>(ViewIds.bottom_progress)?.progress = p
        }

        findViewById<ImageView>(ViewIds.playBtn).setOnClickListener {
            if (player.isPlaying()) {
                player.pause()
            } else {
                player.start()
            }
        }
    }

    private var playerOrNull: PlaybackControl? = null

    protected val player: PlaybackControl
        get() = playerOrNull
            ?: throw UninitializedPropertyAccessException("lateinit property player has not been initialized")

    fun setPlayer(player: PlaybackControl) {
        playerOrNull = player
        player.setOnCompleteListener(object : Player.CompletionListener {
            override fun onComplete() {
                // post moves the work onto the view's UI thread, where view changes must be made.
                post {
                    player.pause()
                }
            }

        })

        player.setOnStateChangeListener(object : Player.StateListener {
            override fun onPause() {
                post {
                    showPaused()
                }
            }

            override fun onResume() {
                post {
                    showPlaying()
                }
            }
        })
    }

    fun hideCover() {
        findViewById<ProgressBar>(ViewIds.loading).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.coverContainer).visibility = View.GONE
    }

    open fun showPaused() {
        findViewById<ImageView>(ViewIds.playBtn).setImageResource(PlayerButtonIds.edit_page_player_play)
        // Listeners get false here and true from showPlaying, so the flag means "playing".
        onPlayStateChanged?.invoke(false)
    }

    open fun showPlaying() {
        findViewById<ImageView>(ViewIds.playBtn).setImageResource(PlayerButtonIds.edit_page_player_pause)
        onPlayStateChanged?.invoke(true)
    }

    fun updateProgress(currentProgress: Long, duration: Long) {
        Logger.log("video", "video progress currentProgress:$currentProgress")
        Logger.log("video", "video progress duration:$duration")
        // Multiplying by 1.0f forces float division: currentProgress 15000 of duration 60000 gives
        // 0.25, where integer division would give 0.
        val percent = 1.0f * currentProgress / duration
        Logger.log("video", "video progress percent:$percent")
        onProgressUpdate?.invoke(percent)
    }

    fun showLoading() {
        findViewById<ProgressBar>(ViewIds.loading)
            .visibility = View.VISIBLE
    }

    fun showPlayButton() {
        findViewById<ImageView>(ViewIds.playBtn)
            .visibility = View.VISIBLE
    }

    var onPlayStateChanged: ((Boolean) -> Unit)? = null

    /**
     * Takes the controller off the screen and lets go of its player.
     */
    fun release() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        // After this, reading player throws until setPlayer is called again.
        playerOrNull = null
    }

    /**
     * Drops the progress and play-state callbacks.
     */
    fun clear() {
        onProgressUpdate = null
        onPlayStateChanged = null
    }
}
