/*
 * Marker interface with no methods, so implementing it imposes no obligations.
 */
package com.tuya.smart.homepage.family.view;

public interface IHomeHeadView {
}
