/*
 * Wires HomeActivity's views for ButterKnife. The constructor finds each required view in the
 * source, assigns the five activity fields and attaches click listeners for billing, settings and
 * retry. It keeps those three views so unbind can detach them. unbind clears the activity's fields
 * and listeners and may run only once per binding.
 */
package com.tallatix.av.weplate.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimerex.video.editor.mvmaker.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View btnBillingView;

  private View ivSettingView;

  private View btnRetryView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // btn_billing is looked up once and serves both as the btnBilling field, cast to ImageView,
    // and as the onClickBilling target. The description string names both uses in the exception
    // thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_billing, "field 'btnBilling' and method 'onClickBilling'");
    target.btnBilling = Utils.castView(view, R.id.btn_billing, "field 'btnBilling'", ImageView.class);
    btnBillingView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a fast double tap calls onClickBilling once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBilling();
      }
    });
    target.rvNavigationCategory = Utils.findRequiredViewAsType(source, R.id.rv_navigation_category, "field 'rvNavigationCategory'", RecyclerView.class);
    target.rvTemplateCategory = Utils.findRequiredViewAsType(source, R.id.rv_template_category, "field 'rvTemplateCategory'", RecyclerView.class);
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
    target.layoutNoResult = Utils.findRequiredViewAsType(source, R.id.layout_no_result, "field 'layoutNoResult'", RelativeLayout.class);
    // iv_setting and btn_retry have no field in the activity, so only their click listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClickSetting'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClickRetry'");
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws because the first one nulled it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBilling = null;
    target.rvNavigationCategory = null;
    target.rvTemplateCategory = null;
    target.vpFragment = null;
    target.layoutNoResult = null;

    // Detaching the listeners drops the anonymous classes' references to the activity along with
    // the stored views.
    btnBillingView.setOnClickListener(null);
    btnBillingView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
