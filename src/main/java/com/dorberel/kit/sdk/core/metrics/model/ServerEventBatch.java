package com.dorberel.kit.sdk.core.metrics.model;

/**
 * Metric message: the body of a business metrics upload. The kit sends none.
 */
public final class ServerEventBatch {
}
