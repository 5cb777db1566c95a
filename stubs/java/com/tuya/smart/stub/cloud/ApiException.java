// Stand-in for the app's cloud API (see CloudServer): an error answer of an API handler.
package com.tuya.smart.stub.cloud;

/**
 * Thrown by a handler; the server answers {success:false, errorCode, errorMsg}.
 */
public class ApiException extends Exception {

    private final String errorCode;

    public ApiException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
