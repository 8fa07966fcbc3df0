// Stand-in for firebase-jobdispatcher's JobParameters (com.firebase.jobdispatcher), which is not served here.
// Behaviour here: what a running job is given: its tag and its extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
