// Stand-in for the app's cloud API (see CloudServer): one API (a=name, v=version).
package com.tuya.smart.stub.cloud;

/**
 * Does the work of one API and returns its result, which is written as JSON into "result".
 */
public interface ApiHandler {

    Object handle(ApiRequest request) throws ApiException;
}
