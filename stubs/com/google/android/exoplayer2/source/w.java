// Stand-in for ExoPlayer 2's extractor media source and its factory (obfuscated as source.w, not served
// here): w.a(dataSourceFactory, extractorsFactory) makes a factory, and its a(uri) the media source that
// SimpleExoPlayer.a(w) plays, reading the uri through a data source from that factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.s0.e_2;
import com.google.android.exoplayer2.upstream.DataSource;

public final class w {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private w(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static w a(DataSource.Factory dataSourceFactory, e_2 extractorsFactory) {
        return new w(dataSourceFactory, null);
    }

    public w a(Uri uri) {
        return new w(dataSourceFactory, uri);
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource getDataSource() {
        return dataSourceFactory.createDataSource();
    }
}
