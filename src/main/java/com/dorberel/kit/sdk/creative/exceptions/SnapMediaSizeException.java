package com.dorberel.kit.sdk.creative.exceptions;

/**
 * Thrown by the media factory when a file is larger than the kit accepts.
 */
public class SnapMediaSizeException extends Exception {
    public SnapMediaSizeException(String message) {
        super(message);
    }
}
