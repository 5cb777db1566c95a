/*
 * Declares a start and a stop for mesh device search, both without arguments.
 */
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshSearch {

    void startSearch();

    void stopSearch();
}
