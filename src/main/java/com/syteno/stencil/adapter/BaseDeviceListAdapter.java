/*
 * Base RecyclerView adapter for one room's device rows. Subclasses supply the data setter, the
 * diffing and the presenter, while this class keeps the beans in mData, whose size is the row
 * count, together with the Mist template models. The template constructor downloads every named
 * template up front so that later calls to generateMistItem can create items from them. Each of
 * those calls gets its own Env, which carries only the package name. A row view is rendered from
 * its item, sized to the list's width and tagged with that item.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.adapter.IHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one room's devices: the room adapters hand it the filtered beans and the presenter
 * its rows report to. Lists drawn from Mist templates name them (modeList) and build each row
 * from one: generateMistItem, then generateView.
 */
public abstract class BaseDeviceListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IHomeAdapter<T> {

    protected Context mContext;
    protected long mRoomId;
    protected List<T> mData = new ArrayList<>();
    protected List<TemplateModel> mMistModelList = new ArrayList<>();

    /**
     * Leaves mContext null and mMistModelList empty, so a subclass built this way cannot use the
     * Mist helpers below, because env() reads the context.
     */
    protected BaseDeviceListAdapter() {
    }

    protected BaseDeviceListAdapter(Context context, List<String> modeList, long roomId) {
        mContext = context;
        mRoomId = roomId;
        for (String name : modeList) {
            mMistModelList.add(new TemplateModel(name, null, null));
        }
        // A single download call covers all the models. It runs in the constructor, before the
        // adapter can be asked for any rows.
        MistCore.getInstance().downloadTemplate(context, env(), mMistModelList);
    }

    private Env env() {
        Env env = new Env();
        env.packageName = mContext.getPackageName();
        return env;
    }

    protected MistItem generateMistItem(TemplateModel model) {
        return MistCore.getInstance().createMistItem(mContext, model, env(), null);
    }

    /**
     * The row's view, tagged with its item so that a holder finds the item again.
     */
    protected View generateView(ViewGroup parent, MistItem mistItem) {
        View view = mistItem.render(mContext, parent);
        // MATCH_PARENT width and WRAP_CONTENT height make each row span the list and take the
        // height it rendered at.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(mistItem);
        return view;
    }

    @Override
    public int getItemCount() {
        // Counts mData only. The template models play no part in the row count.
        return mData.size();
    }

    public void onDestroy() {
    }

    public abstract void setPresenter(BasePresenter presenter);

    public abstract void setData(List<T> list);

    public abstract DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);
}
