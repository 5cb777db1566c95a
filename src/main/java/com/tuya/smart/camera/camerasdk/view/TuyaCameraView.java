/*
 * A RelativeLayout that hosts one full-size video surface chosen by CameraSdkProvider: a
 * TutkMoniterVideoView for TUTK or a Monitor for TUYA. onCreated is delivered only if
 * setCameraViewCallback was called before createVideoView. Click and gesture listeners read
 * mCallback when they fire, so a callback set later still receives those events. supportPTZ,
 * called after a TUTK view exists, adds a gesture detector that turns accumulated scroll distance
 * into PTZ direction callbacks. onPause and onResume are forwarded only to the Monitor view.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tutk.IOTC.MonitorClickListener;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.Monitor;
import com.tuya.tutk.listener.MonitorGestureListener;
import com.tuya.tutk.view.TutkMoniterVideoView;

public class TuyaCameraView extends RelativeLayout {
    private static final String TAG = "TuyaCameraView";

    private Context mContext;
    private CreateVideoViewCallback mCallback;

    private CameraSdkProvider mProvider;
    private TutkMoniterVideoView mTutkMoniterView;
    private Monitor mTuyaMoniterView;
    private GestureDetector mGestureDetector;
    /**
     * Accumulated scroll distance, in pixels on either axis, that triggers one camera move.
     */
    private static final int SCROLL_DISTANCE = 150;
    /**
     * Running scroll totals kept across onScroll calls and reset to zero after each move is
     * issued.
     */
    float mDistanceX = 0;
    float mDistanceY = 0;

    public TuyaCameraView(Context context) {
        super(context);
        mContext = context;
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TuyaCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * For providers other than TUTK and TUYA nothing is created, and both view fields keep their
     * previous values.
     */
    public void createVideoView(CameraSdkProvider sdkProvider) {
        mProvider = sdkProvider;
        RelativeLayout.LayoutParams layoutParams = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (CameraSdkProvider.TUTK == sdkProvider) {
            mTutkMoniterView = new TutkMoniterVideoView(mContext, null);
            mTutkMoniterView.setLayoutParams(layoutParams);
            addView(mTutkMoniterView);
            if (mCallback != null) {
                mCallback.onCreated(mTutkMoniterView);
            }
            mTutkMoniterView.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    if (mCallback != null) {
                        mCallback.videoViewClick();
                    }
                }
            });
        } else if (CameraSdkProvider.TUYA == sdkProvider) {
            mTuyaMoniterView = new Monitor(mContext);
            mTuyaMoniterView.setLayoutParams(layoutParams);
            addView(mTuyaMoniterView);
            // On the Monitor view, the gesture listener's action-up event is what gets reported as
            // a click.
            mTuyaMoniterView.setOnCameraGestureListener(new OnCameraGestureListener() {
                @Override
                public void onActionUp() {
                    if (mCallback!=null){
                        mCallback.videoViewClick();
                    }
                }
            });
            if (mCallback != null) {
                mCallback.onCreated(mTuyaMoniterView);
            }
        }
    }

    public void onPause() {
        if (mTuyaMoniterView != null) {
            mTuyaMoniterView.onPause();
        }
    }

    public void onResume() {
        if (mTuyaMoniterView != null) {
            mTuyaMoniterView.onResume();
        }
    }

    /**
     * Returns the view matching the provider from the last createVideoView call. The result is
     * null if no view was created or the provider is neither TUTK nor TUYA, and callers must cast
     * it.
     */
    public Object createdView() {
        if (CameraSdkProvider.TUTK == mProvider) {
            return mTutkMoniterView;
        } else if (CameraSdkProvider.TUYA == mProvider) {
            return mTuyaMoniterView;
        }
        return null;
    }

    /**
     * The field and setter use the raw type, so the view passed to onCreated is not type-checked.
     */
    public interface CreateVideoViewCallback<T> {
        void onCreated(T view);

        void startCameraMove(PTZDirection direction);

        void onActionUP();

        void videoViewClick();
    }

    /**
     * Does nothing until a TUTK view exists. Once one does, it installs a detector driving
     * OnPlayViewGestureListener and reports action-up as onActionUP.
     */
    public void supportPTZ() {
        if (mTutkMoniterView == null) {
            return;
        }
        if (CameraSdkProvider.TUTK == mProvider) {
            mGestureDetector = new GestureDetector(mContext, new OnPlayViewGestureListener());
            mTutkMoniterView.setOnGestureListener(mGestureDetector);
            mTutkMoniterView.setOnMonitorGestureListener(new MonitorGestureListener() {
                @Override
                public void onActionUp() {
                    if (mCallback!=null){
                        mCallback.onActionUP();
                    }
                }
            });
        }
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }


    /**
     * Only onScroll does any work; the other callbacks return false or do nothing, leaving those
     * gestures unhandled here.
     */
    class OnPlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // pinch zoom in progress: consume the scroll without moving the camera
            if (mTutkMoniterView != null && mTutkMoniterView.getmPinchedMode() == 2) {
                return true;
            }
            // Android reports each distance as the previous position minus the new one, so a
            // finger moving left adds a positive distanceX.
            mDistanceX += distanceX;
            mDistanceY += distanceY;

            Log.d(TAG, "direciton startCameraMoveOnLongPress ");
            // For example, X deltas of 60, 60 and 40 with Y deltas of 10 each sum to 160 and 30.
            // Since 160 exceeds 150 and dominates, and is positive, RIGHT is sent. Equal
            // magnitudes take the vertical branch.
            if (Math.abs(mDistanceX) > SCROLL_DISTANCE ||
                    (Math.abs(mDistanceY) > SCROLL_DISTANCE)) {
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        if (mCallback != null) {
                            mCallback.startCameraMove(PTZDirection.RIGHT);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.startCameraMove(PTZDirection.LEFT);
                        }
                    }
                } else {
                    if (mDistanceY > 0) {
                        if (mCallback != null) {
                            mCallback.startCameraMove(PTZDirection.DOWN);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.startCameraMove(PTZDirection.UP);
                        }
                    }
                }
                // After the reset, each further 150 of travel in the same gesture issues another
                // move. Nothing clears the totals when a gesture ends, so a leftover amount
                // carries into the next scroll.
                mDistanceX = 0;
                mDistanceY = 0;
            }


            // Returning false leaves the scroll reported as not consumed.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }
}
