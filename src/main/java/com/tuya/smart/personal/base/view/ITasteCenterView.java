/*
 * Empty interface with no members and no declared supertype.
 */
package com.tuya.smart.personal.base.view;

public interface ITasteCenterView {
}
