// Stand-in for the Faith Comes By Hearing DBT SDK's AudioPath model (com.faithcomesbyhearing.dbt.model), not served
// here. Behaviour here: one chapter's audio file path ("path"), relative to the audio location.
package com.faithcomesbyhearing.dbt.model;

public class AudioPath {
    private final String mPath;

    public AudioPath(final String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
