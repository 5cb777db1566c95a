/*
 * Base adapter delegate for rows drawn from one Mist template: the constructor starts downloading
 * the named template, createItem builds items from it, and renderItem puts an item's view into an
 * inflated frame. Every created item is kept so that clearItems can clear them all together.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mist template Item TypeDelegate.
 */
public abstract class MistDelegate extends BaseDelegate<List<IHomeUIItem>> {

    /**
     * created mist items
     */
    private List<MistItem> items = new ArrayList<>();
    protected WeakReference<Context> contextRef;

    private Env env;

    private LayoutInflater inflater;

    /**
     * template model
     */
    private TemplateModel templateModel;
    /**
     * presenter
     */
    protected FamilyHomeListPresenter presenter;

    protected MistDelegate(String name, LayoutInflater from, WeakReference<Context> contextRef, Env env) {
        super();
        this.contextRef = contextRef;
        this.env = env;
        this.inflater = from;
        templateModel = new TemplateModel(name, null, null);
        MistCore.getInstance().downloadTemplate(this.contextRef.get(), this.env, Collections.singletonList(templateModel));
    }

    public void setPresenter2(BasePresenter presenter) {
        // The presenter must be a FamilyHomeListPresenter; any other BasePresenter throws
        // ClassCastException here.
        this.presenter = (FamilyHomeListPresenter) presenter;
    }

    protected com.tuya.android.mist.flex.MistItem createItem() {
        // Items start with an empty JSON data object and are recorded in items so they can be
        // cleared later.
        com.tuya.android.mist.flex.MistItem item = MistCore.getInstance().createMistItem(contextRef.get(), templateModel, env, new JSONObject());
        item.buildDisplayNode();
        items.add(item);
        return item;
    }

    protected View renderItem(ViewGroup parent, MistItem item) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.adapter_mist_device_list, parent, false);
        View render = item.render(contextRef.get(),view);
        // The container is tagged with its MistItem, so later code can read the item back from the
        // view.
        view.setTag(item);
        // A view can have only one parent, so a render that is still attached elsewhere is
        // detached before it is added.
        if (render.getParent() != null) {
            ViewGroup p = (ViewGroup) render.getParent();
            p.removeView(render);
        }
        view.addView(render);
        return view;

    }

    public void clearItems() {
        for (MistItem mistItem : items) {
            // Each item is cleared before the list is emptied, so no cleared item stays
            // referenced.
            mistItem.clear();
        }
        items.clear();
    }
}
