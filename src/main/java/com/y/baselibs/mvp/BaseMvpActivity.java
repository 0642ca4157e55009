/*
 * Base activity for the MVP layer. The layout-driven startup in BaseActivity calls
 * attachPresenters, which creates a presenter delegate that fills the subclass's @InjectPresenter
 * fields, and onDestroy detaches those presenters again. The MvpView callbacks are left empty for
 * subclasses to override.
 */
package com.y.baselibs.mvp;

import android.os.Bundle;
import android.widget.Toast;

import app.util.AutoDisposeUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.presenter.ActivityPresenterDelegate;
import com.y.baselibs.ui.BaseActivity;

public abstract class BaseMvpActivity extends BaseActivity implements MvpView {

    private ActivityPresenterDelegate presenterDelegate;

    private ActivityPresenterDelegate getPresenterDelegate() {

        // Reuses the delegate once it exists, otherwise builds a new one bound to this activity.
        return presenterDelegate == null ? new ActivityPresenterDelegate<>(this) : presenterDelegate;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDisposeUtils.autoDispose(this);
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        // Stored so onDestroy reaches the same delegate and its list of attached presenters.
        presenterDelegate = getPresenterDelegate();

        presenterDelegate.attachPresenters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Depends on attachPresenters having run, which BaseActivity only does when getLayoutId
        // returns a nonzero id.
        presenterDelegate.detachPresenters();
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
        // Shows a short-duration toast with the activity as its context.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
