// Stand-in for the User Messaging Platform: consent succeeds, no form is needed; only the members this app calls.
package com.google.android.ump;

public final class FormError {

    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
