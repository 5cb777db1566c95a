// Stand-in for the video player library (com.android.tedcoder.wkvideoplayer), which no registry
// serves: only the members the app calls.
package com.android.tedcoder.wkvideoplayer.view;

/**
 * The player's controls; only their page type (small or full screen) is used.
 */
public class MediaController {

    /** The page the player is shown in. */
    public enum PageType {
        SHRINK, EXPAND
    }
}
