/*
 * One callback with the result string of a successful operation.
 */
package com.syteno.stencil.global.model;

/**
 * What a rename (or similar) succeeded with, e.g. the new name.
 */
public interface ISuccessCallback {
    void onSuccess(String result);
}
