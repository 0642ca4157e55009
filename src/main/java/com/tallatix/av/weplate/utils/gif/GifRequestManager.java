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
  public <ResourceType> GifRequestBuilder<ResourceType> d(
      @NonNull Class<ResourceType> resourceClass) {
    // Builds a GifRequestBuilder directly instead of going through super, passing the inherited
    // fields a and b as they stand. The casts in the methods below hold only while the builders
    // they receive are GifRequestBuilder instances.
    return new GifRequestBuilder<>(a, this, resourceClass, b);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Bitmap> f() {
    return (GifRequestBuilder<Bitmap>) super.f();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> k() {
    return (GifRequestBuilder<Drawable>) super.k();
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> p(
      @Nullable Bitmap bitmap) {
    return (GifRequestBuilder<Drawable>) super.p(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> q(
      @Nullable Uri uri) {
    return (GifRequestBuilder<Drawable>) super.q(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> r(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GifRequestBuilder<Drawable>) super.r(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> s(
      @Nullable Object model) {
    return (GifRequestBuilder<Drawable>) super.s(model);
  }

  @Override
  @CheckResult
  @NonNull
  public GifRequestBuilder<Drawable> t(
      @Nullable String string) {
    return (GifRequestBuilder<Drawable>) super.t(string);
  }

  @Override
  protected void y(@NonNull RequestOptions toSet) {
    // Options that are already GifRequestOptions are stored unchanged. Anything else is first
    // applied onto a fresh GifRequestOptions through b, so super.y is always handed a
    // GifRequestOptions.
    if (toSet instanceof GifRequestOptions) {
      super.y(toSet);
    } else {
      super.y(new GifRequestOptions().b(toSet));
    }
  }
}
