// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource: a medium to play.
// Nothing is decoded here; a source only keeps how its media would be fetched.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
