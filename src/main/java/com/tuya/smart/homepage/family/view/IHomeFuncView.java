/*
 * Contract for a view whose list of IHomeFuncItem entries can be cleared or replaced.
 */
package com.tuya.smart.homepage.family.view;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

public interface IHomeFuncView {
    void clearFuncItems();
    void setFuncItems(List<IHomeFuncItem> funcItems);
}
