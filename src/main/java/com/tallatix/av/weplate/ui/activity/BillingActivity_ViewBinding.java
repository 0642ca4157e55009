/*
 * Binds BillingActivity's views with Butter Knife. The constructor looks up the title and both
 * plan buttons into the activity's fields. It also attaches debounced click listeners that forward
 * to onBackClick, onProblemsClick, onTermsClick and onPrivacyClick. The clicked views are kept in
 * fields so unbind can detach their listeners and drop every reference, and unbind works only
 * once.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;

public class BillingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private BillingActivity target;

  private View btnBack;

  private View btnProblems;

  private View btnTerms;

  private View btnPrivacy;

  @UiThread
  public BillingActivity_ViewBinding(final BillingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or has another type. The quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnYear = Utils.findRequiredViewAsType(source, R.id.btn_year, "field 'btnYear'", LinearLayout.class);
    target.btnMonth = Utils.findRequiredViewAsType(source, R.id.btn_month, "field 'btnMonth'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    btnBack = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_problems, "method 'onProblemsClick'");
    btnProblems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProblemsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_terms, "method 'onTermsClick'");
    btnTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onPrivacyClick'");
    btnPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and nulled first, so a second unbind throws instead of clearing the fields
    // again.
    BillingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnYear = null;
    target.btnMonth = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listener classes.
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnProblems.setOnClickListener(null);
    btnProblems = null;
    btnTerms.setOnClickListener(null);
    btnTerms = null;
    btnPrivacy.setOnClickListener(null);
    btnPrivacy = null;
  }
}
