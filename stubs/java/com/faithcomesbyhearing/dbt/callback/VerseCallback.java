// Stand-in for the Faith Comes By Hearing DBT SDK's VerseCallback (com.faithcomesbyhearing.dbt.callback), not served
// here. Behaviour here: the callback the app implements for Dbt's Verse request: success(list) or failure(error).
package com.faithcomesbyhearing.dbt.callback;

import com.faithcomesbyhearing.dbt.model.Verse;

public abstract class VerseCallback extends Callback<Verse> {
}
