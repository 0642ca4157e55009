/*
 * Binds MixerActivity's views from an inflated layout. The constructor looks up eleven required
 * views and stores them in the activity's fields, then finds eight buttons and icons and wires
 * each one to a single activity click handler. Each click view is also kept in a field here so
 * unbind can detach its listener later. Construction needs the layout to exist and runs on the UI
 * thread, and unbind reverses it once; a second unbind throws.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallatix.av.weplate.engine.player.WpPlayer;
import com.tallatix.av.weplate.view.DownloadProgressButton;
import com.tallatix.av.weplate.view.DownloadProgressImageView;
import com.tallatix.av.weplate.view.jzvd.JzvdStdShowWindow;
import com.brimerex.video.editor.mvmaker.R;

public class MixerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields and handlers are bound; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private MixerActivity target;

  /**
   * Views that only have click handlers are kept here rather than in the activity, because unbind
   * needs them to remove the listeners set in the constructor.
   */
  private View btnBack;

  private View ivHome;

  private View ivSnap;

  private View ivFacebook;

  private View ivYoutube;

  private View ivInstagram;

  private View ivTiktok;

  private View ivShareMore;

  /**
   * Every lookup uses the required variant, so a layout lacking any of these ids makes
   * construction fail with an exception naming the field or method from the description string,
   * instead of leaving a null field.
   */
  @UiThread
  public MixerActivity_ViewBinding(MixerActivity target, View source) {
    this.target = target;

    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", FrameLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", DownloadProgressImageView.class);
    // The field resultPlayer is bound to the id vv; the names differ, so a rename on either side
    // must be kept in step here.
    target.resultPlayer = Utils.findRequiredViewAsType(source, R.id.vv, "field 'resultPlayer'", JzvdStdShowWindow.class);
    target.templatePreview = Utils.findRequiredViewAsType(source, R.id.templatePreview, "field 'templatePreview'", WpPlayer.class);
    target.llMix = Utils.findRequiredViewAsType(source, R.id.ll_mix, "field 'llMix'", LinearLayout.class);
    target.dpBtnMix = Utils.findRequiredViewAsType(source, R.id.dpb_mix, "field 'dpBtnMix'", DownloadProgressButton.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.btnSaveWithoutWatermark = Utils.findRequiredViewAsType(source, R.id.btn_save_without_watermark, "field 'btnSaveWithoutWatermark'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.viewAd = Utils.findRequiredViewAsType(source, R.id.view_ad, "field 'viewAd'", RelativeLayout.class);
    // One local is reused for every click view, and each one is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    btnBack = view;
    // DebouncingOnClickListener forwards a click to doClick and drops further clicks that arrive
    // before the pending one has been handled, so a quick double tap reaches onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onHomeClick'");
    ivHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap, "method 'onSnapClick'");
    ivSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'onFacebookClick'");
    ivFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_youtube, "method 'onYoutubeClick'");
    ivYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_instagram, "method 'onInstagramClick'");
    ivInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tiktok, "method 'onTikTokClick'");
    ivTiktok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTikTokClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_more, "method 'onMoreShareClick'");
    ivShareMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixerActivity target = this.target;
    // Copying target into a local before nulling the field lets the rest of the method still reach
    // the activity while the field already records the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerContainer = null;
    target.ivCover = null;
    target.resultPlayer = null;
    target.templatePreview = null;
    target.llMix = null;
    target.dpBtnMix = null;
    target.llSave = null;
    target.btnSave = null;
    target.btnSaveWithoutWatermark = null;
    target.llShare = null;
    target.viewAd = null;

    // Each listener is removed before its field is nulled; swapping the two lines would throw a
    // NullPointerException.
    btnBack.setOnClickListener(null);
    btnBack = null;
    ivHome.setOnClickListener(null);
    ivHome = null;
    ivSnap.setOnClickListener(null);
    ivSnap = null;
    ivFacebook.setOnClickListener(null);
    ivFacebook = null;
    ivYoutube.setOnClickListener(null);
    ivYoutube = null;
    ivInstagram.setOnClickListener(null);
    ivInstagram = null;
    ivTiktok.setOnClickListener(null);
    ivTiktok = null;
    ivShareMore.setOnClickListener(null);
    ivShareMore = null;
  }
}
