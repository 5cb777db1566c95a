/*
 * Marker item type with no state, used as an IHomeUIItem.
 */
package com.tuya.smart.homepage.family.bean;

public class HomeUIShareTip implements IHomeUIItem{

}
