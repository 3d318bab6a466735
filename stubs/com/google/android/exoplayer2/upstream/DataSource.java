// Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer2.upstream, not served here): a source
// of media bytes, made by a Factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
