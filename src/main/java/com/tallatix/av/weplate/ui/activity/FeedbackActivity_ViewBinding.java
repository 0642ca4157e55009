/*
 * Wires FeedbackActivity's views for ButterKnife. The constructor looks up the feedback layout and
 * the back button in the source view, assigns the layout to the activity field and routes the
 * button's clicks to onViewClicked; unbind reverses both.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallatix.av.weplate.view.feedback.FeedbackLayout;
import com.brimerex.video.editor.mvmaker.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View btnBackView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback_layout, "field 'feedbackLayout'", FeedbackLayout.class);
    // findRequiredView throws if the id is absent, so the layout must contain btn_back. The view
    // is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // target doubles as the bound flag, so a second unbind fails here because the first call
    // nulled it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackLayout = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
