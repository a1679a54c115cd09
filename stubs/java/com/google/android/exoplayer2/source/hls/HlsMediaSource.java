// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.hls.HlsMediaSource: an HLS
// (m3u8) stream fetched through a DataSource.Factory. Nothing is decoded here.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The uri is ignored in this stub, while ExoPlayer's HlsMediaSource keeps it to load the
         * playlist.
         */
        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory);
        }
    }
}
