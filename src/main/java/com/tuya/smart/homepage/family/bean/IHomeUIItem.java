/*
 * Empty marker interface shared by every item kind shown on the home list.
 */
package com.tuya.smart.homepage.family.bean;

public interface IHomeUIItem {
}
