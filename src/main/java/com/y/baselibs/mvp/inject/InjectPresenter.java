/*
 * Marks view fields that PresenterDelegate fills with a new presenter; runtime retention lets
 * reflection find it.
 */
package com.y.baselibs.mvp.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectPresenter {
}
