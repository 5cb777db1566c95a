/*
 * Shows the pictures and videos attached to one message as a list of thumbnails, and reports a
 * tapped thumbnail together with the message id to the media click listener. updateData sets both
 * the media list and the id, then rebinds everything. Pictures load their content URL. Videos show
 * a video flag over their frame image, or a black background when they have no frame URL.
 */
package com.tuya.smart.personal.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.delegate.OnMediaClickListener;
import com.syteno.stencil.global.FrescoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewVisibility;

public class MessageMediaAdapter extends RecyclerView.Adapter<MessageMediaAdapter.MediaViewHodler> {

    List<MessageMediaBean> mData = new ArrayList<>();
    /**
     * The id is copied into each holder when the holder is made and again on every bind, so
     * reused holders report the current id.
     */
    private String mId = "";
    private OnMediaClickListener mOnMediaClickListener;



    public MessageMediaAdapter(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    /**
     * The list and the id are both updated before the notify call, so the next bind sees the new
     * values together. Passing null makes addAll throw.
     */
    public void updateData(String id, List<MessageMediaBean> data) {
        mData.clear();

        mData.addAll(data);
        mId = id;
        notifyDataSetChanged();
    }

    @Override
    public MediaViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout params of the XML root are not
        // applied.
        View view =  View.inflate(parent.getContext(), R.layout.personal_item_message_media, null);
        MediaViewHodler hodler = new MediaViewHodler(view, mId, mOnMediaClickListener);
        return hodler;
    }

    @Override
    public void onBindViewHolder(MediaViewHodler holder, int position) {
        holder.mId = mId;
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MediaViewHodler extends RecyclerView.ViewHolder {

        ImageView mIvBg;
        ImageView mIvVideoFlag;
        MessageMediaBean mCurBean;
        String mId;

        public MediaViewHodler(View itemView, String id, final OnMediaClickListener listener) {
            super(itemView);
            mId = id;
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_media_background);
            mIvVideoFlag = (ImageView) itemView.findViewById(R.id.iv_video_flag);

            // The handler reads mId and mCurBean at click time, not when it is set, so one handler
            // per holder stays correct across rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMediaClick(mId, mCurBean);
                }
            });
        }

        public void update(MessageMediaBean bean) {
          mCurBean = bean;
            // Any type other than PIC is handled as a video.
            if (bean.getType() == MediaType.PIC) {
                ViewVisibility.setViewGone(mIvVideoFlag);
                FrescoManager.getInstance().load(bean.getContentUrl(), mIvBg);
            } else {
                ViewVisibility.setViewVisible(mIvVideoFlag);
                if (TextUtils.isEmpty(bean.getFrameUrl())) {
                    mIvBg.setBackgroundResource(R.color.black);
                } else {
                    FrescoManager.getInstance().load(bean.getFrameUrl(), mIvBg);
                }
            }
        }
    }

}
