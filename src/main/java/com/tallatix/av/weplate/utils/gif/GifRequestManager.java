package com.tallatix.av.weplate.utils.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out GifRequestBuilder instances and keeps its stored options as
 * GifRequestOptions.
 */
public class GifRequestManager extends RequestManager {

  public GifRequestManager(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode requestManagerTreeNode,
      @NonNull Context context
  ) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  @CheckResult
  @NonNull
  public <ResourceType> GifRequestBuilder<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Builds a GifRequestBuilder directly instead of going through super, passing the inherited
    // fields glide and context as they stand. The casts in the methods below hold only while the builders
    // they receive are GifRequestBuilder instances.
    return new GifRequestBuilder<>(glide, this, resourceClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Bitmap> asBitmap() {
    return (GifRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> asDrawable() {
    return (GifRequestBuilder<Drawable>) super.asDrawable();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> load(
      @Nullable Bitmap bitmap) {
    return (GifRequestBuilder<Drawable>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> load(
      @Nullable Uri uri) {
    return (GifRequestBuilder<Drawable>) super.load(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> load(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GifRequestBuilder<Drawable>) super.load(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> load(
      @Nullable Object model) {
    return (GifRequestBuilder<Drawable>) super.load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> load(
      @Nullable String string) {
    return (GifRequestBuilder<Drawable>) super.load(string);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that are already GifRequestOptions are stored unchanged. Anything else is first
    // applied onto a fresh GifRequestOptions through apply, so super.setRequestOptions is always handed a
    // GifRequestOptions.
    if (toSet instanceof GifRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GifRequestOptions().apply(toSet));
    }
  }
}
