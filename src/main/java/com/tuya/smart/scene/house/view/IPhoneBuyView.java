/*
 * A single callback the page gets after a successful purchase.
 */
package com.tuya.smart.scene.house.view;

/**
 * The page after buying phone notifications.
 */
public interface IPhoneBuyView {
    void showSuc();
}
