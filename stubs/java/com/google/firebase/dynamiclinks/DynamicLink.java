// Stand-in for Firebase Dynamic Links' DynamicLink (com.google.firebase.dynamiclinks), which is not served here.
// Behaviour here: buildDynamicLink makes the long link locally: the domain URI prefix with the deep link as its
// "link" query parameter and the Android package as "apn", e.g. https://x.page.link?link=<encoded link>&apn=<pkg>.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class DynamicLink {
    private final Uri mUri;

    private DynamicLink(final Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public static final class Builder {
        private Uri mLink;
        private String mDomainUriPrefix;
        private AndroidParameters mAndroidParameters;

        Builder() {
        }

        public Builder setLink(final Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDomainUriPrefix(final String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(final AndroidParameters androidParameters) {
            mAndroidParameters = androidParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (mDomainUriPrefix == null) {
                throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix().");
            }
            final Uri.Builder uri = Uri.parse(mDomainUriPrefix).buildUpon();
            if (mLink != null) {
                uri.appendQueryParameter("link", mLink.toString());
            }
            if (mAndroidParameters != null) {
                uri.appendQueryParameter("apn", mAndroidParameters.mPackageName);
            }
            return new DynamicLink(uri.build());
        }
    }

    public static final class AndroidParameters {
        private final String mPackageName;

        private AndroidParameters(final String packageName) {
            mPackageName = packageName;
        }

        public static final class Builder {
            private final String mPackageName;

            public Builder(final String packageName) {
                mPackageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(mPackageName);
            }
        }
    }
}
