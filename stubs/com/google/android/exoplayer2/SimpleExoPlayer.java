// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2, not served here): prepare,
// setPlayWhenReady, setRepeatMode (0 off, 1 repeat the item), setVolume and seekTo. Plays a raw resource
// through android.media.MediaPlayer; as in ExoPlayer, a source that cannot be played is reported in the
// log, not thrown.
package com.google.android.exoplayer2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public class SimpleExoPlayer {
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null) mediaPlayer.seekTo((int) positionMs);
    }

    /** Plays once prepared, or pauses where it is. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) mediaPlayer.start();
        else if (!playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /** 0 plays the item once, any other mode repeats it. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != 0);
    }

    /** Drops the item playing, loads the source's raw resource, and plays it if play-when-ready. */
    public void prepare(ProgressiveMediaSource mediaSource) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        RawResourceDataSource source = (RawResourceDataSource) mediaSource.getDataSource();
        MediaPlayer player = new MediaPlayer();
        try {
            if (source.getUri() == null) source.open(new DataSpec(mediaSource.getUri()));
            AssetFileDescriptor fd = source.getAssetFileDescriptor();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (Exception e) {
            Log.e("ExoPlayer", "cannot play " + mediaSource.getUri(), e);
            player.release();
            return;
        } finally {
            source.close();
        }
        mediaPlayer = player;
        setVolume(volume);
        setRepeatMode(repeatMode);
        setPlayWhenReady(playWhenReady);
    }
}
