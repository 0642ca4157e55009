package app.callback;

import com.uber.autodispose.AutoDisposeConverter;
import com.y.baselibs.exception.ApiExceptionFactory;
import com.y.baselibs.mvp.MvpView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base of every API callback. With a view, the call is bound to the view's lifecycle and the view
 * hears of errors and completion; the result goes to onSuccess.
 */
public abstract class BaseCallback<T> implements Observer<T> {

    private final MvpView view;
    private final boolean showLoading;

    public BaseCallback() {
        this(null);
    }

    public BaseCallback(MvpView view) {
        this(view, false);
    }

    /**
     * showLoading: the view shows its loading state when the call starts.
     */
    public BaseCallback(MvpView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    /**
     * Null without a view, so the call is not bound to any lifecycle.
     */
    public AutoDisposeConverter<T> getAutoDisposeConverter() {
        return view == null ? null : view.<T>bindLifecycle();
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null && showLoading) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.onError(ApiExceptionFactory.create(e));
        }
    }

    @Override
    public void onComplete() {
        if (view != null) {
            view.loadCompleted();
        }
    }

    protected void onSuccess(T response) {
    }
}
