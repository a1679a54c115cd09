// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.HttpDataSource: its
// RequestProperties, the extra headers sent with each request.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        /** Sets the request header name to value. */
        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }
    }
}
