/*
 * Wraps Glide's RequestBuilder so that each chained option and load call hands back a
 * GifRequestBuilder rather than the base type, and callers can keep chaining without casting.
 * Every override delegates to the superclass and keeps no state of its own, since all request
 * settings live in the inherited fields. Most overrides cast the superclass result, while
 * addListener and the Uri, Object and String load overloads return this instead. The casts rely on
 * the superclass handing back an instance of this runtime class.
 */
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
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GifRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only code in this package can construct it. GifRequestManager.as is where
   * that happens.
   */
  GifRequestBuilder(@NonNull Glide glide,
      @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    // Only passes its arguments up; transcodeClass fixes the resource type the request delivers,
    // such as Bitmap for builders reached through asBitmap.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // The superclass result is discarded and this same builder is returned. the load overrides below do
    // the same, so none of them needs a cast.
    super.addListener(requestListener);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> apply(
      @NonNull BaseRequestOptions<?> options) {
    // Merges the given options into this builder's options, and the cast keeps the
    // GifRequestBuilder type for further chaining.
    return (GifRequestBuilder<TranscodeType>) super.apply(options);
  }

  @CheckResult
  @Override
  public GifRequestBuilder<TranscodeType> clone() {
    // Gives a separate builder that can serve as a template; the copy has this runtime class, so
    // the cast holds.
    return (GifRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> decode(
      @NonNull Class<?> clazz) {
    return (GifRequestBuilder<TranscodeType>) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy diskCacheStrategy) {
    // Chooses what this request writes to Glide's disk cache, such as decoded results, source
    // data, both or neither.
    return (GifRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> downsample(
      @NonNull DownsampleStrategy strategy) {
    return (GifRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> error(
      @DrawableRes int resourceId) {
    // Sets the drawable resource shown when the load fails, while placeholder below sets the one
    // shown during loading.
    return (GifRequestBuilder<TranscodeType>) super.error(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> load(
      @Nullable Bitmap bitmap) {
    // Unlike the Uri, Object and String overloads, this one and the Integer overload return the
    // superclass result cast rather than this.
    return (GifRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> load(
      @Nullable Uri uri) {
    super.load(uri);
    // Returns this, so the chain continues on the same builder whatever the superclass returned.
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> load(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GifRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> load(
      @Nullable Object model) {
    super.load(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> load(
      @Nullable String string) {
    super.load(string);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GifRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GifRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GifRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> override(int width, int height) {
    // Fixes the target size in pixels, e.g. override(200, 100) decodes for a 200 by 100 target
    // instead of the view's measured size.
    return (GifRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> placeholder(
      @DrawableRes int resourceId) {
    return (GifRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> priority(
      @NonNull Priority priority) {
    return (GifRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GifRequestBuilder<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y value) {
    // Option and value share the type parameter Y, so the compiler rejects a value of the wrong
    // type for that option.
    return (GifRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> signature(@NonNull Key key) {
    // The key becomes part of the cache key, so changing it makes later loads of the same model
    // miss earlier cached results.
    return (GifRequestBuilder<TranscodeType>) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> sizeMultiplier(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // Scales the target size, e.g. 0.5 on a 400 by 200 target requests 200 by 100; the annotation
    // limits it to 0 through 1.
    return (GifRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
    // Passing true keeps this load out of the memory cache, and the disk cache setting stays
    // separate.
    return (GifRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> transform(
      @NonNull Transformation<Bitmap> transformation) {
    // The transformation takes a Bitmap, so it acts on bitmap resources decoded by this request.
    return (GifRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    return (GifRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }
}
