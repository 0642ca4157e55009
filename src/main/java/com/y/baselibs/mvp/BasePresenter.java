/*
 * Holds the view a presenter talks to. attach keeps the view only through a soft reference and
 * builds a dynamic proxy of its MvpView interfaces. Each call made through getView is forwarded to
 * the view while it is still referenced, and returns null once detach has run or the view has been
 * collected.
 */
package com.y.baselibs.mvp;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter<V extends MvpView> {

    /**
     * A soft reference, so the presenter does not by itself keep the view alive.
     */
    private SoftReference<MvpView> mSoftReferenceView;

    private V mProxyView;

    public void attach(MvpView view) {

        mSoftReferenceView = new SoftReference<>(view);

        // The proxy implements the view interfaces of the view's class and of its superclasses.
        List<Class<?>> interfaces = new ArrayList<>();
        // Walks up the class chain because getInterfaces lists only the interfaces declared
        // directly on each class. For example, a subclass of BaseMvpActivity declares none itself,
        // but its superclass contributes MvpView.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (MvpView.class.isAssignableFrom(i) && !interfaces.contains(i)) interfaces.add(i);
            }
        }
        // Uses the view's own class loader, so that loader can resolve the collected interfaces.
        mProxyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {


                        // Once the reference is cleared or collected, calls are dropped and return
                        // null.
                        if (null == mSoftReferenceView || null == mSoftReferenceView.get()) {
                            return null;
                        }

                        return method.invoke(mSoftReferenceView.get(), args);
                    }
                });
    }

    public void detach() {
        // Clearing the reference makes later proxy calls return null, while getView keeps
        // returning the same proxy.
        mSoftReferenceView.clear();
        mSoftReferenceView = null;
    }

    public V getView() {
        return mProxyView;
    }
}
