/*
 * Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer library, not served
 * here): one video plays at a time; starting another releases the one before.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> sCurrent;

    private GSYVideoManager() {
    }

    /** Called by a player that starts playing. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = sCurrent != null ? sCurrent.get() : null;
        if (previous != null && previous != player) {
            previous.release();
        }
        sCurrent = new WeakReference<>(player);
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer current = sCurrent != null ? sCurrent.get() : null;
        sCurrent = null;
        if (current != null) {
            current.release();
        }
    }
}
