package com.dorberel.kit.sdk.core.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * The kit's scope: one instance per kit component (SnapKitComponent).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SnapConnectScope {
}
