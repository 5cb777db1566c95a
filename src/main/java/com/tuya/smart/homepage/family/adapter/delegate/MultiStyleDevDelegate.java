/*
 * Delegate that renders rows for MistHomeBean entries through a template-driven item. It mirrors
 * the device delegate for HomeItemUIBean but claims a different bean type. A holder is built by
 * creating the item, giving its controller the inherited presenter, and rendering it into the
 * parent. Each bind passes the bean and whether it sits at position zero into the controller's
 * state.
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
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.tuya.smart.homepage.family.bean.MistHomeBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistDelegate;

public class MultiStyleDevDelegate extends MistDelegate {

    public MultiStyleDevDelegate(String style2TemplateName, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
       // The template name chooses which layout createItem builds for every holder of this
       // delegate.
       super(style2TemplateName,inflater,weakReference,env);
    }

    @Override
    protected boolean isForViewType(@NonNull Object iHomeUIItems, int i) {
        return isMistItem((List) iHomeUIItems,i);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List payloads) {
        bindItem((List) items, position, viewHolder, payloads);
    }
    protected boolean isMistItem(@NonNull List<IHomeUIItem> items,int position){
        // Other IHomeUIItem types, such as HomeItemUIBean, are left for other delegates.
        return items.get(position) instanceof MistHomeBean;
    }
    protected void bindItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Safe only because isMistItem accepted this position.
        MistHomeBean homeItemUIBean = (MistHomeBean) items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.update(homeItemUIBean,position);
    }
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MistItem item = createItem();
        ((BaseHomepageController) item.getController()).setPresenter(presenter);
        return new MultiStyleDevDelegate.ViewHolder(renderItem(parent, item));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reused for each bind of this holder and handed to updateState, so it is rebuilt from
         * empty every time.
         */
        private Map mUpdateState=new HashMap();
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void update(MistHomeBean homeItemUIBean,int position) {
            // The MistItem must have been stored as the view's tag when it was rendered.
            MistItem item = (MistItem) itemView.getTag();
            mUpdateState.clear();
            mUpdateState.put("data", homeItemUIBean);
            // isFirst is written on every bind, so a recycled holder never keeps the flag from its
            // previous position.
            if(position==0){
                mUpdateState.put("isFirst",true);
            }else {
                mUpdateState.put("isFirst",false);
            }
            item.getController().updateState(mUpdateState);
        }
    }
}
