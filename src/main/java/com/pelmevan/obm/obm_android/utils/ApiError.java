package com.pelmevan.obm.obm_android.utils;

/**
 * Error shown to the user: exception is the title, error the message. Parsed by Gson from an error
 * body (keys status, exception, error). Not final, since callers build it as
 * {@code new ApiError(){{ ... }}}.
 */
public class ApiError {

    private int status;
    // "" rather than null, because callers compare getException() without a null check.
    private String exception = "";
    private String error = "";

    public ApiError() {
    }

    public int getStatus() {
        return status;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
