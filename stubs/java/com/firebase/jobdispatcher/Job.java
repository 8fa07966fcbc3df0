// Stand-in for firebase-jobdispatcher's Job (com.firebase.jobdispatcher), which is not served here.
// Behaviour here: a plain value naming the JobService class to run, its tag, extras and trigger; it is also the
// JobParameters the service is started with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    private final Class<? extends JobService> mService;
    private final String mTag;
    private final Bundle mExtras;
    private final Trigger mTrigger;

    private Job(final Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
        mTrigger = builder.mTrigger;
    }

    Class<? extends JobService> getService() {
        return mService;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    Trigger getTrigger() {
        return mTrigger;
    }

    public static final class Builder {
        private Class<? extends JobService> mService;
        private String mTag;
        private Bundle mExtras;
        private Trigger mTrigger;

        Builder() {
        }

        public Builder setService(final Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(final String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(final Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setTrigger(final Trigger trigger) {
            mTrigger = trigger;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
