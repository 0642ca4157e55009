/*
 * Butter Knife binding for DetailPortraitActivity. The constructor finds the back button, refresh
 * layout and list by id, stores them in the activity's fields and sends debounced back-button
 * clicks to onBtnBackClick. unbind reverses all of this and may run only once.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DetailPortraitActivity_ViewBinding implements Unbinder {
  private DetailPortraitActivity target;

  private View sourceView;

  @UiThread
  public DetailPortraitActivity_ViewBinding(final DetailPortraitActivity target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    // Kept so that unbind can remove the click listener it set.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPortraitActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.srl = null;
    target.rv = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
