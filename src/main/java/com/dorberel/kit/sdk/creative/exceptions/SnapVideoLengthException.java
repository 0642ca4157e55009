package com.dorberel.kit.sdk.creative.exceptions;

/**
 * Thrown by the media factory when a video is longer than the kit accepts.
 */
public class SnapVideoLengthException extends Exception {
    public SnapVideoLengthException(String message) {
        super(message);
    }
}
