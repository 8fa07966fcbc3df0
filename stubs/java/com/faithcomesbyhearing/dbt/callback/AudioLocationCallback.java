// Stand-in for the Faith Comes By Hearing DBT SDK's AudioLocationCallback (com.faithcomesbyhearing.dbt.callback), not served
// here. Behaviour here: the callback the app implements for Dbt's AudioLocation request: success(list) or failure(error).
package com.faithcomesbyhearing.dbt.callback;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

public abstract class AudioLocationCallback extends Callback<AudioLocation> {
}
