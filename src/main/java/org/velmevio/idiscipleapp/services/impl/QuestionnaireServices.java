/*
 * Fetches one questionnaire by id from the v7 service as a plain GET with no body, and the
 * response is never cached.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import org.velmevio.idiscipleapp.models.Questionnaire;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IQuestionnaireServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class QuestionnaireServices extends ServicesBase implements IQuestionnaireServices {

    private static final String TAG = "QuestionnaireServices";
    private static final String PATH = "v7";
    private static final String GET_QUESTIONNAIRE = "questionnaires/%s";

    @Override
    protected final String getPath() {
        return PATH;
    }

    @Override
    final protected String getTag() {
        return TAG;
    }

    @Override
    final protected boolean isPut() {
        return false;
    }

    @Override
    final protected boolean isPost() {
        return false;
    }

    @Override
    final boolean isCachable() {
        return false;
    }

    @Override
    final int cacheTTL() {
        return 0;
    }

    @Override
    public final WebServiceResponse<Questionnaire> getQuestionnaire(final String id, final Context context, final ITaskResponseListener listener) {
        // The id is inserted without URL encoding, so it must already be safe to use in a path.
        // For example, id "42" gives "questionnaires/42".
        String urlSignature = String.format(GET_QUESTIONNAIRE, id);
        return callWebService(urlSignature, null, context, listener);
    }
}
