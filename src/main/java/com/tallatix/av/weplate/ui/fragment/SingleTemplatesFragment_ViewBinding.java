/*
 * Links SingleTemplatesFragment's three bound view fields to views found by id under a given root
 * view, and sets them back to null on unbind.
 */
package com.tallatix.av.weplate.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SingleTemplatesFragment_ViewBinding implements Unbinder {
  private SingleTemplatesFragment target;

  @UiThread
  public SingleTemplatesFragment_ViewBinding(SingleTemplatesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // srl, rv_template or layout_no_result fails when binding.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    target.layoutNoResult = Utils.findRequiredViewAsType(source, R.id.layout_no_result, "field 'layoutNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind finds null and throws
    // IllegalStateException.
    SingleTemplatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.srl = null;
    target.rvTemplate = null;
    target.layoutNoResult = null;
  }
}
