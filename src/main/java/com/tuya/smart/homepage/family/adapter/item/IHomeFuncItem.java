/*
 * Empty marker interface with no members for home function items.
 */
package com.tuya.smart.homepage.family.adapter.item;

public interface IHomeFuncItem {
}
