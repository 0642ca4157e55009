/*
 * Connects PictureClipActivity to its layout: the constructor looks up four views into the
 * activity's fields and routes two buttons to onBackClick and onBtnClick, and unbind undoes both.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;

public class PictureClipActivity_ViewBinding implements Unbinder {
  private PictureClipActivity target;

  private View viewBack;

  private View viewBtn;

  /**
   * Each lookup throws if the id is missing or the view has another type, so a layout mismatch
   * fails at binding rather than later.
   */
  @UiThread
  public PictureClipActivity_ViewBinding(final PictureClipActivity target, View source) {
    this.target = target;

    View view;
    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", RelativeLayout.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.fl, "field 'pageContainer'", FrameLayout.class);
    target.thumbnailList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'thumbnailList'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    viewBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onBtnClick'");
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so bindings can be cleared only once; fields and
    // listeners are nulled so the released views hold no link back to the activity.
    PictureClipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVip = null;
    target.pageContainer = null;
    target.thumbnailList = null;
    target.tvCount = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}
