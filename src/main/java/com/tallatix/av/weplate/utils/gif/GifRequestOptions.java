package com.tallatix.av.weplate.utils.gif;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override here only narrows the return type to GifRequestOptions, so chained calls keep
 * this type. Each cast holds only while the superclass call returns an instance of this class; any
 * other result throws ClassCastException at the call site.
 */
public final class GifRequestOptions extends RequestOptions implements Cloneable {
  @Override
  @CheckResult
  public GifRequestOptions clone() {
    return (GifRequestOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions e(@NonNull Class<?> clazz) {
    return (GifRequestOptions) super.e(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions f(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GifRequestOptions) super.f(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions g(@NonNull l strategy) {
    return (GifRequestOptions) super.g(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions h(@DrawableRes int resourceId) {
    return (GifRequestOptions) super.h(resourceId);
  }

  @Override
  @NonNull
  public GifRequestOptions N() {
    // Unlike the other overrides, the superclass result is dropped and this same instance is
    // returned, so no cast is needed.
    super.N();
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions O() {
    return (GifRequestOptions) super.O();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions P() {
    return (GifRequestOptions) super.P();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions Q() {
    return (GifRequestOptions) super.Q();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions T(int width, int height) {
    return (GifRequestOptions) super.T(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions U(@DrawableRes int resourceId) {
    return (GifRequestOptions) super.U(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions V(@NonNull Priority priority) {
    return (GifRequestOptions) super.V(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GifRequestOptions a0(@NonNull Option<Y> option, @NonNull Y value) {
    return (GifRequestOptions) super.a0(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions c0(@NonNull f_2 key) {
    return (GifRequestOptions) super.c0(key);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions d0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // sizeMultiplier is annotated to lie between 0 and 1 inclusive, so lint flags constant
    // arguments outside that range.
    return (GifRequestOptions) super.d0(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions e0(boolean flag) {
    return (GifRequestOptions) super.e0(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions g0(@NonNull Transformation<Bitmap> transformation) {
    return (GifRequestOptions) super.g0(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions n0(boolean flag) {
    return (GifRequestOptions) super.n0(flag);
  }

  /**
   * Accepts options of any BaseRequestOptions subtype. GifRequestManager.y relies on this
   * returning a GifRequestOptions when it wraps plain RequestOptions.
   */
  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions b(@NonNull BaseRequestOptions<?> other) {
    return (GifRequestOptions) super.b(other);
  }

  @Override
  @NonNull
  public GifRequestOptions c() {
    return (GifRequestOptions) super.c();
  }
}
