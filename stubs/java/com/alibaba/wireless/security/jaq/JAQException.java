// Stand-in for Alibaba's closed security component (jaq), which no registry serves:
// only the members that com.tuya.smart.common.ApiSignManager uses.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    private final int errorCode;

    public JAQException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
