/*
 * Turns a View's clicks into an RxJava stream. ViewClickOnSubcribe sets a click listener that
 * emits the clicked view, and clickView subscribes with throttleFirst so only the first click in
 * each 1000 ms window reaches a consumer that logs it.
 */
package com.tuya.smart.camera.rxjava;

import android.util.Log;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RXUtils {

    /**
     * 监听view的点击事件，1秒内只响应第一次点击。
     */
    public static Disposable clickView(@NonNull View view) {
        checkNotNull(view);
        // Example: clicks at 0, 400 and 1100 ms let through 0 and 1100. Disposing the returned
        // Disposable stops emission, though the listener stays set on the view.
        return Observable.create((new ViewClickOnSubcribe(view))).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                Log.d("RXUtils",view.toString());
            }
        });
    }
    private static <T> void checkNotNull(T obj){
        if(obj== null)
            throw new NullPointerException("generic value here is null");
    }
    static class ViewClickOnSubcribe implements ObservableOnSubscribe<View> {

        private View mView;

        public ViewClickOnSubcribe(View view) {
            mView = view;
        }
        @Override
        public void subscribe(final ObservableEmitter<View> e) throws Exception {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!e.isDisposed()) {
                        e.onNext(v);
                    }
                }
            };
            // This replaces any click listener already set on the view.
            mView.setOnClickListener(listener);
        }
    }
}
