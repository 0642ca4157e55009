package com.tallatix.av.weplate.utils.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Builder whose overrides narrow every chained return type to GifRequestBuilder. The casts succeed
 * only while the superclass returns this builder or another instance of this class. Any other
 * result throws ClassCastException where the call is made.
 */
public class GifRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only code in this package can construct it. GifRequestManager.d is where
   * that happens.
   */
  GifRequestBuilder(@NonNull Glide glide,
      @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> o0(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // The superclass result is discarded and this same builder is returned. J0, L0 and M0 below do
    // the same, so none of them needs a cast.
    super.o0(requestListener);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> b(
      @NonNull BaseRequestOptions<?> options) {
    // Options of any BaseRequestOptions subtype are accepted here, not only GifRequestOptions.
    return (GifRequestBuilder<TranscodeType>) super.b(options);
  }

  @CheckResult
  @Override
  public GifRequestBuilder<TranscodeType> clone() {
    return (GifRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> e(
      @NonNull Class<?> clazz) {
    return (GifRequestBuilder<TranscodeType>) super.e(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> f(
      @NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GifRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> g(
      @NonNull l strategy) {
    return (GifRequestBuilder<TranscodeType>) super.g(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> h(
      @DrawableRes int resourceId) {
    return (GifRequestBuilder<TranscodeType>) super.h(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> I0(
      @Nullable Bitmap bitmap) {
    return (GifRequestBuilder<TranscodeType>) super.I0(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> J0(
      @Nullable Uri uri) {
    super.J0(uri);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> K0(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    // resourceId is a boxed Integer, so null is allowed, and both drawable and raw resource ids
    // are accepted.
    return (GifRequestBuilder<TranscodeType>) super.K0(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> L0(
      @Nullable Object model) {
    super.L0(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> M0(
      @Nullable String string) {
    super.M0(string);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> O() {
    return (GifRequestBuilder<TranscodeType>) super.O();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> P() {
    return (GifRequestBuilder<TranscodeType>) super.P();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> Q() {
    return (GifRequestBuilder<TranscodeType>) super.Q();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> T(int width, int height) {
    return (GifRequestBuilder<TranscodeType>) super.T(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> U(
      @DrawableRes int resourceId) {
    return (GifRequestBuilder<TranscodeType>) super.U(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> V(
      @NonNull Priority priority) {
    return (GifRequestBuilder<TranscodeType>) super.V(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GifRequestBuilder<TranscodeType> a0(
      @NonNull Option<Y> option, @NonNull Y value) {
    // The type parameter Y ties value to the type of option, so a value of a mismatched type does
    // not compile.
    return (GifRequestBuilder<TranscodeType>) super.a0(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> c0(@NonNull f_2 key) {
    return (GifRequestBuilder<TranscodeType>) super.c0(key);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> d0(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // sizeMultiplier is annotated to stay within 0 to 1 inclusive.
    return (GifRequestBuilder<TranscodeType>) super.d0(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> e0(boolean flag) {
    return (GifRequestBuilder<TranscodeType>) super.e0(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> g0(
      @NonNull Transformation<Bitmap> transformation) {
    return (GifRequestBuilder<TranscodeType>) super.g0(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> n0(
      boolean flag) {
    return (GifRequestBuilder<TranscodeType>) super.n0(flag);
  }
}
