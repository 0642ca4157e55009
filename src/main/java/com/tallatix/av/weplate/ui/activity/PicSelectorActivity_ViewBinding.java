/*
 * Connects the activity's annotated fields to views found by id, and routes clicks on the back and
 * delete-all buttons to onBackClick and onBtnDeleteAll through DebouncingOnClickListener, which
 * ignores rapid repeat clicks. unbind reverses this: it nulls every bound field and removes both
 * click listeners. A second call to unbind throws, because target is already null.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallatix.av.weplate.view.AdBannerRootView;
import com.brimerex.video.editor.mvmaker.R;

public class PicSelectorActivity_ViewBinding implements Unbinder {
  private PicSelectorActivity target;

  /**
   * Both click targets are kept so that unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewBtnDeleteAll;

  @UiThread
  public PicSelectorActivity_ViewBinding(final PicSelectorActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.viewAd = Utils.findRequiredViewAsType(source, R.id.view_ad, "field 'viewAd'", AdBannerRootView.class);
    target.tvPicSource = Utils.findRequiredViewAsType(source, R.id.tv_pic_source, "field 'tvPicSource'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btnConfirm'", TextView.class);
    target.rvPicsSelected = Utils.findRequiredViewAsType(source, R.id.rv_pics_selected, "field 'rvPicsSelected'", RecyclerView.class);
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", RecyclerView.class);
    target.masking = Utils.findRequiredView(source, R.id.masking, "field 'masking'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_all, "method 'onBtnDeleteAll'");
    viewBtnDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onBtnDeleteAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSelectorActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAd = null;
    target.tvPicSource = null;
    target.tvTime = null;
    target.rvImage = null;
    target.tvCount = null;
    target.btnConfirm = null;
    target.rvPicsSelected = null;
    target.rvFolder = null;
    target.masking = null;
    target.llBottom = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnDeleteAll.setOnClickListener(null);
    viewBtnDeleteAll = null;
  }
}
