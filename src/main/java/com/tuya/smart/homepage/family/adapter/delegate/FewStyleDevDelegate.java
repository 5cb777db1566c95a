/*
 * Delegate that renders device rows for HomeItemUIBean entries from a template-driven item. The
 * template name, inflater, context reference and environment go to MistDelegate. Each view holder
 * is created from createItem and renderItem, with the inherited presenter injected into the item's
 * controller. On each bind, the holder sends the device bean and a first-position flag to that
 * controller as a state map.
 */
package com.tuya.smart.homepage.family.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.homepage.controller.BaseHomepageController;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistDelegate;

public class FewStyleDevDelegate extends MistDelegate {
    public FewStyleDevDelegate(String style1TemplateName, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
        super(style1TemplateName, inflater, weakReference, env);
    }
    @Override
    protected boolean isForViewType(@NonNull Object iHomeUIItems, int i) {
        return isDeviceItem((List) iHomeUIItems, i);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MistItem item = createItem();
        ((BaseHomepageController) item.getController()).setPresenter(presenter);
        return new FewStyleDevDelegate.ViewHolder(renderItem(parent, item));
    }
    protected boolean isDeviceItem(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List payloads) {
        bindItem((List) items, position, viewHolder, payloads);
    }

    protected void bindItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // The cast holds only because isDeviceItem claimed this position.
        HomeItemUIBean homeItemUIBean = (HomeItemUIBean) items.get(position);
        FewStyleDevDelegate.ViewHolder holder = (FewStyleDevDelegate.ViewHolder) viewHolder;
        holder.update(homeItemUIBean,position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One map per holder, reused across binds and passed to the controller on each update.
         */
        private Map mUpdateState=new HashMap();
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void update(HomeItemUIBean homeItemUIBean,int position) {
            // Expects the rendered view's tag to carry its MistItem; update fails if the tag is
            // absent.
            MistItem item = (MistItem) itemView.getTag();
            // Clearing before filling ensures no key from an earlier bind leaks into this update.
            mUpdateState.clear();
            mUpdateState.put("data", homeItemUIBean);
            // Only the list's position 0 gets isFirst true; every other position gets false, so a
            // row recycled from the top loses the flag.
            if(position==0){
                mUpdateState.put("isFirst",true);
            }else {
                mUpdateState.put("isFirst",false);
            }
            item.getController().updateState(mUpdateState);
        }
    }
}
