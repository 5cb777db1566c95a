/*
 * Lets a list diff its entries: match them by getId, merge newer data with updateByOther, and take
 * a snapshot with getCopy.
 */
package com.syteno.stencil.bean;

/**
 * An entry of a room's device list, matched across refreshes by its id.
 */
public interface IDevUIBean<T> {

    String getId();

    /**
     * Takes the shown fields of a newer bean for the same id.
     */
    void updateByOther(T other);

    T getCopy();
}
