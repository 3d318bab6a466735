// Stand-in for ExoPlayer 2's RawResourceDataSource (com.google.android.exoplayer2.upstream, not served
// here): opens a raw resource, named by a rawresource:///<id> uri, as a file descriptor for the stand-in
// player.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

public final class RawResourceDataSource implements DataSource {
    private final Context context;
    private Uri uri;
    private AssetFileDescriptor assetFileDescriptor;

    public RawResourceDataSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse("rawresource:///" + rawResourceId);
    }

    /** Opens the resource and returns its length in bytes. */
    public long open(DataSpec dataSpec) throws IOException {
        close();
        String id = dataSpec.uri.getLastPathSegment();
        try {
            assetFileDescriptor = context.getResources().openRawResourceFd(Integer.parseInt(id));
        } catch (RuntimeException e) {
            throw new IOException("not a raw resource: " + dataSpec.uri, e);
        }
        if (assetFileDescriptor == null) throw new IOException("compressed raw resource: " + dataSpec.uri);
        uri = dataSpec.uri;
        return assetFileDescriptor.getLength();
    }

    public Uri getUri() {
        return uri;
    }

    /** The open resource; the stand-in player reads it from here. */
    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }

    public void close() {
        if (assetFileDescriptor != null) {
            try {
                assetFileDescriptor.close();
            } catch (IOException ignored) {
                // already closed
            }
            assetFileDescriptor = null;
        }
        uri = null;
    }
}
