/*
 * Contract for parsing a response and reporting the results to a DpResponseListener.
 */
package com.tuya.smart.common;

public interface ResponseParser {
    void parse(DpResponseListener dpResponseListener);
}
