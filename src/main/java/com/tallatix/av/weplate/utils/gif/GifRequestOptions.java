/*
 * Supplies a RequestOptions subtype whose chainable setters return GifRequestOptions, so option
 * chains keep the subtype without casting at the call site. Each override calls the superclass and
 * casts its result, except lock, which returns this. GifRequestManager.setRequestOptions depends
 * on this class, because it applies options of any other class onto a new GifRequestOptions before
 * storing them.
 */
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
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GifRequestOptions extends RequestOptions implements Cloneable {
  @Override
  @CheckResult
  public GifRequestOptions clone() {
    // The copy lets options change without touching the original, and the cast holds because the
    // copy keeps this class.
    return (GifRequestOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions decode(@NonNull Class<?> clazz) {
    return (GifRequestOptions) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GifRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GifRequestOptions) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions error(@DrawableRes int resourceId) {
    return (GifRequestOptions) super.error(resourceId);
  }

  @Override
  @NonNull
  public GifRequestOptions lock() {
    // Returns this rather than the superclass result, so callers keep the same instance once it is
    // locked against further changes.
    super.lock();
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions optionalCenterCrop() {
    return (GifRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions optionalCenterInside() {
    return (GifRequestOptions) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions optionalCircleCrop() {
    return (GifRequestOptions) super.optionalCircleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions override(int width, int height) {
    // Width and height are in pixels, e.g. override(300, 300) asks for a 300 by 300 result.
    return (GifRequestOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions placeholder(@DrawableRes int resourceId) {
    return (GifRequestOptions) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions priority(@NonNull Priority priority) {
    return (GifRequestOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GifRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    // The shared type parameter Y ties each value to its option's declared type at compile time.
    return (GifRequestOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions signature(@NonNull Key key) {
    return (GifRequestOptions) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // E.g. 0.25 on an 800 by 400 target requests 200 by 100.
    return (GifRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions skipMemoryCache(boolean flag) {
    return (GifRequestOptions) super.skipMemoryCache(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // Applies only to Bitmap resources, as the parameter type requires.
    return (GifRequestOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GifRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * Accepts options of any BaseRequestOptions subtype. GifRequestManager.setRequestOptions relies on this
   * returning a GifRequestOptions when it wraps plain RequestOptions.
   */
  @Override
  @CheckResult
  @NonNull
  public GifRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
    return (GifRequestOptions) super.apply(other);
  }

  @Override
  @NonNull
  public GifRequestOptions autoClone() {
    // With auto-cloning on, changes made after locking go to a copy instead of this locked
    // instance.
    return (GifRequestOptions) super.autoClone();
  }
}
