/*
 * Stacks a message and a retry button and switches between loading, hidden and error with
 * setState. The two messages and the retry button's allowed visibility are stored first and read
 * only when setState runs, so set them before changing state. A refresh listener must be set for
 * retry to appear.
 */
package com.tuya.smart.camera.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * The state over the video: 0 loading (with its message), 1 hidden (video shows), 2 error (with
 * its message and, when a refresh listener is set, a retry button).
 */
public class LoadingView1 extends LinearLayout {
    private final TextView mMessage;
    private final TextView mRetry;
    private String mLoadingMsg = "";
    private String mErrorMsg = "";
    private int mErrorBtnVisibility = VISIBLE;
    private OnRefreshListener mRefreshListener;
    private boolean mFlag;

    public interface OnRefreshListener {
        void refresh();
    }

    public LoadingView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMessage = new TextView(context);
        mRetry = new TextView(context);
        mRetry.setText(R.string.camera_retry);
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshListener != null) {
                    mRefreshListener.refresh();
                }
            }
        });
        addView(mMessage);
        addView(mRetry);
        // Retry starts hidden; only the error state or setErrorTextBtnVisibility shows it.
        mRetry.setVisibility(GONE);
    }

    public void setRefrechListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadingMsg(String msg) {
        mLoadingMsg = msg;
    }

    public void setErrorMsg(String msg) {
        mErrorMsg = msg;
    }

    public void setErrorTextBtnVisibility(int visibility) {
        mErrorBtnVisibility = visibility;
        // Takes effect at once as well as for later error states; VISIBLE without a refresh
        // listener still hides the button.
        mRetry.setVisibility(visibility == VISIBLE && mRefreshListener != null ? VISIBLE : GONE);
    }

    /**
     * true in full screen, where taps on the video go to the page.
     */
    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    /**
     * The shown text is copied from the stored message at this call; changing a message later has
     * no effect until setState runs again.
     */
    public void setState(int state) {
        if (state == 0) {
            setVisibility(VISIBLE);
            mMessage.setText(mLoadingMsg);
            mRetry.setVisibility(GONE);
        } else if (state == 1) {
            // Hiding the whole view uncovers the video beneath it.
            setVisibility(GONE);
        } else {
            // Any state other than 0 or 1 is drawn as the error state.
            setVisibility(VISIBLE);
            mMessage.setText(mErrorMsg);
            mRetry.setVisibility(mErrorBtnVisibility == VISIBLE && mRefreshListener != null ? VISIBLE : GONE);
        }
    }
}
