/*
 * Plays one video file clip. activate opens a VideoDecoder feeding a VideoFrameScaler and, when
 * the clip has an audio stream, an AudioDecoder feeding that stream. getFrameAt walks forward
 * through decoded frames, keeping a current and a next frame to pick the one covering the
 * requested time. update applies gain and the volume curve to the audio stream, and deactivate
 * stops the decoders and returns held frames and the scaler; the synchronized methods keep these
 * steps from overlapping.
 */
package com.garlenia.libvideo.cut.video.media;

import android.util.Log;

import app.util.Logger;
import app.player.instance.FrameData;
import app.player.instance.Renderer;
import app.player.instance.Clip;
import app.player.instance.PlaybackInstance;
import app.player.instance.TimeMapper;
import app.player.instance.TimeCurve;
import app.video.core.player.gl.RenderTarget;

import com.garlenia.libvideo.cut.video.VideoDecoder;
import com.garlenia.libvideo.cut.video.audio.AudioDecoder;
import com.garlenia.libvideo.cut.video.audio.AudioFrameSource;
import com.garlenia.libvideo.cut.video.frame.DecodedFrame;
import com.garlenia.libvideo.cut.video.frame.VideoFrameScaler;
import com.garlenia.libvideo.cut.video.frame.VideoSize;

import java.io.IOException;

public class FileMediaInstance extends PlaybackInstance {

    private final long sourceDuration;
    private Renderer audioSource;
    private FrameData currentFrame;
    private FrameData nextFrame;
    private VideoDecoder videoDecoder;
    private AudioDecoder audioDecoder;
    private Renderer.AudioStream audioTrack;
    /**
     * Created in activate at half the source size, and it receives back every frame this instance
     * releases.
     */
    private VideoFrameScaler scaler; //减少内存占用

    FileMediaInstance(Clip config, TimeMapper timeMapper, Renderer audioSource, long mediaStartTimeUs, long firstPresentationSample, long lastPresentationSample, RenderTarget.Pool pool) {
        super(config, timeMapper, mediaStartTimeUs, firstPresentationSample, lastPresentationSample, pool);

        // Taken from the clip config and passed to the video decoder as the source length.
        this.sourceDuration = config.durationUs;//源视频的时间
        this.audioSource = audioSource;

        // The stream is created only when a renderer exists, reports audio, and the clip has audio
        // enabled; activate starts audio decoding only if this stream exists.
        if (audioSource != null && audioSource.hasAudio() && config.isAudioEnabled()) {
            this.audioTrack = audioSource.createStream(lastPresentationSample, mediaStartTimeUs, config.gain, config.timeMapper);
        }
    }

    private void releaseFrame(FrameData frame) {
        // Each frame carries its DecodedFrame as payload, which is handed back to the scaler.
        scaler.releaseFrame((DecodedFrame) frame.payload);
    }

    private FrameData wrapFrame(DecodedFrame decodedFrame) {
        // A null from the decoder stays null, which getFrameAt reads as the end of the frames.
        if (decodedFrame == null) {
            return null;
        }
        return new FrameData(decodedFrame.timeUs, decodedFrame.textureId, decodedFrame.width, decodedFrame.height, decodedFrame);
    }

    @Override
    synchronized public void activate() {
        if (activated || deactivated) {
            return;
        }

        // The clip length in instance time, mapped from the sample range through the clip's time
        // mapper; it also bounds audio decoding.
        final long instanceDuration = config.timeMapper.convert(lastPresentationSample - firstPresentationSample);
        final long instanceEndTime = TimeCurve.toEndTime(instanceDuration);
        final FileMedia media = (FileMedia) config.source;

        Logger.debug("FileMediaInstance", String.format("activating media:%s", getName()));
        try {
            if (config.isVideoEnabled()) {
                if (videoDecoder != null) {
                    throw new RuntimeException("VideoDecoder already active");
                }
                videoDecoder = new VideoDecoder();
                videoDecoder.open(media.path);
                VideoSize videoSize = videoDecoder.getVideoSize();
                Logger.debug("FileMediaInstance", "video origin size = " + videoSize);
                // Frames are scaled to half width and height, so 1920x1080 video yields 960x540
                // frames.
                scaler = new VideoFrameScaler(8, videoSize.width / 2, videoSize.height / 2);
                videoDecoder.start(scaler, sourceDuration, mediaStartTimeUs, instanceEndTime, false);
            }

            if (audioTrack != null) {
                if (audioDecoder != null) {
                    throw new RuntimeException("AudioDecoder already active");
                }
                try {
                    audioDecoder = new AudioDecoder();
                    audioDecoder.open(media.path);
                    long audioDurationUs = audioSource.getDurationUs();
                    audioDecoder.start(new AudioFrameSource(audioSource, audioTrack), audioDurationUs, mediaStartTimeUs, instanceDuration);
                } catch (Exception exception) {
                    // Any failure while starting audio drops the stream and turns audio off on the
                    // clip config, so video still plays and later instances of this clip create no
                    // stream.
                    Logger.error("FileMediaInstance", "audio enabled but error, disabling");
                    audioSource.releaseStream(audioTrack);
                    audioTrack = null;
                    audioDecoder.stop();
                    audioDecoder = null;
                    config.setAudioEnabled(false);
                }
            }
            // Marks the instance active first, since getFrameAt reads nothing before that.
            super.activate();
            if (config.isVideoEnabled()) {
                // Loads the first two frames into current and next before any render request
                // arrives.
                getFrameAt(mediaStartTimeUs);//先取第一帧
            }
        } catch (IOException e) {
            Logger.error("FileMediaInstance", "active error " + Log.getStackTraceString(e));
            // Closes what was opened and wakes any thread waiting for the activation.
            deactivate();
            return;
        }
    }

    @Override
    synchronized public void deactivate() {
        Logger.debug("FileMediaInstance", "FileMediaInstance deactivate begin");

        // Audio is released before video; the video decoder is stopped before its held frames go
        // back to the scaler, and it is closed before the scaler is released.
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder = null;
        }
        if (audioTrack != null) {
            audioSource.releaseStream(audioTrack);
            audioTrack = null;
        }

        if (videoDecoder != null) {
            videoDecoder.stop();
            if (currentFrame != null) {
                releaseFrame(currentFrame);
            }
            if (nextFrame != null) {
                releaseFrame(nextFrame);
            }
            videoDecoder.close(true);
        }

        if (scaler != null) {
            scaler.release();
            scaler = null;
        }

        currentFrame = null;
        nextFrame = null;
        videoDecoder = null;
        // Cleared with the other references; audioTrack is already null here, so update no longer
        // touches audio.
        audioSource = null;

        super.deactivate();
        Logger.debug("FileMediaInstance", "FileMediaInstance deactivate end");
    }

    @Override
    synchronized public FrameData getFrameAt(long atTimeUs) {
        if (!activated || deactivated || videoDecoder == null) {
            return null;
        }
        Logger.error("FileMediaInstance", "getFrameAtTime: " + atTimeUs);
        // Fills the two-frame window when both frames are empty, normally on the first call after
        // activation.
        if (currentFrame == null && nextFrame == null) {
            currentFrame = wrapFrame(videoDecoder.readFrame());
            nextFrame = wrapFrame(videoDecoder.readFrame());
        }

        if (currentFrame != null) {
            // Time only moves forward. With frames at 0, 33333 and 66666 us, a request for 40000
            // releases frame 0, advances to 33333 with 66666 as next, and returns 33333. A request
            // earlier than the current frame just returns it without seeking back.
            if (atTimeUs >= currentFrame.timeUs) {
                while (true) {
                    if (currentFrame == null) {
                        return null;
                    }

                    // current is the last frame
                    if (nextFrame == null) {
                        return currentFrame;
                    }

                    if (atTimeUs >= currentFrame.timeUs && atTimeUs < nextFrame.timeUs) {
                        return currentFrame;
                    }

                    // past the next frame, advance to it
                    releaseFrame(currentFrame);
                    currentFrame = nextFrame;
                    nextFrame = wrapFrame(videoDecoder.readFrame());
                }
            } else {
                return currentFrame;
            }
        } else {
            Logger.warn("FileMediaInstance", "no frames from decoder");
            return null;
        }
    }

    @Override
    public long toInstanceTime(long sourceTimeUs) {
        // Converts a source sample's offset from the clip's first sample into instance time;
        // source 3,000,000 with a first sample of 2,000,000 maps the 1,000,000 offset.
        return config.timeMapper.convert(sourceTimeUs - firstPresentationSample);
    }

    @Override
    public void update(long time, long deltaTime) {
        super.update(time, deltaTime);
        if (audioTrack != null) {
            // Playback gain is the clip's gain times the volume curve value. For example, gain 2.0 with a
            // curve value of 0.5 gives 1.0, and with no curve it equals the clip's gain.
            float factor = config.gain;
            TimeCurve volumeCurve = config.volumeCurve;
            if (volumeCurve != null) {
                // The curve is sampled at the update time passed in.
                float volume = volumeCurve.valueAt(time);
                factor *= volume;
                Logger.debug("FileMediaInstance", String.format("time:%d factor:%f", time, volume));
            }

            audioTrack.volume = factor;
        }
    }
}
