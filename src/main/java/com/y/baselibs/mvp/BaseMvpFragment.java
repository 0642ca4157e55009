/*
 * Fragment counterpart of the MVP base activity, built on the lazy-loading fragment. Presenters
 * are created and attached when the view is created and detached when the view is destroyed, so
 * their lifetime follows the fragment's view rather than the fragment itself. The MvpView
 * callbacks and showToast are empty here.
 */
package com.y.baselibs.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.AutoDisposeUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.presenter.FragmentPresenterDelegate;
import com.y.baselibs.ui.BaseLazyFragment;

public abstract class BaseMvpFragment extends BaseLazyFragment implements MvpView {

    private FragmentPresenterDelegate presenterDelegate;

    private FragmentPresenterDelegate getPresenterDelegate() {

        // Returns the existing delegate, or a new one that will scan this fragment's fields.
        return presenterDelegate == null ? new FragmentPresenterDelegate<>(this) : presenterDelegate;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDisposeUtils.autoDispose(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after the superclass has unbound the ButterKnife views, and requires onViewCreated
        // to have run first.
        presenterDelegate.detachPresenters();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, so BaseFragment's initListener has already run before
        // the presenter fields are set.
        presenterDelegate = getPresenterDelegate();

        presenterDelegate.attachPresenters();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadCompleted() {

    }

    @Override
    public void loadError(Object msg) {

    }

    @Override
    public void onError(ApiException exception) {

    }

    public void showToast(String msg) {

    }
}
