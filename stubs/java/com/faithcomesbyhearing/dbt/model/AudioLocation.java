// Stand-in for the Faith Comes By Hearing DBT SDK's AudioLocation model (com.faithcomesbyhearing.dbt.model), not
// served here. Behaviour here: where audio files are served ("server", "root_path"); the base URL, without a
// scheme, is server + root_path.
package com.faithcomesbyhearing.dbt.model;

public class AudioLocation {
    private final String mServer;
    private final String mRootPath;

    public AudioLocation(final String server, final String rootPath) {
        mServer = server;
        mRootPath = rootPath;
    }

    public String getBaseUrl() {
        return mServer + mRootPath;
    }
}
