/*
 * Pairs a source with a message: logError uses errorFrom as the log tag and errorMessage as the
 * text, so both should be set before logging.
 */
package com.selmebex.bill.generator.Model;

/**
 * Where an error happened and its message, for HomeActivity.logError.
 */
public class ErrorCatch {

    private String errorFrom;
    private String errorMessage;

    public String getErrorFrom() {
        return errorFrom;
    }

    public void setErrorFrom(String errorFrom) {
        this.errorFrom = errorFrom;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
