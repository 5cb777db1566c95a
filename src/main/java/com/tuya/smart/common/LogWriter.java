package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * {@link #log(int priority, String tag, String message)}
 */
public interface LogWriter {
    /**
     * Tag may be null; message must be non-null, per the annotations.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
