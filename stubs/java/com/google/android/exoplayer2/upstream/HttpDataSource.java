// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.HttpDataSource: its
// RequestProperties, the extra headers sent with each request. The app calls the setter by its
// obfuscated name བཅོམ(name, value), which has no plain twin, so the stand-in carries it.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        /** Sets the request header name to value. */
        public synchronized void བཅོམ(String name, String value) {
            properties.put(name, value);
        }
    }
}
