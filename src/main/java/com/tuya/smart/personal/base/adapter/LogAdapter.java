/*
 * Lists log names as RecyclerView rows of single text views and reports the tapped name to an
 * optional listener. Each bind stores the name as the text view's tag, and one shared click
 * handler reads it back from there. Building a holder depends on onCreateViewHolder first storing
 * the newly inflated text view in a field, which the LogViewHolder constructor then reads.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.personal.R;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

    private Context mContext;
    private String[] mData = new String[]{};

    public LogAdapter(Context context, String[] strList) {
        mContext = context;
        mData = strList;
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener mOnDeviceItemClick) {
        onItemClickListener = mOnDeviceItemClick;
    }

    /**
     * One handler serves every row. It does nothing until a listener is set, and it reacts only to
     * views with the log item id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.log_item_tv:
                        // The tag holds the log name that updateData set.
                        onItemClickListener.onItemClick(v.getTag());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public LogAdapter.LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_recycle_item_log_item, parent, false);
        // This must run before the holder is built, because the LogViewHolder constructor takes
        // its text view from this field.
        mConfigTextView = (TextView) view.findViewById(R.id.log_item_tv);
        return new LogViewHolder(view);
    }

    private TextView mConfigTextView;

    class LogViewHolder extends RecyclerView.ViewHolder {

        // each holder keeps its own text view; the adapter field only points to the last one created
        private final TextView mTextView;

        public LogViewHolder(View itemView) {
            super(itemView);
            mTextView = mConfigTextView;
            mTextView.setOnClickListener(onClickListener);
        }

        /**
         * The item must be a String, or the cast throws ClassCastException. The name is also kept
         * as the tag, which is what a click reports.
         */
        public void updateData(Object object) {
            String logName = (String) object;
            mTextView.setText(logName);
            mTextView.setTag(logName);
            mTextView.setOnClickListener(onClickListener);
        }
    }

    public void onBindViewHolder(LogViewHolder holder, int position) {
        holder.updateData(mData[position]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    public interface onItemClickListener {
        public void onItemClick(Object item);
    }

}
