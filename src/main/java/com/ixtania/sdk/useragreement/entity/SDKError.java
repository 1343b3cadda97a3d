package com.ixtania.sdk.useragreement.entity;

/**
 * An error code with its text: the server's, or -1 (network) and -2 (parse) from the tasks.
 */
public class SDKError {
    private final int code;
    private final String error;

    public SDKError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
