/*
 * Reflection-based presenter injection for one view. attachPresenters creates an instance of the
 * type of each @InjectPresenter field declared on the view's class. It attaches that instance to
 * the view, writes it into the field and remembers it. detachPresenters detaches everything
 * remembered and empties the list.
 */
package com.y.baselibs.mvp.presenter;

import com.y.baselibs.mvp.BasePresenter;
import com.y.baselibs.mvp.MvpView;
import com.y.baselibs.mvp.inject.InjectPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PresenterDelegate {

    private MvpView view;

    private final List<BasePresenter> presenters;

    public PresenterDelegate(MvpView view) {

        this.view = view;
        this.presenters = new ArrayList<>();
    }

    public void attachPresenters() {

        Class<?> clazz = view.getClass();

        // getDeclaredFields covers only the concrete class and not inherited fields, so annotated
        // fields must be declared on the class of the instance passed in.
        for (Field field : clazz.getDeclaredFields()) {

            InjectPresenter annotation = field.getAnnotation(InjectPresenter.class);

            if (annotation == null) {

                continue;
            }

            try {

                Class<?> presenterClass = field.getType();

                // The field type needs an accessible no-argument constructor. Instantiation or
                // access failures are printed and that field is skipped. A type that is not a
                // BasePresenter aborts the whole attach with a RuntimeException.
                BasePresenter presenter = (BasePresenter) presenterClass.newInstance();

                presenter.attach(this.view);

                // Lets the delegate write private fields.
                field.setAccessible(true);

                field.set(this.view, presenter);

                presenters.add(presenter);

            } catch (IllegalAccessException e) {

                e.printStackTrace();

            } catch (InstantiationException e) {

                e.printStackTrace();

            } catch (ClassCastException e) {

                e.printStackTrace();

                throw new RuntimeException("SubClass must extends Class:BasePresenter");
            }
        }
    }

    public void detachPresenters() {

        if (this.presenters == null) {
            return;
        }

        for (BasePresenter presenter : presenters) {

            presenter.detach();
        }

        // Emptying the list means a later attachPresenters starts fresh instead of detaching the
        // old presenters again.
        this.presenters.clear();
    }
}
