// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor, not served
// here). The stand-in player leaves decoding to android.media.MediaPlayer, so the extractor flags set with
// setMp3ExtractorFlags(int) are only kept.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    private int mp3Flags;

    public DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        this.mp3Flags = flags;
        return this;
    }
}
