package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ITutorialServices;

/**
 * Services for tutorial calls.
 */
public class TutorialServices extends ServicesBase implements ITutorialServices {

    private static final String TAG = TutorialServices.class.getSimpleName();

    private static final String PATH = "v7";

    // Default TTL of 1 day in minutes
    private static final int TUTORIALS_DEFAULT_TTL = 24 * 60;

    // Services paths
    private static final String READ_TUTORIAL = "tutorials/%d";

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final boolean isPost() {
        return false;
    }

    @Override
    protected final boolean isPut() {
        return false;
    }

    @Override
    protected final String getPath() {
        return PATH;
    }

    @Override
    final boolean isCachable() {
        return true;
    }

    @Override
    final int cacheTTL() {
        return TUTORIALS_DEFAULT_TTL;
    }

    @Override
    public final WebServiceResponse<List<UrlListItem>> readTutorial(final int id, final Context context,
                                                                    final ITaskResponseListener listener) {
        // This is a cachable GET, keyed only by path, for example "_v7_tutorials_5" for id 5. The
        // %d digits are always ASCII. The data arrives through the listener.
        return callWebService(String.format(Locale.US, READ_TUTORIAL, id), null, context, listener);
    }
}
