/*
 * Every Throwable reaching onError is turned into an ApiException by ApiExceptionFactory.
 * Subclasses implement onSuccess and the ApiException overload.
 */
package app.callback;

import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.exception.ApiExceptionFactory;

import io.reactivex.Observer;

public abstract class ResultObserver<T> implements Observer<T> {

    protected abstract void onSuccess(T result);

    protected abstract void onError(ApiException e);

    @Override
    public void onError(Throwable e) {
        onError(ApiExceptionFactory.create(e));
    }
}
