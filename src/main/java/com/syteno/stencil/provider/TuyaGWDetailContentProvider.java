package com.syteno.stencil.provider;

/**
 * Where the app keeps the files it shares with other apps, under the cache directories of
 * StorageUtil.
 */
public class TuyaGWDetailContentProvider {

    /** The avatar pictures, one per user. */
    public static final String CACHE_HEADPIC_PATH = "/headpic";
    /** The cached catalogue of device types to add. */
    public static final String CACHE_DT_PATH = "/devicetype";
}
