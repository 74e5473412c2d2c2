/*
 * Unchecked exception for the Target code, built either from a message or from a wrapped cause.
 */
package com.adobe.target.mobile;

/**
 * <h1>TargetException</h1>
 *
 * Represents the TargetException
 */
class TargetException extends RuntimeException {
    public TargetException(final String message) {
        super(message);
    }

    public TargetException(final Throwable cause) {
        super(cause);
    }

    private TargetException() {

    }
}
