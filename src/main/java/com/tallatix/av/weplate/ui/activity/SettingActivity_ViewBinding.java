/*
 * Connects SettingActivity to its layout: three views are looked up into the activity's fields and
 * nine views get click listeners that call the matching annotated methods. Every clickable view is
 * kept in its own field so unbind can remove its listener. unbind clears the fields and listeners
 * once and throws on a second call.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewUpdate;

  private View viewBack;

  private View viewAd;

  private View viewMyVideo;

  private View viewFeedback;

  private View viewEncourage;

  private View viewShare;

  private View viewPrivacyPolicy;

  private View viewClean;

  /**
   * Each required lookup throws if the id is absent or, for typed lookups, if the view has the
   * wrong class, so a broken layout fails as soon as the screen is bound.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", RelativeLayout.class);
    target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'layoutVip'", RelativeLayout.class);
    // llUpdate is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'llUpdate' and method 'onUpdateClick'");
    // castView checks the type of the view already found instead of searching the layout again.
    target.llUpdate = Utils.castView(view, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    viewUpdate = view;
    // Like every listener here, the debouncer drops repeat clicks that arrive before it re-enables
    // itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    // Back and the remaining rows follow the same find, store and listen pattern; only ll_update
    // is also kept as a field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad, "method 'onAdClick'");
    viewAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_video, "method 'onMyVideoClick'");
    viewMyVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onFeedbackClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_encourage, "method 'onEncourageClick'");
    viewEncourage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEncourageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShareClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onPrivacyPolicyClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClick();
      }
    });
    // The clean row is bound last; each of its clicks starts a fresh cache-clean task in the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onCleanClick'");
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the remaining lines can still clear
    // the activity's fields.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutUser = null;
    target.layoutVip = null;
    target.llUpdate = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // activity no longer calls into it.
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAd.setOnClickListener(null);
    viewAd = null;
    viewMyVideo.setOnClickListener(null);
    viewMyVideo = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewEncourage.setOnClickListener(null);
    viewEncourage = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
  }
}
