/*
 * Shows a progress dialog while a panel download runs and removes it when the download ends or
 * fails. startLoad registers this object on the SDK event bus, configures and shows the shared
 * ProgressDialogManager, then asks the listener to begin loading. Download events arrive in
 * onEventMainThread, are filtered by the listener's canLoad and update the dialog's progress.
 * stopLoad unregisters and hides the dialog; it runs on a status 3 event or when the dialog's
 * finish animation ends, after which the listener gets onAnimationFinished.
 */
package com.tuya.smart.homepage.family.presenter.click;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressView;
import com.syteno.stencil.event.PanelDownloadEvent;
import com.syteno.stencil.event.type.PanelDownloadEventModel;

import unnamed.ProgressDialogManager;
import unnamed.ToastUtil;

/**
 * Description : 加载面板管理类
 */
public class PanelLoadManager implements PanelDownloadEvent {

    private OnPanelLoadListener listener;
    /**
     * The dialog calls this when its progress animation ends; teardown comes first so no further
     * events arrive, then the listener is told.
     */
    private ProgressView.OnAnimationFinishListener animationFinishListener = new ProgressView.OnAnimationFinishListener() {
        @Override
        public void onAnimationFinish() {
            stopLoad();
            listener.onAnimationFinished();
        }
    };

    private Activity activity;


    public PanelLoadManager(@NonNull OnPanelLoadListener loadListener, @NonNull Activity activity) {
        listener = loadListener;
        this.activity = activity;
    }

    public void startLoad(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
        // Registering before onLoadStart means events raised while the listener starts work are
        // delivered; stopLoad() is the only place that unregisters.
        TuyaSdk.getEventBus().register(this);
        ProgressDialogManager.getInstance(activity).configure(
                0xFFFF5800,
                0xFF000000,
                0x66FF5800,
                "",
                activity.getResources().getString(R.string.loading),
                animationFinishListener
        );

        ProgressDialogManager.getInstance(activity).show();
        listener.onLoadStart(deviceBean, groupId, uiId, uiVersion);
    }


    public void stopLoad() {
        TuyaSdk.getEventBus().unregister(this);
        ProgressDialogManager.getInstance(activity).hide();
    }

    @Override
    public void onEventMainThread(PanelDownloadEventModel bean) {
        // Events are handled only when the listener accepts their device id, group id and type, so
        // downloads not meant for this load leave the dialog alone.
        if (listener.canLoad(bean.getDownloaderBean().getDevId(),
                bean.getDownloaderBean().getGroupId(),
                bean.getDownloaderBean().getType())) {

            handleDownloadStatus(
                    bean.getDownloaderBean().getFrom(),
                    bean.getStatus(),
                    bean.getProgress(),
                    bean.getError());
        }
    }

    private void handleDownloadStatus(int from,
                                      int status,
                                      int progress,
                                      String message){

        // Only events whose from value is 1 affect the dialog; other sources fall through with no
        // effect.
        if (1 == from) {
            switch (status) {
                case 1:
                    // Jumping to 100 lets the dialog finish its animation, which then fires
                    // animationFinishListener.
                    ProgressDialogManager.getInstance(activity).setProgress(100);
                    //动画播放完成后会执行到stopLoad()
                    break;

                case 2:
                    // Values outside 0 to 99 are dropped, so a status 2 event with 100 or -1 never
                    // reaches the dialog; only status 1 sets 100.
                    if (progress >= 0 && progress < 100) {
                        ProgressDialogManager.getInstance(activity).setProgress(progress);
                    }
                    break;

                case 3:
                    // Status 3 hides the dialog at once without waiting for an animation, then
                    // shows the event's error text as a toast.
                    stopLoad();
                    ToastUtil.showToast(activity, message);
                    break;
            }
        }
    }

    public interface OnPanelLoadListener {

        void onLoadStart(DeviceBean deviceBean, long groupId, String uiId, String uiVersion);

        void onAnimationFinished();

        /**
         * Used as the filter for every incoming download event.
         */
        boolean canLoad(String deviceId, Long groupId, int type);

    }
}
