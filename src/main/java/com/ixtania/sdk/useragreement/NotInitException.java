/*
 * Checked exception thrown by the UaSDK show methods while no init config is loaded; each
 * constructor only passes its message and cause on to Exception.
 */
package com.ixtania.sdk.useragreement;

/**
 * 未初始化异常
 */
public class NotInitException extends Exception {

    private static final long serialVersionUID = 3098911006835834014L;

    public NotInitException() {
        super();
    }

    public NotInitException(String message) {
        super(message);
    }

    public NotInitException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotInitException(Throwable cause) {
        super(cause);
    }
}
