// Stand-in for danikula AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which is not served here.
// Behaviour here: no local caching proxy runs; getProxyUrl hands back the original URL, which the player streams
// directly. The Builder's cache limit is accepted and has nothing to limit.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(final String url) {
        return url;
    }

    public static final class Builder {

        public Builder(final Context context) {
        }

        public Builder maxCacheFilesCount(final int count) {
            if (count <= 0) {
                throw new IllegalArgumentException("Max count must be positive number!");
            }
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
