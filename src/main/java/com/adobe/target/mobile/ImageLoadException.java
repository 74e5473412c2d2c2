/*
 * Checked exception with no message of its own, optionally wrapping an underlying cause.
 */
package com.adobe.target.mobile;

class ImageLoadException extends Exception {

    public ImageLoadException() {
        super();
    }

    /**
     * Throwable(Throwable) sets the message to the cause's toString(), or null when the cause is
     * null.
     */
    public ImageLoadException(final Throwable ex) {
        super(ex);
    }

}
