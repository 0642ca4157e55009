/*
 * Builds a player Playlist for a WorkProject from its background audio, current video source,
 * optional mask video and optional logo image. createPlaylist trims every clip to the shorter of
 * the audio and video durations and attaches a Lottie overlay config to the main clip. When a mask
 * exists, it also adds a shader transition between the main clip and the mask clip.
 */
package com.tallatix.av.weplate.engine.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.player.instance.Anchor;
import app.player.instance.Clip;
import app.player.instance.Playlist;
import app.player.instance.Ratio;
import app.player.instance.ScaleMode;

import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.model.VideoSource;
import com.tallatix.av.weplate.model.WorkProject;
import com.garlenia.libvideo.cut.video.media.FileMedia;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * <br>描述：PlayListGenerator
 */
public class PlaylistGenerator {
	
	private FileMedia createVideoSource(WorkProject wp) {
		return createSourceFromMedia(wp.getCurrentSource());
	}
	
	private FileMedia createSourceFromMedia(VideoSource source) {
		return FileMedia.open(source.file);
	}
	
	@NotNull
	private Clip.Config createOverlayConfig(Context context, WorkProject wp, long duration) throws Exception {
		return new Clip.Config(0, duration, wp.hasTopVideo(),
			new LottieFrameRenderer(wp.getConfigFile().getAbsolutePath(), wp.getTemplateName(), wp.getLayers()));
	}
	
	/**
	 * Throws if the background audio file is missing, before any media is opened. It also needs
	 * WeplateApplication.app to be set, because the overlay step reads it without a check.
	 */
	public Playlist createPlaylist(WorkProject wp, int width, int height) throws Exception {
		Playlist playlist = new Playlist();
		
		File audioFile = wp.getBgAudioFile();
		if (!audioFile.exists()) {
			Log.e("PlayListGenerator", "createPlaylistFromTemplate empty audioFile");
			throw new Exception("createPlaylistFromTemplate empty audioFile");
		}
		
		FileMedia audio = FileMedia.open(audioFile);
		FileMedia video = createVideoSource(wp);
		
		// If the video reports 12000 and the audio 10000, every clip here runs from 0 to 10000, so
		// neither source plays past the end of the other.
		long duration = Math.min(video.getDuration(), audio.getDuration());
		Clip audioClip = playlist.addClip(audio, 0, 0, duration);
		audioClip.prepare();
		audioClip.setVolume(wp.topVolume);
		
		Clip mainClip = new Clip(video, 0, 0, duration);
		mainClip.setScaleMode(ScaleMode.FIT_XY);
		mainClip.setAnchor(Anchor.LEFT_TOP);
		mainClip.setVolume(wp.bottomVolume);
		// The gain is musicVolume as a fraction of 100, truncated by the int cast: 0.8 gives
		// 80/100 and 0.555 gives 55/100.
		mainClip.setGain(new Ratio((int) (wp.musicVolume * 100), 100));
		mainClip.setMainTrack(true);
		wp.setWidth(width);
		wp.setHeight(height);
		mainClip.setConfig(createOverlayConfig(WeplateApplication.app.getApplicationContext(), wp, duration));
		
		if (wp.getMaskSource() != null) {
			Clip maskClip = playlist.addClip(createSourceFromMedia(wp.getMaskSource()), 0, 0, duration);
			maskClip.setScaleMode(ScaleMode.FIT_XY);
			maskClip.setAnchor(Anchor.LEFT_TOP);
			maskClip.setVolume(wp.bottomVolume);
			maskClip.setGain(new Ratio((int) (wp.musicVolume * 100), 100));
			maskClip.setMainTrack(false);
			// The shader splits its second texture in half: the left half supplies the color, and
			// the red channel of the right half supplies the alpha used to blend that color over
			// the first texture. At x 0.4 it reads color at 0.2 and alpha at 0.7; an alpha of 1
			// shows only the second texture's color, and the output alpha is always 1.
			Clip.Config cfg = new Clip.Config(
				" varying highp vec2 textureCoordinate;\n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform sampler2D inputImageTextureMap;\n" +
					" void main()\n" +
					" {\n" +
					"    highp vec2 viewPosition = vec2(textureCoordinate.x / 2.0, textureCoordinate.y);\n" +
					"    highp vec4 bgColor = texture2D(inputImageTexture, textureCoordinate);\n" +
					"    highp vec4 viewColor = texture2D(inputImageTextureMap, viewPosition);\n" +
					"    highp vec2 alphaPosition = vec2(textureCoordinate.x / 2.0 + 0.5, textureCoordinate.y);\n" +
					"\n" +
					"    highp float alpha = texture2D(inputImageTextureMap, alphaPosition).r;\n" +
					"    gl_FragColor = vec4(bgColor.rgb * (1.0 - alpha) +  viewColor.rgb * alpha, 1.0);\n" +
					"\n" +
					" }\n",
				0, duration, mainClip, maskClip);
			
			playlist.setMainClip(mainClip);
			playlist.addTransition(cfg);
		}  else {
			playlist.setMainClip(mainClip);
		}
		
		// The logo is added only when masking is enabled and a logo path is set; it sits on layer
		// 1000, anchored at the bottom-right.
		if(wp.isMaskEnabled() && !TextUtils.isEmpty(wp.getLogoPath())) {
			Clip fgClip = playlist.addImageClip(wp.getLogoPath(), 0, duration);
			fgClip.setScaleMode(ScaleMode.NO_LIMIT);
			fgClip.setAnchor(Anchor.RIGHT_BOTTOM);
			fgClip.setLayer(1000);
			fgClip.setTransform(0.97f, 0.97f, 0, 0);
		}
		
		return playlist;
	}
}
