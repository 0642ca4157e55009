package app.callback;

import com.y.baselibs.exception.ApiException;
import com.y.baselibs.exception.ApiExceptionFactory;

import d.a.n;

public abstract class ResultObserver<T> implements n<T> {

    protected abstract void onSuccess(T result);

    protected abstract void onError(ApiException e);

    /**
     * Turns any throwable into an ApiException through ApiExceptionFactory and hands it to the
     * abstract overload.
     */
    @Override
    public void onError(Throwable e) {
        onError(ApiExceptionFactory.create(e));
    }
}
