// Stand-in for the Faith Comes By Hearing DBT SDK's AudioPathCallback (com.faithcomesbyhearing.dbt.callback), not served
// here. Behaviour here: the callback the app implements for Dbt's AudioPath request: success(list) or failure(error).
package com.faithcomesbyhearing.dbt.callback;

import com.faithcomesbyhearing.dbt.model.AudioPath;

public abstract class AudioPathCallback extends Callback<AudioPath> {
}
