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

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one room's devices: the room adapters hand it the filtered beans and the presenter
 * its rows report to. Lists whose rows are Mist templates name them at construction; each row's
 * view carries its MistItem as tag.
 */
public abstract class BaseDeviceListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected final List<T> mData = new ArrayList<>();
    /** The row templates, in the order of the names given. */
    protected final List<TemplateModel> mMistModelList = new ArrayList<>();
    protected long mRoomId;
    private Env mEnv;

    protected BaseDeviceListAdapter() {
    }

    protected BaseDeviceListAdapter(Context context, List<String> templateNames, long roomId) {
        mContext = context;
        mRoomId = roomId;
        mEnv = new Env();
        mEnv.packageName = context.getPackageName();
        for (String name : templateNames) {
            mMistModelList.add(new TemplateModel(name, null, null));
        }
        MistCore.getInstance().downloadTemplate(context, mEnv, mMistModelList);
    }

    public abstract void setPresenter(BasePresenter presenter);

    public abstract void setData(List<T> list);

    public abstract DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);

    protected MistItem generateMistItem(TemplateModel model) {
        return MistCore.getInstance().createMistItem(mContext, model, mEnv, null);
    }

    protected View generateView(ViewGroup parent, MistItem item) {
        item.buildDisplayNode();
        View view = item.render(mContext, parent);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(item);
        return view;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void onDestroy() {
    }
}
