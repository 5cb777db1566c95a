/*
 * RecyclerView adapter for IHomeFuncItem lists; its single delegate, FamilyItemDelegate, draws
 * every item using the given activity and click listener.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.homepage.family.adapter.delegate.FamilyItemDelegate;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

public class HomeShiftAdapter extends ListDelegationAdapter<List<IHomeFuncItem>> {

    public HomeShiftAdapter(Context activity, View.OnClickListener listener) {
        this.delegatesManager.addDelegate(new FamilyItemDelegate(activity, listener));
    }
}
