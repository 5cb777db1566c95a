/*
 * Keeps its own copy of the image URIs, so changes to the caller's list only show after updataData
 * is called again. Each tile loads its URI into a Fresco drawee and reports taps by adapter
 * position through an optional listener.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover images a scene may take, one tile each; a tap reports the tile's position.
 */
public class CoverSettingAdapter extends RecyclerView.Adapter<CoverSettingAdapter.CoverViewHolder> {

    private final LayoutInflater mInflater;
    private final List<String> mImages = new ArrayList<>();
    private OnItemClickListener mListener;

    public CoverSettingAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void updataData(List<String> images) {
        // A full reset: notifyDataSetChanged redraws every tile, with no per-item animation.
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(mInflater.inflate(R.layout.scene_recycle_item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(final CoverViewHolder holder, int position) {
        // Each entry must be a URI string the drawee can load.
        holder.image.setImageURI(Uri.parse(mImages.get(position)));
        // The listener is set again on every bind, so a recycled tile always reports its current
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the click happens, so it stays correct after items
                    // move. It can be RecyclerView.NO_POSITION (-1) while the layout is updating.
                    mListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        CoverViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg);
        }
    }

    public interface OnItemClickListener {
        /**
         * The position indexes the list last passed to updataData.
         */
        void OnItemClick(int position);
    }
}
