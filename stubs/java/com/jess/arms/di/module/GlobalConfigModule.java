// Stand-in for MVPArms (com.jess.arms, not served here): the global configuration that the app's
// ConfigModule fills in applyOptions (base URL of the Retrofit services, HTTP handler).
package com.jess.arms.di.module;

import com.jess.arms.http.GlobalHttpHandler;

public class GlobalConfigModule {
    private final String mBaseUrl;
    private final GlobalHttpHandler mHandler;

    private GlobalConfigModule(Builder builder) {
        this.mBaseUrl = builder.baseUrl;
        this.mHandler = builder.handler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public GlobalHttpHandler globalHttpHandler() {
        return mHandler;
    }

    public static final class Builder {
        private String baseUrl;
        private GlobalHttpHandler handler;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Called around every HTTP request of the Retrofit services.
         */
        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
