/*
 * Binds MyWorksActivity's list, delete bar and empty-state views into its fields and wires the
 * back, make and choose controls to their handlers, keeping those three views so unbind can remove
 * the listeners. unbind may run only once.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;

public class MyWorksActivity_ViewBinding implements Unbinder {
  private MyWorksActivity target;

  private View btnBack;

  private View btnMake;

  private View tvChoose;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field for the activity to hit later.
   */
  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target, View source) {
    this.target = target;

    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'", RecyclerView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    btnBack = view;
    // Clicks that arrive before the previous one has been handled are dropped by the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_make, "method 'onMakeClick'");
    btnMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose, "method 'onChooseClick'");
    tvChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWorks = null;
    target.llDelete = null;
    target.llNoData = null;

    // Each listener is detached before its view reference is dropped; the reverse order would
    // throw a NullPointerException.
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnMake.setOnClickListener(null);
    btnMake = null;
    tvChoose.setOnClickListener(null);
    tvChoose = null;
  }
}
