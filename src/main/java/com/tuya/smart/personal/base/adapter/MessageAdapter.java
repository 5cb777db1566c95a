/*
 * Binds message beans to rows that show a time, the content text, an optional attached picture, a
 * type icon, and either a selection check box or a go-next control. In choose mode every row shows
 * a check box that flips the bean's chosen flag and tells the selection listener. In normal mode
 * the check box is hidden, and rows that have an action URL show a go-next control that calls its
 * listener. openSelectMode and closeSelectMode switch the mode and rebind all rows, and the chosen
 * state lives in the beans, so it survives scrolling and rebinding.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.global.FrescoManager;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * The two mode values are only compared with each other. MODE_CHOOSE shows check boxes, and
     * MODE_NORMAL allows go-next controls.
     */
    private static final int MODE_NORMAL = 2;
    private static final int MODE_CHOOSE = 1;
    private int mMode = MODE_NORMAL;
    private final Context mContext;
    /**
     * The adapter owns this list: setData copies into it, and getData returns the live list.
     */
    private List<MessageBean> messageFacadeBeen;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemGoNextClickListener mOnItemGoNextClickListener;

    public MessageAdapter(Context context) {
        mContext = context;
        messageFacadeBeen = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.personal_recycle_item_message_view, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final MessageBean messageFacadeBean = messageFacadeBeen.get(position);

        holder.msgTime.setText(messageFacadeBean.getDateTime());
        String attachPics = messageFacadeBean.getAttachPics();
        // Visibility is set in both branches because holders are reused. Without the gone branch,
        // a recycled row would keep the previous message's picture.
        if(!TextUtils.isEmpty(attachPics)) {
            BaseActivity.setViewVisible(holder.msgContentImage);
            FrescoManager.getInstance().load(attachPics, holder.msgContentImage);
        } else {
            BaseActivity.setViewGone(holder.msgContentImage);
        }
        holder.msgTitleTextView.setText(messageFacadeBean.getMsgContent());
        // An icon URL takes priority over the built-in icons. Otherwise type 0, 1 and 2 pick the
        // sys, device and member drawables, and any other type leaves the image view unchanged.
        if (!TextUtils.isEmpty(messageFacadeBean.getIcon())) {
            FrescoManager.getInstance().load(messageFacadeBean.getIcon(), holder.msgTypeImageView);
        } else {
            switch (messageFacadeBean.getMsgType()) {
                case 0:
                    holder.msgTypeImageView.setImageResource(R.drawable.personal_message_sys);
                    break;
                case 1:
                    holder.msgTypeImageView.setImageResource(R.drawable.personal_message_device);
                    break;
                case 2:
                    holder.msgTypeImageView.setImageResource(R.drawable.personal_message_member);
                    break;
            }
        }

            if (mMode == MODE_CHOOSE) {
                BaseActivity.setViewVisible(holder.chooseStatus);
                // The click flips the flag stored in the bean first and then copies it onto the
                // check box, so the state is still right after the row scrolls away and back.
                holder.chooseStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageFacadeBean.setChoose(!messageFacadeBean.isChoose());
                        holder.chooseStatus.setChecked(messageFacadeBean.isChoose());
                        if (mOnItemSelectedListener != null) {
                            mOnItemSelectedListener.onItemSelected(messageFacadeBean);
                        }
                    }
                });
                // Sets the box from the bean on every bind, because a recycled holder still shows
                // the check state of the row it last held.
                holder.chooseStatus.setChecked(messageFacadeBean.isChoose());
            } else {
                BaseActivity.setViewGone(holder.chooseStatus);
            }
        // The go-next control appears only outside choose mode and only when there is an action
        // URL. For example, in choose mode a message with a URL shows the check box but no go-next
        // control.
        if (mMode != MODE_CHOOSE && !TextUtils.isEmpty(messageFacadeBean.getActionURL())) {
            BaseActivity.setViewVisible(holder.goNext);
            holder.goNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemGoNextClickListener != null) {
                        mOnItemGoNextClickListener.onGoNextClick(messageFacadeBean);
                    }
                }
            });
        } else {
            BaseActivity.setViewGone(holder.goNext);
        }
    }

    /**
     * Replaces the content without notifying the RecyclerView, so the caller must refresh the view
     * afterwards. A null argument just leaves the list empty.
     */
    public synchronized void setData(List<MessageBean> data) {
        messageFacadeBeen.clear();
        if(data != null) {
            messageFacadeBeen.addAll(data);
        }
    }

    /**
     * Rebinds every row so that check boxes appear and go-next controls hide.
     */
    public void openSelectMode() {
        mMode = MODE_CHOOSE;
        notifyDataSetChanged();
    }

    public void closeSelectMode() {
        mMode = MODE_NORMAL;
        notifyDataSetChanged();
    }

    public List<MessageBean> getData() {
        return messageFacadeBeen;
    }

    @Override
    public int getItemCount() {
        return messageFacadeBeen.size();
    }

    public void setmOnItemSelectedListener(OnItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    public void setmOnItemGoNextClickListener(OnItemGoNextClickListener mOnItemGoNextClickListener) {
        this.mOnItemGoNextClickListener = mOnItemGoNextClickListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MessageBean messageFacadeBean);
    }

    public interface OnItemGoNextClickListener {
        void onGoNextClick(MessageBean messageFacadeBean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView msgTypeImageView;
        private final TextView msgTitleTextView;
        private final View goNext;
        private final ImageView msgContentImage;
        private final TextView msgTime;
        private final CheckBox chooseStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            msgTypeImageView = (ImageView) itemView.findViewById(R.id.iv_message_type);
            msgTitleTextView = (TextView)itemView.findViewById(R.id.tv_message_title);
            goNext = itemView.findViewById(R.id.message_click);
            msgContentImage = (ImageView) itemView.findViewById(R.id.iv_msg);
            msgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            chooseStatus = (CheckBox) itemView.findViewById(R.id.iv_choose);
        }
    }
}
