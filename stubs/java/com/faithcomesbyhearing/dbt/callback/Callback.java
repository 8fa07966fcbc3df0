// Stand-in for the Faith Comes By Hearing DBT SDK's request callbacks (com.faithcomesbyhearing.dbt.callback), not
// served here. Behaviour here: the common shape of the SDK's callbacks; Dbt calls one of the two on the main thread.
package com.faithcomesbyhearing.dbt.callback;

import java.util.List;

public abstract class Callback<T> {
    public abstract void success(List<T> result);

    public abstract void failure(Exception error);
}
