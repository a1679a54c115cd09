// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.TransferListener: the type of
// the (unused, null) listener argument of DefaultHttpDataSourceFactory.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
