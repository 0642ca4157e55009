package core.common.app.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for a stream that produces one result: each item goes to onSuccess; errors and the end
 * of the stream may be overridden.
 */
public abstract class FileCallback<T> implements Observer<T> {

    protected abstract void onSuccess(T result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
