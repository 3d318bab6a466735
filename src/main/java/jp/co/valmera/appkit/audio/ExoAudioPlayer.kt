package jp.co.valmera.appkit.audio

import android.content.Context
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource

class ExoAudioPlayer(context: Context) : AudioPlayer {

    private val player: SimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context)
    override var tag: String? = null
        private set

    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun stop() {
        player.setPlayWhenReady(false)
        player.seekTo(0L)
    }

    override fun reset() {
        player.setPlayWhenReady(false)
        player.seekTo(0L)
    }

    override fun resume() {
        player.setPlayWhenReady(true)
    }

    override fun pause() {
        player.setPlayWhenReady(false)
    }

    override fun playResource(context: Context, resId: Int, loop: Boolean, tag: String?) {
        this.tag = tag
        // The source is opened here so that getUri below returns the resource URI, and closed once
        // the media source has it; the player opens it again to read.
        val uri = RawResourceDataSource.buildRawResourceUri(resId)
        val rawDataSource = RawResourceDataSource(context)
        val dataSpec = DataSpec(uri)
        rawDataSource.open(dataSpec)
        // The factory hands back this one source on every request.
        val factory = RawResourceFactory(rawDataSource)
        val extractors = DefaultExtractorsFactory()
        extractors.setMp3ExtractorFlags(1)
        val mediaSource = ProgressiveMediaSource.Factory(factory, extractors).createMediaSource(rawDataSource.getUri())
        rawDataSource.close()
        player.prepare(mediaSource)
        // 1: repeat the current item, 0: no repeat
        player.setRepeatMode(if (loop) 1 else 0)
    }

    /**
     * Each createDataSource call returns the same instance rather than a fresh one.
     */
    private class RawResourceFactory internal constructor(private val source: RawResourceDataSource) : DataSource.Factory {

        override fun createDataSource(): RawResourceDataSource {
            return source
        }
    }
}
