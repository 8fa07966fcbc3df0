// Stand-in for Google Mobile Ads' PublisherAdRequest (com.google.android.gms.ads.doubleclick), not served here.
// Behaviour here: a plain value holding the custom targeting the app adds (key to values).
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PublisherAdRequest {
    private final Map<String, List<String>> mCustomTargeting;

    private PublisherAdRequest(final Map<String, List<String>> customTargeting) {
        mCustomTargeting = Collections.unmodifiableMap(customTargeting);
    }

    public static final class Builder {
        private final Map<String, List<String>> mCustomTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(final String key, final String value) {
            mCustomTargeting.put(key, Collections.singletonList(value));
            return this;
        }

        public Builder addCustomTargeting(final String key, final List<String> values) {
            mCustomTargeting.put(key, new ArrayList<>(values));
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new LinkedHashMap<>(mCustomTargeting));
        }
    }
}
