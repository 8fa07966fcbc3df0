package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.Questionnaire;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IQuestionnaireServices extends IService {

    WebServiceResponse<Questionnaire> getQuestionnaire(String id, Context context, ITaskResponseListener listener);
}
