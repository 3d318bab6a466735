// Stand-in for ExoPlayer 2's ExoPlayerFactory (com.google.android.exoplayer2, not served here): makes the
// stand-in player, which plays raw resources through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
