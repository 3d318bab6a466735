// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (obfuscated as s0.e_2, not served here). The stand-in
// player leaves decoding to android.media.MediaPlayer, so the extractor flags set with a(int) are only kept.
package com.google.android.exoplayer2.s0;

public final class e_2 {
    private int flags;

    public e_2 a(int flags) {
        this.flags = flags;
        return this;
    }
}
