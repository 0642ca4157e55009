/*
 * Callbacks a presenter drives on its screen, plus bindLifecycle, which yields an AutoDispose
 * converter tied to the view's lifecycle.
 */
package com.y.baselibs.mvp;

import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;

public interface MvpView {

    void showLoading();

    void loadCompleted();

    void loadError(Object msg);

    void onError(ApiException exception);

    <T> AutoDisposeConverter<T> bindLifecycle();
}
