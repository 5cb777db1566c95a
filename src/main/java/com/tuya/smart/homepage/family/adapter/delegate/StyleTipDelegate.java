/*
 * Abstract delegate that shows a static tip row from a template, leaving isForViewType to
 * subclasses. Each holder is rendered once from createItem. Binding sets no data, so every tip row
 * looks the same whatever its position.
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
import com.tuya.smart.homepage.controller.HomepageFewStyleController;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.MistDelegate;

public abstract class StyleTipDelegate extends MistDelegate {
    public StyleTipDelegate(String bottomTipTemplateName, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
        super(bottomTipTemplateName,inflater,weakReference,env);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List payloads) {
        // Routes to bindItem so subclasses can override it with typed items.
        bindItem((List) items, position, viewHolder, payloads);
    }

    /**
     * Left empty: the template needs no per-position data after rendering.
     */
    protected void bindItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MistItem item = createItem();
        // Only a HomepageFewStyleController receives the presenter; other controller types render
        // without one instead of failing a cast.
        if(item.getController() instanceof HomepageFewStyleController){
            (( HomepageFewStyleController) item.getController()).setPresenter(presenter);
        }
        return new StyleTipDelegate.ViewHolder(renderItem(parent, item));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds just the rendered view; nothing is updated after creation.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
