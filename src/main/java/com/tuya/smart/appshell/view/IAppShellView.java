/*
 * Commands to a shell view: select a tab by index, optionally animated, or hide one.
 */
package com.tuya.smart.appshell.view;

public interface IAppShellView {

    void selectTab(int index, boolean isAnimation);

    void hideTab(int index);
}
