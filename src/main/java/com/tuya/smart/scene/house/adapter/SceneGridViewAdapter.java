/*
 * Fills the manual-scene grid with one cell per SmartSceneBean, showing a background image, a name
 * and a settings icon. Cells are inflated once and then reused through a tag holder. Each bind
 * sets a listener on the settings icon that reports the cell position to the SettingClickListener.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

public class SceneGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<SmartSceneBean> mList;

    /**
     * The list is kept by reference, so the count and items follow whatever that list holds at
     * draw time.
     */
    public SceneGridViewAdapter(Context context, List<SmartSceneBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Throws if the list is null; the caller always passes one of setData's lists.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GridItemViewHolder();
            convertView = View.inflate(mContext, R.layout.scene_grid_item_manaul, null);
            viewHolder.backgroundView = (SimpleDraweeView) convertView.findViewById(R.id.scene_bg);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.scene_name);
            viewHolder.settingView = (ImageView) convertView.findViewById(R.id.scene_setting);
            convertView.setTag(viewHolder);
        } else {
            // The cast holds because this adapter creates every cell it is given back, and it
            // always tags the cell with a GridItemViewHolder.
            viewHolder = (GridItemViewHolder) convertView.getTag();
        }
        SmartSceneBean smartSceneBean = mList.get(position);
        // With an empty background the image view is not updated on this bind.
        if (!TextUtils.isEmpty(smartSceneBean.getBackground())) {
            Uri uri = Uri.parse(smartSceneBean.getBackground());
            viewHolder.backgroundView.setImageURI(uri);
        }
        viewHolder.nameView.setText(smartSceneBean.getName());
        // A new listener is set on every bind, so a reused cell reports its current position, not
        // the position it was first created for.
        viewHolder.settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSettingClickListener != null) {
                    mSettingClickListener.onSettingClick(position);
                }
            }
        });
        return convertView;
    }

    public static class GridItemViewHolder {
        private TextView nameView;
        private SimpleDraweeView backgroundView;
        private ImageView settingView;
    }

    public interface SettingClickListener {
        void onSettingClick(int position);
    }

    /**
     * Stays null until set, and settings taps are ignored while it is null.
     */
    private SettingClickListener mSettingClickListener;

    public void setSettingClickListener(SettingClickListener l) {
        mSettingClickListener = l;
    }
}
